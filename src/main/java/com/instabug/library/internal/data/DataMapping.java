/*
 * Empty generic base type with two type parameters and no members.
 */
package com.instabug.library.internal.data;

public abstract class DataMapping<T, V> {

}
