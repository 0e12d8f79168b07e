package braletra.timing

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.res.HubLicense
import app.res.LaneOffset
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timing.TimingEvent
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TimingControllerTest {
    private val t0 = 1_700_000_000_000L

    private fun settings() = MeetSettings(false, false, false, 3, false, 5000L, "", "meet_manager_generic", false,
        10000L, PadMode.padsBoth, 2000, 10000, 10000, false, false, false, false, 0, 0, false, true, false, 450L,
        LaneConfig(1), 0)

    // the 4-lane 50 yard heat of MeetRaceTest, under one meet id
    private fun meet(): Meet {
        val program = MeetProgram(4, "SCY", mutableMapOf(), settings(), null)
        // Every call sets the same id, so the restored meet reads the file the first meet saved.
        program.meetId = "2026-12-13-dual"
        val event = Event(listOf(EventBase("1", EventSpec(AgeGroup.of(Gender.Female, 11, 12),
            EventDetails(Stroke.Free, 50, false, "SCY", "", 0), "Girls 11-12 50 Yard Freestyle"))))
        val heat = Heat(event, MeetProgram.HeatId("1", 1, MeetProgram.HeatType.FINAL), 4, program.laneConfig)
        for ((i, name) in listOf("Ann", "Bea", "Cay").withIndex()) {
            heat.lanes[i] = heat.LaneEntry(LaneOffset(i), MeetProgram.Swimmer.of(name, 12, "F"), "ASC", 31000L,
                event.primaryEvent)
        }
        program.heats.add(heat)
        program.heatsById[heat.id] = heat
        val meet = Meet(program, NonNullMutableLiveData(settings()))
        meet.observe(MutableLiveData(), Array(4) { MutableLiveData() }) { _, _ -> }
        return meet
    }

    private fun button(ms: Long, lane: Int, button: Int) = TimingEvent.create(t0 + ms, lane, button, 0L)

    private fun controller(): TimingController {
        val context = ApplicationProvider.getApplicationContext<Context>()
        FirebaseApp.initializeApp(context)
        return TimingController(context, CoroutineScope(SupervisorJob()))
    }

    // a race saved to the meet's .races11 file reads back through loadRaces, which then appends the
    // meet's unassigned events to it (saveEventsFile); a second load finds the same race
    @Test
    fun savedRaceLoadsBackTwice() = runBlocking {
        val controller = controller()
        val meet = meet()
        // Events go in out of time order (lane 1's 29980 after lane 0's 30150), so handleEvent
        // must accept that.
        listOf(TimingEvent.createGlobal(t0, 0L, 101), button(14000, 0, 4), button(30000, 0, 3),
            button(30050, 0, 0), button(30100, 0, 1), button(30150, 0, 2), button(29980, 1, 0),
            button(30020, 1, 1), button(30040, 1, 2), button(30500, 1, 3)).forEach { meet.handleEvent(it) }
        controller.saveRaceFile(meet.currentRace)
        for (pass in 1..2) {
            // A fresh meet each pass, so only the files carry the race from the save to the load.
            val restored = meet()
            controller.loadRaces(restored)
            val lanes = restored.currentRace.buildSnapshot().laneSnapshots
            // Times are ms after t0; lane 2 has a swimmer but no presses, lane 3 no swimmer, so
            // both read 0.
            assertEquals(listOf(30000L, 30020L, 0L, 0L), lanes.map { it.officialTime })
        }
    }

    // With the gate opened (by this test's own call) and no link to the meet manager, the failed link
    // write still leaves the race in the local results file, and its meet-manager file in results/.
    @Test
    fun openGateWithoutLinkKeepsTheRaceInTheLocalFiles() = runBlocking {
        val controller = controller()
        controller.setEnabled(true)
        val meet = meet()
        listOf(TimingEvent.createGlobal(t0, 0L, 101), button(30000, 0, 0), button(30000, 0, 1), button(30000, 0, 2))
            .forEach { meet.handleEvent(it) }
        meet.currentRace.finalizeRace(false)
        saveRaceCoroutine(controller, meet.currentRace, meet, false, android.os.Handler(android.os.Looper.getMainLooper()))
        val context = ApplicationProvider.getApplicationContext<Context>()
        // single() needs exactly one results file in filesDir, and one entry in results/ below.
        val report = context.filesDir.listFiles()!!.single { it.name.endsWith("-results.txt") }.readText()
        assertTrue(report.contains("Ann"))
        assertTrue(context.getExternalFilesDir("results")!!.list()!!.single().endsWith(".gen"))
    }

    // an expired licence shuts the subscription gate (results go to results.txt only)
    @Test
    fun subscriptionGateNeedsUnexpiredLicence() {
        val controller = controller()
        controller.setEnabled(true)
        controller.applyLicense(HubLicense(Date(0), Date(), Date(0), "", "", ByteArray(6), "active"))
        // setEnabled(true) came first, so the false here is the licence shutting a gate that was
        // open.
        assertFalse(controller.isAutoSave())
    }
}
