/*
 * Parses a small meet program with Gson and checks the cleaned event numbers at the event, race
 * and lane levels.
 */
package braletra.timing

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeetProgramJsonTest {
    @Test
    fun meetProgramFileParsesWithCleanedEventNumbers() {
        // ${'$'} puts a literal dollar sign into the raw string, so the event number is 12$B.
        val json = """{"meetName":"Dual","meetHostTeamName":"Host","meetStartDate":"2026-01-10",
            "meetEvents":[{"eventNumber":"12${'$'}B","eventStrokeCode":1,"eventIsRelay":false,"eventDistance":50,
              "eventGender":"F","eventMinAge":9,"eventMaxAge":10,"eventRecords":[],"eventStandards":[]}],
            "meetSessions":[{"sessionNumber":1,"sessionId":"s1","sessionBeginAt":"a","sessionEndAt":"b",
              "sessionIsCurrent":true,"sessionRaces":[{"raceEventNumber":"1.A","raceNumber":1,
              "raceHeatType":"F","raceHeatNumber":1,"raceTotalHeats":2,
              "raceLanes":[{"laneNumber":3,"isEmpty":false,"laneEventNumber":"1.A"}]}]}],
            "meetTeams":[],"meetSwimmers":[]}"""
        val meet = Gson().fromJson(json, MeetProgramJson.Meet::class.java)
        // 12$B becomes 12_B, and the race's 1.A becomes 1_A. The same 1.A in a lane becomes 1-A,
        // so the separator differs by level.
        assertEquals("12_B", meet.meetEvents[0].cleanEventNumber)
        val race = meet.meetSessions[0].sessionRaces[0]
        assertEquals("1_A", race.cleanRaceEventNumber)
        assertEquals("1-A", race.raceLanes!![0].cleanLaneEventNumber)
    }
}
