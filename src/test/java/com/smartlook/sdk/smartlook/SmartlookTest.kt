/*
 * Runs the recording SDK inside Robolectric against a recording server on loopback and checks what
 * lands in the server's directory: frame images, session JSON, analytics events and properties.
 * The server starts lazily on first access from setUp, which also points the recording.api.url
 * system property at it, and it stays up until stopServer deletes its files. The SDK and the
 * server outlive each test, so each test first snapshots the server's files and then inspects only
 * the files added since. Background recording and uploads are awaited by polling with awaitUntil,
 * which also drains the main looper so that work the SDK posts there can run.
 */
package com.smartlook.sdk.smartlook

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import a.b.a.a.storage.SessionFiles
import app.di.AppComponents
import com.alrenex.threethings.AuthenticationActivity
import com.alrenex.threethings.MainActivity
import com.alrenex.threethings.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import recording.server.RecordingServer
import stubs.ReplacementState
import java.io.File
import java.nio.file.Files

/**
 * The SDK as an app runs it: an activity (the app's MainActivity) sets it up and the replacement recording
 * server on loopback takes the uploads. Both tests share the SDK (one per process) and the server.
 */
@RunWith(RobolectricTestRunner::class)
class SmartlookTest {

    /**
     * A minimal screen with a label and an input that starts recording in onCreate, so building it
     * is enough to begin a session.
     */
    class ShownActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                addView(TextView(context).apply { text = "Three things" })
                addView(EditText(context))
            })
            Smartlook.setupAndStartRecording("test-key", 10)
        }
    }

    /**
     * Hosts a JavaScript-enabled WebView as its only content, so each frame has to query a page.
     */
    class PageActivity : Activity() {
        lateinit var page: WebView

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            page = WebView(this).apply { settings.javaScriptEnabled = true }
            setContentView(page)
            Smartlook.setupAndStartRecording("test-key", 10)
        }
    }

    @Before
    fun setUp() {
        server // started, and the recording API setting points at it
        ShadowStatFs.registerStats("/", 100_000, 50_000, 50_000) // free space to record in
    }

    @Test
    fun recordsTheShownScreenAndUploadsItsFrames() {
        // Files uploaded by earlier tests are set aside, so only this test's record is found.
        val before = serverFiles()
        val main = fromLauncher() // the app's MainActivity sets recording up in onStart
        val activity = main.get()
        awaitUntil { framesTaken() >= 2 }
        val time = SystemClock.uptimeMillis()
        // A down and an up at (40, 30) with the same timestamp make one tap, which the session
        // later lists as a single multi_touches entry.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) { // a tap
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 40f, 30f, 0))
        }

        main.pause().stop() // and stops it in onStop
        assertFalse(Smartlook.core.isRecording())
        awaitUntil { uploadedRecord(before) != null } // with all the frames its config_raw.txt names

        val record = uploadedRecord(before)!!
        assertTrue(record.list()!!.toList().containsAll(listOf("0.jpg", "config.txt")))
        val session = JSONObject(File(record, "session.txt").readText())
        val appeared = session.getJSONArray("vc_appear_events") // the shown screen alone, not the finished ones before it
        // Passing the array as the message shows every name if the check fails.
        assertEquals(appeared.toString(), setOf("MainActivity"), (0 until appeared.length()).map { appeared.getJSONObject(it).getString("name") }.toSet())
        assertEquals(1, session.getJSONArray("multi_touches").length())
        assertEquals(10, session.getInt("framerate"))
        assertFalse(AppComponents.recorder().hasActiveSequences())

        // shown again, the app goes on recording the same server session
        val uploadedBefore = serverFiles()
        // restart().resume() runs onRestart, onStart and onResume again, which starts a new
        // record.
        main.restart().resume()
        awaitUntil { framesTaken() >= 1 }
        main.pause().stop()
        awaitUntil { uploadedRecord(uploadedBefore) != null }
        // Both records sit in the same parent folder, which is how the server groups one session.
        assertEquals(record.parentFile, uploadedRecord(uploadedBefore)!!.parentFile)
    }

    @Test
    fun sameScreenRestartUploadsTheFramesTakenSoFar() {
        val before = serverFiles()
        val shown = Robolectric.buildActivity(ShownActivity::class.java).setup()
        awaitUntil { framesTaken() >= 2 }
        // The index is read while that record is still capturing, so the upload of exactly that
        // record can be awaited.
        val record = AppComponents.sessionHandler().sessionIndex.toString()
        Thread.sleep(1_000) // past the shortest batch
        AppComponents.recorder().startNewRecordingAsync(false) // the same screen, no new batch forced

        // The restart on the same screen must still upload the frames gathered so far under the
        // earlier index.
        awaitUntil { uploadedRecord(before, record) != null }
        shown.pause().stop()
        Smartlook.stopRecording()
    }

    /** The app as its launcher starts it, signed out: the sign-in screen, the sign-in picker, then MainActivity. */
    private fun fromLauncher(): ActivityController<MainActivity> {
        ReplacementState.clear()
        val app = RuntimeEnvironment.getApplication()
        // Only create runs for the launched MainActivity, and the screen it starts next is read
        // from its shadow.
        val launched = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).create().get()
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, shadowOf(launched).nextStartedActivity).setup().get()
        auth.findViewById<View>(R.id.login_text_button).performClick()
        val signIn = shadowOf(auth).nextStartedActivityForResult
        // The sign-in button starts an activity for result, which the test builds from the
        // intent's class name. Its result code and intent are then handed back to the sign-in
        // screen.
        val picker = Robolectric.buildActivity(Class.forName(signIn.intent.component!!.className).asSubclass(Activity::class.java), signIn.intent).setup().get()
        shadowOf(auth).receiveResult(signIn.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Idling lets the sign-in screen act on the result and start MainActivity, which is then
        // built from that intent.
        ShadowLooper.idleMainLooper()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(auth).nextStartedActivity).setup()
    }

    @Test
    fun trackedEventsReachTheServerInAnAnalyticsUpload() {
        val before = serverFiles()
        Robolectric.buildActivity(ShownActivity::class.java).setup()
        awaitUntil { AppComponents.sessionHandler().isUploadAllowed }
        val core = Smartlook.core // the SDK core's own API

        core.sendProperties(JSONObject().put("plan", "free"), false)
        core.trackEvent("todo_added", JSONObject().put("slot", 1))
        val checkout = core.startEvent("checkout", JSONObject())!!
        core.endEvent(checkout, JSONObject().put("paid", true))
        core.cancelEvent(core.startEvent("share", JSONObject())!!, "closed")
        core.identify("user-7", JSONObject().put("name", "Ann"))
        Smartlook.stopRecording()
        awaitUntil { (serverFiles() - before).any { it.path.contains("/analytics/") } }

        val events = analyticsEvents(before)
        val added = events.getValue("todo_added").getJSONObject("props")
        // Event props come back as strings, and the session property plan is merged into the props
        // of each event.
        assertEquals("1", added.getString("slot"))
        assertEquals("free", added.getString("plan"))
        assertEquals("true", events.getValue("checkout").getJSONObject("props").getString("paid"))
        // The timed event carries the duration from startEvent to endEvent, which is never
        // negative.
        assertTrue(events.getValue("checkout").getLong("duration") >= 0)
        // The cancel reason is stored as the event's value.
        assertEquals("closed", events.getValue("share").getString("value"))
        val props = (serverFiles() - before).filter { it.parentFile!!.name == "props" }.map { JSONObject(it.readText()) }
        // identify is uploaded as its own file in a props folder, carrying the uid.
        assertTrue(props.toString(), props.any { it.getString("uid") == "user-7" })
    }

    @Test
    fun flushSessionUploadsTrackedEventsAndKeepsTheProperties() {
        val before = serverFiles()
        Robolectric.buildActivity(ShownActivity::class.java).setup()
        awaitUntil { AppComponents.sessionHandler().isUploadAllowed }
        val core = Smartlook.core

        core.sendProperties(JSONObject().put("plan", "team"), false)
        core.trackEvent("flushed", JSONObject())
        core.flushSession()
        // flushSession uploads the events tracked so far while recording goes on, so a later event
        // still reaches a later upload.
        awaitUntil { "flushed" in analyticsEvents(before) } // while recording goes on
        core.trackEvent("after_flush", JSONObject())
        Smartlook.stopRecording()
        awaitUntil { "after_flush" in analyticsEvents(before) }
        // The property sent before the flush still applies to events tracked after it.
        assertEquals("team", analyticsEvents(before).getValue("after_flush").getJSONObject("props").getString("plan"))
    }

    @Test
    fun aFingerPutBackDownDuringATapIsRecordedWhereItLanded() {
        val activity = Robolectric.buildActivity(ShownActivity::class.java).setup().get()
        // Builds a MotionEvent with one pointer per (id, coordinate) pair, with x and y both set
        // to the coordinate, so a finger's position is a single number.
        fun touch(action: Int, vararg fingers: Pair<Int, Float>) = activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(
            0, 0, action, fingers.size, fingers.map { MotionEvent.PointerProperties().apply { id = it.first } }.toTypedArray(),
            fingers.map { MotionEvent.PointerCoords().apply { x = it.second; y = it.second } }.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0))
        // Shifting 1 into the pointer-index bits makes the action apply to pointer index 1.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT

        touch(MotionEvent.ACTION_DOWN, 0 to 10f)
        touch(MotionEvent.ACTION_POINTER_DOWN or second, 0 to 10f, 1 to 50f)
        touch(MotionEvent.ACTION_POINTER_UP, 0 to 10f, 1 to 50f) // the first finger lifts
        touch(MotionEvent.ACTION_POINTER_DOWN, 0 to 80f, 1 to 50f) // and lands again, as pointer 0
        touch(MotionEvent.ACTION_POINTER_UP, 0 to 80f, 1 to 50f)
        touch(MotionEvent.ACTION_UP, 1 to 50f)

        val tap = AppComponents.sessionHandler().currentSession.multitouches.last().touches.associate { it.id to it.x }
        // The last tap keeps each finger id with its final x: pointer 0 at 80, where it landed
        // again, not at its first 10.
        assertEquals(mapOf(0 to 80, 1 to 50), tap)
        Smartlook.stopRecording()
    }

    @Test
    fun aPageWhoseMaskingScriptFailsIsStillCaptured() {
        val shown = Robolectric.buildActivity(PageActivity::class.java).setup()
        val page = shadowOf(shown.get().page)
        awaitUntil { page.lastEvaluatedJavascriptCallback != null } // a frame asks the page for the elements to mask
        val frames = framesTaken()
        page.lastEvaluatedJavascriptCallback.onReceiveValue("null") // an older WebView's answer when the script fails
        // A new frame after the null answer shows that capture went on.
        awaitUntil { framesTaken() > frames }
        shown.pause().stop()
        Smartlook.stopRecording()
    }

    /** Analytics events uploaded since [before], by name. */
    private fun analyticsEvents(before: Set<File>): Map<String, JSONObject> = (serverFiles() - before).filter { it.path.contains("/analytics/") }
        .flatMap { JSONObject(it.readText()).getJSONArray("events").let { a -> (0 until a.length()).map(a::getJSONObject) } }
        .associateBy { it.getString("name") }

    /** Frames of the record being captured. */
    private fun framesTaken(): Int {
        val session = AppComponents.sessionHandler()
        val folder = SessionFiles.getVideoImagesFile(false, false, session.getSessionName(), session.sessionIndex.toString())
        // Counts the .jpg files in the current record's image folder; list returns null for a
        // missing folder, which counts as 0.
        return folder.list()?.count { it.endsWith(".jpg") } ?: 0
    }

    /** A record uploaded since [before] (the one of that index, if given) once its session.txt and frames, as its config_raw.txt names them, are all there. */
    private fun uploadedRecord(before: Set<File>, index: String? = null): File? = (serverFiles() - before).map { it.parentFile!! }.toSet().firstOrNull { record ->
        (index == null || record.name == index) && File(record, "session.txt").exists() && runCatching { JSONArray(File(record, "config_raw.txt").readText()) }.getOrNull()
            ?.let { frames -> frames.length() > 0 && (0 until frames.length()).all { File(record, frames.getJSONObject(it).getString("fileName")).exists() } } == true
    }

    /**
     * Every regular file under the server's directory, found recursively; tests compare two
     * snapshots of this set.
     */
    private fun serverFiles(): Set<File> = server.dir().walk().filter { it.isFile }.toSet()

    /** Runs the main looper's tasks until the condition holds; background work gets 20 s. */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            // Each pass idles the main looper before testing the condition. After 20 s, check
            // throws IllegalStateException with the timeout message.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    companion object {
        /**
         * Lazy, so the server starts once on first use. Because setUp touches it before any
         * activity sets up recording, the API URL property is always set before it is needed.
         */
        private val server by lazy {
            RecordingServer(0, Files.createTempDirectory("recording-server").toFile()).start().also {
                System.setProperty("recording.api.url", it.url())
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            // Runs once after all tests; deleting the temp directory removes every uploaded file.
            server.stop()
            server.dir().deleteRecursively()
        }
    }
}
