package braletra.timing

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.auth.o_2
import com.google.gson.reflect.TypeToken
import java.io.DataOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger

class TimingController {

    // Context used for opening app-private files.
    private var contextRef: WeakReference<Context> = WeakReference(null)

    private lateinit var prefs: SharedPreferences

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val fileLock = Mutex()

    private var debugMode: Boolean = false

    fun getPreferences(): SharedPreferences = prefs

    fun isRecording(): Boolean = debugMode

    fun saveJob(race: Race?, setName: String, meet: Meet?) {
        scope.launch {
            try {
                if (race != null) {
                    // The set name is passed as both the set name and the description.
                    saveRace(race.meet, setName, setName)
                }
                // A new meet without a race gets an initial results file, unless recording.
                if (meet != null && race == null && !isRecording()) {
                    // The meet number is zero-padded to at least three digits, e.g. meet 7 gives
                    // "007-000-00F0000.gen"; a four-digit number widens the name.
                    val fileName = String.format(Locale.US, "%03d-000-00F0000.gen", meet.number)
                    val comment = "Initializing result set \"Meet #${meet.number}\""
                    writeFile(fileName, false, false, comment, null) { stream ->
                        OutputStreamWriter(stream, "UTF-8").use { it.write("Placeholder") }
                    }
                }
            } catch (e: IOException) {
                Logger.log(e.message)
            }
        }
    }

    private suspend fun writeFile(
        fileName: String,
        append: Boolean,
        isFinal: Boolean,
        comment: String?,
        api: Any?,
        lock: Mutex? = null,
        content: (stream: OutputStream) -> Unit
    ) {
        // A fresh Mutex is made when no lock is passed, so such writes are not serialized with
        // each other or with fileLock writers; only the file name and content block are used here.
        writeLocked(lock ?: Mutex(), fileName, Context.MODE_PRIVATE) { content(it) }
    }

    // Writes an app-private file while holding the lock; yields null when no context is attached.
    private suspend fun writeLocked(
        lock: Mutex,
        fileName: String,
        mode: Int,
        block: suspend (stream: FileOutputStream) -> Unit
    ): Unit? = withContext(Dispatchers.IO) {
        lock.withLock {
            try {
                // MODE_PRIVATE truncates an existing file, so every job here replaces the whole
                // file rather than appending.
                contextRef.get()?.openFileOutput(fileName, mode)?.use { block(it) }
            } catch (e: Exception) {
                // Any write failure is printed and swallowed, so callers such as saveJob never see
                // it and their IOException handler does not fire for it.
                e.printStackTrace()
                Unit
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

    private suspend fun writeEventsJob(race: Race, fileName: String) {
        writeLocked(fileLock, fileName, Context.MODE_PRIVATE) { stream ->
            DataOutputStream(stream).use { race.writeEvents(it) }
        }
    }

    private suspend fun writeHeatJob(heat: Race.Heat, fileName: String) {
        writeLocked(fileLock, fileName, Context.MODE_PRIVATE) { stream ->
            DataOutputStream(stream).use { heat.write(it) }
        }
    }

    // Opening the file without writing leaves it empty.
    private suspend fun emptyJob(fileName: String) {
        writeLocked(fileLock, fileName, Context.MODE_PRIVATE) { }
    }

    fun enableJob(event: Race.Event, events: List<Race.Event>) {
        scope.launch {
            event.setFinalized(true)
            saveTeams(events)
        }
    }

    fun enableAllJob(events: List<Race.Event>) {
        scope.launch {
            // Every event is marked finalized before the single saveTeams call, so teams are saved
            // once per batch.
            for (event in events) {
                event.setFinalized(true)
            }
            saveTeams(events)
        }
    }

    private suspend fun saveTeams(events: List<Race.Event>) {
    }

    fun syncTeamJob(user: o_2, onTeamId: (String) -> Unit) {
        scope.launch {
            val teamId = onAuthUser(user)
            if (!teamId.isNullOrBlank()) {
                // The team id and the uid it was fetched for are stored together, so the fallback
                // below can check they belong to the same user.
                getPreferences().edit().putString("teamId", teamId).putString("teamIdUser", user.a0()).apply()
                // The callback always runs on the main thread, and only when a non-blank team id
                // is available.
                withContext(Dispatchers.Main) {
                    onTeamId(teamId)
                }
            } else {
                val storedTeamId = getPreferences().getString("teamId", "")
                val storedUid = getPreferences().getString("teamIdUser", "")
                // Fall back to the stored team when it belongs to the same user
                if (!storedTeamId.isNullOrBlank() && storedUid == user.a0()) {
                    withContext(Dispatchers.Main) {
                        onTeamId(storedTeamId)
                    }
                }
            }
        }
    }

    private suspend fun onAuthUser(user: o_2): String? { return null }

    class HashMapTypeToken : TypeToken<HashMap<String, String>>()
}
