package com.alrenex.etils.eui

fun Int.toFontCode() = FontCacheEtil.FontCode.values().first { it.value == this }
