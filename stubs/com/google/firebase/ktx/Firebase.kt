// Replacement for Firebase's Kotlin entry point object, on which the services' extensions hang.
package com.google.firebase.ktx

object Firebase
