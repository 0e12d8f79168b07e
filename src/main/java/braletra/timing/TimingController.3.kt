package braletra.timing

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctions
import com.braletra.lanecomm.CommonProtobufServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import logging.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.time.format.DateTimeFormatter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONObject
import timing.TimingEvent

class TimingController(
    context: Context
) {
    class EventSnapshot(
        val event: TimingEvent,
        val id: String,
        val active: Boolean,
        val buttonData: Map<Int, String?>,
        val buttonStatus: Map<Int, Boolean>,
        val eventData: Map<String, String>
    )
    class ProgramEventPair(
        val programEvent: MeetProgram.EventBase,
        val maestroEvent: MeetMaestroJson.Event
    )

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * A weak reference is kept so the controller does not keep the Context alive.
     */
    private val contextRef = WeakReference(context)
    private val prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
    private var laneComm: CommonProtobufServer? = null
    private var firestore: FirebaseFirestore? = null
    private var lastSyncTime: Long = 0
    private var connected: Boolean = false
    private var connected2 = false
    private var enabled: Boolean = false
    private var defaultMeetName: String? = null
    private var currentMeetName: String? = null
    private var lastRaceTime: Long = 0
    private var endTime: Long = 0
    private val appVersion = BuildConfig.VERSION_NAME
    private val dispatcher = Mutex()

    /**
     * Once set, the cached instance is returned without checking the current user again.
     */
    private fun getFirestore(): FirebaseFirestore? {
        val firestore1 = firestore
        if (firestore1 != null) return firestore1
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user == null) {
            // connected2 makes sure the "no user" key is set only once per controller, not on
            // every call.
            if (!connected2) {
                connected2 = true
                FirebaseCrashlytics.getInstance().setCustomKey("use_firestore", false)
            }
        } else if (!user.b0()) {
            FirebaseCrashlytics.getInstance().setCustomKey("use_firestore", true)
            firestore = FirebaseFirestore.getInstance()
            return firestore
        }
        return null
    }

    private val cacheFile: File by lazy {
        File(PreLoginActivity.appContext.cacheDir, "TimingAppEvent.txt")
    }
    private val archiveFile: File by lazy {
        File(PreLoginActivity.appContext.filesDir, "TimingAppArchive.zip")
    }
    private fun prefixIfNotBlank(s: String?, prefix: String) = if (!s.isNullOrBlank()) prefix + s else ""
    /**
     * Each write runs on the IO dispatcher inside a WriteFileJob that holds the shared Mutex, so
     * writes are done one at a time.
     */
    private suspend fun runInContext(s: String, dispatcher: Mutex, count: Int, function: suspend (File) -> Unit) =
        withContext(Dispatchers.IO, WriteFileJob(dispatcher, this@TimingController, s, count, function))
    private fun zipFiles(files: List<File>, zipFile: File) {
        val data = ByteArray(4096)
        var count = 0
        try {
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { output ->
                for (file in files) {
                    try {
                        Log.logger.debug("Adding: %s", file)
                        val fi = FileInputStream(file)
                        val origin = BufferedInputStream(fi, 4096)
                        val entry = ZipEntry(file.name)
                        output.putNextEntry(entry)
                        // count holds the bytes read by this pass. -1 marks end of file, and the
                        // last chunk may be shorter than 4096.
                        while (origin.read(data, 0, 4096).also { count = it } != -1) {
                            output.write(data, 0, count)
                        }
                        origin.close()
                    }
                    catch (ex: Exception) {
                        Log.logger.error("cannot zip file")
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun writeTeamSettings(schoolName: String, prefKeys: Set<String>): Task<Void>? {
        val firestore = getFirestore() ?: return null
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        // A user for whom b0() is true gets no settings upload, even when a Firestore instance is
        // already cached.
        if ((user == null) || user.b0()) return null
        val settingsRef = firestore.collection("teams").document("$schoolName/settings/TimingApp")
        val settings: MutableMap<String, Any> = HashMap()
        for ((key, value) in prefs.all) {
            if (prefKeys.contains(key)) {
                if (value == null) continue
                // Only a HashSet counts as a string set. Any other value type is copied as is.
                if (value is HashSet<*>) {
                    // Each JSON entry is keyed by lane/button, key, name, id or else a running index
                    val set : MutableMap<String, Any> = HashMap()
                    try {
                        var i = 0
                        for (o in value) {
                            if (o !is String)
                                continue
                            val `object` = JSONObject(o)
                            // Key priority: a lane/button pair wins, then a non-blank "key",
                            // "name" or "id", else a running index. Lane is stored 0-based and
                            // shown 1-based: lane 0, buttonNumber 2 gives "L1B2".
                            val simkey = if (`object`.has("lane") && `object`.has("buttonNumber")
                                && `object`.get("lane") is Int && `object`.get("buttonNumber") is Int)
                                "L" + (1 + `object`.get("lane") as Int) + "B" + `object`.get("buttonNumber")
                            else if (`object`.has("key") && `object`.get("key") is String && !((`object`.get("key")as String)).isBlank())
                                `object`.get("key") as String
                            else if (`object`.has("name") && `object`.get("name") is String && !((`object`.get("name")as String)).isBlank())
                                `object`.get("name") as String
                            else if (`object`.has("id") && `object`.get("id") is String && !((`object`.get("id")as String)).isBlank())
                                `object`.get("id") as String
                            else
                                i++.toString()
                            // Entries that map to the same key overwrite each other, so only the
                            // last one read is kept.
                            set[simkey] = o
                        }
                    } catch (e: Exception) {
                        // One unparsable entry drops the whole set, so a partial set is never
                        // uploaded for this key.
                        set.clear()
                    }
                    if (set.size > 0)
                        settings[key] = set
                }
                else
                    settings[key] = value
            }
        }
        if (settings.size > 0) {
            try {
                // mergeFields limits the write to the keys collected here, so other fields in the
                // settings document are kept.
                return settingsRef.set(settings, SetOptions.mergeFields(settings.keys.toList()))
                    .addOnSuccessListener { Log.logger.debug("preferences sucessfully updated to cloud") }
                    .addOnFailureListener { e ->
                        prefs.edit().putString("teamId", "").apply()
                        Log.logger.exception(e)
                    }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().apply {
                    setCustomKey("operation", "writeSettings")
                    recordException(e)
                }
            }
        }
        return null
    }
    private fun buildResultsFileName(c: RaceData): String {
        // The date is shown in the race's own zone, so a race near midnight gets the local
        // calendar day. ISO_LOCAL_DATE gives a form like 2024-03-09.
        val dateString : String = c.date.toInstant().atZone(c.zoneId).format(DateTimeFormatter.ISO_LOCAL_DATE)
        // A blank subtitle adds nothing, so no "-" is left dangling before "-results.txt".
        return dateString + "-" + sanitizeName(c.name) + prefixIfNotBlank(sanitizeName(c.subtitle), "-") + "-results.txt"
    }

    private suspend fun saveMeetResults(c: RaceData) {
        Log.logger.debug("Saving MEET " + c.meetId + ", publishToFirebase=" + c.publishToFirebase)
        // The meet ID names the job and the count starts at 0.
        runInContext(c.meetId, dispatcher, 0, saveLastFileCoroutine(c, this))
    }
    private suspend fun fetchTeamIdFromToken(user: FirebaseUser): String? {
        try {
            // Passing true forces a token refresh, so claims added on the server since the last
            // sign-in can be seen.
            val result = user.getIdToken(true).await()
            val claims = result.claims
            val teamId = claims["teamId"] as? String
            teamId?.let {
                if (it.isNotBlank()) {
                    Log.logger.debug("teamId from token $it")
                    return it
                }
            }
        } catch (e: Exception) {
            // Any failure here returns null, which makes fetchTeamId fall back to the callable
            // function.
            Log.logger.debug(e.message)
        }
        return null
    }
    private suspend fun fetchTeamId(user: FirebaseUser): String? {
        val result1 = fetchTeamIdFromToken(user)
        if (result1 != null) return result1
        try {
            val result = FirebaseFunctions.getInstance().getHttpsCallable("getTeamForUser").call().await()
            val mapResult = result.data as? Map<*, *> ?: return null
            val message = mapResult["message"]
            val teamId = mapResult["teamId"] as? String
            // The team ID is used only when the function reports "OK" and gives a non-blank
            // teamId. Any other reply gives null.
            if (message == "OK" && !teamId.isNullOrBlank()) {
                return teamId
            }
        } catch (e: Exception) {
            Log.logger.debug(e.message)
        }
        return null
    }
}
