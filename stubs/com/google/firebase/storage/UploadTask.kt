// Replacement for Firebase Storage's UploadTask: the copy is done at once; its real Task hands the result on.
package com.google.firebase.storage

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.concurrent.Executor

class UploadTask internal constructor(upload: () -> TaskSnapshot) : Task<UploadTask.TaskSnapshot>() {

  class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long, val metadata: StorageMetadata?)

  fun interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
  }

  /**
   * Failures here are plain FirebaseExceptions, while Firebase's UploadTask fails with a
   * StorageException.
   */
  private val task: Task<TaskSnapshot> = try {
    Tasks.forResult(upload())
  } catch (e: Exception) {
    Tasks.forException(e as? FirebaseException ?: FirebaseException(e.message ?: "Upload failed", e))
  }

  /** Told once, on the main looper, with the finished upload. */
  fun addOnProgressListener(listener: OnProgressListener<in TaskSnapshot>): UploadTask = apply {
    if (task.isSuccessful) Handler(Looper.getMainLooper()).post { listener.onProgress(task.result) }
  }

  override fun isComplete(): Boolean = task.isComplete
  override fun isSuccessful(): Boolean = task.isSuccessful
  override fun isCanceled(): Boolean = task.isCanceled
  override fun getResult(): TaskSnapshot = task.result
  override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
  override fun getException(): Exception? = task.exception

  override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
    apply { task.addOnSuccessListener(listener) }
  override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
    apply { task.addOnSuccessListener(activity, listener) }
  override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>): UploadTask =
    apply { task.addOnSuccessListener(executor, listener) }

  override fun addOnFailureListener(listener: OnFailureListener): UploadTask = apply { task.addOnFailureListener(listener) }
  override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): UploadTask =
    apply { task.addOnFailureListener(activity, listener) }
  override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): UploadTask =
    apply { task.addOnFailureListener(executor, listener) }

  override fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>): UploadTask =
    apply { task.addOnCompleteListener(listener) }
  override fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<TaskSnapshot>): UploadTask =
    apply { task.addOnCompleteListener(activity, listener) }
  override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TaskSnapshot>): UploadTask =
    apply { task.addOnCompleteListener(executor, listener) }

  /**
   * Only this overload is passed on. The Activity and Executor forms fall to Task's defaults,
   * which throw UnsupportedOperationException, whereas Firebase's UploadTask supports them.
   */
  override fun addOnCanceledListener(listener: OnCanceledListener): UploadTask = apply { task.addOnCanceledListener(listener) }

  /**
   * The Executor forms of these three calls are not passed on either, so they also throw, unlike
   * in Firebase.
   */
  override fun <R> continueWith(continuation: Continuation<TaskSnapshot, R>): Task<R> = task.continueWith(continuation)
  override fun <R> continueWithTask(continuation: Continuation<TaskSnapshot, Task<R>>): Task<R> = task.continueWithTask(continuation)
  override fun <R> onSuccessTask(continuation: SuccessContinuation<TaskSnapshot, R>): Task<R> = task.onSuccessTask(continuation)
}
