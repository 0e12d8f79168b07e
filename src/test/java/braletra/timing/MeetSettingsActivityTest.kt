package braletra.timing

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeetSettingsActivityTest {
    @Test
    fun backReturnsTheEditedMeetAndPsychSheetOffClearsHeatSheet() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MeetSettingsActivity::class.java)
            .putExtra("meetName", "Dual").putExtra("meetPin", "123456")
            .putExtra("numButtonsAvailable", 3).putExtra("numButtonsInUse", 2)
            .putExtra("enableHeatSheet", true).putExtra("enableUsePsychSheetOnly", false)
            .putExtra("combineRelays", true)
        val activity = Robolectric.buildActivity(MeetSettingsActivity::class.java, intent).setup().get()
        activity.returnResult()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val result = shadow.resultIntent
        assertEquals("Dual", result.getStringExtra("meetName"))
        assertEquals("123456", result.getStringExtra("meetPin"))
        assertEquals(2, result.getIntExtra("numButtonsInUse", -1))
        assertEquals(true, result.getBooleanExtra("combineRelays", false))
        assertEquals(false, result.getBooleanExtra("enableHeatSheet", true))
    }
}
