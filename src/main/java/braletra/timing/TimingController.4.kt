package braletra.timing

import android.content.Context
import android.content.SharedPreferences
import app.res.NonNullBox
import app.res.OnlineStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.braletra.lanecomm.LaneCommClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class TimingController {
    class ProgramEventPair(
        val programEvent: MeetProgram.EventBase,
        val maestroEvent: MeetMaestroJson.Event
    )

    private var laneComm: LaneCommClient? = null
    private var firestore: FirebaseFirestore? = null

    private var failOnCloudError = true

    private var maxEvents: Long = -1
    private var initialized = false

    private var maxDistributedViewEvents: Long = -1
    private var maxCompetitions: Long = -1
    private var maxCompetitionsPerEvent: Long = -1

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others started in this
     * scope.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val contextRef: WeakReference<Context>
    private val preferences: SharedPreferences
    private var localSaveEnabled = false
    private var meetId: String? = null
    private var fileSuffix: String? = null
    private var lastUpdateMillis: Long = 0
    private val meetKey: String?
    private val stateMutex = Mutex()
    private val fileMutex = Mutex()
    private val cloudMutex = Mutex()
    private var lastUpdateDate: Date? = null

    /**
     * An empty list returns at once; otherwise the meet of the first race keys the realtime path,
     * so every race in one call is expected to belong to that meet.
     */
    private suspend fun publishResults(list: List<Meet.RaceSnapshot>) {
        if (list.isEmpty()) {
            return
        }
        val meet = list.first().meet
        try {
            // The realtime scoreboard is written only while online; Firestore below is tried
            // either way, since its failures arrive through the task listeners rather than this
            // catch.
            if (onlineStatus.value.isOnline) {
                FirebaseDatabase.getInstance()
                    .getReference(
                        "scoreboard/live/" + meet.program.meetId + "/races"
                    )
                    .o(list.associate { race ->
                        race.raceData.id to
                                (race.toJsonMap().toMutableMap()
                                    .also { values -> values["started"] = race.raceData.isStarted })
                    })
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().setCustomKey(
                "operation", "realtime-update-results"
            )
            FirebaseCrashlytics.getInstance().setCustomKey(
                "meetId", meet.program.meetId
            )
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        getFirestore()?.let { firestore ->
            val meetsCollection = firestore.collection("meets")
            // A single race is written directly with its own listeners; two or more go through one
            // batch so they succeed or fail together.
            if (list.size == 1) {
                val race = list.first()
                meetsCollection
                    .document(race.meet.program.meetId)
                    .collection("races")
                    .document(race.raceData.id)
                    .set(race.toJsonMap(), SetOptions.merge())
                    .addOnSuccessListener { onRaceSaved(race, list, it) }
                    .addOnFailureListener { e -> onSaveFailed(list, e) }
                    .addOnCanceledListener { onSaveCancelled(list) }
                // Set right after queueing the write, not in a listener, so the race reads as sent
                // while the request is in flight; every success, failure or cancel callback sets
                // it back to false.
                race.sentFlag = true
            } else {
                val firebaseBatch = firestore.batch()
                // Holds race numbers such as "3, 4, 5, " with a trailing separator; it is used
                // only in the success log line.
                val batchComment = StringBuilder()
                list.forEach { race ->
                    batchComment.append("${race.raceNumber}, ")
                    // A race that fails to join the batch is reported and skipped, so the
                    // remaining races are still committed.
                    try {
                        firebaseBatch.set(
                            meetsCollection
                                .document(race.meet.program.meetId)
                                .collection("races")
                                .document(race.raceData.id),
                            race.toJsonMap(),
                            SetOptions.merge()
                        )
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "operation", "firestore-update-results"
                        )
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "meetId", race.meet.program.meetId
                        )
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                firebaseBatch.commit()
                    .addOnSuccessListener { onBatchSaved(batchComment, list, it) }
                    .addOnFailureListener { e -> onBatchFailed(list, e) }
                    .addOnCanceledListener { onBatchCancelled(list) }
                // Every race is marked sent once the batch is queued, including any whose
                // batch.set threw and was left out of the commit; the commit callbacks clear the
                // flag for the whole list.
                list.forEach { race ->
                    race.sentFlag = true
                }
            }
        }
    }

    private suspend fun writeResultsFile(
        raceData: RaceData,
        content: String,
        logHeader: String = "",
        date: String? = null
    ) {
        // File writes run on the IO dispatcher because the controller scope runs on Main.
        withContext(Dispatchers.IO) {
            val resultsFileName: String = buildResultsFileName(raceData)
            try {
                // Opened in append mode, so each call adds one line to the cached results file
                // instead of replacing it.
                FileOutputStream(File(cacheFile, resultsFileName), true).use { fos ->
                    PrintWriter(fos).use { printWriter ->
                        printWriter.println(content)
                    }
                }
                saveFileToStorage(resultsFileName, true, false, logHeader, date) { stream ->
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

    private suspend fun saveResultFile(race: Meet.RaceSnapshot, finalResult: Boolean) {
        try {
            FileOutputStream(File(cacheFile, buildResultsFileName(race.meet.program)), true).use { fos ->
                PrintWriter(fos).use { printWriter ->
                    race.meet.writeRace(printWriter, race, finalResult)
                }
            }

            if (localSaveEnabled) {
                // The callback's append flag decides between adding to an archive file and
                // replacing it; a replaced file is renamed first.
                race.saveLocal(meetId) { fileName, _, append, writeContent ->
                    val file = File(archiveFile, fileName)
                    // keep the previous copy when the file is rewritten instead of appended
                    if (!append && file.exists()) {
                        // The suffix is the time in tenths of a second, so two rewrites of the
                        // same file within 100 ms get the same name.
                        file.renameTo(File(archiveFile, "$fileName." + (System.currentTimeMillis() / 100) + ".old"))
                    }
                    Log.logger.info("saving to local file $fileName")
                    FileOutputStream(File(archiveFile, fileName), append).use { localStream ->
                        writeContent(localStream)
                    }
                }
            }

            // Reached only if every write above succeeded; an IOException skips it and leaves
            // localSaved unchanged.
            race.localSaved = true
        } catch (e: IOException) {
            Log.logger.warn("Error writing result file: " + e.message)
        }
        // Logged even when the save failed and was only warned about.
        Log.logger.info("local file save complete")
    }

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

    companion object {
        /**
         * Shared by all instances through the companion, so online state is global rather than per
         * controller.
         */
        private val onlineStatus: NonNullBox<OnlineStatus> = NonNullBox(OnlineStatus.getDefault())

        var cloudEnabled: Boolean = false
    }

    private fun onRaceSaved(race: Meet.RaceSnapshot, races: List<Meet.RaceSnapshot>, v1: Void?) {
        // Firestore calls this listener on the main thread by default, so runBlocking here blocks
        // that thread until the preferences update finishes.
        runBlocking { enableJob(race, races) }
        Log.logger.info("Firebase save success ${race.raceNumber}")
    }

    private suspend fun enableJob(race: Meet.RaceSnapshot, races: List<Meet.RaceSnapshot>) {
        Meet.RaceSnapshot.enablePublishingButton(race, preferences, meetId)
        if (meetKey != null) {
            Meet.RaceSnapshot.enableCloudCompleted(race, preferences, meetKey)
        }
        // Clears the flag on every race passed in, not only the one whose save succeeded.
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
            AgeGroup.create(Gender.from(event.eventGender), minAge, maxAge),
            StrokeAndDistanceImpl.create(event), event.eventDescription
        )
    }

    private fun buildRace(teamName: String?, swimmers: List<MeetMaestroJson.Swimmer?>?): MeetProgram.RelayTeam {
        // A null or blank team name is treated as a no-show, whatever swimmers are listed.
        if (teamName != null && teamName.isNotBlank()) {
            val entries = ArrayList<MeetProgram.Swimmer>(swimmers?.size ?: 0)
            // A null swimmer list gives a team with no entries; a null slot becomes EMPTY_SWIMMER
            // so the positions of the remaining swimmers stay put.
            swimmers?.forEach { swimmer ->
                if (swimmer != null) {
                    entries.add(toSwimmerInfo(swimmer))
                } else {
                    entries.add(MeetProgram.EMPTY_SWIMMER)
                }
            }
            return MeetProgram.RelayTeam(teamName, entries)
        }
        return MeetProgram.NO_SHOW_RELAY
    }

    private fun toSwimmerInfo(swimmer: MeetMaestroJson.Swimmer?): MeetProgram.Swimmer {
        if (swimmer != null) {
            val swimmerName = swimmer.swimmerName
            // A blank name makes the swimmer a no-show; a missing age becomes 0 and a missing
            // gender becomes an empty string.
            if (swimmerName != null && swimmerName.isNotBlank()) {
                return MeetProgram.Swimmer.create(
                    swimmerName,
                    swimmer.swimmerAge ?: 0,
                    swimmer.swimmerGender ?: ""
                )
            }
        }
        return MeetProgram.NO_SHOW_SWIMMER
    }

    private fun ensureExternalMeetsDir(): File? {
        // The context is held weakly, so once it has been collected this returns null rather than
        // a directory.
        val context = contextRef.get()
        if (context != null) {
            // getExternalFilesDir returns null when shared storage is unavailable, and this method
            // passes that null on.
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
}
