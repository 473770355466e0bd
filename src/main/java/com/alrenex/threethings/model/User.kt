package com.alrenex.threethings.model

import com.alrenex.etils.efirebase.UserFSEtil
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.ktx.firestore

object User {
  /**
   * The user's document, "user/<email>"; throws if the email is null.
   */
  fun getUserReference(userEmail: String?): DocumentReference =
      Firebase.firestore.collection(UserFSEtil.USER_COLLECTION).document(userEmail!!)
}
