/*
 * Exercises the licence screen: first its label, worked out from the expiration extra, then a
 * sign-in round trip through Firebase Auth and the sign-in screen. start builds the activity with
 * that extra. signOut runs after each test, so the next test starts signed out. The sign-in test
 * feeds the sign-in screen's result back by hand. It then polls the main looper until the screen
 * opens a web page, because that waits on a background token exchange.
 */
package braletra.timing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.firebase.ui.auth.SignInActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicenseActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L

    private fun start(expiration: Long): LicenseActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LicenseActivity::class.java)
            .putExtra("License.Expiration", expiration)
        return Robolectric.buildActivity(LicenseActivity::class.java, intent).setup().get()
    }

    @After
    fun signOut() {
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun showsDaysLeftOrOverdueFromTheExpiration() {
        // The extra hour keeps each value off an exact day boundary. So three days plus an hour
        // reads as 3 days left, and minus two days and an hour reads as 2 days overdue.
        assertEquals("3 days left", start(System.currentTimeMillis() + 3 * day + 3_600_000).binding.label.text.toString())
        assertEquals("2 days overdue", start(System.currentTimeMillis() - 2 * day - 3_600_000).binding.label.text.toString())
    }

    @Test
    fun signInOpensTheWebAccountAndSignOutEndsIt() {
        // FirebaseAuth needs a default FirebaseApp before getInstance gives it a user session.
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext())
        val screen = start(System.currentTimeMillis() + 30 * day)
        screen.binding.firstButton.performClick()
        // the sign-in screen (FirebaseUI stand-in) signs the user in and returns
        val request = shadowOf(screen).nextStartedActivityForResult
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, request.intent).setup().get()
        // The form's first child is the email field, and its second child is the control that
        // submits it.
        val form = signIn.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("coach@team.org")
        form.getChildAt(1).performClick()
        // The result is handed to the licence screen by hand, because the two activities are built
        // separately.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        // the web account opens once the token exchange, a background task, is done (the sign-in
        // screen's intent, still listed, is not it)
        var web: Intent? = null
        val end = System.currentTimeMillis() + 10000
        // Polls for up to ten seconds, 20 ms apart, skipping started intents until one carries
        // ACTION_VIEW.
        while (web?.action != Intent.ACTION_VIEW && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            web = shadowOf(screen).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(Intent.ACTION_VIEW, web!!.action)
        // Only the part before the query string is compared.
        assertEquals("https://accounts.example/token_redirect.html", web.data!!.toString().substringBefore('?'))
        assertEquals("Signed in - coach@team.org", screen.binding.firstButton.text.toString())
        screen.binding.secondButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("Not signed in", screen.binding.firstButton.text.toString())
    }
}
