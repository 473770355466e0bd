/*
 * Lists a directory's direct children as FileEntry values. createSource captures a path and lists
 * it again on every getFiles call. listFiles turns each child through toEntry, which subclasses
 * such as LogFileSourceFactory override to choose the entry type.
 */
package com.instabug.library.internal.dataretention.files;

import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class FileSource {

    public abstract Collection<FileEntry> getFiles();

    public static class FileSourceFactory {

        public FileSource createSource(final String path) {
            return new FileSource() {
                @Override
                public Collection<FileEntry> getFiles() {
                    return listFiles(path);
                }
            };
        }

        protected Collection<FileEntry> listFiles(String path) {
            final List<FileEntry> entryList = new LinkedList<>();
            try {
                File rootDirectory = new File(path);
                // listFiles returns null when the path is missing or is not a directory, so both
                // cases give an empty list.
                File[] files = rootDirectory.listFiles();
                if (rootDirectory.exists() && files != null) {
                    for (File file : files) {
                        entryList.add(toEntry(file));
                    }
                }
            } catch (Exception e) {
                InstabugSDKLogger.e("IBG-Core",
                        "Error while getting files to delete",
                        e);
            }
            return entryList;
        }

        protected FileEntry toEntry(File file) {
            throw null;
        }
    }
}
