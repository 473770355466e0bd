package com.instabug.library.user;

import com.instabug.library.internal.dataretention.DataSource;
import com.instabug.library.internal.dataretention.DataStorage;
import com.instabug.library.internal.storage.cache.db.InstabugDbContract;

/**
 * The users the SDK has seen, each with the time it was last seen.
 */
@Deprecated
public final class UserRetentionProvider {

    private UserRetentionProvider() {
    }

    public static DataSource getDataSource() {
        return DataSource.create(InstabugDbContract.UserEntity.TABLE_NAME,
                InstabugDbContract.UserEntity.COLUMN_UUID,
                InstabugDbContract.UserEntity.COLUMN_LAST_SEEN,
                DataStorage.DATABASE);
    }
}
