package braletra.timing

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.binding.TimingBinding
import app.race.proto.ClientInfo
import app.race.proto.ProgramEntry
import app.race.proto.ProgramType
import app.race.proto.ServerMessage
import camera.CameraStandIn
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import perf.init.PerfMonitor

/** The parts the app's start joins besides the main screen: performance start-up, camera discovery, NSD. */
@RunWith(RobolectricTestRunner::class)
class StartUpPartsTest {
    private lateinit var run: RunningApp
    /**
     * A getter, so each read goes through the run made for the current test.
     */
    private val screen get() = run.screen

    @Before
    fun start() {
        run = RunningApp().startService()
        // as on a device: FirebaseInitProvider starts the app's FirebaseApp (an earlier one is dropped), then the screen
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        run.showScreen()
    }

    @After
    fun stop() = run.stop()

    @Test
    fun appStartRunsThePerformanceStartUp() {
        assertTrue(ShadowLog.getLogsForTag("FirebasePerformance").any { it.msg.startsWith("app start ") })
        assertNotNull(PerfMonitor.getInstance())
    }

    @Test
    fun videoButtonSendsTheCameraFoundOnTheNetworkToTheScoreboards() {
        // The reader thread adds while the test thread checks membership, so the list must take
        // concurrent use.
        val messages = java.util.concurrent.CopyOnWriteArrayList<ServerMessage>()
        CameraStandIn("127.0.0.1:8554").use { camera ->
            Thread(camera).start()
            // The client first sends a length-delimited ClientInfo naming itself
            // ScoreboardService, then reads the server's delimited messages.
            run.connect().let { scoreboard ->
                ClientInfo.newBuilder().setName("ScoreboardService").setClientId("AA:BB:CC:DD:EE:FF").build()
                    .writeDelimitedTo(scoreboard.getOutputStream())
                Thread {
                    runCatching {
                        // mergeDelimitedFrom gives false at end of stream, which ends the thread;
                        // runCatching absorbs the exception when the socket closes instead.
                        while (true) messages.add(ServerMessage.newBuilder().apply { if (!mergeDelimitedFrom(scoreboard.getInputStream())) return@Thread }.build())
                    }
                }.start()
                // Reads the private binding field of the lane controller by reflection to reach
                // its buttons.
                val buttons = screen.get().laneController.let { c ->
                    c.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(c) as TimingBinding
                }
                waitFor { buttons.buttonSeven.isEnabled }
                buttons.buttonSeven.performClick()
                val video = ProgramEntry.newBuilder().setProgramType(ProgramType.VIDEO).addUrl("http://127.0.0.1:8554/video")
                // Protobuf messages compare by value, so this needs a message whose program holds
                // exactly the VIDEO type and that one URL.
                waitFor { ServerMessage.newBuilder().setProgram(video.build()).build() in messages }
            }
        }
    }

    @Test
    fun anotherInstanceFoundOnTheNetworkIsReported() {
        val nsd = shadowOf(screen.get().getSystemService(NsdManager::class.java))
        // The type keeps its trailing dot, and exactly one discovery listener must be registered
        // for it.
        val listener = nsd.getDiscoveryListeners("_timing_connect._tcp.")!!.single()
        val found = { name: String -> NsdServiceInfo().apply { serviceName = name; serviceType = "_timing_connect._tcp." } }
        listener.onServiceFound(found("Other"))
        // A service named "Other" is not resolved.
        assertTrue(nsd.getResolveListeners(found("Other")).isNullOrEmpty())
        // An NSD-style renamed duplicate of the app's name, with a different instId attribute.
        val other = found("TimingConnect (2)").apply { setAttribute("instId", "another-instance") }
        listener.onServiceFound(other)
        // Plays the resolve result back to the app's own resolve listener.
        nsd.getResolveListeners(other)!!.single().onServiceResolved(other)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("event MULTIPLE_INSTANCE") })
    }
}
