package com.instabug.library.core.plugin;

import com.instabug.library.internal.dataretention.DataSource;

import java.util.Collections;
import java.util.List;

/**
 * The data sources that the SDK's plugins keep; the 9.x plugins declare their retention their
 * own way and bring none of these.
 */
@Deprecated
public final class PluginRetentionProvider {

    private PluginRetentionProvider() {
    }

    public static List<DataSource> getDataSources() {
        return Collections.emptyList();
    }
}
