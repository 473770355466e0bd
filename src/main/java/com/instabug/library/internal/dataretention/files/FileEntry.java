package com.instabug.library.internal.dataretention.files;

import java.io.File;

/**
 * A file kept by the SDK; two entries of the same file are equal.
 */
public abstract class FileEntry {

    private final File file;

    protected FileEntry(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** Milliseconds since the entry was written. */
    public abstract long getAge();

    @Override
    public boolean equals(Object other) {
        return other instanceof FileEntry && file.equals(((FileEntry) other).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }
}
