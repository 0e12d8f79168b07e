/*
 * Turns meet, race and lane objects into protobuf ServerMessages and sends them to scoreboard
 * clients through an optional CommonProtobufServer; when that connection is null, nothing is sent.
 * Private builder extensions (event, heat, lane result and entrant) feed the public send methods,
 * and sendRaceSchedule builds a separate aux-display message for each client from the positions
 * that client asks for. Finished lanes resolve exception images to built-in names or to HTTP URLs
 * on port 8080 of this device's first non-loopback IPv4 address. appSettings is read each time a
 * heat or lane is built, so a changed home team or split option applies from the next message on.
 * The companion object turns the built messages back into string-keyed maps.
 */
package braletra.timing

import app.race.proto.AuxDisplay
import app.race.proto.AuxDisplayOrBuilder
import app.race.proto.EventInfo
import app.race.proto.EventInfoOrBuilder
import app.race.proto.EventMessage
import app.race.proto.EventMessageOrBuilder
import app.race.proto.Heat
import app.race.proto.HeatOrBuilder
import app.race.proto.HeatResult
import app.race.proto.HeatResultOrBuilder
import app.race.proto.LaneEntry
import app.race.proto.LaneEntryOrBuilder
import app.race.proto.LaneResult
import app.race.proto.LaneResultOrBuilder
import app.race.proto.MatchSummary
import app.race.proto.MatchSummaryOrBuilder
import app.race.proto.Person
import app.race.proto.PersonOrBuilder
import app.race.proto.ProgramEntry
import app.race.proto.ProgramType
import app.race.proto.RecordType
import app.race.proto.ScoreRecord
import app.race.proto.ScoreRecordOrBuilder
import app.race.proto.ServerConfig
import app.race.proto.ServerMessage
import app.race.proto.TeamResult
import app.race.proto.TeamResultOrBuilder
import app.race.proto.TeamScore
import app.race.proto.TeamScores
import app.race.proto.TeamScoresUpdates
import app.res.NonNullBox
import com.braletra.lanecomm.CommonProtobufServer
import com.braletra.lanecomm.ScoreboardConnection
import com.braletra.lanecomm.ScoreboardConnection.ScoreboardCompanion.requestConfigUpdate
import com.braletra.lanecomm.ScoreboardConnection.ScoreboardCompanion.sendToClient
import java.net.NetworkInterface
import java.net.URL
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

/**
 * Translates race state into protobuf ServerMessages and pushes them to
 * connected scoreboard clients via [CommonProtobufServer].
 */
