@file:JvmName("UserFSEtilKt")

package com.alrenex.etils.efirebase

/**
 * Document field names; they must match the UserFSEtil property names used by serialization.
 */
const val FIELD_PREFIX = "prefix"
const val FIELD_TODOS_LIST = "todosList"
