package com.alrenex.threethings

/**
 * Entries are joined with no separator between them.
 */
val List<TopTodoFS>.debugString: String
  get() {
    val stringBuilder = StringBuilder()
    this.forEach {
      stringBuilder.append("${it.ymd} ${it.todoText}")
    }
    return stringBuilder.toString()
  }
