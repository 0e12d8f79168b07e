package braletra.timing

import android.content.ComponentName
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.race.proto.FileData
import com.google.firebase.FirebaseApp
import hub.HubStandIn
import java.io.DataOutputStream
import java.net.Socket
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.Wire

/** Waits for [test], the app's clock moving on meanwhile for its delayed work; fails when it is not true in time. */
fun waitFor(millis: Long = 10000, test: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    // Each pass moves the app's clock 50 ms while only about 20 ms of real time passes, so delayed
    // work comes early.
    while (!test() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(20)
    }
    // The test is checked once more after the deadline, so this fails only if it is still false
    // then.
    assertTrue(test())
}

/** The app's broadcasts, probes, uploads and URLs go to this machine (see the README). */
fun onLoopback() {
    System.setProperty("timing.broadcast", "127.0.0.1")
    System.setProperty("timing.subnet", "127.0.0.")
    System.setProperty("timing.presence", "127.0.0.1:9")
    System.setProperty("timing.camera", "127.0.0.1")
    System.setProperty("timing.host", "127.0.0.1")
}

/** The library keeps the first application for every AndroidViewModel it makes; each test has its own. */
fun newViewModelFactory() = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java
    .getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)

/**
 * The app started as RunApp starts it, in a new process (no finished races of an earlier test's meet) with
 * FirebaseApp started as tests start it (Robolectric runs no FirebaseInitProvider): [startService] creates
 * TimingService and hands its binder to the app's bindService, [showScreen] shows TimingActivity.
 */
class RunningApp {
    val app = ApplicationProvider.getApplicationContext<TimingApplication>()
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    lateinit var service: TimingService
    lateinit var screen: ActivityController<TimingActivity>
    val activity get() = screen.get()
    val model get() = activity.viewModel
    private val sockets = mutableListOf<Socket>()

    init {
        // Loopback addresses are set before the service is created.
        onLoopback()
        // raceMap is static and outlives a test, so races from an earlier test's meet are dropped
        // here.
        Meet.raceMap.clear()
        FirebaseApp.initializeApp(app)
        newViewModelFactory()
    }

    fun startService() = apply {
        service = Robolectric.buildService(TimingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TimingService::class.java), service.onBind(null))
    }

    fun showScreen() = apply {
        screen = Robolectric.buildActivity(TimingActivity::class.java).setup()
        // Needs startService to have run first, as start() ensures; otherwise the service
        // reference never arrives and the wait fails.
        waitFor { model.serviceReference?.get() != null }
    }

    fun start() = startService().showScreen()

    /** A file as a meet manager hands it over (message 61006). */
    fun push(name: String, content: String) =
        model.eventHandler.obtainMessage(61006, FileData.newBuilder().setFilename(name).setContent(content).build()).sendToTarget()

    /** A client's connection to the app's server, closed at [stop]. */
    fun connect(): Socket {
        // The port reads 0 until the server is listening.
        waitFor { service.broadcastAdvertiser.port() != 0 }
        return Socket("127.0.0.1", service.broadcastAdvertiser.port()).also { sockets.add(it) }
    }

    fun connectHub() = Hub()

    /** A hub connected as the hub stand-in connects; hub(lane, beacon, time) sends one event. */
    inner class Hub : (Int, Int, Long) -> Unit {
        val socket = connect()
        val out = DataOutputStream(socket.getOutputStream()).also {
            // The selector is written first on the connection, before any event is sent.
            Wire.writeSelector(it, CustomHubMessaging.SERVICE_NAME, "12:34:56:78:9A:BC")
        }

        override fun invoke(lane: Int, beacon: Int, time: Long) = HubStandIn.send(out, lane, beacon, time)
    }

    /** Stops the app as the system does; the view model is cleared, so none of its work runs on into the next test. */
    fun stop() {
        // Client sockets close first, so their readers end before the screen and service go.
        sockets.forEach { it.close() }
        screen.pause().stop().destroy()
        service.onDestroy()
    }
}
