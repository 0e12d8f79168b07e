package braletra.timing

import app.res.MeetSession
import app.res.MeetSessionList
import braletra.timing.R
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.braletra.lanecomm.CommonProtobufServer
import java.io.DataInputStream
import java.io.EOFException
import java.io.FileNotFoundException
import java.io.OutputStream
import java.io.PrintWriter
import java.lang.ref.WeakReference
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Log

class TimingController(context: Context) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var enabled = false
    private var connected = false
    private var debugMode = false

    private var meetType : String? = null
    private var cloudEnabled = false

    private val activityRef = WeakReference<Context>(context)

    private lateinit var laneComm: CommonProtobufServer

    private lateinit var prefs : SharedPreferences
    private lateinit var firestore : FirebaseFirestore
    private val cloudCollection : CollectionReference by lazy { firestore.collection("MeetResults") }
    private var heatNumber = 0L
    private var lastUpdateMillis = 0L
    private var lastCheckMillis = 0L
    private var lastDate : Date? = null

    private val dispatcher: Mutex = Mutex()

    private suspend fun loadRaces2(meet: Meet): List<Meet.RaceSnapshot> {
        val racesMap = HashMap<Int, Meet.RaceSnapshot>(20)

        val queueFileName = meet.program.meetId+".queue8"
        withContext(Dispatchers.IO) {
            // The mutex keeps this read from running alongside other holders of dispatcher, so a
            // reader never sees a file half written by them.
            dispatcher.withLock {
                try {
                    // If the context has been collected, nothing is read and an empty list is
                    // returned.
                    activityRef.get()?.openFileInput(queueFileName)?.use { newStream ->
                        DataInputStream(newStream).use { er ->
                            // a value of 1 is followed by a whole race; any other value holds
                            // a race key above the low 8 bits and the race's flags below
                            while (true) {
                                // The loop ends only by an exception; EOFException here is the
                                // normal way out once the file is read to its end.
                                val rawKey = er.readInt()
                                if (rawKey == 1) {
                                    val newRace = Meet.RaceSnapshot(meet, er)
                                    // A later full record for the same race8 replaces the earlier
                                    // one, so the last write in the file wins.
                                    racesMap[newRace.race8()] = newRace
                                } else {
                                    // A flags record for a race key not yet read from a full
                                    // record is dropped, since the map lookup gives null.
                                    val oldRace = racesMap[rawKey shr 8]
                                    oldRace?.let {
                                        it.isScratch = (rawKey and 1) != 0
                                        it.published = (rawKey and 2) != 0
                                        it.isPrinted = (rawKey and 4) != 0
                                        it.isBackedUp = (rawKey and 8) != 0
                                    }
                                }
                            }
                        }
                    }
                } catch (_: EOFException) {
                    // end of the queue file
                } catch (_: FileNotFoundException) {
                    // A missing queue file is not an error; the meet simply has no queued races
                    // yet.
                    Log.logger.a("file $queueFileName not found")
                } catch (e: OutOfMemoryError) {
                    Log.logger.d(e)
                } catch (e: Exception) {
                    Log.logger.d(e)
                }
            }
        }
        // Order follows the HashMap, not the file, so callers must not rely on race order.
        return racesMap.values.toList()
    }

    class ProgramEventPair(val programEvent: MeetProgram.EventBase, val maestroEvent: MeetMaestroJson.Event)

    // build the session list of a meet
    private fun convertMeet(meet: MeetMaestroJson.Meet): MeetSessionList {
        /**
         * This parse is outside the try, so a bad meetStartDate throws to the caller while a bad
         * session only empties the list.
         */
        val firstDate = LocalDate.parse(meet.meetStartDate)
        val sessions = try {
            meet.meetSessions.map { session ->
                val name = session.sessionName?.takeIf { it.isNotBlank() } ?: "Session ${session.sessionNumber}"
                val beginAt = OffsetDateTime.parse(session.sessionBeginAt)
                // Day index is 1-based: a session beginning on the start date is day 1, one
                // beginning two days later is day 3.
                MeetSession(session.sessionNumber, name,
                    firstDate.until(beginAt.toLocalDate()).days + 1,
                    LocalDateTime.ofInstant(beginAt.toInstant(), ZoneId.systemDefault()).toLocalTime(),
                    null)
            }
        } catch (_: Exception) {
            // One unparsable session discards every session, not just itself.
            emptyList()
        }
        return MeetSessionList(meet.meetName, "", firstDate, meet.meetStartDate, meet.meetEndDate, sessions)
    }

    private fun writeRaceReport(backLog: Boolean, race: Meet.RaceSnapshot, longReport: Boolean, stream: OutputStream) {
        // Closing the PrintWriter also closes the caller's stream.
        PrintWriter(stream).use { pw ->
            if (backLog) {
                val message = activityRef.get()?.getString(R.string.backlog_race_explanation) ?:
                        "(race recovered from backlog after Timing Connector was disconnected)"
                pw.print(message)
            }
            race.meet.writeReport(pw, race, longReport)
        }
    }

}
