package com.instabug.bug.cache;

import com.instabug.library.internal.storage.cache.dbv2.IBGContentValues;

/**
 * The bug reports as rows of the newer database API; the 9.x SDK keeps them in its one database.
 */
public class IbgContentValuesBugCache implements BugCache<IBGContentValues> {

    private final ContentValuesBugCache cache = new ContentValuesBugCache();

    @Override
    public void deleteAll() {
        cache.deleteAll();
    }
}
