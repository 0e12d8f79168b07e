package braletra.timing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braletra.lanecomm.CommonProtobufServer
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import logging.Logger
import app.race.proto.FileData
import app.race.proto.TeamScoresUpdates
import app.res.NonNullBox
import app.res.OnlineStatus
import sync.MeetListener
import timing.TimingEvent

class TimingController {

    companion object {

        private lateinit var appCheckStore: NonNullBox<OnlineStatus>

        /**
         * Both trims are needed: the first strips whitespace before replacement, the last strips
         * dashes that replacement leaves at the ends, e.g. " a@b " becomes "a-at-b".
         */
        fun sanitizeName(name: String) = name.trim().replace(
            "@",
            "-at-"
        ).replace(settingsKeys, "-").replace(statusKeys, "-").trim('-')

        fun getPendingIds() = files

        fun SharedPreferences.getBoundedIntPref(
            name: String,
            def: Int, min: Int, max: Int
        ): Int {
            // An empty, blank, non-numeric or out-of-range value all fall back to def; only a
            // parse failure is reported to Crashlytics.
            val str = getString(name, "")
            if (!str.isNullOrBlank()) {
                try {
                    val x = str.toInt()
                    // The range is inclusive at both ends.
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
        fun getRemoteHolder(): NonNullBox<OnlineStatus> = appCheckStore
        fun isTestMode(): Boolean = syncEnabled
        fun isMeetLoaded(): Boolean = firestoreEnabled
        fun isAutoSave(): Boolean = enabled
        fun <K, V> MutableMap<K, V>.putIfNotNull(key: K, value: V?) {
            if (value != null)
                this[key] = value
        }

    }

    internal lateinit var scope: CoroutineScope
    private lateinit var dispatcher: Mutex

    private lateinit var contextRef: WeakReference<Activity>
    private lateinit var prefs: SharedPreferences
    internal lateinit var remoteConfig: FirebaseRemoteConfig

    private var firestore: FirebaseFirestore? = null

    private lateinit var laneComm: CommonProtobufServer

    private lateinit var loader: MeetListener

    private var lastTimestamp = 0L
    private var connected = false
    private var connected2 = false
    private var meetType: String? = null
    private var lastSyncTime = 0L
    private var heatNumber = 0L
    private var defaultMeetName: String? = null
    var autoSave = false
    var debugMode = false
    private var endTime = 0L
    private var deadline = 0L
    private var cloudEnabled = false
    private var dirty = false
    private var pendingUpload = false
    internal lateinit var lazyB: Lazy<Any>
    internal lateinit var archiveFile: Lazy<Any>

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
            val oldSession = meet.sessionName
            val oldDate = meet.date.toInstant().atZone(meet.timeZone)
            val oldName = meet.baseName
            // A load error writes the message to the results file and returns before the meet id
            // is rebuilt, so the meet keeps its previous id and the callback is not called.
            val err = loadProgramFromStream(
                it, meet, file.filename,
                settings, context
            )
            if (err != null) {
                val msg = "error reading meet program ${file.filename}: $err"
                writeResultsFile(meet, msg, msg)
                return
            }
            val uid = prefs.getString("teamId", "")
            // With no team id the suffix is empty, but the meet id still ends with a dash, e.g.
            // "2024-05-01-Dual-Finals-".
            val uid2 = if (uid.isNullOrEmpty()) "" else "-${uid}"
            // The previous session name is kept only when nothing else changed and exactly one of the two is blank.
            val sn = if (meet.baseName != oldName ||
                meet.date.toInstant().atZone(meet.timeZone) != oldDate ||
                (!(meet.sessionName.isBlank() && oldSession.isNotBlank()) &&
                        !(oldSession.isBlank() && meet.sessionName.isNotBlank()))
            ) {
                meet.sessionName
            } else {
                oldSession
            }
            val md = meet.date.toInstant().atZone(meet.timeZone).format(DateTimeFormatter.ISO_LOCAL_DATE)
            val meetId = "$md-${sanitizeName(meet.baseName)}-" +
                    "${sanitizeName(sn)}-$uid2"
            // A new meet id resets the dirty flag, clears the salt and allocates a fresh meet
            // number; an unchanged id skips all of this and reuses the existing meet state.
            if (meetId != meet.meetId) {
                dirty = false
                val basename = prefs.getString("last_meet_basename", "")
                // The stored pin is reused only when the base name matches the last meet; for any
                // other base name publishing to Firebase is turned off instead.
                if (meet.baseName == basename) {
                    val p = prefs.getString("last_meet_pin", "")
                    if (!p.isNullOrBlank()) {
                        meet.encryptionKey = p
                    }
                } else {
                    meet.setPublishToFirebase(false)
                }

                meet.encryptionSalt = ""
                meet.setDisplayName(meet.baseName)
                meet.meetId = meetId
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
            finishStart(null, meet)
            meet.ensureEncryption()
            // The callback is always given a null error here, because a non-null error already
            // returned above.
            callback(meetId, err)
            saveMeet(meet, settings)
            val msg = "\n\rMeet Program was updated  " +
                    TimingActivity.timeFormat().format(Date())
            writeResultsFile(meet, msg, "Meet program was updated",
                FirebaseAuth.getInstance().currentUser?.uid)
            // A value of 1 sends the notification only for a file named MEETPROG.HTM, compared
            // case-insensitively; 0 or less never sends it.
            if (lastTimestamp > 1L || (lastTimestamp == 1L && file.filename.uppercase() == "MEETPROG.HTM")) {
                try {
                    appCheckStore.value.ifOnline { first, second, flag ->
                        notifyProgramUpdated(this, file, first, second, flag)
                    }
                } catch (e: Exception) {
                    // Any exception from the online notification is only logged, so the upload has
                    // already completed by this point and is not rolled back.
                    Logger.error(e)
                }
            }
        }
    }

    fun writeScoresToFirestore(
        itemizedScores: TeamScoresUpdates,
        meet: MeetProgram,
        homeTeamAbbreviation: String
    ) {
        firestoreOrNull()?.let { fs ->
            val top = fs.collection("meets")
                .document(meet.meetId).collection("scores").document("scores")
            // Only the entry with teamId "Combined" is written; if there is none, nothing is
            // written to Firestore.
            itemizedScores.teamScoresUpdateList.firstOrNull {
                it.teamId == "Combined"
            }?.let { update ->
                val combined = HashMap<Any, Any>(update.scoresMap)
                update.teamScoresList.forEach {
                    combined[it.teamName] = it.score
                }
                top.set(
                    mapOf(
                        "homeTeam" to homeTeamAbbreviation,
                        "teamScores" to combined
                    )
                )
                    .addOnSuccessListener {
                        logMeetUpdated(it)
                    }
                    .addOnFailureListener {
                        logException(it)
                    }
            }
        }
    }

    class ProgramEventPair(
        val programEvent: MeetProgram.EventBase,
        val maestroEvent: MeetMaestroJson.Event
    )

    class EventSnapshot(
        val event: TimingEvent,
        val id: String,
        val isActive: Boolean,
        val buttonData: Map<String, ButtonStatusData>,
        val buttonStatus: Map<String, Int>,
        val eventData: Map<String, EventData>
    )

    inner class Dispatcher(scope: CoroutineScope) {

        /**
         * The queue holds at most 10 blocks; trySend does not wait, so a block sent while the
         * queue is full is dropped and only reported.
         */
        private val queue = Channel<suspend () -> Unit>(10)

        init {
            startSaver(scope)
        }

        /**
         * Runs the queued blocks one at a time on the IO dispatcher until the queue is closed.
         */
        fun startSaver(myScope: CoroutineScope) {
            myScope.launch(Dispatchers.IO) {
                // The loop ends only when the queue is closed; one failing block does not stop the
                // saver from running the blocks after it.
                for (block in queue) {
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
            val x = queue.trySend { block() }
            if (x.isFailure) {
                FirebaseCrashlytics.getInstance().run {
                    // Some failed sends carry no exception, so a Throwable is built from the
                    // result to give Crashlytics something to record.
                    val e = x.exceptionOrNull() ?: Throwable("message=$x")
                    setCustomKey("operation", "saveEventsAsync")
                    setCustomKey("meetId", meetId)
                    recordException(e)
                }
            }
        }
    }

}
