package com.instabug.library.internal.dataretention.files;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.internal.dataretention.core.RetentionCollector;
import com.instabug.library.internal.dataretention.core.RetentionPolicy;
import com.instabug.library.internal.dataretention.files.logs.LogFileRetention;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

/**
 * The file folders the SDK keeps under a retention policy: its log files (files/instabug/logs,
 * where the SDK writes them), under {@link RetentionPolicy#LOGS}.
 */
public class FileRetentionConfigProvider implements RetentionCollector.ConfigProvider<FileRetentionConfig> {

    @Override
    public Collection<FileRetentionConfig> getConfigs() {
        Context context = Instabug.getApplicationContext();
        if (context == null) {
            return Collections.emptyList();
        }
        String logs = new File(context.getFilesDir(), "instabug/logs").getPath();
        return Collections.singletonList(new LogFileRetention.LogBuilder().build(logs, RetentionPolicy.LOGS));
    }
}
