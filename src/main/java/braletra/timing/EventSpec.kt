package braletra.timing

import app.res.EventPatterns
import java.util.regex.Pattern

// what is swum in an event: age group, stroke and distance, and its short title
class EventSpec(val ageGroup: AgeGroup, val details: EventDetails, val shortName: String,
                val isSplitLanes: Boolean = false) {
    val description: String
        get() = shortName
    val distance: Int
        get() = details.getDistance()
    val course: String
        get() = details.getCourse()

    // patterns that read event titles such as "Girls 11-12 100 Yard Freestyle"
    object patterns {
        private val english = EventPatterns(
            Regex("(?i)style"), Regex("(?i).*breast.*"), Regex("(?i).*free.*"), Regex("(?i).*back.*"),
            Regex("(?i).*fly.*"), Regex(".*\\bIM\\b.*"), Regex("(?i).*medley.*"), Regex("(?i).*relay.*"),
            Regex("(?i)y(ar)?ds?"), Regex("(?i)m(et(er|re)s?)?|lc meters?"), Regex("(?i).*\\bgirls?\\b.*"),
            Regex("(?i).*\\bwomen\\b.*"), Regex("(?i).*\\bboys?\\b.*"), Regex("(?i).*\\bmen\\b.*"),
            Regex("(?i).*\\bmixed\\b.*"), Regex("(?i).*\\bover\\b.*"), Regex("(?i).*\\bunder\\b.*"),
            Regex("(?i).*year olds.*"),
            // 1-2 gender, 3-4 ages, 5 "4x", 6 length, 7 course code, 8-9 course word, 10-13 stroke
            // words, 14-15 division
            Pattern.compile("(?i)((Girls|Boys|Women|Men|Mixed)\\s+)?((\\d+\\s*(?:-\\s*\\d+|&\\s*(?:Over|Under)|(?:Over|Under)))\\s+)?" +
                "(4\\s*x\\s*)?(\\d+)\\s+(?:(SC|LC|CC|CL)\\s+)?((Yards?|Meters?|Metres?|Yd|M)\\s+)?(\\w+)(?:\\s+(\\w+))?" +
                "(?:\\s+(\\w+))?(?:\\s+(\\w+))?(?:\\s+-\\s+(.+)|\\s+\\((.+)\\))?\\s*$"),
            Pattern.compile("(?i)(\\d+)\\s*(?:-|&)\\s*(\\d+|Over|Under)"))

        // The language is not read; every language gets the English patterns.
        fun forLanguage(language: String): EventPatterns = english
    }

    // One spec for the heats of several events swum as one race: the age range and genders widen,
    // the stroke stays this one's. Events of another distance, course or relay kind can't share it.
    fun combineWith(other: EventSpec): EventSpec {
        require(distance == other.distance && course == other.course && details.isRelay == other.details.isRelay) {
            "$shortName can't be combined with ${other.shortName}"
        }
        // Different genders become Combined and the ages span both: girls 11-12 with boys 13-14
        // gives Combined 11-14.
        val gender = if (ageGroup.gender == other.ageGroup.gender) ageGroup.gender else Gender.Combined
        // The short name and split-lanes flag are this spec's. Of other, only gender and ages are
        // used.
        return EventSpec(AgeGroup.of(gender, minOf(ageGroup.minAge, other.ageGroup.minAge),
            maxOf(ageGroup.maxAge, other.ageGroup.maxAge)), details, shortName, isSplitLanes)
    }
}
