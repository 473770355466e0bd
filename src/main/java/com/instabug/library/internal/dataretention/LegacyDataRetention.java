package com.instabug.library.internal.dataretention;

import java.util.List;

/**
 * The database sources of the retention that came before {@link DataRetention}.
 */
@Deprecated
public final class LegacyDataRetention {

    final List<DataSource2> dataSources;

    LegacyDataRetention(List<DataSource2> dataSources) {
        this.dataSources = dataSources;
    }
}
