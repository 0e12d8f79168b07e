/*
 * Builds the screen once per activity instance: onCreate puts the race and heat-list fragments in
 * place and starts observing the alert queue, then onStart makes the lane strip over the race
 * fragment. Menu items launch the other screens, and each launcher's callback hands the returned
 * result to the view model. A result of 128 from settings recreates the activity, which builds a
 * new lane strip. The view model's isForeground follows onStart and onStop.
 */
package braletra.timing

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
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
 * Its options menu opens the other screens and applies what they return to the running app.
 */
class TimingActivity : TimingBaseActivity() {
    /**
     * A main-thread handler that other code gets through getHandler to post work onto the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    val viewModel: RaceViewModel by viewModels()
    lateinit var laneController: LaneController
    /**
     * Made with the activity, so the fragment placed in onCreate is the same one LaneController
     * later binds.
     */
    private val raceFragment = CurrentRaceFragment()

    private val meetSettingsLauncher = registerForActivityResult(StartActivityForResult()) { onMeetSettings(it) }
    // 256: settings changed; 128: also ones the main screen is built from (the lane strip)
    private val settingsLauncher = registerForActivityResult(StartActivityForResult()) {
        // Any other result code, such as a plain back press, applies nothing.
        if (it.resultCode == 128 || it.resultCode == 256) {
            viewModel.loadSettings()
            viewModel.refreshDisplay()
            if (it.resultCode == 128) recreate()
        }
    }
    private val scoreboardsLauncher = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) viewModel.refreshDisplay()
    }
    private val buttonsLauncher = registerForActivityResult(StartActivityForResult()) {
        // A confirmed button assignment makes the view model reload its paired buttons.
        if (it.resultCode == RESULT_OK) viewModel.updatePairedButtons(true)
    }

    fun getHandler(): Handler = handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timing)
        // commitNow attaches both fragments before onCreate returns rather than on a later pass of
        // the main loop.
        supportFragmentManager.beginTransaction()
            .replace(R.id.currentRaceContainer, raceFragment)
            .replace(R.id.heatListContainer, HeatListFragment())
            .commitNow()
        viewModel.alertQueue.observe(this) { show(it) }
    }

    // The lane strip binds the race fragment's view, which the fragment makes when the activity starts.
    override fun onStart() {
        super.onStart()
        // Only the first onStart of this instance builds the lane strip and pushes the current
        // race; returning from another screen keeps both.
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
        // Items of any other type are ignored; an AlertMessage button with empty text is left off
        // the dialog.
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

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The extras copy the program and settings as they are now; meetHashCode comes back in the
        // result and is passed to updateMeetSettings, and isNewMeet is true while the program has
        // no heats.
        val program = viewModel.mProgram
        val settings = viewModel.settings.value
        when (item.itemId) {
            R.id.menuMeetSettings -> meetSettingsLauncher.launch(Intent(this, MeetSettingsActivity::class.java)
                .putExtra("meetHashCode", program.hashCode())
                .putExtra("firebaseMeetId", program.meetId)
                .putExtra("meetName", program.displayName)
                .putExtra("meetPin", program.encryptionKey)
                .putExtra("isNewMeet", program.heats.isEmpty())
                .putExtra("enableHeatSheet", program.isHeatSheetEnabled)
                .putExtra("enableScoreboard", program.isScoreboardEnabled)
                .putExtra("enableUsePsychSheetOnly", program.isPsychSheetEnabled)
                .putExtra("enableResults", program.isResultsEnabled)
                .putExtra("publishToFirebase", program.isPublishToFirebase)
                // the buttons per lane the settings allow, and those this meet uses
                .putExtra("numButtonsAvailable", settings.numButtons)
                .putExtra("padsAvailable", settings.padsSetting != PadMode.padsNone)
                .putExtra("numButtonsInUse", program.finishButtonCount))
            R.id.menuSettings -> settingsLauncher.launch(Intent(this, SettingsActivity::class.java))
            R.id.menuScoreboards -> scoreboardsLauncher.launch(Intent(this, ScoreboardListActivity::class.java))
            // The buttons screen is warned about mixing buttons while the repository reports a
            // connection.
            R.id.menuButtons -> buttonsLauncher.launch(Intent(this, ButtonAssignActivity::class.java)
                .putExtra("numLanes", program.numLanes)
                .putExtra("warn_mixing_buttons", viewModel.repository.isConnected()))
            R.id.menuHubConnect -> startActivity(Intent(this, HubConnectActivity::class.java)
                .putExtra("hasHubConnectedAtLeastOnceThisSession", viewModel.hubStatusReceived))
            R.id.menuLicense -> startActivity(LicenseActivity.intent(this, viewModel.license.value))
            R.id.menuIntroduction -> startActivity(Intent(this, IntroductionActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item returns true, so the menu event stops here.
        return true
    }

    // Wipe starts a new meet; otherwise the edits go to the running meet.
    private fun onMeetSettings(result: ActivityResult) {
        val data = result.data
        // A cancelled screen or one that returns no data changes nothing.
        if (result.resultCode != RESULT_OK || data == null) return
        if (data.getBooleanExtra("WIPE_MEET", false)) {
            viewModel.newMeet()
        } else {
            // Missing extras fall back to 0, null or false, and the button count to the one the
            // program uses now.
            viewModel.updateMeetSettings(data.getIntExtra("meetHashCode", 0), data.getStringExtra("meetName"),
                data.getStringExtra("meetPin"), data.getBooleanExtra("enableScoreboard", false),
                data.getBooleanExtra("enableHeatSheet", false), data.getBooleanExtra("enableUsePsychSheetOnly", false),
                data.getBooleanExtra("enableResults", false), data.getBooleanExtra("publishToFirebase", false),
                data.getIntExtra("numButtonsInUse", viewModel.mProgram.finishButtonCount))
        }
    }

    // Shows the meet's current race again, after a lane was changed in place.
    fun refreshState() {
        viewModel.currentRace.value = viewModel.mMeet.currentRace
    }

    companion object {
        /**
         * Each call builds a new formatter, giving for example 14:05:09, since one
         * SimpleDateFormat can't be shared across threads; Locale.US keeps the digits ASCII.
         */
        @JvmStatic
        fun timeFormat(): DateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
    }
}
