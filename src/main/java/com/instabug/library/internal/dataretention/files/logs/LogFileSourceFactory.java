/*
 * Supplies the per-file hook for FileSourceFactory's directory listing, turning each child file
 * into a LogFileEntry.
 */
package com.instabug.library.internal.dataretention.files.logs;

import com.instabug.library.internal.dataretention.files.FileEntry;
import com.instabug.library.internal.dataretention.files.FileSource;

import java.io.File;

public class LogFileSourceFactory extends FileSource.FileSourceFactory {
    @Override
    protected FileEntry toEntry(File file) {
        return new LogFileEntry(file);
    }
}
