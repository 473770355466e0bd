/*
 * Defaults reach the reader by two routes: a map given to RemoteConfigEtil before initialize, and
 * the list returned by a RemoteConfigManagerEtil subclass. The main looper is idled after each
 * route, so queued setup runs before any value is read through the static getters.
 */
package com.alrenex.etils

import com.alrenex.etils.efirebase.RemoteConfigManagerEtil
import com.alrenex.etils.efirebase.RemoteConfigParam
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Remote config params read back their defaults while no fetched value replaces them. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigEtilTest {

  private val maxTodos = RemoteConfigParam("max_todos", 3)
  private val showPromo = RemoteConfigParam("show_promo", true)

  @Test
  fun defaultsAreServedAfterInitialize() {
    RemoteConfigEtil(mapOf("quote_card" to true, "inbox_limit" to 40L)).initialize()
    EtilsTestUi.idle()
    RemoteConfigManagerEtil.initFirebaseRemoteConfig()
    assertTrue(RemoteConfigManagerEtil.getBoolean(RemoteConfigParam("quote_card", false)))
    // The default 40L is a Long, and getInteger is expected to return it as the Int 40.
    assertEquals(40, RemoteConfigManagerEtil.getInteger(RemoteConfigParam("inbox_limit", 0)))

    // Building the anonymous subclass is what makes the defaults of maxTodos and showPromo
    // readable here; the instance itself is never kept.
    object : RemoteConfigManagerEtil() {
      override fun getRemoteConfigParams() = listOf(maxTodos, showPromo)
    }
    // Idles again so anything that the construction queued runs before the reads.
    EtilsTestUi.idle()
    assertEquals(3, RemoteConfigManagerEtil.getInteger(maxTodos))
    assertTrue(RemoteConfigManagerEtil.getBoolean(showPromo))
  }
}
