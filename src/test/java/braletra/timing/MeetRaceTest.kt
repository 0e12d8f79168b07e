/*
 * Runs a four-lane, 50-yard final through Meet.handleEvent. It checks places, ties, splits, a
 * rejected late pad touch, record tags, a lane left waiting on its buttons, the exports of five
 * result formats and the event timeline. meet builds the program, heat and Meet and subscribes the
 * Meet before any event is handled. race feeds a fixed list of pad and button events and returns
 * the update from each one. Event times are t0 plus milliseconds, while snapshots give them
 * relative to the start.
 */
package braletra.timing

import androidx.lifecycle.MutableLiveData
import app.res.LaneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timing.EventTimeline
import timing.TimingEvent
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter

@RunWith(RobolectricTestRunner::class)
class MeetRaceTest {
    private val t0 = 1_700_000_000_000L

    private fun settings(mmSystem: String = "meet_manager_generic") = MeetSettings(false, false, false, 3, false, 5000L, "",
        mmSystem, false, 10000L, PadMode.padsBoth, 2000, 10000, 10000, false, false, false, false, 0, 0, false, true, false,
        450L, LaneConfig(1), 0)

    // a 50 yard heat of 4 lanes (two lengths: far pad, then near pad); lane 4 has no entry
    private fun meet(standards: List<MeetProgram.Standard> = emptyList()): Meet {
        val program = MeetProgram(4, "SCY", mutableMapOf(), settings(), null)
        program.sessionNumber = 3
        program.sessionId = "3"
        val event = Event(listOf(EventBase("1", EventSpec(AgeGroup.of(Gender.Female, 11, 12),
            EventDetails(Stroke.Free, 50, false, "SCY", "", 0), "Girls 11-12 50 Yard Freestyle"), standards)))
        // Heat 1 of event 1, a final, with lane offsets 0 to 2 filled and offset 3 left without an
        // entry.
        val heat = Heat(event, MeetProgram.HeatId("1", 1, MeetProgram.HeatType.FINAL), 4, program.laneConfig)
        for ((i, name) in listOf("Ann", "Bea", "Cay").withIndex()) {
            heat.lanes[i] = heat.LaneEntry(LaneOffset(i), MeetProgram.Swimmer.of(name, 12, "F"), "ASC", 31000L,
                event.primaryEvent)
        }
        program.heats.add(heat)
        // The heat is registered by id as well as in the heat list.
        program.heatsById[heat.id] = heat
        val meet = Meet(program, NonNullMutableLiveData(settings()))
        // Subscribing with no-op callbacks happens before any event is handled.
        meet.observe(MutableLiveData(), Array(4) { MutableLiveData() }) { _, _ -> }
        return meet
    }

    /**
     * ms counts from t0, the start time.
     */
    private fun button(ms: Long, lane: Int, button: Int) = TimingEvent.create(t0 + ms, lane, button, 0L)

    // far pad is beacon 4, near pad beacon 3
    private fun race(meet: Meet, lastPadLane2: Boolean): List<Meet.RaceUpdate> {
        // Lane 0 presses 500 ms before the start and lane 1 one second after it. Far-pad touches
        // come at 14.0, 14.5 and 15.0 s, and near-pad touches at 30.0 s for lanes 0 and 1. Buttons
        // 0 to 2 give each lane three backup times.
        val events = mutableListOf(
            button(-500, 0, 0), TimingEvent.createGlobal(t0, 0L, 101), button(1000, 1, 0),
            button(14000, 0, 4), button(14500, 1, 4), button(15000, 2, 4),
            button(30050, 0, 0), button(30100, 0, 1), button(30150, 0, 2), button(30000, 0, 3),
            button(29980, 1, 0), button(30020, 1, 1), button(30040, 1, 2), button(30000, 1, 3),
            button(30500, 2, 0), button(30600, 2, 1), button(30700, 2, 2))
        // Lane 2's near-pad touch at 33.0 s comes 2.3 s after its last button.
        if (lastPadLane2) events.add(button(33000, 2, 3))
        return events.map { meet.handleEvent(it) }
    }

    @Test
    fun heatGetsPlacesTiesSplitsAndRejectsLatePad() {
        val meet = meet()
        val updates = race(meet, lastPadLane2 = true)
        assertEquals(Meet.RaceUpdate.ButtonPressedBeforeStart, updates[0])
        assertEquals(Meet.RaceUpdate.Started, updates[1])
        assertEquals(Meet.RaceUpdate.ButtonPressedDuringStartTimeout, updates[2])
        assertEquals(Meet.RaceUpdate.RaceFinished, updates.last())
        val lanes = meet.currentRace.snapshot.laneSnapshots
        // Lanes 0 and 1 take their 30.0 s pad touch. Lane 2's 33.0 s touch is rejected, and it
        // takes 30.6 s, the middle of its buttons at 30.5, 30.6 and 30.7.
        assertEquals(listOf(30000L, 30000L, 30600L, 0L), lanes.map { it.officialTime })
        // equal times share place 1 and the next lane takes place 3; the empty lane gets none
        assertEquals(listOf(1, 1, 3, 0), lanes.map { it.place })
        // Lane 0's pad times are its far touch at 14.0 s and its near touch at 30.0 s.
        assertEquals(listOf(14000L, 30000L), lanes[0].padTimes!!.toList())
        // The last split is 30000 − 14500 = 15500 ms.
        assertEquals(15500L, lanes[1].lastSplit(true))
        // the start-delay press of lane 2 is not one of its button times
        assertEquals(listOf(29980L, 30020L, 30040L), lanes[1].buttonTimes.toList())
    }

