// Replacement for Firestore's FirebaseFirestoreException, with the codes this replacement raises.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
  enum class Code { NOT_FOUND }
}
