/*
 * Each value is the exact model string sent in the OpenAI request.
 */
package com.alrenex.etils

/**
 * Store available constants for GPT models that we can use for the OpenAI API "model" param
 */
enum class GptModel(val value: String) {
  GPT3_5_TURBO(value = "gpt-3.5-turbo"),
  GPT4(value = "gpt-4"),
}
