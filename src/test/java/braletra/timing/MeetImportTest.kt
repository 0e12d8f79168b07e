/*
 * Checks how the meet import parses event titles, and that it reads two-digit years as years of
 * this century.
 */
package braletra.timing

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeetImportTest {
    @Test
    fun eventTitlesGiveStrokeDistanceCourseAndRelay() {
        val girls = StrokeAndDistanceImpl.parseEvent("Girls 11-12 100 Yard Freestyle", "SCM", "en")
        // The title's Yard wins over the SCM passed in, so the course is SCY and the event is not
        // a relay.
        assertEquals(listOf(Stroke.Free, 100, "SCY", false), listOf(girls.stroke, girls.distance, girls.course, girls.isRelay))
        val relay = StrokeAndDistanceImpl.parseEvent("Mixed 200 LC Meter Medley Relay", "SCY", "en")
        // LC Meter gives LCM over the SCY passed in, and Medley Relay gives the medley stroke with
        // isRelay set.
        assertEquals(listOf(Stroke.Medley, 200, "LCM", true), listOf(relay.stroke, relay.distance, relay.course, relay.isRelay))
    }

    @Test
    fun twoDigitYearsAreOfThisCentury() {
        // Both 26 and 2026 give the year 2026.
        assertEquals(LocalDate.of(2026, 3, 14), ParserPatterns.Companion.parseDate("3/14/26", false))
        assertEquals(LocalDate.of(2026, 3, 14), ParserPatterns.Companion.parseDate("3/14/2026", false))
    }
}
