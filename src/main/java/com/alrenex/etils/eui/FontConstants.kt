/*
 * Holds the fallback font code that FontTextView uses when no fontface attribute is given.
 */
package com.alrenex.etils.eui

object FontConstants {
  val DEFAULT_FONT = FontCacheEtil.FontCode.INTER_REGULAR
}
