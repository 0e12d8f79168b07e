/*
 * Immutable data classes describing a swim meet as a tree: a Meet holds events, sessions and
 * teams, each Event carries records and standards, each Session holds races, each Race holds
 * lanes, and a Pool gives the lane layout. Every type is marked @Keep so code shrinking neither
 * removes nor renames it.
 */
package braletra.timing

import androidx.annotation.Keep

@Keep
class MeetMaestroJson {

    /**
     * meetProgramVersion defaults to 1 when no value is passed, and all dates stay as plain
     * Strings with no parsing here.
     */
    @Keep
    data class Meet(
        val meetName: String,
        val meetProgramVersion: Int = 1,
        val meetProgramDate: String,
        val meetHostTeamName: String,
        val meetStartDate: String,
        val meetEndDate: String,
        val meetEvents: List<Event>,
        val meetSessions: List<Session>,
        val meetTeams: List<Team>,
    )

    @Keep
    data class Event(
        val eventNumber: String,
        val eventStroke: String,
        val eventDistance: Int,
        val eventCourse: String,
        val eventSwimCourseCode: String,
        val eventPoolLength: Int,
        val eventGender: String,
        val eventMinAge: Int,
        val eventMaxAge: Int,
        val eventIsRelay: Boolean,
        val eventDescription: String,
        val eventShortLabel: String,
        val eventFullLabel: String,
        val eventRecords: List<Record>,
        val eventStandards: List<Standard>,
        val eventStrokeCode: Int
    )

    /**
     * The completion date is split into separate day, month and year Ints rather than held as one
     * date value.
     */
    @Keep
    data class Record(
        val completedDat: Int,
        val completedMonth: Int,
        val completedYear: Int,
        val recordSetName: String,
        val recordSetCode: String,
        val recordTimeInt: Long,
        val recordHolderName: String,
        val recordHolderTeam: String,
        val eligibleTeamIds: List<String>,
    )

    /**
     * A Standard names a group of tiers, and each Tier pairs a label with an Int cut and a list of
     * team ids.
     */
    @Keep
    data class Standard(
        val name: String,
        val standards: List<Tier>
    )

    @Keep
    data class Tier(
        val label: String,
        val cut: Int,
        val eligibleTeamIds: List<String>,
    )

    /**
     * sessionName and sessionTimeZone may be null, so readers must handle their absence, while
     * sessionBeginAt is always a non-null String.
     */
    @Keep
    data class Session(
        val sessionNumber: Int,
        val sessionId: String,
        val sessionName: String?,
        val sessionBeginAt: String,
        val sessionTimeZone: String?,
        val sessionRaces: List<Race>,
        val pool: Pool,
        val isCurrent: Boolean,
    )

    @Keep
    data class Race(
        val raceEventNumber: String?,
        val raceNumber: Int,
        val raceHeatType: String,
        val raceHeatNumber: Int,
        val raceTotalHeats: Int,
        val raceLanes: List<Lane>,
    )

    /**
     * Sealed, so a when over VariantLane can cover EmptyLane, IndividualLane and RelayLane
     * exhaustively; each variant declares its own laneNumber instead of sharing one on the base.
     */
    @Keep
    sealed class VariantLane {
        @Keep
        data class EmptyLane(
            val laneNumber: Int)
            : VariantLane()

        @Keep
        data class IndividualLane(
            val laneNumber: Int,
            val eventNumber: Int,
            val laneSeedTime: Long,
            val laneTeamAbbreviation: String,
            val laneSwimmer: Swimmer,
        ) : VariantLane()

        @Keep
        data class RelayLane(
            val laneNumber: Int,
            val eventNumber: Int,
            val laneSeedTime: Long,
            val laneTeamAbbreviation: String,
            val laneRelayTeamName: String,
            val laneRelayNames: List<Swimmer>,
        ) : VariantLane()

    }

    /**
     * Flat form of a lane in which every field but laneNumber is nullable; here eventNumber is a
     * String, while the VariantLane classes hold it as an Int.
     */
    @Keep
    data class Lane(
        val laneNumber: Int,
        val eventNumber: String? = null,      // individual
        val laneSeedTime: Long? = null,       // individual
        val laneSwimmer: Swimmer? = null,     // individual
        val laneTeamAbbreviation: String? = null,  // individual or relay
        val laneRelayTeamName: String? = null, // relay
        val laneRelayNames: List<Swimmer>? = null, // relay
        val teamId: String? = null
    )

    /**
     * Every field is nullable, so a swimmer may arrive with any detail missing.
     */
    @Keep
    data class Swimmer(
        val swimmerId: String?,
        val swimmerName: String?,
        val swimmerGender: String?,
        val swimmerAge: Int?
    )

    @Keep
    data class Pool(
        val numberOfLanes: Int,
        val firstLaneNumber: Int,
    )

    @Keep
    data class Team(
        val teamId: String,
        val teamAbbreviation: String,
        val teamShortName: String,
        val teamFullName: String,
        val teamMascot: String,
    )

}
