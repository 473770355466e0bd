package com.alrenex.threethings

class InboxTodoViewModel(
    val id: String,
    val todoText: String,
    val isCompleted: Boolean,
    var completedAtMillis: Long?,
    val topTodos: List<TopTodoFS>?,
    val topTodoYmd: String?,
)

/**
 * Every model receives the same topTodos list and topTodoYmd.
 */
fun List<InboxTodoFS>.toModels(topTodos: List<TopTodoFS>? = null, topTodoYmd: String? = null): List<InboxTodoViewModel> =
  map { todoFS -> InboxTodoViewModel(todoFS.id, todoFS.todoText, todoFS.isCompleted, todoFS.completedAtMillis, topTodos, topTodoYmd) }
