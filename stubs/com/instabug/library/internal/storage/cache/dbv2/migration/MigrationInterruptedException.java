// Stand-in for the bug reporter's database-migration failure of its later versions (the served 9.x lacks it).
package com.instabug.library.internal.storage.cache.dbv2.migration;

public class MigrationInterruptedException extends Exception {

    public MigrationInterruptedException(String message) {
        super(message);
    }
}
