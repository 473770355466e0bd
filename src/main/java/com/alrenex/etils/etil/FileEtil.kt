package com.alrenex.etils.etil

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import java.io.File

object FileEtil {

  /** Writes the bitmap to <external pictures>/folderName/filename.png|.jpg and lets the media scanner list it. */
  fun saveBitmapToExternalFolder(context: Context, bitmap: Bitmap, folderName: String, filename: String, isPng: Boolean): File {
    val folder = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, folderName)
    folder.mkdirs()
    val file = File(folder, filename + if (isPng) ".png" else ".jpg")
    file.outputStream().use {
      bitmap.compress(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
    }
    MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
    return file
  }

  /** Copies the content at selectedUri into a new temporary file in activityFilesDir. */
  fun saveTemporaryFile_internalStorage(contentResolver: ContentResolver, selectedUri: Uri, activityFilesDir: File): File {
    val file = File.createTempFile("temp_", null, activityFilesDir)
    contentResolver.openInputStream(selectedUri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    return file
  }

  /** The app's folder in external media storage, or the internal files folder when there is none. */
  fun getOutputDirectory(activity: Activity, appName: String): File {
    @Suppress("DEPRECATION")
    val mediaDir = activity.externalMediaDirs.firstOrNull()?.let { File(it, appName).apply { mkdirs() } }
    return if (mediaDir != null && mediaDir.exists()) mediaDir else activity.filesDir
  }
}
