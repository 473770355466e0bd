/*
 * Carries no data; receivers tell it apart from other events by its class alone.
 */
package com.alrenex.threethings.events

class TopTodoSavePendingEvent
