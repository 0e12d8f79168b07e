package braletra.timing

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.location.GnssClock
import android.location.GnssMeasurementsEvent
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import hub.HubStandIn
import java.io.DataOutputStream
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class ScreensStartTest {
    @Test
    fun firmwareUpdateStartsWithInjectedHubMessagingAndListsNoLanes() {
        val activity = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().get()
        assertNotNull(activity.customHubMessaging)
        assertEquals(1, activity.binding.lapTable.childCount)
    }

    @Test
    fun buttonAssignStartsWithInjectedHubMessaging() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ButtonAssignActivity::class.java).putExtra("numLanes", 4)
        val activity = Robolectric.buildActivity(ButtonAssignActivity::class.java, intent).setup().get()
        assertNotNull(activity.mCustomHubMessaging)
    }

    @Test
    fun scoreboardListStarts() {
        Robolectric.buildActivity(ScoreboardListActivity::class.java).setup().get()
    }

    @Test
    fun calibrationResumedKeepsGettingHubSamplesAndLogsTheDriftOfTheGnssClock() {
        System.setProperty("timing.broadcast", "127.0.0.1")
        System.setProperty("timing.subnet", "127.0.0.")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val service = Robolectric.buildService(TimingService::class.java).create().get()
        val component = ComponentName(app, TimingService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(app, TimingService::class.java)))
        val controller = Robolectric.buildActivity(CalibrateControllerActivity::class.java).setup()
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(app).boundServiceConnections.size)

        // the hub sends a window of events; the screen's listener sees each before this one does
        val seen = AtomicInteger()
        service.hubMessaging.addListener(object : CustomHubMessaging.TimingCallback {
            override fun onTimingEvent(eventTimeNano: Long) { seen.incrementAndGet() }
        })
        waitFor { service.broadcastAdvertiser.port() != 0 }
        Socket("127.0.0.1", service.broadcastAdvertiser.port()).use { socket ->
            val out = DataOutputStream(socket.getOutputStream())
            HubStandIn.writeSelector(out, CustomHubMessaging.SERVICE_NAME, "12:34:56:78:9A:BC")
            repeat(128) { HubStandIn.send(out, 1, 1, 0L) }
            waitFor { seen.get() == 128 }

            // GNSS time runs 10 ppm fast against the elapsed clock, one reading a second
            val locations = shadowOf(app.getSystemService(LocationManager::class.java))
            for (i in 1L..130L) {
                val clock = GnssClock().apply { elapsedRealtimeNanos = i * 1_000_000_000L; timeNanos = i * 1_000_010_000L }
                locations.simulateGnssMeasurementsEvent(GnssMeasurementsEvent.Builder().setClock(clock).build())
            }
            val lines = { ShadowLog.getLogsForTag("Timing").map { it.msg }.filter { it.startsWith("Time GPS") } }
            waitFor { lines().size == 130 }
            val ppm = lines().last().substringAfter("ppmAvg = ").trim().toDouble()
            assertTrue("drift $ppm", ppm > 9.9 && ppm < 10.1)
            // paused, the screen takes no more readings
            controller.pause()
            locations.simulateGnssMeasurementsEvent(GnssMeasurementsEvent.Builder().setClock(GnssClock()).build())
            Thread.sleep(300)
            assertEquals(130, lines().size)
        }
        assertEquals(0, shadowOf(app).boundServiceConnections.size)
        service.onDestroy()
    }

    private fun waitFor(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!test() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(test())
    }
}
