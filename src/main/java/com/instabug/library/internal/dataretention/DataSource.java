/*
 * Describes a table-backed source for the deprecated retention path, as a query result plus its
 * storage.
 */
package com.instabug.library.internal.dataretention;

import java.util.Collections;
import java.util.List;

@Deprecated
public abstract class DataSource {

    public static DataSource create(String tableName, String pathColumn, String timestampColumn, DataStorage storage) {
        // The returned source builds a new QueryResult on each getQuery call, so rows are read
        // from the database only when getRows runs.
        return new DataSource() {
            @Override
            public QueryResult getQuery() {
                return new QueryResult.RowSourceFactory().create(tableName, pathColumn, timestampColumn);
            }

            @Override
            public DataStorage getStorage() {
                return storage;
            }
        };
    }

    public abstract QueryResult getQuery();

    public abstract DataStorage getStorage();

    /**
     * Subclasses that do not override this report no entries.
     */
    public List<DataEntry> getEntries() {
        return Collections.emptyList();
    }
}
