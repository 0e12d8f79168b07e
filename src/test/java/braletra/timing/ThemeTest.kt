package braletra.timing

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    @Test
    fun appCompatActivityStartsWithAppThemeAndInflatesLibraryWidgets() {
        val activity = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        assertEquals(R.style.Theme_Timing, activity.themeResId)
        assertNotNull(activity.supportActionBar)
        val root = LinearLayout(activity)
        root.addView(MaterialButton(activity))
        root.addView(FloatingActionButton(activity))
        root.addView(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) })
        activity.setContentView(root)
        assertEquals(3, root.childCount)
        // the app theme's view inflater turns a layout's <Button> into a MaterialButton
        val row = activity.layoutInflater.inflate(R.layout.config_item, root, false)
        assertTrue(row.findViewWithTag<View>("binding_2") is MaterialButton)
    }
}
