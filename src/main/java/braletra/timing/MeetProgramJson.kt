/*
 * Data classes that mirror the JSON meet program: a Meet holds lists of events, sessions, teams
 * and swimmers, sessions hold races, races hold lanes, and events hold records and standards with
 * tiers. Swimmers, lanes, records and tiers point at teams and swimmers through string ids instead
 * of nesting them. Event, Race and Lane keep their raw event number private and expose only a copy
 * cleaned by the shared regex. Every class carries @Keep, so code shrinking does not remove or
 * rename it.
 */
package braletra.timing

import androidx.annotation.Keep

/**
 * Kotlin data classes mirroring the JSON formatted meet program, used to convert between
 * Json and Kotlin data.
 */
@Keep
class MeetProgramJson {

    /**
     * The class matches each of slash, dot, dollar, hash, both square brackets and backtick, and
     * every match is replaced separately, so "1.2#" becomes "1_2_" with an underscore replacement.
     */
    companion object {
        // Characters that are replaced when building a cleaned up event number.
        val eventIdIllegalChars = Regex("[\\/\\.\\$#\\[\\]\\`]")
    }

    /**
     * meetProgramVersion is the only Meet field with a default, so Kotlin callers that omit it get
     * version 1.
     */
    @Keep
    data class Meet(
            val meetName: String,
            val meetProgramVersion: Int = 1,
            val meetProgramDateTime: String?,
            val meetHostTeamName: String,
            val meetStartDate: String,
            val meetEndDate: String?,
            val meetEvents: List<Event>,
            val meetSessions: List<Session>,
            val meetTeams: List<Team>,
            val meetSwimmers: List<Swimmer>,
    )

    @Keep
    data class Team(
            val teamId: String,
            val teamAbbreviation: String?,
            val teamShortName: String?,
            val teamFullName: String?,
            val teamMascot: String?
    )

    @Keep
    data class Swimmer(
            val swimmerId: String?,
            val swimmerName: String?,
            val swimmerGender: String?,
            val swimmerAge: Int?,
            val swimmerTeamId: String?
    )

    @Keep
    data class Event(
            private val eventNumber: String,
            val eventStrokeCode: Int,
            val eventStroke: String?,
            val eventIsRelay: Boolean,
            val eventRelaylegs: Int?,
            val eventDistance: Int,
            val eventGender: String,
            val eventMinAge: Int,
            val eventMaxAge: Int,
            val eventDescription: String?,
            val eventShortLabel: String?,
            val eventFullLabel: String?,
            val eventRecords: List<Record>,
            val eventStandards: List<Standard>
    ) {
        /**
         * Computed on each access and not a constructor property, so it takes no part in equals,
         * hashCode or toString; "10/A" reads as "10_A".
         */
        val cleanEventNumber: String
            get() = eventIdIllegalChars.replace(eventNumber, "_")
    }

    @Keep
    data class Record(
            val recordCompletedDate: String?,
            val recordSetName: String,
            val recordSetCode: String,
            val recordTimeInt: Int,
            val recordHolderName: String?,
            val recordHolderTeam: String?,
            val recordEligibleTeamIds: List<String>
    )

    @Keep
    data class Standard(
            val standardName: String,
            val standardTiers: List<StandardTier>
    )

    @Keep
    data class StandardTier(
            val tierName: String,
            val tierCode: String,
            val tierTime: Int,
            val tierEligibleTeamIds: List<String>
    )

    /**
     * The defaults let an empty lane be built from only its number and isEmpty flag.
     */
    @Keep
    data class Lane(
            val laneNumber: Int,
            val isEmpty: Boolean,
            private val laneEventNumber: String? = null,
            val laneSeedTime: Int? = null,
            val laneSwimmerId: String? = null,
            val laneRelayTeamName: String? = null,
            val laneRelaySwimmerIds: List<String>? = null,
            val laneTeamId: String? = null
    ) {
        /**
         * Replaces with a hyphen rather than the underscore used by Event and Race, so "5#B"
         * becomes "5-B" here; a null event number stays null.
         */
        val cleanLaneEventNumber: String?
            get() = laneEventNumber?.replace(eventIdIllegalChars, "-")
    }

    @Keep
    data class Race(
            private val raceEventNumber: String?,    // the real (not clean) event number
            val raceNumber: Int,
            val raceHeatType: String,
            val raceHeatNumber: Int,
            val raceTotalHeats: Int,
            val raceLanes: List<Lane>?
    ) {
        /**
         * A null raceEventNumber gives null; otherwise "3.1" becomes "3_1", matching
         * Event.cleanEventNumber.
         */
        val cleanRaceEventNumber: String?
            get() = raceEventNumber?.replace(eventIdIllegalChars, "_")
    }

    @Keep
    data class Pool(
            val poolNumberOfLanes: Int,
            val poolCourse: String?,
            val poolFirstLaneNumber: Int
    )

    @Keep
    data class Session(
            val sessionNumber: Int,
            val sessionId: String,
            val sessionName: String?,
            val sessionBeginAt: String,
            val sessionEndAt: String,
            val sessionRaces: List<Race>,
            val sessionPool: Pool?,
            val sessionIsCurrent: Boolean
    )

}
