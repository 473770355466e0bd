package com.smartlook.sdk.smartlook

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import a.b.a.a.storage.SessionFiles
import app.di.AppComponents
import com.alrenex.threethings.SignedInStart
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import recording.server.RecordingServer
import java.io.File
import java.nio.file.Files

/**
 * The SDK as an app runs it: an activity (the app's MainActivity for S1) sets it up and the replacement recording
 * server on loopback takes the uploads. Both tests share the SDK (one per process) and the server.
 */
@RunWith(RobolectricTestRunner::class)
class SmartlookTest {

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

    @Before
    fun setUp() {
        server // started, and the recording API setting points at it
        ShadowStatFs.registerStats("/", 100_000, 50_000, 50_000) // free space to record in
    }

    @Test
    fun recordsTheShownScreenAndUploadsItsFrames() {
        val before = serverFiles()
        val main = SignedInStart.main() // the app's MainActivity sets recording up in onStart
        val activity = main.get()
        awaitUntil { framesTaken() >= 2 }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) { // a tap
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 40f, 30f, 0))
        }

        main.pause().stop() // and stops it in onStop
        assertFalse(Smartlook.isRecording())
        awaitUntil { (serverFiles() - before).any { it.name == "session.txt" } }

        val record = (serverFiles() - before).first { it.name == "session.txt" }.parentFile!!
        val uploaded = record.list()!!.toSet()
        assertTrue(uploaded.toString(), uploaded.containsAll(listOf("0.jpg", "config.txt", "config_raw.txt")))
        val frames = JSONArray(File(record, "config_raw.txt").readText())
        assertTrue((0 until frames.length()).all { frames.getJSONObject(it).getString("fileName") in uploaded })
        val session = JSONObject(File(record, "session.txt").readText())
        assertEquals("MainActivity", session.getJSONArray("vc_appear_events").getJSONObject(0).getString("name"))
        assertEquals(1, session.getJSONArray("multi_touches").length())
        assertEquals(10, session.getInt("framerate"))
        assertFalse(AppComponents.recorder().hasActiveSequences())
    }

    @Test
    fun trackedEventsReachTheServerInAnAnalyticsUpload() {
        val before = serverFiles()
        Robolectric.buildActivity(ShownActivity::class.java).setup()
        awaitUntil { AppComponents.sessionHandler().isUploadAllowed }

        Smartlook.sendProperties(JSONObject().put("plan", "free"), false)
        Smartlook.trackEvent("todo_added", JSONObject().put("slot", 1))
        val checkout = Smartlook.startEvent("checkout", JSONObject())!!
        Smartlook.endEvent(checkout, JSONObject().put("paid", true))
        Smartlook.cancelEvent(Smartlook.startEvent("share", JSONObject())!!, "closed")
        Smartlook.identify("user-7", JSONObject().put("name", "Ann"))
        Smartlook.stopRecording()
        awaitUntil { (serverFiles() - before).any { it.path.contains("/analytics/") } }

        val events = (serverFiles() - before).filter { it.path.contains("/analytics/") }
            .flatMap { JSONObject(it.readText()).getJSONArray("events").let { a -> (0 until a.length()).map(a::getJSONObject) } }
            .associateBy { it.getString("name") }
        val added = events.getValue("todo_added").getJSONObject("props")
        assertEquals("1", added.getString("slot"))
        assertEquals("free", added.getString("plan"))
        assertEquals("true", events.getValue("checkout").getJSONObject("props").getString("paid"))
        assertTrue(events.getValue("checkout").getLong("duration") >= 0)
        assertEquals("closed", events.getValue("share").getString("value"))
        val props = (serverFiles() - before).filter { it.parentFile!!.name == "props" }.map { JSONObject(it.readText()) }
        assertTrue(props.toString(), props.any { it.getString("uid") == "user-7" })
    }

    /** Frames of the record being captured. */
    private fun framesTaken(): Int {
        val session = AppComponents.sessionHandler()
        val folder = SessionFiles.getVideoImagesFile(false, false, session.getSessionName(), session.sessionIndex.toString())
        return folder.list()?.count { it.endsWith(".jpg") } ?: 0
    }

    private fun serverFiles(): Set<File> = server.dir().walk().filter { it.isFile }.toSet()

    /** Runs the main looper's tasks until the condition holds; background work gets 20 s. */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    companion object {
        private val server by lazy {
            RecordingServer(0, Files.createTempDirectory("recording-server").toFile()).start().also {
                System.setProperty("recording.api.url", it.url())
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            server.dir().deleteRecursively()
        }
    }
}
