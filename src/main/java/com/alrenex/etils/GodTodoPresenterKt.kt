/*
 * Shared tag constant that GodTodoPresenter uses when showing GodTodoDialog.
 */
package com.alrenex.etils

internal const val TAG = "GodTodoPresenter"
