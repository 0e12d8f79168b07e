/*
 * Hosts a SettingsFragment in a bare Robolectric activity and checks two things. First, preference
 * commits set the activity's result code to the level of the largest change seen so far. Second,
 * the pad options show or hide by the pads_setting value once updateDependentPreferences runs.
 */
package braletra.timing

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private fun host(): Pair<AppCompatActivity, SettingsFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        // commitNow attaches the fragment at once, so its preferences exist before any test reads
        // them through findPreference.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    // a minor change reports 256, a change that needs the main screen rebuilt 128, which a later minor one keeps
    @Test
    fun changesReportTheLevelOfTheirBiggestChange() {
        val (activity, _) = host()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        prefs.edit().putBoolean("pads_use_backup_if_late", true).commit()
        // The shadow reads back the code last passed to setResult, here the one set for the minor
        // pad change.
        assertEquals(256, shadowOf(activity).resultCode)
        prefs.edit().putBoolean("lane_order", true).commit()
        // 128 replaces 256 even though it is the smaller number, because the rebuild change ranks
        // as the bigger one.
        assertEquals(128, shadowOf(activity).resultCode)
        prefs.edit().putString("mm_system", "splash_meet_manager").commit()
        assertEquals(128, shadowOf(activity).resultCode)
    }

    @Test
    fun padOptionsFollowThePadsSetting() {
        val (_, fragment) = host()
        assertFalse(fragment.findPreference<androidx.preference.Preference>("pads_start_25_far")!!.isVisible)
        assertFalse(fragment.findPreference<androidx.preference.Preference>("calibrate_controller")!!.isVisible)
        // Setting the value in code does not fire the preference's change listener, so the test
        // calls updateDependentPreferences itself.
        fragment.findPreference<androidx.preference.ListPreference>("pads_setting")!!.value = "1"
        fragment.updateDependentPreferences()
        assertTrue(fragment.findPreference<androidx.preference.Preference>("pads_start_25_far")!!.isVisible)
        // Value "1" shows pads_start_25_far but leaves button_splits2 hidden, so pad options are
        // not all shown together.
        assertFalse(fragment.findPreference<androidx.preference.Preference>("button_splits2")!!.isVisible)
    }
}
