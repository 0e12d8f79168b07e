package braletra.timing

import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.braletra.lanecomm.Hub
import com.braletra.lanecomm.HubMessenger
import com.braletra.lanecomm.TimerButton
import events.TimerEvent
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.lang.ref.WeakReference
import java.time.LocalDate
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import proto.FileRequest
import proto.TimingMessage
import v7.f_2
import x7.W0_2
import x7.c0_2
import Y6.h_2

class TimingController {
    companion object {
        private val KEY_PREFS = f_2(".*")
        private val KEY_LANE = f_2(".*")
    }

    private var laneComm: Hub? = null
    private var firestore: FirebaseFirestore? = null
    private var lastUpdate = 0L
    private var heatNumber = 0L
    private var debugMode: Boolean = false
    private lateinit var scope: CoroutineScope
    private lateinit var prefs: SharedPreferences
    private lateinit var cache: JobQueue
    private lateinit var meetType: String
    private lateinit var currentMeetName: String
    private var lastRaceTime = 0L
    private var deadline = 0L
    private lateinit var appVersion: String
    private var cloudEnabled = false
    private var enabled = true
    private var dirty = true
    private lateinit var contextRef: WeakReference<Any>
    private lateinit var archiveFile: h_2
    private var lastMeetDate: Date? = null
    private var lastSyncTime: Long = 0
    private lateinit var lastSentTimes: HashMap<String, Date>
    private lateinit var eventQueue: ArrayList<EventSnapshot>

    class EventSnapshot(val event: TimerEvent, val id: String, val active: Boolean,
                        val buttonData: Map<String, Any?>,
                        val buttonStatus: Map<String, Any?>,
                        val eventData: Map<String, Any?>
    )

    private val raceFileMutex = Mutex()
    private val queueFileMutex = Mutex()
    private val meetFileMutex = Mutex()

