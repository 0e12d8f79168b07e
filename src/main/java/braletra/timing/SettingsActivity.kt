package braletra.timing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Host of [SettingsFragment], opened from the main screen's menu; the fragment sets this
 * activity's result (128 or 256) for the main screen to apply.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created activity gets its fragment back from the fragment manager. Adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, SettingsFragment()).commit()
        }
    }
}
