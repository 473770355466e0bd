package com.instabug.library.internal.dataretention;

/**
 * Where the rows of a {@link DataSource} are kept.
 */
@Deprecated
public enum DataStorage {
    DATABASE
}
