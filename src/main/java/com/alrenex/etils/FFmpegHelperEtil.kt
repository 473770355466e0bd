/*
 * Assembles one ffmpeg command that turns a list of still images into a single portrait H.264
 * video, with each image held for a fixed time. It gives FFmpegCommandBuilderEtil one looped input
 * per image, then a filter graph that normalizes and concatenates the images, then the encoding
 * options. It returns the joined string, or an empty string if building throws.
 */
package com.alrenex.etils

import timber.log.Timber

object FFmpegHelperEtil {

  private const val DEBUG = true

  fun getImageCompilationCommand(
      imagePaths: List<String>,
      outputPath: String,
      imageFrameDuration: Float
                                ): String {
    try {
      val ffmpegCommand = FFmpegEtil.FFmpegCommandBuilderEtil()
          .overwriteExistingOutputFile()
          .appendBeforeInput("-f image2 ")
          .apply {
            for (imagePath in imagePaths) {
              // -loop 1 with -t repeats one image for imageFrameDuration seconds, and the Float
              // prints as, e.g., 2.0. The order of these inputs sets the stream index i used in
              // the filter below. The double quotes keep a path with spaces as one argument.
              appendInput("-loop 1 -t $imageFrameDuration -i \"$imagePath\" ")
            }
          }
          .apply {
            val filterComplexPartBuilder = StringBuilder()

            // Rotate landscape images upright, then scale and pad each one to a 1080x1920 portrait frame
            filterComplexPartBuilder.apply {
              for (i in imagePaths.indices) {
                // rotate's output box is the upright size (the shorter side as width), so neither a
                // turned landscape frame nor an unturned portrait one is cropped. h=-2 keeps the
                // aspect ratio with an even height, and x=-1:y=-1 centers the padding.
                append("[$i:v]rotate='if(gt(iw,ih),90*PI/180,0)':ow='min(iw,ih)':oh='max(iw,ih)',scale=w=1080:h=-2:force_original_aspect_ratio=decrease:eval=frame,pad=width=1080:height=1920:x=-1:y=-1:eval=frame,setdar=9/16[v$i];")
              }
            }
            // For three images this gives "v0][v1][v2", which the outer brackets turn into
            // "[v0][v1][v2]concat=n=3:v=1:[v]".
            val imagePathsVariables = imagePaths.indices.map { "v$it" }.joinToString("][")
            val catCount = imagePaths.size
            val catPath = "[$imagePathsVariables]concat=n=$catCount:v=1:[v]"
            // -map [v] picks the concatenated stream as the output video.
            appendAfterInput("-filter_complex \"$filterComplexPartBuilder$catPath\" -map [v] ")
          }
          .appendAfterInput("-c:v libx264 ")
          .appendAfterInput("-vsync 2 ")
          .appendAfterInput("-c:a copy ")
          .appendAfterInput("-c:s copy ")
          .appendAfterInput("-sn -ignore_unknown ")
          .preset(FFmpegEtil.FFmpegPreset.FAST)
          .appendAfterInput("-pix_fmt yuv420p ")
          .appendOutput("\"$outputPath\"")

      val ffmpegCommandString = ffmpegCommand.toString()
      Timber.d("[ffmpeg] Running command: $ffmpegCommandString")
      return ffmpegCommandString
    } catch (t: Throwable) {
      Timber.e("Crash while creating ffmpeg image compilation command:")
      t.printStackTrace()
      // An empty string is the only sign that building failed, since the error is only logged.
      return ""
    }
  }


}
