package com.alrenex.etils.efirebase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import com.alrenex.etils.etil.AuthEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import timber.log.Timber
import java.util.Locale

class UserFSEtil() : BaseModelFS() {

  @get:Exclude
  override val collectionReference: CollectionReference = FirebaseFirestore.getInstance().collection(USER_COLLECTION)
  override val key: String
    get() = email

  /**
   * lateinit means reading email, and so key, on an instance built with the no-arg constructor and
   * not filled by toObject throws UninitializedPropertyAccessException.
   */
  lateinit var email: String
  lateinit var displayName: String
  lateinit var photoUrl: String
  var prefix: String? = null
  var numSnippetsThroughClipboard: Int = 0
  var numSnippetsThroughShareIntent: Int = 0
  var createdAtMillis: Long = -1L
  /**
   * Starts at -1 until updateMostRecentMessageMillis writes a real time.
   */
  var mostRecentMessageMillis: Long? = -1L
  val todosList: MutableList<String> = mutableListOf()

  constructor(
    email: String,
    displayName: String,
    photoUrl: String
  ) : this() {
    // The no-arg primary constructor is what toObject uses; this one sets the three required
    // fields and stamps the creation time.
    this.email = email
    this.displayName = displayName
    this.photoUrl = photoUrl
    createdAtMillis = System.currentTimeMillis()
  }

  /**
   * checkNotNull throws IllegalStateException when the FirebaseUser has no email or display name,
   * while a missing photo URL becomes an empty string.
   */
  constructor(
    firebaseUser: FirebaseUser
  ) : this(
    checkNotNull(firebaseUser.email),
    checkNotNull(firebaseUser.displayName),
    firebaseUser.photoUrl?.toString() ?: ""
  )

  fun saveNewTodo(todoText: String) {
    // The local list grows first and the whole list is then sent as the field value, so the stored
    // field matches this instance's list and not any newer copy elsewhere.
    todosList.add(todoText)
    // update fails if the document does not yet exist, so setOnFirestore or saveToFirestore must
    // have run for this email first.
    collectionReference.document(key).update(FIELD_TODOS_LIST, todosList).addOnCompleteListener {
      FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Error while saving todos list", true)
    }
  }

