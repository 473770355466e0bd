/*
 * Checks only the start-side drawer, using isDrawerVisible.
 */
package com.alrenex.etils.extensions

import android.view.Gravity

import carbon.widget.DrawerLayout

fun DrawerLayout.isDrawerOpen(): Boolean {
    return this.isDrawerVisible(Gravity.START)
}
