/*
 * Builds a program with one heat of three lane entries, writes it with writeMeet and reads it back
 * through the stream constructor. The read program's fields, heat, lanes, swimmer codes, session
 * and teams are then compared with what was written. A copy with one changed byte must make that
 * constructor throw.
 */
package braletra.timing

import app.res.LaneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.security.InvalidParameterException

@RunWith(RobolectricTestRunner::class)
class MeetProgramReadTest {
    // a program saved by writeMeet reads back with its fields, events, heats with their lanes, swimmer
    // codes, session and teams; a file of another format tag is refused
    @Test
    fun savedProgramReadsBack() {
        // Six lanes, short-course yards and one team mapping, which the read puts back into the
        // teams map passed to it.
        val program = MeetProgram(6, "SCY", mutableMapOf("Acme Swim Club" to "ACM"), MeetSettings(), null)
        program.meetId = "m1"
        program.sessionNumber = 2
        program.sessionId = "s2"
        program.encryptionKey = "1234"
        program.timeOffset = 7
        val event = Event(listOf(EventBase("3", EventSpec(AgeGroup.of(Gender.Female, 11, 12),
            EventDetails(Stroke.Back, 100, false, "SCY", "", 0), "Girls 11-12 100 Back"))))
        val heat = Heat(event, MeetProgram.HeatId("3", 2, MeetProgram.HeatType.PRELIM), 6, program.laneConfig)
        // Offset 1 reads back below as lane number 2.
        heat.lanes[1] = heat.LaneEntry(LaneOffset(1), MeetProgram.Swimmer.of("Ann", 12, "F"), "ACM", 3100L, event.primaryEvent)
        heat.lanes[2] = heat.LaneEntry(LaneOffset(2), MeetProgram.RelayTeam("Acme A", listOf(MeetProgram.Swimmer.of("Bea", 11, "F"))),
            "ACM", 0L, event.primaryEvent)
        // The no-show entry reads back with an empty name and isEmpty true.
        heat.lanes[3] = heat.LaneEntry(LaneOffset(3), MeetProgram.noShowSwimmer, programEvent = event.primaryEvent)
        program.heats.add(heat)
        program.swimmerCodes[MeetProgram.Swimmer.of("Ann", 12, "F")] = "A1"
        val bytes = ByteArrayOutputStream()
        // writeMeet takes its heats and events from snapshot and does not read them from the
        // program's lists.
        val (heats, events) = program.snapshot()
        program.writeMeet(DataOutputStream(bytes), events, heats)

        val teams = mutableMapOf<String, String>()
        // teams starts empty, so only the read can fill it.
        val read = MeetProgram(DataInputStream(ByteArrayInputStream(bytes.toByteArray())), teams, MeetSettings(), null)
        assertEquals(6, read.numLanes)
        assertEquals("m1", read.meetId)
        assertEquals("1234", read.encryptionKey)
        assertEquals(7, read.timeOffset)
        assertEquals(MeetProgram.HeatId("3", 2, MeetProgram.HeatType.PRELIM), read.heats.single().id)
        assertEquals(100, read.heats.single().eventInfo.distance)
        assertEquals("Girls 11-12 100 Back", read.heats.single().eventInfo.description)
        assertEquals("A1", read.swimmerCodes[MeetProgram.Swimmer.of("Ann", 12, "F")])
        val lanes = read.heats.single().lanes
        // Lane offset 0 was never filled, so it reads back as null.
        assertEquals(listOf(null, "Ann", "Acme A", ""), lanes.take(4).map { it?.athlete?.name })
        assertEquals(listOf("ACM", 3100L, 2), lanes[1]!!.let { listOf(it.team, it.seedTime, it.laneNumber) })
        assertEquals("Bea", (lanes[2]!!.athlete as MeetProgram.RelayTeam).swimmers.single().name)
        assertTrue(lanes[3]!!.isEmpty && !lanes[1]!!.isEmpty)
        assertEquals(listOf(2, "s2", mapOf("Acme Swim Club" to "ACM")), listOf(read.sessionNumber, read.sessionId, teams))
        // Changing the fourth byte alters the format tag, so the constructor throws
        // InvalidParameterException.
        bytes.toByteArray().also { it[3] = 57 }.let { other ->
            assertThrows(InvalidParameterException::class.java) {
                MeetProgram(DataInputStream(ByteArrayInputStream(other)), mutableMapOf(), MeetSettings(), null)
            }
        }
    }
}
