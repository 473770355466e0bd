// Replacement for Firebase Storage: objects are files under the app's files dir (firebase-storage/), with file: download URLs.
package com.google.firebase.storage

import android.app.ActivityThread
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.io.File

class FirebaseStorage private constructor() {

  internal val root: File get() = File(ActivityThread.currentApplication().filesDir, "firebase-storage")

  fun getReference(location: String): StorageReference = StorageReference(this, location.trim('/'))

  companion object {
    private val theInstance by lazy { FirebaseStorage() }

    @JvmStatic
    fun getInstance(): FirebaseStorage = theInstance
  }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, private val location: String) {

  val path: String get() = "/$location"

  private val file: File get() = File(storage.root, location)

  fun putBytes(bytes: ByteArray): UploadTask = UploadTask {
    write { it.writeBytes(bytes) }
  }

  fun putFile(uri: Uri): UploadTask = UploadTask {
    val input = ActivityThread.currentApplication().contentResolver.openInputStream(uri)
      ?: throw FirebaseException("Could not open $uri")
    write { target -> input.use { source -> target.outputStream().use { source.copyTo(it) } } }
  }

  /**
   * The file is written on the calling thread before the task is returned, unlike Firebase, which
   * uploads in the background.
   */
  private fun write(writer: (File) -> Unit): UploadTask.TaskSnapshot {
    val target = file
    target.parentFile!!.mkdirs()
    writer(target)
    val size = target.length()
    return UploadTask.TaskSnapshot(size, size, StorageMetadata(size))
  }

  /** A file: URL of the stored object; fails when there is none. */
  val downloadUrl: Task<Uri>
    get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(notFound())

  fun delete(): Task<Void> = if (file.delete()) Tasks.forResult(null) else Tasks.forException(notFound())

  /**
   * Firebase fails here with a StorageException whose code marks the object as not found; this
   * gives a plain FirebaseException.
   */
  private fun notFound() = FirebaseException("Object does not exist at location $path")

  override fun equals(other: Any?): Boolean = other is StorageReference && other.location == location

  override fun hashCode(): Int = location.hashCode()

  override fun toString(): String = "file-storage:$path"
}

class StorageMetadata internal constructor(val sizeBytes: Long)
