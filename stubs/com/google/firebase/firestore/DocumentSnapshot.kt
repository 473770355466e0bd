// Replacement for Firestore's DocumentSnapshot and QuerySnapshot: copies of in-memory documents at one moment.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
  val reference: DocumentReference,
  private val fields: Map<String, Any?>?,
) {

  val id: String get() = reference.id

  fun exists(): Boolean = fields != null

  /** The document's fields, or null when it does not exist. */
  val data: Map<String, Any?>?
    @Suppress("UNCHECKED_CAST") get() = ObjectMapper.copy(fields) as Map<String, Any?>?

  /** The document mapped onto a new [valueType], or null when it does not exist. */
  fun <T> toObject(valueType: Class<T>): T? = data?.let { ObjectMapper.FIRESTORE.decode(it, valueType) }

  override fun equals(other: Any?): Boolean = other is DocumentSnapshot && other.reference == reference && other.fields == fields

  override fun hashCode(): Int = reference.hashCode()

  override fun toString(): String = "DocumentSnapshot(${reference.path}, $fields)"
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {

  val isEmpty: Boolean get() = documents.isEmpty()

  fun size(): Int = documents.size

  fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { it.toObject(clazz)!! }

  override fun equals(other: Any?): Boolean = other is QuerySnapshot && other.documents == documents

  override fun hashCode(): Int = documents.hashCode()
}
