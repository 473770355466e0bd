package com.instabug.bug.cache;

/**
 * The stored bug reports, as rows of type T.
 */
public interface BugCache<T> {

    void deleteAll();
}
