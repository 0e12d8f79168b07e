package braletra.timing

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
    fun calibrateControllerBindsTheServiceAndUnbindsOnPause() {
        System.setProperty("timing.broadcast", "127.0.0.1")
        System.setProperty("timing.subnet", "127.0.0.")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val service = Robolectric.buildService(TimingService::class.java).create().get()
        val component = ComponentName(app, TimingService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(app, TimingService::class.java)))
        val controller = Robolectric.buildActivity(CalibrateControllerActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        controller.pause()
        assertEquals(0, shadowOf(app).boundServiceConnections.size)
        service.onDestroy()
    }
}
