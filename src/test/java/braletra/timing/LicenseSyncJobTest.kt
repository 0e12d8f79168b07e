package braletra.timing

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.res.HubCredentials
import com.google.firebase.FirebaseApp
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A hub whose licence the server refuses gets no licence: nothing cached, its credentials posted as sent. */
@RunWith(RobolectricTestRunner::class)
class LicenseSyncJobTest {
    @Test
    fun refusedHubGetsNoLicense() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.initializeApp(app)
        // Cleared at the end, so the model's start-up coroutine does not run into the next test.
        val store = ViewModelStore()
        val model = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[RaceViewModel::class.java]
        val creds = HubCredentials(Date(Date().time + 86400000L * 400), Date(), byteArrayOf(9, 8, 7, 6, 5, 4), "key", 0L)
        // checkHub waits for a task listener that runs on the main looper, so the job runs off it.
        val job = CoroutineScope(Dispatchers.IO).async { model.licenseSyncJob(creds) }
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        job.getCompleted()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(model.repository.preferences.contains("licenseKey"))
        assertSame(creds, model.selectionData.value)
        assertEquals("04:05:06:07:08:09", model.lastHubId)
        store.clear()
    }
}
