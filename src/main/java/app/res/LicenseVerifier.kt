/*
 * Asks a Firebase callable function to vouch for a hub's license, then checks the reply locally
 * before trusting it. checkHub builds the request with callCheckLicense, suspends until the Task
 * finishes through TaskCompleteListener, and passes the reply map to parseResponse, which hands
 * the base64 timestamps and signature to parseVerification and verifySignature. The decoded block
 * holds little-endian seconds for expiration, signing time and server time at offsets 0, 8 and 16,
 * and the six hub bytes at 24 to 29. Shared state remembers the last verified hub and its
 * expiration and limits attempts per hub, and a Mutex serializes the server calls.
 */
package app.res

import android.os.Build
import android.util.Base64
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.functions.functions
import com.braletra.lanecomm.TimerButton
import java.security.KeyFactory
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Log

/*
 * license verification happens in several steps:
 * a firebase cloud function returns the timestamps and signature
 * the signature is verified for authentication
 * the information is parsed into a hub license
 * the expiration and hub id of a verified license are remembered
 */
object LicenseVerifier {

    var appVersion: String = ""
    var appVersionCode: Long = 0L
    /**
     * Hub id of the last verified license; checkHub treats a different id as a new hub and resets
     * the check state.
     */
    private var lastHubBytes = ByteArray(6)
    /**
     * Date(0) means no verified expiration is known, and only then does checkHub contact the
     * server.
     */
    private var lastCheckDate = Date(0L)
    private var lastSuccessDate = Date(0L)
    /**
     * decrementAndGet runs before each attempt and must stay above zero, so from 3 the sequence 3
     * to 2 calls, 2 to 1 calls, 1 to 0 stops: two attempts per hub.
     */
    private var retryCount = AtomicInteger(3)

	private class TaskCompleteListener( private val task: Task<Any?>, private val cont: CancellableContinuation<Any?>) : OnCompleteListener<Any?> {

		// Bridges the Task to the coroutine: an exception resumes with that exception,
		// cancellation cancels the continuation, and otherwise it resumes with the result.
		override fun onComplete(p0: Task<Any?>) {
			task.exception?.let(cont::resumeWithException)
				?: if (task.isCanceled) cont.cancel() else cont.resume(task.result)
		}
	}

	/**
	 * @return task resolving to the data returned by the cloud function
	 */
	private fun callCheckLicense(hubId: String,
	                             versionData: HubVersionInfo?,
	                             expiration: Date,
	                             timestamp: Long,
	                             refClock: Long,
	                             publicKey: String,
	                             isOfflineCheck: Boolean ): Task<Any?> {
		// With no version data, an empty map is sent.
		val map = versionData?.toMap() ?: emptyMap<String,String>()
		val data = hashMapOf(
			"hubId" to hubId,
			"appVersion" to appVersion,
			"appVersionCode" to appVersionCode,
			"deviceManufacturer" to Build.MANUFACTURER,
			"apiVersion" to Build.VERSION.SDK_INT,
			"deviceModel" to Build.MODEL,
			"versionData" to map,
			"hubExpiration" to expiration.time,
			"timestamp" to timestamp,
			"refClockMillis" to refClock,
			"hubPublicKey" to publicKey,
			"isOfflineCheck" to isOfflineCheck
		)


		// The continuation unwraps the callable result to its data; if the call failed, reading
		// task.result throws, and the returned task fails with that exception.
		return Firebase.functions.getHttpsCallable("checkLicenseCall").call( data )
			.continueWith { task -> extractResult(task) }
	}


	private fun extractResult(task: Task<HttpsCallableResult>): Any? {
		val result = task.result
		return result?.data
	}


    /**
     * challenge is the request's timestamp in seconds, and the signing time at offset 8 must equal
     * it exactly, tying the reply to this request. Reading at 24 needs at least 32 bytes,
     * otherwise the exception is caught and null is returned.
     */
    private fun parseVerification(token: String, signature: String, challenge: Long, credentials: HubCredentials, status: String): HubLicense? {
	    return try {
	        val buf = Base64.decode(token, Base64.DEFAULT)
	        val en = readLongLE(buf, 0)
	        val t = readLongLE(buf, 8)
	        val st = readLongLE(buf, 16)
	        val hubId = readLongLE(buf, 24)
	        val bytes = buf.copyOfRange(24, 30)
	        val macAddress = TimerButton.formatAddress(bytes)
	        // Seconds are multiplied by 1000 because Date takes milliseconds.
	        Log.debug("expiration = ${Date(en*1000)}, sign = ${Date(t*1000)}, server=${Date(st*1000)}")
	        if (challenge == t) {
	            val license = verifySignature(token, signature, credentials, status)
	            val result = challenge == t
	            val hubIdHex = hubId.toString(16)
	            Log.debug("verification result: $license, challenge=$result, $macAddress hubid=$hubIdHex")
	            license
	        } else {
	            null
	        }
	    } catch (e: Exception) {
	        Log.debug("exception: ${e.message}")
		    null
	    }
    }

