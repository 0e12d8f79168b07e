/*
 * Drives the controller calibration screen through a running service: a connected hub sends timing
 * events, and simulated GNSS clock readings each add one "Time GPS" line under the app's log tag.
 * The test reads the average drift from the last of those lines. It then checks that a paused
 * screen takes no further readings and that closing the hub socket leaves no service bound.
 */
package braletra.timing

import android.Manifest
import android.location.GnssClock
import android.location.GnssMeasurementsEvent
import android.location.LocationManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.atomic.AtomicInteger

/** Controller calibration (CalibrateControllerActivity) against the running service's hub link and the GNSS clock. */
@RunWith(RobolectricTestRunner::class)
class CalibrateControllerTest {
    @Test
    fun calibrationResumedKeepsGettingHubSamplesAndLogsTheDriftOfTheGnssClock() {
        val run = RunningApp()
        val app = run.app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val service = run.startService().service
        val controller = Robolectric.buildActivity(CalibrateControllerActivity::class.java).setup()
        // One pause and resume must still leave exactly one bound service connection, checked
        // after the main looper has run its queued work.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(app).boundServiceConnections.size)

        // the hub sends a window of events; the screen's listener sees each before this one does
        val seen = AtomicInteger()
        service.hubMessaging.addListener(object : CustomHubMessaging.TimingCallback {
            override fun onTimingEvent(eventTimeNano: Long) { seen.incrementAndGet() }
        })
        val hub = run.connectHub()
        repeat(128) { hub(1, 1, 0L) }
        // Reaching 128 shows that every event of the window got to this listener before the GNSS
        // part starts.
        waitFor { seen.get() == 128 }

        // GNSS time runs 10 ppm fast against the elapsed clock, one reading a second
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        for (i in 1L..130L) {
            // Each elapsed second carries 1,000,010,000 ns of GNSS time, 10,000 ns extra, which is
            // 10 parts per million; reading i sits at i seconds.
            val clock = GnssClock().apply { elapsedRealtimeNanos = i * 1_000_000_000L; timeNanos = i * 1_000_010_000L }
            locations.simulateGnssMeasurementsEvent(GnssMeasurementsEvent.Builder().setClock(clock).build())
        }
        val lines = { ShadowLog.getLogsForTag("Timing").map { it.msg }.filter { it.startsWith("Time GPS") } }
        waitFor { lines().size == 130 }
        // The figure after "ppmAvg = " on the newest line is the running average; 130 readings at
        // a steady 10 ppm must give a value within 0.1 of 10.
        val ppm = lines().last().substringAfter("ppmAvg = ").trim().toDouble()
        assertTrue("drift $ppm", ppm > 9.9 && ppm < 10.1)
        // paused, the screen takes no more readings
        controller.pause()
        locations.simulateGnssMeasurementsEvent(GnssMeasurementsEvent.Builder().setClock(GnssClock()).build())
        // The fixed wait gives a stray reading time to be logged; the count must stay at 130.
        Thread.sleep(300)
        assertEquals(130, lines().size)
        hub.socket.close()
        assertEquals(0, shadowOf(app).boundServiceConnections.size)
        service.onDestroy()
    }
}
