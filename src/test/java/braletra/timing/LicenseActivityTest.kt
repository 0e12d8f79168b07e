package braletra.timing

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenseActivityTest {
    private fun start(expiration: Long): LicenseActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LicenseActivity::class.java)
            .putExtra("License.Expiration", expiration)
        return Robolectric.buildActivity(LicenseActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsDaysLeftOrOverdueFromTheExpiration() {
        val day = 86_400_000L
        assertEquals("3 days left", start(System.currentTimeMillis() + 3 * day + 3_600_000).binding.label.text.toString())
        assertEquals("2 days overdue", start(System.currentTimeMillis() - 2 * day - 3_600_000).binding.label.text.toString())
    }
}
