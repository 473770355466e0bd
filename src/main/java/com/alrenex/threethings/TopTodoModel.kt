/*
 * Turns TopTodoFS records into TopTodoModel display objects with a resolved color, shaped as the
 * three slots FIRST, SECOND and THIRD. A slot with no stored record becomes a placeholder with a
 * null id. TopTodoFS.updateTodoIndices skips such placeholders, and the diff callback counts them
 * all as the same item.
 */
package com.alrenex.threethings

import android.content.Context

class TopTodoModel(
  val id: String? = null,
  val ymd: String,
  val todoIndex: Int,
  val todoText: String = "",
  val isCompleted: Boolean = false,
  val color: Int,
  val completedTimeMillis: Long? = null,
  val createdAtMillis: Long? = null,
) {

  companion object {
    const val FIRST = 0
    const val SECOND = 1
    const val THIRD = 2

    fun toModels_padded(
      context: Context,
      ymd: String,
      topTodos: List<TopTodoFS>
    ): List<TopTodoModel> {
      val list: MutableList<TopTodoModel> = mutableListOf()

      listOf(FIRST, SECOND, THIRD).forEach { todoIndex ->
        val todo: TopTodoFS? = topTodos.find { it.todoIndex == todoIndex }
        todo?.run {
          list.add(TopTodoModel(context, this))
        } ?: list.add(
          TopTodoModel(
            ymd = ymd,
            todoIndex = todoIndex,
            color = (FirstSecondThirdHelper.getColor(context, todoIndex))
          )
        )
      }
      return list
    }

    fun getInitialModels(
      context: Context,
      ymd: String,
    ): List<TopTodoModel> {
      return listOf(
        TopTodoModel(
          ymd = ymd,
          todoIndex = FIRST,
          color = FirstSecondThirdHelper.getColor(context, FIRST)
        ),
        TopTodoModel(
          ymd = ymd,
          todoIndex = SECOND,
          color = FirstSecondThirdHelper.getColor(context, SECOND)
        ),
        TopTodoModel(
          ymd = ymd,
          todoIndex = THIRD,
          color = FirstSecondThirdHelper.getColor(context, THIRD)
        ),
      )
    }
  }

}

fun TopTodoModel(context: Context, topTodo: TopTodoFS) = topTodo.run {
  TopTodoModel(
      id = id,
      ymd = ymd,
      todoIndex = todoIndex,
      todoText = todoText,
      isCompleted = isCompleted,
      color = getColor(context),
      completedTimeMillis = completedTimeMillis,
      createdAtMillis = createdAtMillis,
  )
}
