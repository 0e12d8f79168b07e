package braletra.timing

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import app.Strings
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import com.braletra.lanecomm.CommonProtobufServer
import java.io.IOException
import java.io.OutputStreamWriter
import java.lang.ref.WeakReference
import java.time.OffsetDateTime
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import logging.Log
import timing.TimingEvent
import realtime.LiveNode
import realtime.ServerValues

class TimingController {
    var raceActive: Boolean = false
        private set
    private var lastPingTime: Long = 0L
    private var liveNode: LiveNode? = null
    var server: CommonProtobufServer? = null
        private set
    private var firestore: FirebaseFirestore? = null
    private var lastSaveTime: Long = 0L
    private var isConnected: Boolean = false
    private var lastUploadTime: Long = 0L
    private var lastSyncTime: Long = 0L
    private var lastStatusTime: Long = 0L
    private var isSaving: Boolean = false
    private var isUploading: Boolean = false
    private var isSyncing: Boolean = false
    private val scope: CoroutineScope
    private val contextRef: WeakReference<Context>
    private val sharedPreferences: SharedPreferences
    private var isInitialized: Boolean = false
    private var timingSystemType: String? = null
    private var currentMeetName: String? = null
    var connectionTime: Long = 0L
        private set
    var lastMessageTime: Long = 0L
        private set
    var lastResultTime: Long = 0L
        private set
    private var lastRaceTime: Long = 0L
    private val remoteConfig: com.google.firebase.remoteconfig.a_2
    private val appVersion: String
    private val saveMutex: Mutex
    private var isListening: Boolean = false
    private val lazyStore: Lazy<Any>
    private val lazyLoader: Lazy<Any>
    private val uploadMutex: Mutex
    private val fileMutex: Mutex
    private val taskQueue: MeetTaskQueue
    private val lazyHandler: Lazy<Any>
    private var lastUpdate: Date? = null
    private val pendingUploads: HashMap<String, Any?>
    private val listeners: ArrayList<Any>

    class MatchedEvent(val programEvent: MeetProgram.Event, val maestroEvent: MeetMaestroJson.Event)

    class EventSnapshot(
        val event: TimingEvent,
        val id: String,
        val active: Boolean,
        val buttonData: Map<*, *>,
        val buttonStatus: Map<*, *>,
        val eventData: Map<*, *>
    )

    fun saveHeatAsync(heat: Meet.Heat?, meet: Meet, mHandler: Handler, isFinal: Boolean) {
        Log.debug("SaveHeatTaskAsync started " + heat?.sequence.toString())
        FirebaseCrashlytics.getInstance().setCustomKey("heatNumber", heat?.heatNumber.toString())
        // Both tasks share the session id as queue key, so the save is enqueued before the upload
        // that depends on it.
        taskQueue.enqueue(meet.session.id) {
            saveHeatTask(heat, meet, this, isFinal, mHandler)
        }
        if (meet.session.isCloudEnabled && heat != null) {
            val race = heat.race
            if (race != null) {
                taskQueue.enqueue(meet.session.id) {
                    // The heat's own race is uploaded first so it goes out even if the retry pass
                    // below is skipped for no Firestore or no signed-in account.
                    uploadRaces(listOf(race))
                    // Retry every race that has not been uploaded or skipped yet
                    val pending = meet.races.filter { !it.isUploaded && !it.isSkipped }
                    // The just-uploaded race can appear here again if it is not yet marked
                    // uploaded, so it may be sent twice in one task.
                    if (pending.isNotEmpty() && obtainFirestore() != null && accountState.value.isSignedIn) {
                        uploadRaces(pending)
                    }
                }
            }
        }
        Log.debug("SaveHeatTask async posted to channel, exiting")
    }

    fun postMeetMessage(meetProgram: MeetProgram, text: String, logMessage: String) {
        taskQueue.enqueue(meetProgram.id) {
            sendMeetMessage(meetProgram, text, logMessage)
        }
    }

