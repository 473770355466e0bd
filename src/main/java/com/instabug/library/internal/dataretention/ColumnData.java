package com.instabug.library.internal.dataretention;

/**
 * A column's name and its value in one row.
 */
@Deprecated
public final class ColumnData<T> {

    final String name;
    final T value;

    ColumnData(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
