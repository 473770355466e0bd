// Replacement for Firestore's FirebaseFirestoreException.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/**
 * Carries only a message, while the real exception also requires a Code naming the failure.
 */
class FirebaseFirestoreException(detailMessage: String) : FirebaseException(detailMessage)
