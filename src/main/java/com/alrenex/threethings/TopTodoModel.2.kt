package com.alrenex.threethings

import android.content.Context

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