    /**
     * Returns a license only if the token's bytes 24 to 29 equal credentials.hubId and the
     * SHA256withECDSA signature over the whole decoded token verifies against the embedded X.509
     * EC key. Any decode, key or length failure is caught and gives null.
     */
    fun verifySignature(token: String, signature: String, credentials: HubCredentials, status: String): HubLicense? {
	    return try {
            val factory = KeyFactory.getInstance("EC")
	        val publicKeyBytes = Base64.decode("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE1WCqIFjTjcDeSvqGsbGqyHnuBwtplzfFONWf27HJf4kT4/iKE1UC45ypwS5V4bdI3NA6I1nzLbFS1S8ncshKjQ==", Base64.DEFAULT)
            val verifyingKey = factory.generatePublic(X509EncodedKeySpec(publicKeyBytes)) as ECPublicKey
            val buf = Base64.decode(token, Base64.DEFAULT)
            val macBytes = buf.copyOfRange(24, 30)
            val sig = Base64.decode(signature, Base64.DEFAULT)
            val s = Signature.getInstance("SHA256withECDSA")
            s.initVerify(verifyingKey)
            s.update(buf)

            if (credentials.hubId.contentEquals(macBytes)) {
                if (s.verify(sig)) {
	                val expiration = readLongLE(buf, 0)
	                val signed = readLongLE(buf, 8)
	                val server = readLongLE(buf, 16)
	                // The constructor takes expiration, then server time, then signing time, which
	                // is not the order of the buffer.
	                HubLicense(Date(expiration*1000), Date(server*1000), Date(signed*1000), token, signature, macBytes,status)
                } else { null }
            } else { null }
        } catch (e: Exception) {
	        Log.debug("exception: ${e.message}")
            null
        }
    }

    /**
     * Builds a Long from eight bytes, least significant first; masking with 0xFF stops negative
     * bytes from sign-extending. Example: 10 27 00 00 00 00 00 00 (hex) gives 0x2710 = 10000.
     */
    fun readLongLE(buf: ByteArray, offset: Int): Long {
        return ((buf[offset + 7].toLong() and 0xFF) shl 56) or
                ((buf[offset + 6].toLong() and 0xFF) shl 48) or
                ((buf[offset + 5].toLong() and 0xFF) shl 40) or
                ((buf[offset + 4].toLong() and 0xFF) shl 32) or
                ((buf[offset + 3].toLong() and 0xFF) shl 24) or
                ((buf[offset + 2].toLong() and 0xFF) shl 16) or
                ((buf[offset + 1].toLong() and 0xFF) shl 8) or
                (buf[offset].toLong() and 0xFF)
    }

    private val lock = Mutex()

    /**
     * Returns a newly verified license, or null when no server call is allowed, the call fails, or
     * the reply does not verify.
     */
    suspend fun checkHub( credentials: HubCredentials, isOfflineCheck: Boolean): HubLicense? {
	    if (!lastHubBytes.contentEquals(credentials.hubId)) {
	        lastCheckDate = Date(0L)
	        retryCount.set(3)
	    }
	    var result: HubLicense?

	    // only ask the server while no license date is known and retries remain
	    if (lastCheckDate == Date(0L) ) {
	        if ( retryCount.decrementAndGet() > 0) {
		        Log.debug("calling retrofit "  + TimerButton.formatAddress(credentials.hubId) )
		        result = null
		        lock.withLock {
                    // Checked again under the lock: once this hub has been verified, the call
                    // returns null without contacting the server.
                    if ( lastHubBytes.contentEquals(credentials.hubId) ) {
                        return null
                    } else try {
                        val date = Date()
                        // Whole seconds, sent as the timestamp and later required as the signing
                        // time.
                        val currentTime = date.time / 1000
                        val task = callCheckLicense( TimerButton.formatAddress(credentials.hubId), credentials.hubInfo, credentials.expiration, currentTime, credentials.refClockMillis, credentials.publicKey, isOfflineCheck)
                        // A reply that is not a HashMap becomes null and is ignored.
                        val json = suspendCancellableCoroutine<Any?> { cont ->
                            task.addOnCompleteListener(TaskCompleteListener(task, cont))
                        } as? HashMap<String, Any?>

	                    if (json != null) {
		                    val license = parseResponse(json, currentTime, credentials)
		                    if (license != null) {
			                // A non-zero lastCheckDate stops further server calls until another
			                // hub is checked.
			                lastCheckDate = license.expiration
		                    lastHubBytes = license.hubId
		                    result = license
		                }
	                }
	            } catch (e: Exception) {
	                // Failures are only logged, so the result stays null.
	                Log.error(e)
	            }
		    }
	        } else {
	            result = null
	        }
	    } else {
	        result = null
	    }
	    return result
    }

    suspend fun checkWithTimestamps(serializedTimestamps: String, timestampsSignature: String): HubLicense? {
	    val buf = Base64.decode(serializedTimestamps, Base64.DEFAULT)
	    val macBytes = buf.copyOfRange(24, 30)
	    // Only the hub bytes come from the timestamps; the other credentials are two current
	    // dates, an empty string and 0, and the check runs as offline.
	    return checkHub(HubCredentials(Date(), Date(), macBytes, "", 0L),true)
    }

    /**
     * Both timestamps and timestampsSignature must be strings or the result is null; a missing
     * status becomes "unknown".
     */
    fun parseResponse(json: Map<String, Any?>, currentTime: Long, credentials: HubCredentials): HubLicense? {
	    Log.debug("result: $json")
	    val timestamps = json["timestamps"]
	    val timestampsSignature = json["timestampsSignature"]
	    val status = (json["status"] as? String) ?: "unknown"

	    return if (timestamps is String && timestampsSignature is String) {
	        parseVerification(timestamps, timestampsSignature, currentTime, credentials, status)
	    } else { null }
    }
}
