package com.instabug.library.internal.dataretention;

/**
 * An item of a {@link DataSource2}.
 */
@Deprecated
public abstract class DataEntry {
}
