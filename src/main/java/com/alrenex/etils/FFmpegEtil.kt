/*
 * Builds ffmpeg command-line strings from four segments: options before the inputs, the inputs,
 * options after the inputs, and the output. Each fluent append call fills one segment, so calls
 * aimed at different segments can be made in any order. toString then joins the segments in that
 * fixed order.
 */
package com.alrenex.etils

import android.os.Handler
import android.os.Looper
import com.alrenex.etils.etil.CrashEtil
import java.util.Locale

object FFmpegEtil {

  enum class FFmpegPreset {
    ULTRAFAST,
    SUPERFAST,
    VERYFAST,
    FASTER,
    FAST,
    MEDIUM,
    SLOW,
    SLOWER,
    VERYSLOW,
  }

  /**
   * Lowercases the constant name to give the ffmpeg preset value, e.g. VERYFAST becomes veryfast.
   */
  fun FFmpegPreset.toStringValue(): String {
    return toString().lowercase(Locale.ROOT)
  }

  class FFmpegCommandBuilderEtil {

    /**
     * toString joins the segments with no separator, so each appended piece must carry its own
     * trailing space.
     */
    var beforeInputBuilder = StringBuilder()
    var inputBuilder = StringBuilder()
    var afterInputBuilder = StringBuilder()
    var outputBuilder = StringBuilder()

    // Each appended argument must end with a space so the parts concatenate into a valid command
    fun appendBeforeInput(value: String): FFmpegCommandBuilderEtil {
      // A missing trailing space only posts a toast to the main looper, so this can run on any
      // thread, and the value is still appended. An empty value makes last() throw
      // NoSuchElementException.
      if (value.last() != ' ') {
        Handler(Looper.getMainLooper()).post {
          CrashEtil.logAndShowToast("Did not include space at end of ffmpeg command append")
        }
      }
      beforeInputBuilder.append(value)
      return this
    }

    fun appendInput(value: String): FFmpegCommandBuilderEtil {
      if (value.last() != ' ') {
        Handler(Looper.getMainLooper()).post {
          CrashEtil.logAndShowToast("Did not include space at end of ffmpeg command append")
        }
      }
      inputBuilder.append(value)
      return this
    }

    fun appendAfterInput(value: String): FFmpegCommandBuilderEtil {
      if (value.last() != ' ') {
        Handler(Looper.getMainLooper()).post {
          CrashEtil.logAndShowToast("Did not include space at end of ffmpeg command append")
        }
      }
      afterInputBuilder.append(value)
      return this
    }

    /**
     * There is no space check here because the output is the final token, e.g.
     * appendOutput("out.mp4") ends the command.
     */
    fun appendOutput(value: String): FFmpegCommandBuilderEtil {
      outputBuilder.append(value)
      return this
    }

    fun overwriteExistingOutputFile(): FFmpegCommandBuilderEtil {
      appendBeforeInput("-y ")
      return this
    }

    fun preset(presetValue: FFmpegPreset): FFmpegCommandBuilderEtil {
      // with(FFmpegEtil) brings the member extension toStringValue into scope, so FAST yields
      // "-preset fast ".
      appendAfterInput("-preset ${with(FFmpegEtil) { presetValue.toStringValue() }} ")
      return this
    }

    fun vf(value: String): FFmpegCommandBuilderEtil {
      // The double quotes keep a filter containing commas and colons as one argument.
      appendAfterInput("-vf \"$value\" ")
      return this
    }

    /**
     * Example: "-y " before the inputs, "-i a.png " as input, "-preset fast " after the inputs and
     * "out.mp4" as output give "-y -i a.png -preset fast out.mp4".
     */
    override fun toString(): String {
      return "$beforeInputBuilder$inputBuilder$afterInputBuilder$outputBuilder"
    }
  }

}
