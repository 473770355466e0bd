/*
 * Runs FirebaseStorageEtil's upload and delete calls against a storage kept as files under the
 * app's filesDir, idling the main looper after each call so the callbacks land. uploadPhoto makes
 * two objects from one photo, a thumbnail under <folder>_thumbnails and a full version under
 * <folder>_photos, and reports each with its storage id and a file Uri.
 * deletePhoto_thumbnailAndExternal reports success for each and removes both files. Other tests
 * cover a content Uri with no rows, an upload from an explicit path, an upload kept at full size
 * and failure reporting.
 */
package com.alrenex.etils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import androidx.core.net.toFile
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Photos go to Storage (files on this machine) as a thumbnail and a full version, and are deleted again. */
@RunWith(RobolectricTestRunner::class)
class FirebaseStorageEtilTest {
  private val context = RuntimeEnvironment.getApplication()
  /**
   * A jpg written anew for each test; its file Uri is the upload source in most of them.
   */
  private val photo = writePhoto(File(context.filesDir, "photo.jpg"), "jpg")

  /** Answers every query with no rows, as for a photo that is gone. */
  class NoRowsProvider : ContentProvider() {
    override fun onCreate() = true
    // A cursor with the asked-for columns and no rows, so any lookup of a file path finds nothing.
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = MatrixCursor(projection)
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  }

  @Test
  fun photoIsUploadedAsThumbnailAndFullThenBothAreDeleted() {
    val uploaded = mutableMapOf<String, Pair<String, Uri>>()
    // The callbacks store into a map keyed by folder name, so the loop below checks each upload
    // against its own folder.
    FirebaseStorageEtil.uploadPhoto(context.contentResolver, Uri.fromFile(photo), uuid = "u1", documentIdPrefix = "photo", folderName = "notes",
      thumbnailCallback_storageId_thumbnailUri = { id, uri -> uploaded["notes_thumbnails"] = id to uri },
      externalCallback_storageId_externalUri = { id, uri -> uploaded["notes_photos"] = id to uri })
    ShadowLooper.idleMainLooper()
    // Each Uri's path must end in uuid/folder/storageId, for example .../u1/notes_photos/<id>, and
    // name a file that exists.
    for ((folder, upload) in uploaded) assertTrue(upload.second.path!!.endsWith("u1/$folder/${upload.first}") && upload.second.toFile().isFile)

    val deleted = mutableListOf<Boolean>()
    val (thumbnail, full) = uploaded.getValue("notes_thumbnails") to uploaded.getValue("notes_photos")
    // Deletion needs the uuid, the folder and both storage ids from the upload; each of the two
    // callbacks gets a Boolean, and both must be true.
    FirebaseStorageEtil.deletePhoto_thumbnailAndExternal("u1", "notes", thumbnail.first, full.first, { deleted.add(it) }, { deleted.add(it) })
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(true, true), deleted)
    assertFalse(thumbnail.second.toFile().exists() || full.second.toFile().exists())
  }

  @Test
  fun contentUriWithoutRowsGivesNoPath() {
    Robolectric.setupContentProvider(NoRowsProvider::class.java, "photos.gone")
    // With no row there is no real path, and getRealPathFromURI returns null instead of failing.
    assertNull(FirebaseStorageEtil.getRealPathFromURI(context.contentResolver, Uri.parse("content://photos.gone/7")))
  }

  @Test
  fun galleryCopyIsUploadedFromTheGivenPath() {
    Robolectric.setupContentProvider(NoRowsProvider::class.java, "photos.gone")
    val uploaded = mutableListOf<String>()
    // The content Uri has no rows, so photo.path is what gets uploaded; both callbacks must fire,
    // in either order, hence the set.
    FirebaseStorageEtil.uploadPhoto(context.contentResolver, Uri.parse("content://photos.gone/7"), photo.path, "u1", "photo", "notes",
      thumbnailCallback_storageId_thumbnailUri = { _, _ -> uploaded.add("thumbnail") },
      externalCallback_storageId_externalUri = { _, _ -> uploaded.add("full") })
    ShadowLooper.idleMainLooper()
    assertEquals(setOf("thumbnail", "full"), uploaded.toSet())
  }

  @Test
  fun photoUploadedAsIsKeepsItsBytes() {
    var external: Uri? = null
    // Uploaded without downsampling, the stored object must match the source file byte for byte.
    FirebaseStorageEtil.uploadPhotoWithoutDownsample(FirebaseStorageEtil.getFirebaseStorageReference("u1", "raw", "p1"),
      Uri.fromFile(photo), { external = it })
    ShadowLooper.idleMainLooper()
    assertArrayEquals(photo.readBytes(), external!!.toFile().readBytes())
  }

  @Test
  fun failedUploadsAreReportedToTheCaller() {
    File(context.filesDir, "firebase-storage/u2").apply { parentFile!!.mkdirs() }.writeText("") // the storage can't take u2's objects
    var failed = 0
    FirebaseStorageEtil.uploadPhoto(context.contentResolver, Uri.fromFile(photo), uuid = "u2", documentIdPrefix = "photo", folderName = "notes",
      uploadFailedCallback = { failed++ }, thumbnailCallback_storageId_thumbnailUri = { _, _ -> }, externalCallback_storageId_externalUri = { _, _ -> })
    FirebaseStorageEtil.uploadPhotoWithoutDownsample(FirebaseStorageEtil.getFirebaseStorageReference("u2", "raw", "p1"),
      Uri.fromFile(photo), { }, uploadFailedCallback = { failed++ })
    ShadowLooper.idleMainLooper()
    // Three failures: uploadPhoto reports once for each of its two versions, and the full-size
    // upload reports once.
    assertEquals(3, failed)
  }
}