    // records listed slowest first: a swim under both takes the tag of the fastest
    @Test
    fun laneBeatingTwoRecordsGetsTheFastestRecordsTag() {
        // M at 31.00 s is listed before the faster P at 30.50 s, and lane 0's 30.00 s beats both.
        val records = listOf(31000L to "M", 30500L to "P").map { (time, tag) ->
            MeetProgram.RecordStandard(tag, time).apply { customization = TimeRefCustomization(tag, "record", tag, tag, "", null) }
        }
        val meet = meet(records)
        race(meet, lastPadLane2 = true)
        // The tag comes from P, the faster record.
        assertEquals("BP", meet.currentRace.snapshot.laneSnapshots[0].getExceptions()[0])
    }

    @Test
    fun laneWithoutFinishTouchWaitsThenTakesButtonTime() {
        val meet = meet()
        val updates = race(meet, lastPadLane2 = false)
        // Without the 33.0 s touch, lane 2 is still open, so the last update is Updated rather
        // than RaceFinished.
        assertEquals(Meet.RaceUpdate.Updated, updates.last())
        val race = meet.currentRace
        val lane = race.snapshot.laneSnapshots[2]
        assertEquals(Meet.TimeFormat.LaneStatus.LAZY_BUTTON, lane.state)
        assertFalse(race.snapshot.isFinished)
        // At 31.0 s it is too soon. At 5001 ms after lane 2's last button (30.7 s), the lane is
        // done.
        assertFalse(lane.isDone(t0 + 31000, emptyList()))
        assertTrue(lane.isDone(t0 + 30700 + 5001, emptyList()))
        race.finalizeRace(true)
        val final = race.finalSnapshot!!
        assertTrue(final.isFinished)
        // Once finalized, lane 2 takes 30.6 s and place 3.
        assertEquals(30600L, final.laneSnapshots[2].officialTime)
        assertEquals(3, final.laneSnapshots[2].place)
    }

    @Test
    fun finishedRaceExportsEachFormat() = runBlocking {
        val meet = meet()
        race(meet, lastPadLane2 = true)
        meet.currentRace.finalizeRace(false)
        val snapshot = meet.currentRace.finalSnapshot!!
        val files = LinkedHashMap<String, String>()
        for (format in listOf("meet_manager_generic", "easy_wk", "csv_spread_sheet", "swimcloud", "meet_maestro")) {
            // Each format's writer writes into a byte buffer, which is kept under its file name in
            // export order.
            snapshot.export(format) { name, _, _, write: (OutputStream) -> Unit ->
                files[name] = ByteArrayOutputStream().also(write).toString("UTF-8")
            }
        }
        // Each name comes from session 3, event 1 and heat 1, following that format's own pattern.
        assertEquals(listOf("003-001-01F0001.gen", "Session3-Event1-Heat1.txt", "003-001-01.csv",
            "Session3_Event1_Heat1_Race1.json", "session_3_event_1_heat_1_race_1_0.json"), files.keys.toList())
        // After the header line, each lane line gives the place, both pad times and the three
        // button times. Lane 2's line includes its rejected 33.00, and the empty lane gets 0
        // followed by empty fields.
        assertEquals(listOf("1;1;2;F", "1;14.00;30.00;30.05;30.10;30.15;", "1;14.50;30.00;29.98;30.02;30.04;",
            "3;15.00;33.00;30.50;30.60;30.70;", "0;;;;;;"), files.getValue("003-001-01F0001.gen").lines().map { it.trim() }.filter { it.isNotEmpty() })
        val wk = files.getValue("Session3-Event1-Heat1.txt").lines().map { it.trim() }
        assertEquals("LANE;TIME25;TIME50;BACKUP1;BACKUP2;BACKUP3;", wk[0])
        assertEquals("3;0:15.00;0:33.00;0:30.50;0:30.60;0:30.70", wk[3])
        val csv = files.getValue("003-001-01.csv").lines().map { it.trim() }
        assertEquals("Lane,Place,Name,Time,Split1,Split2,Backup1,Backup2,Backup3", csv[0])
        assertEquals("3,3,\"Cay\",30.60,15.00,33.00,30.50,30.60,30.70", csv[3])
        // The generic JSON holds the time in hundredths (3060), while the other JSON holds a
        // formatted string.
        assertTrue(files.getValue("Session3_Event1_Heat1_Race1.json").contains("\"finalTime\": 3060"))
        assertTrue(files.getValue("session_3_event_1_heat_1_race_1_0.json").contains("\"finalTime\": \"0:30.60\""))
        val text = StringWriter()
        meet.printResults(PrintWriter(text), snapshot, false)
        // The text report puts lane 3, place 3 and Cay at the start of a line that also holds
        // 30.60.
        assertTrue(text.toString().lines().any { it.trim().startsWith("3      3  Cay") && it.contains("30.60") })
    }

    @Test
    fun timelineKeepsOrderAndBucketOfRepeatedStart() {
        // Events inserted out of time order are kept sorted by timestamp.
        val timeline = EventTimeline(4, 5, 10000)
        val start = TimingEvent.createGlobal(t0, 0L, 101)
        timeline.insert(start, true)
        val bucket = timeline.findBucketFor(start)
        timeline.insert(button(5000, 0, 0), true)
        timeline.insert(button(-100, 1, 0), true)
        assertEquals(listOf(t0 - 100, t0, t0 + 5000), timeline.events.map { it.timestamp })
        // A repeated start is refused and keeps its bucket, whose start index is 1 because of the
        // one earlier button press.
        assertFalse(timeline.insert(start, true))
        assertTrue(bucket === timeline.findBucketFor(start))
        assertEquals(1, bucket.startIndex)
    }
}
