package braletra.timing

import android.os.Looper
import app.race.proto.FileData
import app.res.ResultsParser
import com.google.protobuf.CodedOutputStream
import com.google.gson.Gson
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class MeetImportTest {
    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun meetProgramFileGivesTheRaceItsHeat() {
        val json = """{"meetName":"Dual","meetHostTeamName":"Host","meetStartDate":"2026-01-10",
            "meetEvents":[{"eventNumber":"1","eventStrokeCode":1,"eventIsRelay":false,"eventDistance":50,
              "eventGender":"F","eventMinAge":11,"eventMaxAge":12,"eventRecords":[],"eventStandards":[]}],
            "meetSessions":[{"sessionNumber":2,"sessionId":"s2","sessionBeginAt":"2026-01-10T09:00:00Z",
              "sessionEndAt":"2026-01-10T12:00:00Z","sessionIsCurrent":true,
              "sessionPool":{"poolNumberOfLanes":4,"poolCourse":"SCY","poolFirstLaneNumber":1},
              "sessionRaces":[{"raceEventNumber":"1","raceNumber":1,"raceHeatType":"F","raceHeatNumber":1,"raceTotalHeats":1,
              "raceLanes":[{"laneNumber":1,"isEmpty":false,"laneSeedTime":3100,"laneSwimmerId":"w1","laneTeamId":"t1"},
                           {"laneNumber":2,"isEmpty":false,"laneSwimmerId":"w2","laneTeamId":"t1"}]}]}],
            "meetTeams":[{"teamId":"t1","teamFullName":"Acme Swim Club"}],
            "meetSwimmers":[{"swimmerId":"w1","swimmerName":"Ann Lee","swimmerGender":"F","swimmerAge":12,"swimmerTeamId":"t1"},
                            {"swimmerId":"w2","swimmerName":"Bea Kim","swimmerGender":"F","swimmerAge":11,"swimmerTeamId":"t1"}]}"""
        val meetJson = Gson().fromJson(json, MeetProgramJson.Meet::class.java)
        val settings = MeetSettings()
        val program = MeetProgram(4, "SCY", mutableMapOf(), settings, null)
        val order = GlobalScope.async(Dispatchers.Default) {
            MeetProgramMapper.saveMeet(program, meetJson, settings) { it.take(3).uppercase() }
        }
        while (!order.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1-1F", order.getCompleted())
        assertEquals(listOf("Session 2", "s2", 2), listOf(program.sessionName, program.sessionId, program.sessionNumber))
        val race = Meet(program, NonNullMutableLiveData(settings)).currentRace
        assertEquals(MeetProgram.HeatId("1", 1, MeetProgram.HeatType.FINAL), race.heatId)
        val entries = race.meetRace.entries
        assertEquals(listOf("Ann Lee", "Bea Kim", "", ""), entries.map { it.athlete.name })
        assertEquals(listOf("ACM", "ACM"), entries.take(2).map { it.team })
        assertEquals(31000L, entries[0].seedTime)
        assertEquals(listOf(false, false, true, true), entries.map { it.isEmpty })
        assertEquals(2, entries[0].distance.padCount)
    }

    @Test
    fun eventTitlesGiveStrokeDistanceCourseAndRelay() {
        val girls = StrokeAndDistanceImpl.parseEvent("Girls 11-12 100 Yard Freestyle", "SCM", "en")
        assertEquals(listOf(Stroke.Free, 100, "SCY", false), listOf(girls.stroke, girls.distance, girls.course, girls.isRelay))
        val relay = StrokeAndDistanceImpl.parseEvent("Mixed 200 LC Meter Medley Relay", "SCY", "en")
        assertEquals(listOf(Stroke.Medley, 200, "LCM", true), listOf(relay.stroke, relay.distance, relay.course, relay.isRelay))
    }

    @Test
    fun teamScoresFileGivesOneUpdatePerBlock() {
        val text = listOf("      Women - Team Scores - 11-12", "   Place  School      Points", "   =========",
            "   1  Acme Swim Club    ASC   412.5", "   2  Bay Aquatics    BAY   300", "",
            "     Combined Team Scores - Open", "   Place  School      Points", "   =====",
            "   1  Acme Swim Club    ASC   800").joinToString("\r\n")
        val bytes = ByteArrayOutputStream()
        CodedOutputStream.newInstance(bytes).apply { writeString(1, text); writeString(2, "Scores.htm"); flush() }
        val file = FileData.getDefaultInstance().parserForType.parseFrom(bytes.toByteArray())
        val settings = MeetSettings()
        val updates = ResultsParser.INSTANCE.parse(MeetProgram(4, "SCY", mutableMapOf(), settings, null), file)
            .teamScoresUpdateList
        assertEquals(listOf("Women", "Combined"), updates.map { it.team })
        assertEquals(listOf(listOf("ASC" to 4125, "BAY" to 3000), listOf("ASC" to 8000)),
            updates.map { u -> u.teamScoresList.map { it.team to it.score } })
    }
}
