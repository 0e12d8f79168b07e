package braletra.timing

import android.content.Context
import android.content.SharedPreferences
import app.race.proto.ConsoleMessage
import app.race.proto.MeetDescription
import app.res.NonNullBox
import app.res.OnlineStatus
import app.res.StringIds
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.braletra.lanecomm.CommonProtobufServer
import com.braletra.lanecomm.TimingConnection
import java.io.DataInputStream
import java.lang.ref.WeakReference
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import logging.Log

class TimingController() {

    private var lastBackupDate: Date = Date(0)
    private var lastRaceTime: Long = 0
    private var lastHubDate: String? = null
    private var dirty = false
    /** single threaded access to race information storage (files) */
    private val fileDispatcher = Mutex()
    /** configured meet manager system ("mm_system" preference) */
    private lateinit var meetType: String
    private lateinit var contextRef: WeakReference<Context>
    private var currentMeetName: String? = null
    private var defaultMeetName: String? = null
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private var heatNumber: Long = 0

    private val appVersion: String = "2024.04.859.19715"

    var laneComm: CommonProtobufServer? = null
        private set
    private lateinit var prefs: SharedPreferences

    private var deadline: Long = 0

    private lateinit var lazyC: Lazy<Any>

    /* Firebase members */
    private var firestore: FirebaseFirestore? = null
    private var loader: ValueEventListener? = null
    private var cloudEnabled = false
    private var debugMode = false
    private var connected = false
    private var initialized = false

    private lateinit var scope: CoroutineScope

    private var intervalMillis: Long = 0
    private val eventQueue = ArrayList<Any>()
    private var lastSyncTime: Long = 0

    private lateinit var lazyA: Lazy<Map<String, String>>
    private lateinit var lazyB: Lazy<Map<String, TimeRefCustomization>>

    companion object {
        private val appCheckStore = NonNullBox(
            OnlineStatus(false, "Lapline is not logged in.", "Version Date: Applied", "Send",
                loginMessage = "Enable", logoutMessage = "Disable")
        )
    }

    class ProgramEventPair(
        private val programEvent: MeetProgram.EventBase,
        private val maestroEvent: MeetMaestroJson.Event
    ) {
        fun getMaestroEvent(): MeetMaestroJson.Event = maestroEvent

        fun getProgramEvent(): MeetProgram.EventBase = programEvent
    }

    fun observeKeys(keys: Set<String>) {
        appCheckStore.value.ifOnline { teamId, _, _ ->
            writeKeysToCloud(teamId, keys)
        }
    }

    fun getPreferences() = prefs
    fun getStartTime2() = intervalMillis
    fun getEndTime2() = deadline

    suspend fun saveRaceFile(race: Meet.Race) {
        val fileName = race.program.meetId + ".races11"
        Log.debug("Saving RACE " + race.raceNumber + " to file " + fileName)
        // Writes go through fileDispatcher, the same Mutex loadRaces holds, so a save and a load
        // of the same ".races11" file never overlap.
        runInContext(fileName, fileDispatcher, 32768) { out ->
            race.writeTo(out)
        }
    }

    fun getTeamMappings(): Map<String, String> {
        return lazyA.value
    }

