package braletra.timing

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.res.HubCredentials
import app.res.LicenseVerifier
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Firestore called the way TimingController calls it (not built yet); the licence check through LicenseVerifier. */
@OptIn(ExperimentalCoroutinesApi::class)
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
    fun licenceServerRefusesHub() {
        val creds = HubCredentials(Date(), Date(), byteArrayOf(1, 2, 3, 4, 5, 6), "", 0L)
        // checkHub waits for a task listener that runs on the main looper, so it runs off it.
        val check = CoroutineScope(Dispatchers.IO).async { LicenseVerifier.checkHub(creds, false) }
        while (!check.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        assertNull(check.getCompleted())
    }
}
