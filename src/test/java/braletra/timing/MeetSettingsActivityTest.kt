/*
 * Checks what MeetSettingsActivity hands back and shows, under Robolectric. Each test builds the
 * activity from an intent whose extras carry the meet's settings. It then acts through the
 * activity's binding, a dialog or returnResult, and reads the result code, the result intent or
 * the view texts through the activity's shadow.
 */
package braletra.timing

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.FirebaseApp
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MeetSettingsActivityTest {
    @Test
    fun psychSheetOffClearsHeatSheetInTheReturnedMeet() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MeetSettingsActivity::class.java)
            .putExtra("enableHeatSheet", true).putExtra("enableUsePsychSheetOnly", false)
        // setup() takes the activity through create, start and resume, so its views and binding
        // exist before the test uses them.
        val activity = Robolectric.buildActivity(MeetSettingsActivity::class.java, intent).setup().get()
        activity.returnResult()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // The default passed here is true, so the check passes only if the result intent carries
        // enableHeatSheet explicitly set to false, even though the start intent had it true.
        assertEquals(false, shadow.resultIntent.getBooleanExtra("enableHeatSheet", true))
    }

    @Test
    fun cancellingTheUnpublishDialogKeepsTheMeetPublished() {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext())
        val intent = Intent(ApplicationProvider.getApplicationContext(), MeetSettingsActivity::class.java)
            .putExtra("meetPin", "123456").putExtra("publishToFirebase", true).putExtra("firebaseMeetId", "meet1")
        val activity = Robolectric.buildActivity(MeetSettingsActivity::class.java, intent).setup().get()
        val publish = activity.binding.resumeSwitch
        publish.performClick()
        // This runs the queued main-looper work so that the dialog raised by the click is the
        // latest dialog shown.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, publish.isChecked)
        activity.onBackPressed()
        // The default is false, so this passes only if the result still carries publishToFirebase
        // as true after the dialog was cancelled.
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra("publishToFirebase", false))
    }

    @Test
    fun everyControlShowsItsOwnLabelAndDoneNamesWhatItDoes() {
        val activity = Robolectric.buildActivity(MeetSettingsActivity::class.java).setup().get()
        val b = activity.binding
        val controls = listOf<TextView>(b.saveButton, b.resetButton, b.cancelButton, b.soundSwitch, b.vibrateSwitch,
            b.autoStartSwitch, b.repeatSwitch, b.alarmSwitch, b.notifySwitch, b.loopSwitch, b.silentSwitch, b.pauseSwitch,
            b.resumeSwitch, b.summaryText)
        // The two input hints are compared along with the control texts.
        val labels = controls.map { it.text.toString() } + listOf(b.nameInput.hint.toString(), b.valueInput.hint.toString())
        // The sizes match only when every label is non-blank and no two labels are equal; for
        // example, two buttons both reading "Save" would shrink the set by one.
        assertEquals(labels.size, labels.filter { it.isNotBlank() }.toSet().size)
        assertEquals("Create meet", b.cancelButton.text.toString())
    }
}
