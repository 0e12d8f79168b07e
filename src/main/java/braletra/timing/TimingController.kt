/*
 * Coordinates where timing data goes once the app holds it. Meet programs from several file
 * formats are parsed into a MeetProgram. Race results are appended to app-private and external
 * files, and files and requests go to a connected client over the laneComm server. Results,
 * programs and status are written to Firestore and the Realtime Database. Local writes pass
 * through writeLocked, where each file family has its own Mutex, while longer save sequences are
 * queued on the inner Dispatcher, a bounded channel drained one block at a time on the IO
 * dispatcher. A companion box holds the online status that the App Check and auth listeners from
 * init keep current; remote-config values read by loadRemoteConfig set thresholds such as the
 * queue upload interval, and keep their field defaults until config is applied.
 */
package braletra.timing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import app.Strings
import app.race.proto.ConsoleMessage
import app.race.proto.FileData
import app.race.proto.MeetDescription
import app.race.proto.Pattern2
import app.race.proto.TeamScoresUpdates
import app.res.LaneOffset
import app.res.MeetSession
import app.res.MeetSessionList
import app.res.NonNullBox
import app.res.OnlineStatus
import app.res.StringIds
import braletra.timing.R
import com.braletra.lanecomm.CommonProtobufServer
import com.braletra.lanecomm.TimerButton
import com.braletra.lanecomm.TimingConnection
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.analytics.analytics
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timing.TimingEvent
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.zone.ZoneRulesException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import android.net.nsd.NsdServiceInfo
import logging.AppLog
import logging.Log
import logging.Logger
import org.json.JSONObject
import app.race.proto.RaceEnvelope
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import timber.log.Timber

/**
 * The context is held only weakly and the coroutines run in the outer scope's job, so cancelling
 * that scope stops the Dispatcher's saver loop and any launched save or upload still running.
 */
class TimingController(context: Context, outerscope: CoroutineScope) {

    /**
     * parseMeet maps each event number to one of these so a lane can reach both the built program
     * event and its source record, whose relay flag decides between a relay team and a single
     * swimmer.
     */
    class ProgramEventPair(
        val programEvent: MeetProgram.EventBase,
        val maestroEvent: MeetMaestroJson.Event
    )

    class MatchedEvent(val programEvent: MeetProgram.Event, val maestroEvent: MeetMaestroJson.Event)

    /**
     * One timing event captured by queueEvent; id groups events of the same lane, button and
     * address in sendQueuedEvents, active picks the pads subcollection over the buttons map, and
     * the three maps become the button info, the throttled status entry and one element of the
     * events array.
     */
    class EventSnapshot(val event: TimingEvent, val id: String, val active: Boolean,
                        val buttonData: Map<String, Any?>,
                        val buttonStatus: Map<String, Any?>,
                        val eventData: Map<String, Any?>
    )

    class HashMapTypeToken : TypeToken<HashMap<String, String>>()

    /**
     * Companion state is shared by every controller in the process, so two instances read and
     * replace the same online status and the same remote-config flags.
     */
    companion object {
        private var controllerTimingEnabled: Boolean = false
        private var controllerRateLimiting: Boolean = false
        private var controllerSendFailTolerance = true
        /**
         * Set from the controller_use_broadcast_fallback key in loadRemoteConfig and public, so
         * other code reads whatever the last loaded config held; false until then.
         */
        var controllerUseBroadcastFallback = false

        /**
         * Starts with no user, no team, no connection and no token; updateAppCheckToken and
         * onAuthStateChanged each replace it with a copy that changes only their own fields.
         */
        private val appCheckStore = NonNullBox(OnlineStatus(null, null, false, null))

        /**
         * onlineStatus, onlineStatus() and remoteHolder all return this same box, so a value set
         * through one is what the others read.
         */
        val onlineStatus: NonNullBox<OnlineStatus> get() = appCheckStore

        fun onlineStatus(): NonNullBox<OnlineStatus> = appCheckStore

        val remoteHolder: NonNullBox<OnlineStatus> get() = appCheckStore

        var cloudEnabled: Boolean = false

        // Preference keys that are copied from the synced settings into the local preferences
        private val allowedKeys = hashSetOf(
            "TeamMappings",
            "DisplaySettings",
            "PairedButtons",
            "TimeRefMappings",
            "last_hub_realtime_update",
            "targeted_firmware_update",
            "MeetNumber"
        )

        /**
         * Returns the allowedKeys set itself, not a copy, so a caller that adds or removes entries
         * changes the keys applyConfigMap accepts.
         */
        val pendingIds: HashSet<String> get() = allowedKeys

        private val invalidNameChars = Regex("[^a-zA-Z0-9-_]")
        private val repeatedDashes = Regex("-+")

        /**
         * Worked example: " Coach@Pool #1 " is trimmed, "@" becomes "-at-", the space and "#"
         * become dashes giving "Coach-at-Pool--1", runs of dashes collapse to "Coach-at-Pool-1",
         * and edge dashes are trimmed; a name such as "###" ends as an empty string.
         */
        fun sanitizeName(name: String) = name.trim().replace(
            "@",
            "-at-"
        ).replace(invalidNameChars, "-").replace(repeatedDashes, "-").trim('-')

        /**
         * Reads an integer that the preference screen stores as a string; a missing or blank
         * value, text that does not parse, or a number outside min..max all return def, and only
         * the parse failure is reported to Crashlytics. Example: "12" with range 1..10 yields def.
         */
        fun SharedPreferences.getBoundedIntPref(
            name: String,
            def: Int, min: Int, max: Int
        ): Int {
            val str = getString(name, "")
            if (!str.isNullOrBlank()) {
                try {
                    val x = str.toInt()
                    if (x in min..max) {
                        return x
                    }
                } catch (e: NumberFormatException) {
                    FirebaseCrashlytics.getInstance().run {
                        setCustomKey("operation", "getIntFromString")
                        recordException(e)
                    }
                }
            }
            return def
        }
        /**
         * Used for the user document in saveMeetProgram, whose map holds only non-null values, so
         * absent name, email or phone fields are left out instead of written as null.
         */
        fun <K, V> MutableMap<K, V>.putIfNotNull(key: K, value: V?) {
            if (value != null)
                this[key] = value
        }

        fun mapBoolToInt(cond: Boolean, value: Int): Int {
            return if (cond) value else 0
        }

        // Hands a status text to the view model's handler, which shows it in the status line.
        fun postToHandler(handler: Handler, text: String) {
            Message.obtain(handler, 100010, text).sendToTarget()
        }
    }

    private var managed = false
    /**
     * Time of the last upload scheduleMeetUpload queued; together with the five-second check there
     * it limits meet uploads to one per five seconds.
     */
    private var lastUpdate = 0L
    /**
     * The listener connectPresence put on ".info/connected"; keeping it lets a later call remove
     * it before adding a new one, so repeated calls leave a single listener.
     */
    private var loader: ValueEventListener? = null

    /**
     * Assigning a new server stops the previous one first, and assigning null stops and drops it,
     * so only one server is running through this property at a time.
     */
    var laneComm: CommonProtobufServer? = null
        set(comm) {
            field?.stop()
            field = comm
        }

    /* Firebase members */
    private var firestore: FirebaseFirestore? = null
    private val cloudCollection : CollectionReference by lazy { firestore!!.collection("MeetResults") }

    private var lastSyncTime = 0L
    /**
     * Loaded in loadRemoteConfig from the warn_mixing_buttons key and returned by isConnected;
     * false until config is applied.
     */
    private var connected = false
    /**
     * One-shot guard so getFirestore records the signed-out Crashlytics key only the first time it
     * sees no user.
     */
    private var connected2 = false
    private var lastUploadTime = 0L
    private var lastPollTime = 0L
    private var lastCheckTime = 0L
    private var debugMode = false
    var autoSave = false
    /**
     * Set while a web package download runs so loadRemoteConfig does not start a second one;
     * onWebPackageSent clears it whatever the outcome.
     */
    private var webPackageUpdating = false
    private var legacyVersionUpdating = false

    /**
     * Adding Dispatchers.IO replaces only the dispatcher, so launches from this scope run on IO
     * yet still belong to the outer scope's job and are cancelled with it.
     */
    internal val scope: CoroutineScope = outerscope + Dispatchers.IO
    /**
     * Every use calls get() and copes with null: string lookups fall back to built-in English
     * texts and file writes return null without writing.
     */
    internal val contextRef: WeakReference<Context> = WeakReference(context)
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    val preferences: SharedPreferences get() = prefs
    private var enabled = false
    /**
     * Read again in start, so a change to the mm_system preference takes effect when start runs,
     * not at once.
     */
    private var meetType = prefs.getString("mm_system", "meet_manager_generic") ?: "meet_manager_generic"
    private var currentMeetName: String = context.getString(R.string.default_meet_name)
    private var lastMeetName: String = currentMeetName
    private var defaultMeetName: String? = null
    /**
     * These internal values are replaced in loadRemoteConfig; until then the literals here apply,
     * and getStartTime2 returns this one.
     */
    internal var statusUploadInterval = 37L
    internal var maxTemperature = 67L
    /**
     * Loaded from remote config; queueEvent queues only while it is above zero, and
     * sendQueuedEvents treats it as the minimum milliseconds between two uploads of the queue.
     * Zero before config loads means nothing is queued.
     */
    private var heatNumber = 0L
    internal var minBatteryVoltage = 3500L
    /**
     * Program upload mode, loaded from the save_meet_program key: in uploadMeetProgram a value
     * above 1 uploads every program, exactly 1 uploads only a MeetProg.htm file, and anything
     * below uploads none.
     */
    private var lastTimestamp = 1L
    internal var minClientVersion: Long = 0
    private var deadline: Long = 0
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    /**
     * The installed version name, or "1.0.0" when none is set; writeStatus reports it as
     * timingSystemVersion.
     */
    private val appVersion: String

    private val lock = Mutex()

    // Allows writes to Firestore
    private var firestoreWritesEnabled = true

    /**
     * Loaded once on first use; applyConfigMap clears and refills this same map instead of
     * replacing it, so code holding a reference sees updated mappings.
     */
    val teamMappings: HashMap<String, String> by lazy { loadTeamMappings() }

    /**
     * Keyed by the customization's type and name joined with a dot; parseMeet looks up and inserts
     * entries under "S." and "R." keys and saveTimeRefMappings writes all values back to
     * preferences.
     */
    val timeRefMappings by lazy { loadTimeRefMappings() }
    /**
     * Default lock for writeFile and the events, heat and empty jobs; each Mutex guards only the
     * writers that pass it, so two writers holding different locks may still run at the same time.
     */
    private val fileLock = Mutex()
    /** single threaded access to race information storage (files) */
    private val raceFileMutex = Mutex()
    /**
     * Guards the "<meetId>.queue8" files: queueRace and queueRaces append, loadRaces2 reads and
     * clearRaceFiles truncates under it.
     */
    private val queueFileMutex = Mutex()
    /**
     * Guards the file named by the meet id alone, written by saveMeetResults and truncated by
     * clearMeetFiles.
     */
    private val meetFileMutex = Mutex()
    private val stateMutex = Mutex()
    private val cloudMutex = Mutex()
    private val maestroEventMutex = Mutex()
    private val maestroConfigMutex = Mutex()
    /**
     * Declared after scope so scope is already set when the Dispatcher's init launches its
     * consumer loop; moving this above scope would hand it an uninitialized scope.
     */
    private val cache = Dispatcher(scope)
    /**
     * The external "meets" directory, created on first use; null when no context is left or
     * external storage is unavailable. Results text files and the share zip live here.
     */
    private val cacheFile by lazy { ensureExternalMeetsDir() }
    /**
     * The external "results" directory; saveResultFile exports into it, and shareMeet and
     * renameResultsToTest search it by session prefix.
     */
    private val archiveFile by lazy { createResultsDir() }

    /**
     * Time of the last queue upload; it starts at construction, so the first upload in
     * sendQueuedEvents waits at least heatNumber milliseconds after the controller is made.
     */
    private var lastMeetDate: Date = Date()
    /**
     * Per button id, when its status entry was last written; sendQueuedEvents writes a new status
     * for a button only after five minutes.
     */
    private val lastSentTimes = HashMap<String, Date>()
    /**
     * Date(0) makes the first hub status in updateButtonStatus pass the ten-minute check at once
     * and include the version fields.
     */
    private var lastBackupDate: Date = Date(0)
    /**
     * The day string of the last hub status write; a new day makes updateButtonStatus write the
     * version fields again.
     */
    private var lastHubDate: String? = null
    private var teamLogo = ""
    /**
     * Filled by queueEvent and drained by sendQueuedEvents, which clears it as soon as the batch
     * commit is issued; the commit's outcome is not awaited.
     */
    private val eventQueue = ArrayList<EventSnapshot>(20)

    private var failOnCloudError = true

    private var maxEvents: Long = -1
    private var initialized = false

    private var maxDistributedViewEvents: Long = -1
    private var maxCompetitions: Long = -1
    private var maxCompetitionsPerEvent: Long = -1

    /**
     * Follows setEnabled; while true, saveResultFile also exports each race into the results
     * directory.
     */
    private var localSaveEnabled = false
    private var meetId: String? = null
    private var fileSuffix: String? = null
    private var lastUpdateMillis: Long = 0
    private var lastCheckMillis = 0L
    private var meetKey: String? = null
    private var lastUpdateDate: Date? = null
    private var lastDate : Date? = null

    private var loadingResults = false
    private var raceStartTime = 0L
    private var lastCloudSync = 0L
    private var cloudSyncEnabled = false

    /**
     * Set by setSending after a successful upload in saveRace and cleared in uploadMeetProgram
     * when a program gets a new meet id.
     */
    private var dirty = false
    private var pendingUpload = false

    var raceActive: Boolean = false
        private set
    private var lastPingTime: Long = 0L
    /**
     * Cache for publishSettings, filled on its first read.
     */
    private var liveNode: DatabaseReference? = null
    private var lastSaveTime: Long = 0L
    private var lastStatusTime: Long = 0L
    private var isSaving: Boolean = false
    private var isUploading: Boolean = false
    private var isSyncing: Boolean = false
    var connectionTime: Long = 0L
        private set
    var lastMessageTime: Long = 0L
        private set
    var lastResultTime: Long = 0L
        private set
    private var isListening: Boolean = false

