package braletra.timing

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import messages.AlertMessage
import messages.ChoiceMessage
import messages.ContextAction
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The main screen: the lane strip (LaneController), the current race and the heat list. It shows
 * what the view model queues for the user: alerts, two-answer questions and work that needs it.
 */
class TimingActivity : TimingBaseActivity() {
    private val handler = Handler(Looper.getMainLooper())
    val viewModel: RaceViewModel by viewModels()
    lateinit var laneController: LaneController
    private val raceFragment = CurrentRaceFragment()

    fun getHandler(): Handler = handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timing)
        supportFragmentManager.beginTransaction()
            .replace(R.id.currentRaceContainer, raceFragment)
            .replace(R.id.heatListContainer, HeatListFragment())
            .commitNow()
        viewModel.alertQueue.observe(this) { show(it) }
    }

    // The lane strip binds the race fragment's view, which the fragment makes when the activity starts.
    override fun onStart() {
        super.onStart()
        if (!::laneController.isInitialized) {
            laneController = LaneController(this, viewModel, raceFragment)
            refreshState()
        }
        viewModel.isForeground = true
    }

    override fun onStop() {
        viewModel.isForeground = false
        super.onStop()
    }

    private fun show(item: Any?) {
        when (item) {
            is ContextAction -> item.run(this)
            is AlertMessage -> AlertDialog.Builder(this).setTitle(item.title).setMessage(item.message).apply {
                if (item.positiveText.isNotEmpty()) setPositiveButton(item.positiveText) { _, _ -> item.onPositive() }
                if (item.negativeText.isNotEmpty()) setNegativeButton(item.negativeText) { _, _ -> item.onNegative() }
            }.show()
            is ChoiceMessage -> AlertDialog.Builder(this).setTitle(item.title).setMessage(item.message)
                .setNegativeButton(item.rejectText) { _, _ -> item.onReject() }
                .setPositiveButton(item.acceptText) { _, _ -> item.onAccept() }
                .show()
        }
    }

    // Shows the meet's current race again, after a lane was changed in place.
    fun refreshState() {
        viewModel.currentRace.value = viewModel.mMeet.currentRace
    }

    companion object {
        @JvmStatic
        fun timeFormat(): DateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
    }
}
