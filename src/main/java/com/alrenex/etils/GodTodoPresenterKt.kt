/*
 * Shared tag constant that GodTodoPresenter uses when showing GodTodoDialog.
 */
package com.alrenex.etils

internal const val TAG = "GodTodoPresenter"

/**
 * The owner stored in each internal todo's uuid field, by which GodTodoDialog lists them.
 */
internal const val GOD_TODO_OWNER_EMAIL = "todo.owner@mail.example"
