package braletra.timing

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.braletra.lanecomm.CommonProtobufServer
import com.braletra.lanecomm.TimingConnection
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.AppLog
import app.race.proto.Pattern2
import proto.RaceMessage
import braletra.timing.R

class TimingController(
    context: Context,
    prefs: SharedPreferences,
    appVersion: String? = null,
    debugMode: Boolean = false,
) {
    private var enabled = false
    private var connected2 = false
    private val scope = CoroutineScope(Dispatchers.Default)
    private var laneComm: CommonProtobufServer? = null
    private var firestore: FirebaseFirestore? = null
    private val appVersion = appVersion ?: ""
    private var meetType = ""
    private val contextRef = WeakReference(context)
    private val prefs = prefs
    private var debugMode: Boolean = debugMode
    private val maestroEventMutex = Mutex()
    private var loadingResults = false
    private val maestroEvents = lazy {
        MeetMaestroEventManager(
            scope,
            ConnectCongressActivity.Companion.getMaestroBluetoothConnector()
        )
    }

    private val maestroConfigMutex = Mutex()
    private val maestroBlueDevices = lazy {
        MeetMaestroBluetoothDevices(
            scope,
            ConnectCongressActivity.Companion.getMaestroBluetoothConnector()
        )
    }
    private val maestroBlueConfig = lazy {
        MeetMaestroBluetoothConfig(
            scope,
            ConnectCongressActivity.Companion.getMaestroBluetoothConnector()
        )
    }

    class ProgramEventPair(
        val programEvent: MeetProgram.EventBase,
        val maestroEvent: MeetMaestroJson.Event
    )

    private fun allocateMeetNumber(): Long {
        /**
         * The key may have been stored as an Int, which getLong rejects with ClassCastException;
         * the fallback reads it as Int and widens it, and the next write stores it as a Long.
         */
        var value = try {
            prefs.getLong("MeetNumber", 1)
        } catch (x: ClassCastException) {
            prefs.getInt("MeetNumber", 1).toLong()
        }

        // meet numbers that are multiples of 1000 are skipped
        if (value % 1000 == 0L) {
            ++value
        }

        /**
         * apply() writes asynchronously, so two calls on different threads can both read the same
         * stored value and return the same number.
         */
        prefs.edit().putLong("MeetNumber", value + 1).apply()

        /**
         * observeKeys runs on the main dispatcher while allocation can run on any thread; the new
         * value is passed on through the observer.
         */
        scope.launch(Dispatchers.Main) {
            // just trigger observer
            observeKeys(setOf("MeetNumber"))
        }

        /**
         * Returns the number before the skip-and-advance step, so with a stored value of 1000 this
         * returns 1001 and stores 1002; the stored value is always the next number to hand out.
         */
        return value
    }

    companion object {
        var controllerUseBroadcastFallback = false
    }

    private suspend fun saveRace(v: Meet.RaceSnapshot, l: Boolean, forceWorking: Boolean, state: (String) -> Unit) {
        try {
            val ctx = contextRef.get()
            // The k suffix tells the user whether this was an update (l), a full save, or
            // local-only because the subscription is not active.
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
            if (!v.isUploaded()) {
                if (enabled) {
                    var m = meetType

                    v.saveEventFiles(m) { fileName, heatEntry, isNew, writer ->
                        val p = contextRef.get()?.getString(
                            R.string.team_save_status,
                            v.heat.raceData.meetNumber,
                            heatEntry.eventCode,
                            heatEntry.heatNumber,
                            v.raceNumber,
                            k
                        ) ?: ("Meet " + v.heat.raceData.meetNumber + " Event " + heatEntry.eventCode +
                                " Heat " + heatEntry.heatNumber + " Race " + v.raceNumber + " " + k)
                        val b = saveResultFile(fileName, isNew, !isNew, p, writer = writer)
                        if (b) {
                            // Reached only when b is true, so this never clears good; a failed
                            // per-event save leaves good unchanged and the final status can still
                            // report success.
                            good = good && b

                            v.setUploaded(true)

                            // The file-name notice and setSending run only when not recording, and
                            // only after at least one event file saved.
                            if (!isRecording()) {
                                // The name follows each meet type's file naming, built from the
                                // meet number with event, heat and race left at zero; an unknown
                                // meet type gets no notice.
                                val f = when (meetType) {
                                    "meet_manager_generic" ->
                                        String.format(
                                            Locale.US,
                                            "%03d-000-00F0000.gen",
                                            v.heat.raceData.meetNumber
                                        )

                                    "csv_spread_sheet" ->
                                        "Session" + v.heat.raceData.meetNumber + "-Event0.csv"

                                    "splash_meet_manager" ->
                                        "Session" + v.heat.raceData.meetNumber + "-Event0-Heat0.txt"

                                    "meet_maestro" ->
                                        "session_" + v.heat.raceData.meetNumber + "_event_0_heat_0_race_0_0.json"

                                    else -> null
                                }

                                if (f != null) {
                                    var sock =
                                        getLaneComm()
                                    // The notice is sent only while a client registered as
                                    // "TimingConnect" is attached; otherwise it is dropped without
                                    // retry.
                                    if (sock != null && sock.hasClient("TimingConnect")) {
                                        var m = RaceMessage.newBuilder()
                                            .setPattern(
                                                Pattern2.newBuilder()
                                                    .setFileName(f)
                                                    .build()
                                            )
                                            .build()

                                        TimingConnection.sendMessage(sock, m)
                                    }
                                }
                                setSending(true)
                            }
                        }
                    }
                    notify = true
                } else {
                    val msg = contextRef.get()?.getString(R.string.subscription_expired)
                        ?: "Subscription is expired, or not logged in with an account linked to a team"
                    sendWarning(v.heat.raceData, msg)
                }
                // Set even when disabled or when every event save failed, so this snapshot is
                // never uploaded again.
                v.setUploaded(true)
            }

            // The local results file is written whether or not the subscription is enabled, so a
            // race is always kept locally.
            if (!v.isWritten()) {
                val fileName = buildResultsFileName(v.heat.raceData)
                // The writer below builds the file from v, forceWorking and l; this JSON is passed
                // as content alongside it.
                val json = Gson().toJson(v.heat.toResultMap(v, l))
                val saved = saveResultFile(
                    fileName,
                    true,
                    false,
                    "",
                    content = json,
                    writer = { stream: OutputStream ->
                        writeRaceFile(forceWorking, this@TimingController, v, l, stream)
                    }
                )
                notify = true
                // On failure isWritten stays false, so a later call tries the local write again.
                if (saved) {
                    good = good && saved
                    v.setWritten(true)
                }
            }

            // Without notify (already uploaded and already written) the callback is not invoked,
            // so repeat saves stay silent.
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
            // Only IOException is caught; any other exception reaches the caller, and flags
            // already set by that point stay set.
            AppLog.error("Error writing race " + v.raceNumber + " to remote file: " + e.message)
            val msg = contextRef.get()?.getString(R.string.heat_save_failed, v.raceNumber, e.localizedMessage)
                ?: ("Failed to save Heat\n\r" + e.localizedMessage)
            state(msg)
        }
    }

    private var currentMeetName: String = ""
    private var heatNumber2 = 0L
    private var heatNumber = 0L
    private var connected = false
    private var autoSave = false

}
