/*
 * One message of a chat completion request: role is "system", "user" or "assistant".
 */
package com.alrenex.etils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatGPTMessage(
  val role: String,
  val content: String,
)
