package braletra.timing

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braletra.lanecomm.CommonProtobufServer
import com.braletra.lanecomm.TimingConnection
import app.res.NonNullBox
import app.res.OnlineStatus
import braletra.timing.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import program.ProgramFile
import timing.TimingEvent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date

class TimingController(context: Context, outerscope: CoroutineScope) {

    class ProgramEventPair(
        val programEvent: MeetProgram.EventBase,
        val maestroEvent: MeetMaestroJson.Event
    )

    class EventSnapshot(
        val event: TimingEvent,
        val id: String,
        val isActive: Boolean,
        val buttonData: Map<*, *>,
        val buttonStatus: Map<Int, Boolean>,
        val eventData: Map<*, *>
    )

    companion object {
        private var controllerTimingEnabled: Boolean = false
        private var controllerRateLimiting: Boolean = false
        private var controllerUseBroadcastFallback: Boolean = false

        private val appCheckStore = NonNullBox(OnlineStatus(null, null, false, null))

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

        private val invalidNameChars = Regex("[^a-zA-Z0-9-_]")
        private val repeatedDashes = Regex("-+")
    }

    private var managed = false
    private var lastUpdate = 0L
    private var loader: Z4.h_2? = null

    private var laneComm: CommonProtobufServer? = null

    private var firestore: FirebaseFirestore? = null

    private var lastSyncTime = 0L
    private var connected = false
    private var lastUploadTime = 0L
    private var lastPollTime = 0L
    private var lastCheckTime = 0L
    private var debugMode = false
    private var webPackageUpdating = false
    private var legacyVersionUpdating = false

