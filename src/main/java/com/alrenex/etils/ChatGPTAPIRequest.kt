/*
 * Moshi-generated JSON body for a chat completion request; snake_case properties serialize as
 * same-named keys.
 */
package com.alrenex.etils

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatGPTAPIRequest(
  val model: String,
  val messages: List<ChatGPTMessage>,
  val temperature: Double,
  val max_tokens: Int,
  val top_p: Double,
  val frequency_penalty: Double,
  val presence_penalty: Double,
)
