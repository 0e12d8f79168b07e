package braletra.timing

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.res.HubCredentials
import app.res.LicenseVerifier
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.auth.FirebaseAuth
import app.res.OnlineStatus
import kotlinx.coroutines.runBlocking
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

/** Team settings synced through TimingController and Firestore; the licence check through LicenseVerifier. */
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
    fun teamSettingsSyncThroughTheCloudAndBack() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val user = FirebaseAuth.getInstance().signIn("coach@team.org", "Coach")
        TimingController.onlineStatus.value = OnlineStatus(user.uid, "T1", true, null)
        val controller = TimingController(context, CoroutineScope(Dispatchers.Default))
        controller.preferences.edit().putString("DisplaySettings", "big").putString("not_synced", "x").commit()
        controller.observeKeys(setOf("DisplaySettings"))
        val doc = FirebaseFirestore.getInstance().collection("teams").document("T1/settings/TimingApp")
        assertEquals(mapOf("DisplaySettings" to "big"), doc.get().result.data)

        controller.preferences.edit().putString("DisplaySettings", "small").commit()
        runBlocking { controller.observeTeams(TimingController.pendingIds) }
        val deadline = System.currentTimeMillis() + 5000
        while (controller.preferences.getString("DisplaySettings", null) != "big" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("big", controller.preferences.getString("DisplaySettings", null))
        TimingController.onlineStatus.value = OnlineStatus(null, null, false, null)
        FirebaseAuth.getInstance().signOut()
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
