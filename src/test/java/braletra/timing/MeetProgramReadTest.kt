package braletra.timing

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

@RunWith(RobolectricTestRunner::class)
class MeetProgramReadTest {
    // a program saved by writeMeet reads back with its fields, events, heats and swimmer codes
    @Test
    fun savedProgramReadsBack() {
        val program = MeetProgram(6, "SCY", mutableMapOf(), MeetSettings(), null)
        program.meetId = "m1"
        program.encryptionKey = "1234"
        program.timeOffset = 7
        val event = Event(listOf(EventBase("3", EventSpec(AgeGroup.of(Gender.Female, 11, 12),
            EventDetails(Stroke.Back, 100, false, "SCY", "", 0), "Girls 11-12 100 Back"))))
        program.events.add(event)
        program.heats.add(Heat(event, MeetProgram.HeatId("3", 2, MeetProgram.HeatType.PRELIM), 6, program.laneConfig))
        program.swimmerCodes[MeetProgram.Swimmer.of("Ann", 12, "F")] = "A1"
        val bytes = ByteArrayOutputStream()
        val (heats, events) = program.snapshot()
        program.writeMeet(DataOutputStream(bytes), events, heats)

        val read = MeetProgram(DataInputStream(ByteArrayInputStream(bytes.toByteArray())), mutableMapOf(), MeetSettings(), null)
        assertEquals(6, read.numLanes)
        assertEquals("m1", read.meetId)
        assertEquals("1234", read.encryptionKey)
        assertEquals(7, read.timeOffset)
        assertEquals(MeetProgram.HeatId("3", 2, MeetProgram.HeatType.PRELIM), read.heats.single().id)
        assertEquals(100, read.heats.single().eventInfo.distance)
        assertEquals("A1", read.swimmerCodes[MeetProgram.Swimmer.of("Ann", 12, "F")])
    }
}
