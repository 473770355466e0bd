/*
 * Builds file retention configs for log directories. build captures a path and a policy. The
 * returned config hands back that policy and a fresh LogFileSourceFactory source for the path, so
 * the directory is listed again each time getSource's result is queried.
 */
package com.instabug.library.internal.dataretention.files.logs;

import com.instabug.library.internal.dataretention.core.RetentionPolicy;
import com.instabug.library.internal.dataretention.files.FileRetentionConfig;
import com.instabug.library.internal.dataretention.files.FileSource;
import com.instabug.library.internal.dataretention.files.RetentionOption;

public abstract class LogFileRetention extends FileRetentionConfig {

    public static class LogBuilder extends Builder {

        public FileRetentionConfig build(final String path,
                                         final RetentionPolicy policy,
                                         final RetentionOption... configs) {

            // The returned config holds only the path and the policy, not any file list, so it can
            // be kept and reused across retention runs.
            return new LogFileRetention() {
                @Override
                public FileSource getSource() {
                    return new LogFileSourceFactory().createSource(path);
                }

                @Override
                public RetentionPolicy getPolicy() {
                    return policy;
                }
            };
        }
    }
}
