package com.instabug.library.internal.dataretention.files;

import com.instabug.library.internal.dataretention.core.Disposable;
import com.instabug.library.internal.storage.AttachmentManager;

/**
 * Deletes the entry's file through AttachmentManager.deleteRecursive, even when the entry is a
 * single file.
 */
public class DirectoryDisposable implements Disposable {

    private final FileEntry entry;

    public DirectoryDisposable(FileEntry entry) {
        this.entry = entry;
    }

    @Override
    public void dispose() {
        AttachmentManager.deleteRecursive(entry.getFile());
    }
}
