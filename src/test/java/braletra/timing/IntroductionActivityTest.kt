/*
 * Builds the introduction screen and checks that its text holds the expected figure with no raw
 * <p> markup left in it. It then checks that pressing OK makes the activity finish.
 */
package braletra.timing

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntroductionActivityTest {
    @Test
    fun showsIntroTextAndOkCloses() {
        val activity = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.introText)!!.text.toString()
        assertTrue(text, text.contains("859") && !text.contains("<p>"))
        activity.findViewById<android.view.View>(R.id.OkayButton)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
