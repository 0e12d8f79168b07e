package braletra.timing

import app.res.LaneOffset
import app.res.MeetPatterns
import app.res.SwimPatterns
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.roundToLong

/**
 * Reads a meet manager's MeetProg.htm: the program as text lines in the page's HTML, English
 * headings by MeetPatterns, Spanish ("Autorizado a") by SwimPatterns. Each page starts with the
 * licence line, the meet manager line, the meet name with its dates and "Meet Program - <session>".
 * Then per event its "Event <n> <title>" line, record and time-standard lines, the column header,
 * and per heat its "Heat <n> of <m> <round>" line with a line per lane (the lane number alone for
 * an empty one); a relay team's swimmers follow its line in pairs, and the lines after "Alternates"
 * are no lane's. Diving events have no lanes to time and are left out.
 */
internal fun MeetProgram.MeetFileParser.read(program: MeetProgram, stream: InputStream, abbreviate: (String) -> String,
                                            progress: (Int, Int, String) -> Unit) {
    // The whole page is read first, so progress can be reported as the line index out of the line
    // count.
    val lines = stream.bufferedReader().readLines().map { htmlText(it) }
    // The first licence line anywhere sets the language for the whole file. Without one, English
    // patterns are used and no licence name is set.
    val licence = lines.firstNotNullOfOrNull { MeetPatterns.INSTANCE.licenseLinePattern.matcher(it).takeIf { m -> m.matches() } }
    val spanish = licence?.group(1)?.startsWith("Autorizado") == true
    val patterns: ParserPatterns = if (spanish) SwimPatterns.INSTANCE else MeetPatterns.INSTANCE
    licence?.let { program.licenseName = it.group(2).trim() }
    val events = ArrayList<MeetProgram.Event>()
    val standards = ArrayList<MeetProgram.Standard>()
    var title: Pair<String, String>? = null // number and title of the event being read
    var relay = false
    var event: MeetProgram.Event? = null
    var heat: MeetProgram.Event.Heat? = null
    var relaySwimmers: MutableList<MeetProgram.Swimmer>? = null
    // After a licence line, up to two optional lines are skipped. Then one line is tried as the
    // meet name and dates.
    var header = 0 // page header lines still to come after a licence line
    for ((index, line) in lines.withIndex()) {
        if (line.isBlank()) continue
        fun match(pattern: Pattern, text: String = line): Matcher? = pattern.matcher(text).takeIf { it.matches() }
        // The licence line repeats on each page, so every page header is skipped this way.
        if (match(patterns.licenseLinePattern) != null) {
            header = 2
            continue
        }
        if (header > 0) {
            header--
            if (match(patterns.optionalLinePattern) != null) continue
            header = 0
            val meet = match(patterns.sessionDatePattern)
            if (meet != null) {
                program.baseName = meet.group(1).trim()
                // A date that is missing or doesn't parse leaves program.date unchanged. A parsed
                // one is midnight in the program's time zone.
                meet.group(2)?.let { ParserPatterns.Companion.parseDate(it, spanish) }
                    ?.let { program.date = Date.from(it.atStartOfDay(program.timeZone).toInstant()) }
                continue
            }
        }
        val page = match(patterns.pageHeaderPattern)
        // Event and heat lines may be indented, so they are matched without the leading space.
        val eventLine = match(patterns.eventHeaderPattern, line.trimStart())
        val heatLine = match(patterns.heatPattern, line.trimStart())
        when {
            page != null -> page.group(2)?.trim()?.let { session ->
                program.sessionName = session
                Regex("\\d+").find(session)?.let { program.sessionNumber = it.value.toInt() }
            }
            eventLine != null -> {
                val text = eventLine.group(2).trim()
                progress(index, lines.size, text)
                // a diving event's heats are skipped with it
                title = if (patterns.nameRegex.containsMatchIn(text.uppercase())) null else eventLine.group(1) to text
                // A relay event reads its lane lines with the relay and swimmer-pair patterns
                // instead of the entry pattern.
                relay = patterns.timeRegex.containsMatchIn(text.uppercase())
                // Standards are only collected between an event line and its first heat line.
                standards.clear()
                event = null
                heat = null
            }
            heatLine != null -> title?.let { (number, text) ->
                val current = event ?: events.firstOrNull { it.suffix == number } ?: MeetProgram.Event(listOf(MeetProgram.EventBase(number,
                    EventSpec(ageGroup(text), StrokeAndDistanceImpl.parseEvent(text, program.defaultHeat.eventInfo.course, patterns.delimiter), text),
                    standards.toList()))).also { it.program = program; events.add(it) }
                event = current
                // The round is in group 6 or 11, depending on which alternative matched. No round
                // means a final.
                val id = MeetProgram.HeatId(current.summaryName, heatLine.group(2).toInt(), heatType(heatLine.group(6) ?: heatLine.group(11) ?: ""))
                // A heat id already recorded is filled again rather than added twice.
                heat = getRecordsMap()[id] ?: MeetProgram.Event.Heat(current, id, program.numLanes, program.laneConfig).also { addHeat(it) }
                relaySwimmers = null
            }
            // The footer is searched anywhere in the line. It ends the heat, so nothing up to the
            // next heat line is taken as a lane.
            patterns.footerPattern.matcher(line).find() -> heat = null
            event == null && title != null -> {
                match(patterns.recordPattern)?.let { standards.add(MeetProgram.RecordStandard(it.group(4).trim(), seedTime(it.group(5)))) }
                    ?: match(patterns.seedTimePattern)?.let { standards.add(MeetProgram.Standard(it.group(5).trim(), seedTime(it.group(1)))) }
            }
            else -> heat?.let { h ->
                fun place(lane: String, athlete: MeetProgram.Athlete, team: String, seed: String?) {
                    // Lane numbers outside the heat's lanes are dropped rather than failing.
                    val offset = LaneOffset(lane.toInt(), program.laneConfig)
                    if (offset.lane in h.lanes.indices) {
                        h.lanes[offset.lane] = h.LaneEntry(offset, athlete, team, seedTime(seed), h.event.primaryEvent)
                    }
                }
                val pair = if (relay) match(patterns.lanePattern) else null
                val team = if (relay) match(patterns.relayPattern) else null
                val entry = if (relay) null else match(patterns.entryLinePattern)
                if (pair != null) {
                    // Pair lines before any team line of the heat are dropped, since relaySwimmers
                    // is null then.
                    relaySwimmers?.addAll(listOf(swimmer(pair.group(2), pair.group(3)), swimmer(pair.group(5), pair.group(6))))
                } else if (team != null) {
                    val name = team.group(2).trim()
                    // The pair lines that follow fill this list, which the team already holds.
                    val swimmers = ArrayList<MeetProgram.Swimmer>().also { relaySwimmers = it }
                    place(team.group(1), MeetProgram.RelayTeam(listOfNotNull(name, team.group(5)).joinToString(" "), swimmers),
                        abbreviate(name), team.group(6))
                } else if (entry?.group(2) != null) {
                    place(entry.group(1), swimmer(entry.group(2), entry.group(3)),
                        entry.group(4)?.trim()?.let(abbreviate) ?: "", entry.group(5))
                }
            }
        }
    }
    // With no heat read, program.events is left as it was. The licence, names and date may already
    // be set.
    if (getRecordsMap().isEmpty()) throw IOException("no heats in the meet program")
    program.events.clear()
    program.events.addAll(events)
}

