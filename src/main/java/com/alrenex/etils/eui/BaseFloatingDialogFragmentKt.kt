@file:JvmName("BaseFloatingDialogFragmentKt")

package com.alrenex.etils.eui

import com.alrenex.etils.etil.dpToPx

/**
 * Durations are in milliseconds; the Double ones are converted to Long where used.
 */
const val BLACK_UNDERLAY_DISMISS_ANIMATION_DURATION = 400
const val DIALOG_CONTAINER_DISMISS_ANIMATION_DURATION = 520.0
const val BLACK_UNDERLAY_ENTER_ANIMATION_DURATION = 300
const val DIALOG_CONTAINER_ENTER_ANIMATION_DURATION = 390.0

/**
 * Converted from dp to pixels once, when these top-level values are first initialized.
 */
val DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET = 10.dpToPx

// Space between the anchor view and the dialog container
val SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW = 15.dpToPx
