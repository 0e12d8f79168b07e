package braletra.timing

import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.zone.ZoneRulesException
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.res.LaneOffset
import logging.Log

// This file holds part of the TimingController class: the pair type that ties a program event
// to its maestro event, the routine that parses a meet into the program and the remote-config
// loader. These members are declared elsewhere in the class and are used here:
//   fun getTimeRefMappings(): MutableMap<String, TimeRefCustomization>
//   fun buildRaceInfo(event: MeetMaestroJson.Event): RaceInfo
//   fun buildRace(teamName: String?, names: List<String>?): MeetProgram.RelayTeam
//   fun toSwimmerInfo(swimmer: MeetMaestroJson.Swimmer?): MeetProgram.Swimmer
//   fun convertMeet(meet: MeetMaestroJson.Meet): Schedule
//   fun listenFor(key: String, listener: (Boolean) -> Unit)
//   fun onLegacyPackageLoaded(controller: TimingController, version: Long, success: Boolean)
//   fun onWebPackageLoaded(controller: TimingController, packageUrl: String, success: Boolean)
class TimingController {
    companion object {
        private var controllerRateLimiting = true
        private var controllerSendFailTolerance = true
        private var controllerUseBroadcastFallback = false

        private val allowedKeys = HashSet<String>()
    }

    class ProgramEventPair(val programEvent: MeetProgram.EventBase, val maestroEvent: MeetMaestroJson.Event)

    private suspend fun parseMeet(program: MeetProgram, meet: MeetMaestroJson.Meet, settings: MeetSettings): Any? {
        val teamIdMap = HashMap<String, String>(10)
        meet.meetSessions.forEach { session ->
            session.sessionRaces.forEach { race ->
                race.raceLanes.forEach { lane ->
                    if(lane.teamId != null && teamIdMap[lane.teamId] == null && lane.laneTeamAbbreviation != null) {
                        teamIdMap[lane.teamId!!] = lane.laneTeamAbbreviation!!
                    }
                }
            }
        }

        val eventMap = meet.meetEvents.map { event ->
            val standards = event.eventStandards.flatMap { standard ->
                standard.standards.map { cut ->
                    val timeRef = "${standard.name}-${cut.label}"
                    val customization = getTimeRefMappings()
                        .getOrPut("S.$timeRef") { TimeRefCustomization(timeRef, "S", "S", cut.label, "", cut.eligibleTeamIds.mapNotNull{ e -> teamIdMap[e]}.toList()) }
                    customization.usedInMeet = true
                    customization.eligibleTeams = cut.eligibleTeamIds.mapNotNull { e -> teamIdMap[e] }.toList()

                    // Cut times are stored multiplied by 10.
                    program.StandardSpecification(timeRef, cut.cut * 10L)
                }
            }
            val records = event.eventRecords.map { standard ->
                val recordSetName = standard.recordSetName.replace("Records", "Record")
                val customization = getTimeRefMappings()
                    .getOrPut("R.$recordSetName") { TimeRefCustomization(recordSetName, "R", standard.recordSetCode, recordSetName, "", standard.eligibleTeamIds.mapNotNull{ e -> teamIdMap[e]}.toList()) }
                customization.usedInMeet = true
                customization.eligibleTeams = standard.eligibleTeamIds.mapNotNull{ e -> teamIdMap[e]}.toList()
                braletra.timing.EventSpecification(recordSetName, standard.recordTimeInt * 10)
            }
            // Records come before the standards in the event's time references.
            event.eventNumber to ProgramEventPair(
                braletra.timing.EventBase(
                    event.eventNumber,
                    buildRaceInfo(event),
                    records + standards
                ), event)
        }.toMap()
        val heats = HashMap<MeetProgram.HeatId, MeetProgram.Event.Heat>()
        val heatsList = ArrayList<MeetProgram.Event.Heat>()
        var events = HashSet<MeetProgram.EventBase>(10)
        program.baseName = meet.meetName
        program.licenseName = meet.meetHostTeamName

        val c = Calendar.getInstance()
        c.time = SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).parse(meet.meetStartDate) ?: Date()
        c.add(Calendar.HOUR, 12)
        program.date = c.time

