/*
 * Feeds LicenseVerifier.parseResponse answers it must reject, and checks that each gives null. The
 * answers are: no timestamps at all, a signed time other than now, another hub's id, a signature
 * no embedded key made, and a token cut to 20 bytes.
 */
package braletra.timing

import android.util.Base64
import app.res.HubCredentials
import app.res.LicenseVerifier
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenseVerifierTest {
    @Test
    fun refusesAnswersTheEmbeddedKeyDidNotSignForThisHubAndChallenge() {
        val hub = byteArrayOf(1, 2, 3, 4, 5, 6)
        // now is in seconds, and the token's expiry is one day (86,400 s) after it.
        val now = 1_700_000_000L
        // expiry, signed time (the challenge), server time, hub id: little-endian, as the server signs them
        fun token(signed: Long, hubId: ByteArray, size: Int = 32) = Base64.encodeToString(ByteBuffer.allocate(32)
            .order(ByteOrder.LITTLE_ENDIAN).putLong(now + 86_400).putLong(signed).putLong(now).put(hubId).array().copyOf(size), Base64.DEFAULT)
        // Seventy copies of one byte value, which no key signed.
        val signature = Base64.encodeToString(ByteArray(70) { 7 }, Base64.DEFAULT)
        // Each case passes now as the expected challenge, along with credentials that carry the
        // six-byte hub id.
        fun check(vararg fields: Pair<String, Any?>) = LicenseVerifier.parseResponse(mapOf(*fields), now, HubCredentials(Date(), Date(), hub, "", 0L))
        assertNull("missing fields", check("status" to "active"))
        assertNull("wrong challenge", check("timestamps" to token(now - 1, hub), "timestampsSignature" to signature))
        assertNull("wrong hub", check("timestamps" to token(now, byteArrayOf(9, 9, 9, 9, 9, 9)), "timestampsSignature" to signature))
        // Here the challenge, hub and length all match, so only the signature is left to fail.
        assertNull("bad signature", check("timestamps" to token(now, hub), "timestampsSignature" to signature))
        assertNull("short token", check("timestamps" to token(now, hub, 20), "timestampsSignature" to signature))
    }
}
