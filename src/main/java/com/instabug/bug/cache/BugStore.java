package com.instabug.bug.cache;

/**
 * Where the bug reports are kept.
 */
public class BugStore {
}
