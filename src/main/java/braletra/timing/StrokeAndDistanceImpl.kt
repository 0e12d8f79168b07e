/*
 * Describes a swim event by stroke, distance, relay flag, course, division and relay count, built
 * from a binary stream, from a structured event record, or by parsing free text with
 * language-specific regex patterns. The write method and the stream constructor use the same field
 * order, so a written record reads back field for field. The create function first parses the
 * description with parseEvent, then lets the record's stroke, distance and course codes override
 * the parsed values. The companion's mutable defaultCourse is read by create, parseEvent and
 * resolveCourse, so changing it changes later results.
 */
package braletra.timing

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.DataInputStream
import java.io.DataOutputStream
import logging.Logger
import app.res.EventPatterns

class StrokeAndDistanceImpl internal constructor(
    private val stroke: Stroke,
    private val distance: Int,
    private val isRelay: Boolean,
    private val course: String,
    val division: String,
    private val relayCount: Int,
) : DistanceSummary {

    /**
     * Reads the fields in exactly the order write emits them; Stroke.valueOf throws
     * IllegalArgumentException when the stored name is not a constant of the enum.
     */
    constructor(inputStream: DataInputStream) : this(
        Stroke.valueOf(inputStream.readUTF()),
        inputStream.readInt(),
        inputStream.readBoolean(),
        inputStream.readUTF(),
        inputStream.readUTF(),
        inputStream.readInt()
    ) {}

    override fun getStroke(): Stroke = stroke

    override fun getDistance(): Int = distance

    override fun getCourse(): String = course

    override fun isRelay(): Boolean {
        return isRelay
    }

    override fun getRelayCount(): Int {
        return relayCount
    }

    override fun getPadCount(): Int {
        return DistanceSummary.SummaryHelper.getLengthCount(this)
    }

    override fun countPadsForMode(padMode: PadMode, roundUp: Boolean, halveWithoutPads: Boolean): Int {
        return DistanceSummary.SummaryHelper.countPadsForMode(this, padMode, roundUp, halveWithoutPads)
    }

    fun getAttributes(): MutableMap<String, Any> {
        return DistanceSummary.SummaryHelper.toSummaryMap(this)
    }

    /**
     * Field order must stay in step with the stream constructor, or reads will misalign.
     */
    fun write(outputStream: DataOutputStream) {
        outputStream.writeUTF(stroke.name)
        outputStream.writeInt(distance)
        outputStream.writeBoolean(isRelay)
        outputStream.writeUTF(course)
        outputStream.writeUTF(division)
        outputStream.writeInt(relayCount)
    }

    /**
     * Equality ignores division and relayCount, so events differing only in those compare equal;
     * hashCode uses the same four fields, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StrokeAndDistanceImpl

        if (stroke != other.stroke) return false
        if (distance != other.distance) return false
        if (isRelay != other.isRelay) return false
        if (course != other.course) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stroke.hashCode()
        result = 31 * result + distance
        result = 31 * result + isRelay.hashCode()
        result = 31 * result + course.hashCode()
        return result
    }

    companion object Factory {

        /**
         * One shared value for every caller: it is the default argument of create, the starting
         * course in parseEvent and the result of resolveCourse when the text gives no better
         * answer.
         */
        var defaultCourse = ""

        fun create(eventData: MeetMaestroJson.Event, defaultCourse: String = this.defaultCourse): StrokeAndDistanceImpl {
            val strokeAndDistance: StrokeAndDistanceImpl = parseEvent(eventData.eventDescription, defaultCourse, "en")

            // An explicit course code wins over the parsed description; for example code "y" gives
            // "SCY" even if the text says meters.
            val course = when (eventData.eventSwimCourseCode) {
                "L", "l" -> "LCM"
                "S", "s" -> "SCM"
                "Y", "y" -> "SCY"
                else -> strokeAndDistance.course
            }
            // Only stroke, distance and course come from the parsed result; the relay flag comes
            // from eventIsRelay, and division and relayCount are set to "" and 0.
            return StrokeAndDistanceImpl(
                when (eventData.eventStrokeCode) {
                    1, 6 -> Stroke.Free
                    2, 12 -> Stroke.Back
                    3, 13 -> Stroke.Breast
                    4, 14 -> Stroke.Fly
                    5, 7 -> Stroke.Medley
                    21, 22, 23 -> Stroke.Diving
                    // Code 0 falls back to the parsed stroke and any code not listed becomes
                    // Custom; for example 13 gives Breast.
                    0 -> strokeAndDistance.stroke
                    else -> Stroke.Custom
                },
                if (eventData.eventDistance > 0) eventData.eventDistance else strokeAndDistance.distance,
                eventData.eventIsRelay,
                course,
                "",
                0
            )
        }

        /**
         * A yard match gives "SCY" outright; a meter match uses the course code ("CC"/"SC" to
         * "SCM", "CL"/"LC" to "LCM"), otherwise maps the companion defaultCourse, turning "SCY"
         * into "SCM" because the text said meters; with neither match the companion defaultCourse
         * is returned unchanged.
         */
        private fun resolveCourse(courseString: String, courseCode: String, language: String): String {
            val patterns = EventSpec.patterns.forLanguage(language)
            val matchResult = patterns.yard.matches(courseString)
            if (matchResult) {
                return "SCY"
            } else {
                val course = patterns.meter.matches(courseString)
                if (course) {
                    when (courseCode) {
                        "CC", "SC" -> return "SCM"
                        "CL", "LC" -> return "LCM"
                    }
                    return when (defaultCourse) {
                        "LCM" -> "LCM"
                        "SCM", "SCY" -> "SCM"
                        else -> defaultCourse
                    }
                }
                return defaultCourse
            }
        }

        /**
         * Text that matches no stroke pattern counts as freestyle.
         */
        private fun findStroke(stroke: String, language: String): Stroke {
            val mode = matchStroke(stroke, EventSpec.patterns.forLanguage(language))
            return mode ?: Stroke.Free
        }

        /**
         * First match wins, so breast is tested before free; both the medley and im patterns yield
         * Stroke.Medley here.
         */
        private fun matchStroke(stroke: String, patterns: EventPatterns): Stroke? = when {
            patterns.breast.matches(stroke) -> Stroke.Breast
            patterns.free.matches(stroke) -> Stroke.Free
            patterns.fly.matches(stroke) -> Stroke.Fly
            patterns.back.matches(stroke) -> Stroke.Back
            patterns.medley.matches(stroke) -> Stroke.Medley
            patterns.im.matches(stroke) -> Stroke.Medley
            else -> null
        }

        fun parseEvent(event: String, fallbackCourse: String, language: String): StrokeAndDistanceImpl {
            // Blank input yields a 50 freestyle, non-relay event on the fallback course.
            if (event.isBlank()) return StrokeAndDistanceImpl(Stroke.Free, 50, isRelay = false, course = fallbackCourse, division = "", relayCount = 0)

            val patterns = EventSpec.patterns.forLanguage(language)
            var stroke = Stroke.Free
            var distance = 0
            // Starts from the companion defaultCourse; fallbackCourse is used only if the course
            // is still empty at the end.
            var course = defaultCourse
            var division = ""
            var isRelay = false
            var relayCount = 0

            val matchResult = patterns.strokeAndDistancePattern.matcher(event)
            // Groups 10, 11 and 14 are read later; if the pattern has fewer groups those reads
            // throw, and the surrounding try blocks catch them.
            if (matchResult.find() && matchResult.groupCount() >= 9) {
                // Collects groups 1 through groupCount minus 1, with "xx" for unmatched ones, only
                // for logging; with 14 groups that is groups 1 to 13.
                val groups = IntArray(matchResult.groupCount() - 1) { it + 1 }.map {
                    matchResult.group(it) ?: "xx"
                }
                Logger.log(groups.joinToString(" - "))
                var length = 0
                var multiplier = 1

                try {
                    // Group 6 holds the length and any text in group 5 sets a multiplier of 4, so
                    // "100" with group 5 present gives 400; a non-numeric group 6 leaves length 0
                    // and multiplier 1.
                    length = matchResult.group(6)?.toInt() ?: 0
                    multiplier = if (matchResult.group(5) == null) 1 else 4
                } catch (ex: NumberFormatException) {
                    FirebaseCrashlytics.getInstance().setCustomKey("eventSpecification", event)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

                // Substring search in the order shown, so "150 free" yields 50 and "250" yields
                // 25; with no hit, distance ends at 0.
                if (length == 0) {
                    length = when {
                        event.contains("25") -> 25
                        event.contains("50") -> 50
                        event.contains("100") -> 100
                        event.contains("200") -> 200
                        event.contains("400") -> 400
                        else -> 0
                    }
                }
                distance = length * multiplier

                // Set to 1 when the stroke was found in the groups after a style word, which shifts the division group
                var groupOffset = 0
                try {
                    // Group 10 is the stroke text; when it matches the style pattern, groups 11
                    // onward are scanned for the first stroke, which shifts the division group by
                    // one.
                    val fly = matchResult.group(10)
                    if (fly != null) {
                        if (patterns.style.matches(fly)) {
                            for (i in 11..<matchResult.groupCount()) {
                                val strokeString = matchResult.group(i)
                                if (strokeString != null) {
                                    val maybeStroke = matchStroke(strokeString, patterns)
                                    if (maybeStroke != null) {
                                        stroke = maybeStroke
                                        groupOffset = 1
                                        break
                                    }
                                }
                            }
                        } else {
                            stroke = findStroke(fly, language)
                        }
                    }
                    // Group 11 is only logged here.
                    val tmp = matchResult.group(11)
                    if (tmp != null) {
                        Logger.log(tmp)
                    }
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().setCustomKey("eventSpecification", event)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

                try {
                    // Group 7 serves as the course code and group 9 as the course text; if group 9
                    // is empty the course stays at defaultCourse.
                    val string = matchResult.group(7) ?: ""
                    val courseString = matchResult.group(9)
                    if (courseString != null) {
                        course = resolveCourse(courseString, string, language)
                    }
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().setCustomKey("eventSpecification", event)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

                try {
                    // Relay is detected against the whole event string; relayCount stays 0 on
                    // every path through parseEvent.
                    if (patterns.relay.matches(event)) {
                        isRelay = true
                    }
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().setCustomKey("eventSpecification", event)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

                try {
                    // Division comes from group 14, or 15 after a style shift; any failure is
                    // swallowed and leaves division empty.
                    division = matchResult.group(14 + groupOffset) ?: ""
                } catch (ex: Exception) {
                }
            } else {
                // Without a pattern match only the stroke is guessed: distance stays 0, and free
                // needs no test because it is the default; im is tested before medley and yields
                // Stroke.IM, unlike matchStroke.
                val ucase = event.uppercase()
                when {
                    patterns.breast.matches(ucase) -> stroke = Stroke.Breast
                    patterns.fly.matches(ucase) -> stroke = Stroke.Fly
                    patterns.back.matches(ucase) -> stroke = Stroke.Back
                    patterns.im.matches(ucase) -> stroke = Stroke.IM
                    patterns.medley.matches(ucase) -> stroke = Stroke.Medley
                }
            }

            // An empty course, such as an empty defaultCourse with no course text, becomes
            // fallbackCourse.
            return StrokeAndDistanceImpl(stroke, distance, isRelay, course.ifEmpty { fallbackCourse }, division, relayCount)
        }
    }
}
