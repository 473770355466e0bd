/*
 * Collects rectangles of page elements to mask inside a WebView. getElementRects posts a script to
 * the view's thread. The script lists elements with a hide class, plus inputs other than buttons,
 * submits and those with a show class, and returns their bounding boxes. The callback parses these
 * into BoundingClientRect values, scales them by density and offsets them by the WebView's
 * location. A CountDownLatch hands the list back to the caller, who blocks until the callback or a
 * failure path counts it down.
 */
package a.b.a.a.storage

import app.layout.size.getLocation
import a.b.a.a.i.graphics.scale
import android.graphics.Rect
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebView
import org.json.JSONArray
import java.util.concurrent.CountDownLatch

internal object ElementRects {
    private val TAG = ElementRects::class.java.simpleName

    /**
     * Read once on first use and reused for every later call.
     */
    private val density by lazy { DensityHolder.getDensity() }


    // Blocks the calling thread until the page has reported the rectangles of the elements to hide.
    fun getElementRects(webView: WebView): List<Rect> {
        // Written on the view's thread and read after await; the latch countdown makes the write
        // visible to the caller.
        var result: List<Rect> = emptyList()
        val latch = CountDownLatch(1)
        // Calling this on the view's own thread would never return, since the posted block cannot
        // run while that thread waits at latch.await.
        webView.post {
            // Every path through this block counts the latch down exactly once, so the caller is
            // released even when scripting is off or the API is below 19.
            if (webView.settings.javaScriptEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val webViewLocation = webView.getLocation()
                try {
                    webView.evaluateJavascript(
                        """
                        |var rectanglesToOverlay = new Array();
                        |var elementsToHide = document.querySelectorAll('.smartlook-hide,input:not([type="button"]):not([type="submit"]):not(.smartlook-show)');
                        |elementsToHide.forEach(function (elem, index) {
                        |    var rect = elem.getBoundingClientRect();
                        |    rectanglesToOverlay.push([rect.left, rect.top, rect.width, rect.height]);
                        |});
                        |rectanglesToOverlay;
                        """.trimMargin(),
                        object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                if (value != null) {
                                    val jsonString = value
                                        .replace("\\\"", "")
                                        .replace("\"", "")
                                    val boundingClientRects = mutableListOf<BoundingClientRect>()
                                    try {
                                        val jsonArray = JSONArray(jsonString)
                                        val jsonArrays = (0 until jsonArray.length()).map {
                                            jsonArray.getJSONArray(it)
                                        }
                                        jsonArrays.forEach {
                                            boundingClientRects.add(BoundingClientRect.parse(it))
                                        }
                                    } catch (e: Exception) {
                                        // A malformed entry stops parsing, but rectangles parsed
                                        // before it are still returned.
                                        ExceptionLogger.log(-1, TAG, e)
                                    }
                                    result = boundingClientRects.map { it.toRect() }
                                        .map {
                                            // The rect itself is passed on, not scale's return
                                            // value.
                                            scale(it, density)
                                            it
                                        }
                                        .map {
                                            // The location's fractional part is truncated before
                                            // offsetting.
                                            it.offset(
                                                webViewLocation.x.toInt(),
                                                webViewLocation.y.toInt()
                                            )

                                            it
                                        }
                                }
                                // Runs even when value is null, leaving result empty.
                                latch.countDown()
                            }

                        })
                } catch (e: Exception) {
                    ExceptionLogger.log(-1, TAG, e)
                    latch.countDown()
                }
            } else {
                latch.countDown()
            }
        }
        latch.await()
        return result
    }

    data class BoundingClientRect(
        val x: Double,
        val y: Double,
        val width: Double,
        val height: Double,
        val left: Double,
        val top: Double,
        val right: Double,
        val bottom: Double
    ) {
        companion object Parser {
            /**
             * Expects left, top, width and height in the order the script pushes them; getDouble
             * throws on fewer or non-numeric entries. For [10, 20, 30, 40], right is 40 and bottom
             * is 60.
             */
            fun parse(jsonArray: JSONArray): BoundingClientRect {
                val x = jsonArray.getDouble(0)
                val y = jsonArray.getDouble(1)
                val width = jsonArray.getDouble(2)
                val height = jsonArray.getDouble(3)
                return BoundingClientRect(
                    left = x,
                    top = y,
                    right = x + width,
                    bottom = y + height,
                    x = x,
                    y = y,
                    width = width,
                    height = height
                )
            }
        }

        /**
         * Edges are truncated toward zero, so [10.7, 20.2, 5, 5] gives Rect(10, 20, 15, 25).
         */
        fun toRect(): Rect {
            return Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        }
    }
}