  fun setOnFirestore() {
    Firebase.firestore.collection(USER_COLLECTION)
      .document(key)
      .set(this)
      .addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to set this item, save it to firestore, email=$key")) return@addOnCompleteListener
        Timber.d("Successfully set this item, email=$key")
      }
  }

  /**
   * Writes to the given id and not to this instance's key, so any user's document can be changed
   * through any instance.
   */
  fun updateField(id: String, field: String, value: Any) {
    Firebase.firestore.collection(USER_COLLECTION)
      .document(id)
      .update(mapOf(field to value))
      .addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to update field=$field for value=$value on id=$id")) return@addOnCompleteListener
        Timber.d("Successfully updated field=$field for value=$value on id=$id")
      }
  }

  /**
   * The document id is userEmail while the log lines use key; callback runs only after a
   * successful write.
   */
  fun saveToFirestore(firestore: FirebaseFirestore, userEmail: String, callback: () -> Unit) {
    firestore.collection(USER_COLLECTION)
      .document(userEmail)
      .set(this)
      .addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to save this item, email=$key")) return@addOnCompleteListener
        Timber.d("Successfully saved this item, email=$key")
        callback()
      }
  }

  interface FetchUserCallback {
    fun onUserFetched(user: UserFSEtil?)
  }

  companion object {
    lateinit var authenticationActivityClass: Class<*>

    @JvmField val USER_COLLECTION = "user"

    @JvmField val FIELD_EMAIL = "email"
    @JvmField val FIELD_DISPLAY_NAME = "displayName"
    @JvmField val FIELD_PHOTO_URL = "photoUrl"
    @JvmField val FIELD_NUM_SNIPPETS_THROUGH_CLIPBOARD = "numSnippetsThroughClipboard"
    @JvmField val FIELD_NUM_SNIPPETS_THROUGH_SHARE_INTENT = "numSnippetsThroughShareIntent"
    @JvmField val FIELD_CREATED_AT_MILLIS = "createdAtMillis"
    @JvmField val FIELD_MOST_RECENT_MESSAGE_MILLIS = "mostRecentMessageMillis"

    /**
     * The callback receives null when the document is missing, but is not called at all on a
     * reported error or when nobody is signed in at completion time.
     */
    @JvmStatic fun fetchUser(userEmail: String, callback: (UserFSEtil?) -> Unit) {
      val firestore = FirebaseFirestore.getInstance()
      firestore.collection(USER_COLLECTION)
          .document(userEmail)
          .get()
          .addOnCompleteListener {
            if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(it, "Couldn't find user with email: $userEmail")) return@addOnCompleteListener
            if (it.result != null && it.result.exists()) {
              if (FirebaseAuth.getInstance().currentUser == null) return@addOnCompleteListener

              callback(it.result.toObject(UserFSEtil::class.java))
            } else {
              callback.invoke(null)
            }
          }
    }

    /**
     * Returns null when signed out, after launching the authentication screen and showing a toast;
     * callers then write nothing.
     */
    fun getEmail(context: Context): String? {
      val firebaseAuth = FirebaseAuth.getInstance()
      val firebaseUser = firebaseAuth.currentUser
      val userEmail = firebaseUser?.email
      // The authentication screen is started before the toast, so a signed-out caller sees both.
      if (userEmail == null) context.startActivity(Intent(context, authenticationActivityClass))
      if (userEmail == null) {
        CrashEtil.logAndShowToast("Something has seriously gone wrong and email is null!")
        return null
      } else {
        return userEmail
      }
    }

    fun handleLoggedOutUser(activity: Activity) {
      AuthEtil.handleLoggedOutUser(activity, authenticationActivityClass)
    }

    /**
     * Reads the stored count, adds one and writes it back, so two calls started from the same
     * stored value of 4 both write 5.
     */
    @JvmStatic fun incrementNumSnippetsFromClipboard(activity: Activity) {
      val firestore = FirebaseFirestore.getInstance()
      firestore.collection(USER_COLLECTION)
          .document(getEmail(activity) ?: return)
          .get()
          .addOnCompleteListener {
            if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(it, "Failed to get user")) return@addOnCompleteListener

            Timber.d("Successfully got user object")
            val userEtil = it.result.toObject(UserFSEtil::class.java)
            // A missing document gives a null object, and then no write happens.
            userEtil?.let {
              UserFSEtil.updateField(activity, UserFSEtil.FIELD_NUM_SNIPPETS_THROUGH_CLIPBOARD, userEtil.numSnippetsThroughClipboard + 1)
            }
          }
    }

    @JvmStatic
    fun incrementNumSnippetsFromShareIntent(activity: Activity) {
      val firestore = FirebaseFirestore.getInstance()
      firestore.collection(USER_COLLECTION)
          .document(getEmail(activity) ?: return)
          .get()
          .addOnCompleteListener {
            if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(it, "Failed to get user")) return@addOnCompleteListener

            Timber.d("Successfully got user object")
            val userEtil = it.result.toObject(UserFSEtil::class.java)
            userEtil?.let {
              UserFSEtil.updateField(activity, UserFSEtil.FIELD_NUM_SNIPPETS_THROUGH_SHARE_INTENT, userEtil.numSnippetsThroughShareIntent + 1)
            }
          }
    }

    /**
     * getEmail runs again here, so a change of user between the read and this write targets the
     * other user's document, and a sign-out writes nothing.
     */
    @JvmStatic fun updateField(activity: Activity, fieldKey: String, fieldValue: Any) {
      val firestore = FirebaseFirestore.getInstance()
      firestore.collection(USER_COLLECTION)
          .document(getEmail(activity) ?: return)
          .update(fieldKey, fieldValue)
          .addOnCompleteListener {
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to update field $fieldKey with $fieldValue")) return@addOnCompleteListener

            Timber.d("Updated field $fieldKey with $fieldValue")
          }
    }

    /**
     * Returns null when AuthEtil finds no signed-in email, letting callers return without touching
     * Firestore.
     */
    private fun getCurrentUserCollection(): DocumentReference? {
      val firebaseAuth = FirebaseAuth.getInstance()
      val loggedInUserEmail = AuthEtil.getUserEmail(firebaseAuth) ?: return null
      val firestore = FirebaseFirestore.getInstance()
      return firestore.collection(USER_COLLECTION).document(loggedInUserEmail)
    }

    fun getLiveUpdatesToCurrentUser(userCallback: (UserFSEtil) -> Unit) {
      // return now if no user logged in
      val documentReference = getCurrentUserCollection() ?: return

      // Errors show a toast and skip the callback; a snapshot whose document is missing yields
      // null from toObject and is also skipped.
      documentReference.addSnapshotListener { documentSnapshot, firebaseFirestoreException ->
        if (firebaseFirestoreException != null) {
          CrashEtil.logAndShowToast(firebaseFirestoreException)
          return@addSnapshotListener
        }
        if (documentSnapshot != null) {
          val userEtil = documentSnapshot.toObject(UserFSEtil::class.java)
          if (userEtil != null) {
            userCallback.invoke(userEtil)
          }
        }
      }
    }

    fun getTimeSavedForSnippetsSaved(res: Resources, locale: Locale, numSnippetsThroughClipboard: Int): String {
      // The count is scaled by five before formatting, so 12 snippets pass 60 to
      // DateEtil.getDurationString.
      return DateEtil.getDurationString(res, locale, numSnippetsThroughClipboard * 5)
    }

    fun saveSnippetPrefix(prefix: String) {
      val userCollection = getCurrentUserCollection() ?: return
      // Targets the signed-in user's document; nothing is written when no one is signed in.
      userCollection.update(FIELD_PREFIX, prefix)?.addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to update prefix field with $prefix")) return@addOnCompleteListener
        Timber.d("Successfully saved prefix $prefix")
      }
    }

    fun getUserEmails(firestore: FirebaseFirestore, callback: (List<String> /* emails */) -> Unit) {
      firestore.collection(USER_COLLECTION).get().addOnCompleteListener {
        if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(it, "Failed to get user emails")) return@addOnCompleteListener
        val userEmails = arrayListOf<String>()
        // Document ids are the users' emails because every write here keys documents by email; an
        // empty collection gives an empty list.
        it.result?.documents?.forEach {
          userEmails.add(it.id)
        }
        callback.invoke(userEmails)
      }
    }

    fun updateMostRecentMessageMillis(
      firestore: FirebaseFirestore,
      userEmail: String,
      millis: Long
    ) {
      // Uses the given email rather than the signed-in user, so it can update another user's
      // record.
      firestore.collection(USER_COLLECTION).document(userEmail)
        .update(FIELD_MOST_RECENT_MESSAGE_MILLIS, millis)
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(
              it,
              "Failed to update most recent message millis with $millis"
            )
          ) return@addOnCompleteListener
          Timber.d("Successfully updated most recent message millis with $millis")
        }
    }
  }
}

const val FIELD_PREFIX = "prefix"
const val FIELD_TODOS_LIST = "todosList"
