package braletra.timing

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.test.core.app.ApplicationProvider
import hub.HubStandIn
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimingServiceTest {
    @Before
    fun loopback() {
        System.setProperty("timing.broadcast", "127.0.0.1")
        System.setProperty("timing.subnet", "127.0.0.")
    }

    private fun waitFor(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!test() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(test())
    }

    @Test
    fun serviceServesTheHubOnLoopback() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is TimingApplication)
        val controller = Robolectric.buildService(TimingService::class.java).create()
        val service = (controller.get().onBind(null) as TimingService.LocalBinder).service
        val received = ArrayList<Message>()
        service.setHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                received.add(Message.obtain(msg))
            }
        })
        waitFor { service.broadcastAdvertiser.port() != 0 }

        Socket("127.0.0.1", service.broadcastAdvertiser.port()).use { socket ->
            val out = DataOutputStream(socket.getOutputStream())
            HubStandIn.writeSelector(out, CustomHubMessaging.SERVICE_NAME, "12:34:56:78:9A:BC")
            HubStandIn.send(out, 3, 0, 1234L)
            waitFor { received.any { it.what == 408 } }
            service.hub.sendPairedButtons(null, 6)
            socket.soTimeout = 10000
            val commands = DataInputStream(socket.getInputStream())
            assertEquals("pairedButtons", commands.readUTF())
            assertEquals("6;", commands.readUTF())
        }
        assertTrue(received.any { it.what == 411 })
        val event = received.first { it.what == 408 }.obj as CustomHubMessaging.CompositeEvent
        assertEquals(3, event.event.lane)
        assertEquals(1234L, event.event.timestamp)
        waitFor { received.any { it.what == 409 } }
        controller.destroy()
    }
}
