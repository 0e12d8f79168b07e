package braletra.timing

import android.os.Looper
import app.race.proto.ClientInfo
import app.race.proto.ServerMessage
import app.res.LaneOffset
import app.res.NonNullBox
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
class ScoreboardPublisherTest {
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

    private fun settings() = MeetSettings(false, false, false, 3, false, 5000L, "ASC",
        "meet_manager_generic", false, 10000L, PadMode.padsBoth, 2000, 10000, 10000, false, false, false, false, 0, 0,
        false, true, false, 450L, LaneConfig(1), 0)

    private fun next(input: java.io.InputStream): ServerMessage =
        ServerMessage.newBuilder().apply { mergeDelimitedFrom(input) }.build()

    @Test
    fun scoreboardOnLoopbackGetsTheHeatOfTheRace() {
        val program = MeetProgram(4, "SCY", mutableMapOf(), settings(), null)
        val event = Event(listOf(EventBase("1", EventSpec(AgeGroup.of(Gender.Female, 11, 12),
            EventDetails(Stroke.Free, 50, false, "SCY", "", 0), "Girls 11-12 50 Yard Freestyle"))))
        val heat = Heat(event, MeetProgram.HeatId("1", 2, MeetProgram.HeatType.FINAL), 4, program.laneConfig)
        heat.lanes[1] = heat.LaneEntry(LaneOffset(1), MeetProgram.Swimmer.of("Bea", 12, "F"), "ASC", 31000L,
            event.primaryEvent)
        program.heats.add(heat)
        program.heatsById[heat.id] = heat
        val meet = Meet(program, NonNullMutableLiveData(settings()))

        val controller = Robolectric.buildService(TimingService::class.java).create()
        val service = (controller.get().onBind(null) as TimingService.LocalBinder).service
        waitFor { service.broadcastAdvertiser.port() != 0 }
        Socket("127.0.0.1", service.broadcastAdvertiser.port()).use { socket ->
            socket.soTimeout = 10000
            ClientInfo.newBuilder().setName("ScoreboardService").setClientId("AA:BB:CC:DD:EE:FF").build()
                .writeDelimitedTo(socket.getOutputStream())
            val input = socket.getInputStream()
            assertEquals(ServerMessage.ServerContentCase.CONFIG, next(input).contentCase)
            waitFor { service.laneComm.hasClient("ScoreboardService") }

            ScoreboardPublisher(service.laneComm, NonNullBox(settings())).sendRaceLanes(meet.currentRace)
            val sent = next(input).heat
            assertEquals("1", sent.eventId)
            assertEquals(2, sent.heatNumber)
            assertEquals(listOf("", "Bea", "", ""), sent.heatLanesList.map { it.seedName })
            assertEquals(31000L, sent.heatLanesList[1].seedTime)
            assertTrue(sent.heatLanesList[1].isHomeTeam)
        }
        controller.destroy()
    }
}
