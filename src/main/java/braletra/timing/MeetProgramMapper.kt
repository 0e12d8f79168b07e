/*
 * Maps a parsed JSON meet into the app's program model: a MeetSessionList for the schedule, and
 * the heats of the one session flagged as current. saveMeet is the entry point. It calls
 * toSessionList for the schedule and toEventSpec for each JSON event, then walks the current
 * session's races to fill Heat lane entries with swimmers or relay teams. Lookup maps keyed by
 * event number, team id and swimmer id join lanes to their entries. The program's heat collections
 * are swapped in on the main dispatcher, and the heat order from combineHeatsForOrder is returned.
 */
package braletra.timing

import app.res.LaneOffset
import app.res.MeetSession
import app.res.MeetSessionList
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Converts parsed JSON meet data into MeetProgram structures:
 *
 *   toSessionList — produce a MeetSessionList for the meet
 *   saveMeet      — populate a MeetProgram from JSON
 */
abstract class MeetProgramMapper {
    companion object {
        /** Builds a relay team, or the no-show relay when the name is blank. */
        private fun  buildRelayTeam(
            name: String?,
            swimmers: List<MeetProgramJson.Swimmer?>?
        ): MeetProgram.RelayTeam {
            // A blank or null name gives the shared no-show relay. Otherwise a null swimmer slot
            // becomes unknownSwimmer, while a swimmer with a blank name becomes noShowSwimmer
            // through toSwimmer.
            if (name.isNullOrBlank()) return MeetProgram.noShowRelay
            return MeetProgram.RelayTeam(
                name,
                swimmers?.map { it?.toSwimmer() ?: MeetProgram.unknownSwimmer } ?: emptyList()
            )
        }

        private fun MeetProgramJson.Swimmer?.toSwimmer():MeetProgram.Swimmer {
            // A null receiver or a blank swimmer name both yield noShowSwimmer. A missing age
            // becomes 0 and a missing gender becomes an empty string.
            val s = this ?: return MeetProgram. noShowSwimmer
            val name = s.swimmerName
            return if (name.isNullOrBlank()) {
                MeetProgram.noShowSwimmer
            } else {
                MeetProgram.Swimmer.of( (name), s.swimmerAge ?: 0, s.swimmerGender ?: "")
            }
        }

        /** Convert a JSON Event to an EventSpec. */
        fun toEventSpec(
            currentSession: MeetProgramJson.Session,
            event: MeetProgramJson.Event
        ): EventSpec {
            // The course comes from the given session's pool, so every event converted by saveMeet
            // shares the current session's course; it is "SCM" when the pool or its course is
            // absent.
            val poolLength = currentSession.sessionPool?.poolCourse ?: "SCM"
            val isRelay = event.eventIsRelay
            val distance = event.eventDistance
            // Several codes map to the same stroke, for example 1 and 6 both give Free, and any
            // code not listed here becomes Custom.
            val stroke =   when (event.eventStrokeCode) {
                1 -> Stroke.Free
                2 -> Stroke.Back
                3 -> Stroke.Breast
                4 -> Stroke.Fly
                5 -> Stroke.Medley
                6 -> Stroke.Free
                7 -> Stroke.Medley
                12 -> Stroke.Back
                13 -> Stroke.Breast
                14 -> Stroke.Fly
                21 -> Stroke.Diving
                22 -> Stroke.Diving
                23 -> Stroke.Diving
                else -> Stroke.Custom
            }
            // A max age of 0 is treated as open-ended: min 11 with max 0 becomes the range 11 to
            // 199.
            val espec = EventSpec(
                ageGroup = AgeGroup.of(
                    Gender.fromCode(event.eventGender),
                    event.eventMinAge,
                    if (event.eventMaxAge == 0) 199 else event.eventMaxAge
                ),
                details = EventDetails(
                    stroke,
                    distance,
                    isRelay,
                    poolLength,
                    "",
                    0
                ),
                shortName = event.eventDescription ?: "",
            )
            return espec
        }
        /** Convert a JSON Meet to a MeetSessionList. */
        fun toSessionList(json: MeetProgramJson.Meet): MeetSessionList {
            val startDate = (LocalDate.parse(json.meetStartDate))
            // endDate is a var because any session that starts after it pushes it later inside the
            // map below.
            var endDate = if (json.meetEndDate == null) {
                startDate
            } else {
                LocalDate.parse(json.meetEndDate)
            }
            // An exception from any one session discards every session and leaves an empty list.
            // endDate keeps whatever later dates the sessions parsed before the failure had
            // already set.
            val sessions = try {
                json.meetSessions.map { session ->
                    val name = if (!session.sessionName.isNullOrBlank()) session.sessionName else "Session ${session.sessionNumber}"
                    // Dropping the offset keeps the session's wall-clock time, so its day is
                    // counted in the session's own local date.
                    val start = OffsetDateTime.parse(session.sessionBeginAt).toLocalDateTime()
                    val startTime = start.toLocalTime()
                    val day = startDate.until(start.toLocalDate())
                    if ( start.toLocalDate() > endDate ) {
                        endDate = start.toLocalDate()
                    }
                    // The day number is 1-based: a session on the start date gives 0 days plus 1,
                    // so day 1, and one starting two days later gives day 3.
                    MeetSession(session.sessionNumber, name, day.days+1, startTime,
                        OffsetDateTime.parse(session.sessionEndAt).toLocalTime())
                }
            } catch (e: Exception) {
                emptyList()
            }
            // Both dates are formatted with the MEDIUM localized style of the default locale.
            return MeetSessionList(
                json.meetName,
                json.meetHostTeamName ?: "",
                startDate,
                startDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                endDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                sessions,
            )
        }

        /**
         * Populate [program] from a fully-parsed JSON meet object.
         * Creates one EventBase per JSON event keyed on cleanEventNumber, then
         * groups heats by (event, heat number). Returns the heat order, or ""
         * when no session is current.
         */
        suspend fun saveMeet(
            program: MeetProgram,
            meet: MeetProgramJson.Meet,
            settings: MeetSettings,
            abbreviate: (String) -> String,
        ): Any? {
            // The names are set before the current-session check, so with no current session the
            // program keeps the new names but no new schedule or heats.
            program.baseName = meet.meetName
            program.displayName = meet.meetName
            // associateBy keeps the last entry for a duplicate key, and the same holds for the
            // events, teams and swimmers maps below.
            val sessionsMap = meet.meetSessions.associateBy{it.sessionId }
            // Only the first session flagged current is used.
            val currentSession = sessionsMap.values.find { it.sessionIsCurrent }
                ?: return ""
            val eventsMap = meet.meetEvents.associateBy{it.cleanEventNumber}
            val teamsMap = meet.meetTeams.associateBy{it.teamId}
            val swimmersMap = meet.meetSwimmers.associateBy { it.swimmerId }
            program.schedule = MeetProgramMapper.toSessionList(meet)

            // --- One EventBase per JSON event ---
            val eventsByNumber:Map<String, MeetProgram.EventBase> = meet.meetEvents.associate { e ->
                e.cleanEventNumber to braletra.timing.EventBase(
                    e.cleanEventNumber,
                    spec = toEventSpec(currentSession, e),
                    standards = emptyList()
                )
            }

            // --- Team abbreviations keyed by team_id ---
            val teamsByAbbr:Map<String, String> = meet.meetTeams.associate { t ->
                val code = when {
                    !t.teamAbbreviation.isNullOrBlank() -> t.teamAbbreviation
                    !t.teamShortName.isNullOrBlank() -> abbreviate(t.teamShortName)
                    !t.teamFullName.isNullOrBlank() -> abbreviate(t.teamFullName)
                    else -> ""
                }
                t.teamId to code
            }

            // Match the lane config to the pool's first lane number
            if ( currentSession.sessionPool != null && program.laneConfig.lane != currentSession.sessionPool.poolFirstLaneNumber ) {
                program.laneConfig = LaneConfig(currentSession.sessionPool.poolFirstLaneNumber)
            }
            // The session id is used as the event name, falling back to the session number when
            // the id is blank.
            program.eventName = (currentSession.sessionId.ifBlank { currentSession.sessionNumber.toString() })
            program.sessionNumber = currentSession.sessionNumber
            // The meet's date (in the meet id and result names) is the session's day, in its zone.
            val begin = OffsetDateTime.parse(currentSession.sessionBeginAt)
            program.date = Date.from(begin.toInstant())
            program.timeZone = begin.offset
            program.sessionName = if (currentSession.sessionName.isNullOrBlank()) "Session ${currentSession.sessionNumber}" else currentSession.sessionName
            // --- Group races by (eventNumber, heatNumber) to build Heat entries ---
            var firstLane = 9999
            currentSession.sessionRaces.forEach { race ->
                firstLane = min(firstLane, race.raceLanes?.firstOrNull()?.laneNumber ?: 9999)
            }
            var maxLane = 0
            currentSession.sessionRaces.forEach { race ->
                maxLane = max(maxLane, race.raceLanes?.lastOrNull()?.laneNumber ?: 0)
            }
            val heatMap = HashMap<MeetProgram.HeatId, MeetProgram.Event.Heat>()
            // All the events whose heats will be in this Event
            val eventList = currentSession.sessionRaces.groupBy{it->it.cleanRaceEventNumber}.mapValues { (eventNumber, races) ->
                val baseEvents = mutableListOf<MeetProgram.EventBase>()
                races.forEach { race ->
                    val largestPossibleEvents = buildSet {
                        eventNumber?.let { add(it) }
                        addAll(race.raceLanes?.filter{it->it.cleanLaneEventNumber!=eventNumber}?.mapNotNull{ it.cleanLaneEventNumber } ?: emptyList())
                    }
                    val validEvents = largestPossibleEvents.mapNotNull { eventsByNumber[it] }
                    baseEvents += validEvents
                }
                braletra.timing.Event(baseEvents.toList()).also { it.program = program }
            }
            val heats = mutableListOf<MeetProgram.Event.Heat>()
            currentSession.sessionRaces.forEach { race ->
                val event = eventList[race.cleanRaceEventNumber]!!
                val id = MeetProgram.HeatId(event.summaryName, race.raceHeatNumber, MeetProgram.HeatType.fromTypeString(race.raceHeatType))
                // Races with the same event summary name and heat number share one Heat, so their
                // lanes merge into it; it joins the heat list once, when it is made.
                val heat = heatMap.getOrPut(id) {
                        braletra.timing.Heat(event, id, program.numLanes, program.laneConfig).also { heats.add(it) }
                    }
                race.raceLanes?.forEach { raceLane ->
                    val lane = raceLane.laneNumber
                    lane.let { laneNum ->
                        val offset = laneNum - firstLane
                        if (offset >= 0 && offset < heat.lanes.size) {
                            // A blank lane event number falls back to the race's event number.
                            val eventNumber = raceLane.cleanLaneEventNumber?.ifBlank{ null } ?: race.cleanRaceEventNumber
                            // The seed time is scaled by 10, so a seed of 6523 is stored as 65230,
                            // and a missing seed gives 0.
                            val seedTime = (raceLane.laneSeedTime?.toLong() ?: 0L) * 10L
                            val entryHeat = LaneOffset(raceLane.laneNumber, program.laneConfig)
                            val eventBase = eventsByNumber[eventNumber]
                            val theEvent = eventsMap[eventNumber]
                            // A lane whose event number has no JSON event or EventBase gets a
                            // no-show entry under the heat's primary event, and return@forEach
                            // moves on to the next lane.
                            if ( theEvent == null || eventBase == null ) {
                                heat.lanes[entryHeat.lane] = heat.LaneEntry(entryHeat, MeetProgram.noShowSwimmer,
                                    programEvent = event.primaryEvent)
                                return@forEach
                            }
                            if (theEvent.eventIsRelay) {
                                // The relay's team is found by the lane team id, or else by the
                                // first relay swimmer id used as a team key. An unmatched team
                                // gives an empty abbreviation.
                                val p = teamsMap[raceLane.laneTeamId] ?: teamsMap[raceLane.laneRelaySwimmerIds?.firstOrNull() ?: ""]
                                val team = if (p== null) "" else teamsByAbbr[p.teamId] ?: ""
                                // Relay swimmer ids missing from swimmersMap become null and end
                                // up as unknownSwimmer in buildRelayTeam.
                                val swimmers = raceLane.laneRelaySwimmerIds?.map { swimmersMap[it] }
                                val relayTeam = buildRelayTeam(raceLane.laneRelayTeamName,swimmers)
                                heat.lanes[entryHeat.lane] = heat.LaneEntry(
                                    entryHeat, relayTeam, team, seedTime,
                                    programEvent = eventBase
                                )
                            } else {
                                val swimmer = swimmersMap[raceLane.laneSwimmerId]
                                // An individual lane falls back to the swimmer's own team when the
                                // lane team id has no match. A swimmer id that is not found
                                // becomes noShowSwimmer.
                                val p = teamsMap[raceLane.laneTeamId] ?: teamsMap[swimmer?.swimmerTeamId]
                                val team = if (p== null) "" else teamsByAbbr[p.teamId] ?: ""
                                heat.lanes[entryHeat.lane] = heat.LaneEntry(
                                    entryHeat, swimmer.toSwimmer(), team, seedTime,
                                    programEvent = eventBase
                                )
                            }
                        }
                    }
                }
            }

            // now generate the order of heats
            var order: Any? = null
            // Only the replacement of heatsById and heats and the ordering call run on the main
            // dispatcher. All the parsing above runs in the caller's context.
            withContext(Dispatchers.Main) {
                program.heatsById.clear()
                program.heatsById.putAll(heatMap)
                // heatsById is refilled before combineHeatsForOrder is called, and the call is
                // given the freshly built local heat list.
                order = program.combineHeatsForOrder(heats, settings)
                program.heats.clear()
                program.heats.addAll(heats)
            }
            // The result is whatever combineHeatsForOrder returned, passed through unchanged.
            return order
        }

    }

}
