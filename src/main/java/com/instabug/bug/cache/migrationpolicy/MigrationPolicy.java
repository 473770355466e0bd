package com.instabug.bug.cache.migrationpolicy;

/**
 * What to do when moving the stored bugs to another database fails.
 */
public interface MigrationPolicy {

    void handleFailure();
}