    class ProgramEventPair(val programEvent: MeetProgram.ProgramEvent, val maestroEvent: MeetMaestroJson.Event)
    fun sendQueuedEvents(hubAddress: String, meet: Meet) {
        val now = Date()
        val key = LocalDate.now().toString()
        // The queue is flushed only when more than heatNumber milliseconds have passed since the
        // last flush and at least one event is waiting; lastMeetDate must already be set or the !!
        // throws before anything is sent.
        if (now.time - lastMeetDate!!.time > heatNumber && eventQueue.size > 0) {
            lastMeetDate = now
            l8.a_2.a.a("delayed send " + eventQueue.size + " events")
            try {
                getFirestore()?.let { db ->
                    db.collection(
                        "hubs/" + hubAddress + "/buttonStatus"
                    ).document(
                        key
                    ).also { statusDoc ->
                        val batch = db.batch()
                        // Grouping keeps one list per button id in first-seen order, so each
                        // button gets its own document writes and its latest snapshot is chosen
                        // from its own events only.
                        val grouped = LinkedHashMap<String, ArrayList<EventSnapshot>>()
                        for (snap in eventQueue) {
                            grouped.getOrPut(snap.id) { ArrayList() }.add(snap)
                        }
                        for (snaps in grouped.values) {
                            // The latest snapshot is the one with the largest "t" time; its button
                            // data and status are written, not those of earlier events for the
                            // same button.
                            val latest = snaps.maxByOrNull { it.eventData["t"] as Long } ?: continue
                            val events = batchToFirestore(snaps.map { it.eventData })
                            events.forEachIndexed { i, newValue ->
                                val data = if (i == 0) {
                                    val info = latest.buttonData.toMutableMap()
                                    info["events"] = newValue
                                    // The button status is written at most every five minutes per button
                                    if (now.time - (lastSentTimes[latest.id]?.time
                                            ?: Date(0).time) > 1000 * 60 * 5
                                    ) {
                                        lastSentTimes[latest.id] = now
                                        val timeValue = now.time.toString()
                                        val status = latest.buttonStatus.toMutableMap()
                                        // The status is stamped with the button's software version
                                        // so each status entry records which version reported it.
                                        status["version"] = info["version"]
                                        info["status"] =
                                            mapOf(timeValue to status)
                                    }
                                    info
                                } else {
                                    mapOf("events" to newValue)
                                }
                                // Pad events get their own document under "pads"; other buttons
                                // are merged into a "buttons" map on the day's status document,
                                // keyed by id.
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
                        // Meet status is written only when the queue holds a start event, and the
                        // first start event in the queue supplies the clock time.
                        if (eventQueue.any { it.event.isStart }) {
                            val lastHeat = meet.currentHeat
                            val lastEvent = eventQueue.first { it.event.isStart }
                            batch.set(
                                statusDoc,
                                mapOf(
                                    "meetStatus" to mapOf(
                                        "meetName" to meet.raceData.meetName,
                                        "meetId" to meet.raceData.meetId,
                                        "session" to meet.raceData.sessionName,
                                        "lastHeatId" to lastHeat.heatId.toString(),
                                        "lastEvent" to lastHeat.event.name,
                                        "lastHeatIndex" to meet.raceData.heats.indexOf(lastHeat.heat),
                                        "totalHeats" to meet.raceData.heats.size,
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
                        // The queue is cleared right after commit is requested, without waiting
                        // for the result, so events from a failed commit are not resent.
                        batch.commit()
                        eventQueue.clear()
                    }
                }
            } catch (e: Exception) {
                // Any failure while building the batch is recorded with an operation key and the
                // queue is left intact for the next attempt.
                with(FirebaseCrashlytics.getInstance()) {
                    setCustomKey("operation", "sendTimingEventQueueToFirebase")
                    recordException(e)
                }
            }
        }
    }

    /**
     * Race and queue files are cleared under their own mutexes so a concurrent write to the same
     * file cannot interleave with the clear.
     */
    suspend fun clearRaceFiles(meet: Meet) {
        val raceFileName = meet.raceData.meetId + ".races11"
        val queueFileName = meet.raceData.meetId + ".queue8"
        l8.a_2.a.a("Clearing race files $raceFileName and $queueFileName")
        runInContext(raceFileName, raceFileMutex, 0) { it.clear() }
        runInContext(queueFileName, queueFileMutex, 0) { it.clear() }
    }

    fun setHub(hub: Hub) {
        laneComm = hub
    }

    fun setSending(sending: Boolean) {
        dirty = sending
    }

    fun queueEvent(event: TimerEvent, button: TimerButton?, raceInfo: RaceInfo?, heatTime: Long): Long {
        // An event with lane -1 takes its trigger number from the button, when one is given;
        // otherwise the event's own button number is used.
        val triggerNumber = if (event.lane == -1 && button != null) button.buttonNumber else event.button
        // Events are queued only while heatNumber is positive; the value is returned so the caller
        // can see whether queuing is active.
        if (heatNumber > 0) {
            eventQueue.add(EventSnapshot(
                event,
                "${event.lane}-${event.button}-${button?.address ?: "00"}",
                Meet.isPadEvent(event),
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
                    "r" to raceInfo?.raceNumber,
                    "c" to raceInfo?.count,
                )
            ))
        }
        return heatNumber
    }

    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    fun shareMeet(meet: Meet, activity: TimingActivity) {
        try {
            // The URI is built for the zip under the external "meets" folder before the zip
            // exists; the zip itself is written later in this method.
            val fileUri = FileProvider.getUriForFile(
                activity,
                activity.packageName,
                File(activity.getExternalFilesDir("meets"), "${meet.raceData.meetId}.zip")
            )
            val neededFiles = mutableListOf(
                File(cacheFile, buildResultsFileName(meet.raceData)),
                File(
                    activity.filesDir,
                    meet.raceData.meetId + ".races11"
                ),
                File(
                    activity.filesDir,
                    meet.raceData.meetId + ".queue8"
                ),
                File(
                    activity.filesDir,
                    meet.raceData.meetId
                )
            )
            when (meetType) {
                "meet_manager_generic" -> {
                    // Session numbers are zero-padded to three digits, so session 7 matches files
                    // starting with "007".
                    val prefix = meet.raceData.sessionNumber.toString().padStart(3, '0')
                    exportDir?.listFiles(FilenameFilter { file, name ->
                        isMeetFile(prefix, file, name)
                    })?.let {
                        neededFiles.addAll(it)
                    }
                }
                "meet_maestro" -> {
                    val prefix = "session_${meet.raceData.sessionNumber}"
                    exportDir?.listFiles(FilenameFilter { file, name ->
                        isMeetFileName(prefix, file, name)
                    })?.let {
                        neededFiles.addAll(it)
                    }
                }
            }
            zipFiles(neededFiles, File(cacheFile, "${meet.raceData.meetId}.zip"))
            val share =
                ShareCompat.IntentBuilder(activity).setStream(fileUri).setType("application/zip").intent
            // Read permission must be granted on the URI or the receiving app cannot open the
            // shared zip.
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


    fun scheduleMeetUpload(meet: Meet) {
        val now = System.currentTimeMillis()
        // Uploads are throttled to at most one every 5000 ms and only when the meet has unsaved
        // changes; a skipped call does not retry by itself.
        if ((now - lastUpdate > 5000 && meet.hasUnsavedChanges())) {
            lastUpdate = now
            cache.submit(meet.raceData.meetId) {
                W0_2.c(5000L) {
                    uploadMeet(meet.raceData)
                }
            }
        }
    }

    suspend fun uploadMeetFiles(meet: Meet) {
        withContext(c0_2.b()) {
            // The session number is reduced modulo 1000 so the three-digit patterns stay three
            // digits; session 1234 gives "234-*.txt".
            val prefix = when (meetType) {
                "splash_meet_manager" -> String.format(
                    Locale.US,
                    "%03d-*.txt",
                    meet.raceData.sessionNumber % 1000
                )
                "csv_spread_sheet" -> String.format(
                    Locale.US,
                    "%03d-*.csv",
                    meet.raceData.sessionNumber % 1000
                )
                "meet_manager_generic" -> String.format(
                    Locale.US,
                    "%03d-*.gen",
                    meet.raceData.sessionNumber % 1000
                )
                else -> String.format(
                    Locale.US,
                    "session_%d_*.json",
                    meet.raceData.sessionNumber % 1000
                )
            }
            try {
                getLaneComm()?.let { hub ->
                    if (hub.supports("TimingConnect")) {
                        HubMessenger.send(hub, TimingMessage.newBuilder().setFileRequest(
                            FileRequest.newBuilder().setPattern(prefix).build()).build())
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (meet.raceData.cloudEnabled) {
                getFirestore()?.let { db ->
                    try {
                        val races = db.collection("meets")
                            .document(meet.raceData.meetId)
                            .collection("races")
                        addRaceRecord(races, 100)
                    } catch (e: Exception) {
                        // ignored
                    }
                }
            }
        }
    }

    fun updateHeatStatus(lane: Meet.CurrentHeat.Lane) {
        getFirestore()?.let { fs ->
            val meet = lane.parent.raceData
            val id = meet.meetId
            // An empty meet id has no document to update, so nothing is written.
            if (id.isNotEmpty()) {
                val doc = fs.collection("meets").document(id)
                // substring(0, 7) throws when the heat name is shorter than seven characters.
                val heatName = lane.heatName.substring(0, 7)
                doc.update("heats." + heatName, lane.result.time.value)
            }
        }
    }

    suspend fun clearMeetFiles(raceData: RaceData) {
        runInContext(raceData.meetId, meetFileMutex, 0) { it.clear() }
    }
}
