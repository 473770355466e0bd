// Stand-in for the row type of the bug reporter's later database API (the served 9.x lacks it).
package com.instabug.library.internal.storage.cache.dbv2;

public class IBGContentValues {
}
