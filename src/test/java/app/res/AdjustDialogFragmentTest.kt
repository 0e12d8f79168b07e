package app.res

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdjustDialogFragmentTest {
    @Test
    fun showsAdjustDialogWithComposedGrid() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AdjustDialogFragment()
        fragment.show(activity.supportFragmentManager, "adjust")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = fragment.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("ADJUST", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        val composeView = findComposeView(dialog.window!!.decorView)!!
        assertTrue(composeView.hasComposition)
        // the grid is laid out 168 dp high
        assertEquals((168 * activity.resources.displayMetrics.density).toInt(), composeView.height)
    }

    private fun findComposeView(view: android.view.View): ComposeView? = when (view) {
        is ComposeView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findComposeView(view.getChildAt(it)) }
        else -> null
    }
}
