package com.alrenex.etils

import android.net.Uri
import androidx.core.net.toFile
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Photos go to Storage (files on this machine) as a thumbnail and a full version, and are deleted again. */
@RunWith(RobolectricTestRunner::class)
class FirebaseStorageEtilTest {
  private val context = RuntimeEnvironment.getApplication()
  private val photo = File(context.filesDir, "photo.jpg").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }

  @Test
  fun photoIsUploadedAsThumbnailAndFullThenBothAreDeleted() {
    val uploaded = mutableMapOf<String, Pair<String, Uri>>()
    FirebaseStorageEtil.uploadPhoto(context.contentResolver, Uri.fromFile(photo), uuid = "u1", documentIdPrefix = "photo", folderName = "notes",
      thumbnailCallback_storageId_thumbnailUri = { id, uri -> uploaded["thumbnail"] = id to uri },
      externalCallback_storageId_externalUri = { id, uri -> uploaded["full"] = id to uri })
    ShadowLooper.idleMainLooper()

    val (thumbnailId, thumbnailUri) = uploaded.getValue("thumbnail")
    val (fullId, fullUri) = uploaded.getValue("full")
    assertTrue(thumbnailUri.path!!.endsWith("u1/notes_thumbnails/$thumbnailId") && thumbnailUri.toFile().isFile)
    assertTrue(fullUri.path!!.endsWith("u1/notes_photos/$fullId") && fullUri.toFile().isFile)

    val deleted = mutableListOf<Boolean>()
    FirebaseStorageEtil.deletePhoto_thumbnailAndExternal("u1", "notes", thumbnailId, fullId, { deleted.add(it) }, { deleted.add(it) })
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(true, true), deleted)
    assertFalse(thumbnailUri.toFile().exists() || fullUri.toFile().exists())

    FirebaseStorageEtil.deletePhoto_thumbnailAndExternal("u1", "notes", thumbnailId, fullId, { deleted.add(it) })
    ShadowLooper.idleMainLooper()
    assertEquals(listOf(true, true, false), deleted) // already gone
  }

  @Test
  fun photoUploadedAsIsKeepsItsBytes() {
    var external: Uri? = null
    var sizeMb = 0f
    FirebaseStorageEtil.uploadPhotoWithoutDownsample(FirebaseStorageEtil.getFirebaseStorageReference("u1", "raw", "p1"),
      Uri.fromFile(photo), { external = it }, { sizeMb = it })
    ShadowLooper.idleMainLooper()
    assertTrue(photo.readBytes().contentEquals(external!!.toFile().readBytes()))
    assertEquals(photo.length() / 1e6f, sizeMb, 1e-6f)
  }
}
