package braletra.timing

import android.content.ComponentName
import android.os.Looper
import android.widget.TextView
import android.widget.ToggleButton
import androidx.test.core.app.ApplicationProvider
import app.race.proto.FileData
import com.google.firebase.FirebaseApp
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.Socket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen as TimingActivity joins it: the view model, the bound service, the lane strip. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var service: TimingService
    private lateinit var screen: org.robolectric.android.controller.ActivityController<TimingActivity>
    private val activity get() = screen.get()
    private val model get() = activity.viewModel

    private fun waitFor(test: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!test() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(test())
    }

    @Before
    fun start() {
        System.setProperty("timing.broadcast", "127.0.0.1")
        System.setProperty("timing.subnet", "127.0.0.")
        System.setProperty("timing.presence", "127.0.0.1:9")
        val app = ApplicationProvider.getApplicationContext<TimingApplication>()
        FirebaseApp.initializeApp(app)
        // The library keeps the first application for every AndroidViewModel it makes; each test has its own.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // the team's abbreviation is known, so loading the program asks for none
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("TeamMappings", "{\"Acme Swim Club\":\"ACM\"}").commit()
        service = Robolectric.buildService(TimingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TimingService::class.java), service.onBind(null))
        screen = Robolectric.buildActivity(TimingActivity::class.java).setup()
        waitFor { model.serviceReference?.get() != null }
        // a meet manager hands the program over as a file (message 61006)
        val program = FileData.newBuilder().setFilename("meet_program.json").setContent(PROGRAM).build()
        model.eventHandler.obtainMessage(61006, program).sendToTarget()
        waitFor { model.mProgram.heats.size == 2 && lane(0).binding.toggleButton.text.contains("Ann Lee") }
    }

    @After
    fun stop() {
        // clears the view model, so none of its work runs on into the next test
        screen.pause().stop().destroy()
        service.onDestroy()
    }

    private fun lane(i: Int) = activity.laneController.let { it.javaClass.getDeclaredField("lanes").apply { isAccessible = true }.get(it) as Array<*> }[i] as LaneController.LaneRow

    @Test
    fun showsTheCurrentHeat() {
        val screen = activity.findViewById<android.view.View>(R.id.currentRaceContainer)
        assertEquals("1", screen.findViewById<TextView>(R.id.textThirteen).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.textTwelve).text.toString())
        assertTrue((lane(0).binding.toggleButton as ToggleButton).isChecked)
        assertTrue(!(lane(2).binding.toggleButton as ToggleButton).isChecked)
    }

    @Test
    fun hubEventsStartTheRaceAndFinishLanesWithPlaces() {
        waitFor { service.broadcastAdvertiser.port() != 0 }
        Socket("127.0.0.1", service.broadcastAdvertiser.port()).use { socket ->
            val out = DataOutputStream(socket.getOutputStream())
            val selector = ByteArrayOutputStream()
            CodedOutputStream.newInstance(selector).apply {
                writeString(1, CustomHubMessaging.SERVICE_NAME)
                writeString(2, "12:34:56:78:9A:BC")
                flush()
            }
            CodedOutputStream.newInstance(out).apply {
                writeUInt32NoTag(selector.size())
                writeRawBytes(selector.toByteArray())
                flush()
            }
            fun send(lane: Int, beacon: Int, time: Long) {
                out.write(lane)
                out.write(beacon)
                out.writeLong(time)
                out.writeLong(0L)
                out.flush()
            }
            send(-1, 101, 100_000L)
            waitFor { model.mMeet.currentRace.isStarted }
            for (button in 0..2) send(1, button, 130_000L + button * 10)
            for (button in 0..2) send(0, button, 131_000L + button * 10)
            waitFor { model.mMeet.currentRace.snapshot.laneSnapshots[0].isFinished }
        }
        val lanes = model.mMeet.currentRace.snapshot.laneSnapshots
        assertEquals(listOf(2, 1), listOf(lanes[0].place, lanes[1].place))
        assertEquals(30_010L, lanes[1].unOfficialTime)
        waitFor { lane(1).binding.gapLabel.text.toString().trim() == "30.01" }
        assertEquals("1", lane(1).binding.lapLabel.text.toString())
    }

    companion object {
        val PROGRAM = """{"meetName":"Dual","meetHostTeamName":"Host","meetStartDate":"2026-01-10",
            "meetEvents":[{"eventNumber":"1","eventStrokeCode":1,"eventIsRelay":false,"eventDistance":50,
              "eventGender":"F","eventMinAge":11,"eventMaxAge":12,"eventRecords":[],"eventStandards":[]}],
            "meetSessions":[{"sessionNumber":2,"sessionId":"s2","sessionBeginAt":"2026-01-10T09:00:00Z",
              "sessionEndAt":"2026-01-10T12:00:00Z","sessionIsCurrent":true,
              "sessionPool":{"poolNumberOfLanes":6,"poolCourse":"SCY","poolFirstLaneNumber":1},
              "sessionRaces":[{"raceEventNumber":"1","raceNumber":1,"raceHeatType":"F","raceHeatNumber":1,"raceTotalHeats":2,
              "raceLanes":[{"laneNumber":1,"isEmpty":false,"laneSeedTime":3100,"laneSwimmerId":"w1","laneTeamId":"t1"},
                           {"laneNumber":2,"isEmpty":false,"laneSwimmerId":"w2","laneTeamId":"t1"}]},
              {"raceEventNumber":"1","raceNumber":2,"raceHeatType":"F","raceHeatNumber":2,"raceTotalHeats":2,
              "raceLanes":[{"laneNumber":1,"isEmpty":false,"laneSwimmerId":"w3","laneTeamId":"t1"}]}]}],
            "meetTeams":[{"teamId":"t1","teamFullName":"Acme Swim Club"}],
            "meetSwimmers":[{"swimmerId":"w1","swimmerName":"Ann Lee","swimmerGender":"F","swimmerAge":12,"swimmerTeamId":"t1"},
                            {"swimmerId":"w2","swimmerName":"Bea Kim","swimmerGender":"F","swimmerAge":11,"swimmerTeamId":"t1"},
                            {"swimmerId":"w3","swimmerName":"Cat Roe","swimmerGender":"F","swimmerAge":11,"swimmerTeamId":"t1"}]}"""
    }
}
