/*
 * Builds one request with two messages, writes it with a reflection-based Moshi adapter and
 * compares the exact JSON text: keys in the order shown, snake_case names kept as declared, and
 * the model given as GptModel's value string. It then parses that text back and expects an equal
 * object.
 */
package com.alrenex.etils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A chat request body written as JSON by Moshi (the library's models through KotlinJsonAdapterFactory). */
@RunWith(RobolectricTestRunner::class)
class ChatGPTAPIRequestTest {

  @Test
  fun requestBodyHasTheApiKeysAndModelString() {
    val request = ChatGPTAPIRequest(
      model = GptModel.GPT3_5_TURBO.value,
      messages = listOf(ChatGPTMessage("system", "Be brief."), ChatGPTMessage("user", "Plan my day")),
      temperature = 0.7, max_tokens = 256, top_p = 1.0, frequency_penalty = 0.0, presence_penalty = 0.5,
    )
    val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(ChatGPTAPIRequest::class.java)

    val json = adapter.toJson(request)

    // Doubles keep their decimal point, so 1.0 and 0.0 appear as written, while max_tokens stays a
    // plain integer.
    assertEquals(
      """{"model":"gpt-3.5-turbo","messages":[{"role":"system","content":"Be brief."},{"role":"user","content":"Plan my day"}],""" +
        """"temperature":0.7,"max_tokens":256,"top_p":1.0,"frequency_penalty":0.0,"presence_penalty":0.5}""",
      json)
    assertEquals(request, adapter.fromJson(json))
  }
}
