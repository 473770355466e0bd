package com.instabug.library.internal.dataretention.files;

import com.instabug.library.internal.dataretention.core.Disposable;
import com.instabug.library.util.FileUtils;

/**
 * Deletes the entry's file through FileUtils.deleteDirectory, even when the entry is a single
 * file.
 */
public class DirectoryDisposable implements Disposable {

    private final FileEntry entry;

    public DirectoryDisposable(FileEntry entry) {
        this.entry = entry;
    }

    @Override
    public void dispose() {
        FileUtils.deleteDirectory(entry.getFile());
    }
}
