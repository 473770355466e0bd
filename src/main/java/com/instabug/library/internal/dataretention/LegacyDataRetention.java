package com.instabug.library.internal.dataretention;

import java.util.List;

/**
 * The database sources of the retention that came before {@link DataRetention}.
 */
@Deprecated
public final class LegacyDataRetention {

    final List<DataSource> dataSources;

    LegacyDataRetention(List<DataSource> dataSources) {
        this.dataSources = dataSources;
    }
}
