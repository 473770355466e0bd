/*
 * Names two ways a view can be triggered: click and hold.
 */
package com.alrenex.etils

enum class TriggerViewMethod {
    CLICK,
    HOLD,
}
