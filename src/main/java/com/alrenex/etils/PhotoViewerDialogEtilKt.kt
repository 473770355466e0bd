@file:JvmName("PhotoViewerDialogEtilKt")

package com.alrenex.etils

/**
 * Single-image shortcut: the list holds one item and starts at position 0, with no delete listener
 * and every other option at its default.
 */
fun PhotoViewerDialogEtil(
    imageInfo: PhotoViewerDialogEtil.ImageInfoEtil,
    overrideMarginHorizontal: Int = 0
) = PhotoViewerDialogEtil(listOf(imageInfo), 0, overrideMarginHorizontal = overrideMarginHorizontal)