    /**
     * Work launched from this controller runs on the IO dispatcher, inside the lifetime of the
     * outer scope.
     */
    private val scope: CoroutineScope = outerscope + Dispatchers.IO
    /**
     * The context is held weakly, so lazily created directories come back null once the context
     * has been collected.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private var enabled = true
    private var meetType = prefs.getString("mm_system", "meet_manager_generic") ?: "meet_manager_generic"
    private var currentMeetName: String = context.getString(R.string.default_meet_name)
    private var lastMeetName: String = currentMeetName
    private var intervalMillis = 37L
    private var endTime = 67L
    private var heatNumber2 = 3500L
    private var lastTimestamp = 1L
    private val remoteConfig: com.google.firebase.remoteconfig.a_2 = f6.o_2.a(com.google.firebase.c_2.a)
    private val appVersion: String

    init {
        val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, 0)
        // The version name falls back to "1.0.0" when the package info carries none.
        appVersion = packageInfo?.versionName ?: "1.0.0"
        firestoreInstance()
        remoteConfig.y(j6.a_2.a { onProgramCallback(it) })
        remoteConfig.A(R.xml.remote_config_defaults).addOnSuccessListener { onConfigSucceeded(this, it) }
        A4.e_2.e().d { token -> updateAppCheckToken(token) }
        FirebaseAuth.getInstance().d { auth -> onAuthStateChanged(this, auth) }
    }

    private val lock = Mutex()

    // Allows writes to Firestore
    private var firestoreWritesEnabled = true

    val teamMappings: Map<String, String> by lazy { loadTeamMappings() }

    private val timeRefMappings by lazy { loadTimeRefMappings() }
    private val fileLock = Mutex()
    private val queueLock = Mutex()
    private val cache = Cache(scope)
    private val cacheFile by lazy { ensureExternalMeetsDir(this) }
    private val archiveFile by lazy { createResultsDir() }

    private var lastMeetDate: Date = Date()
    private val lastSentTimes = HashMap<String, Any>()
    private var lastBackupDate: Date = Date(0)
    private var teamLogo = ""
    private val eventQueue = ArrayList<Any>(20)

    private fun uploadProgram(program: ProgramFile, teamId: String, ignored: String, resolved: Boolean) {
        firestoreInstance()
            ?.e("/teams/$teamId/programs/latest")
            ?.D(mapOf("content" to program.content, "filename" to program.filename))
    }

    private fun onScoresUpdated(result: Void?) {
        l8.a_2.a.a("Scores updated to firebase")
    }

    private fun onWebPackageSent(scoreboardWebPackage: String, success: Boolean) {
        // The package is recorded only after a successful send, so a failed send is retried next
        // time; the updating flag is cleared either way so that a new send can begin.
        if (success) {
            prefs.edit().putString("scoreboard_web_package", scoreboardWebPackage).apply()
        }
        webPackageUpdating = false
    }

    private fun logFailure(ex: Exception) {
        l8.a_2.a.d(ex)
    }

    /**
     * The same rule applies here: the version is stored only on success, and the flag is always
     * cleared.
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
        // Any key that is a case-insensitive prefix of the team name matches, and the first one in
        // the map's iteration order wins; with keys "ST" and "STA", "Stanford" may resolve through
        // either one.
        val matchingKey = teamMappings.keys.firstOrNull { key ->
            teamName.uppercase().startsWith(key.uppercase())
        }
        if (matchingKey != null) {
            val mapped = teamMappings[matchingKey]
            if (mapped != null) {
                return mapped
            }
        }
        // No mapping matched, so the fallback abbreviation is "VIS"; the runBlocking on
        // Dispatchers.Main only hands the same value back and blocks the calling thread until the
        // main thread runs it, so calling this from the main thread would deadlock.
        var abbreviation = "VIS"
        abbreviation = runBlocking(Dispatchers.Main) { abbreviation }
        return abbreviation
    }

    private fun createResultsDir(): File? {
        val context = contextRef.get()
        if (context != null) {
            val externalFilesDir = context.getExternalFilesDir("results")
            if (externalFilesDir != null) {
                // The directory is created on first use; mkdirs failing is not checked, so the
                // returned directory may still be missing.
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdirs()
                }
                return externalFilesDir
            }
        }
        return null
    }

    // Splits the values into groups of at most eight and builds one Firestore value per group
    private fun batchToFirestore(batch: List<Any>): List<com.google.firebase.firestore.r_2?> {
        // Each chunk is turned into a value by the fixed-arity overload matching its size;
        // chunked(8) never yields a chunk larger than eight or an empty one, so the null branch is
        // not reached for non-empty input. Twenty values give three values, for groups of 8, 8 and
        // 4, and an empty list gives an empty result.
        return batch.chunked(8) { values ->
            when (values.size) {
                1 ->
                    com.google.firebase.firestore.r_2.a(
                        values[0])
                2 -> com.google.firebase.firestore.r_2.a(
                    values[0], values[1])
                3 -> com.google.firebase.firestore.r_2.a(
                    values[0], values[1], values[2])
                4 -> com.google.firebase.firestore.r_2.a(
                    values[0], values[1], values[2], values[3])
                5 -> com.google.firebase.firestore.r_2.a(
                    values[0], values[1], values[2], values[3], values[4])
                6 -> com.google.firebase.firestore.r_2.a(
                    values[0], values[1], values[2], values[3], values[4], values[5])
                7 -> com.google.firebase.firestore.r_2.a(
                    values[0], values[1], values[2], values[3], values[4], values[5], values[6])
                8 -> com.google.firebase.firestore.r_2.a(
                    values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                    (values[7])
                )
                else -> null

            }
        }
    }

    /**
     * Only keys in the given set are copied; values of any type not listed below are skipped
     * silently, and nested maps are stored as a string set of their values, which drops their
     * keys, their order and any duplicate values.
     */
    private fun saveSyncedPreferences(values: Map<String, Any?>, keys: HashSet<String>) {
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
        editor.apply()
    }

