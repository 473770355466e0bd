/*
 * Holds the has_seen_welcome_onboarding_message string as a compile-time constant.
 */
package com.alrenex.threethings

object SharedPrefConstants {
  const val HAS_SEEN_WELCOME_ONBOARDING_MESSAGE = "has_seen_welcome_onboarding_message"
}
