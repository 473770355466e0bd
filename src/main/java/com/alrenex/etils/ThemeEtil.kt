/*
 * Lists the three app themes, each with a fixed integer value.
 */
package com.alrenex.etils

enum class ThemeEtil(val value: Int) {
    DAY(0),
    NIGHT(1),
    DUSK(2),
    ;
}
