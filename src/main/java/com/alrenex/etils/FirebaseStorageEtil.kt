/*
 * Stores, uploads and deletes photos in Firebase Storage under paths of the form
 * uuid/folder/documentId, where each id is a prefix plus the current epoch milliseconds.
 * uploadPhoto turns a uri into a local file path and then calls uploadPhotoWithDownSample twice,
 * once for a "_thumbnails" folder and once for a "_photos" folder. Each of those calls reads the
 * file, fixes its EXIF rotation, compresses it to JPEG and uploads the bytes.
 * deletePhoto_thumbnailAndExternal removes from the same two folder names. No state is kept
 * between calls, and every result comes back later through callbacks run by Task listeners.
 */
package com.alrenex.etils

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import com.alrenex.etils.etil.BitmapEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException

object FirebaseStorageEtil {

  /**
   * Appends the epoch milliseconds, so prefix "pet" at 1234 ms gives "pet-1234"; two calls with
   * the same prefix in the same millisecond return the same id.
   */
  fun generateDocumentId(documentPrefix: String): String =
      "${documentPrefix}-${System.currentTimeMillis()}"

  fun generatePhotoUUID(uuidPrefix: String): String = "${uuidPrefix}-${System.currentTimeMillis()}"

  /**
   * Joins the three parts with slashes, so ("u1", "pets_photos", "pet-1234") gives
   * "u1/pets_photos/pet-1234"; every upload and delete in this object builds its reference here.
   */
  fun getFirebaseStorageReference(uuid: String, folderName: String, documentId: String): StorageReference {
    return FirebaseStorage.getInstance()
        .getReference("${uuid}/${folderName}/${documentId}")
  }

  /**
   * Uploads the file bytes unchanged from internalUri. The listeners added below only log and
   * report size; externalUriCallback or uploadFailedCallback is chosen by the continuation chain.
   */
  fun uploadPhotoWithoutDownsample(
      storageReference: StorageReference,
      internalUri: Uri,
      externalUriCallback: (externalUri: Uri) -> Unit,
      uploadSizeMbCallback: ((Float) -> Unit)? = null,
      uploadFailedCallback: (() -> Unit)? = null
  ) {
    val uploadTask: UploadTask = storageReference.putFile(internalUri)
    uploadTask.addOnSuccessListener { taskSnapshot ->
      taskSnapshot.metadata?.let { metadata ->
        val uploadSizeMb = metadata.sizeBytes / 1000f / 1000f
        Timber.d("Successfully uploaded $uploadSizeMb")
        uploadSizeMbCallback?.invoke(uploadSizeMb)
      }
    }.addOnFailureListener { e ->
      CrashEtil.log("Failed to upload image $internalUri")
    }.addOnProgressListener { taskSnapshot ->
      val progress = 100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
      Timber.d("Image upload progress %s", progress)
    }

    Timber.d("Uploading, will get an external uri as a result")
    // A failed upload is rethrown here so the download-url step is skipped. The complete listener
    // then sees an unsuccessful task and calls uploadFailedCallback instead of externalUriCallback.
    uploadTask.continueWithTask { task ->
      if (!task.isSuccessful) {
        throw task.exception!!
      }

      // Continue with the task to get the download URL
      return@continueWithTask storageReference.downloadUrl
    }.addOnCompleteListener { task ->
      if (task.isSuccessful) {
        // The result here is the uri returned by storageReference.downloadUrl, not the local
        // internalUri.
        val externalUri = task.result
        Timber.d("Photo upload path %s", task.result.path)
        externalUriCallback(externalUri)
      } else {
        uploadFailedCallback?.invoke()
      }
    }
  }