    private fun isMeetFile(meetNumber: String, file: File, name: String?): Boolean {
        // The name must be non-null, because the !! throws on null; matching is a plain
        // case-sensitive prefix on the meet number, so with meet number "1" a name starting with
        // "12" also matches.
        return name!!.startsWith(meetNumber)
    }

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
        l8.a_2.a.a("Saving remote file $fileName")
        val connection = laneComm
        // The check fails fast with an IOException before the writer runs, so nothing is
        // serialized when there is no TimingConnect link.
        if (connection == null || !connection.hasConnection("TimingConnect")) {
            throw IOException("No Connection to MM-Link")
        }
        ByteArrayOutputStream().use { stream ->
            writer(stream)
            // The writer's bytes are decoded as UTF-8 and then sent as a string, so the writer
            // must produce UTF-8 text.
            val content = stream.toString("UTF-8")
            saved = TimingConnection.writeFile(laneComm, fileName, content, overwrite, publish, folder, sessionName, meetName)
        }
        l8.a_2.a.a("writing remote file $fileName to TimingConnect common server completed")
        return saved
    }

    private fun isMeetBackupFile(meetNumber: String, file: File, name: String?): Boolean {
        return name!!.startsWith(meetNumber)
    }

    // Deletes the documents of a collection in batches until a batch comes back smaller than the batch size
    private fun deleteCollection(collection: com.google.firebase.firestore.b_2, batchSize: Int) {
        try {
            var deleted = 0
            // The query is limited to batchSize documents and runs asynchronously; the recursion
            // happens inside the success listener, so the try block only catches failures raised
            // while building the query, not ones from the deletes.
            val task = collection.q(batchSize).h()
            task.addOnSuccessListener { snapshot ->
                for (document in snapshot.f()) {
                    document.g().m()
                    deleted++
                }
                // A full batch means more documents may remain, so another pass is started; a
                // batch smaller than batchSize ends the recursion. With batchSize 0 every batch
                // counts as full and the recursion does not stop.
                if (deleted >= batchSize) {
                    deleteCollection(collection, batchSize)
                }
            }
        } catch (e: Exception) {
            System.err.println("Error deleting collection : " + e.message)
        }
    }

    private fun loadTeamMappings(): HashMap<String, String> {
        // An absent or empty value falls through to Gson, whose null result is replaced by an
        // empty map; a malformed value is logged, reported to Crashlytics and also gives an empty
        // map.
        val json = prefs.getString("TeamMappings", "") ?: ""
        return try {
            val map: HashMap<String, String>? =
                Gson().fromJson(json, object : TypeToken<HashMap<String, String>>() {}.type)
            map ?: HashMap()
        } catch (e: Exception) {
            l8.a_2.a.c("error parsing teamMappings $e")
            val crashlytics = com.google.firebase.crashlytics.a_2.b()
            crashlytics.h("operation", "teamMappings")
            crashlytics.f(e)
            HashMap()
        }
    }

    private suspend fun queueRace(race: Meet.RaceSnapshot) {
        // Queued races are grouped under a key built from the meet name and ".queue8", and
        // additions are serialized by queueLock.
        runInContext(race.event.meet.name + ".queue8", queueLock, 32768) { queue ->
            queue.add(race)
        }
    }

    private fun loadTimeRefMappings(): HashMap<String, TimeRefCustomization> {
        val map = HashMap<String, TimeRefCustomization>()
        val stringSet = prefs.getStringSet("TimeRefMappings", emptySet())
        for (entry in stringSet ?: emptySet()) {
            // Any entry that fails to decode throws out of the lazy initializer, because this loop
            // has no catch. Entries are keyed as "type.name", so a later entry with the same key
            // replaces an earlier one.
            val customization = Json.decodeFromString(TimeRefCustomization.serializer(), entry)
            map[customization.type + "." + customization.name] = customization
        }
        return map
    }

    private suspend fun queueRaces(races: List<Meet.RaceSnapshot>) {
        // An empty list returns early, because the queue key is derived from the first race.
        if (races.isEmpty()) {
            return
        }
        runInContext(races.first().event.meet.name + ".queue8", queueLock, 32768) { queue ->
            queue.addAll(races)
        }
    }

    private fun sendToScoreboard(path: String, callback: (Boolean) -> Unit) {
        scope.launch {
            // The callback reports only whether the TimingConnect link exists, and it runs on the
            // IO scope rather than the caller's thread.
            callback(laneComm?.hasConnection("TimingConnect") == true)
        }
    }

    private fun zeroIfFalse(cond: Boolean, value: Int): Int {
        return if (cond) value else 0
    }
}