    /**
     * Order matters: appVersion must be set here because it is a val without an initializer,
     * getFirestore caches an instance when a signed-in non-anonymous user exists, and the two
     * listeners are registered last on process-wide Firebase singletons, so each controller built
     * adds its own pair.
     */
    init {
        val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, 0)
        appVersion = packageInfo?.versionName ?: "1.0.0"
        getFirestore()
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings { })
        // The XML defaults are applied before anything is fetched; once they succeed
        // loadRemoteConfig reads them, and observeTeams later fetches real values and reloads.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnSuccessListener { onConfigSucceeded(this, it) }
        FirebaseAppCheck.getInstance().addAppCheckListener { token -> updateAppCheckToken(token) }
        // The auth listener fires on every sign-in state change, so each one either starts a team
        // lookup or clears uid and team.
        FirebaseAuth.getInstance().addAuthStateListener { auth -> onAuthStateChanged(this, auth) }
    }

    // Once the defaults are in place the remote-config values are read.
    private fun onConfigSucceeded(controller: TimingController, unused: Void?) {
        controller.loadRemoteConfig()
    }

    // Both listeners run on the main thread and set the status at once, so neither copies a stale one.
    private fun updateAppCheckToken(token: AppCheckToken) {
        val status = appCheckStore.value!!
        appCheckStore.setValue(status.copy(status.uid, status.teamId, status.isFirebaseConnected, token))
    }

    // A signed-in user gets the team resolved; signing out clears user and team.
    private fun onAuthStateChanged(controller: TimingController, auth: FirebaseAuth) {
        val user = auth.currentUser
        if (user != null) {
            // The team id found by syncTeamJob is passed to TeamResolveCallback on the main
            // thread; if no team is found and none is stored for this user, the callback never
            // runs and the status keeps its previous uid and team.
            controller.syncTeamJob(user) { teamId -> TeamResolveCallback(controller, user, auth).invoke(teamId) }
        } else {
            val status = appCheckStore.value!!
            appCheckStore.setValue(status.copy(null, null, status.isFirebaseConnected, status.token))
        }
    }

    // Downloads the zip at the address and unpacks it into the files directory.
    private fun listenFor(url: String, listener: (Boolean) -> Unit) {
        scope.launch(block = ZipUnpackCoroutine(url, listener, this))
    }

    // The finalized race is logged to the meet's ".queue8" file, which loadRaces2 reads back.
    internal suspend fun syncRaceResult(race: Meet.RaceSnapshot, force: Boolean) {
        queueRace(race)
        race.isResultSynced = true
    }

    fun isTestMode(): Boolean = cloudSyncEnabled
    fun isMeetLoaded(): Boolean = firestoreWritesEnabled
    /**
     * Reports the subscription gate that setEnabled sets, not the autoSave property.
     */
    fun isAutoSave(): Boolean = enabled
    /**
     * getStartTime2 and getEndTime2 return values from loadRemoteConfig: statusUploadInterval from
     * remote_presence_version and deadline from live_backward_compatibility.
     */
    fun getStartTime2() = statusUploadInterval
    fun getEndTime2() = deadline

    fun isRecording(): Boolean = debugMode

    /**
     * Runs on the IO scope and returns at once; only IOException is caught, and writeFile turns
     * its own write failures into a null result instead.
     */
    fun saveJob(race: Meet.Race?, setName: String, meet: Meet?) {
        scope.launch {
            try {
                if (race != null) {
                    saveRace(race.meet, setName, setName)
                }
                // A new meet without a race gets an initial results file, unless recording.
                if (meet != null && race == null && !isRecording()) {
                    // Example: session 7 gives "007-000-00F0000.gen"; %03d pads but never cuts, so
                    // session 1234 gives "1234-000-00F0000.gen", unlike saveRace, which reduces
                    // the number modulo 1000 first.
                    val fileName = String.format(Locale.US, "%03d-000-00F0000.gen", meet.programData.sessionNumber)
                    val comment = "Initializing result set \"Meet #${meet.programData.sessionNumber}\""
                    // Written with append false, so an existing file of that name is replaced by
                    // the placeholder text.
                    writeFile(fileName, false, false, comment, null) { stream ->
                        OutputStreamWriter(stream, "UTF-8").use { it.write("Placeholder") }
                    }
                }
            } catch (e: IOException) {
                Logger.log(e.message)
            }
        }
    }

    /**
     * Returns Unit when the content was written and null when no context was attached or the write
     * threw; saveRace uses exactly this null test as its success flag.
     */
    private suspend fun writeFile(
        fileName: String,
        append: Boolean,
        isFinal: Boolean,
        comment: String?,
        api: Any?,
        lock: Mutex? = null,
        content: (stream: OutputStream) -> Unit
    ): Unit? {
        // Without a lock of its own the write is serialized with the other fileLock writers; an
        // append adds to the file, otherwise it is replaced.
        return writeLocked(lock ?: fileLock, fileName, if (append) Context.MODE_APPEND else Context.MODE_PRIVATE) { content(it) }
    }

    // Writes an app-private file while holding the lock; yields null when no context is attached.
    private suspend fun writeLocked(
        lock: Mutex,
        fileName: String,
        mode: Int,
        block: suspend (stream: FileOutputStream) -> Unit
    ): Unit? = withContext(Dispatchers.IO) {
        // The lock is taken after switching to Dispatchers.IO, so a waiting writer suspends
        // without holding a thread; kotlinx Mutex is not reentrant, so a block must not start
        // another write under the same lock or it waits forever.
        lock.withLock {
            try {
                // MODE_PRIVATE truncates an existing file, so such a job replaces the whole file;
                // MODE_APPEND adds to it.
                contextRef.get()?.openFileOutput(fileName, mode)?.use { block(it) }
            } catch (e: Exception) {
                // Any write failure is printed and yields null, as a missing context does, so
                // callers such as saveJob see no IOException for it.
                e.printStackTrace()
                null
            }
        }
    }

    private suspend fun saveRace(
        meet: Meet,
        setName: String,
        description: String,
        label: String? = null
    ) {
    }

    /**
     * Replaces the file with the meet's events under fileLock; saveEventsFile writes the same data
     * in append mode under raceFileMutex instead.
     */
    private suspend fun writeEventsJob(race: Meet.Race, fileName: String) {
        writeLocked(fileLock, fileName, Context.MODE_PRIVATE) { stream ->
            DataOutputStream(stream).use { race.meet.writeEvents(it) }
        }
    }

    private suspend fun writeHeatJob(heat: Heat, fileName: String) {
        writeLocked(fileLock, fileName, Context.MODE_PRIVATE) { stream ->
            DataOutputStream(stream).use { MeetProgram.writeHeat(heat, it) }
        }
    }

    // Opening the file without writing leaves it empty.
    private suspend fun emptyJob(fileName: String) {
        writeLocked(fileLock, fileName, Context.MODE_PRIVATE) { }
    }

    /**
     * Both this and enableAllJob mark programs finalized and then hand the whole list to
     * saveTeams, on the IO scope without waiting.
     */
    fun enableJob(event: MeetProgram, events: List<MeetProgram>) {
        scope.launch {
            event.setFinalized(true)
            saveTeams(events)
        }
    }

    fun enableAllJob(events: List<MeetProgram>) {
        scope.launch {
            for (event in events) {
                event.setFinalized(true)
            }
            saveTeams(events)
        }
    }

    private suspend fun saveTeams(events: List<MeetProgram>) {
    }

    /**
     * Team id resolution order: the refreshed ID token's teamId claim, then the getTeamForUser
     * callable, then the stored team only if it was stored for this same uid. Example: user B
     * signing in after user A's team was stored gets no callback.
     */
    fun syncTeamJob(user: FirebaseUser, onTeamId: (String) -> Unit) {
        scope.launch {
            val teamId = fetchTeamId(user)
            if (!teamId.isNullOrBlank()) {
                // The uid is stored next to the team so the fallback below can refuse a team saved
                // for another account.
                preferences.edit().putString("teamId", teamId).putString("teamIdUser", user.uid).apply()
                withContext(Dispatchers.Main) {
                    onTeamId(teamId)
                }
            } else {
                // writeTeamSettings clears the stored teamId when a settings write fails, so this
                // fallback then finds nothing.
                val storedTeamId = preferences.getString("teamId", "")
                val storedUid = preferences.getString("teamIdUser", "")
                // Fall back to the stored team when it belongs to the same user
                if (!storedTeamId.isNullOrBlank() && storedUid == user.uid) {
                    withContext(Dispatchers.Main) {
                        onTeamId(storedTeamId)
                    }
                }
            }
        }
    }


    /**
     * Always writes the single "latest" document of the team, replacing what was there since set
     * is called without merge options; with no Firestore instance nothing is written.
     */
    private fun uploadProgram(program: FileData, teamId: String, ignored: String, resolved: Boolean) {
        getFirestore()
            ?.document("/teams/$teamId/programs/latest")
            ?.set(mapOf("content" to program.content, "filename" to program.filename))
    }

    private fun onScoresUpdated(result: Void?) {
        Timber.d("Scores updated to firebase")
    }

    /**
     * The package id is stored only after a successful download, so after a failure the stored and
     * remote values still differ and the next loadRemoteConfig tries again.
     */
    private fun onWebPackageSent(scoreboardWebPackage: String, success: Boolean) {
        if (success) {
            prefs.edit().putString("scoreboard_web_package", scoreboardWebPackage).apply()
        }
        webPackageUpdating = false
    }

    private fun logFailure(ex: Exception) {
        Timber.e(ex)
    }

    /**
     * Same rule as onWebPackageSent: the version is stored only on success, so a failed download
     * is retried by the next loadRemoteConfig.
     */
    private fun onLegacyVersionSent(version: Long, success: Boolean) {
        if (success) {
            prefs.edit().putLong("scoreboard_legacy_version", version).apply()
        }
        legacyVersionUpdating = false
    }

    // Looks up the abbreviation for a team name, first exactly, then by a case-insensitive prefix match
    private fun resolveTeamAbbreviation(teamName: String, context: Context): String {
        val exact = teamMappings[teamName]
        if (exact != null) {
            return exact
        }
        // Worked example: with a mapping key "Lincoln", the name "LINCOLN HIGH" matches by
        // upper-cased prefix; when several keys match, the first in the HashMap's iteration order
        // wins, which is not insertion order.
        val matchingKey = teamMappings.keys.firstOrNull { key ->
            teamName.uppercase().startsWith(key.uppercase())
        }
        if (matchingKey != null) {
            val mapped = teamMappings[matchingKey]
            if (mapped != null) {
                return mapped
            }
        }
        // No mapping matched, so the user is asked for one, with "VIS" kept if the dialog is
        // dismissed; the runBlocking on Dispatchers.Main blocks the calling thread until the
        // dialog is answered, so calling this from the main thread would deadlock.
        val abbreviation = Ref.ObjectRef<String>()
        abbreviation.element = "VIS"
        return runBlocking(Dispatchers.Main) { abbreviationDialogCoroutine(context, teamName, this@TimingController, abbreviation) }
        return abbreviation.element
    }

    /**
     * Returns null when no context remains or external storage is unavailable; the mkdirs result
     * is not checked, so a returned directory may still be missing.
     */
    private fun createResultsDir(): File? {
        val context = contextRef.get()
        if (context != null) {
            val externalFilesDir = context.getExternalFilesDir("results")
            if (externalFilesDir != null) {
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdirs()
                }
                return externalFilesDir
            }
        }
        return null
    }

    // Splits the values into groups of at most eight and builds one Firestore value per group
    private fun batchToFirestore(batch: List<Any>): List<FieldValue?> {
        // Worked example: 19 values become chunks of 8, 8 and 3, giving three arrayUnion values;
        // chunked(8) never yields an empty or larger chunk, so the null branch is not reached, and
        // an empty batch gives an empty list.
        return batch.chunked(8) { values ->
            when (values.size) {
                1 ->
                    FieldValue.arrayUnion(
                        values[0])
                2 -> FieldValue.arrayUnion(
                    values[0], values[1])
                3 -> FieldValue.arrayUnion(
                    values[0], values[1], values[2])
                4 -> FieldValue.arrayUnion(
                    values[0], values[1], values[2], values[3])
                5 -> FieldValue.arrayUnion(
                    values[0], values[1], values[2], values[3], values[4])
                6 -> FieldValue.arrayUnion(
                    values[0], values[1], values[2], values[3], values[4], values[5])
                7 -> FieldValue.arrayUnion(
                    values[0], values[1], values[2], values[3], values[4], values[5], values[6])
                8 -> FieldValue.arrayUnion(
                    values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                    (values[7])
                )
                else -> null

            }
        }
    }

    /**
     * Only keys present in the given set are stored; a HashMap value keeps just its values, each
     * as toString, as a string set, and values of other types are skipped.
     */
    internal fun applyConfigMap(values: Map<String, Any?>, keys: HashSet<String>) {
        val editor = prefs.edit()
        for ((key, value) in values) {
            if (keys.contains(key)) {
                when (value) {
                    is String -> editor.putString(key, value)
                    is HashMap<*, *> -> {
                        val stringSet = HashSet<String>()
                        for (item in value.values) {
                            stringSet.add(item.toString())
                        }
                        editor.putStringSet(key, stringSet)
                    }
                    is Int -> editor.putInt(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is Long -> editor.putLong(key, value)
                    is Float -> editor.putFloat(key, value)
                }
            }
        }
        // apply updates the in-memory preferences at once, so the reloads below already read the
        // new JSON and string set even though the disk write finishes later.
        editor.apply()
        // The in-memory copies follow the settings just read.
        if (values.containsKey("TeamMappings")) teamMappings.run { clear(); putAll(loadTeamMappings()) }
        if (values.containsKey("TimeRefMappings")) timeRefMappings.run { clear(); putAll(loadTimeRefMappings()) }
    }

    /**
     * A plain prefix test: "007" matches "007-001-..." but also any name starting "0070", so
     * session 70 and 7 files can both match.
     */
    private fun isMeetFile(meetNumber: String, file: File, name: String?): Boolean {
        return name!!.startsWith(meetNumber)
    }

    /**
     * Throws IOException when no server is set or the client is not attached, and saveRace turns
     * that into its heat_save_failed message; the writer's bytes are collected in memory and sent
     * as one UTF-8 string.
     */
    private suspend fun saveRemoteFile(
        fileName: String,
        overwrite: Boolean,
        publish: Boolean,
        folder: String?,
        meetName: String? = null,
        sessionName: String? = null,
        writer: (ByteArrayOutputStream) -> Unit
    ): Boolean {
        var saved = false
        Timber.d("Saving remote file $fileName")
        val connection = laneComm
        if (connection == null || !connection.hasClient("TimingConnect")) {
            throw IOException("No Connection to MM-Link")
        }
        ByteArrayOutputStream().use { stream ->
            writer(stream)
            val content = stream.toString("UTF-8")
            saved = TimingConnection.writeFile(laneComm, fileName, content, overwrite, publish, folder, sessionName, meetName)
        }
        Timber.d("writing remote file $fileName to TimingConnect common server completed")
        return saved
    }

    private fun isMeetBackupFile(meetNumber: String, file: File, name: String?): Boolean {
        return name!!.startsWith(meetNumber)
    }

    // Deletes the documents of a collection in batches until a batch comes back smaller than the batch size
    private fun deleteCollection(collection: CollectionReference, batchSize: Int) {
        try {
            var deleted = 0
            // The deletes are issued without waiting; only a full batch triggers the next query.
            // Example with batch size 100: 250 documents go in batches of 100, 100 and 50, and
            // exactly 100 documents cost one more query that returns none.
            val task = collection.limit(batchSize.toLong()).get()
            task.addOnSuccessListener { snapshot ->
                for (document in snapshot.documents) {
                    document.reference.delete()
                    deleted++
                }
                if (deleted >= batchSize) {
                    deleteCollection(collection, batchSize)
                }
            }
        } catch (e: Exception) {
            System.err.println("Error deleting collection : " + e.message)
        }
    }

    /**
     * An empty stored string makes Gson return null, which becomes an empty map; malformed JSON is
     * reported to Crashlytics and also yields an empty map.
     */
    private fun loadTeamMappings(): HashMap<String, String> {
        val json = prefs.getString("TeamMappings", "") ?: ""
        return try {
            val map: HashMap<String, String>? =
                Gson().fromJson(json, object : TypeToken<HashMap<String, String>>() {}.type)
            map ?: HashMap()
        } catch (e: Exception) {
            Timber.e("error parsing teamMappings $e")
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("operation", "teamMappings")
            crashlytics.recordException(e)
            HashMap()
        }
    }

    /**
     * Each call appends one record: 32768 is Context.MODE_APPEND, and clearRaceFiles truncates the
     * same file with mode 0.
     */
    private suspend fun queueRace(race: Meet.RaceSnapshot) {
        // Queued races are grouped under a key built from the meet name and ".queue8", and
        // additions are serialized by queueFileMutex.
        runInContext(race.meet.programData.meetId + ".queue8", queueFileMutex, 32768) { queue ->
            queue.writeFinalizedRaceLogCoroutine(race)
        }
    }

    private fun loadTimeRefMappings(): HashMap<String, TimeRefCustomization> {
        val map = HashMap<String, TimeRefCustomization>()
        val stringSet = prefs.getStringSet("TimeRefMappings", emptySet())
        for (entry in stringSet ?: emptySet()) {
            // Entries that share a type and name replace one another, and the set's iteration
            // order decides which one is kept.
            val customization = Json.decodeFromString(TimeRefCustomization.serializer(), entry)
            map[customization.type + "." + customization.name] = customization
        }
        return map
    }

    /**
     * All races are written to the first race's meet file, so the list is expected to hold races
     * of a single meet.
     */
    internal suspend fun queueRaces(races: List<Meet.RaceSnapshot>) {
        if (races.isEmpty()) {
            return
        }
        runInContext(races.first().meet.programData.meetId + ".queue8", queueFileMutex, 32768) { queue ->
            queue.saveFinalizedRaceStatusCoroutine(races)
        }
    }

    /**
     * The callback receives true only when a server is set and the client is attached; it runs on
     * the IO scope, not on the caller's thread.
     */
    private fun sendToScoreboard(path: String, callback: (Boolean) -> Unit) {
        scope.launch {
            callback(laneComm?.hasClient("TimingConnect") == true)
        }
    }


    /**
     * Once an instance is cached it is returned even after sign-out; signed-out and anonymous
     * users get null, and only a signed-in non-anonymous user makes it cache one.
     */
    internal fun getFirestore(): FirebaseFirestore? {
        val firestore1 = firestore
        if (firestore1 != null) return firestore1
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            if (!connected2) {
                connected2 = true
                FirebaseCrashlytics.getInstance().setCustomKey("use_firestore", false)
            }
        } else if (!user.isAnonymous) {
            // The Crashlytics key is set on each call until the instance is cached, after which
            // the early return skips it.
            FirebaseCrashlytics.getInstance().setCustomKey("use_firestore", true)
            firestore = FirebaseFirestore.getInstance()
            return firestore
        }
        return null
    }


    /**
     * Used for file names: a blank session adds nothing, otherwise "-" plus the name.
     */
    private fun prefixIfNotBlank(s: String?, prefix: String) = if (!s.isNullOrBlank()) prefix + s else ""
    /**
     * Each write runs on the IO dispatcher inside writeLocked, which holds the shared Mutex, so
     * writes are done one at a time; mode is the file mode (0 replaces, Context.MODE_APPEND adds).
     */
    private suspend fun runInContext(s: String, dispatcher: Mutex, mode: Int, function: suspend (FileOutputStream) -> Unit) =
        writeLocked(dispatcher, s, mode, function)
    /**
     * Entries are named by file name alone, so two files with the same name in different folders
     * make putNextEntry throw a duplicate-entry ZipException; that file is logged and skipped, as
     * is a file that cannot be opened, and the zip still gets the rest.
     */
    private fun zipFiles(files: List<File>, zipFile: File) {
        val data = ByteArray(4096)
        var count = 0
        try {
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { output ->
                for (file in files) {
                    try {
                        Log.logger.debug("Adding: %s", file)
                        val fi = FileInputStream(file)
                        val origin = BufferedInputStream(fi, 4096)
                        // putNextEntry closes the previous entry itself, so each file's data ends
                        // up in its own entry without an explicit closeEntry.
                        val entry = ZipEntry(file.name)
                        output.putNextEntry(entry)
                        while (origin.read(data, 0, 4096).also { count = it } != -1) {
                            output.write(data, 0, count)
                        }
                        origin.close()
                    }
                    catch (ex: Exception) {
                        Log.logger.error("cannot zip file")
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Pushes the chosen preference keys into the team's settings document; returns the write task,
     * or null when there is no Firestore instance, no signed-in non-anonymous user, nothing to
     * write, or the set call threw.
     */
    private fun writeTeamSettings(schoolName: String, prefKeys: Set<String>): Task<Void>? {
        val firestore = getFirestore() ?: return null
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if ((user == null) || user.isAnonymous) return null
        val settingsRef = firestore.collection("teams").document("$schoolName/settings/TimingApp")
        val settings: MutableMap<String, Any> = HashMap()
        for ((key, value) in prefs.all) {
            if (prefKeys.contains(key)) {
                if (value == null) continue
                // String sets are stored as maps of JSON entries; the key rules below pick a
                // stable key per entry so merges replace matching entries instead of growing a
                // list.
                if (value is HashSet<*>) {
                    // Each JSON entry is keyed by lane/button, key, name, id or else a running index
                    val set : MutableMap<String, Any> = HashMap()
                    try {
                        var i = 0
                        for (o in value) {
                            if (o !is String)
                                continue
                            val `object` = JSONObject(o)
                            // Worked example: {"lane":0,"buttonNumber":2} gives "L1B2", since the
                            // lane is shown one-based; without those, a non-blank key, name or id
                            // string is used, and only entries with none of them take the running
                            // index "0", "1" and so on.
                            val simkey = if (`object`.has("lane") && `object`.has("buttonNumber")
                                && `object`.get("lane") is Int && `object`.get("buttonNumber") is Int)
                                "L" + (1 + `object`.get("lane") as Int) + "B" + `object`.get("buttonNumber")
                            else if (`object`.has("key") && `object`.get("key") is String && !((`object`.get("key")as String)).isBlank())
                                `object`.get("key") as String
                            else if (`object`.has("name") && `object`.get("name") is String && !((`object`.get("name")as String)).isBlank())
                                `object`.get("name") as String
                            else if (`object`.has("id") && `object`.get("id") is String && !((`object`.get("id")as String)).isBlank())
                                `object`.get("id") as String
                            else
                                i++.toString()
                            set[simkey] = o
                        }
                    } catch (e: Exception) {
                        // One entry that is not valid JSON empties the whole set, so that
                        // preference key is left out of this upload rather than sent half-filled.
                        set.clear()
                    }
                    if (set.size > 0)
                        settings[key] = set
                }
                else
                    settings[key] = value
            }
        }
        if (settings.size > 0) {
            try {
                // mergeFields limits the write to these keys, so other settings fields in the
                // document stay as they are.
                return settingsRef.set(settings, SetOptions.mergeFields(settings.keys.toList()))
                    .addOnSuccessListener { Log.logger.debug("preferences sucessfully updated to cloud") }
                    .addOnFailureListener { e ->
                        prefs.edit().putString("teamId", "").apply()
                        // A failed write has already cleared the stored teamId above, so
                        // syncTeamJob's stored-team fallback no longer applies until a team is
                        // fetched again.
                        Log.logger.exception(e)
                    }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().apply {
                    setCustomKey("operation", "writeSettings")
                    recordException(e)
                }
            }
        }
        return null
    }
    /**
     * Worked example: base name "Spring Open" and a blank session give
     * "<date>-Spring-Open-results.txt"; a session "Finals" adds "-Finals" before "-results.txt".
     */
    private fun buildResultsFileName(c: RaceData): String {
        // The date is taken in the meet's own time zone, so a session shortly after midnight UTC
        // still gets its local calendar day.
        val dateString : String = c.date.toInstant().atZone(c.timeZone).format(DateTimeFormatter.ISO_LOCAL_DATE)
        return dateString + "-" + sanitizeName(c.baseName) + prefixIfNotBlank(sanitizeName(c.sessionName), "-") + "-results.txt"
    }

    /**
     * Mode 0 replaces the file named by the meet id on each save, under meetFileMutex.
     */
    private suspend fun saveMeetResults(c: RaceData) {
        Log.logger.debug("Saving MEET " + c.meetId + ", publishToFirebase=" + c.isPublishToFirebase)
        runInContext(c.meetId, meetFileMutex, 0) { it.saveLastFileCoroutine(c, this) }
    }
    private suspend fun fetchTeamIdFromToken(user: FirebaseUser): String? {
        try {
            // Passing true forces a token refresh, which needs the network; any failure is logged
            // and yields null so fetchTeamId falls back to the callable.
            val result = user.getIdToken(true).await()
            val claims = result.claims
            val teamId = claims["teamId"] as? String
            teamId?.let {
                if (it.isNotBlank()) {
                    Log.logger.debug("teamId from token $it")
                    return it
                }
            }
        } catch (e: Exception) {
            Log.logger.debug(e.message)
        }
        return null
    }
    private suspend fun fetchTeamId(user: FirebaseUser): String? {
        val result1 = fetchTeamIdFromToken(user)
        if (result1 != null) return result1
        try {
            // A result counts only when the callable returns a map whose message is "OK" and whose
            // teamId is a non-blank string.
            val result = FirebaseFunctions.getInstance().getHttpsCallable("getTeamForUser").call().await()
            val mapResult = result.data as? Map<*, *> ?: return null
            val message = mapResult["message"]
            val teamId = mapResult["teamId"] as? String
            if (message == "OK" && !teamId.isNullOrBlank()) {
                return teamId
            }
        } catch (e: Exception) {
            Log.logger.debug(e.message)
        }
        return null
    }

    /**
     * Writes each race's result map to the live Realtime Database node when online and to
     * Firestore when an instance exists; an empty list returns at once. Only synchronous errors
     * are caught here, since failures of the realtime write arrive later.
     */
    internal suspend fun publishResults(list: List<Meet.RaceSnapshot>) {
        if (list.isEmpty()) {
            return
        }
        val meet = list.first().meet
        try {
            // Each race becomes a child keyed by race id, with a started flag added to its result
            // map.
            if (onlineStatus.value!!.isOnline) {
                FirebaseDatabase.getInstance()
                    .getReference(
                        "scoreboard/live/" + meet.programData.meetId + "/races"
                    )
                    .updateChildren(list.associate { race ->
                        race.race.raceId to
                                (race.toResultMap().toMutableMap()
                                    .also { values -> values["started"] = race.race.isStarted })
                    })
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().setCustomKey(
                "operation", "realtime-update-results"
            )
            FirebaseCrashlytics.getInstance().setCustomKey(
                "meetId", meet.programData.meetId
            )
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        getFirestore()?.let { firestore ->
            val meetsCollection = firestore.collection("meets")
            // One race uses a direct set; several go into one batch, which Firestore applies
            // entirely or not at all.
            if (list.size == 1) {
                val race = list.first()
                meetsCollection
                    .document(race.meet.programData.meetId)
                    .collection("races")
                    .document(race.race.raceId)
                    .set(race.toResultMap(), SetOptions.merge())
                    .addOnSuccessListener { onRaceSaved(race, list, it) }
                    .addOnFailureListener { e -> onSaveFailed(list, e) }
                    .addOnCanceledListener { onSaveCancelled(list) }
                // sentFlag marks a write in flight: it is set right after issuing, and the
                // success, failure and cancel handlers all set it back to false.
                race.sentFlag = true
            } else {
                val firebaseBatch = firestore.batch()
                val batchComment = StringBuilder()
                list.forEach { race ->
                    batchComment.append("${race.raceNumber}, ")
                    try {
                        firebaseBatch.set(
                            meetsCollection
                                .document(race.meet.programData.meetId)
                                .collection("races")
                                .document(race.race.raceId),
                            race.toResultMap(),
                            SetOptions.merge()
                        )
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "operation", "firestore-update-results"
                        )
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "meetId", race.meet.programData.meetId
                        )
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                firebaseBatch.commit()
                    .addOnSuccessListener { onBatchSaved(batchComment, list, it) }
                    .addOnFailureListener { e -> onBatchFailed(list, e) }
                    .addOnCanceledListener { onBatchCancelled(list) }
                // The batch's races are flagged together because one commit carries them all.
                list.forEach { race ->
                    race.sentFlag = true
                }
            }
        }
    }

    /**
     * The same text is appended twice, to the results file in the external meets directory and to
     * the app-private file of the same name through writeFile; a failure of the first skips the
     * second.
     */
    private suspend fun writeResultsFile(
        raceData: RaceData,
        content: String,
        logHeader: String = "",
        date: String? = null
    ) {
        withContext(Dispatchers.IO) {
            val resultsFileName: String = buildResultsFileName(raceData)
            try {
                FileOutputStream(File(cacheFile, resultsFileName), true).use { fos ->
                    PrintWriter(fos).use { printWriter ->
                        printWriter.println(content)
                    }
                }
                writeFile(resultsFileName, true, false, logHeader, date) { stream ->
                    PrintWriter(stream).use { it.println(content) }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "operation", "writeToResultsFile"
                )
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "logMessage", logHeader
                )
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "filename", resultsFileName
                )
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * The full printout is appended to the external results file first; a thrown IOException
     * leaves localSaved false so the race is still marked unsaved.
     */
    internal suspend fun saveResultFile(race: Meet.RaceSnapshot, finalResult: Boolean) {
        try {
            FileOutputStream(File(cacheFile, buildResultsFileName(race.meet.programData)), true).use { fos ->
                PrintWriter(fos).use { printWriter ->
                    race.meet.printResults(printWriter, race, finalResult)
                }
            }

            // While the subscription gate is open the race is also exported in the current meet
            // type's format into the results directory.
            if (localSaveEnabled) {
                race.export(meetType) { fileName, _, append, writeContent ->
                    val file = File(archiveFile, fileName)
                    // keep the previous copy when the file is rewritten instead of appended
                    if (!append && file.exists()) {
                        // The old copy gets a tenths-of-a-second suffix: at 123456789 ms a file
                        // "x.gen" becomes "x.gen.1234567.old", so two renames within the same
                        // tenth would collide.
                        file.renameTo(File(archiveFile, "$fileName." + (System.currentTimeMillis() / 100) + ".old"))
                    }
                    Log.logger.info("saving to local file $fileName")
                    FileOutputStream(File(archiveFile, fileName), append).use { localStream ->
                        writeContent(localStream)
                    }
                }
            }

            race.localSaved = true
        } catch (e: IOException) {
            Log.logger.warn("Error writing result file: " + e.message)
        }
        Log.logger.info("local file save complete")
    }

    /**
     * Every failure and cancel handler only clears sentFlag and logs, leaving the race's other
     * flags so a later publish can send it again.
     */
    private fun onSaveFailed(races: List<Meet.RaceSnapshot>, e: Exception) {
        Log.logger.error("Error adding document: " + e.message)
        races.forEach { race ->
            race.sentFlag = false
        }
    }

    private fun onBatchCancelled(races: List<Meet.RaceSnapshot>) {
        races.forEach { race ->
            race.sentFlag = false
        }
        Log.logger.info("firebase job cancelled")
    }


    /**
     * runBlocking holds the listener's thread until enableJob has updated the publishing state and
     * cleared the flags.
     */
    private fun onRaceSaved(race: Meet.RaceSnapshot, races: List<Meet.RaceSnapshot>, v1: Void?) {
        runBlocking { enableJob(race, races) }
        Log.logger.info("Firebase save success ${race.raceNumber}")
    }

    /**
     * Publishing state is updated before sentFlag is cleared for the whole list, the same clearing
     * the failure paths do.
     */
    private suspend fun enableJob(race: Meet.RaceSnapshot, races: List<Meet.RaceSnapshot>) {
        Meet.RaceSnapshot.enablePublishingButton(race, preferences, meetId)
        if (meetKey != null) {
            Meet.RaceSnapshot.enableCloudCompleted(race, preferences, meetKey)
        }
        races.forEach { r -> r.sentFlag = false }
    }

    private fun onSaveCancelled(races: List<Meet.RaceSnapshot>) {
        races.forEach { race -> race.sentFlag = false }
        Log.logger.info("firebase job cancelled")
    }

    private suspend fun enableAllJob(races: List<Meet.RaceSnapshot>) {
        races.forEach { race ->
            Meet.RaceSnapshot.enablePublishingButton(race, preferences, meetId)
            if (meetKey != null) {
                Meet.RaceSnapshot.enableCloudCompleted(race, preferences, meetKey)
            }
            race.sentFlag = false
        }
    }

    /**
     * Same as onRaceSaved but for every race of the committed batch.
     */
    private fun onBatchSaved(raceNumbers: StringBuilder, races: List<Meet.RaceSnapshot>, v1: Void?) {
        runBlocking { enableAllJob(races) }
        Log.logger.info("Firebase save success $raceNumbers")
    }

    private fun onBatchFailed(races: List<Meet.RaceSnapshot>, e: Exception) {
        Log.logger.error("Error adding document: " + e.message)
        races.forEach { race -> race.sentFlag = false }
    }

    /** extract information about a race from a [MeetMaestroJson.Event] configuration record  */
    private fun buildRaceInfo(event: MeetMaestroJson.Event): EventSpecification {
        val minAge = event.eventMinAge
        val maxAge: Int = event.eventMaxAge
        return EventSpecification(
            AgeGroup.of(Gender.fromCode(event.eventGender), minAge, maxAge),
            StrokeAndDistanceImpl.create(event), event.eventDescription
        )
    }

    /**
     * A blank or null team name yields noShowRelay whatever swimmers are given; a null swimmer
     * becomes unknownSwimmer so later swimmers keep their order, and a null list gives a team with
     * no swimmers.
     */
    private fun buildRace(teamName: String?, swimmers: List<MeetMaestroJson.Swimmer?>?): MeetProgram.RelayTeam {
        if (teamName != null && teamName.isNotBlank()) {
            val entries = ArrayList<MeetProgram.Swimmer>(swimmers?.size ?: 0)
            swimmers?.forEach { swimmer ->
                if (swimmer != null) {
                    entries.add(toSwimmerInfo(swimmer))
                } else {
                    entries.add(MeetProgram.unknownSwimmer)
                }
            }
            return MeetProgram.RelayTeam(teamName, entries)
        }
        return MeetProgram.noShowRelay
    }

    /**
     * A null swimmer or a blank name gives noShowSwimmer; a missing age becomes 0 and a missing
     * gender an empty string.
     */
    private fun toSwimmerInfo(swimmer: MeetMaestroJson.Swimmer?): MeetProgram.Swimmer {
        if (swimmer != null) {
            val swimmerName = swimmer.swimmerName
            if (swimmerName != null && swimmerName.isNotBlank()) {
                return MeetProgram.Swimmer.of(
                    swimmerName,
                    swimmer.swimmerAge ?: 0,
                    swimmer.swimmerGender ?: ""
                )
            }
        }
        return MeetProgram.noShowSwimmer
    }

    /**
     * Same rules as createResultsDir but for the "meets" directory.
     */
    private fun ensureExternalMeetsDir(): File? {
        val context = contextRef.get()
        if (context != null) {
            val file: File? = context.getExternalFilesDir("meets")
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs()
                }
                return file
            }
        }
        return null
    }

    /**
     * Worked example: stored 999 returns 999 and stores 1000; the next call reads 1000, skips to
     * 1001, returns it and stores 1002.
     */
    private fun allocateMeetNumber(): Long {
        var value = try {
            prefs.getLong("MeetNumber", 1)
        } catch (x: ClassCastException) {
            // A number stored as an int makes getLong throw ClassCastException, so it is read as
            // int here; the putLong below then stores it as a long from now on.
            prefs.getInt("MeetNumber", 1).toLong()
        }

        // meet numbers that are multiples of 1000 are skipped
        if (value % 1000 == 0L) {
            ++value
        }

        prefs.edit().putLong("MeetNumber", value + 1).apply()

        // Pushing the new number to the team settings runs on the main dispatcher without waiting,
        // so the number is returned before the cloud copy changes.
        scope.launch(Dispatchers.Main) {
            // just trigger observer
            observeKeys(setOf("MeetNumber"))
        }

        return value
    }


    /**
     * Two steps, each skipped when its flag is already set: append the race report to the results
     * file, then export the race to the connected client when the gate is open. Calling it again
     * after a partial failure repeats only the step that did not complete.
     */
    internal suspend fun saveRace(v: Meet.RaceSnapshot, l: Boolean, forceWorking: Boolean = false, state: (String) -> Unit) {
        try {
            val ctx = contextRef.get()
            // Worked example: gate open and l true give the race_updated text, gate open and l
            // false race_saved, gate closed the locally-only text.
            val k = if (enabled) {
                if (l)
                    ctx?.getString(R.string.race_updated)
                        ?: "updated"
                else
                    ctx?.getString(R.string.race_saved)
                        ?: "saved"
            } else
                ctx?.getString(R.string.race_saved_locally_only)
                    ?: "written to results.txt only - subscription expired or not logged in"

            var good = true
            // whether the caller gets a status message at the end
            var notify = false
            if (!v.isSaved) {
                val fileName = buildResultsFileName(v.meet.programData)
                val json = Gson().toJson(v.toResultMap())
                // A null result means no context or a failed write; the JSON result map is passed
                // along but only the content lambda writes to the file.
                val saved = null != writeFile(
                    fileName,
                    true,
                    false,
                    "",
                    json,
                    content = { stream: OutputStream ->
                        writeRaceReport(forceWorking, v, l, stream)
                    }
                )
                notify = true
                // On failure isSaved stays false, so a later call tries the local write again.
                good = good && saved
                if (saved) {
                    v.isSaved = true
                }
            }

            if (!v.isUploaded) {
                if (enabled) {
                    var m = meetType

                    // The lambda runs for each file the export hands over, with the heat entry
                    // used in the status text and the append flag that picks overwrite or publish.
                    v.export(m) { fileName, heatEntry, append, writer ->
                        val p = contextRef.get()?.getString(
                            R.string.team_save_status,
                            v.meet.programData.meetTime,
                            heatEntry.eventId,
                            heatEntry.heatNumber,
                            v.raceNumber,
                            k
                        ) ?: ("Meet " + v.meet.programData.meetTime + " Event " + heatEntry.eventId +
                                " Heat " + heatEntry.heatNumber + " Race " + v.raceNumber + " " + k)
                        // A non-append file is sent with overwrite set, an appended one with
                        // publish set; a missing connection throws and ends in the catch below.
                        val b = saveRemoteFile(fileName, !append, append, p, writer = writer)
                        // A failed per-event save clears good, so the final status reports it.
                        good = good && b
                        if (b) {

                            v.isUploaded = true

                            if (!isRecording()) {
                                // The name follows each meet type's file naming, built from the
                                // session with event, heat and race left at zero; an unknown
                                // meet type gets no notice.
                                val f = when (meetType) {
                                    "meet_manager_generic" ->
                                        String.format(
                                            Locale.US,
                                            "%03d-000-00F0000.gen",
                                            v.meet.programData.sessionNumber % 1000
                                        )

                                    "csv_spread_sheet" ->
                                        "Session" + v.meet.programData.sessionNumber + "-Event0.csv"

                                    "splash_meet_manager" ->
                                        "Session" + v.meet.programData.sessionId + "-Event0-Heat0.txt"

                                    "meet_maestro" ->
                                        "session_" + v.meet.programData.sessionNumber % 1000 + "_event_0_heat_0_race_0_0.json"

                                    else -> null
                                }

                                if (f != null) {
                                    // Worked example for the default meet type: session 1007 gives
                                    // "007-000-00F0000.gen"; the request is sent only when the
                                    // client is attached.
                                    var sock =
                                        laneComm
                                    if (sock != null && sock.hasClient("TimingConnect")) {
                                        var m = RaceEnvelope.newBuilder()
                                            .setRequestProgram(
                                                Pattern2.newBuilder()
                                                    .setPattern(f)
                                                    .build()
                                            )
                                            .build()

                                        TimingConnection.sendMessage(sock, m)
                                    }
                                }
                                // Sets dirty, which uploadMeetProgram clears when a new meet id is
                                // assigned.
                                setSending(true)
                            }
                        }
                    }
                    notify = true
                } else {
                    // Without the gate, the expired-subscription text is appended to the results
                    // file and the race is marked uploaded, so later calls do not keep writing
                    // that notice.
                    val msg = contextRef.get()?.getString(R.string.subscription_expired)
                        ?: "Subscription is expired, or not logged in with an account linked to a team"
                    writeResultsFile(v.meet.programData, msg, msg)
                }
                v.isUploaded = true
            }

            if (notify) {
                state(
                    if (good)
                        contextRef.get()?.getString(R.string.race_save_status, v.raceNumber, k)
                            ?: ("Race " + v.raceNumber + " " + k)
                    else
                        contextRef.get()?.getString(R.string.race_save_failed, v.raceNumber)
                            ?: ("Could not save Race " + v.raceNumber + " ")
                )
            }
        } catch (e: IOException) {
            // Reached when the remote save fails; isSaved may already be true, so a later call
            // only retries the export.
            AppLog.error("Error writing race " + v.raceNumber + " to remote file: " + e.message)
            val msg = contextRef.get()?.getString(R.string.heat_save_failed, v.raceNumber, e.localizedMessage)
                ?: ("Failed to save Heat\n\r" + e.localizedMessage)
            state(msg)
        }
    }

    /**
     * Rebuilds the race snapshots of a meet from its ".queue8" file; reading stops at end of file,
     * and a missing file gives an empty list.
     */
    private suspend fun loadRaces2(meet: Meet): List<Meet.RaceSnapshot> {
        val racesMap = HashMap<Int, Meet.RaceSnapshot>(20)

        val queueFileName = meet.programData.meetId+".queue8"
        withContext(Dispatchers.IO) {
            // The mutex keeps this read from running alongside other holders of queueFileMutex, so a
            // reader never sees a file half written by them.
            queueFileMutex.withLock {
                try {
                    contextRef.get()?.openFileInput(queueFileName)?.use { newStream ->
                        DataInputStream(newStream).use { er ->
                            // a value of 1 is followed by a whole race; any other value holds
                            // a race key above the low 8 bits and the race's flags below
                            while (true) {
                                // Records are 32-bit ints written by the race-log writers; this
                                // loop ends only by an exception, normally EOFException at the end
                                // of the file.
                                val rawKey = er.readInt()
                                if (rawKey == 1) {
                                    val newRace = Meet.RaceSnapshot(meet, er)
                                    racesMap[newRace.raceNumber] = newRace
                                } else {
                                    // Worked example: rawKey 1283 is 5 shifted left 8 plus 3, so
                                    // race 5 gets resultSynced and saved set and uploaded and
                                    // extraSynced cleared; a flag record for a race not yet read
                                    // is ignored.
                                    val oldRace = racesMap[rawKey shr 8]
                                    oldRace?.let {
                                        it.isResultSynced = (rawKey and 1) != 0
                                        it.isSaved = (rawKey and 2) != 0
                                        it.isUploaded = (rawKey and 4) != 0
                                        it.isExtraSynced = (rawKey and 8) != 0
                                    }
                                }
                            }
                        }
                    }
                } catch (_: EOFException) {
                    // end of the queue file
                } catch (_: FileNotFoundException) {
                    Log.logger.d("file $queueFileName not found")
                } catch (e: OutOfMemoryError) {
                    Log.logger.d(e)
                } catch (e: Exception) {
                    Log.logger.d(e)
                }
            }
        }
        // A race logged more than once keeps its last full record with any later flags; the list
        // comes from HashMap values, so it is not in race order.
        return racesMap.values.toList()
    }


    // build the session list of a meet
    private fun convertMeet(meet: MeetMaestroJson.Meet): MeetSessionList {
        // The start date must be ISO yyyy-MM-dd; a parse failure here is outside the try and
        // propagates to the caller.
        val firstDate = LocalDate.parse(meet.meetStartDate)
        val sessions = try {
            meet.meetSessions.map { session ->
                val name = session.sessionName?.takeIf { it.isNotBlank() } ?: "Session ${session.sessionNumber}"
                // Session times must carry an offset; one bad session time makes the whole session
                // list empty, not just that entry.
                val beginAt = OffsetDateTime.parse(session.sessionBeginAt)
                // The day number counts from the start date: a session on the start date is day 1,
                // the next day 2; the time shown is converted to the device's zone.
                MeetSession(session.sessionNumber, name,
                    firstDate.until(beginAt.toLocalDate()).days + 1,
                    LocalDateTime.ofInstant(beginAt.toInstant(), ZoneId.systemDefault()).toLocalTime(),
                    null)
            }
        } catch (_: Exception) {
            emptyList()
        }
        return MeetSessionList(meet.meetName, "", firstDate, meet.meetStartDate, meet.meetEndDate, sessions)
    }

    /**
     * Closing the PrintWriter closes the given stream too; a backlog note is printed first when
     * the race came from the backlog.
     */
    private fun writeRaceReport(backLog: Boolean, race: Meet.RaceSnapshot, longReport: Boolean, stream: OutputStream) {
        PrintWriter(stream).use { pw ->
            if (backLog) {
                val message = contextRef.get()?.getString(R.string.backlog_race_explanation) ?:
                        "(race recovered from backlog after Timing Connector was disconnected)"
                pw.print(message)
            }
            race.meet.printResults(pw, race, longReport)
        }
    }

    /**
     * Reloads whether or not the fetch changed anything, so activated values always reach the
     * fields.
     */
    private fun onRemoteConfigFetched(fetched: Boolean?) {
        Log.debug("remote config fetch returned $fetched")
        loadRemoteConfig()
    }

    // Returns the error message of a failed load, or null.
    private suspend fun loadProgramFromStream(
        iStream: InputStream,
        meetProgram: MeetProgram,
        fileName: String,
        settings: MeetSettings,
        context: Context
    ): String? {
        // A file name outside the handled set returns "not a meet program file"; the JSON branches
        // catch any exception and return its message.
        var errorMessage: String? = null
        // Only these five file names are handled; any other name is an error.
        when (fileName) {
            "meet_program.lef", "meet_program.json" -> {
                val gson = Gson()
                try {
                    InputStreamReader(iStream).use { reader ->
                        val meet = gson.fromJson(reader, MeetProgramJson.Meet::class.java)
                        // Team names are resolved through resolveTeamAbbreviation, which may block
                        // this coroutine on a main-thread dialog for an unknown team.
                        val p = MeetProgramMapper.saveMeet(
                            meetProgram,
                            meet!!,
                            settings,
                            { meetName: String -> resolveTeamAbbreviation(meetName.trim(), context) }
                        )
                        // A non-empty race order is only logged by the MeetProgram overload of
                        // saveRemoteFile.
                        if (p != null && p != "") {
                            saveRemoteFile(meetProgram, "", p)
                        }
                    }
                } catch (e: Exception) {
                    errorMessage = e.message
                }
            }
            "meet_details.json", "splash_session.json" -> {
                val gson = Gson()
                try {
                    InputStreamReader(iStream).use { reader ->
                        val meet = gson.fromJson(reader, MeetMaestroJson.Meet::class.java)
                        val p = parseMeet(meetProgram, meet!!, settings)
                        if (p != null && p != "") {
                            saveRemoteFile(meetProgram, "", p)
                        }
                    }
                } catch (e: Exception) {
                    errorMessage = e.message
                }
            }
            "MeetProg.htm" -> {
                Log.debug("Loading Program from Stream")
                try {
                    val p = meetProgram.parseMeetFile(
                        iStream,
                        settings,
                        { meetName: String -> resolveTeamAbbreviation(meetName.trim(), context) },
                        { curReq: Int, max: Int, desc: String ->
                            if (isFinished) {
                                try {
                                    // runBlocking inside the parser's progress callback holds the
                                    // parsing thread until the log call finishes; any exception
                                    // from it is dropped.
                                    runBlocking { updateProgress(context, curReq, max, desc) }
                                } catch (e: Exception) {
                                    // a failed progress update must not stop the import
                                }
                            }
                        }
                    )
                    if (p != null && p != "") {
                        saveRemoteFile(meetProgram, "", p)
                    }
                } catch (e: IOException) {
                    // Only IOException is turned into an error message for this format; other
                    // exceptions from the parser propagate to uploadMeetProgram's caller.
                    e.printStackTrace()
                    errorMessage = e.message
                }
            }
            else -> errorMessage = "not a meet program file"
        }
        return errorMessage
    }

    private fun onRealtimeRaceStartSet(unused: Void?) {
        Log.debug("race start time updated in realtime db")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun readTeamKeysFromCloud(
        keysToReadFromCloud: HashSet<String>,
        teamId: String,
        unusedName: String,
        unusedFlag: Boolean
    ) {
        // Reads the keys on the IO scope only when getFirestore gives an instance, that is, for a
        // signed-in non-anonymous user.
        val firestore = getFirestore()
        if (firestore != null) {
            scope.launch(block = ReadPreferencesCoroutine(firestore, teamId, this, keysToReadFromCloud))
        }
    }

    private fun onFirestoreRaceStartSet(unused: Void?) {
        Log.debug("race start time updated in firestore")
    }


    /**
     * Turns a JSON meet into the program: a team id to abbreviation map, events with their time
     * references, dates and session choice, then heats and lanes from the races, which are applied
     * to the program on the main dispatcher at the end.
     */
    private suspend fun parseMeet(program: MeetProgram, meet: MeetMaestroJson.Meet, settings: MeetSettings): Any? {
        val teamIdMap = HashMap<String, String>(10)
        meet.meetSessions.forEach { session ->
            session.sessionRaces.forEach { race ->
                race.raceLanes.forEach { lane ->
                    if(lane.teamId != null && teamIdMap[lane.teamId] == null && lane.laneTeamAbbreviation != null) {
                        // The first abbreviation seen for a team id is kept, even if later lanes
                        // carry a different one.
                        teamIdMap[lane.teamId!!] = lane.laneTeamAbbreviation!!
                    }
                }
            }
        }

        val eventMap = meet.meetEvents.map { event ->
            val standards = event.eventStandards.flatMap { standard ->
                standard.standards.map { cut ->
                    val timeRef = "${standard.name}-${cut.label}"
                    // An existing customization keeps its labels, but its eligible teams are reset
                    // from this cut each time, so the last event that uses a standard decides
                    // them.
                    val customization = timeRefMappings
                        .getOrPut("S.$timeRef") { TimeRefCustomization(timeRef, "S", "S", cut.label, "", cut.eligibleTeamIds.mapNotNull{ e -> teamIdMap[e]}.toMutableList()) }
                    customization.isUsedInMeet = true
                    customization.eligibleTeams = cut.eligibleTeamIds.mapNotNull { e -> teamIdMap[e] }.toMutableList()

                    // Times are scaled by ten: a cut of 6543 is stored as 65430, the same scaling
                    // used for records and seed times below.
                    MeetProgram.Standard(timeRef, cut.cut * 10L)
                }
            }
            // "Records" becomes "Record" wherever it occurs in the set name, e.g. "Girls Records"
            // gives "Girls Record", which is also the lookup key after "R.".
            val records = event.eventRecords.map { standard ->
                val recordSetName = standard.recordSetName.replace("Records", "Record")
                val customization = timeRefMappings
                    .getOrPut("R.$recordSetName") { TimeRefCustomization(recordSetName, "R", standard.recordSetCode, recordSetName, "", standard.eligibleTeamIds.mapNotNull{ e -> teamIdMap[e]}.toMutableList()) }
                customization.isUsedInMeet = true
                customization.eligibleTeams = standard.eligibleTeamIds.mapNotNull{ e -> teamIdMap[e]}.toMutableList()
                // Worked example: a record time of 5821 is stored as 58210.
                MeetProgram.RecordStandard(recordSetName, standard.recordTimeInt * 10L)
            }
            // Records come before the standards in the event's time references.
            event.eventNumber to ProgramEventPair(
                braletra.timing.EventBase(
                    event.eventNumber,
                    buildRaceInfo(event),
                    records + standards
                ), event)
        }.toMap()
        val heats = HashMap<MeetProgram.HeatId, MeetProgram.Event.Heat>()
        val heatsList = ArrayList<MeetProgram.Event.Heat>()
        var events = HashSet<MeetProgram.EventBase>(10)
        program.baseName = meet.meetName
        program.licenseName = meet.meetHostTeamName

        // Both dates computed here are provisional: the next lines replace this value, and a
        // current session's begin time may replace it again.
        val c = Calendar.getInstance()
        c.time = SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).parse(meet.meetStartDate) ?: Date()
        c.add(Calendar.HOUR, 12)
        program.date = c.time

        // Midnight of the start date in the device's zone plus nine hours; a yyyy-MM-dd mismatch
        // throws and is not caught here.
        val parsedDate = LocalDate.parse(meet.meetStartDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        program.date = Date.from(parsedDate.atStartOfDay(ZoneId.systemDefault()).plusHours(9).toInstant())// Move date by +9 hours.
        Log.logger.log("Parsing date: [${meet.meetStartDate}] -> [${program.date}]")

        try {
            // A program date that does not parse as a local date-time falls back to now and is
            // reported.
            program.timestamp = LocalDateTime.parse(meet.meetProgramDate)
        } catch(e: DateTimeParseException) {
            program.timestamp = LocalDateTime.now()
            Log.logger.logException(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        program.meetStartDate = meet.meetStartDate

        // Built before the session is chosen, so the schedule always lists every session.
        program.schedule = convertMeet(meet)

        // CHOOSE THE RIGHT SESSION
        val session = meet.meetSessions.firstOrNull { it.isCurrent }
        // The session flagged current is used alone; with none flagged every session's races are
        // read and no session name or number is set.
        var sessions = if(session != null) {
            listOf(session)
        } else {
            meet.meetSessions
        }
        // A session name is set only when the current session is one of several; a single-session
        // meet keeps it blank, which leaves file names and the meet id without a session part.
        if(session != null && meet.meetSessions.size > 1) {
            program.sessionName = "Session ${session.sessionNumber}"
        } else {
            program.sessionName = ""
        }
        // The session id is stored as the event name.
        program.eventName = session?.sessionId ?: ""
        program.sessionNumber = session?.sessionNumber ?: 0
        session?.pool?.let {
            // The lane configuration is replaced only when the pool's first lane number differs,
            // so an unchanged configuration keeps its other settings.
            if(program.laneConfig.lane != it.firstLaneNumber) {
                program.laneConfig = LaneConfig(it.firstLaneNumber)
            }
        }

        session?.let {
            try {
                // Instant.parse needs an offset or "Z"; without one the fallback reads a local
                // date-time in the device's zone, and the time zone then stays as it was.
                program.date = Date.from(Instant.parse(it.sessionBeginAt))
                // The session's own zone is used when given, else the device's zone; an unknown
                // zone id is reported and leaves the zone unchanged.
                program.timeZone = if(it.sessionTimeZone != null) ZoneId.of(it.sessionTimeZone!!) else ZoneId.systemDefault()
            } catch (e: DateTimeParseException) {
                Log.logger.logException(e)
                try {
                    // Fall back to a local date-time without an offset.
                    program.date = Date.from(LocalDateTime.parse(it.sessionBeginAt).atZone(ZoneId.systemDefault()).toInstant())
                } catch(e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } catch (e: ZoneRulesException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {

            }

            // A blank meet name falls back to the session name.
            if(program.baseName.isBlank() && !it.sessionName.isNullOrBlank()) {
                program.baseName = it.sessionName!!
            }
        }


        // Each session restarts from the program's default heat event, so heats before the first
        // heat-1 race of a session use that event.
        sessions.forEach { session ->
            // For each session
            var lastEventHeat = program.defaultHeat.event
            session.sessionRaces.forEachIndexed { index, race ->
                if(race.raceHeatNumber == 0) {
                    // Heat number 0 empties the event set, so its race and any further heats are
                    // skipped until the next heat 1.
                    events.clear()
                } else if(race.raceHeatNumber == 1) {
                    // Start of an event: collect the program events swum in this heat.
                    events.clear()
                    // Heats above 1 reuse the event set built at their heat 1.
                    race.raceLanes.forEach { lane ->
                        eventMap[lane.eventNumber]?.let {
                            events.add(it.programEvent)
                        }
                    }

                    // Also collect the events swum in the following heats of this event.
                    var otherIndex = index + 1
                    // Worked example: heat 1 of 3 scans the next races while their heat numbers
                    // are 2 or 3 and stops at the next heat 1, so events swum only in later heats
                    // join the set.
                    while(otherIndex >= 0 && otherIndex < session.sessionRaces.count() && session.sessionRaces[otherIndex].raceHeatNumber > 1 && session.sessionRaces[otherIndex].raceHeatNumber <= race.raceTotalHeats) {
                        session.sessionRaces[otherIndex].raceLanes.forEach { lane ->
                            eventMap[lane.eventNumber]?.let {
                                events.add(it.programEvent)
                            }
                        }
                        otherIndex++
                    }

                    // Without an event of the race's number, add the events whose number matches
                    // once its trailing non-digit characters are dropped.
                    race.raceEventNumber?.let { raceEventNumber ->
                        if (events.none { it.number == raceEventNumber }) {
                            // Worked example: race event "12" with no program event numbered "12"
                            // adds "12A" and "12B", whose numbers become "12" once trailing
                            // letters are dropped.
                            events.addAll(eventMap.values
                                .filter { it.programEvent.number.dropLastWhile { ch -> !ch.isDigit() } == raceEventNumber }
                                .map { it.programEvent })
                        }
                    }
                    // The heat's event is built from every collected program event, so a combined
                    // heat covers several events.
                    lastEventHeat = braletra.timing.Event(events.toList())
                }
                if(events.size > 0) {
                    // Get the HEAT ID
                    val heatId = MeetProgram.HeatId(lastEventHeat.summaryName, race.raceHeatNumber, MeetProgram.HeatType.fromTypeString(race.raceHeatType))
                    // A heat with the same id in another session is reused and its lanes
                    // overwritten by the later race.
                    var heat = heats[heatId]
                    if (heat == null) {
                        heat = braletra.timing.Heat(lastEventHeat, heatId, program.laneCount, program.laneConfig)
                        heats[heatId] = heat
                    }

                    // Lane numbers are mapped through the lane configuration; a lane outside the
                    // heat's lanes is dropped without error.
                    race.raceLanes.forEach { lane ->
                        if (LaneOffset(lane.laneNumber, program.laneConfig).lane in heat.lanes.indices) {
                            val swimEvent = eventMap[lane.eventNumber]
                            // A missing seed time counts as 0.
                            val seedTime = (lane.laneSeedTime ?: 0L) * 10
                            val teamAbbreviation = lane.laneTeamAbbreviation ?: ""
                            val offset = LaneOffset(lane.laneNumber, program.laneConfig)
                            val lanePlace =
                                if (swimEvent != null) {
                                    heat.LaneEntry(
                                        offset,
                                        if (swimEvent.maestroEvent.eventIsRelay) {
                                            buildRace(lane.laneRelayTeamName, lane.laneRelayNames)
                                        } else {
                                            toSwimmerInfo(lane.laneSwimmer)
                                        },
                                        teamAbbreviation,
                                        seedTime,
                                        swimEvent.programEvent
                                    )
                                } else {
                                    // A lane whose event number is not in the program becomes a
                                    // no-show in the heat's primary event.
                                    heat.LaneEntry(offset, MeetProgram.noShowSwimmer, programEvent = lastEventHeat.primaryEvent)
                                }
                        heat.lanes[offset.lane] = lanePlace
                        }
                    }
                // A reused heat is added again, so heatsList can hold the same Heat more than once
                // while heats holds it once.
                heatsList.add(heat)
                }
            }
        }

        // Filled by the main-dispatcher step and returned as the program's race order, which the
        // import callers only log.
        val result = Ref.ObjectRef<Any?>()
        /**
         * The heats are applied to the program on the main dispatcher; the combined order is
         * captured and returned from the suspending caller.
         */
        withContext(Dispatchers.Main, ApplyPreferencesCoroutine(program, heats, result, heatsList, settings))
        return result.element
    }


    /**
     * Several fields are loaded from keys unlike their names; each assignment pairs a field with
     * its key, and getters such as isConnected, getStartTime2 and getEndTime2 expose some of them.
     */
    fun loadRemoteConfig() {
        Log.logger.log("loading remote config")
        minClientVersion = remoteConfig.getLong("latest_mm_link_version")
        lastSyncTime = remoteConfig.getLong("button_monitoring_interval")
        connected = remoteConfig.getBoolean("warn_mixing_buttons")
        heatNumber = remoteConfig.getLong("targeted_firmware_threshold")
        maxTemperature = remoteConfig.getLong("hub_temperature_warning")
        minBatteryVoltage = remoteConfig.getLong("hub_battery_warning")
        statusUploadInterval = remoteConfig.getLong("remote_presence_version")
        deadline = remoteConfig.getLong("live_backward_compatibility")
        // Drives the upload rule in uploadMeetProgram: above 1 every program, 1 only MeetProg.htm,
        // below 1 none.
        lastTimestamp = remoteConfig.getLong("save_meet_program")

        controllerRateLimiting = remoteConfig.getBoolean("controller_rate_limiting")
        controllerSendFailTolerance = remoteConfig.getBoolean("controller_send_fail_tolerance")
        controllerUseBroadcastFallback = remoteConfig.getBoolean("controller_use_broadcast_fallback")

        val updateAction = remoteConfig.getString("scoreboard_web_package")
        val prefAction = prefs.getString("scoreboard_web_package", "") ?: ""
        // The flag keeps a second listener from registering while a download is running;
        // onWebPackageSent clears it when that download ends.
        if(prefAction != updateAction && !webPackageUpdating) {
            webPackageUpdating = true
            // The download's outcome goes to onWebPackageSent, which stores the id on success and
            // clears the busy flag.
            listenFor(updateAction) { onWebPackageSent(updateAction, it) }
        }

        // scoreboard_legacy_version
        val updateDebug = remoteConfig.getLong("scoreboard_legacy_version")
        // A stored 0 differs from any published non-zero version, so that version is downloaded.
        val prefDebug = prefs.getLong("scoreboard_legacy_version", 0)
        // Same guard for the legacy package; a stored version of 0 counts as none
        // loaded.
        if(prefDebug != updateDebug && !legacyVersionUpdating) {
            legacyVersionUpdating = true
            listenFor("https://downloads.example/SerialScoreboard-${updateDebug}.zip") {
                onLegacyVersionSent(updateDebug, it)
            }
        }
    }

    /**
     * Sends the queued timing events at most once per heatNumber milliseconds; the time is
     * recorded before the upload, so a failed attempt also waits a full interval.
     */
    fun sendQueuedEvents(hubAddress: String, meet: Meet) {
        val now = Date()
        // The daily document key is the device's local date, so events around midnight go to the
        // day the device shows.
        val key = LocalDate.now().toString()
        if (now.time - lastMeetDate!!.time > heatNumber && eventQueue.size > 0) {
            lastMeetDate = now
            Timber.d("delayed send " + eventQueue.size + " events")
            try {
                getFirestore()?.let { db ->
                    db.collection(
                        "hubs/" + hubAddress + "/buttonStatus"
                    ).document(
                        key
                    ).also { statusDoc ->
                        val batch = db.batch()
                        // LinkedHashMap keeps groups in the order their ids first appeared in the
                        // queue.
                        val grouped = LinkedHashMap<String, ArrayList<EventSnapshot>>()
                        for (snap in eventQueue) {
                            grouped.getOrPut(snap.id) { ArrayList() }.add(snap)
                        }
                        for (snaps in grouped.values) {
                            // The newest event by its "t" value supplies the button info and
                            // status written for the group.
                            val latest = snaps.maxByOrNull { it.eventData["t"] as Long } ?: continue
                            // Chunks of up to eight events each become one arrayUnion; the first
                            // write also carries the button info and, when due, a status entry,
                            // and later chunks add only events.
                            val events = batchToFirestore(snaps.map { it.eventData })
                            events.forEachIndexed { i, newValue ->
                                val data = if (i == 0) {
                                    val info = latest.buttonData.toMutableMap()
                                    info["events"] = newValue
                                    // The button status is written at most every five minutes per button
                                    if (now.time - (lastSentTimes[latest.id]?.time
                                            ?: Date(0).time) > 1000 * 60 * 5
                                    ) {
                                        // 1000 * 60 * 5 is 300000 ms, so each button gets a status
                                        // entry at most once per five minutes.
                                        lastSentTimes[latest.id] = now
                                        val timeValue = now.time.toString()
                                        val status = latest.buttonStatus.toMutableMap()
                                        status["version"] = info["version"]
                                        info["status"] =
                                            mapOf(timeValue to status)
                                    }
                                    info
                                } else {
                                    mapOf("events" to newValue)
                                }
                                // Pad events go to their own document under "pads"; other buttons
                                // are merged under "buttons" in the day document.
                                if (latest.active) {
                                    batch.set(
                                        statusDoc.collection("pads")
                                            .document(latest.id), data, SetOptions.merge()
                                    )
                                } else {
                                    batch.set(
                                        statusDoc,
                                        mapOf(
                                            "buttons" to
                                                mapOf(latest.id to data)
                                        ),
                                        SetOptions.merge()
                                    )
                                }
                            }
                        }
                        // A start event adds the meet's current race to meetStatus, with heatStart
                        // keyed by heat id so arrayUnion keeps one entry per heat.
                        if (eventQueue.any { it.event.isStart }) {
                            val lastHeat = meet.currentRace
                            val lastEvent = eventQueue.first { it.event.isStart }
                            // "c" converts the event's milliseconds: 12345 ms becomes
                            // Timestamp(12, 345000000); "t" is the device's current time.
                            batch.set(
                                statusDoc,
                                mapOf(
                                    "meetStatus" to mapOf(
                                        "meetName" to meet.programData.baseName,
                                        "meetId" to meet.programData.meetId,
                                        "session" to meet.programData.sessionName,
                                        "lastHeatId" to lastHeat.heatId.toString(),
                                        "lastEvent" to lastHeat.meetRace.event.summaryName,
                                        "lastHeatIndex" to meet.programData.heats.indexOf(lastHeat.meetRace),
                                        "totalHeats" to meet.programData.heats.size,
                                        "heatStart" to FieldValue.arrayUnion(
                                            mapOf(
                                                lastHeat.heatId.toString() to mapOf(
                                                    "t" to Timestamp.now(),
                                                    "c" to Timestamp(
                                                        lastEvent.event.time / 1000,
                                                        (lastEvent.event.time % 1000).toInt() * 1000000,
                                                    ),
                                                )
                                            )
                                        )
                                    )
                                ), SetOptions.merge()
                            )
                        }
                        batch.commit()
                        // The queue is emptied right after commit is issued, so events of a commit
                        // that later fails are not sent again.
                        eventQueue.clear()
                    }
                }
            } catch (e: Exception) {
                with(FirebaseCrashlytics.getInstance()) {
                    setCustomKey("operation", "sendTimingEventQueueToFirebase")
                    recordException(e)
                }
            }
        }
    }

    /**
     * Mode 0 with writers that write nothing truncates both files, each under its own Mutex.
     */
    suspend fun clearRaceFiles(meet: Meet) {
        val raceFileName = meet.programData.meetId + ".races11"
        val queueFileName = meet.programData.meetId + ".queue8"
        Timber.d("Clearing race files $raceFileName and $queueFileName")
        runInContext(raceFileName, raceFileMutex, 0, NoopFileWriteCoroutine())
        runInContext(queueFileName, queueFileMutex, 0, NoopFileWriteCoroutineAlt())
    }

    fun setHub(hub: CommonProtobufServer) {
        laneComm = hub
    }

    fun setSending(sending: Boolean) {
        dirty = sending
    }

    /**
     * Returns heatNumber so the caller can tell whether the event was queued (above zero) or
     * dropped.
     */
    fun queueEvent(event: TimingEvent, button: TimerButton?, raceInfo: ButtonStatusMessage?, heatTime: Long): Long {
        // A lane of -1 with a button uses the button's number; otherwise the event's own button
        // number.
        val triggerNumber = if (event.lane == -1 && button != null) button.buttonNumber else event.button
        if (heatNumber > 0) {
            // The id "lane-button-address" uses "00" without a button, so events with no button on
            // the same lane and button share one group.
            eventQueue.add(EventSnapshot(
                event,
                "${event.lane}-${event.button}-${button?.address ?: "00"}",
                with(Meet) { event.isPadEvent() },
                mapOf(
                    "lane" to event.lane,
                    "button" to triggerNumber,
                    "type" to button?.buttonType,
                    "id" to button?.address,
                    "version" to button?.softwareVersion
                ),
                mapOf(
                    "bat" to button?.batteryLevel,
                    "temp" to button?.buttonTemperature,
                ),
                mapOf(
                    "t" to event.time,
                    "d" to event.receivedTime - event.time,
                    "h" to heatTime,
                    "r" to raceInfo?.signalStrength,
                    "c" to raceInfo?.reconnectCount,
                )
            ))
        }
        return heatNumber
    }

    /**
     * The gate controls both the remote export in saveRace and the local export in saveResultFile.
     */
    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
        // the results/ archive holds the files the gate lets out to the link
        localSaveEnabled = isEnabled
    }

    // The subscription gate opens only for a licence LicenseVerifier checked for this hub (else null)
    // that has not expired; anything else closes it.
    fun applyLicense(license: app.res.HubLicense?) {
        setEnabled(license != null && license.expiration.after(Date()))
    }

    /**
     * Zips the meet's files into "<meetId>.zip" in the external meets directory and starts a send
     * intent; the provider authority is the package name, and any failure is reported instead of
     * thrown.
     */
    fun shareMeet(meet: Meet, activity: TimingActivity) {
        try {
            val fileUri = FileProvider.getUriForFile(
                activity,
                activity.packageName,
                File(activity.getExternalFilesDir("meets"), "${meet.programData.meetId}.zip")
            )
            // A missing file here is skipped inside zipFiles, so a meet without a queue or races
            // file still gets a zip.
            val neededFiles = mutableListOf(
                File(cacheFile, buildResultsFileName(meet.programData)),
                File(
                    activity.filesDir,
                    meet.programData.meetId + ".races11"
                ),
                File(
                    activity.filesDir,
                    meet.programData.meetId + ".queue8"
                ),
                File(
                    activity.filesDir,
                    meet.programData.meetId
                )
            )
            when (meetType) {
                "meet_manager_generic" -> {
                    // Worked example: session 7 gives prefix "007", matching files such as
                    // "007-001-...".
                    val prefix = meet.programData.sessionNumber.toString().padStart(3, '0')
                    archiveFile?.listFiles(FilenameFilter { file, name ->
                        isMeetFile(prefix, file, name)
                    })?.let {
                        neededFiles.addAll(it)
                    }
                }
                "meet_maestro" -> {
                    val prefix = "session_${meet.programData.sessionNumber}"
                    archiveFile?.listFiles(FilenameFilter { file, name ->
                        isMeetBackupFile(prefix, file, name)
                    })?.let {
                        neededFiles.addAll(it)
                    }
                }
            }
            // cacheFile is the same external meets directory as the URI above, so the zip written
            // here is the file being shared.
            zipFiles(neededFiles, File(cacheFile, "${meet.programData.meetId}.zip"))
            val share =
                ShareCompat.IntentBuilder(activity).setStream(fileUri).setType("application/zip").intent
            // The read-URI grant lets the receiving app open the file without storage permission.
            share.setAction(Intent.ACTION_SEND).setDataAndType(fileUri, "application/zip")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(
                share
            )
        } catch (e: Exception) {
            with(FirebaseCrashlytics.getInstance()) {
                setCustomKey("operation", "shareMeet")
                recordException(e)
            }
        }
    }


    /**
     * Queued only when five seconds have passed since the last queued upload and the meet has
     * unsaved changes; calls in between are dropped, not deferred.
     */
    fun scheduleMeetUpload(meet: Meet) {
        val now = System.currentTimeMillis()
        if ((now - lastUpdate > 5000 && meet.hasUnsavedChanges())) {
            lastUpdate = now
            cache.saveEventsAsync(meet.programData.meetId) {
                // A timeout surfaces as TimeoutCancellationException, a CancellationException, so
                // the saver's CancellationException branch absorbs it without a report.
                withTimeout(5000L) {
                    saveMeetResults(meet.programData)
                }
            }
        }
    }

    suspend fun uploadMeetFiles(meet: Meet) {
        withContext(Dispatchers.IO) {
            // Worked example: session 1007 with the default meet type requests "007-*.gen"; types
            // not listed use "session_7_*.json".
            val prefix = when (meetType) {
                "splash_meet_manager" -> String.format(
                    Locale.US,
                    "%03d-*.txt",
                    meet.programData.sessionNumber % 1000
                )
                "csv_spread_sheet" -> String.format(
                    Locale.US,
                    "%03d-*.csv",
                    meet.programData.sessionNumber % 1000
                )
                "meet_manager_generic" -> String.format(
                    Locale.US,
                    "%03d-*.gen",
                    meet.programData.sessionNumber % 1000
                )
                else -> String.format(
                    Locale.US,
                    "session_%d_*.json",
                    meet.programData.sessionNumber % 1000
                )
            }
            try {
                laneComm?.let { hub ->
                    if (hub.hasClient("TimingConnect")) {
                        // The request goes out only when the client is attached; an IOException
                        // from sending is printed and the cloud cleanup below still runs.
                        TimingConnection.sendMessage(hub, RaceEnvelope.newBuilder().setRequestProgram(
                            Pattern2.newBuilder().setPattern(prefix).build()).build())
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (meet.programData.isPublishToFirebase) {
                getFirestore()?.let { db ->
                    try {
                        val races = db.collection("meets")
                            .document(meet.programData.meetId)
                            .collection("races")
                        // Clears the meet's Firestore race documents in batches of 100;
                        // deleteCollection returns at once and deletes in the background.
                        deleteCollection(races, 100)
                    } catch (e: Exception) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * Writes one official time into the meet document's heats map; update fails when the meet
     * document does not exist yet, and an empty meet id writes nothing.
     */
    fun updateHeatStatus(lane: Meet.Race.RaceLane) {
        getFirestore()?.let { fs ->
            val meet = lane.race.programData
            val id = meet.meetId
            if (id.isNotEmpty()) {
                val doc = fs.collection("meets").document(id)
                // At most the first seven characters of the heat name are used.
                val heatName = lane.heatId.toString().take(7)
                // The dotted field path nests the time under the heat name, so a dot inside the
                // first seven characters would nest it one level deeper.
                doc.update("heats." + heatName, lane.race.snapshot.laneSnapshots[lane.laneIndex].officialTime)
            }
        }
    }

    suspend fun clearMeetFiles(raceData: RaceData) {
        runInContext(raceData.meetId, meetFileMutex, 0, NoopFileWriteCoroutine())
    }

    /**
     * Returns at once; both blocks go on the same Dispatcher queue, so the publish of the final
     * snapshot runs only after the save of the heat has finished.
     */
    fun saveHeatAsync(heat: Meet.Race?, meet: Meet, mHandler: Handler, isFinal: Boolean = false) {
        Log.debug("SaveHeatTaskAsync started " + heat?.raceNumber.toString())
        FirebaseCrashlytics.getInstance().setCustomKey("heatNumber", heat?.heatNumber.toString())
        // If ten blocks are already waiting, trySend fails and this save is dropped with a
        // Crashlytics report.
        cache.saveEventsAsync(meet.programData.meetId) {
            saveRaceCoroutine(this, heat, meet, isFinal, mHandler)
        }
        if (meet.programData.isPublishToFirebase && heat != null) {
            val race = heat.finalSnapshot
            if (race != null) {
                cache.saveEventsAsync(meet.programData.meetId) {
                    publishResults(listOf(race))
                    // Retry every race that has not been uploaded or skipped yet
                    val pending = meet.snapshots.filter { !it.isUploaded }
                    // The retry needs a Firestore instance and a known uid, so while signed out
                    // pending races wait for a later heat.
                    if (pending.isNotEmpty() && getFirestore() != null && appCheckStore.value!!.uid != null) {
                        publishResults(pending)
                    }
                }
            }
        }
        Log.debug("SaveHeatTask async posted to channel, exiting")
    }

    fun postMeetMessage(meetProgram: MeetProgram, text: String, logMessage: String = text) {
        cache.saveEventsAsync(meetProgram.meetId) {
            writeResultsFile(meetProgram, text, logMessage)
        }
    }

    fun writeStatus(meet: Meet?, session: MeetProgram?) {
        val status = if (meet != null) {
            contextRef.get()?.getString(
                Strings.raceStartedStatus,
                meet.programData.sessionNumber,
                meet.currentRace.eventId,
                meet.currentRace.heatNumber,
                meet.currentRace.raceNumber,
                CustomHubMessaging.formatTime(meet.currentRace.startTime)
            ) ?: ("Meet " + meet.programData.sessionNumber + " Event " + meet.currentRace.eventId +
                    " Heat " + meet.currentRace.heatNumber + " Race " + meet.currentRace.raceNumber +
                    " started   " + CustomHubMessaging.formatTime(meet.currentRace.startTime))
        } else if (session != null) {
            contextRef.get()?.getString(Strings.writingResultSet, session.sessionNumber)
                ?: ("writing to result set \"Meet " + session.sessionNumber + "\"")
        } else {
            contextRef.get()?.getString(Strings.initializingConnection) ?: "initializing connection"
        }
        // The default meet type writes its status into the results file; every other type gets a
        // JSON status file.
        if (meetType != "meet_manager_generic") {
            // One file name is used for the JSON session-file type and the other for all remaining
            // types; each write replaces the file.
            val fileName = if (meetType == "meet_maestro") "timing_system_configuration.json" else "time_drops_status.json"
            scope.launch(Dispatchers.IO) {
                try {
                    writeFile(fileName, false, false, status, null) { stream ->
                        OutputStreamWriter(stream, "UTF-8").use { writer ->
                            Gson().toJson(
                                mapOf(
                                    "currentEvent" to meet?.currentRace?.eventId,
                                    "currentHeat" to meet?.currentRace?.meetRaceIndex,
                                    "currentSessionNumber" to session?.sessionNumber,
                                    "currentSessionId" to session?.sessionId,
                                    "protocolVersion" to "1.0.0",
                                    "timingSystemType" to "Time-Drops",
                                    "timingSystemVersion" to appVersion,
                                    "lastMeetProgramDate" to session?.date.toString(),
                                    "timersPerLaneCount" to session?.finishButtonCount,
                                    "numberOfLanes" to meet?.laneCount,
                                    "updatedAt" to OffsetDateTime.now().toString()
                                ),
                                writer
                            )
                        }
                    }
                    // A session without a running race gets an empty result file
                    if (session != null && meet == null && !raceActive) {
                        // Worked example: session 3 gives "session_3_event_0_heat_0_race_0_0.json"
                        // containing "{}".
                        writeFile("session_" + session.sessionNumber + "_event_0_heat_0_race_0_0.json", false, false, "", null) { stream ->
                            OutputStreamWriter(stream, "UTF-8").use { writer ->
                                writer.write("{}")
                            }
                        }
                    }
                } catch (e: IOException) {
                    Log.debug(e.message)
                }
            }
        } else {
            scope.launch(Dispatchers.IO) {
                writeGenericStatus(meet, this@TimingController, status, session)
            }
        }
    }

    /**
     * Saves the program locally, remembers its base name and PIN, then writes it to Firestore and
     * the live Realtime Database node only when publishing is on, a uid is known and a Firestore
     * instance exists.
     */
    suspend fun saveMeetProgram(meetProgram: MeetProgram, pool: MeetSettings) {
        withContext(Dispatchers.IO) {
            saveMeetResults(meetProgram)
            val editor = preferences.edit()
            // uploadMeetProgram reads these two values to restore the PIN when a later program has
            // the same base name.
            editor.putString("last_meet_basename", meetProgram.baseName)
            editor.putString("last_meet_pin", meetProgram.encryptionKey)
            editor.apply()
            getFirestore()
            if (!meetProgram.isPublishToFirebase) {
                return@withContext
            }
            // The uid comes from the shared status, which onAuthStateChanged clears on sign-out.
            val userId = appCheckStore.value!!.uid
            if (userId.isNullOrBlank()) {
                return@withContext
            }
            val db = getFirestore() ?: return@withContext
            Firebase.analytics.logEvent("uploadMeet", Bundle().apply {
                putString("meetID", meetProgram.meetId)
            })
            val meetMap = meetProgram.toFirestoreMap()
            try {
                val user = FirebaseAuth.getInstance().currentUser
                if (user != null) {
                    val userRef = db.collection("users").document(user.uid)
                    // Firestore gets its own server-timestamp sentinel; the Realtime Database
                    // write below swaps in ServerValue.TIMESTAMP, since each database only
                    // understands its own marker.
                    meetMap["lastUpdated"] = FieldValue.serverTimestamp()
                    meetMap["creator"] = user.uid
                    meetMap["poolNumber"] = pool.poolNumber
                    meetMap["version"] = 2
                    // With the schema version at 1 the heats stay in the uploaded map; a higher
                    // version drops them.
                    if (programSchemaVersion > 1L) {
                        meetMap.remove("heats")
                    }
                    val userMap = HashMap<String, Any>()
                    userMap.putIfNotNull("name", user.displayName)
                    userMap["id"] = user.uid
                    userMap.putIfNotNull("email", user.email)
                    userMap.putIfNotNull("phone", user.phoneNumber)
                    userMap["last_used"] = Date()
                    try {
                        userRef.set(userMap, SetOptions.merge())
                            .addOnCanceledListener { Log.warn("update user canceled") }
                            .addOnSuccessListener { Log.debug("update user success ") }
                            .addOnFailureListener { e -> Log.warn("Error update user: " + e.message) }
                    } catch (e: Exception) {
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCustomKey("operation", "saveMeet-updateUser")
                        crashlytics.recordException(e)
                    }
                    try {
                        db.collection("meets").document(meetProgram.meetId).set(meetMap, SetOptions.merge())
                            .addOnCanceledListener { Log.warn("Save Meet to firebase  canceled") }
                            .addOnSuccessListener { Log.debug("Meet Program updated ") }
                            .addOnFailureListener { e -> Log.warn("Error adding document: " + e.message) }
                    } catch (e: Exception) {
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCustomKey("operation", "saveMeet")
                        crashlytics.recordException(e)
                    }
                    try {
                        meetMap["lastUpdated"] = ServerValue.TIMESTAMP
                        FirebaseDatabase.getInstance()
                            .getReference("/scoreboard/live/" + meetProgram.meetId + "/program").updateChildren(meetMap)
                            .addOnCanceledListener { Log.warn("Save Meet to realtime  canceled") }
                            .addOnSuccessListener { Log.debug("Meet Program realtime updated ") }
                            .addOnFailureListener { e -> Log.warn("Error adding realtime document: " + e.message) }
                    } catch (e: Exception) {
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCustomKey("operation", "saveMeet-updateLive")
                        crashlytics.setCustomKey("meetId", meetProgram.meetId)
                        crashlytics.setCustomKey("meetMapSize", meetMap.size)
                        crashlytics.recordException(e)
                    }
                }
            } catch (e: Exception) {
                Log.error(e.localizedMessage ?: e.message ?: e.toString())
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("operation", "saveMeet-umbrella")
                crashlytics.recordException(e)
            }
        }
    }

    /**
     * Pushes only the named preference keys to the team's settings when the status's ifOnline runs
     * its block.
     */
    fun observeKeys(keys: Set<String>) {
        appCheckStore.value!!.ifOnline { teamId, _, _ ->
            writeTeamSettings(teamId, keys)
        }
    }


    /**
     * Appends one race record under raceFileMutex; 32768 is Context.MODE_APPEND, and
     * clearRaceFiles truncates the file.
     */
    suspend fun saveRaceFile(race: Meet.Race) {
        val fileName = race.programData.meetId + ".races11"
        Log.debug("Saving RACE " + race.raceNumber + " to file " + fileName)
        // Writes go through raceFileMutex, the same Mutex loadRaces holds, so a save and a load
        // of the same ".races11" file never overlap.
        runInContext(fileName, raceFileMutex, 32768) { out ->
            DataOutputStream(out).let { race.write(it) }
        }
    }


    /**
     * Writes a clock update document for a single hub.
     */
    fun writeClockUpdates(update: Pair<String, Any>?) {
        // The settings push runs in the background whether or not an update is given.
        scope.launch(Dispatchers.IO) {
            observeKeys(setOf("last_hub_realtime_update"))
        }
        if (update != null) {
            val db = getFirestore()
            if (db != null) {
                try {
                    // document() picks a new id, so each update adds a document instead of
                    // replacing the last.
                    db.collection("hubs/${update.first}/clockUpdates")
                        .document()
                        .set(update.second)
                } catch (e: Exception) {
                    val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
                    firebaseCrashlytics.setCustomKey("operation", "writeClockUpdates")
                    firebaseCrashlytics.recordException(e)
                }
            }
        }
    }


    fun saveTeamMappings() {
        val teamMappings = this.teamMappings
        // Trimmed keys that become equal collapse to one entry, the later in iteration order
        // winning; the in-memory map keeps its untrimmed keys.
        val updatedMap = teamMappings.mapKeys { earlyEntry ->
            earlyEntry.key.trim()
        }.mapValues { earlyEntry ->
            earlyEntry.value.trim()
        }
        // Stored as one JSON object, the format loadTeamMappings reads back.
        prefs.edit().apply {
            putString(
                "TeamMappings",
                Gson().toJson(updatedMap)
            )
            apply()
        }
        scope.launch(Dispatchers.IO) {
            observeKeys(setOf("TeamMappings"))
        }
    }

    fun saveTimeRefMappings() {
        prefs.edit().apply {
            // Each customization becomes one JSON string; identical encodings collapse in the set.
            putStringSet(
                "TimeRefMappings",
                timeRefMappings.values.map {
                    Json.encodeToString(TimeRefCustomization.serializer(), it)
                }.toSet()
            )
            apply()
        }
        scope.launch(Dispatchers.IO) {
            observeKeys(setOf("TimeRefMappings"))
        }
    }

    /**
     * Returns the value loadRemoteConfig read from the warn_mixing_buttons key, not a connection
     * state.
     */
    fun isConnected(): Boolean {
        return connected
    }

    fun connectPresence() {
        val database = FirebaseDatabase.getInstance(
            FirebaseApp.getInstance(),
            "https://timing-console.example/"
        )
        val connectedRef = database.getReference(".info/connected")
        // Removing the old listener first keeps repeated calls from stacking listeners on the same
        // path.
        if (loader != null) {
            connectedRef.removeEventListener(loader!!)
            loader = null
        }
        loader = connectedRef.addValueEventListener(PresenceListener(database))
        val teamId = appCheckStore.value!!.teamId
        // Presence is marked only when a team is known; without one the listener is still
        // registered.
        if (teamId != null) {
            database.getReference("presence/$teamId/controller").setValue(true)
        }
    }

    fun start(program: RaceData) {
        // The meet type is read again here, so file names and requests below follow the current
        // preference.
        meetType = prefs.getString(
            "mm_system",
            "meet_manager_generic"
        ) ?: "meet_manager_generic"
        val context = contextRef.get()
        if (context != null) {
            // An unknown type falls back to the general meet-manager name.
            val name: String? = context.getString(
                when (meetType) {
                    "easy_wk" -> StringIds.easy_wk
                    "meet_manager_generic" -> StringIds.meet_manager_generic
                    "splash_meet_manager" -> StringIds.splash_meet_manager
                    "meet_maestro" -> StringIds.meet_maestro
                    "swimcloud" -> StringIds.swimcloud
                    else -> StringIds.meet_manager
                }
            )
            if (name != null) {
                defaultMeetName = name
            }
        }
        val context1 = contextRef.get()
        if (context1 != null) {
            val name1: String? = context1.getString(
                when (meetType) {
                    "easy_wk" -> StringIds.easy_wk_info
                    "meet_manager_generic" -> StringIds.meet_manager_generic_info
                    "splash_meet_manager" -> StringIds.splash_meet_manager_info
                    "cps_schwimm" -> StringIds.cps_schwimm_info
                    "meet_maestro" -> StringIds.meet_maestro_info
                    "swimcloud" -> StringIds.swimcloud_info
                    else -> StringIds.meet_manager
                }
            )
            if (name1 != null) {
                currentMeetName = name1
            }
        }
        Log.debug("Initializing timing connector to $meetType")
        // The description and file list are sent only when a server is set; finishStart then marks
        // the controller initialized either way.
        scope.launch {
            val version = "Lapline Console version 2024.04.859.19715"
            connectHub(program, version, version, FirebaseAuth.getInstance().currentUser?.uid)
            val server = laneComm
            if (server != null) {
                val infoMessage = ConsoleMessage.newBuilder()
                val meetSent = MeetDescription.newBuilder()
                // Each branch names the program files the client should deliver for that meet
                // type; unknown types get the three htm files.
                when (meetType) {
                    "cps_schwimm" -> {
                        meetSent.addFile("meet_program.lef")
                        meetSent.addFile("meet_program.lxf")
                    }
                    "csv_spread_sheet" -> meetSent.addFile("meet.csv")
                    "easy_wk" -> {
                        meetSent.addFile("meet_program.lef")
                        meetSent.addFile("meet_program.lxf")
                    }
                    "meet_maestro" -> meetSent.addFile("meet_details.json")
                    "splash_meet_manager" -> meetSent.addFile("splash_session.json")
                    "swimcloud" -> meetSent.addFile("meet_program.json")
                    else -> {
                        meetSent.addFile("MeetProg.htm")
                        meetSent.addFile("Scores.htm")
                        meetSent.addFile("Session.htm")
                    }
                }
                meetSent.setSystem(meetType)
                meetSent.setDescription("Lapline is configured for $defaultMeetName")
                TimingConnection.sendMessage(server, infoMessage.setMeet(meetSent).build())
            }
            finishStart(null, null)
        }
        appCheckStore.value = appCheckStore.value
    }

    /**
     * Reads the races file under raceFileMutex, releases it, and then reads the queue file under
     * queueFileMutex, so the two locks are never held together.
     */
    suspend fun loadRaces(f: Meet) {
        withContext(Dispatchers.IO) {
            // Any read error is logged and the meet keeps whatever readRaces loaded before it.
            raceFileMutex.withLock {
                try {
                    Log.debug("LOADING RACES " + f.programData.meetId)
                    contextRef.get()?.openFileInput(f.programData.meetId + ".races11")?.use { stream ->
                        DataInputStream(stream).use { f.readRaces(it) }
                    }
                } catch (e: Exception) {
                    Log.error("Error reading races file: " + e.message)
                }
            }
            // the finished races get their final snapshots back, with the flags of what was done with them
            loadRaces2(f)
            // Runs after both files have been read.
            processRacesCoroutine(this@TimingController, f)
        }
    }

    suspend fun saveEventsFile(meet: Meet) {
        val fileName = meet.programData.meetId + ".races11"
        Log.debug("Saving events to file $fileName")
        // Same file name and lock as saveRaceFile, so this append of the meet's unassigned events
        // and a single-race save are serialized against each other.
        runInContext(fileName, raceFileMutex, 32768) { out ->
            DataOutputStream(out).let { meet.writeEvents(it) }
        }
    }

    fun updateStatus(status: TimingStatus) {
    }

    /**
     * Writes at most one hub status every ten minutes into that day's document; a status with zero
     * voltage, no temperature or a temperature of 0 is ignored.
     */
    fun updateButtonStatus(hubAddress: String, status: HubStatus?, disconnectCount: Int) {
        if (status != null && status.voltage != 0 && status.temperature != null) {
            val temperature = status.temperature
            if (temperature == null || temperature != 0) {
                val date = Date()
                val strDate = LocalDate.now().toString()
                if (date.time - lastBackupDate.time > 600000L) {
                    val db = getFirestore()
                    if (db != null) {
                        val updateObject = db.collection("hubs/$hubAddress/buttonStatus").document(strDate)
                        val updates: MutableMap<String, Any?> = mutableMapOf()
                        // The version fields go with the first write after construction and the
                        // first write of each new day.
                        if (lastBackupDate.time == 0L || lastHubDate != strDate) {
                            updates["appVersion"] = "2024.04.859.19715"
                            updates["hubVersion"] = status.hubVersion
                            updates["date"] = date
                        }
                        updates["lastUpdate"] = date
                        lastHubDate = strDate
                        lastBackupDate = date
                        // Keyed by milliseconds, so merge adds one entry per write and the day
                        // document collects the day's readings.
                        updates["status"] = mapOf(
                            date.time.toString() to mapOf(
                                "temperature" to status.temperature,
                                "battery" to status.voltage,
                                "disconnectCount" to disconnectCount
                            )
                        )
                        updateObject.set(updates, SetOptions.merge())
                    }
                }
            }
        }
    }

    suspend fun observeTeams(keysToReadFromCloud: HashSet<String>) {
        // The fetch result arrives later through onRemoteConfigFetched, after this function has
        // already returned.
        remoteConfig.fetchAndActivate().addOnSuccessListener { updated: Boolean ->
            onRemoteConfigFetched(updated)
        }
        // Team keys are read only when the status's ifOnline runs its block.
        appCheckStore.value!!.ifOnline { teamId, _, _ ->
            readTeamKeysFromCloud(keysToReadFromCloud, teamId, "", false)
        }
    }

    /**
     * Push this race start to the realtime database and Firestore for the live scoreboard.
     */
    fun publishRace(race: Meet.Race) {
        if (race.meet.programData.isPublishToFirebase) {
            val path = "scoreboard/live/" + race.meet.programData.meetId + "/races"
            // The realtime child records race.startTime while the Firestore document below records
            // the device's current Date, so the two start values can differ.
            FirebaseDatabase.getInstance().getReference(path)
                .child(race.raceId).updateChildren(
                    mapOf(
                        "heatId" to race.heatId.toString(),
                        "started" to race.startTime
                    )
                ).addOnSuccessListener { }

            // firestore/meets/id/races/[records]
            val db = getFirestore()
            if (db != null) {
                val races = db.collection("meets").document(race.meet.programData.meetId).collection("races")
                val meetData = mapOf(
                    "heatId" to race.heatId.toString(),
                    "started" to Date()
                )
                races.document(race.raceId).set(
                    meetData,
                    SetOptions.merge()
                ).addOnSuccessListener { }
            }
        }
    }

    /**
     * Parses a program file, then decides whether it is a new meet: a new id gets a fresh meet
     * number and publishing reset, and the program is then saved locally and to the cloud. A parse
     * error is written to the results file and returns without calling back.
     */
    suspend fun uploadMeetProgram(
        meet: MeetProgram,
        file: FileData,
        settings: MeetSettings,
        context: Context,
        callback: suspend (String, String?) -> Unit
    ) {
        val bytes = file.content.toByteArray()
        Logger.debug("content length = ${bytes.size}")
        val stream = ByteArrayInputStream(bytes)
        stream.use {
            // The name, date and session are captured before parsing so the new values can be
            // compared with them.
            val oldSession = meet.sessionName
            val oldDate = meet.date.toInstant().atZone(meet.timeZone)
            val oldName = meet.baseName
            val err = loadProgramFromStream(
                it, meet, file.filename,
                settings, context
            )
            if (err != null) {
                val msg = "error reading meet program ${file.filename}: $err"
                writeResultsFile(meet, msg, msg)
                return
            }
            // An empty team id leaves the id suffix empty; otherwise "-<teamId>" is added.
            val uid = prefs.getString("teamId", "")
            // With no team id the suffix is empty, e.g. "2024-05-01-Dual-Finals".
            val uid2 = if (uid.isNullOrEmpty()) "" else "-${uid}"
            // The previous session name is kept only when nothing else changed and exactly one of the two is blank.
            val sn = if (meet.baseName != oldName ||
                meet.date.toInstant().atZone(meet.timeZone) != oldDate ||
                (!(meet.sessionName.isBlank() && oldSession.isNotBlank()) &&
                        !(oldSession.isBlank() && meet.sessionName.isNotBlank()))
            ) {
                // Worked example: the old session "" and the new "Session 2" with the same name
                // and date keep "", so the meet id does not change.
                meet.sessionName
            } else {
                oldSession
            }
            // Worked example: base name "Dual Meet", session "Finals" and team "t42" give
            // "<date>-Dual-Meet-Finals-t42".
            val md = meet.date.toInstant().atZone(meet.timeZone).format(DateTimeFormatter.ISO_LOCAL_DATE)
            val meetId = "$md-${sanitizeName(meet.baseName)}-" +
                    "${sanitizeName(sn)}$uid2"
            // Only a changed id resets state; the same file loaded again keeps the meet number,
            // PIN and publishing choice.
            if (meetId != meet.meetId) {
                dirty = false
                val basename = prefs.getString("last_meet_basename", "")
                // A program with the last saved base name gets its stored PIN back; any other name
                // turns publishing off until it is turned on again.
                if (meet.baseName == basename) {
                    val p = prefs.getString("last_meet_pin", "")
                    if (!p.isNullOrBlank()) {
                        meet.encryptionKey = p
                    }
                } else {
                    meet.isPublishToFirebase = false
                }

                meet.encryptionSalt = ""
                meet.displayName = meet.baseName
                meet.meetId = meetId
                // Each new meet id takes the next meet number from allocateMeetNumber.
                meet.meetTime = allocateMeetNumber()
                Firebase.analytics.run {
                    logEvent("newMeetId",
                        Bundle().apply {
                            putString("meetID", meetId)
                            putString("meetManagement", file.filename)
                        }
                    )
                }
            }
            // Runs before saveMeetProgram, so the caller's callback learns the id before the cloud
            // writes start.
            finishStart(null, meet)
            meet.ensureEncryption()
            callback(meetId, err)
            saveMeetProgram(meet, settings)
            val msg = "\n\rMeet Program was updated  " +
                    TimingActivity.timeFormat().format(Date())
            writeResultsFile(meet, msg, "Meet program was updated",
                FirebaseAuth.getInstance().currentUser?.uid)
            // Worked example: a mode of 1 uploads "meetprog.htm" since the name is upper-cased
            // before the test, while a JSON program is not uploaded.
            if (lastTimestamp > 1L || (lastTimestamp == 1L && file.filename.uppercase() == "MEETPROG.HTM")) {
                try {
                    appCheckStore.value!!.ifOnline { first, second, flag ->
                        uploadProgram(file, first, second, flag)
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }
    }

    /**
     * Only the "Combined" update is written; without one nothing is stored.
     */
    fun writeScoresToFirestore(
        itemizedScores: TeamScoresUpdates,
        meet: MeetProgram,
        homeTeamAbbreviation: String
    ) {
        getFirestore()?.let { fs ->
            val top = fs.collection("meets")
                .document(meet.meetId).collection("scores").document("scores")
            itemizedScores.teamScoresUpdateList.firstOrNull {
                it.team == "Combined"
            }?.let { update ->
                val combined = HashMap<Any, Any>()
                update.teamScoresList.forEach {
                    combined[it.team] = it.score
                }
                // set without merge replaces the whole scores document, so teams missing from this
                // update disappear.
                top.set(
                    mapOf(
                        "homeTeam" to homeTeamAbbreviation,
                        "teamScores" to combined
                    )
                )
                    .addOnSuccessListener {
                        onScoresUpdated(it)
                    }
                    .addOnFailureListener {
                        logFailure(it)
                    }
            }
        }
    }


    // Progress of a MeetProg.htm import is logged while an import runs.
    private var isFinished = false
    /**
     * Stays 1 here, so saveMeetProgram keeps the heats in the uploaded map.
     */
    private var programSchemaVersion = 1L

    private suspend fun updateProgress(context: Context, current: Int, max: Int, description: String) {
        Timber.d("$description $current/$max")
    }

    // The race order of an imported program is already in program.heats; nothing else reads it.
    private fun saveRemoteFile(program: MeetProgram, folder: String, order: Any?) =
        Timber.d("race order of ${program.meetId}: $order")

    // The generic meet manager reads no status file: the status line goes to the meet's results file.
    private suspend fun writeGenericStatus(meet: Meet?, controller: TimingController, status: String, session: MeetProgram?) {
        (meet?.programData ?: session)?.let { controller.writeResultsFile(it, status, status) }
    }

    // The MM-Link connection is the service's server the view model hands in (setHub/laneComm).
    private fun connectHub(program: RaceData, version: String, description: String, uid: String?) {
        Timber.d("$description: meet ${program.meetId}, user $uid, server ${laneComm != null}")
    }

    /**
     * A null error marks the controller initialized; setReady can undo it.
     */
    private fun finishStart(error: String?, meet: MeetProgram?) {
        initialized = error == null
    }

    // The multi-session dialog's "no" takes the started state back.
    fun setReady(ready: Boolean) {
        initialized = ready
    }

    // Race documents are only written to Firestore (publishResults); nothing is read back.
    internal fun syncFromFirestore(race: Meet.RaceSnapshot) = Timber.d("race ${race.raceNumber}: nothing to read back")

    /**
     * A bounded single-consumer queue: blocks run in the order sent, one at a time, and a failing
     * block is reported without stopping the loop.
     */
    inner class Dispatcher(scope: CoroutineScope) {

        // Holds at most ten waiting blocks; a send while ten are waiting fails instead of
        // suspending.
        private val queue = Channel<suspend () -> Unit>(10)

        init {
            startSaver(scope)
        }

        /**
         * Runs the queued blocks one at a time on the IO dispatcher until the queue is closed.
         */
        fun startSaver(myScope: CoroutineScope) {
            myScope.launch(Dispatchers.IO) {
                for (block in queue) {
                    // Timeouts thrown as TimeoutException and other exceptions are reported;
                    // cancellation exceptions end only the current block.
                    try {
                        block()
                    } catch (e: TimeoutException) {
                        FirebaseCrashlytics.getInstance().run {
                            setCustomKey("operation", "Saver.run")
                            recordException(e)
                        }
                        Logger.info("Timeout Exception")
                    } catch (e: CancellationException) {
                        //do nothing
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().run {
                            setCustomKey("operation", "Saver.run")
                            recordException(e)
                        }
                        Logger.error(e)
                    }
                }
                Logger.info("Saver exiting")
            }
        }


        /**
         * Queues a block for the saver; a failure to queue it is reported to Crashlytics.
         */
        fun saveEventsAsync(
            meetId: String,
            block: suspend () -> Unit
        ) {
            // trySend never suspends, so callers on any thread return at once even when the queue
            // is full.
            val x = queue.trySend { block() }
            if (x.isFailure) {
                FirebaseCrashlytics.getInstance().run {
                    val e = x.exceptionOrNull() ?: Throwable("message=$x")
                    setCustomKey("operation", "saveEventsAsync")
                    setCustomKey("meetId", meetId)
                    recordException(e)
                }
            }
        }
    }

    // The results files of the meet's session get the suffix ".test", so new races do not mix
    // with them.
    fun renameResultsToTest(meet: Meet) {
        // Worked example: session 7 renames "007-001-..." to "007-001-....test".
        val prefix = meet.programData.sessionNumber.toString().padStart(3, '0')
        archiveFile?.listFiles(FilenameFilter { file, name -> isMeetFile(prefix, file, name) })?.forEach {
            // The renameTo result is not checked, so a file that cannot be renamed keeps its name.
            it.renameTo(File(it.path + ".test"))
        }
    }

    // The realtime database node under which live results are written, one child per meet.
    val publishSettings: DatabaseReference
        get() = liveNode ?: FirebaseDatabase.getInstance().getReference("scoreboard/live").also { liveNode = it }

    // The meet program goes to the attached TimingConnect clients as its meet document in JSON.
    fun sendProgram(program: MeetProgram) {
        val server = laneComm ?: return
        if (!server.hasClient("TimingConnect")) return
        // The file is named "<meetId>.json" and holds the same map saveMeetProgram uploads to
        // Firestore.
        val file = FileData.newBuilder().setFilename(program.meetId + ".json")
            .setContent(Gson().toJson(program.toFirestoreMap()))
        TimingConnection.sendMessage(server, RaceEnvelope.newBuilder().setSendProgram(file.build()).build())
    }

    fun reportButtonStatus(status: ButtonStatus) {
        // Lanes are shown one-based and buttons as letters: lane 0, button 1 logs "button 1B".
        Log.logger.info("button ${status.lane + 1}${(status.button + 65).toChar()} reconnects=${status.reconnectCount}")
    }

    fun reportOtherInstance(serviceInfo: NsdServiceInfo) {
        Log.logger.warn("another instance on the network: ${serviceInfo.serviceName} ${serviceInfo.host}:${serviceInfo.port}")
    }
}
