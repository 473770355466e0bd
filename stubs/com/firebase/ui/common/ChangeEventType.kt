// Replacement for FirebaseUI's ChangeEventType: how one item of a live list changed.
package com.firebase.ui.common

enum class ChangeEventType { ADDED, CHANGED, REMOVED, MOVED }
