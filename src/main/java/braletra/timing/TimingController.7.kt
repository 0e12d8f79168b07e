package braletra.timing

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.braletra.lanecomm.ConnectionBase
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.Log

class TimingController(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("switch_states", Context.MODE_PRIVATE)
    /**
     * Held weakly so the controller does not keep the context alive after it is destroyed.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    var laneComm: ConnectionBase? = null
        set(comm) {
            // Stops the previous connection before replacing it, so two connections never listen
            // at once; assigning the same instance stops it too.
            field?.stopListening()
            field = comm
        }
    private var firestore: FirebaseFirestore? = null
    private var raceStartTime = 0L
    private var lastCloudSync = 0L
    private var cloudSyncEnabled = false
    var enabled = false

    class ProgramEventPair(
        val programEvent: MeetProgram.EventBase,
        val maestroEvent: MeetMaestroJson.Event
    )

    /**
     * The remote config is loaded whether or not the fetch succeeded or returned null.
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
        var errorMessage: String? = null
        // Only these five file names are handled; any other name falls through and returns null,
        // as if the load succeeded.
        when (fileName) {
            "meet_program.lef", "meet_program.json" -> {
                val gson = Gson()
                try {
                    InputStreamReader(iStream).use { reader ->
                        val meet = gson.fromJson(reader, MeetProgramJson.Meet::class.java)
                        val p = MeetProgramMapper.importMeet(
                            meetProgram,
                            meet!!,
                            settings,
                            { meetName: String -> resolveDisplayName(meetName.trim(), context) }
                        )
                        // Nothing is saved when the import yields nothing.
                        if (p.isNotEmpty()) {
                            saveRemoteFile(meetProgram, "", p)
                        }
                    }
                } catch (e: Exception) {
                    // The message may itself be null, in which case a failed load is
                    // indistinguishable from success.
                    errorMessage = e.message
                }
            }
            "meet_details.json", "splash_session.json" -> {
                val gson = Gson()
                try {
                    InputStreamReader(iStream).use { reader ->
                        val meet = gson.fromJson(reader, MeetMaestroJson.Meet::class.java)
                        val p = parseMeet(meetProgram, meet!!, settings)
                        if (p.isNotEmpty()) {
                            saveRemoteFile(meetProgram, "", p)
                        }
                    }
                } catch (e: Exception) {
                    errorMessage = e.message
                }
            }
            "MeetProg.htm" -> {
                Log.debug("Loading Program from Stream")
                // Only IOException is caught here; other exceptions from parsing propagate to the
                // caller instead of becoming the returned message.
                try {
                    val p = meetProgram.parseMeetFile(
                        iStream,
                        settings,
                        { meetName: String -> resolveDisplayName(meetName.trim(), context) },
                        { curReq: Int, max: Int, desc: String ->
                            if (isFinished) {
                                try {
                                    // The callback is not a suspend context, so the suspending
                                    // progress update blocks the parsing thread until it returns.
                                    runBlocking { updateProgress(context, curReq, max, desc) }
                                } catch (e: Exception) {
                                    // a failed progress update must not stop the import
                                }
                            }
                        }
                    )
                    if (p.isNotEmpty()) {
                        saveRemoteFile(meetProgram, "", p)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    errorMessage = e.message
                }
            }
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
        val firestore = getFirestore()
        // Without a Firestore instance the read is silently skipped.
        if (firestore != null) {
            // Runs on the Default dispatcher; the call returns before the keys are read.
            scope.launch {
                readKeysFromCloud(firestore, teamId, keysToReadFromCloud)
            }
        }
    }

    private fun onFirestoreRaceStartSet(unused: Void?) {
        Log.debug("race start time updated in firestore")
    }


    companion object {
    private var controllerRateLimiting = false
    }

}
