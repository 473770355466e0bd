/*
 * Pairs the retention policy from RetentionConfig with the FileSource listing the files it
 * governs.
 */
package com.instabug.library.internal.dataretention.files;

import com.instabug.library.internal.dataretention.core.RetentionConfig;

public abstract class FileRetentionConfig extends RetentionConfig<FileEntry> {

    public static class Builder {


    }

    public abstract FileSource getSource();

}
