package braletra.timing

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.functions
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stand-ins called the way TimingController and LicenseVerifier call them (neither compiles yet). */
@RunWith(RobolectricTestRunner::class)
class FirebaseCallsTest {
    @Before
    fun initFirebaseApp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The options come from res/values/firebase.xml; Robolectric starts no FirebaseInitProvider.
        FirebaseApp.initializeApp(context)
    }

    @Test
    fun firestoreSetMergeGetRoundTrip() {
        val meet = FirebaseFirestore.getInstance().collection("meets").document("m1")
        meet.set(mapOf("name" to "Dual", "heats" to 3))
        meet.set(mapOf("creator" to "u1"), SetOptions.merge())
        assertEquals(mapOf("name" to "Dual", "heats" to 3L, "creator" to "u1"), meet.get().result.data)
    }

    @Test
    fun checkLicenseCallRefuses() {
        val task = Firebase.functions.getHttpsCallable("checkLicenseCall").call(hashMapOf("hubId" to "AB:AC"))
            .continueWith { it.result?.data }
        shadowOf(Looper.getMainLooper()).idle()
        val refusal = task.exception as FirebaseFunctionsException
        assertEquals(FirebaseFunctionsException.Code.PERMISSION_DENIED, refusal.code)
    }
}