  /**
   * Reads the photo at filePath, rotates it according to its EXIF orientation, compresses it as a
   * JPEG with the given quality and uploads it to Firebase Storage. The download uri is then passed
   * to the callback together with the generated storage id; a failed upload calls
   * uploadFailedCallback instead.
   */
  fun uploadPhotoWithDownSample(
      uuid: String,
      documentIdPrefix: String,
      firebaseStorageFolderName: String,
      filePath: String,
      qualityOutOf100: Int = 30,
      uploadFailedCallback: (() -> Unit)? = null,
      callback: (storageId: String, uri: Uri) -> Unit
  ) {
    // The id is created before the file is read, so an IOException below discards it without
    // uploading anything.
    val storageId = generateDocumentId(documentIdPrefix)
    val firebaseStorageReference = getFirebaseStorageReference(uuid, firebaseStorageFolderName, storageId)

    try {
      // Because bitmap is oriented incorrectly |(
      val exif = ExifInterface(filePath)
      // A photo without an orientation tag yields ORIENTATION_UNDEFINED, and that value is passed
      // to rotateBitmap unchanged.
      val exifOrientation = exif.getAttributeInt(
          ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
      val bitmap = BitmapFactory.decodeFile(filePath)

      val orientedBitmap = BitmapEtil.rotateBitmap(bitmap, exifOrientation)

      // The whole JPEG is held in memory before upload; uploadPhoto asks for quality 30 for
      // thumbnails and 70 for full photos by default.
      val byteOutputStream = ByteArrayOutputStream()
      orientedBitmap
          .compress(Bitmap.CompressFormat.JPEG, qualityOutOf100, byteOutputStream)

      Timber.d("Uploading photo...")
      firebaseStorageReference
          .putBytes(byteOutputStream.toByteArray())
          .addOnSuccessListener {
            // The download url is requested only after the bytes are stored. A failure in either
            // step calls uploadFailedCallback, and callback is not called.
            firebaseStorageReference.downloadUrl
                .addOnSuccessListener {
                  Timber.d("Successfully uploaded photo with uri: ${it}")
                  callback.invoke(storageId, it)
                }
                .addOnFailureListener {
                  Timber.e("Failed to upload photo with error message: ${it.message}")
                  uploadFailedCallback?.invoke()
                }
          }
          .addOnFailureListener {
            Timber.e("Failed to upload photo with error message: ${it.message}")
            uploadFailedCallback?.invoke()
          }
    } catch (ex: IOException) {
      // Only IOException is caught here. In that case neither callback nor uploadFailedCallback
      // runs, and the caller learns of the problem only through this toast.
      CrashEtil.logAndShowToast("IOException: ${ex.message}")
    }
  }

  /**
   * Starts both deletes at once with no ordering between them. Each callback receives true on
   * success and false on failure, so one copy can be removed while the other remains.
   */
  fun deletePhoto_thumbnailAndExternal(
      uuid: String,
      folderName: String,
      thumbnailDocumentId: String,
      externalDocumentId: String,
      onThumbnailDeleteCallback: ((Boolean) -> Unit)? = null,
      onExternalDeleteCallback: ((Boolean) -> Unit)? = null
  ) {
    getFirebaseStorageReference(uuid, getFolderNameThumbnails(folderName), thumbnailDocumentId).delete()
        .addOnCompleteListener {
          // A true result from handleFirestoreErrorTaskVoid is treated as a failure, so the
          // callback gets false and the success log is skipped.
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to delete $thumbnailDocumentId")) {
            onThumbnailDeleteCallback?.invoke(false)
            return@addOnCompleteListener
          }
          Timber.d("Successfully deleted $thumbnailDocumentId from firebase storage")
          onThumbnailDeleteCallback?.invoke(true)
        }

    getFirebaseStorageReference(uuid, getFolderNameExternal(folderName), externalDocumentId).delete()
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to delete $externalDocumentId")) {
            onExternalDeleteCallback?.invoke(false)
            return@addOnCompleteListener
          }
          Timber.d("Successfully deleted $externalDocumentId from firebase storage")
          onExternalDeleteCallback?.invoke(true)
        }
  }

  /**
   * A null documentId calls callback at once without contacting storage. Otherwise callback runs
   * after both a successful and a failed delete, so it cannot tell the caller which happened.
   */
  fun deletePhoto(
      uuid: String,
      folderName: String,
      documentId: String?,
      callback: (() -> Unit)? = null
  ) {
    if (documentId == null) {
      callback?.invoke()
      return
    }

    getFirebaseStorageReference(uuid, folderName, documentId).delete()
        .addOnCompleteListener {
          if (FirebaseEtil.handleFirestoreErrorTaskVoid(it, "Failed to delete $documentId")) {
            callback?.invoke()
            return@addOnCompleteListener
          }
          Timber.d("Successfully deleted $documentId from firebase storage")
          callback?.invoke()
        }
  }

  fun getRealPathFromURI(contentResolver: ContentResolver, contentUri: Uri): String? {
    var cursor: Cursor? = null
    try {
      val projection = arrayOf(MediaStore.Images.Media.DATA)
      cursor = contentResolver.query(contentUri, projection, null, null, null)
      // getColumnIndexOrThrow throws when the DATA column is absent; the finally block still
      // closes the cursor.
      val column_index: Int? = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
      // This returns null when the query gives no cursor or a cursor without rows.
      if (cursor?.moveToFirst() != true) return null
      // Returns the DATA column of the first row only.
      return cursor?.getString(column_index!!)
    } finally {
      cursor?.close()
    }
  }

  /**
   * Takes filePath, or else resolves a file path from a content: or file: uri, and uploads both a
   * thumbnail and a full-quality version of the photo. Each of the two uploads that fails calls
   * uploadFailedCallback.
   */
  fun uploadPhoto(
      contentResolver: ContentResolver,
      internalUri: Uri,
      filePath: String? = null,
      uuid: String,
      documentIdPrefix: String,
      folderName: String,
      thumbnailQualityOutOf100: Int = 30,
      externalQualityOutOf100: Int = 70,
      uploadFailedCallback: (() -> Unit)? = null,
      thumbnailCallback_storageId_thumbnailUri: (storageId: String, thumbnailUri: Uri) -> Unit,
      externalCallback_storageId_externalUri: (storageId: String, externalUri: Uri) -> Unit
  ) {

    // A given filePath is used as it is. Otherwise a uri whose string contains neither "content:"
    // nor "file:" gives a null path, and then nothing is uploaded and no callback runs.
    val filePath = filePath ?: when {
      // Uses contains rather than a prefix test, so "content:" anywhere in the uri string selects
      // the MediaStore lookup, and it is checked before "file:".
      internalUri.toString().contains("content:") -> {
        getRealPathFromURI(contentResolver, internalUri)
      }
      internalUri.toString().contains("file:") -> {
        internalUri.path
      }
      else -> {
        Timber.e("Uh oh some other uri detected other than content: or file:")
        null
      }
    }

    // Both uploads start without waiting for each other, so the thumbnail and photo callbacks can
    // arrive in either order. Each call generates its own storage id, so the two ids are not
    // guaranteed to match. A failure in both uploads calls uploadFailedCallback twice.
    filePath?.let { realPath ->
      FirebaseStorageEtil.uploadPhotoWithDownSample(
          uuid = uuid,
          documentIdPrefix = documentIdPrefix,
          firebaseStorageFolderName = getFolderNameThumbnails(folderName),
          filePath = realPath,
          qualityOutOf100 = thumbnailQualityOutOf100,
          uploadFailedCallback = uploadFailedCallback,
          callback = { storageId, thumbnailUri ->
            Timber.d("Successfully upload thumbnail: $storageId $thumbnailUri")
            thumbnailCallback_storageId_thumbnailUri(storageId, thumbnailUri)
          })

      FirebaseStorageEtil.uploadPhotoWithDownSample(
          uuid = uuid,
          documentIdPrefix = documentIdPrefix,
          firebaseStorageFolderName = getFolderNameExternal(folderName),
          filePath = realPath,
          qualityOutOf100 = externalQualityOutOf100,
          uploadFailedCallback = uploadFailedCallback,
          callback = { storageId, externalUri ->
            Timber.d("Successfully upload photo: $storageId $externalUri")
            externalCallback_storageId_externalUri(storageId, externalUri)
          })
    }
  }

  /**
   * These suffixes must match between uploadPhoto and deletePhoto_thumbnailAndExternal; for
   * example, "pets" maps to "pets_thumbnails" and "pets_photos" in both.
   */
  private fun getFolderNameThumbnails(folderName: String): String = "${folderName}_thumbnails"
  private fun getFolderNameExternal(folderName: String): String = "${folderName}_photos"
}
