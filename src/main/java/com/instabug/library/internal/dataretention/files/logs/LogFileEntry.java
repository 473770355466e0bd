package com.instabug.library.internal.dataretention.files.logs;

import com.instabug.library.internal.dataretention.files.FileEntry;

import java.io.File;

/**
 * A log file, aged from its last write.
 */
public class LogFileEntry extends FileEntry {

    public LogFileEntry(File file) {
        super(file);
    }

    @Override
    public long getAge() {
        return System.currentTimeMillis() - getFile().lastModified();
    }
}
