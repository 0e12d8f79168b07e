package app.binding

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.res.ScoreboardSettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScoreboardItemEditBindingTest {
    @Test
    fun formShowsViewModelFollowsItAndWritesEditsBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = ScoreboardItemEditBinding.inflate(activity.layoutInflater, null, false)
        val viewModel = ScoreboardSettingsViewModel(activity.application)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = activity
        binding.executePendingBindings()
        assertEquals("3", binding.widthInput.text.toString())

        viewModel.laneDelay.value = "5"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("5", binding.widthInput.text.toString())

        binding.nameInput.setText("1,2,3")
        assertEquals("1,2,3", viewModel.channelMappings.value)
    }
}
