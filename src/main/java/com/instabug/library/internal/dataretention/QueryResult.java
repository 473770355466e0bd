/*
 * Reads path and timestamp pairs from a database table for the deprecated retention path.
 * RowSourceFactory.create returns a QueryResult that keeps only the table and column names. Each
 * getRows call opens the database, selects those two columns from every row, wraps each row as a
 * DataRow of two ColumnData values, and closes the cursor and database before returning.
 */
package com.instabug.library.internal.dataretention;

import android.database.Cursor;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class QueryResult {

    public abstract List<DataRow> getRows();

    public abstract String getTableName();

    public static class RowSourceFactory {

        private List<DataRow> queryRows(String tableName, String pathColumn, String timestampColumn) {
            SQLiteDatabaseWrapper db = DatabaseManager.getInstance().openDatabase();
            String[] projection = {
                    pathColumn, timestampColumn
            };
            Cursor cursor = null;
            List<DataRow> rows = new ArrayList<>();
            try {
                // No selection, grouping or ordering is passed, so every row is read in whatever
                // order the database returns.
                cursor = db.query(tableName, projection, null, null, null, null, null);
                // An empty table or a null cursor skips the loop and yields an empty list rather
                // than null.
                if (cursor != null && cursor.getCount() > 0) {
                    int pathColumnIndex = cursor.getColumnIndex(pathColumn);
                    int timestampColumnIndex = cursor.getColumnIndex(timestampColumn);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(pathColumnIndex);
                        long timestampMs = cursor.getLong(timestampColumnIndex);
                        ColumnData pathData = new ColumnData<>(pathColumn, path);
                        ColumnData timestampMsData = new ColumnData<>(timestampColumn, timestampMs);
                        DataRow row = new DataRow(
                                pathData,
                                timestampMsData
                        );
                        rows.add(row);
                    }
                }
            } catch (Exception e) {
                InstabugSDKLogger.e("IBG-Core", "DB query failed: ", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The database is closed even after a failure, so each getRows call pairs one
                // openDatabase with one close.
                db.close();
            }
            return rows;
        }

        public QueryResult create(String tableName, String pathColumn, String timestampColum) {
            return new QueryResult() {
                @Override
                public List<DataRow> getRows() {
                    // No caching: every call runs the query again and reflects the table's current
                    // contents.
                    return queryRows(
                            tableName,
                            pathColumn,
                            timestampColum
                    );
                }

                @Override
                public String getTableName() {
                    return tableName;
                }
            };
        }
    }

}
