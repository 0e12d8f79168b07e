package braletra.timing

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: starts the app under Robolectric for `-Drun.seconds=N` seconds (see README).
 * Robolectric stands in for the device: it creates TimingService and hands its binder to the
 * app's bindService, then shows TimingActivity and prints the screen's texts when they change.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        val seconds = System.getProperty("run.seconds")
        assumeTrue(seconds != null)
        System.setProperty("timing.broadcast", System.getProperty("timing.broadcast", "127.0.0.1"))
        System.setProperty("timing.subnet", System.getProperty("timing.subnet", "127.0.0."))
        System.setProperty("timing.presence", System.getProperty("timing.presence", "127.0.0.1:9"))
        System.setProperty("timing.camera", System.getProperty("timing.camera", "127.0.0.1"))
        System.setProperty("timing.host", System.getProperty("timing.host", "127.0.0.1"))
        val app = ApplicationProvider.getApplicationContext<TimingApplication>()
        // the device is on a Wi-Fi network, as the hub-connect screen expects
        shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setDhcpInfo(android.net.DhcpInfo())
        // -Drun.files=DIR: the app starts on the files and settings an earlier run left in DIR and leaves its own there
        val kept = System.getProperty("run.files")?.let { java.io.File(it) }
        val data = java.io.File(app.applicationInfo.dataDir)
        if (kept?.isDirectory == true) kept.copyRecursively(data, overwrite = true)
        val service = Robolectric.buildService(TimingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TimingService::class.java), service.onBind(null)
        )
        // As on a device: FirebaseInitProvider starts FirebaseApp and its components (performance start-up), then
        // the first activity (the service's start above runs the main looper, which a device would not do in between).
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java)
        val screen = Robolectric.buildActivity(TimingActivity::class.java).setup()
        val activity = screen.get()
        var shown = ""
        val end = System.currentTimeMillis() + seconds!!.toLong() * 1000
        while (System.currentTimeMillis() < end) {
            // the app's clock moves with the real one, for its delayed work
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // and the dialogs the screen shows
            val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
            val now = (texts(activity.window.decorView) + dialogs.flatMap { texts(it.window!!.decorView) }).joinToString(" | ")
            if (now != shown) {
                shown = now
                println("screen: $now")
            }
            Thread.sleep(100)
        }
        if (kept != null) {
            // the app is stopped as the system stops it, and its files are kept for the next run
            screen.pause().stop().destroy()
            service.onDestroy()
            android.app.QueuedWork.waitToFinish()
            data.copyRecursively(kept, overwrite = true)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