class ScoreboardPublisher(
    private val connection: CommonProtobufServer?,
    private val appSettings: NonNullBox<MeetSettings>,
) {

    // --- Builder functions ---

    private fun MeetProgram.Swimmer.toSwimmerProto() =
        Person.newBuilder()
            .setName(name)
            .setAge(age)
            .setGender(gender)

    /**
     * A null list gives "", which is also what every non-relay lane gets as its relay names.
     */
    private fun formatSwimmerNames(list: List<MeetProgram.Swimmer>?): String {
        if (list == null) {
            return ""
        }
        // Joins members with ";" as "name gender" followed by the age, which is left out when it
        // is 0 or less; for example ("Ann","F",12) and ("Bo","M",0) give "Ann F12;Bo M". Each
        // member adds at least a space, so the separator check only skips the first member.
        return buildString {
            for (member in list) {
                if (isNotEmpty()) {
                    append(";")
                }
                val number = if (member.age > 0) member.age.toString() else ""
                append("${member.name} ${member.gender}$number")
            }
        }
    }

    /**
     * heats must not be empty, because reduce throws on an empty list. The fold merges every
     * heat's eventInfo into one spec, and the course, gender, distance, stroke, ages and relay
     * flag all come from that merged spec. The event name comes from this row's own eventInfo.
     */
    private fun RaceRow.buildRaceProto(): EventMessage.Builder {
        // These flags are raised when any heat differs in stroke or in the age range from the spec
        // merged so far. They are passed to formatLabel so record labels can spell out what the
        // merged event no longer shows.
        var mixedStrokes = false
        var mixedAges = false
        val eventSpec = heats.map { it.eventInfo }.reduce { a, b ->
            if (a.details.stroke != b.details.stroke) {
                mixedStrokes = true
            }
            if (a.ageGroup.minAge != b.ageGroup.minAge) {
                mixedAges = true
            }
            if (a.ageGroup.maxAge != b.ageGroup.maxAge) {
                mixedAges = true
            }
            // When two specs cannot be combined, the spec merged so far is kept, so the later heat
            // adds nothing except what it sets in the flags.
            try {
                a.combineWith(b)
            } catch (e: IllegalArgumentException) {
                a
            }
        }
        // Relay events report 4 legs and all others 1. Records come from every base event's
        // standards, except those whose customization has ignore set to true; a null customization
        // keeps the standard. RecordStandard entries are sent as RECORD and all other entries as
        // STANDARD.
        return EventMessage.newBuilder()
            .setEventNumber(id.toEventNumber())
            .setEventName(eventInfo.description)
            .setEventId(id.eventId)
            .setHeatNumber(id.heatNumber)
            .setRaceType(id.round.name)
            .setCourse(eventSpec.course)
            .setGender(eventSpec.ageGroup.gender.name)
            .setDistance(eventSpec.distance)
            .setStroke(eventSpec.details.stroke.ordinal)
            .setMinAge(eventSpec.ageGroup.minAge)
            .setMaxAge(eventSpec.ageGroup.maxAge)
            .setIsRelay(eventSpec.details.isRelay)
            .setRelayLegs(if (eventSpec.details.isRelay) 4 else 1)
            .setNumberOfHeats(heats.size)
            .addAllRecords(event.baseEvents.flatMap { base ->
                base.standards.filter { it.customization?.ignore != true }.map { rec ->
                    ScoreRecord.newBuilder()
                        .setRecordType(if (rec !is MeetProgram.RecordStandard) RecordType.STANDARD else RecordType.RECORD)
                        .setRecordName(rec.formatLabel(base.spec, mixedStrokes, mixedAges))
                        .setRecordTime(rec.time)
                        .build()
                }
            })
    }

    // Skips the first entry. Names found in the built-in set are kept as they are; all others become
    // URLs on this device's local server.
    private fun resolveImageUrls( list: List<String>) : List<String>
    {
        // The caller only passes lists with more than one entry; for an empty list the capacity
        // would be -1, which ArrayList rejects.
        val urls = ArrayList<String>(list.size - 1)
        // The local address is looked up at most once per call, and only when the first name
        // outside the built-in set appears.
        var localAddr: String? = null
        for (i in 1 until list.size) {
            // Blank names are dropped, so the result can be shorter than list.size - 1.
            if (list[i].isNotBlank()) {
                if (builtInAnimations().contains(list[i])) {
                    urls.add(list[i])
                } else {
                    if (localAddr == null) {
                        localAddr = findLocalAddress(preferIpv4 = true)
                    }
                    urls.add(URL("http", localAddr, 8080, "/img/${list[i]}").toString())
                }
            }
        }
        return urls
    }

    // Parses the event id up to its last digit; 0 if there is no number.
    private fun MeetProgram.HeatId.toEventNumber(): Int {
        // For example, "12A" is cut to "12" and gives 12, while "A3" stays "A3", fails to parse
        // and gives 0, as does an id with no digits.
        val id = eventId
        for (i in id.indices.reversed()) {
            if (id[i].isDigit()) {
                return id.subSequence(0, i + 1).toString().toIntOrNull() ?: 0
            }
        }
        return 0
    }

    // Returns the first non-loopback IPv4 address, or with preferIpv4 false the first IPv6 address
    // in upper case without its zone; "" if none is found.
    private fun findLocalAddress(preferIpv4: Boolean): String {
        // Interfaces and addresses are scanned in the order the platform enumerates them, and the
        // first match wins.
        try {
            for (ni in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (address in Collections.list(ni.inetAddresses)) {
                    if (!address.isLoopbackAddress) {
                        val hostAddress = address.hostAddress
                        if (hostAddress != null) {
                            // An address counts as IPv6 whenever its text contains ':'.
                            val isIpv4 = hostAddress.indexOf(':') < 0
                            if (preferIpv4) {
                                if (isIpv4) {
                                    return hostAddress
                                }
                                // In IPv4 mode, IPv6 addresses are skipped instead of returned.
                                continue
                            }
                            if (!isIpv4) {
                                // For example, "fe80::1%wlan0" becomes "FE80::1".
                                val zoneIndex = hostAddress.indexOf('%')
                                return if (zoneIndex < 0) {
                                    hostAddress.uppercase(Locale.ROOT)
                                } else {
                                    hostAddress.substring(0, zoneIndex).uppercase(Locale.ROOT)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // This is also reached when enumeration throws, because the exception is swallowed.
        // resolveImageUrls would then build URLs with an empty host.
        return ""
    }


    /**
     * Builds one LaneEntry for each entry, in entries order. The heat ids of every heat in the row
     * are added so a client can match the merged row to its source heats.
     */
    private fun RaceRow.buildHeatProto(): Heat.Builder {
        // This counts entries from 0 in list order. laneTime receives this count, not the lane's
        // own number.
        var laneNumber = 0
        val laneList = LinkedList<LaneEntry>()
        for (lane in entries) {
            // The home-team flag is an exact match of the team against the meet's
            // homeTeamAbbreviation. Non-relay athletes still get a swimmer proto from
            // buildEntrantProto.
            val laneBuilder = LaneEntry.newBuilder()
                .setLaneNumber(lane.offset.lane)
                .setLaneIndex(lane.laneNumber)
                .setTeam(lane.team)
                .setSeedName(lane.athlete.name)
                .setSeedTime(lane.seedTime )
                .setIsHomeTeam((lane.team == (appSettings.value as MeetSettings).homeTeamAbbreviation))
                .setRelayNames(formatSwimmerNames((lane.athlete as? MeetProgram.RelayTeam)?.swimmers))
                .setSwimmer(lane.athlete.buildEntrantProto())
                .setTotalLengths(lane.distance.padCount)
                .setIsEmpty(lane.isEmpty)
            // Only relay teams get a team-name label prefixed by laneTime and a Person proto for
            // each swimmer.
            val relayTeamEntry = lane.athlete as? MeetProgram.RelayTeam
            if (relayTeamEntry != null) {
                laneBuilder.setRelayTeamName("${laneTime(laneNumber)} ${relayTeamEntry.name}")
                val swimmerProtos = relayTeamEntry.swimmers.map { it.toSwimmerProto().build() }
                laneBuilder.addAllRelaySwimmers(swimmerProtos)
            }
            laneNumber++
            laneList.add(laneBuilder.build())
        }
        return Heat.newBuilder().addAllHeatLanes(laneList)
            .setHeatNumber(id.heatNumber)
            .setDisplayHeatNumber(id.heatNumber.toString())
            .setEventNumber(id.toEventNumber())
            .setEventId(id.eventId)
            .addAllHeatIds(heats.map { it.id.toString() })
    }

    /**
     * Lanes in the LAZY_BUTTON or FINISHED state are sent as finished, with the unofficial time
     * and place. Any other state is sent as in-progress if lengths remain and a positive split
     * exists; otherwise it gets zero time and zero place.
     */
    private fun Meet.LaneSnapshot.buildLaneProto(): LaneResult.Builder {
        return if (state == Meet.TimeFormat.LaneStatus.LAZY_BUTTON || state == Meet.TimeFormat.LaneStatus.FINISHED) {
            // The first element is sent as the exception text, so getExceptions must return at
            // least one element. Any further elements are image names.
            val exceptions = raceLane.getExceptions(unOfficialTime)
            val imageList : List<String>
            // Images are resolved only when there is more than one element, because the first
            // element is never an image.
            if (exceptions.size > 1) {
                imageList = resolveImageUrls(exceptions)
            } else {
                imageList = emptyList()
            }

            // A finished lane always reports 0 remaining lengths. Its subtractive split is
            // lastSplit(true) truncated to Int, or 0 when there is none.
            return this.buildLaneBase()
                .setFinalTime(unOfficialTime)
                .setRemainingLengths(0)
                .setExceptions(exceptions[0])
                .addAllExceptionAnimations(imageList)
                .setSubtractiveSplit(lastSplit(true)?.toInt() ?: 0)
                .setPlace(place)
                .setIsFinished(true)
        } else {
            // A null value for lengthsToGo takes the zero-time branch and is sent as 0 remaining
            // lengths.
            val remainingLengths = lengthsToGo
            if (remainingLengths != null && remainingLengths > 0) {
                val fullElapsedTime = this.lastSplit()
                if (fullElapsedTime != null && fullElapsedTime > 0) {
                    val result = this.buildLaneBase()

                    // With both splits shown, finalTime carries lastSplit(false) and the
                    // subtractive split is sent as well. Otherwise only the elapsed time from
                    // lastSplit() is sent and the subtractive split keeps its default.
                    if ( (appSettings.value as MeetSettings).showBothSplitsOnScoreboard) {
                        result.setFinalTime(lastSplit(false) ?: 0)
                        result.setSubtractiveSplit(lastSplit(true)?.toInt() ?: 0)
                    }
                    else {
                        result.setFinalTime(fullElapsedTime)
                    }
                    result.setRemainingLengths(remainingLengths)
                        .setPlace(place)
                        .setIsFinished(false)
                    result
                } else {
                    // Lengths remain but there is no positive split yet, so the lane is sent with
                    // zero time and zero place.
                    buildLaneBase().setFinalTime(0).setPlace(0).setRemainingLengths(remainingLengths ?: 0)
                }
            } else {
                buildLaneBase().setFinalTime(0)
                    .setPlace(0)
                    .setRemainingLengths(remainingLengths ?: 0)
            }
        }
    }

    /**
     * Builds the common fields for a LaneResult.
     */
    private fun Meet.LaneSnapshot.buildLaneBase(): LaneResult.Builder {
        // The heat number here is the race's programRaceNumber, as in sendRaceTimes, whereas
        // buildHeatProto uses the heat number from the id.
        return LaneResult.newBuilder()
            .setEventNumber(raceLane.race.meetRace.id.toEventNumber())
            .setEventId(raceLane.race.meetRace.id.eventId)
            .setHeatNumber(raceLane.race.programRaceNumber)
            .setLaneIndex(laneIndex)
            .setIsEmpty(isEmpty)
    }

    /**
     * Any athlete other than a Swimmer is sent by name only, with age 0 and an empty gender.
     */
    private fun MeetProgram.Athlete.buildEntrantProto() : Person.Builder {
        val swimmer = this as? MeetProgram.Swimmer
        if (swimmer != null) {
            return swimmer.toSwimmerProto()
        }
        return Person.newBuilder()
            .setName(name)
            .setAge(0)
            .setGender("")
    }

    // --- Actions (side effects via CommonProtobufServer) ---

    /**
     * Requests a config update through [ScoreboardConnection].
     */
    fun reset() {
        if (connection != null) {
            connection.requestConfigUpdate() }
    }

    fun sendRaceSchedule(priorRaces: List<Meet.Race>, upcomingHeats: List<RaceRow>) {
        // The lambda runs once for each client and returns the message for that client, or null
        // when none of its positions matched. Events and heats are rebuilt for each client that
        // wants them.
        connection?.broadcastFrom {
            // Only ScoreboardConnection clients choose positions. Any other client gets [0], and
            // since prior races use negative positions and upcoming heats positive ones, 0 matches
            // nothing.
            val positions = when (it) {
                is ScoreboardConnection -> {
                    it.auxPositions
                }
                else -> listOf(0)
            }

            val auxBuilder = AuxDisplay.newBuilder()
            for ((index, race) in priorRaces.withIndex()) {
                // Prior race i is placed at position -(i+1), so the first prior race is -1, the
                // second -2, and so on.
                if (positions.contains(-index-1)) {
                    val result = HeatResult.newBuilder()
                        .setPosition(-index-1)
                        .setEvent(race.meetRace.buildRaceProto())
                        .setHeat(race.meetRace.buildHeatProto())
                    // Lane results are included only once a race has a final snapshot; before that
                    // the display has the event and heat only.
                    val snapshot = race.finalSnapshot
                    if (snapshot != null) {
                        result.addAllResult(snapshot.laneSnapshots.map { it.buildLaneProto().build() })
                    }
                    auxBuilder.addAuxDisplay(result)
                }
            }

            for ((index, heatRow) in upcomingHeats.withIndex()) {
                // Upcoming heat i is placed at position i+1, so the first upcoming heat is 1.
                if (positions.contains(index+1)) {
                    auxBuilder.addAuxDisplay(
                        HeatResult.newBuilder()
                            .setPosition(index+1)
                            .setEvent(heatRow.buildRaceProto())
                            .setHeat(heatRow.buildHeatProto())
                    )
                }
            }
            if (auxBuilder.auxDisplayCount> 0) ServerMessage.newBuilder().setAuxDisplays(auxBuilder).build()
            else null
        }
    }

    /**
     * Sends only the event description and records of the race's row, not its lanes or times.
     */
    fun sendRaceEntries(race: Meet.Race, updateRecords: Boolean = false) {
        if (connection != null) {
            connection.sendToClient(
                ServerMessage.newBuilder().setEvent(race.meetRace.buildRaceProto()).build()
            )
        }
    }

    /**
     * Sends the heat's lane assignments, built from the race's row.
     */
    fun sendRaceLanes(race: Meet.Race, forceRecentClock: Boolean = false) {
        if (connection != null) {
            connection.sendToClient(
                ServerMessage.newBuilder().setHeat(race.meetRace.buildHeatProto()).build()
            )
        }
    }

    /**
     * A null urls list sends a program with no URLs. The message is built even without a
     * connection but is only sent when one exists.
     */
    fun sendProgram(programType: ProgramType, delay: Int, urls: List<String>?, paceTime:Long = 0L) {
        val builder = ProgramEntry.newBuilder()
            .setProgramType(programType)
            .setDelayMs(delay)
            .setPaceClockStartTime(paceTime)

        urls?.forEach {
            builder.addUrl(it)
        }
        val message = ServerMessage.newBuilder()
            .setProgram(builder.build())
            .build()

        if (connection != null) {
            connection.sendToClient(message)
        }
    }

    /**
     * Sends one lane, with its state chosen as in buildLaneProto.
     */
    fun sendLaneUpdate(laneSnapshot: Meet.LaneSnapshot, forceRecentClock: Boolean = false) {
        if (connection != null) {
            connection.sendToClient(
                ServerMessage.newBuilder().setResult(laneSnapshot.buildLaneProto()).build()
            )
        }
    }

    /**
     * Points clients at a file on the given host, on the same fixed port 8080 that the image URLs
     * use.
     */
    fun sendScoreboardAddress(address: String) {
        if (connection != null) {
            connection.sendToClient(
                ServerMessage.newBuilder()
                    .setSerialUpdate(
                        ServerConfig.newBuilder()
                            .setHttpServer(address)
                            .setPort(8080)
                            .setFilename("/serial_scoreboard.bin")
                            .setVersion(3)
                            .build()
                    ).build()
            )
        }
    }

    /**
     * Announces a race start, carrying startTime and the programRaceNumber as the heat number.
     */
    fun sendRaceTimes(race: Meet.Race, forceRecentClock: Boolean = false) {
        val message = ServerMessage.newBuilder().setStart(
            EventInfo.newBuilder()
                .setHeatNumber(race.programRaceNumber)
                .setEventId(race.meetRace.id.eventId)
                .setEventNumber(race.meetRace.id.toEventNumber())
                .setStartTime(race.startTime)
                .build()
        ).build()

        if (connection != null) {
            connection.sendToClient(message)
        }
    }

    /**
     * Sends one MatchSummary for each update, with the update's team as its category. A score is
     * flagged as home only when its team exactly matches homeTeamAbbreviation.
     */
    fun sendItemizedScores(itemizedScores: TeamScoresUpdates, homeTeamAbbreviation : String)
    {
        if (connection != null) {
            connection.sendToClient(
                ServerMessage.newBuilder().setAllScores(
                    TeamScores.newBuilder().addAllTeamScores(
                        itemizedScores.teamScoresUpdateList.map { update ->
                            MatchSummary.newBuilder()
                                .setCategory(update.team)
                                .addAllTeamScore(
                                    update.teamScoresList.map { score ->
                                        TeamResult.newBuilder()
                                            .setName(score.team)
                                            .setScore(score.score)
                                            .setIsHomeTeam(score.team == homeTeamAbbreviation)
                                            .build()
                                    }
                                )
                                .build()
                        }
                    )
                ).build()
            )
        }
        // The first update whose category is exactly "Combined" is also sent on its own as the
        // main team scores; if there is none, nothing more is sent.
        itemizedScores.teamScoresUpdateList.find { it.team == "Combined" }?.let { updated -> sendTeamScores(updated.teamScoresList, homeTeamAbbreviation) }
    }

    /**
     * The home team comes first and the others follow in list order; for example, [A 10, H 20, B
     * 5] with home H is sent as H, A, B. If the home team appears more than once, only its first
     * entry is sent. If it does not appear, all entries are sent unflagged.
     */
    private fun sendTeamScores(list: List<TeamScore>, homeTeamAbbreviation: String)
    {
        if (connection != null) {
            connection.sendToClient(
                ServerMessage.newBuilder().setTeamScores(
                    MatchSummary.newBuilder().addAllTeamScore(
                        buildList {
                            list.find { it.team == homeTeamAbbreviation }?.let {
                                add(
                                    TeamResult.newBuilder().setName(it.team).setScore(it.score).setIsHomeTeam(true).build()
                                )
                            }
                            for (teamScore in list) {
                                if (teamScore.team != homeTeamAbbreviation) {
                                    add(
                                        TeamResult.newBuilder().setName(teamScore.team).setScore(teamScore.score).setIsHomeTeam(false).build()
                                    )
                                }
                            }
                        }
                    )
                ).build()
            )
        }
    }

    /** Map representations (Map<String, Any?>) of the protobuf messages built by this class.
     */
    companion object {

        /**
         * Each map mirrors one message type. Maps for top-level messages carry a "type" key
         * ("heat", "result", "start", "event", "auxDisplay", "auxDisplays"), while nested record,
         * person and team maps do not.
         */
        fun PersonOrBuilder.toAthleteMap(): Map<String, Any?> =
            mapOf("name" to name, "age" to age, "gender" to gender)

        /**
         * laneIndex and isEmpty are set by buildHeatProto but are not copied into this map.
         */
        fun LaneEntryOrBuilder.toLaneMap(): Map<String, Any?> =
            mapOf(
                "laneNumber"      to laneNumber,
                "seedName"        to seedName,
                "seedTime"        to seedTime,
                "isHomeTeam"      to isHomeTeam,
                "relayNames"      to relayNames,
                "swimmer"         to swimmer.toAthleteMap(),
                "team"            to team,
                "relayTeamName"   to relayTeamName,
                "relaySwimmers"   to relaySwimmersList.map { it.toAthleteMap() },
                "totalLengths"    to totalLengths,
            )

        /**
         * eventNumber and heatIds are not included, so the map identifies the heat by eventId and
         * heatNumber only.
         */
        fun HeatOrBuilder.toHeatMap(): Map<String, Any?> =
            mapOf(
                "type"               to "heat",
                "eventId"            to eventId,
                "heatNumber"         to heatNumber,
                "displayHeatNumber"  to displayHeatNumber,
                "lanes"              to heatLanesList.map { it.toLaneMap() },
            )

        /**
         * Every field that buildLaneBase and buildLaneProto set is copied here, with
         * exceptionAnimations holding the resolved image names or URLs.
         */
        fun LaneResultOrBuilder.toResultMap(): Map<String, Any?> =
            mapOf(
                "type"               to "result",
                "eventId"            to eventId,
                "heatNumber"         to heatNumber,
                "laneIndex"          to laneIndex,
                "place"              to place,
                "finalTime"          to finalTime,
                "subtractiveSplit"   to subtractiveSplit,
                "remainingLengths"   to remainingLengths,
                "exceptions"         to exceptions,
                "exceptionAnimations" to exceptionAnimationsList,
                "isEmpty"            to isEmpty,
                "isFinished"         to isFinished,
            )

        fun ScoreRecordOrBuilder.toRecordMap(): Map<String, Any?> =
            mapOf(
                "recordType" to recordType,
                "recordName" to recordName,
                "recordTime" to recordTime,
            )

        fun EventInfoOrBuilder.toStartMap(): Map<String, Any?> =
            mapOf(
                "type"         to "start",
                "eventNumber"  to eventNumber,
                "eventId"      to eventId,
                "heatNumber"   to heatNumber,
                "startTime"    to startTime,
            )

        /**
         * sessionName and lengths are never set by buildRaceProto, so for its messages these
         * entries hold the fields' default values. Records are nested as maps.
         */
        fun EventMessageOrBuilder.toEventMap(): Map<String, Any?> =
            mapOf(
                "type"           to "event",
                "eventId"        to eventId,
                "eventName"      to eventName,
                "sessionName"    to sessionName,
                "numberOfHeats"  to numberOfHeats,
                "eventCourse"    to course,
                "eventStroke"    to stroke,
                "eventDistance"  to distance,
                "eventGender"    to gender,
                "eventRelayLegs" to relayLegs,
                "eventIsRelay"   to isRelay,
                "eventMinAge"    to minAge,
                "eventMaxAge"    to maxAge,
                "eventLengths"   to lengths,
                "records"        to recordsList.map { it.toRecordMap() },
            )

        /**
         * A heat that has not finished has an empty results list, because sendRaceSchedule only
         * adds results from a final snapshot.
         */
        fun HeatResultOrBuilder.toAuxDisplayMap(): Map<String, Any?> =
            mapOf(
                "type"     to "auxDisplay",
                "position" to position,
                "event"    to event.toEventMap(),
                "heat"     to heat.toHeatMap(),
                "results"  to resultList.map { it.toResultMap() },
            )

        /**
         * Wraps the positions chosen for one client, in the order sendRaceSchedule added them:
         * prior races first, then upcoming heats.
         */
        fun AuxDisplayOrBuilder.toAuxDisplaysMap(): Map<String, Any?> =
            mapOf(
                "type"         to "auxDisplays",
                "auxDisplays"  to auxDisplayList.map { it.toAuxDisplayMap() },
            )

        fun TeamResultOrBuilder.toTeamScoreEntryMap(): Map<String, Any?> =
            mapOf(
                "name"         to name,
                "score"        to score,
                "isHomeTeam"   to isHomeTeam,
            )

        /**
         * Keeps the order sendTeamScores produced, so the home team, when present, is the first
         * entry.
         */
        fun MatchSummaryOrBuilder.toTeamScoresMap(): Map<String, Any?> =
            mapOf(
                "teamScores"       to teamScoreList.map { it.toTeamScoreEntryMap() },
            )

    }
}