    /**
     * Writes a clock update document for a single hub.
     */
    fun writeClockUpdates(update: Pair<String, Any>?) {
        // The cloud key sync is launched whether or not update is null.
        scope.launch(Dispatchers.IO) {
            observeKeys(setOf("last_hub_realtime_update"))
        }
        if (update != null) {
            val db = getFirestore()
            if (db != null) {
                try {
                    // document() without an id creates a new auto-id document on each call, so
                    // clock updates are appended rather than overwritten.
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

    fun getTimeRefMappings() = lazyB.value

    fun saveTeamMappings() {
        val teamMappings = getTeamMappings()
        // Keys and values are trimmed before saving; two keys differing only by surrounding spaces
        // collapse into one, and the later entry wins.
        val updatedMap = teamMappings.mapKeys { earlyEntry ->
            earlyEntry.key.trim()
        }.mapValues { earlyEntry ->
            earlyEntry.value.trim()
        }
        prefs.edit().apply {
            putString(
                "TeamMappings",
                Gson().toJson(updatedMap)
            )
            // apply() writes asynchronously; the cloud sync below is launched independently and
            // does not wait for the disk write.
            apply()
        }
        scope.launch(Dispatchers.IO) {
            observeKeys(setOf("TeamMappings"))
        }
    }

    fun saveTimeRefMappings() {
        prefs.edit().apply {
            putStringSet(
                "TimeRefMappings",
                getTimeRefMappings().values.map {
                    Json.encodeToString(TimeRefCustomization.serializer(), it)
                }.toSet()
            )
            apply()
        }
        scope.launch(Dispatchers.IO) {
            observeKeys(setOf("TimeRefMappings"))
        }
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun connectPresence() {
        val database = FirebaseDatabase.getInstance(
            FirebaseApp.getInstance(),
            "https://timing-console.example/"
        )
        val connectedRef = database.getReference(".info/connected")
        // The previous listener is removed before adding a new one, so repeated calls leave
        // exactly one listener on ".info/connected".
        if (loader != null) {
            connectedRef.removeEventListener(loader!!)
            loader = null
        }
        loader = connectedRef.addValueEventListener(PresenceListener(database))
        val teamId = appCheckStore.value.teamId
        // Presence is marked only when a team id is known; without one the listener is still
        // registered.
        if (teamId != null) {
            database.getReference("presence/$teamId/controller").setValue(true)
        }
    }

    fun start(program: RaceData) {
        // The fallback covers both a missing key and a stored null, so meetType is never null
        // afterwards.
        meetType = prefs.getString(
            "mm_system",
            "meet_manager_generic"
        ) ?: "meet_manager_generic"
        val context = contextRef.get()
        if (context != null) {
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
        // "cps_schwimm" has an info string but no entry in the name lookup above, so its default
        // name falls back to the generic meet_manager string.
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
        scope.launch {
            val version = "Lapline Console version 2024.04.859.19715"
            connectHub(program, version, version, FirebaseAuth.getInstance().currentUser?.a0())
            val server = laneComm
            // The meet description is sent only if connectHub left a server in laneComm;
            // finishStart runs either way.
            if (server != null) {
                val infoMessage = ConsoleMessage.newBuilder()
                val meetSent = MeetDescription.newBuilder()
                // Each meet system announces the program file names it expects; unlisted systems
                // get the three HTML exports.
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
            // Runs after the hub connection attempt because it is inside the same coroutine.
            finishStart(null, null)
        }
        appCheckStore.value = appCheckStore.value
    }

    suspend fun loadRaces(f: Meet) {
        withContext(Dispatchers.IO) {
            fileDispatcher.withLock {
                try {
                    Log.debug("LOADING RACES " + f.program.meetId)
                    // A null context or a missing file yields no races read; any read failure is
                    // only logged, and processEvent still runs afterwards.
                    contextRef.get()?.openFileInput(f.program.meetId + ".races11")?.use { stream ->
                        DataInputStream(stream).use { f.readRaces(it) }
                    }
                } catch (e: Exception) {
                    Log.error("Error reading races file: " + e.message)
                }
            }
            // Called outside the lock so event processing does not block file saves.
            processEvent(f)
        }
    }

    suspend fun saveEvents(meet: Meet) {
        val fileName = meet.program.meetId + ".races11"
        Log.debug("Saving events to file $fileName")
        // Same file name and lock as saveRaceFile, so this rewrite of all races and a single-race
        // save are serialized against each other.
        runInContext(fileName, fileDispatcher, 32768) { out ->
            meet.writeRaces(out)
        }
    }

    fun updateStatus(status: TimingStatus) {
    }

    fun updateButtonStatus(hubAddress: String, status: HubStatus?, disconnectCount: Int) {
        // Readings with a zero battery or a missing temperature are skipped, so no Firestore write
        // happens and the throttle timer is not advanced.
        if (status != null && status.battery != 0 && status.temperature != null) {
            val temperature = status.temperature
            // A temperature of exactly zero is also skipped.
            if (temperature == null || temperature != 0) {
                val date = Date()
                val strDate = LocalDate.now().toString()
                // Firestore writes for a hub are throttled to one per 600000 ms (10 minutes),
                // tracked by lastBackupDate across all hubs; an update arriving 9 minutes after
                // the previous one is dropped entirely, not queued.
                if (date.time - lastBackupDate.time > 600000L) {
                    val db = getFirestore()
                    if (db != null) {
                        // One document per hub per local day, keyed by the ISO date string such as
                        // "2024-05-01", so each day's readings accumulate in a fresh document.
                        val updateObject = db.collection("hubs/$hubAddress/buttonStatus").document(strDate)
                        val updates: MutableMap<String, Any?> = mutableMapOf()
                        // Static fields (appVersion, hubVersion, date) are written only on the
                        // first write since start, when lastBackupDate is still the epoch, or when
                        // the local calendar day changes; later writes the same day carry only
                        // lastUpdate and a status entry.
                        if (lastBackupDate.time == 0L || lastHubDate != strDate) {
                            updates["appVersion"] = "2024.04.859.19715"
                            updates["hubVersion"] = status.hubVersion
                            updates["date"] = date
                        }
                        updates["lastUpdate"] = date
                        lastHubDate = strDate
                        lastBackupDate = date
                        // The status map is keyed by the epoch-millis string of this write, so
                        // with merge each write adds a new reading instead of replacing the
                        // previous one.
                        updates["status"] = mapOf(
                            date.time.toString() to mapOf(
                                "temperature" to status.temperature,
                                "battery" to status.battery,
                                "disconnectCount" to disconnectCount
                            )
                        )
                        // Merge keeps fields written earlier the same day; a plain set would erase
                        // appVersion and earlier status entries on every throttled write.
                        updateObject.set(updates, SetOptions.merge())
                    }
                }
            }
        }
    }

    suspend fun observeTeams(keysToReadFromCloud: HashSet<String>) {
        remoteConfig.i().addOnSuccessListener { updated: Boolean ->
            onRemoteConfigUpdated(updated)
        }
        appCheckStore.value.ifOnline { teamId, _, _ ->
            readKeysFromCloud(teamId, keysToReadFromCloud)
        }
    }

    /**
     * Push this race start to the realtime database and Firestore for the live scoreboard.
     */
    fun publishRace(race: Meet.Race) {
        // Nothing is written to either store unless the meet program opts in to publishing.
        if (race.meet.program.isPublishToFirebase) {
            val path = "scoreboard/live/" + race.meet.program.meetId + "/races"
            FirebaseDatabase.getInstance().getReference(path)
                .child(race.raceId).updateChildren(
                    mapOf(
                        "heatId" to race.meetRace.heatId.toString(),
                        "started" to race.startTime
                    )
                ).addOnSuccessListener { }

            // firestore/meets/id/races/[records]
            val db = getFirestore()
            if (db != null) {
                val races = db.collection("meets").document(race.meet.program.meetId).collection("races")
                val meetData = mapOf(
                    "heatId" to race.meetRace.heatId.toString(),
                    "started" to Date()
                )
                races.document(race.raceId).set(
                    meetData,
                    SetOptions.merge()
                ).addOnSuccessListener { }
            }
        }
    }
}
