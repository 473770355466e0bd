package com.instabug.library.internal.dataretention;

/**
 * An item of a {@link DataSource}.
 */
@Deprecated
public abstract class DataEntry {
}
