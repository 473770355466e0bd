/*
 * Minimum horizontal fling speed, in pixels per second, that skips a page.
 */
package com.alrenex.etils

internal const val FLING_VELOCITY_X_THRESHOLD = 1000f