/**
 * "&amp;" is decoded last, so "&amp;lt;" becomes "&lt;", not "<".
 */
private fun htmlText(line: String) = line.replace(Regex("<[^>]*>"), "").replace("&nbsp;", " ").replace("&lt;", "<")
    .replace("&gt;", ">").replace("&#39;", "'").replace("&quot;", "\"").replace("&amp;", "&")

// "1:05.34" (or with a decimal comma) in ms; "NT" or none is 0
private fun seedTime(text: String?): Long {
    // "1:05,34" splits into "1" and "05.34": 60 + 5.34 = 65.34 s, so 65340 ms. "NT" isn't a
    // number, so it gives 0.
    val parts = text?.replace(',', '.')?.split(':') ?: return 0L
    val seconds = parts.last().toDoubleOrNull() ?: return 0L
    // Each earlier part is worth 60 of the next, so "1:02:03" is 3723 s.
    return ((parts.dropLast(1).fold(0.0) { total, part -> (total + (part.toDoubleOrNull() ?: 0.0)) * 60 } + seconds) * 1000).roundToLong()
}

// "Lee, Ann" with "W12": a woman of 12
private fun swimmer(name: String, age: String?) = MeetProgram.Swimmer.of(name.trim(), age?.filter { it.isDigit() }?.toIntOrNull() ?: 0,
    when (age?.firstOrNull()) {
        'W', 'G', 'F' -> "F"
        'M', 'B' -> "M"
        'X' -> "X"
        else -> ""
    })

// gender and ages of an event title such as "Girls 11-12 50 Yard Freestyle" or "Boys 10 & Under ..."
private fun ageGroup(title: String): AgeGroup {
    // Titles are read with the English patterns, also in a Spanish file.
    val patterns = EventSpec.patterns.forLanguage("en")
    val gender = when {
        patterns.girl.matches(title) || patterns.women.matches(title) -> Gender.Female
        patterns.boy.matches(title) || patterns.men.matches(title) -> Gender.Male
        else -> Gender.Mixed
    }
    val ages = patterns.agePattern.matcher(title)
    // A title with no ages is open to all ages, 0 to 199.
    if (!ages.find()) return AgeGroup.of(gender, 0, 199)
    val low = ages.group(1).toInt()
    return when {
        // "10 & Under" gives 0–10; "13 & Over" gives 13–199.
        ages.group(2).equals("Under", true) -> AgeGroup.of(gender, 0, low)
        ages.group(2).equals("Over", true) -> AgeGroup.of(gender, low, 199)
        else -> AgeGroup.of(gender, low, ages.group(2).toInt())
    }
}

private fun heatType(round: String) = when {
    // "prelim" is tested before "semi". "swim" catches swim-offs. Anything else, even no round, is
    // a final.
    round.contains("prelim", true) -> MeetProgram.HeatType.PRELIM
    round.contains("semi", true) -> MeetProgram.HeatType.SEMI
    round.contains("swim", true) -> MeetProgram.HeatType.SWIMOFF
    else -> MeetProgram.HeatType.FINAL
}
