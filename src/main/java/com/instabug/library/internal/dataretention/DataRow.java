package com.instabug.library.internal.dataretention;

/**
 * A row read by {@link QueryResult}: its path and its timestamp column.
 */
@Deprecated
public final class DataRow {

    final ColumnData<?> path;
    final ColumnData<?> timestamp;

    DataRow(ColumnData<?> path, ColumnData<?> timestamp) {
        this.path = path;
        this.timestamp = timestamp;
    }
}
