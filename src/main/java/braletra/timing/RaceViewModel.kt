/*
 * Ties the timing service, the meet model and the screens together. It starts and binds
 * TimingService, after which hub and network messages reach handleMessage on the main looper
 * through MessageHandler and are dispatched by their `what` code. Button and start events go
 * through handleCompositeEvent into the Meet, which updates currentRace and the per-lane LiveData,
 * and the observers set up in observeLiveData forward those changes to the ScoreboardPublisher.
 * Alerts and dialogs leave through alertQueue as messages or ContextActions that an activity runs
 * with its own Context. elapsedTable writes the meet position to preferences so that loadLastMeet
 * can restore it, and most methods read mMeet and mProgram, which only setMeet assigns.
 */
package braletra.timing

import android.app.AlertDialog
import android.app.Application
import android.app.ForegroundServiceStartNotAllowedException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.format.Formatter
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.race.proto.RaceInfo
import com.braletra.lanecomm.ScoreboardConnection
import com.braletra.lanecomm.TimerButton

import timing.TimingEvent

import java.io.DataInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.security.InvalidParameterException
import java.util.Date
import java.util.LinkedList

import kotlin.math.floor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import messages.AlertMessage
import messages.ChoiceMessage
import messages.ContextAction
import messages.LiveEvent

import app.race.proto.LaneState
import app.race.proto.ProgramType
import app.race.proto.NavCommand
import app.race.proto.AuxPositions
import app.race.proto.TeamScoreUpdate
import app.race.proto.TeamScoresUpdates
import app.race.proto.Ping
import androidx.lifecycle.Observer
import com.braletra.lanecomm.TimingConnection
import events.insert
import kotlin.jvm.internal.FunctionAdapter
import app.race.proto.FileData
import app.race.proto.RaceEnvelope
import app.race.proto.TeamNames
import timber.log.Timber
import app.res.LicenseVerifier
import app.res.HubCredentials
import app.res.HubLicense
import app.res.ResultsParser
import app.res.NetworkAddresses
import braletra.timing.TimingController.Companion.getBoundedIntPref

class RaceViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built with viewModelScope, so the coroutines the controller starts in that scope are
     * cancelled when this view model is cleared.
     */
    val repository: TimingController = TimingController(application.applicationContext, viewModelScope)

    /**
     * Sent to the hub as its minimum version when settings.enforceMinVersion is on (0 otherwise),
     * and handed to ProgramLoader.prepare before a program file is imported.
     */
    val minVersion = 210
    /**
     * Bound to the main looper. It is given to the service through setHandler, to saveHeatAsync
     * and to ONVIF discovery, so whatever they post arrives in handleMessage on the main thread.
     */
    val eventHandler: MessageHandler = MessageHandler(this)
    private val serviceConnection = TimingServiceConnection()
    private val broadcastReceiver = ServiceBroadcastReceiver()

    /**
     * Number of ScoreboardConnection clients on the lane link. It is recounted when the service
     * binds and on each ScoreboardService broadcast.
     */
    val scoreboardClientCount = MutableLiveData<Int?>(0)
    val timingConnectActive = MutableLiveData(false)
    /**
     * Always twelve slots, whatever numLanes is. Meet.observe writes lane snapshots into these,
     * and the observers in observeLiveData read them through laneResultsData.
     */
    private val laneResults: Array<MutableLiveData<Meet.LaneSnapshot>> = Array(12) { MutableLiveData<Meet.LaneSnapshot>() }
    /**
     * Read-only views of the same twelve LiveData objects, not copies, so observers of these see
     * every value Meet posts.
     */
    val laneResultsData: Array<LiveData<Meet.LaneSnapshot>> = Array(12) { laneResults[it] }
    /**
     * Twelve lanes by five buttons, each starting from ButtonStatusMessage.create(lane, button).
     * Message 409 puts every entry back to that initial value when the hub disconnects.
     */
    private val buttonStatuses: Array<Array<NonNullMutableLiveData<ButtonStatusMessage>>> =
        Array(12) { lane -> Array(5) { button -> NonNullMutableLiveData(ButtonStatusMessage.create(lane, button)) } }
    /**
     * The list views are built once so buttonStatusList hands checkRaceFinished the same list
     * objects on every call.
     */
    private val buttonStatusLists: Array<List<NonNullMutableLiveData<ButtonStatusMessage>>> =
        Array(12) { buttonStatuses[it].toList() }
    /**
     * The start button is tracked apart from the lane grid under lane -1, button 0, the only
     * start-lane entry updateButtonStatus accepts.
     */
    val startButtonStatus = NonNullMutableLiveData(ButtonStatusMessage.create(-1, 0))
    val currentRace = MutableLiveData<Meet.Race>()
    /**
     * Set true by finishRace while the finished race is shown. The observer in observeLiveData
     * copies it into displayPaused, which holds back scoreboard updates in refreshSettings.
     */
    internal val showingResults = MutableLiveData(false)
    val finishedRace = MutableLiveData<Meet.Race?>(null)
    val statusText = MutableLiveData(application.getString(R.string.waiting_for_hub))
    val hubConnected = NonNullMutableLiveData(false)
    val hubBatteryLevel = MutableLiveData(0)
    private val hubStatus = MutableLiveData<HubStatus>()
    private val hubVersion = MutableLiveData("")
    /**
     * Zero means no race is running. handleStartMessage uses it to decide whether a new start
     * needs confirmation, and message 413 only changes the status text while it is zero.
     */
    val startTime = MutableLiveData(0L)
    val heats = MutableLiveData<List<Heat>>()
    val selectionData = MutableLiveData<Any>()
    /** The hub's verified licence (null: none or refused), what the subscription gate and the licence screen show. */
    val license = MutableLiveData<HubLicense?>()
    /**
     * Read once from preferences here and rebuilt by loadSettings. Meet, ScoreboardPublisher and
     * MeetProgram receive this LiveData or its current value.
     */
    val settings = NonNullMutableLiveData(TimingSettings(repository.preferences))
    val lastEvent = MutableLiveData<TimingEvent>()
    private val progressData = MutableLiveData<Any>()
    /**
     * Starts with no lane connection, so sends have nowhere to go until onServiceConnected
     * replaces it with a publisher on the service's laneComm.
     */
    var display: ScoreboardPublisher = ScoreboardPublisher(null, settings)
    internal var lastHubId = ""
    /**
     * Single-shot events for the screen. onHubError posts the integer 1 here.
     */
    val messageQueue = LiveEvent<Any>()
    /**
     * Carries AlertMessage, ChoiceMessage and ContextAction objects. The observer decides how to
     * show each, and ContextActions run with the observer's Context.
     */
    val alertQueue = LiveEvent<Any>()
    /**
     * The last snapshot sent to the scoreboard for each lane. refreshSettings and the lane
     * observers compare against it so an unchanged lane is not sent twice.
     */
    private val laneSelections = arrayOfNulls<Meet.LaneSnapshot>(12)
    /**
     * Assigned in init after the background coroutine is launched. That coroutine first waits 500
     * ms, and all uses of this field are in event handling.
     */
    private val analytics: FirebaseAnalytics

    /**
     * Both lateinit fields are set only by setMeet. During init this happens through loadSettings
     * and setNumLanes, before observers are registered.
     */
    lateinit var mProgram: MeetProgram
    lateinit var mMeet: Meet
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected. The weak reference
     * does not keep the service alive, so every use goes through get() and tolerates null.
     */
    var serviceReference: WeakReference<TimingService>? = null
    var liveResults: LiveResults? = null
    var isForeground = false
    var isEditing = false
    /**
     * Loaded from preferences in loadLastMeet and written back the first time message 410 delivers
     * a hub status.
     */
    var hasHubConnectedAtLeastOnce = false
        private set
    var hubStatusReceived = false
        private set
    var clientUpdateWarned = false
    var clientConnectCount = 0

    /**
     * Start time of the last race that was finished or declared a false start. handleStartMessage
     * drops a start with exactly this time, and restoreLastState uses it to tell a finished race
     * from an interrupted one.
     */
    private var lastFinishedStart = 0L
    /**
     * Set only when Android 12 or later refuses the foreground start. retryStartService checks it
     * so the service start can be tried again later.
     */
    private var foregroundServiceBlocked = false
    private var padsWarningShown = false
    private var lastRaceHeat: Event? = null
    private var lastHeat: Heat? = null
    /**
     * Mirrors showingResults. While it is true, refreshSettings records changes in laneSelections
     * and lastHeat but does not send them unless the call is forced.
     */
    private var displayPaused = false
    /**
     * The two start-button connection flags come from message 413 with arg1 -1, where arg2 0 or 1
     * picks the flag. getHubStatusText reads them to choose the status line.
     */
    private var buttonOneDown = false
    private var buttonTwoDown = false
    /**
     * Counts hub disconnects (message 409) during this view model's life and is reported with
     * every button status upload.
     */
    private var disconnectCount = 0
    private var firmwareDialogShown = false
    private var temperatureAlertShown = false
    private var lowVoltageAlertShown = false
    /**
     * Base time for the elapsed times in the debug log. It is reset at every start event, and the
     * first event is used as base if no start has been seen.
     */
    private var firstEventTime = 0L
    /**
     * Keeps setDiscovery from starting a discovery that is already running, or stopping one that
     * is not.
     */
    private var discoveryActive = false
    private var discoveryListener: ServiceDiscoveryListener? = null
    /**
     * batteryAlertShown keeps a second battery alert from stacking on an open one.
     * batteryAlertSuppressed, set by "don't remind again", silences only the 10 to 19 percent
     * band.
     */
    private var batteryAlertShown = false
    private var batteryAlertSuppressed = false

    init {
        registerReceivers()
        // Runs after the constructor returns. loadLastMeet switches to the main thread itself
        // before touching LiveData and the meet fields.
        viewModelScope.launch(Dispatchers.IO) {
            // Gives the rest of init, including the first empty meet from loadSettings, time to
            // finish before the saved meet replaces it.
            delay(500L)
            // Syncing preferences and the licence age check run in their own coroutine so that
            // loading the last meet and starting the service are not held back by them.
            viewModelScope.launch(Dispatchers.IO) { checkLicenseAge() }
            loadLastMeet()
            // The service is started only after the saved meet has been loaded, so sendHubSettings
            // in onServiceConnected sends that meet's lane configuration. The start itself runs on
            // the IO thread.
            startProtocolService(application)
        }
        Timber.d("init() complete")
        analytics = Firebase.analytics
        EventDescriptor.init(getApplication())
        val packageInfo = application.applicationContext.packageManager.getPackageInfo(application.packageName, 0)
        if (packageInfo != null) {
            LicenseVerifier.appVersion = packageInfo.versionName ?: "xx"
            // longVersionCode exists from API 28. Older releases only have the deprecated int
            // versionCode, widened here to the same Long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LicenseVerifier.appVersionCode = packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                LicenseVerifier.appVersionCode = packageInfo.versionCode.toLong()
            }
        }
        // numLanes is declared below this block, so its initializer has not run yet and it still
        // reads 0. setNumLanes therefore sees a change and builds an empty Meet through setMeet,
        // which gives mMeet and mProgram their first values.
        loadSettings()
        // Observers are registered only after the first meet exists, because refreshSettings and
        // the pads check read the meet.
        observeLiveData()
    }

    /**
     * Initialized after the init block has run. It re-reads the same preference, defaulting to 6
     * and bounded to 2 to 12, so it ends up equal to the value setNumLanes stored.
     */
    var numLanes: Int = repository.preferences.getBoundedIntPref("num_lanes", 6, 2, 12)
        private set
    /**
     * The epoch start, so the first temperature alert always clears the five-minute gap checked in
     * message 410.
     */
    private var lastTemperatureAlert = Date(0L)
    private var nearestStart = Long.MAX_VALUE
    var lastClientId = ""

    /**
     * The scoreboard program switches the screens can trigger. Most of them build a list of URLs
     * and hand it, with a program type, to display.sendProgram.
     */
    val callbacks: DisplayCallbacks = object : DisplayCallbacks {
        override fun onHubError() {
            // The screen observing messageQueue reacts to the integer 1.
            messageQueue.value = 1
        }

        override fun onFlagSet() {
            val preferences = repository.preferences
            var urls: List<String>? = null
            // Preference string sets have no defined order, so when several names are stored,
            // firstOrNull may pick any of them.
            val flags = preferences.getStringSet("flag_url", null)
            if (flags != null) {
                try {
                    val name = flags.firstOrNull()
                    if (name != null) {
                        val host = NetworkAddresses.findIpv4Address(application)
                        urls = listOf(URL("http", host, 8080, "/img/$name").toString())
                    }
                } catch (e: Exception) {
                }
            }
            display.sendProgram(ProgramType.FLAG, 5000, urls)
        }

        override fun onVideoSet() {
            // A non-blank stored URL is sent at once as the video program. Without one, ONVIF
            // discovery starts and reports to eventHandler, and message 53242 there sends a VIDEO
            // program for a URL string.
            val url = repository.preferences.getString("video_url", "")
            if (url != null && !url.isBlank()) {
                display.sendProgram(ProgramType.VIDEO, 0, listOf(url))
                return
            }
            app.res.OnvifDiscovery.INSTANCE.startDiscovery(eventHandler)
        }

        override fun onResumeSet() {
            // The pace clock is seeded with the hub clock's current time, or 0 when no service or
            // hub is bound.
            display.sendProgram(
                ProgramType.PACE_CLOCK,
                5000,
                null,
                serviceReference?.get()?.hub?.clock?.now() ?: 0L
            )
        }

        override fun onScoreboardSet() {
            display.sendProgram(ProgramType.SCOREBOARD, 5000, null)
        }

        override fun onSponsorSet() {
            // Each stored sponsor image becomes a URL on port 8080. A name that makes a malformed
            // URL is reported to Crashlytics and skipped. When the meet has a PIN, an advertising
            // SVG URL carrying that PIN is added last. Nothing is sent if the preference returns
            // null.
            val urls: MutableList<String> = LinkedList()
            val wifiManager = getApplication<TimingApplication>().applicationContext
                .getSystemService("wifi") as WifiManager
            val hostname = NetworkAddresses.findIpv4Address(application)
            val sponsors = repository.preferences.getStringSet("sponsor_images", emptySet())
            if (sponsors != null) {
                for (img in sponsors) {
                    try {
                        urls.add(URL("http", hostname, 8080, "/img/$img").toString())
                    } catch (e: MalformedURLException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                if (mProgram.encryptionKey.isNotEmpty()) {
                    urls.add(
                        URL("http", hostname, 8080, "/live_advertise.svg?pin=${mProgram.encryptionKey}").toString()
                    )
                }
                display.sendProgram(ProgramType.SPONSORS, 5000, urls)
            }
        }

        // The heats of the program, as the heat list shows them, to pick the one to run.
        override fun showHeatPicker() {
            // Each dialog line is the heat's formatLine with no width limit. The tapped position
            // indexes the same mProgram.heats list, so goToHeat gets the heat the user chose.
            alertQueue.value = ContextAction { context ->
                AlertDialog.Builder(context).setItems(mProgram.heats.map { it.formatLine(settings.value, true, Int.MAX_VALUE) }.toTypedArray()) { _, which ->
                    goToHeat(mProgram.heats[which])
                }.show()
            }
        }
    }

    companion object

    /**
     * Sends the race to the scoreboard at three levels. Entries are sent when the event changes,
     * the lane list when the heat changes, and each lane when its snapshot differs from
     * laneSelections. savePending forces all three plus race times even while displayPaused. For
     * example, moving from heat 1 to heat 2 of the same event skips the entries, sends the lanes
     * and then re-sends every lane update.
     */
    internal fun refreshSettings(event: Meet.Race? = null, savePending: Boolean = false) {
        val race = event ?: currentRace.value
        if (race != null) {
            // Computed before lastHeat is overwritten below, so the sponsor schedule is refreshed
            // only when the heat id actually changes.
            val same = race.meetRace.id == lastHeat?.id
            // lastRaceHeat is null on the first call, so the entries are always sent once.
            if (savePending || race.meetRace.event != lastRaceHeat || lastRaceHeat == null) {
                lastRaceHeat = race.meetRace.event
                if (!displayPaused || savePending) {
                    display.sendRaceEntries(race)
                }
            }
            val forceLanes: Boolean
            // Both object identity and id are compared, so a rebuilt heat object with the same id
            // still counts as a new heat.
            if (savePending || race.meetRace !== lastHeat || race.meetRace.id != lastHeat?.id) {
                lastHeat = race.meetRace
                if (!displayPaused || savePending) {
                    display.sendRaceLanes(race)
                    forceLanes = true
                } else {
                    // Paused with savePending false, so the heat change is recorded in lastHeat
                    // but the lanes are not sent and forceLanes stays false.
                    forceLanes = savePending
                }
            } else {
                forceLanes = savePending
            }
            // laneSelections is updated even while paused. When results stop showing, the
            // showingResults observer calls refreshSettings with savePending, which forces every
            // lane out again.
            race.snapshot.laneSnapshots.forEachIndexed { i, result ->
                if (forceLanes || laneSelections[i] != result) {
                    laneSelections[i] = result
                    if (!displayPaused || forceLanes) {
                        display.sendLaneUpdate(result)
                    }
                }
            }
            // Only a forced refresh re-sends the start and times, for example after the results
            // screen closes.
            if (savePending) {
                display.sendRaceTimes(race)
            }
            if (!same) {
                refreshSponsors()
            }
        }
    }

    fun showLanes(lane: Int? = null) {
        // A given lane index is not checked against numLanes. Lanes whose LiveData has no value
        // yet are skipped in both branches.
        if (lane != null) {
            laneResultsData[lane].value?.let { display.sendLaneUpdate(it) }
        } else {
            for (i in 0 until numLanes) {
                laneResultsData[i].value?.let { display.sendLaneUpdate(it) }
            }
        }
    }

    private fun refreshSponsors() {
        // The meet's next two races, plus the two heats after the current one. goToHeat stores a
        // heat's list index plus one, so with meetRaceIndex 3 (the third heat) drop and take give
        // heats[3] and heats[4].
        display.sendRaceSchedule(mMeet.getRaces(2), mProgram.heats.drop(mMeet.currentRace.meetRaceIndex).take(2))
    }

    private fun updateButtonStatus(status: ButtonStatusMessage) {
        val lane = status.lane
        val button = status.button
        // Lane -1 is the start lane, and only its button 0 is tracked. Other start-lane buttons
        // and lanes outside the twelve-lane grid are dropped.
        if (lane == -1) {
            if (button == 0) {
                startButtonStatus.value = status
            }
        } else if (lane >= 0 && lane < buttonStatuses.size) {
            if (buttonStatuses[lane][button].value.batteryLevel == -1) {
                status.batteryLevel
            }
            buttonStatuses[lane][button].value = status
        }
    }

    /**
     * Checks the licence key, signature and subscription status stored in preferences (status
     * defaults to "unknown") against the hub's credentials. It returns LicenseVerifier's result,
     * or null when a stored value is null.
     */
    internal fun checkLicensed(verifier: HubCredentials): HubLicense? {
        val tLicenseKey = repository.preferences.getString("licenseKey", "")
        val tLicenseSignature = repository.preferences.getString("licenseSignature", "")
        val sub = repository.preferences.getString("subscriptionStatus", "unknown") ?: "unknown"
        return if (tLicenseSignature != null && tLicenseKey != null) {
            LicenseVerifier.verifySignature(tLicenseKey, tLicenseSignature, verifier, sub)
        } else {
            null
        }
    }

    /**
     * Records an accepted start. startTime is set first so its observer sends the race times. The
     * race is started and the meet refreshed, then the position including lastStart is persisted,
     * so a restart can resume the running race. Finally the start is logged, published and written
     * to status.
     */
    private fun trackStartAccepted(event: TimingEvent) {
        startTime.value = event.time
        mMeet.currentRace.startRace(event)
        // the screen moves on to the race this start runs (it may still show the finished one)
        mMeet.refresh()
        elapsedTable()
        val race = mMeet.currentRace
        repository.postMeetMessage(
            mProgram,
            "Event ${race.eventId} Heat ${race.heatNumber} Race ${race.raceNumber} started at " +
                CustomHubMessaging.formatTime(event.time)
        )
        repository.publishRace(mMeet.currentRace)
        repository.writeStatus(mMeet, mProgram)
        display.sendRaceTimes(mMeet.currentRace, true)
    }

    private fun raceFinished(event: TimingEvent) {
        // The callback runs for an event Meet attributes to an earlier race. Handler messages
        // tagged with that race object are removed first (removeCallbacksAndMessages matches
        // msg.obj by identity), then the race is saved again.
        val result = mMeet.handleEvent(event) { previous ->
            Timber.d("updating previous race ${previous.raceNumber}")
            eventHandler.removeCallbacksAndMessages(previous)
            viewModelScope.launch {
                repository.saveHeatAsync(previous, mMeet, eventHandler)
            }
            Timber.d("postDelayed queued")
        }
        // Updated only refreshes the lane link. RaceFinished also clears startTime and finalizes
        // after 500 ms. lastEvent is set in every case, including when the result is neither.
        if (result == Meet.RaceUpdate.Updated) {
            sync()
        } else if (result == Meet.RaceUpdate.RaceFinished) {
            sync()
            startTime.value = 0L
            viewModelScope.launch {
                delay(500L)
                // Keeps finishRace on the main thread, since it sets LiveData values with
                // setValue.
                withContext(Dispatchers.Main) {
                    finishRace()
                }
            }
            Timber.d("sending finalize signal")
        }
        lastEvent.value = event
    }

    private fun setMeet(meet: Meet) {
        // The cast fails if the meet carries a program of another type.
        mProgram = meet.program as MeetProgram
        mMeet = meet
        // Meet posts the current race and lane snapshots into these LiveData. Its log lines reach
        // logMessage only when debug logging is on.
        meet.observe(currentRace, laneResults) { message: String, time: Long ->
            if (settings.value.debugLog) {
                logMessage(message, time, message)
            }
        }
        // A meet with no race set asks the hub to reset its clock. handleCompositeEvent clears
        // that request at the next event.
        if (!meet.hasRaceSet()) {
            serviceReference?.get()?.hub?.setClockReset(true)
        }
        heats.value = mProgram.heats
        refresh()
        // liveResults is still null when the service has not bound yet. onServiceConnected then
        // creates it and updates it with the program itself.
        liveResults?.update(mProgram, settings.value.liveResults, repository.publishSettings)
        Timber.d("setMeet completed, id=${mProgram.meetId}")
    }

    private fun setNumLanes(lanes: Int) {
        // Changing the lane count throws the current meet away for an empty program with the
        // default course and the current team mappings. The old program is not saved here.
        if (numLanes != lanes) {
            numLanes = lanes
            setMeet(
                Meet(
                    MeetProgram(numLanes, StrokeAndDistanceImpl.defaultCourse, repository.teamMappings, settings.value, getApplication()),
                    settings
                )
            )
        }
    }

    private fun setStatusResource(resId: Int) {
        statusText.value = getApplication<TimingApplication>().applicationContext.getString(resId)
    }

    private fun setStatusText(text: String) {
        statusText.value = text
    }

    /**
     * The checks run in this order. A start within startDelay of the current race's start is
     * invalidated and logged. A start equal to lastFinishedStart is dropped, since it repeats a
     * finished start. While a race runs the user must confirm. Otherwise the start is accepted.
     * Example: with the race started at 10000 and startDelay 3000, a start at 12000 is ignored,
     * while one at 13000 goes on.
     */
    private fun handleStartMessage(event: TimingEvent) {
        Timber.d(
            "Handle start message ${event.time}, state=" +
                (if (startTime.value == 0L) "idle" else "running") +
                ", button= ${event.button} current start time=${mMeet.currentRace.startTime}"
        )
        // When no race has started, currentRace.startTime is 0, so only starts before startDelay
        // itself are caught here.
        if (event.time < mMeet.currentRace.startTime + settings.value.startDelay) {
            mMeet.currentRace.raceSetTimes.invalidateEvent(event, true)
            logMessage(
                "ignoring start event time=${CustomHubMessaging.formatTime(event.time)} (" +
                    Meet.formatTime(event.time - mMeet.currentRace.startTime) +
                    ") - occurred during start delay (${settings.value.startDelay})",
                event.time
            )
            return
        }
        if (event.time == lastFinishedStart) {
            return
        }
        if (startTime.value != 0L) {
            // a race is already running: let the user decide whether this start is real
            try {
                // MediaPlayer.create returns null when the sound cannot be prepared, so the alarm
                // is optional and every use of player is null-safe.
                val player: MediaPlayer? = MediaPlayer.create(getApplication<Application>().applicationContext, R.raw.alarm)
                player?.start()
                val context = getApplication<TimingApplication>()
                val title = context.getString(R.string.premature_start_title)
                val message = context.getString(R.string.premature_start_message)
                val rejectText = context.getString(R.string.reject_start)
                val acceptText = context.getString(R.string.accept_start)
                // The two actions are passed in the same order as rejectText and acceptText.
                alertQueue.value = ChoiceMessage(
                    title,
                    message,
                    rejectText,
                    acceptText,
                    {
                        player?.stop()
                        mMeet.currentRace.raceSetTimes.invalidateEvent(event, true)
                        logMessage(
                            "Premature start event was detected and rejected",
                            event.time,
                            "Premature start rejected"
                        )
                        analytics.logEvent("EXTRA_START") { param("accept", "no") }
                    },
                    {
                        player?.stop()
                        // The running race is closed first only if it really has a start time, so
                        // the confirmed start opens a fresh race in trackStartAccepted.
                        if (mMeet.currentRace.startTime > 0L) {
                            logMessage(
                                "Premature start event was detected and confirmed",
                                event.time,
                                "Premature start confirmed"
                            )
                            finishRace()
                        }
                        trackStartAccepted(event)
                        analytics.logEvent("EXTRA_START") { param("accept", "yes") }
                    }
                )
            } catch (e: Exception) {
                // Any failure building the alarm or dialog is only printed, and the start is then
                // neither accepted nor rejected.
                e.printStackTrace()
            }
        } else {
            trackStartAccepted(event)
        }
    }

    private fun checkBattery() {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing to later ones.
        val intent = getApplication<TimingApplication>()
            .registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        if (intent != null) {
            val status = intent.getIntExtra("status", -1)
            val level = intent.getIntExtra("level", -1)
            val plugged = intent.getIntExtra("plugged", 0)
            val context = getApplication<TimingApplication>()
            // The alert needs the level below 20 unless suppressed, or below 10 in any case, and
            // the phone unplugged or the status equal to 3. Example: at 15 percent with reminders
            // suppressed nothing is shown, while at 8 percent the alert appears. The "don't remind
            // again" text is offered only at 10 percent or above.
            if ((level < 20 && !batteryAlertSuppressed || level < 10) && (plugged == 0 || status == 3) && !batteryAlertShown) {
                // Both callbacks clear this flag, so the next finished race can warn again.
                batteryAlertShown = true
                alertQueue.value = AlertMessage(
                    context.getString(R.string.battery_low) + " " + level + "%",
                    context.getString(R.string.battery_low_message),
                    negativeText = if (level < 10) "" else context.getString(R.string.dont_remind_again),
                    onNegative = {
                        batteryAlertShown = false
                        batteryAlertSuppressed = true
                    },
                    onPositive = {
                        batteryAlertShown = false
                    }
                )
            }
        }
    }

    private fun setDiscovery(enable: Boolean) {
        // NsdManager may be absent, so the listener creation and every call tolerate null.
        val nsdManager = getApplication<TimingApplication>().applicationContext
            .getSystemService("servicediscovery") as NsdManager?
        // the same listener must be used to stop a running discovery
        val listener = discoveryListener
            ?: ServiceDiscoveryListener("_timing_connect._tcp.", "TimingConnect", nsdManager, this).also { discoveryListener = it }
        try {
            // The flag is flipped before the call, and exceptions from NsdManager are ignored.
            if (enable && !discoveryActive) {
                discoveryActive = true
                nsdManager?.discoverServices("_timing_connect._tcp.", 1, listener)
            }
            if (!enable && discoveryActive) {
                discoveryActive = false
                nsdManager?.stopServiceDiscovery(listener)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Entry point for each hub event (message 408). Every event clears the hub's clock-reset
     * request. A start is handled only if raceSet.insert reports it as new, so a start delivered
     * twice counts once. Other events go to raceFinished. Afterwards a meet upload is scheduled
     * and the event is queued with its button status when the hub has a nonzero MAC address.
     */
    private fun handleCompositeEvent(event: TimingEvent, button: TimerButton?, status: ButtonStatusMessage?, time: Long) {
        serviceReference?.get()?.hub?.setClockReset(false)
        if (settings.value.debugLog) {
            val delay = event.receivedTime - event.time
            if (event.isStart) {
                // Each start restarts the elapsed base, so logged finish times are relative to
                // their own race's start.
                firstEventTime = event.time
            }
            if (firstEventTime == 0L) {
                firstEventTime = event.time
            }
            val text = if (event.isStart) {
                "Start event ST, time=${CustomHubMessaging.formatTime(event.time)} (0.0) delay=$delay"
            } else {
                "Button event ${event.lane + 1}${(event.button + 65).toChar()}, time=" +
                    CustomHubMessaging.formatTime(event.time) +
                    " (${Meet.formatTime(event.time - firstEventTime)}) delay=$delay"
            }
            logMessage(text, null, text)
        }
        if (event.isStart) {
            if (mMeet.raceSet.insert(event, true)) {
                handleStartMessage(event)
                sync()
            }
        } else {
            raceFinished(event)
        }
        repository.scheduleMeetUpload(mMeet)
        val hub = serviceReference?.get()?.hub
        if (hub != null) {
            val mac = TimerButton.formatAddress(hub.macAddress)
            if (mac != "00:00:00:00:00:00") {
                // An explicit status wins. Without one, the status is looked up from the button's
                // lane and number, with lane -1 button 0 meaning the start button. Any other
                // combination gives null.
                val buttonStatus = if (status == null) {
                    if (button != null) {
                        if (button.lane in buttonStatuses.indices &&
                            button.buttonNumber in buttonStatuses[button.lane].indices
                        ) {
                            buttonStatuses[button.lane][button.buttonNumber].value
                        } else if (button.lane == -1 && button.buttonNumber == 0) {
                            startButtonStatus.value
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    status
                }
                // queueEvent returns a delay in milliseconds. When it is positive, the queued
                // events for this hub are sent after that delay, followed by a button status
                // upload.
                val delayMs = repository.queueEvent(event, button, buttonStatus, time)
                if (delayMs > 0L) {
                    viewModelScope.launch {
                        delayedAction(delayMs, mac)
                        repository.updateButtonStatus(mac, hubStatus.value, disconnectCount)
                    }
                }
            }
        }
    }

    private fun publishLane(lane: Meet.Race.RaceLane) {
        repository.updateHeatStatus(lane)
    }

    private fun getHubStatusText(): Int {
        // Precedence: disconnected first, then start button one, then start button two, then plain
        // connected.
        if (!hubConnected.value) {
            return R.string.hub_disconnected
        }
        return if (buttonOneDown) {
            R.string.start_button_connected
        } else if (buttonTwoDown) {
            R.string.second_start_button_connected
        } else {
            R.string.hub_connected
        }
    }

    private fun registerReceivers() {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app arrive.
        // onCleared unregisters the receiver.
        val filter = IntentFilter()
        filter.addAction("com.braletra.ScoreboardListActivity.Update")
        filter.addAction("braletra.timing.CommonProtobufServer.SERVICE_CONNECTED")
        filter.addAction("braletra.timing.CommonProtobufServer.SERVICE_DISCONNECTED")
        filter.addAction("com.braletra.timing.NETWORK_CHANGE")
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(broadcastReceiver, filter)
    }

    private fun sendHubStatus(battery: Int? = null, scoreboards: String? = null) {
        // Only sent while a positive status upload interval is configured and the service is
        // bound. The upload runs on the IO dispatcher.
        if (repository.statusUploadInterval > 0L) {
            val service = serviceReference?.get()
            if (service != null) {
                viewModelScope.launch(Dispatchers.IO) {
                    sendTeamPresence(service, scoreboards, battery)
                }
            }
        }
    }

    /**
     * A race that is already finalized, or was never started, is left alone. Otherwise the race is
     * finalized, saved if its number is positive, and shown as finishedRace. The meet then moves
     * to the next race index, the scoreboard gets the new race's times, and the results view is
     * hidden again after delayMs. Example: a race at index 4 finishes and the new current race is
     * placed at index 5.
     */
    internal fun finishRace(delayMs: Long = 0L) {
        if (mMeet.currentRace.isFinalized) {
            return
        }
        if (mMeet.currentRace.startTime == 0L) {
            return
        }
        val race = mMeet.currentRace
        race.finalizeRace(false)
        if (race.raceNumber > 0) {
            repository.saveHeatAsync(race, mMeet, eventHandler)
        }
        // A later repeat of this start time is then ignored by handleStartMessage, and
        // restoreLastState treats the race as finished.
        lastFinishedStart = race.startTime
        // Called twice: first to persist lastFinishedStart with the finished race's position, then
        // after the switch to persist the new current race.
        elapsedTable()
        finishedRace.value = race
        showingResults.value = true
        // The next index is read before currentOrNewRace switches races, so the new race is placed
        // right after the finished one.
        val next = mMeet.currentRace.meetRaceIndex + 1
        mMeet.currentOrNewRace()
        mMeet.currentRace.setMeetRaceIndex(next)
        startTime.value = 0L
        display.sendRaceTimes(mMeet.currentRace, true)
        refresh()
        elapsedTable()
        viewModelScope.launch {
            // Hiding the results sets showingResults back to false, and its observer then forces a
            // full scoreboard refresh.
            delay(delayMs)
            showingResults.value = false
        }
        // The phone battery is checked after every finished race.
        checkBattery()
    }

    private fun startProtocolService(application: Application) {
        try {
            val intent = Intent(application, TimingService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O and later require a foreground start for a background-started service.
                // The service must then call startForeground itself.
                application.startForegroundService(intent)
            } else {
                application.startService(intent)
            }
            // BIND_AUTO_CREATE keeps the service alive for as long as this connection is bound.
            // onCleared unbinds.
            application.bindService(
                Intent(application, TimingService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        } catch (e: Exception) {
            // startForegroundService throws before bindService runs, so no connection is made. The
            // flag lets retryStartService try again. Other exceptions are dropped without a flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                Timber.d("start of forgroundservice not allowed")
                foregroundServiceBlocked = true
            }
        }
    }

    private fun refresh() {
        sync()
    }

    private fun buttonStatusList(lane: Int): List<NonNullMutableLiveData<ButtonStatusMessage>> {
        return buttonStatusLists[lane]
    }

    private fun publishResults(results: TeamScoresUpdates) {
        // Scores go both to the scoreboard and to Firestore, each marked with the home team
        // abbreviation from settings.
        display.sendItemizedScores(results, settings.value.homeTeamAbbreviation)
        repository.writeScoresToFirestore(results, mProgram, settings.value.homeTeamAbbreviation)
    }

    /**
     * Runs on the IO dispatcher from init. A missing or unreadable file, or a program with a lane
     * count other than the current one, leaves the empty meet from init in place. Otherwise races
     * and the saved position are loaded and applied on the main thread.
     */
    private suspend fun loadLastMeet() {
        val preferences = repository.preferences
        hasHubConnectedAtLeastOnce = preferences.getBoolean("hasHubConnectedAtLeastOnce", false)
        val fileName = preferences.getString("lastFile", "some.meet")!!
        val program = loadLastestMeet(fileName)
        Timber.d("loading last meet file $fileName - meetId=${program?.meetId}")
        if (program == null || program.numLanes != numLanes) {
            return
        }
        val meet = Meet(program, settings)
        repository.loadRaces(meet)
        val lastEventId = preferences.getString("lastEventId", "1") ?: "1"
        val lastHeat = preferences.getInt("lastHeat", 1)
        val lastRace = preferences.getInt("lastRace", 1)
        val lastType = preferences.getInt("lastType", 1)
        val lastStart = preferences.getLong("lastStart", 0L)
        // Read before restoreLastState, which compares the saved start against it to detect a race
        // that was still running.
        lastFinishedStart = preferences.getLong("lastFinishedStart", 0L)
        Timber.d(
            "loading last settings: event=$lastEventId heat=$lastHeat race=$lastRace lastStart=$lastStart" +
                ", lastFinishedStart=$lastFinishedStart"
        )
        withContext(Dispatchers.Main) {
            setMeet(meet)
            // it hands (savedEvent, savedEventName, savedRace, savedHeat) to setRaceEventFromTimer(race, event, heat, round)
            restoreLastState(meet, lastHeat, lastRace, lastEventId, lastType, lastStart)
        }
    }

    /**
     * Reads a serialized program from app-private storage with default TimingSettings. Both
     * streams are closed by use. A missing file or InvalidParameterException gives null quietly,
     * and any other error is reported to Crashlytics before returning null.
     */
    private fun loadLastestMeet(fileName: String): MeetProgram? {
        Timber.d("LOADING  MEET $fileName")
        try {
            getApplication<TimingApplication>().openFileInput(fileName).use { stream ->
                DataInputStream(stream).use { data ->
                    return MeetProgram(data, repository.teamMappings, TimingSettings(), getApplication())
                }
            }
        } catch (e: FileNotFoundException) {
            // no saved meet file
            return null
        } catch (e: InvalidParameterException) {
            return null
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Timber.e("error reading from $fileName: ${e.message}")
            return null
        }
    }

    /**
     * The time defaults to now. The log line is prefixed with "\n\r" and ends with the formatted
     * time. The summary falls back to the full text when it is null or blank.
     */
    private fun logMessage(text: String, time: Long? = null, summary: String? = null) {
        val logTime = time ?: Date().time
        repository.postMeetMessage(
            mProgram,
            "\n\r$text    ${CustomHubMessaging.formatTime(logTime)}",
            if (summary != null && !summary.isBlank()) summary else text
        )
    }

    internal suspend fun syncPreferences() {
        repository.observeTeams(TimingController.pendingIds)
    }

    /**
     * Only refreshes when both a key and a signature are stored. licenseUpdate then overwrites
     * them and the subscription status with the server's answer.
     */
    internal fun verifyLicense() {
        val licenseKey = repository.preferences.getString("licenseKey", "")
        val licenseSignature = repository.preferences.getString("licenseSignature", "")
        if (!licenseKey.isNullOrEmpty() && !licenseSignature.isNullOrEmpty()) {
            viewModelScope.launch {
                licenseUpdate(licenseKey, licenseSignature)
            }
        }
    }

    private fun saveProgram() {
        // viewModelScope runs on the main dispatcher, so the repository's save decides which
        // thread does the writing.
        viewModelScope.launch {
            repository.saveMeetProgram(mProgram, settings.value)
        }
    }

    private fun observeLiveData() {
        // observeForever observers are not tied to a lifecycle, so these callbacks run for every
        // change as long as this view model exists.
        showingResults.observeForever { showing ->
            if (showing != displayPaused) {
                displayPaused = showing
                refreshSettings(null, true)
            }
        }
        currentRace.observeForever { race ->
            refreshSettings(race)
            val current = settings.value
            // The warning appears at most once per view model, only in near-pads mode and only
            // when it has not been turned off.
            if (!padsWarningShown && current.padsSetting == PadMode.padsNear && !current.padsWarningDisabled) {
                // odd lengths finish at the far end, where no pads are mounted
                if (race!!.meetRace.event.baseEvents.any { DistanceSummary.SummaryHelper.getLengthCount(it.spec.details) % 2 == 1 }) {
                    padsWarningShown = true
                    alertQueue.value = AlertMessage.fromResources(
                        getApplication(),
                        R.string.pads_near_title,
                        R.string.pads_near_message,
                        R.string.got_it,
                        0,
                        onPositive = {}
                    )
                }
            }
        }
        for (data in laneResultsData) {
            // Shares laneSelections with refreshSettings, so a snapshot already sent there is not
            // sent again. This path sends even while displayPaused.
            data.observeForever { result ->
                if (result != laneSelections[result.laneIndex]) {
                    laneSelections[result.laneIndex] = result
                    display.sendLaneUpdate(result)
                }
            }
        }
        // Any startTime change, including the reset to 0, re-sends the times of the race currently
        // on screen.
        startTime.observeForever {
            currentRace.value?.let { race ->
                display.sendRaceTimes(race, true)
            }
        }
    }

    fun getButtonStatus(lane: Int, button: Int): NonNullMutableLiveData<ButtonStatusMessage> {
        return buttonStatuses[lane][button]
    }

    fun selectHeat(index: Int) {
        // The index is stored on the meet's current race and meet.refresh lets Meet republish it,
        // then the lane link is synced.
        mMeet.currentRace.setMeetRaceIndex(index)
        mMeet.refresh()
        refresh()
    }

    fun goToHeat(heat: Heat) {
        // The heat's list index plus one. A heat not in the list gives 0.
        selectHeat(mProgram.heats.indexOf(heat) + 1)
    }

    fun handleMessage(msg: Message) {
        // Runs on the main thread through MessageHandler. Each case casts msg.obj to the type it
        // expects for that code, and unknown codes are ignored.
        when (msg.what) {
            // Shown once per view model, even if "later" is chosen.
            477 -> if (!firmwareDialogShown) {
                firmwareDialogShown = true
                alertQueue.value = AlertMessage.fromResources(
                    getApplication<TimingApplication>(),
                    R.string.firmware_update_title,
                    R.string.firmware_update_message,
                    R.string.update_now,
                    R.string.later,
                    onPositive = {
                        alertQueue.value = ContextAction { ctx ->
                            val activity = ctx as? TimingActivity
                            // The positive action queues a second ContextAction, so the activity
                            // is started from a live Context. A Context that is not a
                            // TimingActivity does nothing.
                            activity?.startActivity(Intent(activity, FirmwareUpdateActivity::class.java))
                        }
                    }
                )
            }

            478 -> {
                serviceReference?.get()?.hub?.let { hub -> TimerButton.formatAddress(hub.macAddress) }
                @Suppress("UNCHECKED_CAST")
                repository.writeClockUpdates(msg.obj as? Pair<String, Any>)
            }

            10000 -> Toast.makeText(getApplication(), msg.obj as String, Toast.LENGTH_SHORT).show()

            15004 -> {
                val obj = msg.obj
                if (obj is NavCommand) {
                    // Heat and event directions both move one race in the meet order. Any other
                    // direction gives 0, which re-selects the current race.
                    val step = when (obj.direction) {
                        NavCommand.Direction.NEXT_HEAT -> 1
                        NavCommand.Direction.PREV_HEAT -> -1
                        NavCommand.Direction.NEXT_EVENT -> 1
                        NavCommand.Direction.PREV_EVENT -> -1
                        else -> 0
                    }
                    selectHeat(mMeet.currentRace.meetRaceIndex + step)
                } else if (obj is RaceInfo) {
                    // A RaceInfo message from a lane client is treated as a false start, a Ping is
                    // ignored, and any other object only triggers a sync.
                    declareFalseStart()
                } else if (obj !is Ping) {
                    sync()
                }
            }

            51004 -> logMessage("Scoreboard version ${msg.obj} (${msg.arg1}) connected")

            24000 -> if (msg.obj is AuxPositions) {
                // Only AuxPositions objects refresh the schedule. Other objects with this code are
                // ignored.
                refreshSponsors()
            }

            53242 -> display.sendProgram(ProgramType.VIDEO, 0, listOf(msg.obj as String))

            408 -> {
                val composite = msg.obj as CustomHubMessaging.CompositeEvent
                handleCompositeEvent(composite.event, composite.button, composite.status, composite.time)
            }

            409 -> {
                // arg1 is passed as the battery value of the status upload sent for the
                // disconnect.
                disconnectCount++
                sendHubStatus(msg.arg1)
                Timber.d("Hub disconnected")
                hubConnected.value = false
                // Every lane button falls back to its initial status, so no stale connection state
                // survives a disconnect.
                buttonStatuses.forEachIndexed { lane, statuses ->
                    statuses.forEachIndexed { button, status ->
                        status.value = ButtonStatusMessage.create(lane, button)
                    }
                }
                setStatusResource(R.string.hub_disconnected)
                // -1 stands for unknown while disconnected, unlike the at-least-1 percentage that
                // message 410 sets.
                hubBatteryLevel.value = -1
                if (settings.value.debugLog) {
                    logMessage("Controller disconnected")
                }
            }

            410 -> {
                val status = msg.obj as? HubStatus
                if (status != null) {
                    // 3.4 V is empty, 4.0 V is full
                    val percent = (status.voltage - 3400) * 100 / 600
                    val capped = if (percent <= 100) percent else 100
                    hubBatteryLevel.value = if (capped < 1) 1 else capped
                    hubConnected.value = true
                    if (!hasHubConnectedAtLeastOnce) {
                        hasHubConnectedAtLeastOnce = true
                        repository.preferences.edit().putBoolean("hasHubConnectedAtLeastOnce", true).apply()
                    }
                    hubStatusReceived = true
                    val temperature = status.temperature
                    // hubStatus is only stored when the status has a temperature. The button
                    // status upload below then sends the last stored status.
                    if (temperature != null) {
                        hubStatus.value = status
                        val now = Date()
                        // The alert needs the temperature at or above the controller's maximum, no
                        // alert currently open and more than 300000 ms (five minutes) since the
                        // last one.
                        if (!temperatureAlertShown && temperature >= repository.maxTemperature &&
                            now.time - lastTemperatureAlert.time > 300000L
                        ) {
                            lastTemperatureAlert = now
                            temperatureAlertShown = true
                            val context = getApplication<TimingApplication>()
                            alertQueue.value = AlertMessage(
                                context.getString(R.string.temperature_title),
                                context.getString(
                                    R.string.temperature_message,
                                    temperature,
                                    floor(temperature * 1.8 + 32).toInt()
                                ),
                                "OK",
                                "",
                                { temperatureAlertShown = false },
                                { temperatureAlertShown = false }
                            )
                            val instance = FirebaseAnalytics.getInstance(getApplication())
                            instance.setUserId(FirebaseAuth.getInstance().currentUser?.uid ?: "no uid")
                            val bundle = Bundle()
                            bundle.putInt("temperature", temperature)
                            instance.logEvent("CONTROLLER_TEMP", bundle)
                        }
                    }
                    // Rearm threshold. After one low-voltage alert, another needs the voltage to
                    // rise above 3700 and drop below the minimum again. A voltage of 0 never
                    // triggers it.
                    if (status.voltage > 3700) {
                        lowVoltageAlertShown = false
                    }
                    if (status.voltage != 0 && status.voltage < repository.minBatteryVoltage && !lowVoltageAlertShown) {
                        lowVoltageAlertShown = true
                        alertQueue.value = AlertMessage.fromResources(
                            getApplication(),
                            R.string.low_voltage_title,
                            R.string.low_voltage_message,
                            R.string.got_it,
                            onPositive = {}
                        )
                    }
                    val hub = serviceReference?.get()?.hub
                    if (hub != null) {
                        val mac = TimerButton.formatAddress(hub.macAddress)
                        if (mac != "00:00:00:00:00:00") {
                            repository.updateButtonStatus(mac, hubStatus.value, disconnectCount)
                        }
                    }
                }
            }

            411 -> {
                hubConnected.value = true
                sendHubSettings()
                sendHubStatus()
                setStatusResource(getHubStatusText())
                if (settings.value.debugLog) {
                    logMessage("Controller connected")
                }
            }

            412 -> {
                val data = msg.obj as HubCredentials
                viewModelScope.launch {
                    // The sync job runs as a coroutine on the main dispatcher.
                    licenseSyncJob(data)
                }
            }

            413 -> {
                val status = msg.obj as ButtonStatusMessage
                updateButtonStatus(status)
                // arg1 -1 marks a start button and arg2 says which one. The status text only
                // changes while no race is running, and on disconnect only while the hub is still
                // connected.
                if (msg.arg1 == -1) {
                    if (status.isConnected) {
                        when (msg.arg2) {
                            0 -> buttonOneDown = true
                            1 -> buttonTwoDown = true
                        }
                        if (startTime.value == 0L) {
                            setStatusResource(getHubStatusText())
                        }
                    } else {
                        when (msg.arg2) {
                            0 -> buttonOneDown = false
                            1 -> buttonTwoDown = false
                        }
                        if (startTime.value == 0L && hubConnected.value) {
                            setStatusResource(getHubStatusText())
                        }
                    }
                }
                if (status.isConnectionStatusChange && settings.value.debugLog) {
                    if (status.isConnected) {
                        logMessage(
                            "Button ${status.lane + 1}${(status.button + 65).toChar()} connected count=${status.reconnectCount}"
                        )
                    } else {
                        logMessage(
                            "Button ${status.lane + 1}${(status.button + 65).toChar()} disconnected count=${status.reconnectCount}"
                        )
                    }
                }
                // Every status message is reported, not only connection changes.
                repository.reportButtonStatus(status)
            }

            61006 -> {
                val file = msg.obj as? FileData
                if (file != null) {
                    Timber.d("receiving file ${file.filename}")
                    // The meet id is captured now. The import runs later, once a Context is
                    // available, after the files before it.
                    val meetId = mMeet.program.meetId
                    alertQueue.value = ContextAction { ctx ->
                        val previous = lastImport
                        // lastImport is read and replaced inside the ContextAction, so each import
                        // joins the one queued before it and files are handled in arrival order.
                        lastImport = viewModelScope.launch(Dispatchers.IO) {
                            previous?.join()
                            handleRequest(file, ctx, meetId)
                        }
                    }
                }
            }

            61007 -> repository.sendProgram(mProgram)

            61008 -> {
                val group = msg.obj as? TeamScoreUpdate
                if (group != null) {
                    // A single team group is wrapped in one update under the team name "Combined"
                    // before publishing.
                    val results = TeamScoresUpdates.newBuilder()
                        .addTeamScoreUpdate(TeamScoreUpdate.newBuilder().setTeam("Combined").addAllTeamScores(group.teamScoresList))
                        .build()
                    publishResults(results)
                }
            }

            // arg1 and arg2 are passed straight to the hub's button configuration.
            100009 -> serviceReference?.get()?.hub?.configureButton(msg.arg1, msg.arg2)

            100010 -> setStatusText(msg.obj as String)

            else -> {
            }
        }
    }

    fun confirmAddHeat() {
        // Lists the base events of the current event. Each label shows the heat number a new heat
        // would get: the event's existing heats plus 1. Nothing is preselected (-1), and OK
        // without a choice only closes the dialog. Otherwise the heat is added through the first
        // lane whose entry belongs to the chosen base event, at the current race index.
        alertQueue.value = ContextAction { context ->
            var selectedEvent = -1
            val items = mMeet.currentRace.meetRace.event.baseEvents.map { part ->
                "Event ${part.number} ${part.spec.description} (add Heat ${mProgram.heats.count { it.event === mMeet.currentRace.meetRace.event } + 1})"
            }
            AlertDialog.Builder(context).setTitle("Confirm adding a new heat")
                .setSingleChoiceItems(items.toTypedArray(), selectedEvent) { _, which ->
                    selectedEvent = which
                }
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    val index = selectedEvent
                    if (index >= 0 && index < mMeet.currentRace.meetRace.event.baseEvents.size) {
                        val assignment = mMeet.currentRace.raceLanes.firstOrNull {
                            it.entry.programEvent.number == mMeet.currentRace.meetRace.event.baseEvents[selectedEvent].number
                        }
                        assignment?.entry?.event?.addHeat(mMeet.currentRace.meetRaceIndex)
                        heats.value = mProgram.heats
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .setCancelable(true)
                .create()
                .show()
        }
    }

    fun updatePairedButtons(save: Boolean) {
        // The hub's pairing is cleared with null and then set from the stored list. With save, the
        // pairing is also persisted and the related keys are observed on IO.
        serviceReference?.get()?.hub?.setPairedButtons(null, numLanes)
        serviceReference?.get()?.hub?.setPairedButtons(TimerButton.loadPairedButtons(getApplication()).buttons, numLanes)
        if (save) {
            serviceReference?.get()?.hub?.savePairing()
            viewModelScope.launch(Dispatchers.IO) {
                repository.observeKeys(setOf("PairedButtons", "last_hub_realtime_update"))
            }
        }
    }

    fun finalizeRace(race: Meet.Race) {
        race.finalizeRace(false)
        // Unlike finishRace, the race is saved even if its number is 0, and the extra true is
        // passed to the save.
        repository.saveHeatAsync(race, mMeet, eventHandler, true)
    }

    fun updateMeetSettings(
        hashCode: Int,
        meetName: String?,
        meetPin: String?,
        scoreboardEnabled: Boolean,
        heatSheetEnabled: Boolean,
        psychSheetEnabled: Boolean,
        resultsEnabled: Boolean,
        publishToFirebase: Boolean,
        numButtonsInUse: Int,
    ) {
        // The hash guards against a settings form opened on an earlier program state: nothing is
        // applied unless the program still has the hash the form was built from. Both names must
        // be non-null.
        if (meetName != null && meetPin != null && hashCode == mProgram.hashCode()) {
            // Snapshot taken before the changes. The program is re-sent after 2 seconds only if
            // its Firestore map actually changed.
            val sent = mProgram.toFirestoreMap()
            mProgram.displayName = meetName
            mProgram.encryptionKey = meetPin
            mProgram.isScoreboardEnabled = scoreboardEnabled
            mProgram.isHeatSheetEnabled = heatSheetEnabled
            mProgram.isPsychSheetEnabled = psychSheetEnabled
            mProgram.isResultsEnabled = resultsEnabled
            mProgram.isPublishToFirebase = publishToFirebase
            mProgram.finishButtonCount = numButtonsInUse
            saveProgram()
            liveResults?.update(mProgram, settings.value.liveResults, repository.publishSettings)
            refreshDisplay()
            if (sent != mProgram.toFirestoreMap()) {
                viewModelScope.launch {
                    delay(2000L)
                    repository.sendProgram(mProgram)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Blocks until the program is saved, then unbinds. unbindService throws
        // IllegalArgumentException when the bind never took place.
        saveOnExit()
        Timber.d("OnCleared() called")
        try {
            getApplication<TimingApplication>().unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            Timber.d(e.message)
        }
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(broadcastReceiver)
    }

    fun declareFalseStart() {
        val race = mMeet.currentRace
        // Storing the aborted start here makes a repeat of the same start time be ignored by
        // handleStartMessage.
        lastFinishedStart = race.startTime
        race.clearRace()
        startTime.value = 0L
        logMessage(
            "Meet ${mMeet.programData.baseName} Event ${race.eventId} Heat ${race.heatNumber} Race " +
                "${race.raceNumber} false Start declared!"
        )
        race.reset()
        // The race is saved on IO after it is cleared and reset, so the stored file reflects the
        // false start.
        viewModelScope.launch(Dispatchers.IO) {
            repository.saveHeatAsync(race, mMeet, eventHandler)
        }
        analytics.logEvent("FALSE_START", null)
        refresh()
        elapsedTable()
    }

    fun finishLane(race: Meet.Race, lane: Int) {
        race.finishLane(lane)
        // Finishing one lane can complete the race, which checkRaceFinished then finalizes.
        checkRaceFinished()
    }

    fun refreshDisplay() {
        // Resets the scoreboard and resends everything for the current race, then observes the
        // display settings key on IO.
        display.reset()
        display.sendRaceEntries(mMeet.currentRace, false)
        display.sendRaceLanes(mMeet.currentRace, true)
        // A scoreboard that joins mid-race gets the start and the lanes' results as they stand.
        display.sendRaceTimes(mMeet.currentRace)
        showLanes()
        refresh()
        viewModelScope.launch(Dispatchers.IO) {
            repository.observeKeys(setOf("DisplaySettings"))
        }
    }

    fun recordManualTime(race: Meet.Race, lane: Int, which: Meet.PadEvent) {
        // The hub clock's time, or null when no hub is bound, is passed to the race to record the
        // manual pad event.
        race.handlePadEvent(serviceReference?.get()?.hub?.clock?.now(), lane, which)
    }

    fun sync() {
        val race = mMeet.currentRace
        val descriptor = race.descriptor
        // Two lines: gender and age, then distance, stroke and round from the race descriptor.
        val text = "${descriptor.genderText} ${descriptor.ageText}\n${descriptor.distanceText} " +
            "${descriptor.strokeText} ${descriptor.roundText}"
        val results = race.snapshot.laneSnapshots
        val states = ArrayList<LaneState>(results.size)
        for (result in results) {
            states.add(
                if (result.isEmpty) LaneState.EMPTY else if (result.isFinished) LaneState.FINISHED else LaneState.RUNNING
            )
        }
        val laneComm = serviceReference?.get()?.laneComm
        // Only sent while the service's lane connection exists. The heat count is the number of
        // program heats belonging to the same event object.
        if (laneComm != null) {
            RaceInfo.broadcast(
                laneComm,
                race.eventId,
                race.heatNumber,
                mProgram.heats.count { it.event === race.meetRace.event },
                race.meetRaceIndex,
                text,
                race.startTime,
                states
            )
        }
    }

    fun assignSwimmer(lane: Meet.Race.RaceLane, swimmer: MeetProgram.Swimmer, teamAbbreviation: String) {
        // The new LaneEntry keeps the old entry's offset, seed time and program event. Setting
        // currentRace to its own value notifies observers, so refreshSettings runs for the changed
        // lane.
        lane.setEmpty(false)
        val entry = lane.entry
        lane.race.meetRace.lanes[lane.laneIndex] = entry.heat.LaneEntry(entry.offset, swimmer, teamAbbreviation, entry.seedTime, entry.programEvent)
        display.sendRaceLanes(lane.race, true)
        currentRace.value = currentRace.value
        publishLane(lane)
    }

    fun swapLanes(race: Meet.Race, first: Int, second: Int) {
        race.swapLanes(first, second)
    }

    fun newMeet() {
        // The old meet's program is saved and its race files cleared in the background after the
        // new empty meet, with no team mappings, is already active. The new program is sent after
        // 2 seconds.
        val oldMeet = mMeet
        setMeet(
            Meet(
                MeetProgram(numLanes, StrokeAndDistanceImpl.defaultCourse, LinkedHashMap(), settings.value, getApplication()),
                settings
            )
        )
        selectHeat(1)
        viewModelScope.launch(Dispatchers.IO) {
            repository.saveMeetProgram(oldMeet.program, settings.value)
            repository.clearRaceFiles(oldMeet)
            saveProgram()
            delay(2000L)
            repository.sendProgram(mProgram)
        }
        heats.value = mProgram.heats
    }

    fun nextHeat() {
        // If the screen shows a race other than the meet's current one, the meet only refreshes to
        // bring the screen back instead of advancing.
        if (currentRace.value !== mMeet.currentRace) {
            mMeet.refresh()
            return
        }
        // An empty program gets one mixed-gender freestyle final heat with id "1" using the
        // program's lane count and configuration.
        if (mProgram.heatsById.isEmpty()) {
            // an empty program gets a single default event
            val descriptor = EventSpec(AgeGroup.of(Gender.Mixed, 0, 200),
                EventDetails(Stroke.Free, 0, false, mProgram.defaultHeat.eventInfo.course, "", 0), "")
            val event = MeetProgram.Event(listOf(MeetProgram.EventBase("1", descriptor)))
            val heat = MeetProgram.Event.Heat(event, MeetProgram.HeatId("1", 1, MeetProgram.HeatType.FINAL), mProgram.numLanes, mProgram.laneConfig)
            mProgram.heats.add(heat)
            mProgram.heatsById[heat.id] = heat
            heats.value = mProgram.heats
        } else if (mMeet.currentRace.meetRaceIndex >= mProgram.heats.size) {
            val heat = mMeet.currentRace.meetRace.event.heatAt(mMeet.currentRace.meetRaceIndex)
            if (heat != null) {
                mProgram.heatsById[heat.id] = heat as MeetProgram.Event.Heat
                heats.value = mProgram.heats
            }
        }
        selectHeat(mMeet.currentRace.meetRaceIndex + 1)
        logMessage(
            "User pressed 'NEXT HEAT', now using Event ${mMeet.currentRace.eventId} Heat " +
                "${mMeet.currentRace.heatNumber} Race ${mMeet.currentRace.raceNumber}",
            null,
            "User pressed NEXT, now Event ${mMeet.currentRace.eventId} Heat ${mMeet.currentRace.heatNumber} Race " +
                "${mMeet.currentRace.raceNumber}"
        )
    }

    fun saveOnExit() {
        runBlocking {
            // runBlocking holds the calling thread, the main thread when called from onCleared,
            // until the save on IO completes.
            withContext(Dispatchers.IO) {
                repository.saveMeetProgram(mProgram, settings.value)
            }
        }
    }

    fun previousHeat() {
        if (currentRace.value !== mMeet.currentRace) {
            mMeet.refresh()
            return
        }
        val index = mMeet.currentRace.meetRaceIndex - 1
        // Heats past the new index are trimmed from the program before it is selected.
        mProgram.trimHeats(index)
        selectHeat(index)
        logMessage(
            "User pressed 'PREV HEAT', now using Event ${mMeet.currentRace.eventId} Heat " +
                "${mMeet.currentRace.heatNumber} Race ${mMeet.currentRace.raceNumber}",
            null,
            "User pressed PREV, now Event ${mMeet.currentRace.eventId} Heat ${mMeet.currentRace.heatNumber} Race " +
                "${mMeet.currentRace.raceNumber}"
        )
    }

    fun checkRaceFinished(): Long {
        val lanes = mMeet.currentRace.snapshot
        // -1 when no hub clock is available. It is passed to each lane's isDone check along with
        // the lane's button statuses.
        val now = serviceReference?.get()?.hub?.clock?.now() ?: -1L
        val unfinished = lanes.laneSnapshots.firstOrNull {
            !it.isFinished && !it.isDone(now, buttonStatusList(it.laneIndex))
        }
        // The race finishes only when every lane is finished or done. The results then stay on
        // screen for 5000 ms. The clock reading is returned either way.
        if (unfinished == null) {
            finishRace(5000L)
        }
        return now
    }

    fun loadSettings() {
        // Lanes are applied first, so a lane count change rebuilds the meet before the new
        // settings are read.
        setNumLanes(repository.preferences.getBoundedIntPref("num_lanes", 6, 2, 12))
        settings.value = TimingSettings(repository.preferences)
        val hub = serviceReference?.get()?.hub
        if (hub != null) {
            // Settings only reach the hub while the service is bound. sendHubSettings sends them
            // again when the service binds or the hub connects.
            hub.setMinVersion(if (settings.value.enforceMinVersion) minVersion else 0)
            hub.setLiveResults(settings.value.liveResults)
        }
    }

    fun resetRaces() {
        // The hub is told to reset its clock. Race files are cleared and results renamed on IO
        // after the first heat is selected.
        mMeet.reset()
        serviceReference?.get()?.hub?.setClockReset(true)
        selectHeat(1)
        viewModelScope.launch(Dispatchers.IO) {
            repository.clearRaceFiles(mMeet)
            repository.renameResultsToTest(mMeet)
            logMessage("Races reset. All results files renamed to *.test")
        }
        heats.value = mProgram.heats
    }

    fun retryStartService() {
        if (serviceReference == null && foregroundServiceBlocked) {
            startProtocolService(getApplication())
        }
    }

    fun elapsedTable() {
        // Everything loadLastMeet needs to restore the position: event id, heat, race, heat type
        // ordinal, current start and lastFinishedStart. apply writes asynchronously.
        repository.preferences.edit()
            .putString("lastEventId", mMeet.currentRace.eventId)
            .putInt("lastHeat", mMeet.currentRace.heatNumber)
            .putInt("lastRace", mMeet.currentRace.raceNumber)
            .putInt("lastType", mMeet.currentRace.heatId.type.ordinal)
            .putLong("lastStart", mMeet.currentRace.startTime)
            .putLong("lastFinishedStart", lastFinishedStart)
            .apply()
        Timber.d(
            "Saving meet position event = ${mMeet.currentRace.eventId} heat=${mMeet.currentRace.heatNumber}" +
                " last start = ${mMeet.currentRace.startTime}"
        )
    }

    interface DisplayCallbacks {
        fun onHubError()

        fun onFlagSet()

        fun onVideoSet()

        fun onResumeSet()

        fun onScoreboardSet()

        fun onSponsorSet()

        fun showHeatPicker()
    }

    /**
     * Connect and disconnect broadcasts fall through to the ServiceName switch below. Scoreboard
     * list updates and network changes are handled and return early, and other actions are
     * ignored.
     */
    inner class ServiceBroadcastReceiver : BroadcastReceiver() {
        private var legacyWarningShown = false

        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action ?: return
            when (action) {
                "com.braletra.ScoreboardListActivity.Update" -> {
                    // Resets the scoreboard and resends the scoreboard program, entries, lanes and
                    // lane results, without refreshing the race times.
                    display.reset()
                    display.sendProgram(ProgramType.SCOREBOARD, 5000, null)
                    display.sendRaceEntries(mMeet.currentRace, false)
                    display.sendRaceLanes(mMeet.currentRace, true)
                    showLanes()
                    return
                }

                "com.braletra.timing.NETWORK_CHANGE" -> {
                    sendHubStatus()
                    return
                }

                "braletra.timing.CommonProtobufServer.SERVICE_CONNECTED",
                "braletra.timing.CommonProtobufServer.SERVICE_DISCONNECTED" -> {
                }

                else -> return
            }
            when (intent.getStringExtra("ServiceName")) {
                "TimingConnect" -> {
                    val clientCount = intent.getIntExtra("ClientCount", 0)
                    timingConnectActive.value = clientCount > 0
                    sendHubStatus()
                    // With at least one client, the program is resent and preferences synced on
                    // every connect or disconnect broadcast.
                    if (clientCount >= 1) {
                        repository.sendProgram(mProgram)
                        viewModelScope.launch {
                            syncPreferences()
                        }
                    }
                    if (intent.action == "braletra.timing.CommonProtobufServer.SERVICE_CONNECTED") {
                        repository.start(mProgram)
                        val clientId = intent.getStringExtra("ClientId") ?: ""
                        // Counts changes of client id. For ids A, B, A, B the count reaches 4 and
                        // the alert is shown, and its OK resets the count to 0.
                        if (lastClientId != clientId) {
                            lastClientId = clientId
                            clientConnectCount = clientConnectCount + 1
                            if (clientConnectCount == 4) {
                                alertQueue.value = AlertMessage.fromResources(
                                    getApplication(),
                                    R.string.connect_count_title,
                                    R.string.connect_count_message,
                                    negativeRes = 0,
                                    onPositive = { clientConnectCount = 0 }
                                )
                            }
                        }
                        // A client that sends no version is treated as 9999. The outdated warning
                        // is shown once per view model, with separate text for versions below 50.
                        val versionCode = intent.getIntExtra("ClientVersionCode", 9999)
                        if (versionCode < repository.minClientVersion && !clientUpdateWarned) {
                            clientUpdateWarned = true
                            alertQueue.value = AlertMessage.fromResources(
                                getApplication(),
                                R.string.client_outdated_title,
                                if (versionCode < 50) R.string.client_outdated_old else R.string.client_outdated_message,
                                negativeRes = 0,
                                onPositive = {}
                            )
                        }
                    }
                }

                "ScoreboardService" -> {
                    if (intent.action == "braletra.timing.CommonProtobufServer.SERVICE_CONNECTED") {
                        val manufacturer = intent.getStringExtra("ClientManufacturer")
                        val model = intent.getStringExtra("ClientModel")
                        viewModelScope.launch {
                            refreshDisplay()
                        }
                        // Only these two manufacturer and model pairs are checked against the
                        // stored legacy scoreboard version.
                        if (manufacturer == "Sample Vendor" && model == "CTS-Adapter" ||
                            manufacturer == "Time Drops" && model == "Legacy-Adapter"
                        ) {
                            val versionCode = intent.getIntExtra("ClientVersionCode", 9999)
                            val latestVersion = repository.preferences.getLong("scoreboard_legacy_version", 0L)
                            // legacyWarningShown belongs to the receiver, so the warning appears
                            // once per view model.
                            if (versionCode < latestVersion && !legacyWarningShown) {
                                legacyWarningShown = true
                                val versionName = intent.getStringExtra("ClientVersioName") ?: "unknown"
                                val app = getApplication<TimingApplication>()
                                alertQueue.value = AlertMessage(
                                    app.getString(R.string.scoreboard_update_title),
                                    app.getString(R.string.scoreboard_update_message) + "\n\r(" +
                                        app.getString(R.string.current_version) + " " + versionName + " (" +
                                        versionCode + ") -> (" + latestVersion + ")).\n " +
                                        app.getString(R.string.scoreboard_update_instructions),
                                    negativeText = "LATER",
                                    onPositive = {
                                        val wifiManager = getApplication<TimingApplication>().applicationContext
                                            .getSystemService("wifi") as WifiManager
                                        // Runs and tests set "timing.host", as for NetworkAddresses.
                                        val ip = System.getProperty("timing.host") ?: Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
                                        display.sendScoreboardAddress(ip)
                                    }
                                )
                            }
                        }
                    }
                    // Recounted on every ScoreboardService broadcast. The status text joins
                    // entries such as "Board(12)" with ';', after replacing any ';' inside an
                    // entry with ','.
                    scoreboardClientCount.value = serviceReference?.get()?.laneComm?.countMatching { this is ScoreboardConnection }
                    val clients = serviceReference?.get()?.laneComm?.clients
                    val scoreboards = clients?.mapNotNull { it as? ScoreboardConnection }
                    val scoreboardText = if (scoreboards != null && scoreboards.isNotEmpty()) {
                        scoreboards.map { "${it.clientName2}(${it.versionCode})".replace(';', ',') }.joinToString(";")
                    } else {
                        null
                    }
                    sendHubStatus(null, scoreboardText)
                }
            }
        }
    }

    class MessageHandler(model: RaceViewModel) : Handler(Looper.getMainLooper()) {
        /**
         * The handler is handed to the service, so a weak reference keeps it from holding the view
         * model alive. Messages that arrive after the model is collected are dropped.
         */
        private val modelReference = WeakReference(model)

        override fun handleMessage(msg: Message) {
            modelReference.get()?.handleMessage(msg)
        }
    }

    private inner class DiscoveryListener(
        private val serviceType: String,
        private val serviceName: String,
        private val nsdManager: NsdManager?,
    ) : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(regType: String) {
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            // Only services whose name starts with the expected name are resolved. Each resolve
            // gets a new ResolveListener.
            if (service.serviceName.startsWith(serviceName)) {
                nsdManager?.resolveService(service, ResolveListener())
            }
        }

        override fun onServiceLost(service: NsdServiceInfo) {
        }

        override fun onDiscoveryStopped(regType: String) {
        }

        override fun onStartDiscoveryFailed(regType: String, errorCode: Int) {
        }

        override fun onStopDiscoveryFailed(regType: String, errorCode: Int) {
        }
    }

    inner class ResolveListener : NsdManager.ResolveListener {
        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            // The id is read from the TXT attribute "instId", falling back to "instanceId" when
            // that is missing or blank. The bytes are decoded with the platform default charset.
            val idBytes = serviceInfo.attributes["instId"]
            var otherId = if (idBytes != null) String(idBytes) else ""
            if (otherId.isBlank()) {
                val instanceBytes = serviceInfo.attributes["instanceId"]
                if (instanceBytes != null) {
                    otherId = String(instanceBytes)
                }
            }
            val myId = serviceReference?.get()?.instanceId ?: "my-local-instance"
            // Any id other than this service's own, including a blank one, is logged to analytics
            // and reported as another instance.
            if (otherId != myId) {
                Timber.e("Additional instance found id=$otherId, myId = $myId")
                val instance = FirebaseAnalytics.getInstance(getApplication())
                instance.setUserId(FirebaseAuth.getInstance().currentUser?.uid ?: "no uid")
                val bundle = Bundle()
                bundle.putString("my-instance-id", myId)
                bundle.putString("other-instance-id", otherId)
                instance.logEvent("MULTIPLE_INSTANCE", bundle)
                viewModelScope.launch {
                    repository.reportOtherInstance(serviceInfo)
                }
            } else {
                Timber.d("BroadcastAdvertiser: found myself")
            }
            Timber.d("BroadcastAdvertiser: Resolve Succeeded. $serviceInfo")
        }

        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        }
    }

    inner class TimingServiceConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Timber.d("Service connected")
            // Works only for a binder from this process's TimingService, since the cast would fail
            // for any other binder.
            val binder = service as TimingService.LocalBinder
            serviceReference = WeakReference(binder.service)
            serviceReference?.get()?.let { timingService ->
                timingService.setHandler(eventHandler)
                display = ScoreboardPublisher(timingService.laneComm, settings)
                repository.laneComm = timingService.laneComm
                // laneComm is asserted non-null here.
                scoreboardClientCount.value = timingService.laneComm!!.countMatching { this is ScoreboardConnection }
            }
            sendHubSettings()
            // A new LiveResults on the hub clock is added as a lane client along with the previous
            // instance, then updated with the current program.
            val results = LiveResults(serviceReference?.get()?.hub?.clock)
            serviceReference?.get()?.laneComm?.addClient(results, liveResults)
            liveResults = results
            results.update(mProgram, settings.value.liveResults, repository.publishSettings)
            // Discovery of other instances starts once the service is bound and stops again in
            // onServiceDisconnected.
            setDiscovery(true)
            refresh()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceReference = null
            setDiscovery(false)
        }
    }


    // The settings the hub keeps from the app, sent when the service binds and when the hub connects.
    private fun sendHubSettings() {
        // The paired buttons are resent without saving, followed by the program's lane
        // configuration.
        updatePairedButtons(false)
        serviceReference?.get()?.hub?.setButtonConfig(mProgram.laneConfig)
        serviceReference?.get()?.hub?.let { hub ->
            hub.setMinVersion(if (settings.value.enforceMinVersion) minVersion else 0)
            hub.setLiveResults(settings.value.liveResults)
            hub.sendMiniStarterSettings()
        }
    }

    /**
     * The most recent import job, which the next file import waits for.
     */
    private var lastImport: Job? = null

    private suspend fun handleRequest(fileData: FileData, context: Context, eventName: String) {
        // Scores and Session pages are parsed into scores and the schedule. Any other file is
        // treated as a meet program, and processAfterLoad runs once it is loaded.
        if (fileData.filename == "Scores.htm") {
            val teamScores = ResultsParser.INSTANCE.parse(mProgram, fileData)
            publishResults(teamScores)
        } else if (fileData.filename == "Session.htm") {
            val sessionResults = ResultParser.INSTANCE.parse(fileData, repository, null)
            mProgram.schedule = sessionResults
        } else {
            ProgramLoader.prepare(minVersion)
            repository.uploadMeetProgram(mProgram, fileData, settings.value, context) { loadedName, _ ->
                processAfterLoad(loadedName, eventName)
            }
        }
    }

    private suspend fun processAfterLoad(loadedName: String, eventName: String) {
        Timber.d("processing after program is loaded")
        // Moves to the main thread, since sendTimingState writes LiveData and the meet.
        withContext(Dispatchers.Main) {
            sendTimingState(loadedName, eventName)
        }
    }

    private suspend fun sendTimingState(name: String, eventName: String) {
        // A loaded program whose name differs from the given name resets the meet to its first
        // heat.
        if (name != eventName) {
            mMeet.reset()
            selectHeat(1)
        }
        heats.value = mProgram.heats
        (currentRace.value as Meet.Race?)?.let { race ->
            race.buttonCount = if (race.buttonCount != 0) race.buttonCount else 1
        }
        // Team names go to the common server only when the service and its server exist.
        serviceReference?.get()?.commonServer?.let { server ->
            TimingConnection.sendMessage(
                server,
                RaceEnvelope.newBuilder().
                setTeamNames(TeamNames.newBuilder().addAllTeam(mProgram.teams.keys)).
                build())
        }
    }

    private suspend fun delayedAction(delayMillis: Long, name: String) {
        // Queued events for the hub with this address are sent after the delay.
        delay(delayMillis)
        repository.sendQueuedEvents(name, mMeet)
    }

    private suspend fun restoreLastState(
        loadedMeet: Meet,
        savedRace: Int,
        savedEvent: Int,
        savedEventName: String,
        savedHeat: Int,
        savedStartTime: Long
    ) {
        // Waits 100 ms before the meet is set up and the saved race is applied.
        delay(100)
        Timber.d("loading last state completed, setting meet up")
        setMeet(loadedMeet)
        // A saved race of 0 leaves the meet on its default race.
        if (savedRace != 0) mMeet.setRaceEventFromTimer(savedEvent, savedEventName, savedRace, savedHeat)
        // A nonzero saved start that differs from lastFinishedStart marks a race that was started but
        // not finished; zero means no race was running.
        if (savedStartTime != 0L && savedStartTime != lastFinishedStart) { // unfinished race
            Timber.i("unfinished race found")
            // A restored race that is already started with a different start time is finalized,
            // and the meet moves on to a fresh race for the saved start.
            if (mMeet.currentRace.isStarted && mMeet.currentRace.startTime != savedStartTime) {
                mMeet.currentRace.finalizeRace(false)
                mMeet.currentOrNewRace()
                mMeet.refresh()
            }
            val event = TimingEvent.createStart(savedStartTime, -1)
            // The saved start is inserted, handled like a live start and then started on the
            // current race.
            mMeet.raceSet.insert(event)
            this.handleStartMessage(event)
            mMeet.currentRace.startRace(event)
        }
        // startTime is only shown as running when the race started and its result state is not
        // pending.
        if (mMeet.currentRace.isStarted && !mMeet.currentRace.resultState().isPending())
            startTime.setValue(mMeet.currentRace.startTime)
    }

    private suspend fun licenseUpdate(key: String, signature: String) {
        val newDataHolder = LicenseVerifier.checkWithTimestamps(key, signature)
        // Preferences change only when the check returns data, so a failed check keeps the stored
        // licence.
        newDataHolder?.let {
            repository.preferences.edit()
                .putString("licenseKey", it.hubLicenseData)
                .putString("licenseSignature", it.signature)
                .putLong("licenseLastUpdate", it.serverTime.time)
                .putString("subscriptionStatus", it.licenseStatus)
                .apply()
        }
    }

    private suspend fun saveSessionState() {
        val curRace = mMeet.currentRace
        // Writes the current race to its race file through the repository.
        repository.saveRaceFile(curRace)
    }

    // Wraps a function so it can be registered as a LiveData observer.
    private class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

        override fun onChanged(value: Any?) { function(value) }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            // Two wrappers are equal when they are Observer and FunctionAdapter instances wrapping
            // the same function, and hashCode follows the function, so equal wrappers hash alike.
            return other is Observer<*> && other is FunctionAdapter &&
                    functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int = functionDelegate.hashCode()
    }

    // Resets a lane's button times: index -1 all of them, otherwise that button.
    fun setRaceTimes(race: Meet.Race, lane: Int, index: Int) {
        race.setLaneButtonCount(lane, index)
        // Changing the button count can make every lane done, which checkRaceFinished then
        // finalizes.
        checkRaceFinished()
    }
}