    fun writeStatus(meet: Meet?, session: MeetSession?) {
        val status = if (meet != null) {
            // With no live Context the localized string is unavailable, so a hardcoded English
            // message with the same fields is used instead.
            contextRef.get()?.getString(
                Strings.raceStartedStatus,
                meet.session.number,
                meet.currentHeat.programEntry.eventNumber,
                meet.currentHeat.programEntry.heatNumber,
                meet.currentHeat.raceNumber,
                TimeFormatter.format(meet.currentHeat.startTime)
            ) ?: ("Meet " + meet.session.number + " Event " + meet.currentHeat.programEntry.eventNumber +
                    " Heat " + meet.currentHeat.programEntry.heatNumber + " Race " + meet.currentHeat.raceNumber +
                    " started   " + TimeFormatter.format(meet.currentHeat.startTime))
        } else if (session != null) {
            contextRef.get()?.getString(Strings.writingResultSet, session.number)
                ?: ("writing to result set \"Meet " + session.number + "\"")
        } else {
            contextRef.get()?.getString(Strings.initializingConnection) ?: "initializing connection"
        }
        // The generic timing system gets its own writer; every other type gets a JSON status file
        // whose name depends on whether the type is meet_maestro.
        if (timingSystemType != "meet_manager_generic") {
            val fileName = if (timingSystemType == "meet_maestro") "timing_system_configuration.json" else "time_drops_status.json"
            scope.launch(Dispatchers.IO) {
                try {
                    // The status text passed here is separate from the JSON body, which is built
                    // from nullable fields and so carries nulls when meet or session is absent.
                    writeFile(fileName, false, false, status, null) { stream ->
                        OutputStreamWriter(stream, "UTF-8").use { writer ->
                            Gson().toJson(
                                mapOf(
                                    "currentEvent" to meet?.currentHeat?.eventId,
                                    "currentHeat" to meet?.currentHeat?.heatIndex,
                                    "currentSessionNumber" to session?.number,
                                    "currentSessionId" to session?.sessionId,
                                    "protocolVersion" to "1.0.0",
                                    "timingSystemType" to "Time-Drops",
                                    "timingSystemVersion" to appVersion,
                                    "lastMeetProgramDate" to session?.date.toString(),
                                    "timersPerLaneCount" to session?.timersPerLane,
                                    "numberOfLanes" to meet?.laneCount,
                                    "updatedAt" to OffsetDateTime.now().toString()
                                ),
                                writer
                            )
                        }
                    }
                    // A session without a running race gets an empty result file
                    if (session != null && meet == null && !raceActive) {
                        // A session number of 3 gives the file name
                        // session_3_event_0_heat_0_race_0_0.json, holding only an empty object.
                        writeFile("session_" + session.number + "_event_0_heat_0_race_0_0.json", false, false, "", null) { stream ->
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
     * Local storage and the saved basename and pin happen before any cloud check, so offline and
     * non-cloud meets are still remembered.
     */
    suspend fun saveMeetProgram(meetProgram: MeetProgram, pool: Pool) {
        withContext(Dispatchers.IO) {
            storeProgram(meetProgram)
            val editor = preferences.edit()
            editor.putString("last_meet_basename", meetProgram.basename)
            editor.putString("last_meet_pin", meetProgram.pin)
            editor.apply()
            // This call's result is discarded; the Firestore instance is fetched again below,
            // after the cloud and sign-in checks.
            obtainFirestore()
            if (!meetProgram.isCloudEnabled) {
                return@withContext
            }
            val userId = accountState.value.userId
            // The account state and the FirebaseAuth user are checked separately; a blank account
            // id ends the upload even if FirebaseAuth has a user.
            if (userId.isNullOrBlank()) {
                return@withContext
            }
            val db = obtainFirestore() ?: return@withContext
            Firebase.analytics.logEvent("uploadMeet", Bundle().apply {
                putString("meetID", meetProgram.id)
            })
            val meetMap = meetProgram.toFirestoreMap()
            try {
                val user = FirebaseAuth.getInstance().currentUser
                if (user != null) {
                    val userRef = db.collection("users").document(user.uid)
                    // The same map is reused for the Firestore and realtime writes, so these
                    // fields are added once and reach both targets.
                    meetMap["lastUpdated"] = FieldValue.serverTimestamp()
                    meetMap["creator"] = user.uid
                    meetMap["poolNumber"] = pool.number
                    meetMap["version"] = 2
                    // With a schema version above 1 heats are not embedded in the meet document.
                    if (programSchemaVersion > 1L) {
                        meetMap.remove("heats")
                    }
                    val userMap = HashMap<String, Any>()
                    putIfNotNull(userMap, "name", user.displayName)
                    userMap["id"] = user.uid
                    putIfNotNull(userMap, "email", user.email)
                    putIfNotNull(userMap, "phone", user.phoneNumber)
                    userMap["last_used"] = Date()
                    // Each of the three writes has its own try, so a synchronous throw in one
                    // still lets the others run; the asynchronous outcome is only logged by the
                    // listeners.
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
                        db.collection("meets").document(meetProgram.id).set(meetMap, SetOptions.merge())
                            .addOnCanceledListener { Log.warn("Save Meet to firebase  canceled") }
                            .addOnSuccessListener { Log.debug("Meet Program updated ") }
                            .addOnFailureListener { e -> Log.warn("Error adding document: " + e.message) }
                    } catch (e: Exception) {
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCustomKey("operation", "saveMeet")
                        crashlytics.recordException(e)
                    }
                    try {
                        // The Firestore server timestamp is replaced with the realtime database's
                        // own timestamp value before the map goes to the live scoreboard path.
                        meetMap["lastUpdated"] = ServerValues.TIMESTAMP
                        FirebaseDatabase.getInstance()
                            .getReference("/scoreboard/live/" + meetProgram.id + "/program").o(meetMap)
                            .addOnCanceledListener { Log.warn("Save Meet to realtime  canceled") }
                            .addOnSuccessListener { Log.debug("Meet Program realtime updated ") }
                            .addOnFailureListener { e -> Log.warn("Error adding realtime document: " + e.message) }
                    } catch (e: Exception) {
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCustomKey("operation", "saveMeet-updateLive")
                        crashlytics.setCustomKey("meetId", meetProgram.id)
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
}
