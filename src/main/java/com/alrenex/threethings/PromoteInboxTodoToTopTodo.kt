package com.alrenex.threethings

class PromoteInboxTodoToTopTodo(
    private val inboxTodoId: String,
    private val ymd: String,
    private val todoIndex: Int,
): (TopTodoFS?) -> Unit {
  override fun invoke(fs: TopTodoFS?) {
    // Without an existing top todo the inbox todo is moved over, otherwise the two texts are swapped
    InboxTodoFS.queryOnce(inboxTodoId) { inboxTodo: InboxTodoFS ->
      if (fs == null) {
        TopTodoFS.createNewFirestore(ymd, todoIndex, inboxTodo.todoText)
        InboxTodoFS.deleteFirestore(inboxTodoId)

      } else {
        InboxTodoFS.updateField(inboxTodo.id, "todoText", fs.todoText)
        TopTodoFS.updateField(fs.id, "todoText", inboxTodo.todoText)

      }
    }
  }
}