        val parsedDate = LocalDate.parse(meet.meetStartDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        /**
         * This second assignment replaces the Calendar result above, so program.date is midnight
         * of the start date in the system zone plus 9 hours; unlike the SimpleDateFormat path, a
         * malformed date throws DateTimeParseException here and is not caught.
         */
        program.date = Date.from(parsedDate.atStartOfDay(ZoneId.systemDefault()).plusHours(9).toInstant())// Move date by +9 hours.
        Log.logger.log("Parsing date: [${meet.meetStartDate}] -> [${program.date}]")

        try {
            program.timestamp = LocalDateTime.parse(meet.meetProgramDate)
        } catch(e: DateTimeParseException) {
            program.timestamp = LocalDateTime.now()
            Log.logger.logException(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        program.meetStartDate = meet.meetStartDate

        program.schedule = convertMeet(meet)

        // CHOOSE THE RIGHT SESSION
        val session = meet.meetSessions.firstOrNull { it.isCurrent }
        /**
         * With a current session only that session is parsed; otherwise every session contributes
         * heats.
         */
        var sessions = if(session != null) {
            listOf(session)
        } else {
            meet.meetSessions
        }
        /**
         * A session label is shown only when a current session exists and the meet has more than
         * one session.
         */
        if(session != null && meet.meetSessions.size > 1) {
            program.sessionName = "Session ${session.sessionNumber}"
        } else {
            program.sessionName = ""
        }
        program.eventName = session?.sessionId ?: ""
        session?.pool?.let {
            // The lane config is replaced only when the pool's first lane number differs, keeping
            // the existing config otherwise.
            if(program.laneConfig.lane != it.firstLaneNumber) {
                program.laneConfig = LaneConfig(it.firstLaneNumber)
            }
        }

        session?.let {
            try {
                // When a current session exists, its begin instant overrides the start-date value;
                // a parse failure falls back to reading the string as an offset-free local
                // date-time in the system zone, and if that also fails the earlier date stays.
                program.date = Date.from(Instant.parse(it.sessionBeginAt))
                // The time zone is only set when sessionBeginAt parsed, since the assignment
                // follows the date inside the same try; an unknown zone id raises
                // ZoneRulesException after program.date was already updated.
                program.timeZone = if(it.sessionTimeZone != null) ZoneId.of(it.sessionTimeZone!!) else ZoneId.systemDefault()
            } catch (e: DateTimeParseException) {
                Log.logger.logException(e)
                try {
                    // Fall back to a local date-time without an offset.
                    program.date = Date.from(LocalDateTime.parse(it.sessionBeginAt).atZone(ZoneId.systemDefault()).toInstant())
                } catch(e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } catch (e: ZoneRulesException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {

            }

            // The session name is used only when the meet has no name of its own.
            if(program.baseName.isBlank() && !it.sessionName.isNullOrBlank()) {
                program.baseName = it.sessionName!!
            }
        }


        sessions.forEach { session ->
            // For each session
            var lastEventHeat = program.defaultEvents
            session.sessionRaces.forEachIndexed { index, race ->
                if(race.raceHeatNumber == 0) {
                    events.clear()
                } else if(race.raceHeatNumber == 1) {
                    // Start of an event: collect the program events swum in this heat.
                    events.clear()
                    race.raceLanes.forEach { lane ->
                        eventMap[lane.eventNumber]?.let {
                            events.add(it.programEvent)
                        }
                    }

                    // Also collect the events swum in the following heats of this event.
                    var otherIndex = index + 1
                    // Scans forward over heats 2..raceTotalHeats that directly follow heat 1, so
                    // events entered only in later heats still join this event group; the scan
                    // stops at the first race outside that range.
                    while(otherIndex >= 0 && otherIndex < session.sessionRaces.count() && session.sessionRaces[otherIndex].raceHeatNumber > 1 && session.sessionRaces[otherIndex].raceHeatNumber <= race.raceTotalHeats) {
                        session.sessionRaces[otherIndex].raceLanes.forEach { lane ->
                            eventMap[lane.eventNumber]?.let {
                                events.add(it.programEvent)
                            }
                        }
                        otherIndex++
                    }

                    // Without an event of the race's number, add the events whose number matches
                    // once its trailing non-digit characters are dropped.
                    race.raceEventNumber?.let { raceEventNumber ->
                        if (events.none { it.eventNumber == raceEventNumber }) {
                            // Matches event numbers such as "12A" or "12B" against a race event
                            // number "12" by stripping trailing non-digits, so split or lettered
                            // events are grouped under the race.
                            events.addAll(eventMap.values
                                .filter { it.programEvent.eventNumber.dropLastWhile { ch -> !ch.isDigit() } == raceEventNumber }
                                .map { it.programEvent })
                        }
                    }
                    lastEventHeat = braletra.timing.Event(events.toList())
                }
                // Races seen before any heat 1, or after a heat 0 cleared the set, are skipped,
                // because there is no event group to attach their heat to.
                if(events.size > 0) {
                    // Get the HEAT ID
                    val heatId = MeetProgram.HeatId(lastEventHeat.summaryName, race.raceHeatNumber, MeetProgram.HeatType.fromTypeString(race.raceHeatType))
                    // Heats are keyed by the event group's summary name, heat number and type, so
                    // a race repeating the same key reuses the existing heat and overwrites its
                    // lanes.
                    var heat = heats[heatId]
                    if (heat == null) {
                        heat = braletra.timing.Heat(heatId.number, heatId.type, race.raceNumber)
                        heats[heatId] = heat
                    }

                    race.raceLanes.forEach { lane ->
                        if (lane.laneNumber - 1 >= 0 && lane.laneNumber - 1 < heat.lanes.count()) {
                            val swimEvent = eventMap[lane.eventNumber]
                            // Seed times are scaled by 10, as are cuts and record times above; a
                            // missing seed time becomes 0.
                            val seedTime = (lane.laneSeedTime ?: 0L) * 10
                            val teamAbbreviation = lane.laneTeamAbbreviation ?: ""
                            val offset = LaneOffset(lane.laneNumber, program.laneConfig)
                            val lanePlace =
                                if (swimEvent != null) {
                                    heat.LaneEntry(
                                        offset,
                                        if (swimEvent.maestroEvent.eventIsRelay) {
                                            buildRace(lane.laneRelayTeamName, lane.laneRelayNames)
                                        } else {
                                            toSwimmerInfo(lane.laneSwimmer)
                                        },
                                        teamAbbreviation,
                                        seedTime,
                                        swimEvent.programEvent
                                    )
                                } else {
                                    // A lane whose event number is not in the meet's events is
                                    // filled as a no-show under the group's base event, keeping
                                    // the lane occupied.
                                    heat.LaneEntry(offset, MeetProgram.noShowSwimmer, programEvent = lastEventHeat.baseEvent)
                                }
                        heat.lanes[offset.offset] = lanePlace
                        }
                    }
                // heatsList gets one entry per race with events, so a reused heat can appear more
                // than once.
                heatsList.add(heat)
                }
            }
        }

        var result: Any? = null
        /**
         * settings.applyTo runs on the main dispatcher; the result is captured and returned from
         * the suspending caller.
         */
        withContext(Dispatchers.Main) {
            result = settings.applyTo(program, heats, heatsList)
        }
        return result
    }

    // Both are assigned when the controller is constructed.
    private val prefs: SharedPreferences
    private val remoteConfig: FirebaseRemoteConfig

    private var lastRaceTime: Long = 0
    private var lastSyncTime: Long = 0
    private var connected: Boolean = false
    private var heatNumber: Long = 0
    private var endTime: Long = 0
    private var heatNumber2: Long = 0
    private var intervalMillis: Long = 0
    private var deadline: Long = 0
    private var lastTimestamp: Long = 0
    private var autoSave = false
    private var debugMode = false

    fun loadRemoteConfig() {
        Log.logger.log("loading remove config")
        lastRaceTime = remoteConfig.getLong("latest_mm_link_version")
        lastSyncTime = remoteConfig.getLong("button_monitoring_interval")
        connected = remoteConfig.getBoolean("warn_mixing_buttons")
        heatNumber = remoteConfig.getLong("targeted_firmware_threshold")
        endTime = remoteConfig.getLong("hub_temperature_warning")
        heatNumber2 = remoteConfig.getLong("hub_battery_warning")
        intervalMillis = remoteConfig.getLong("remote_presence_version")
        deadline = remoteConfig.getLong("live_backward_compatibility")
        lastTimestamp = remoteConfig.getLong("save_meet_program")

        controllerRateLimiting = remoteConfig.getBoolean("controller_rate_limiting")
        controllerSendFailTolerance = remoteConfig.getBoolean("controller_send_fail_tolerance")
        controllerUseBroadcastFallback = remoteConfig.getBoolean("controller_use_broadcast_fallback")

        val updateAction = remoteConfig.getString("scoreboard_web_package")
        val prefAction = prefs.getString("scoreboard_web_package", "") ?: ""
        // The flag makes the listener register at most once per controller, even if the remote
        // value changes again.
        if(prefAction != updateAction && !autoSave) {
            autoSave = true
            listenFor(updateAction) { onWebPackageLoaded(this, updateAction, it) }
        }

        // scoreboard_legacy_version
        val updateDebug = remoteConfig.getLong("scoreboard_legacy_version")
        val prefDebug = prefs.getLong("scoreboard_legacy_version", 0)
        // Same once-only guard for the legacy package; a stored version of 0 counts as none
        // loaded.
        if(prefDebug != updateDebug && !debugMode) {
            debugMode = true
            listenFor("https://downloads.example/SerialScoreboard-${updateDebug}.zip") {
                onLegacyPackageLoaded(this, updateDebug, it)
            }
        }
    }



}
