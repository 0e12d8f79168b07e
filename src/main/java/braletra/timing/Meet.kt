/*
 * Keeps the races of a swim meet and turns raw timing events into lane results. Every button and
 * pad event goes into one EventTimeline, raceSet, and each Race reads its own segment of it.
 * handleEvent sends an event to the current race, whose buildSnapshot replays the segment through
 * assignEvent into LaneCalc rows, places them and wraps them in LaneSnapshots published through
 * the LiveData given to observe. Races sit in a list indexed by race number, with an empty race at
 * index 0. Finished races become RaceSnapshots, written to a tagged binary stream that readRaces
 * reads back, and exported per heat.
 */
package braletra.timing

import androidx.databinding.Observable
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.Comparator
import androidx.lifecycle.LiveData
import braletra.timing.Meet.TimeFormat.LaneStatus
import braletra.timing.MeetProgram.HeatId
import timber.log.Timber
import timing.EventTimeline
import timing.TimingEvent

class Meet(val program: RaceData, val appSettings: NonNullMutableLiveData<MeetSettings>) {
    /**
     * Orders lane rows by PlaceKey: fewer lengths left first, then the earlier time.
     */
    internal class ValueComparator : Comparator<LaneCalc> {
        override fun compare(arg0: LaneCalc, arg1: LaneCalc) = compareValues(arg0.key, arg1.key)
    }

    val laneCount: Int = program.laneCount
    /**
     * Beacons 0 to 2 of a lane are the three buttons and beacons from buttonCount up are pads, so
     * each lane of the timeline has buttonCount + splitCount = 5 beacons.
     */
    val buttonCount: Int = 3
    private val splitCount: Int = 2
    /**
     * An event up to 3000 ms after the current race's start may still be charged to the previous
     * race in handleEvent.
     */
    private val startWindow: Long = 3000L

    // consecutive (back-to-back) races at the meet
    private val races = ArrayList<Race?>(500)

    // set of lap(split) and finish times before they are assigned to lanes
    var raceSet: EventTimeline = EventTimeline(laneCount, 3 + 2, 10000)
        /**
         * Replaced only in reset(); a Race takes raceSet.rootBucket when constructed and moves to
         * another segment when it starts.
         */
        private set
    private var raceLiveData: MutableLiveData<Race>? = null
    private var laneLiveData: Array<MutableLiveData<LaneSnapshot>>? = null
    private var finalized = false
    private var writeResultCallback: ((String, Long) -> Unit)? = null
    /**
     * Race 0 as a sentinel: raceAt returns it for missing or null slots, and reset() stores it at
     * index 0 so that race numbers equal list indexes.
     */
    private val emptyRace: Race = Race(0)

    private val settings: MeetSettings
        get() = appSettings.value

    val programData: RaceData
        get() = program

    fun hasRaceSet(): Boolean {
        return raceSet.events.size > 0
    }

    // finalized snapshots of the executed races
    val snapshots: List<RaceSnapshot>
        get() {
            // Walks the races in number order; null slots and races never finalized add nothing.
            val out = ArrayList<RaceSnapshot>()
            for (race in races) {
                val snapshot = race?.finalSnapshot
                if (snapshot != null) out.add(snapshot)
            }
            return out
        }

    // earlier races, newest first, without the current one
    fun getRaces(maxCount: Int): List<Race> {
        // Starts one below the last index, so the newest race is left out. Every visited slot uses
        // up one of maxCount, even the empty race, so fewer may come back. Example: races [empty,
        // R1, R2, R3] with maxCount 3 visit R2, R1 and slot 0, returning [R2, R1].
        val output = ArrayList<Race>(maxCount)
        var avail = maxCount
        var i = races.lastIndex - 1
        while (avail > 0 && i >= 0 && i < races.size) {
            val race = raceAt(i)
            avail -= 1
            if (race !== emptyRace) output.add(race)
            i -= 1
        }
        return output
    }

    /**
     * Out-of-range indexes and null gaps both give emptyRace, so callers never get null.
     */
    private fun raceAt(index: Int): Race {
        if (index >= 0 && index < races.size) {
            val race = races[index]
            if (race != null) return race
        }
        return emptyRace
    }

    /**
     * While finalized is set, the race at index 0 is current; otherwise the one at the highest
     * index.
     */
    val currentRace: Race
        get() = if (finalized) raceAt(0) else raceAt(races.lastIndex)

    fun addRace(race: Race): Race {
        // A race goes into the slot of its number: an existing slot is replaced, and missing slots
        // before it are filled with null. Example: with slots 0 and 1 taken, adding Race(4)
        // appends nulls at 2 and 3, then the race at 4.
        if (races.size > race.raceNumber) {
            races[race.raceNumber] = race
        } else {
            while (races.size < race.raceNumber) races.add(null)
            races.add(race)
        }
        return race
    }

    // return current race; if it is finished, create new one as next race
    fun currentOrNewRace(): Race {
        var race: Race
        // In the finalized state race 0 is cleared and reused instead of adding races.
        if (finalized) {
            race = raceAt(0)
            race.clearRace()
        } else {
            race = raceAt(races.lastIndex)
            // A started or finalized last race is followed by Race(lastIndex + 1) only if it is
            // finalized or all its lanes are finished; otherwise the warning is logged and the
            // unfinished race is returned. A race that hasn't started is returned as it is.
            if (race.isStarted || race.isFinalized) {
                if (!race.buildSnapshot().isFinished && !race.isFinalized) {
                    Timber.w("attempt to start new race when current one isn't finished")
                } else {
                    Timber.d("Allocating new Race number = " + (race.raceNumber + 1) + "size = " + (races.lastIndex + 1))
                    race = Race(races.lastIndex + 1)
                    addRace(race)
                }
            }
        }
        return race
    }

    // initialize for new meet
    fun reset() {
        // Clears this meet's races and the shared raceMap, puts emptyRace at index 0 and Race 1,
        // on the program's first heat, at index 1, publishes Race 1 and starts a new timeline.
        races.clear()
        raceMap.clear()
        addRace(emptyRace)
        // create race one so that current always exists
        val race = addRace(Race(1))
        race.setMeetRaceIndex(1)
        raceLiveData?.value = race
        raceSet = EventTimeline(laneCount, buttonCount + splitCount, 10000)
    }

    fun setRaceEventFromTimer(raceNumber: Int, event: String, heatNumber: Int, heatIndex: Int) {
        // heatIndex picks the round in HeatType order: 0 PRELIM, 1 SEMI, 2 FINAL, 3 SWIMOFF; any
        // other value means FINAL.
        val raceId = HeatId(event, heatNumber, MeetProgram.HeatType.entries.getOrElse(heatIndex) { MeetProgram.HeatType.FINAL })
        var race = currentRace
        // When the timer names another race the meet moves on with currentOrNewRace, which may
        // keep the same unfinished race; a number that still differs is only logged.
        if (raceNumber != race.raceNumber) {
            Timber.d("setting event number from timer = E$event H$heatNumber R$raceNumber")
            race = currentOrNewRace()
            refresh()
            if (race.raceNumber != raceNumber) {
                Timber.w("race number mismatch from timer:" + race.raceNumber + "  vs. " + raceNumber)
            }
        }
        // getHeatById gives 0 for a heat the program lacks, getHeat(0) is then the default heat,
        // and setMeetRaceIndex ignores that, so the race keeps its heat.
        race.setMeetRaceIndex(program.getHeatById(raceId))
    }

    fun readRaces(inputStream: DataInputStream) {
        // Reads tagged records until EOF or an unknown tag: tag 1 is one timeline event and tag 2
        // a whole race. A race's events must already be in raceSet when its record comes, which
        // Race.write ensures by writing pending events first. Any other exception is logged and
        // ends reading, keeping whatever was read.
        try {
            while (true) {
                val objectType = inputStream.readInt()
                if (objectType == validMeetTag) {
                    // unassigned timing event of the race set
                    raceSet.insert(TimingEvent(inputStream), false)
                } else if (objectType == validRaceTag) {
                    val race = Race(inputStream)
                    // Each race read also becomes the last race of its heat in raceMap.
                    saveRace(race.meetRace, race)
                    addRace(race)
                } else {
                    return
                }
            }
        } catch (e: EOFException) {
            Timber.d("End of file reached")
        } catch (e: Exception) {
            Timber.d("Exception in readRaces: " + e.message)
        }
    }

    // initialize observers in Meet (where race list is kept)
    fun observe(
        liveData: MutableLiveData<Race>, laneData: Array<MutableLiveData<LaneSnapshot>>,
        writeResult: (String, Long) -> Unit) {
        // The current race's lane snapshots are pushed to laneData by lane index before the
        // LiveData are stored, so laneData needs at least laneCount entries; calls to reset() made
        // before this point publish nothing.
        val tempSnapshot = currentRace.buildSnapshot()
        currentRace.snapshot = tempSnapshot
        var i = 0
        for (snapshot in tempSnapshot.laneSnapshots) {
            laneData[i].value = snapshot
            i += 1
        }
        laneLiveData = laneData
        // The last race in the list is published, which is the current race unless finalized is
        // set.
        liveData.value = raceAt(races.lastIndex)
        raceLiveData = liveData
        writeResultCallback = writeResult
    }

    // extra button events of a lane that were not taken as button times
    private fun isLaneCandidate(lane: Int, meetRace: Race, previousButtons: LongArray, event: TimingEvent): Boolean {
        // A button event of this lane counts as extra when includes() reports it, or when it came
        // later, relative to the start, than the button time the lane used. Example: button A used
        // at 30,120 ms; another A press at 30,450 ms qualifies, but the used press does not. The
        // parameter meetRace is a Race.
        return (event.lane == lane
                && event.beacon < buttonCount
                && (meetRace.raceSetTimes.includes(event)
                || event.beacon >= previousButtons.size || event.timestamp - meetRace.startTime > previousButtons[event.beacon]))
    }

    private fun isPadCandidate(twoPads: Boolean, e: TimingEvent): Boolean {
        // Beacon-3 touches, plus touches and finish arms always count; beacon-4 touches count only
        // when both pads are used.
        return e.isPadEvent() && (!e.isPadEventOnly() || twoPads)
    }

    /**
     * @param event timer event
     * @param l     listener for a previous race changed by the event
     * @return race-level result of the event
     */
    fun handleEvent(event: TimingEvent, l: ((Race) -> Unit)? = null): RaceUpdate {
        // The current race handles the event first. A lane event may also belong to the previous
        // race while the current one (number 2 or more) hasn't started or is within startWindow of
        // its start. In that case a before-start button press finalizes the previous race again if
        // its times changed and reports it to l; any other result invalidates the event in the
        // previous race's segment and logs it.
        val race = currentRace
        val r = race.handleTimerEvent(event)
        if (!event.isGlobal) {
            if (race.raceNumber > 1 && (!race.isStarted || event.timestamp - race.startTime < startWindow)) {
                val lastRace = raceAt(race.raceNumber - 1)
                if (r == RaceUpdate.ButtonPressedBeforeStart) {
                    val snapshot = lastRace.finalSnapshot
                    // isSameAs compares only the times and places of each lane.
                    if (snapshot != null && !snapshot.isSameAs(lastRace.buildSnapshot())) {
                        // previous race changed by this event
                        lastRace.finalizeRace(true)
                        l?.invoke(lastRace)
                    }
                } else {
                    lastRace.raceSetTimes.invalidateEvent(event, true)
                    // Lane and button are printed as number and letter: lane index 0 with beacon 1
                    // reads 1B.
                    writeResultCallback?.invoke("ignoring event " + (event.lane + 1) + (event.beacon + 65).toChar() + ", time="
                            + timeFormat.format(Date(event.timestamp)) + " (" + formatTime(event.timestamp - currentRace.startTime)
                            + ") - pressed before start", event.timestamp)
                }
            }
        } else {
            // background event - just update UI
            raceLiveData?.value = currentRace
        }
        return r
    }

    // maps each pad time of a lane to the index of its pad event
    private fun matchPadEvents(padTimes: LongArray?, events: List<TimingEvent>?, raceSetTimes: EventTimeline.EventSegment): IntArray {
        // Returns, for each pad slot, the index in events of the touch that filled it, -1 for
        // none, or -2 for a slot whose touch was moved to the next slot. The first pass matches a
        // slot to the first event whose time since start equals the slot time exactly, skipping
        // finish arms and plus touches. Example: start 1,000,000, slots [28,510, 60,020] and
        // events at 1,028,510 and 1,060,020 give [0, 1].
        if (padTimes == null || events == null) return IntArray(0)
        val length = padTimes.size
        val matched = IntArray(length) { -1 }
        val indexed = events.withIndex()
        val start = raceSetTimes.startTime
        for (i in 0 until length) {
            val match = indexed.firstOrNull {
                it.value.timestamp - start == padTimes[i] && !it.value.isFinishArm && !it.value.isPlusTouch
            }
            if (match != null) matched[i] = match.index
        }
        // Second pass, for unmatched slots only: events from the last matched index up to the next
        // matched index are tried one at a time.
        var lastMatched = 0
        for (i in 0 until length) {
            val time = padTimes[i]
            val index = matched[i]
            if (index < 0) {
                val iterator = indexed.iterator()
                while (iterator.hasNext()) {
                    var nextMatched: Int? = null
                    for (k in 0 until length) {
                        if (matched[k] > lastMatched) {
                            nextMatched = matched[k]
                            break
                        }
                    }
                    val limit = nextMatched ?: indexed.last().index
                    val candidate = skipTo(iterator, lastMatched)
                    val reset = raceSetTimes.includes(candidate.value)
                    val offset = candidate.value.timestamp - raceSetTimes.startTime
                    if (candidate.index < limit) {
                        // Events that includes() reports or that came before this slot's time are
                        // passed over, and a slot holding a positive time takes nothing here.
                        if (reset || time > offset) continue
                        // Only a missed slot (-1) is resolved; an empty slot (0) ends the search.
                        if (time != 0L) {
                            if (time >= 0L) continue
                            // A plus touch explains the missed slot, which stays -1. A finish arm
                            // sets this slot and later ones, up to the one before last, to -1. Any
                            // other touch whose time equals the next slot's time is moved to that
                            // slot, and this slot gets -2.
                            if (candidate.value.isPlusTouch && i < padTimes.lastIndex) {
                                matched[i] = -1
                            } else if (candidate.value.isFinishArm && i < padTimes.lastIndex) {
                                for (k in i until matched.lastIndex) matched[k] = -1
                            } else {
                                val next = i + 1
                                if (next < 0 || next >= padTimes.size || padTimes[next] != offset) continue
                                matched[i] = -2
                                matched[next] = candidate.index
                            }
                        }
                    }
                    break
                }
            } else {
                lastMatched = index
            }
        }
        return matched
    }

    /**
     * Steps at least once and stops at the first item whose index reaches index, or at the last
     * item; the iterator must not be empty.
     */
    private fun skipTo(iterator: Iterator<IndexedValue<TimingEvent>>, index: Int): IndexedValue<TimingEvent> {
        var current = iterator.next()
        while (iterator.hasNext() && current.index < index) current = iterator.next()
        return current
    }

    /**
     * Writes one race as a text table: a header, a row per lane, then, with pads, a
     * length-by-length table of pad touches for each lane. The pad column shows the last pad time
     * cut to hundredths, '-.--' when it isn't positive, and '*' when it differs from the official
     * time.
     */
    fun printResults(w: PrintWriter, race: RaceSnapshot, revised: Boolean) {
        val e = race.race
        buildExportLines(race, revised)
        val hasPads = race.laneSnapshots.any { it.padTimes != null } && settings.padsSetting != PadMode.padsNone
        w.println("\n\r")
        if (revised) {
            w.println("(REVISED FROM EARLIER - USE WITH CAUTION)")
        }
        // The start is shown in the default locale's medium time format.
        w.printf("Event #%s   Heat %d    Race %d     %s", race.heatId.eventId, race.heatId.heatNumber,
            e.displayRaceNumber, e.eventInfo.description)
        w.printf("   (Start: %s)", timeFormat.format(Date(e.startTime)))
        w.println("\n\r")
        if (hasPads) {
            w.print("LANE  PLACE  NAME                                TIME       PAD        ")
        } else {
            w.print("LANE  PLACE  NAME                                TIME       ")
        }
        for (i in 0 until buttonCount) {
            // Button columns are labelled A, B and C, from 65 plus the index.
            w.format(" %c        ", (i + 65).toChar())
        }
        w.println("\n\r")
        for (i in 0 until laneCount) {
            // The name is padded or cut to 30 characters by %-30.30s.
            val name = e.getLaneName(i) ?: "No Name"
            w.format("%4d  %5d  %-30.30s  %8s ", i + 1, race.laneSnapshots[i].place, name,
                formatTime(race.laneSnapshots[i].officialTime))
            val buttons = race.laneSnapshots[i].buttonTimes
            if (hasPads) {
                val padTimes = race.laneSnapshots[i].padTimes
                val padTime = if (padTimes != null) roundToHundredths(padTimes.last()) else null
                val padText = if (padTime != null) (if (padTime > 0L) formatTime(padTime) else "-.--") else ""
                val officialTime = race.laneSnapshots[i].officialTime
                w.format(" %8s%c  ", padText, if (padTime == null || padTime != officialTime) '*' else ' ')
            }
            for (b in 0 until buttonCount) {
                val time = buttons[b]
                w.format("%8s  ", if (time > 0L) formatTime(time) else "")
            }
            // Extra presses follow in parentheses: uppercase letters for later presses, lowercase
            // for events includes() reports.
            for (event in e.raceSetTimes.filterEvents(null) { isLaneCandidate(i, e, buttons, it) }) {
                w.format("(%c: %8s)  ", ((if (e.raceSetTimes.includes(event)) 97 else 65) + event.beacon).toChar(),
                    formatTime(event.timestamp - e.startTime))
            }
            w.println("\r")
        }
        if (hasPads) {
            // Caps the pad table at four rows per length of the longest distance, which also ends
            // the loop if the cursors stop moving.
            val maxPadLines = race.laneSnapshots.maxOf { it.lengthCount } * 4
            w.println()
            val twoPads = race.isPadsBoth
            if (twoPads) {
                w.println("PAD TIMES   + -> +Touch,   - -> -Touch,  * -> Finish Arm,  x -> pad ignored during split delay,\nN -> Near Pad,    F -> Far Pad")
            } else {
                w.println("PAD TIMES   + -> +Touch,   - -> -Touch,  * -> Finish Arm,  x -> pad ignored during split delay")
            }
            w.format("LENGTH   ")
            for (i in 0 until laneCount) {
                w.format("     Lane %2d", race.laneSnapshots[i].laneNumber)
            }
            w.println("")
            val padEvents = e.raceSetTimes.filterEvents(10000) { isPadCandidate(twoPads, it) }.groupBy { it.lane }
            val maxPads = race.laneSnapshots.maxOf { it.padTimes?.size ?: 0 }
            // One cursor per lane walks that lane's pad events in order, knowing which pad slot
            // each event filled.
            val cursors = Array(laneCount) { i ->
                PadLaneCursor(matchPadEvents(race.laneSnapshots[i].padTimes, padEvents[i], e.raceSetTimes),
                    padEvents[i]?.withIndex()?.iterator())
            }
            for (cursor in cursors) cursor.advance()
            var line = 0
            var count = 0
            while (line <= maxPads) {
                if (cursors.none { it.hasMore() }) break
                if (count >= maxPadLines) break
                val positions = ArrayList<Int>(laneCount)
                for (cursor in cursors) positions.add(cursor.position())
                // A row is numbered by line unless some lane's current event sits at an earlier
                // slot or at no slot (-1); the row is then unnumbered (length -1) and prints those
                // events marked 'x'.
                var length = line
                for (position in positions) {
                    if (position < length) length = -1
                }
                Timber.d("writing pad times, l=$length, line=$line")
                if (length == -1) {
                    w.format("          ")
                } else if (twoPads) {
                    val number = length + 1
                    w.format("  %3d (%c) ", number, if (number % 2 == 1) 'F' else 'N')
                } else {
                    w.format("  %3d     ", (length + 1) * 2)
                }
                for (i in 0 until laneCount) {
                    val current = cursors[i].current
                    if (current != null) {
                        val reset = e.raceSetTimes.includes(current.value)
                        // A lane prints and advances only when its current event belongs to this
                        // row; a lane with no events left shows '-.--' on numbered rows.
                        if (length == positions[i]) {
                            val marker = if (current.value.isPlusTouch) '+'
                                else if (current.value.isFinishArm) '*'
                                else if (reset) '-'
                                else if (length == -1) 'x' else ' '
                            w.format("   %8s%c", formatTime(current.value.timestamp - e.startTime), marker)
                            cursors[i].advance()
                        } else {
                            w.format("            ")
                        }
                    } else if (length == -1) {
                        w.format("            ")
                    } else {
                        w.format("       -.-- ")
                    }
                }
                // Unnumbered rows don't use up a length, so line moves only after a numbered row.
                if (length > -1) line = length + 1
                w.println("")
                count++
            }
        }
        w.println("\n\r")
    }

    // a finished race whose results file is not written yet
    fun hasUnsavedChanges(): Boolean = snapshots.any { !it.isSaved }

    /**
     * Drains the timeline's pending events, each after tag 1, polling until null so that each
     * polled event is written once; readRaces reads them back by that tag.
     */
    fun writeEvents(outputStream: DataOutputStream) {
        val queue = raceSet.pendingEvents
        var event = queue.poll()
        while (event != null) {
            outputStream.writeInt(validMeetTag)
            event.write(outputStream)
            event = queue.poll()
        }
    }

    /**
     * Builds what printResults prints as a map for export: header fields, one map per lane, the
     * pad table as rows of strings whose first cell is the length label, and, with button splits,
     * a split table.
     */
    fun buildExportLines(race: RaceSnapshot, updated: Boolean): Map<String, Any?> {
        val e = race.race
        val hasPads = race.laneSnapshots.any { it.padTimes != null } && settings.padsSetting != PadMode.padsNone
        // The split table needs pad times and a positive buttonSplits2 setting.
        val hasSplits = race.laneSnapshots.any { it.padTimes != null } && settings.buttonSplits2 > 0
        val pads: ArrayList<List<String>>?
        if (hasPads) {
            val maxPadLines = race.laneSnapshots.maxOf { it.lengthCount } * 4
            val twoPads = race.isPadsBoth
            pads = ArrayList(maxPadLines)
            val padEvents = e.raceSetTimes.filterEvents(10000) { isPadCandidate(twoPads, it) }.groupBy { it.lane }
            val maxPads = race.laneSnapshots.maxOf { it.padTimes?.size ?: 0 }
            val cursors = Array(laneCount) { i ->
                PadLaneCursor(matchPadEvents(race.laneSnapshots[i].padTimes, padEvents[i], e.raceSetTimes),
                    padEvents[i]?.withIndex()?.iterator())
            }
            for (cursor in cursors) cursor.advance()
            var line = 0
            var count = 0
            while (line <= maxPads) {
                if (cursors.none { it.hasMore() }) break
                if (count >= maxPadLines) break
                val row = ArrayList<String>(laneCount + 1)
                val positions = ArrayList<Int>(laneCount)
                for (cursor in cursors) positions.add(cursor.position())
                var length = line
                for (position in positions) {
                    if (position < length) length = -1
                }
                Timber.d("writing pad times, l=$length, line=$line")
                if (length == -1) {
                    row.add("")
                } else if (twoPads) {
                    val number = length + 1
                    row.add(String.format("%3d (%c)", number, if (number % 2 == 1) 'F' else 'N'))
                } else {
                    row.add(String.format("%3d    ", (length + 1) * 2))
                }
                for (i in 0 until laneCount) {
                    val current = cursors[i].current
                    if (current != null) {
                        val reset = e.raceSetTimes.includes(current.value)
                        if (length == positions[i]) {
                            val marker = if (current.value.isPlusTouch) '+'
                                else if (current.value.isFinishArm) '*'
                                else if (reset) '-'
                                else if (length == -1) 'x' else ' '
                            row.add(String.format("%8s%c", formatTime(current.value.timestamp - e.startTime), marker))
                            cursors[i].advance()
                        } else {
                            row.add("")
                        }
                    } else if (length == -1) {
                        row.add("")
                    } else {
                        row.add("-.-- ")
                    }
                }
                if (length > -1) line = length + 1
                pads.add(row)
                count++
            }
        } else {
            pads = null
        }
        val splits: List<List<String>>?
        if (hasSplits) {
            // One split row per slot, up to the most set slots any lane has as countSet counts
            // them; lanes with fewer slots give an empty string.
            val maxSplits = race.laneSnapshots.maxOf { countSet(it.padTimes) }
            splits = Array(maxSplits) { i ->
                race.laneSnapshots.map {
                    val padTimes = it.padTimes
                    if (padTimes != null && i >= 0 && i < padTimes.size) formatTime(padTimes[i]) else ""
                }
            }.toList()
        } else {
            splits = null
        }
        val lanes = ArrayList<Map<String, Any?>>(race.laneSnapshots.size)
        for ((i, lane) in race.laneSnapshots.withIndex()) {
            val buttons = race.laneSnapshots[i].buttonTimes
            val extraEvents = e.raceSetTimes.filterEvents(null) { isLaneCandidate(i, e, buttons, it) }
            val padText: String?
            if (!hasPads) {
                padText = null
            } else {
                val padTimes = race.laneSnapshots[i].padTimes
                if (padTimes != null) {
                    val padTime = roundToHundredths(padTimes.last())
                    padText = if (padTime > 0L) formatTime(padTime) else "-.--"
                } else {
                    padText = ""
                }
            }
            // Every button is listed with its formatted time, labelled A to C by index.
            val buttonList = race.laneSnapshots[i].buttonTimes.mapIndexed { index, time ->
                mapOf("label" to (index + 65).toChar().toString(), "time" to formatTime(time))
            }
            val extraList = extraEvents.map { event ->
                mapOf("label" to ((if (e.raceSetTimes.includes(event)) 97 else 65) + event.beacon).toChar().toString(),
                    "time" to formatTime(event.timestamp - e.startTime))
            }
            lanes.add(mapOf(
                "number" to lane.laneNumber,
                "name" to e.getLaneName(i),
                "place" to lane.place,
                "time" to formatTime(race.laneSnapshots[i].officialTime),
                "pads" to padText,
                "buttons" to buttonList,
                "extraButtonEvents" to extraList))
        }
        return mapOf(
            "eventId" to race.heatId.eventId,
            "heatNumber" to race.heatId.heatNumber,
            "displayRaceNumber" to e.displayRaceNumber,
            "eventDescription" to e.eventInfo.description,
            "startTime" to timeFormat.format(Date(e.startTime)),
            "updated" to updated,
            "lanes" to lanes,
            "pads" to pads,
            "splits" to splits)
    }

    /**
     * Republishes the current race and forces every lane's LiveData to a freshly built snapshot,
     * even lanes that didn't change.
     */
    fun refresh() {
        val race = currentRace
        raceLiveData?.value = race
        race.reset(null, true)
    }

    /**
     * One race: the heat it swims, its lanes and the segment of the meet's timeline holding its
     * events. Results are never patched in place; every change rebuilds a snapshot from the
     * segment and publishes it through reset. When the race starts it is attached to its segment
     * as a property-change callback.
     */
    inner class Race(val raceNumber: Int) : Observable.OnPropertyChangedCallback() {
        var meetRaceIndex = 0
            private set
        var finalSnapshot: RaceSnapshot? = null
        var exportCount = 0
        /**
         * Copy of the meet's button count, which code inside Race reads in place of the meet's.
         */
        var buttonCount = this@Meet.buttonCount

        // record for each starter
        val raceLanes: Array<RaceLane> = Array(laneCount) { RaceLane(it) }

        // each race gets its own set of split times
        var raceSetTimes: EventTimeline.EventSegment = raceSet.rootBucket
            /**
             * Starts as the timeline's root bucket; handleTimerEvent moves it to the segment of
             * the start event and clearRace moves it back.
             */
            private set
        /**
         * The program must be a MeetProgram for this cast; a new race swims the default heat until
         * setMeetRaceIndex gives it another.
         */
        var meetRace = (this@Meet.programData as MeetProgram).defaultHeat
            private set
        /**
         * Declared after raceLanes, raceSetTimes and meetRace because building it during
         * construction reads them.
         */
        var snapshot: RaceSnapshot = buildSnapshot()

        /**
         * Reads the fields in the order write() puts them after tag 2: number, export count, heat
         * id, heat index, lane mask, segment.
         */
        constructor(inputStream: DataInputStream) : this(inputStream.readInt()) {
            exportCount = inputStream.readInt()
            meetRace = programData.readHeat(inputStream)
            // must be below meetRace assignment
            setMeetRaceIndex(inputStream.readInt())
            // Bit i of the mask marks lane i cleared; a mask of 5 (binary 101) clears lanes 0 and
            // 2.
            val laneMask = inputStream.readInt()
            for ((i, lane) in raceLanes.withIndex()) {
                if ((1 shl i) and laneMask != 0) lane.clear()
            }
            raceSetTimes = raceSet.readBucket(inputStream)
        }

        val heatId: HeatId
            get() = meetRace.id
        val meet: Meet
            get() = this@Meet
        val programData: RaceData
            get() = this@Meet.programData
        val startTime: Long
            get() = raceSetTimes.startTime
        val isStarted: Boolean
            get() = startTime != 0L
        val isFinalized: Boolean
            get() = finalSnapshot != null
        val displayRaceNumber: Int
            get() = raceNumber
        val programRaceNumber: Int
            get() = programData.heatNumberAt(meetRaceIndex)
        val eventId: String
            get() = meetRace.id.eventId
        val eventInfo
            get() = meetRace.eventInfo
        val heatNumber: Int
            get() = meetRace.id.heatNumber
        val descriptor: EventDescriptor
            get() = EventDescriptor(eventInfo, heatId.type)
        val event: Event
            get() = meetRace.event
        // button splits stand in for pads (LaneCalc.combinedPadTimes)
        val usesCombinedPads: Boolean
            get() = usePadOnlyForSameLane()

        fun resultState(): RaceSnapshot = snapshot

        // The lane counts as finished with the times it has.
        fun finishLane(lane: Int) {
            // A forced lane reports FINISHED in every new snapshot until setPlace clears the flag.
            raceLanes[lane].isFinishForced = true
            snapshot = buildSnapshot()
            reset(snapshot)
        }

        // id for use as file reference
        val raceId: String
            get() {
                // Five-digit race number plus '1' for pool 1, '2' for pool 2 and nothing for other
                // pools: race 42 in pool 2 gives 000422.
                val number = raceNumber.toString().padStart(5, '0')
                val channel = settings.poolNumber
                return number + (if (channel != 1) (if (channel != 2) "" else "2") else "1")
            }

        /**
         * Keys each lane: finished or lazy-button lanes by their finish time with no lengths left,
         * others by their last positive pad time, with the slots after it as lengths left. Lanes
         * with neither keep PlaceKey.MAX.
         */
        private fun assignPlaces(lanes: Iterable<LaneCalc>) {
            for (lane in lanes) {
                val state = laneState(raceLanes[lane.laneIndex], lane.buttonTimes, lane.padTimes)
                if (state == LaneStatus.FINISHED || state == LaneStatus.LAZY_BUTTON) {
                    lane.key = PlaceKey(lane.finishTime, 0)
                    continue
                }
                val pads = lane.padTimes
                if (pads != null) {
                    val last = pads.indexOfLast { it > 0L }
                    if (last >= 0) {
                        lane.key = PlaceKey(pads[last], pads.size - last)
                    }
                }
            }
            // Only the lanes that have got furthest are placed: those with the fewest lengths left
            // among keys with a positive time. Lanes further back keep place 0.
            val minLengths = lanes.minOf { if (it.key.time > 0L) it.key.lengthsLeft else Int.MAX_VALUE }
            val sorted = lanes.filter { it.key.lengthsLeft <= minLengths }.sortedBy { it.key }
            var previous = PlaceKey.MIN
            var tied = 1
            var place = 0
            // Equal keys share a place and the next key skips: times 30,000, 30,000 and 31,000
            // give places 1, 1 and 3.
            for (lane in sorted) {
                val key = lane.key
                if (key.time > 0L && key.time < Long.MAX_VALUE) {
                    if (key.compareTo(previous) > 0) {
                        place += tied
                        tied = 1
                        previous = key
                    } else {
                        tied++
                    }
                    lane.place = place
                    continue
                }
                // Keys with time 0, such as an empty lane's, get place 0.
                lane.place = 0
            }
        }

        /**
         * Inserts the event and, when insert returns true, rebuilds the snapshot. RaceFinished or
         * Updated is returned only when the new snapshot differs from the stored one by
         * RaceSnapshot.equals, otherwise None. Lanes are published before the new snapshot is
         * stored.
         */
        private fun updateFromEvent(event: TimingEvent): RaceUpdate {
            var result = RaceUpdate.None
            if (raceSet.insert(event, true)) {
                val newSnapshot = buildSnapshot()
                if (newSnapshot != snapshot) {
                    result = if (newSnapshot.isFinished) RaceUpdate.RaceFinished else RaceUpdate.Updated
                }
                reset(newSnapshot)
                snapshot = newSnapshot
            }
            return result
        }

        /**
         * Rebuilds every lane from scratch: a LaneCalc per lane sized from its distance, then
         * every unpushed event of the segment through assignEvent, then a finish time per lane.
         */
        private fun calculateLanes(requestPads: Boolean): Array<LaneCalc> {
            val splitsByButton = usePadOnlyForSameLane()
            val padsBoth = settings.padsSetting == PadMode.padsBoth
            val lanes = Array(laneCount) { i ->
                val padCount = meetRace.entries[i].distance
                    .countPadsForMode(settings.padsSetting, settings.padsStart25Far, splitsByButton)
                // farFirst needs both pads, an odd number of pad slots and the padsStart25Far
                // setting.
                val farFirst = padsBoth && padCount % 2 == 1 && settings.padsStart25Far
                LaneCalc(i, buttonCount, padCount, farFirst, splitsByButton)
            }
            val start = startTime
            val splitDelay = settings.padsSplitDelay
            val padStartDelay = settings.padsStartDelay
            raceSetTimes.forEachUnpushed(10000) { assignEvent(lanes, start, splitDelay, padsBoth, padStartDelay, it) }
            for (i in 0 until laneCount) {
                val lane = lanes[i]
                val median = medianButtonTime(lane.buttonTimes)
                val pads = lane.padTimes
                val padTime = if (pads != null) roundToHundredths(pads.last()) else 0L
                // A positive final pad gives the finish unless padsUseBackupIfLate is on and the
                // pad came later than the last button plus latency. Example: pad 61,230, last
                // button 60,900, latency 200: 61,230 > 61,100, so the button median is used.
                if (padTime > 0L) {
                    val lastButton = roundToHundredths(lane.buttonTimes.max())
                    if (lastButton > 0L && settings.padsUseBackupIfLate && padTime > lastButton + settings.latencyMillis) {
                        lane.finishTime = roundToHundredths(median)
                    } else {
                        lane.finishTime = roundToHundredths(padTime)
                    }
                } else {
                    // Without a final pad the button median is used, replaced by the first
                    // positive pad time within 3000 ms of it.
                    lane.finishTime = median
                    if (lane.padTimes != null) {
                        for (j in lane.padTimes.indices) {
                            if (lane.padTimes[j] > 0L && Math.abs(lane.finishTime - lane.padTimes[j]) < 3000L) {
                                lane.finishTime = roundToHundredths(lane.padTimes[j])
                                break
                            }
                        }
                    }
                    // Reached only when neither pads nor buttons gave a finish and requestPads is
                    // set.
                    if (lane.finishTime == 0L && lane.buttonSplits != null && requestPads) {
                        val splits = lane.buttonSplits
                        val last = splits.indexOfLast { medianButtonTime(it) > 0L }
                        if (last >= 0) {
                            // last complete split becomes the finish, later ones are dropped
                            splits[last].copyInto(lane.buttonTimes)
                            for (j in last until splits.size) {
                                splits[j].fill(-1L)
                            }
                        }
                    }
                }
            }
            return lanes
        }

        /**
         * Puts one event into the lane rows; times are made relative to start. Global events are
         * ignored, and every path returns true.
         */
        private fun assignEvent(lanes: Array<LaneCalc>, start: Long, splitDelay: Int, padsBoth: Boolean,
                                padStartDelay: Int, timingEvent: TimingEvent): Boolean {
            if (!timingEvent.isGlobal) {
                val lane = lanes[timingEvent.lane]
                val time = timingEvent.timestamp - start
                val beacon = timingEvent.beacon
                // Button beacons: with button splits the press goes into a split, otherwise only
                // the first press of each button is kept.
                if (beacon >= 0 && beacon < lane.buttonTimes.size) {
                    val splits = lane.buttonSplits
                    if (splits != null) {
                        // The press joins the first split that is still empty or whose latest
                        // press is within 1000 ms. Example: split 0's latest press at 30,100 and
                        // this one at 30,600, so it joins split 0.
                        val index = splits.indexOfFirst {
                            val max = it.max()
                            max == 0L || Math.abs(time - max) < 1000L
                        }
                        // No such split: a press more than splitDelay after the last split becomes
                        // this button's finish if that is still empty; otherwise the press is
                        // dropped.
                        if (index == -1) {
                            if (Math.abs(time - splits.last().max()) > splitDelay
                                && lane.buttonTimes[timingEvent.beacon] == 0L) {
                                lane.buttonTimes[timingEvent.beacon] = time
                            }
                            return true
                        }
                        // A press within 1000 ms of the previous split that fills that split's
                        // empty slot for this button joins it; a press more than splitDelay after
                        // it goes into this split; anything in between is dropped.
                        if (index > 0) {
                            val previous = index - 1
                            if (splits[previous][timingEvent.beacon] == 0L && Math.abs(time - splits[previous].max()) < 1000L) {
                                splits[previous][timingEvent.beacon] = time
                                return true
                            }
                            if (Math.abs(time - splits[previous].max()) > splitDelay) {
                                splits[index][timingEvent.beacon] = time
                                return true
                            }
                            Timber.w("ignoring invalid button split")
                            return true
                        }
                        splits[index][timingEvent.beacon] = time
                        return true
                    }
                    if (lane.buttonTimes[timingEvent.beacon] == 0L) {
                        lane.buttonTimes[timingEvent.beacon] = time
                    }
                } else {
                    // Pad beacons fill the first empty (0) pad slot; -1 marks a slot as missed.
                    val pads = lane.padTimes
                    if (pads != null) {
                        val next = pads.indexOfFirst { it == 0L }
                        // A finish arm marks every slot from the first empty one up to the one
                        // before last as missed, leaving the finish slot open.
                        if (timingEvent.isFinishArm && next >= 0) {
                            for (k in next until pads.lastIndex) pads[k] = -1L
                            return true
                        }
                        if (next >= 0) {
                            // A plus touch skips one slot by marking it missed.
                            if (timingEvent.isPlusTouch) {
                                pads[next] = -1L
                                return true
                            }
                            if (padsBoth) {
                                // Parity of the slot this pad should fill: odd when whether the
                                // touch is beacon 4 matches farFirst, otherwise even. Example:
                                // farFirst false, a beacon-3 touch and next slot 1 give parity 1,
                                // so it fills slot 1.
                                val parity = if (!(timingEvent.isPadEventOnly() xor lane.farFirst)) 1 else 0
                                if (next % 2 == parity) {
                                    // Slot 0 takes a touch only after padStartDelay; later slots
                                    // only more than splitDelay after the previous slot's time.
                                    if (next == 0 && time > padStartDelay || next >= 1 && time - pads[next - 1] > splitDelay) {
                                        pads[next] = time
                                    }
                                    return true
                                }
                                // touch on the other pad: the expected one was missed
                                val after = next + 1
                                if (after >= 0 && after < pads.size
                                    && (next == 0 && time > padStartDelay || next >= 1 && time - pads[next - 1] > splitDelay)) {
                                    pads[next] = -1L
                                    pads[after] = time
                                }
                                return true
                            }
                            // With one pad only beacon buttonCount (3) fills slots; other touches
                            // are dropped.
                            if (timingEvent.beacon == buttonCount
                                && (next == 0 && time > padStartDelay || next >= 1 && time - pads[next - 1] > splitDelay)) {
                                pads[next] = time
                                return true
                            }
                        }
                        return true
                    }
                    // With button splits instead of pads, a pad event marks the first untouched
                    // split missed by setting its first button to -1, which combinedPadTimes reads
                    // as a missed split.
                    val splits = lane.buttonSplits
                    if (splits != null) {
                        val empty = splits.indexOfFirst { split -> split.indexOfFirst { it != 0L } == -1 }
                        if (empty >= 0) splits[empty][0] = -1L
                        return true
                    }
                }
            }
            return true
        }

        /**
         * requestPads also marks every lane finished in the snapshots built here.
         */
        private fun notifyLanes(requestPads: Boolean): Array<LaneSnapshot> {
            val lanes = calculateLanes(requestPads)
            if (meetRace is MeetProgram.MergedHeat) {
                // place each heat of a merged race separately
                val byHeat = lanes.groupBy { raceLanes[it.laneIndex].heatId.eventId }
                for (entry in byHeat.entries) {
                    assignPlaces(entry.value)
                }
            } else {
                assignPlaces(lanes.toList())
            }
            return Array(laneCount) { i ->
                raceLanes[i].snapshot(lanes[i].buttonTimes, lanes[i].combinedPadTimes(), lanes[i].finishTime, lanes[i].place, requestPads)
            }
        }

        /**
         * Sorts one event by this race's start and delays and returns the RaceUpdate. A global
         * event before the start starts the race. Pad touches need padsStartDelay after the start
         * and buttons need startDelay; early buttons are inserted but invalidated and logged,
         * early pad touches are not inserted. A timestamp of 0 or less returns None.
         */
        fun handleTimerEvent(event: TimingEvent): RaceUpdate {
            // a global event before the start is the start signal
            if (event.isGlobal && !isStarted) {
                raceSet.insert(event, true)
                // The race takes the segment the start falls in; lane events in it before start
                // plus startDelay are invalidated and logged.
                raceSetTimes = raceSet.findBucketFor(event)
                val cutoff = startTime + settings.startDelay
                val early = raceSetTimes.filterEvents(null) { it.timestamp < cutoff && !it.isGlobal }
                for (earlyEvent in early) {
                    writeResultCallback?.invoke("ignoring event " + (earlyEvent.lane + 1) + (earlyEvent.beacon + 65).toChar()
                            + ", time=" + timeFormat.format(Date(earlyEvent.timestamp)) + " ("
                            + formatTime(earlyEvent.timestamp - currentRace.startTime)
                            + ") - early push during start delay", earlyEvent.timestamp)
                    raceSetTimes.invalidateEvent(earlyEvent, true)
                }
                // Registered after the segment is set, so onPropertyChanged sees changes of this
                // race's segment.
                raceSetTimes.addOnPropertyChangedCallback(this)
                Timber.d("onPropertyChanged added to index " + raceSetTimes.startIndex)
                val newSnapshot = buildSnapshot()
                // Forced, so lanes equal to their previous values are still published for the new
                // start.
                reset(newSnapshot, true)
                snapshot = newSnapshot
                return RaceUpdate.Started
            }
            var result = RaceUpdate.None
            val time = event.timestamp
            if (time > 0L) {
                if (event.beacon >= buttonCount) {
                    if (startTime == 0L) {
                        result = RaceUpdate.PadPressedBeforeStart
                    } else if (time >= startTime + settings.padsStartDelay) {
                        // This lane's last earlier touch on the same pad, or its last plus touch
                        // or finish arm, among events includes() doesn't report.
                        val laneEvents = raceSetTimes.filterEvents(null) {
                            it.lane == event.lane && !raceSetTimes.includes(it)
                                    && (it.beacon == event.beacon || it.isFinishArm || it.isPlusTouch)
                        }
                        val previous = laneEvents.lastOrNull { it.timestamp > 0L }
                        // A touch within padsSplitDelay of the previous touch on the same pad is
                        // still inserted but reported as a split timeout; after a plus touch or
                        // finish arm no timeout applies. Example: previous at 1,045,000, delay
                        // 10,000, new at 1,050,000 gives the timeout.
                        if (previous != null && !previous.isPlusTouch && !previous.isFinishArm
                            && event.timestamp <= previous.timestamp + settings.padsSplitDelay) {
                            updateFromEvent(event)
                            result = RaceUpdate.PadPressedDuringSplitTimeout
                        } else {
                            result = updateFromEvent(event)
                        }
                    } else {
                        result = RaceUpdate.PadPressedDuringStartTimeout
                    }
                } else if (time >= startTime && startTime != 0L) {
                    // Presses within startDelay of the start are kept in the timeline but
                    // invalidated, and reported only when insert returns true.
                    if (time < startTime + settings.startDelay) {
                        if (raceSet.insert(event, true)) {
                            raceSetTimes.invalidateEvent(event, true)
                            writeResultCallback?.invoke("ignoring event " + (event.lane + 1) + (event.beacon + 65).toChar()
                                    + ", time=" + timeFormat.format(Date(event.timestamp)) + " ("
                                    + formatTime(event.timestamp - currentRace.startTime) + ") - pushed during start delay ("
                                    + settings.startDelay + ")", event.timestamp)
                            result = RaceUpdate.ButtonPressedDuringStartTimeout
                        }
                    } else {
                        result = updateFromEvent(event)
                    }
                } else if (raceSet.insert(event, true)) {
                    raceSetTimes.invalidateEvent(event, true)
                    writeResultCallback?.invoke("ignoring event " + (event.lane + 1) + (event.beacon + 65).toChar()
                            + ", time=" + timeFormat.format(Date(event.timestamp)) + " (   0.00) - pushed before start",
                        event.timestamp)
                    result = RaceUpdate.ButtonPressedBeforeStart
                }
            }
            // Pad times for the log come from the stored snapshot; the range check covers events
            // whose lane isn't a lane index.
            val pads = if (event.lane >= 0 && event.lane < snapshot.laneSnapshots.size)
                snapshot.laneSnapshots[event.lane].padTimes else null
            Timber.d("Meet.handleTimerMessage R" + raceNumber + " " + (event.lane + 1) + " " + (event.beacon + 65).toChar()
                    + " " + formatTime(event.timestamp - startTime) + " Splits: " + countSet(pads) + "/" + pads?.size
                    + " returns " + result)
            return result
        }

        // events that a minus touch may reset
        private fun isResettablePad(lane: Int, splitsByButton: Boolean, event: TimingEvent): Boolean {
            // Only events of this lane that includes() doesn't report. When splits come from
            // buttons, button presses may be reset; otherwise buttons never are. Plus touches and
            // finish arms always may; a pad touch only if its time since start is one of the
            // snapshot's pad times, so that it was counted.
            if (event.lane == lane && !raceSetTimes.includes(event)) {
                if (!splitsByButton || event.beacon >= buttonCount) {
                    if (event.beacon < buttonCount) return false
                    if (!event.isPlusTouch && !event.isFinishArm) {
                        val pads = snapshot.laneSnapshots[lane].padTimes ?: return false
                        for (time in pads) {
                            if (time == event.timestamp - startTime) return true
                        }
                        return false
                    }
                }
                return true
            }
            return false
        }

        /**
         * Operator pad actions. minusTouch invalidates the latest resettable event and ignores
         * time; plusTouch and finishArm need a time and insert a made-up event for it.
         */
        fun handlePadEvent(time: Long?, lane: Int, which: PadEvent) {
            when (which) {
                PadEvent.minusTouch -> {
                    val splitsByButton = usePadOnlyForSameLane()
                    val event = raceSetTimes.filterEvents(null) { isResettablePad(lane, splitsByButton, it) }.lastOrNull()
                    if (event != null) {
                        writeResultCallback?.invoke("resetting event " + (event.lane + 1) + (event.beacon + 65).toChar()
                                + ", time=" + timeFormat.format(Date(event.timestamp)) + " ("
                                + formatTime(event.timestamp - currentRace.startTime) + ") - user action", event.timestamp)
                        raceSetTimes.invalidateEvent(event, true)
                    }
                }
                PadEvent.plusTouch -> {
                    if (time != null) {
                        val lengthsToGo = snapshot.laneSnapshots[lane].lengthsToGo
                        if (lengthsToGo != null) {
                            // A plus touch is accepted only with more than 2 lengths to go, or
                            // more than 1 when both pads are used; one pad with 2 lengths to go
                            // refuses it.
                            if (lengthsToGo > 2 || lengthsToGo > 1 && settings.padsSetting == PadMode.padsBoth) {
                                raceSet.insert(TimingEvent.plusTouch(time, lane), true)
                            }
                        }
                    }
                }
                PadEvent.finishArm -> {
                    if (time != null) {
                        val pads = snapshot.laneSnapshots[lane].padTimes
                        if (pads != null) {
                            // While the finish slot is empty a finish arm is added; once it is
                            // filled the action undoes the latest resettable event instead.
                            if (pads.last() == 0L) {
                                raceSet.insert(TimingEvent.finishArm(time, lane), true)
                            } else {
                                handlePadEvent(time, lane, PadEvent.minusTouch)
                            }
                        }
                    }
                }
            }
            // Every action ends with a rebuild and publish; the nested minusTouch call does it
            // too, so it then happens twice.
            snapshot = buildSnapshot()
            reset(snapshot)
        }

        fun setLaneButtonCount(lane: Int, buttons: Int) {
            // setPlace uses buttons as its selector: -1 resets all buttons, -2 the first button
            // event found, another value that button's first event.
            raceLanes[lane].setPlace(buttons)
            snapshot = buildSnapshot()
            reset(snapshot)
        }

        fun startRace(startEvent: TimingEvent) {
            // The race takes the start's bucket of the race set, as handleTimerEvent does for a start.
            if (!isStarted) handleTimerEvent(startEvent)
            // Logs each event of the race set; the block returns true to go on.
            raceSetTimes.forEachEvent(0) {
                Timber.d("race " + raceNumber + " L" + it.lane + " B" + it.beacon + " time" + it.timestamp + " " + it.isGlobal)
                true
            }
            for (event in meet.raceSet.events) {
                Timber.d("race " + raceNumber + " L" + event.lane + " B" + event.beacon + " time" + event.timestamp + " " + event.isGlobal)
            }
            snapshot = buildSnapshot()
            reset(snapshot)
        }

        /**
         * index counts heats from 1. An index outside the heats gives the default heat, which is
         * ignored, so the race keeps its heat and index. Otherwise each lane's empty flag follows
         * the new heat's entries, every setEmpty rebuilding the snapshot.
         */
        fun setMeetRaceIndex(index: Int) {
            val heat = programData.getHeat(index)
            if (heat !== (programData as MeetProgram).defaultHeat) {
                meetRaceIndex = index
                val previous = meetRace
                if (previous !== heat) {
                    Timber.d("Race # " + raceNumber + " gets assigned MeetRace # " + index + "    " + previous.id + " -> " + heat.id)
                }
                meetRace = heat
                for (i in 0 until laneCount) {
                    raceLanes[i].setEmpty(meetRace.entries[i].isEmpty)
                }
            }
            val liveData = raceLiveData
            // Setting the same race again makes observers of the shown race see the new heat.
            if (liveData != null && liveData.value === this) {
                liveData.value = this
            }
        }

        fun usePadOnlyForSameLane(): Boolean {
            val mode = settings.buttonSplits2
            // buttonSplits2 = 1 takes splits from buttons only when no pads are used and the event
            // has split lanes, 2 whenever no pads are used, and any other value never.
            return if (mode != 1) mode == 2 && settings.padsSetting == PadMode.padsNone
            else settings.padsSetting == PadMode.padsNone && eventInfo.isSplitLanes
        }

        fun buildSnapshot(requestPads: Boolean = false): RaceSnapshot {
            // isPadsBoth records the pad setting at the moment the snapshot is built.
            return RaceSnapshot(this, notifyLanes(requestPads), settings.padsSetting == PadMode.padsBoth)
        }

        // publish lane snapshots of the shown race
        fun reset(newSnapshot: RaceSnapshot? = null, force: Boolean = false) {
            // A given snapshot is published only when its race is the one shown; with none, a
            // fresh one is built and published whichever race is shown. Unchanged lanes are
            // skipped unless force is set.
            if (newSnapshot != null) {
                if (newSnapshot.race !== raceLiveData?.value) return
            }
            val lanes = (newSnapshot ?: buildSnapshot()).laneSnapshots
            for ((i, lane) in lanes.withIndex()) {
                laneLiveData?.get(i)?.let { liveData ->
                    if (force || lane != liveData.value) liveData.value = lane
                }
            }
        }

        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Only logs; a change from another segment is logged as a warning.
            if (sender === raceSetTimes) {
                Timber.d("onPropertyChanged Race $raceNumber property changed - lane  $propertyId")
            } else {
                val set = sender as EventTimeline.EventSegment?
                Timber.w("onPropertyChanged received for incorrect raceSet: " + set?.startIndex + ", current set is " + raceSetTimes.startIndex)
            }
        }

        /**
         * Pending timeline events go first so readRaces has them before this race record, then tag
         * 2 and the fields in the order the stream constructor reads them.
         */
        fun write(outputStream: DataOutputStream) {
            writeEvents(outputStream)
            outputStream.writeInt(validRaceTag)
            outputStream.writeInt(raceNumber)
            outputStream.writeInt(exportCount)
            MeetProgram.writeHeat(meetRace, outputStream)
            outputStream.writeInt(meetRaceIndex)
            var laneMask = 0
            for ((i, lane) in raceLanes.withIndex()) {
                if (lane.isCleared) laneMask = laneMask or (1 shl i)
            }
            outputStream.writeInt(laneMask)
            raceSetTimes.writePushed(outputStream)
        }

        /**
         * A cleared lane counts as finished in laneState with whatever times it has.
         */
        fun removeButton(lane: Int) {
            raceLanes[lane].clear()
            snapshot = buildSnapshot()
            reset(snapshot)
        }

        /**
         * Counts from the stored snapshot; empty lanes don't count, although laneState calls them
         * finished.
         */
        fun countFinishedLanes(): Int {
            var finCount = 0
            for (lane in snapshot.laneSnapshots) {
                if (!lane.isEmpty && lane.isFinished) finCount += 1
            }
            return finCount
        }

        /**
         * Each lane's button events are reset and its flags cleared; the segment is marked pushed,
         * and the race goes back to the root bucket with no final snapshot.
         */
        fun clearRace() {
            for (lane in raceLanes) lane.setPlace(-1)
            raceSetTimes.setCurrentPushed(true)
            raceSetTimes = raceSet.rootBucket
            finalSnapshot = null
            snapshot = buildSnapshot()
        }

        /**
         * Builds a final snapshot the first time, and again whenever requestPads is true, which
         * marks every lane finished and lets button splits give the finish. The race also becomes
         * its heat's last race in raceMap.
         */
        fun finalizeRace(requestPads: Boolean) {
            if (requestPads || !isFinalized) {
                val newSnapshot = buildSnapshot(requestPads)
                finalSnapshot = newSnapshot
                snapshot = newSnapshot
                reset(newSnapshot)
                saveRace(meetRace, this)
            }
        }

        fun getLaneName(lane: Int): String? {
            return raceLanes[lane].entry.athlete.name
        }

        override fun toString(): String {
            return "Race " + raceNumber + " ID: " + meetRace.id + " " + eventInfo
        }

        /**
         * Per-lane state kept outside the timeline: empty and cleared flags and a forced finish.
         * entry always reads the race's current heat, so a new heat changes names and lane numbers
         * at once.
         */
        inner class RaceLane(val laneIndex: Int) {
            var isEmpty = false
                private set
            var isCleared = false
                private set
            var isFinishForced = false

            val laneNumber: Int
                get() = entry.laneNumber
            val heatId: HeatId
                get() = entry.heat.id
            val entry
                get() = this@Race.meetRace.entries[laneIndex]
            val laneId: String
                get() = String.format("%s%02d", heatId.toString(), laneIndex)
            val race: Race
                get() = this@Race

            // button == -1 resets all buttons, -2 resets the first one found
            private fun resetEvent(meet: Meet, button: Int, seen: Array<Boolean>, race: Race, event: TimingEvent): Boolean {
                // Step for forEachAtIndex over this lane's events: it returns false once its reset
                // is done and true to keep looking. Non-button events are passed over. With -1 the
                // first event of each button is invalidated and false comes once every button was
                // seen; with -2 the first button event is invalidated; with a button number, that
                // button's first event.
                val count = meet.buttonCount
                val beacon = event.beacon
                if (beacon >= 0 && beacon < count) {
                    if (button == -1) {
                        if (!seen[event.beacon]) {
                            seen[event.beacon] = true
                            meet.writeResultCallback?.invoke("resetting event " + (event.lane + 1) + (event.beacon + 65).toChar()
                                    + ", time=" + timeFormat.format(Date(event.timestamp)) + " ("
                                    + formatTime(event.timestamp - meet.currentRace.startTime) + ") - user action", event.timestamp)
                            race.raceSetTimes.invalidateEvent(event, true)
                        }
                        return seen.firstOrNull { !it } != null
                    }
                    if (button == -2) {
                        meet.writeResultCallback?.invoke("resetting event " + (event.lane + 1) + (event.beacon + 65).toChar()
                                + ", time=" + timeFormat.format(Date(event.timestamp)) + " ("
                                + formatTime(event.timestamp - meet.currentRace.startTime) + ") - user action", event.timestamp)
                        race.raceSetTimes.invalidateEvent(event, true)
                        Timber.d("clearing button " + (event.lane + 1) + (event.beacon + 65).toChar() + ", time = "
                                + formatTime(event.timestamp - race.startTime))
                    } else {
                        if (button != event.beacon) return true
                        meet.writeResultCallback?.invoke("resetting event " + (event.lane + 1) + (event.beacon + 65).toChar()
                                + ", time=" + timeFormat.format(Date(event.timestamp)) + " ("
                                + formatTime(event.timestamp - meet.currentRace.startTime) + ") - user action", event.timestamp)
                        race.raceSetTimes.invalidateEvent(event, true)
                    }
                    return false
                }
                return true
            }

            fun clear() {
                isCleared = true
            }

            // first item is the tag text, the rest are animations
            fun getExceptions(time: Long): MutableList<String> {
                // Tags follow in this order: B when the time beats the seed time, the tag of each
                // non-record standard beaten, then the tag of the fastest record beaten. Standards
                // whose customization is missing, ignored or limited to other teams are skipped.
                // Example: time 59,000, seed 60,500, standard Q at 61,000 and records at 59,500
                // and 59,800 give BQ plus the 59,500 record's tag.
                val builder = StringBuilder()
                var bestTag = ""
                val list = mutableListOf("")
                if (time > 0L) {
                    val laneEntry = entry
                    if (time < laneEntry.seedTime) {
                        builder.append("B")
                    }
                    var best = Long.MAX_VALUE
                    var animation = ""
                    for (standard in laneEntry.programEvent.standards) {
                        if (time < standard.time) {
                            val customization = standard.customization
                            if (customization != null && !customization.ignore) {
                                val eligibleTeams = customization.eligibleTeams
                                if (eligibleTeams != null && eligibleTeams.isNotEmpty() && !eligibleTeams.contains(laneEntry.team)) {
                                    continue
                                }
                                if (standard is MeetProgram.RecordStandard) {
                                    if (standard.time < best) {
                                        bestTag = customization.tag
                                        // A record's animation is kept only when the swimmer was
                                        // seeded slower than that record.
                                        if (laneEntry.seedTime > standard.time) {
                                            animation = customization.animation
                                        }
                                        // best stores the record time, not the swim time.
                                        best = standard.time
                                    }
                                    continue
                                }
                                builder.append(customization.tag)
                                if (!customization.animation.isBlank()) {
                                    list.add(customization.animation)
                                }
                            }
                        }
                    }
                    builder.append(bestTag)
                    if (!animation.isBlank()) {
                        list.add(animation)
                    }
                }
                list[0] = builder.toString()
                return list
            }

            fun setPlace(button: Int) {
                // button selects what resetEvent invalidates; afterwards the cleared and
                // forced-finish flags are dropped and the race is rebuilt and published.
                val race = this@Race
                val meet = race.meet
                val count = meet.buttonCount
                val seen = Array(count) { false }
                race.raceSetTimes.forEachAtIndex(laneIndex, 0) { resetEvent(meet, button, seen, race, it) }
                isCleared = false
                isFinishForced = false
                this@Race.snapshot = this@Race.buildSnapshot()
                this@Race.reset(this@Race.snapshot)
            }

            fun setEmpty(empty: Boolean) {
                isEmpty = empty
                this@Race.snapshot = this@Race.buildSnapshot()
                this@Race.reset(this@Race.snapshot)
            }

            fun snapshot(precalculatedTimes: LongArray, padTimes: LongArray?, time: Long, place: Int, forceFinish: Boolean): LaneSnapshot {
                // forceFinish comes from requestPads; either it or the lane's forced flag makes
                // the snapshot FINISHED.
                return LaneSnapshot(this, laneIndex, place, precalculatedTimes, padTimes, time, isEmpty, forceFinish || isFinishForced)
            }
        }

        // The swimmers of two lanes change places; the lane positions stay.
        fun swapLanes(first: Int, second: Int) {
            val a = meetRace.entries[first]
            val b = meetRace.entries[second]
            meetRace.lanes[first] = meetRace.LaneEntry(a.offset, b.athlete, b.team, b.seedTime, b.programEvent)
            meetRace.lanes[second] = meetRace.LaneEntry(b.offset, a.athlete, a.team, a.seedTime, a.programEvent)
            snapshot = buildSnapshot()
            reset(snapshot)
        }
    }

    /**
     * Walks one lane's pad events in order; eventIndex is the result of matchPadEvents, mapping
     * pad slots to event indexes.
     */
    private class PadLaneCursor(private val eventIndex: IntArray, private val events: Iterator<IndexedValue<TimingEvent>>?) {
        var current: IndexedValue<TimingEvent>? = null
            private set
        private var currentIndex = -1
        private val lastIndex = if (eventIndex.isNotEmpty()) eventIndex.max() else -1

        // pad time slot of the current event, or -1 if it has none
        fun position(): Int {
            // Int.MAX_VALUE once the events are used up, so such a lane never forces an unnumbered
            // row; -1 for an event no slot points to.
            if (currentIndex == Int.MAX_VALUE) return Int.MAX_VALUE
            for (i in eventIndex.indices) {
                if (currentIndex == eventIndex[i]) return i
            }
            return -1
        }

        fun hasMore(): Boolean {
            // False for a lane with no events or no slots; otherwise true while an event is left
            // or some matched index is at or past the current one.
            return events != null && eventIndex.isNotEmpty() && (lastIndex >= currentIndex || events.hasNext())
        }

        fun advance() {
            if (events != null && events.hasNext()) {
                val next = events.next()
                currentIndex = next.index
                current = next
            } else {
                current = null
                currentIndex = Int.MAX_VALUE
            }
        }
    }

    /**
     * One lane's result at one rebuild; times are milliseconds from the start, 0 for unset and -1
     * for missed.
     */
    class LaneSnapshot(
        val raceLane: Race.RaceLane,
        val laneIndex: Int,
        val place: Int,
        val buttonTimes: LongArray,
        val padTimes: LongArray?,
        val unOfficialTime: Long,
        val isEmpty: Boolean,
        private val forceFinish: Boolean
    ) {
        val lengthCount: Int = DistanceSummary.SummaryHelper.getLengthCount(raceLane.entry.distance)
        /**
         * Declared after lengthCount, which remainingLengths reads.
         */
        val lengthsToGo: Int? = remainingLengths()
        val state: LaneStatus = if (forceFinish) LaneStatus.FINISHED else laneState(raceLane, buttonTimes, padTimes)

        // time after which a lane with only some buttons counts as finished
        private val lazyFinishTime: Long = if (state == LaneStatus.LAZY_BUTTON) {
            // For a lazy-button lane, the absolute time after which it counts as done: start plus
            // latest button plus autoAcceptDelay, e.g. 1,000,000 + 60,000 + 5,000 = 1,065,000.
            buttonTimes.max() + raceLane.race.meet.appSettings.value.autoAcceptDelay + raceLane.race.startTime
        } else {
            Long.MAX_VALUE
        }

        /**
         * Reads the fields in the order write() writes them; a pad array of size 0 comes back as
         * null.
         */
        constructor(race: Race, laneIndex: Int, inputStream: DataInputStream) : this(
            race.raceLanes[laneIndex], laneIndex, inputStream.readInt(), readLongArray(inputStream),
            readLongArrayOrNull(inputStream), inputStream.readLong(), inputStream.readBoolean(), inputStream.readBoolean())

        /**
         * Lengths after the last set slot, where a missed -1 counts as set, scaled from slots to
         * lengths: 8 lengths, 4 slots and last set slot 1 give 8 × 2 / 4 = 4. Null without pads.
         */
        private fun remainingLengths(): Int? {
            val pads = padTimes ?: return null
            val last = pads.indexOfLast { it != 0L }
            if (last != -1) {
                return lengthCount * (pads.size - (last + 1)) / pads.size
            }
            return lengthCount
        }

        /**
         * Display state of each pad slot at elapsed ms since the start. Set slots are finished or
         * missed; only the slot after the last set one can be armed or overdue, and before the
         * start every slot is upcoming.
         */
        fun splitStates(elapsed: Long, settings: MeetSettings): Array<SplitState>? {
            val pads = padTimes ?: return null
            val states = Array(pads.size) { SplitState.upcoming }
            val lastPositive = pads.indexOfLast { it > 0L }
            val lastSet = pads.indexOfLast { it != 0L }
            val splitDelay = settings.padsSplitDelay
            val padStartDelay = settings.padsStartDelay
            val started = raceLane.race.isStarted
            for (i in pads.indices) {
                val time = pads[i]
                states[i] = if (!started) {
                    SplitState.upcoming
                } else if (time > 0L) {
                    SplitState.finished
                } else if (time == -1L) {
                    SplitState.missed
                } else if (lastPositive >= 0 && i == lastSet + 1) {
                    val lastTime = pads[lastPositive]
                    // Overdue once elapsed passes the average time per slot so far times (lastSet
                    // + 2.5): last positive slot 1 at 60,000 gives 30,000 per slot, and with
                    // lastSet 1 the slot is overdue after 105,000.
                    if (elapsed > lastTime / (lastPositive + 1) * (lastSet + 2.5f)) SplitState.overdue
                    else if (elapsed <= lastTime + splitDelay && (lastSet <= lastPositive || elapsed <= padStartDelay)) SplitState.upcoming
                    else SplitState.armed
                } else if (lastPositive == -1 && i == 0 && elapsed > padStartDelay) {
                    SplitState.armed
                } else if (i == lastSet + 1 && elapsed > padStartDelay) {
                    SplitState.armed
                } else {
                    SplitState.upcoming
                }
            }
            return states
        }

        fun getExceptions(): List<String> {
            return raceLane.getExceptions(officialTime)
        }

        // a lane of a started race that still swims
        val isActive: Boolean
            get() = raceLane.race.isStarted && !isEmpty && !isFinished

        // The finish the pace so far points to: the last pad time scaled to all pads; null before a touch.
        fun estimatedTime(): Long? {
            val pads = padTimes ?: return null
            val last = pads.indexOfLast { it > 0L }
            // Example: 4 slots with slot 1 at 60,000 give 60,000 × 4 / 2 = 120,000.
            return if (last < 0) null else pads[last] * pads.size / (last + 1)
        }

        val laneNumber: Int
            get() = raceLane.entry.laneNumber

        /**
         * 0 until the lane is finished.
         */
        val officialTime: Long
            get() = if (isFinished) unOfficialTime else 0L

        val isFinished: Boolean
            get() = state == LaneStatus.FINISHED

        /**
         * Compares the shown fields; forceFinish counts only through state. reset and
         * updateFromEvent rely on it to skip unchanged lanes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as LaneSnapshot
            if (raceLane != other.raceLane) return false
            if (laneIndex != other.laneIndex) return false
            if (place != other.place) return false
            if (!buttonTimes.contentEquals(other.buttonTimes)) return false
            if (padTimes != null) {
                if (other.padTimes == null) return false
                if (!padTimes.contentEquals(other.padTimes)) return false
            } else if (other.padTimes != null) return false
            if (unOfficialTime != other.unOfficialTime) return false
            if (isEmpty != other.isEmpty) return false
            if (state != other.state) return false
            if (lengthsToGo != other.lengthsToGo) return false
            return true
        }

        override fun hashCode(): Int {
            var result = raceLane.hashCode()
            result = 31 * result + laneIndex
            result = 31 * result + place
            result = 31 * result + buttonTimes.contentHashCode()
            result = 31 * result + (padTimes?.contentHashCode() ?: 0)
            result = 31 * result + unOfficialTime.hashCode()
            result = 31 * result + isEmpty.hashCode()
            result = 31 * result + state.hashCode()
            result = 31 * result + (lengthsToGo?.hashCode() ?: 0)
            return result
        }

        // laneIdleStatus holds the status of each button of this lane
        fun isDone(now: Long, laneIdleStatus: List<LiveData<out braletra.timing.LaneStatus>>): Boolean {
            // A lazy-button lane counts each pressed button, plus each unpressed one whose status
            // shows activity after lazyFinishTime. It is done when that count reaches the
            // program's finish button count, or when no unpressed button is idle and now is past
            // lazyFinishTime. Without statuses only the time decides, and other states are never
            // done.
            when (state) {
                LaneStatus.FINISHED -> return true
                LaneStatus.LAZY_BUTTON -> {
                    if (laneIdleStatus.isNotEmpty()) {
                        var done = 0
                        var idle = 0
                        for (i in buttonTimes.indices) {
                            if (buttonTimes[i] <= 0L) {
                                if (i < 0 || i >= laneIdleStatus.size) continue
                                val status = laneIdleStatus[i].value ?: continue
                                if (status.lastActivity > 0L && status.isIdle) idle++
                                if (status.lastActivity <= lazyFinishTime) continue
                            }
                            done++
                        }
                        if (done >= raceLane.race.meet.programData.finishButtonCount || idle <= 0 && now > lazyFinishTime) {
                            return true
                        }
                    } else if (now > lazyFinishTime) {
                        return true
                    }
                }
                else -> {}
            }
            return false
        }

        fun sameTimes(other: LaneSnapshot): Boolean {
            // Only time, place and the time arrays; isSameAs uses this to compare races.
            if (unOfficialTime != other.unOfficialTime) return false
            if (place != other.place) return false
            if (!buttonTimes.contentEquals(other.buttonTimes)) return false
            if (padTimes != null) {
                if (other.padTimes == null) return false
                if (!padTimes.contentEquals(other.padTimes)) return false
            } else if (other.padTimes != null) return false
            return true
        }

        // last split time, as a lap time or cumulative
        fun lastSplit(lapTimes: Boolean? = null): Long? {
            // With lap times the last positive slot minus the one before it, when that is
            // positive; otherwise the cumulative time. Example: [30,000, 62,000, 0] gives 32,000
            // as a lap. 0 with no positive slot, null without pads.
            val lapMode = lapTimes ?: (raceLane.race.meet.appSettings.value.useSplitType == 1)
            val pads = padTimes ?: return null
            val last = pads.indexOfLast { it > 0L }
            if (last != -1) {
                if (last > 0) {
                    val previous = pads[last - 1]
                    if (previous > 0L && lapMode) {
                        return pads[last] - previous
                    }
                }
                return pads[last]
            }
            return 0L
        }

        private fun formatForExport(time: Long?, format: String): Any? {
            // No time gives null; swimcloud gets whole hundredths, other formats m:ss.hh, so
            // 75,430 gives 7543 or 1:15.43.
            if (time == null || time == 0L) return null
            return if (format == "swimcloud") {
                time / 10
            } else {
                String.format("%d:%02d.%02d", time / 60000, time / 1000 % 60, time / 10 % 100)
            }
        }

        fun toExportMap(format: String): Map<String, Any?> {
            val lane = "lane" to laneNumber
            val finalTime = "finalTime" to formatForExport(officialTime, format)
            val padTime = "padTime" to formatForExport(padTimes?.last(), format)
            // timer1 to timer3 read indexes 0 to 2, so three button times are needed.
            val timer1 = "timer1" to formatForExport(buttonTimes[0], format)
            val timer2 = "timer2" to formatForExport(buttonTimes[1], format)
            val timer3 = "timer3" to formatForExport(buttonTimes[2], format)
            // Empty only when the lane has no swimmer and no positive time was recorded.
            val empty = isEmpty && buttonTimes.firstOrNull { it > 0L } == null && padTimes?.firstOrNull { it > 0L } == null
            val isEmptyEntry = "isEmpty" to empty
            val isDq = "isDq" to false
            val pads = padTimes
            // Unset slots and the last slot, the final time, are left out; distance scales by
            // slot, so distance 100 with 4 slots gives 50 for slot 1.
            val splits = pads?.toList()?.mapIndexedNotNull { i, time ->
                if (time != 0L && i != pads.size - 1) {
                    mapOf("distance" to raceLane.race.eventInfo.distance * (i + 1) / pads.size,
                        "time" to formatForExport(time, format))
                } else {
                    null
                }
            }
            return mapOf(lane, finalTime, padTime, timer1, timer2, timer3, isEmptyEntry, isDq, "splits" to splits)
        }

        fun writeMeetManager(w: PrintWriter, format: String) {
            // One lane line: place, then each pad slot as seconds.hundredths, or the unofficial
            // time once without pads, then the buttons; 65,430 prints as 65.43, with a comma when
            // the program uses decimal commas. Only meet_manager_generic gets a semicolon after
            // the last button.
            val separator = if (raceLane.race.meet.programData.useDecimalComma) "," else "."
            w.format("%d;", place)
            val pads = padTimes
            if (pads != null) {
                for (i in pads.indices) {
                    val time = pads[i]
                    if (time > 0L) {
                        w.format("%d%s%02d", time / 1000, separator, pads[i] / 10 % 100)
                    }
                    w.format(";")
                }
            } else {
                val time = if (isEmpty) 0L else unOfficialTime
                if (time != 0L) {
                    w.format("%d%s%02d", time / 1000, separator, time / 10 % 100)
                }
                w.format(";")
            }
            for (i in buttonTimes.indices) {
                val time = buttonTimes[i]
                if (time != 0L) {
                    w.format("%d%s%02d", time / 1000, separator, buttonTimes[i] / 10 % 100)
                }
                if (format == "meet_manager_generic" || i < buttonTimes.size - 1) {
                    w.print(";")
                }
            }
            w.println("\r")
        }

        fun writeEasyWk(w: PrintWriter, format: String) {
            // Like writeMeetManager but starting with the lane number and using m:ss.hh; with
            // padsUseBackupForResultIfLate the last slot prints the unofficial time.
            val finalAsLastSplit = raceLane.race.meet.appSettings.value.padsUseBackupForResultIfLate
            w.format("%d;", laneNumber)
            val pads = padTimes
            if (pads != null) {
                for (i in pads.indices) {
                    val time = if (i == pads.lastIndex && finalAsLastSplit) unOfficialTime else pads[i]
                    if (time > 0L) {
                        w.format("%d:%02d.%02d", time / 60000, time / 1000 % 60, time / 10 % 100)
                    }
                    w.format(";")
                }
            } else {
                val time = if (isEmpty) 0L else unOfficialTime
                if (time != 0L) {
                    w.format("%d:%02d.%02d", time / 60000, time / 1000 % 60, time / 10 % 100)
                }
                w.format(";")
            }
            for (i in buttonTimes.indices) {
                val time = buttonTimes[i]
                if (time != 0L) {
                    w.format("%d:%02d.%02d", time / 60000, buttonTimes[i] / 1000 % 60, buttonTimes[i] / 10 % 100)
                }
                if (i < buttonTimes.size - 1) {
                    w.print(";")
                }
            }
            w.println("\r")
        }

        fun write(outputStream: DataOutputStream) {
            // Field order must match the LaneSnapshot stream constructor.
            outputStream.writeInt(place)
            writeLongArray(buttonTimes, outputStream)
            writeLongArray(padTimes, outputStream)
            outputStream.writeLong(unOfficialTime)
            outputStream.writeBoolean(isEmpty)
            outputStream.writeBoolean(forceFinish)
        }

        override fun toString(): String {
            return "LaneSnapshot(raceLane=" + raceLane + ", laneIndex=" + laneIndex + ", place=" + place +
                    ", buttonTimes=" + buttonTimes.contentToString() + ", padTimes=" + padTimes.contentToString() +
                    ", unOfficialTime=" + unOfficialTime + ", isEmpty=" + isEmpty + ", forceFinish=" + forceFinish + ")"
        }
    }

    enum class PadEvent {
        plusTouch,
        minusTouch,
        finishArm
    }

    /**
     * Results of a race at one rebuild, plus flags of where they have gone. Equality is race
     * identity plus equal lane snapshots.
     */
    class RaceSnapshot(val race: Race, val laneSnapshots: Array<LaneSnapshot>, val isPadsBoth: Boolean) {
        var isPrinted = false
        var isUploaded = false
        var isExported = false
        var isDisplayed = false
        var isSaved = false
        /**
         * Built on first JSON export, with pretty printing.
         */
        private val gson: Gson by lazy { createGson() }
        // TimingController's flags: a cloud write in flight, the local archive copy written, the race
        // logged to the meet's .queue8 file, the race published to the cloud
        var sentFlag = false
        var localSaved = false
        var isResultSynced = false
        var isExtraSynced = false

        /**
         * An unknown race number logs a warning and attaches the snapshot to emptyRace.
         */
        constructor(meet: Meet, inputStream: DataInputStream) : this(
            inputStream.readInt().let { raceNumber ->
                if (meet.raceAt(raceNumber) === meet.emptyRace) {
                    Timber.w("FinalizedRace with illegal raceNumber encountered: \$")
                }
                meet.raceAt(raceNumber)
            }, inputStream)

        /**
         * The pads flag comes next in the stream; the new snapshot becomes its race's final
         * snapshot.
         */
        constructor(race: Race, inputStream: DataInputStream) : this(race, inputStream.readBoolean(), inputStream) {
            race.finalSnapshot = this
        }

        private constructor(race: Race, isPadsBoth: Boolean, inputStream: DataInputStream) :
                this(race, Array(inputStream.readInt()) { i -> LaneSnapshot(race, i, inputStream) }, isPadsBoth)

        // one line per lane: lane, place, name, time, splits, then the backup buttons
        private fun writeCsv(stream: OutputStream, heatId: HeatId, format: String) {
            // Split columns follow the lane with the most pad slots; only lanes of heatId are
            // written.
            val splitCount = laneSnapshots.maxOf { it.padTimes?.size ?: 0 }
            PrintWriter(stream).use { writer ->
                writer.print("Lane,Place,Name,Time")
                for (i in 1..splitCount) writer.print(",Split$i")
                for (i in 1..race.meet.buttonCount) writer.print(",Backup$i")
                writer.println("\r")
                for (lane in laneSnapshots) {
                    if (lane.raceLane.heatId != heatId) continue
                    val name = race.getLaneName(lane.laneIndex) ?: ""
                    // Names are quoted, with inner quotes doubled.
                    writer.print(String.format("%d,%d,\"%s\",%s", lane.laneNumber, lane.place, name.replace("\"", "\"\""),
                        if (lane.officialTime > 0L) formatTimeShort(lane.officialTime).trim() else ""))
                    for (i in 0 until splitCount) {
                        val time = lane.padTimes?.getOrNull(i) ?: 0L
                        writer.print("," + if (time > 0L) formatTimeShort(time).trim() else "")
                    }
                    for (time in lane.buttonTimes) writer.print("," + if (time > 0L) formatTimeShort(time).trim() else "")
                    writer.println("\r")
                }
            }
        }

        private fun writeToStream(format: String, heatId: HeatId, stream: OutputStream) {
            // Unknown format names give JSON; easy_wk and splash_meet_manager share one writer, as
            // do meet_manager_generic and cps_schwimm.
            when (format) {
                "easy_wk" -> writeEasyWk(stream, heatId, format)
                "meet_manager_generic" -> writeMeetManager(stream, heatId, format)
                "csv_spread_sheet" -> writeCsv(stream, heatId, format)
                "splash_meet_manager" -> writeEasyWk(stream, heatId, format)
                "cps_schwimm" -> writeMeetManager(stream, heatId, format)
                else -> writeJson(stream, heatId, format)
            }
        }

        private fun writeMeetManager(stream: OutputStream, heatId: HeatId, format: String) {
            // Split count is the first lane's number of pad slots, 1 without pads.
            val splitCount = laneSnapshots.firstOrNull()?.padTimes?.size ?: 1
            PrintWriter(stream).use { writer ->
                writer.format("%s;%d;%d;%c", heatId.eventId, heatId.heatNumber, splitCount, race.meetRace.id.round.letter)
                writer.println("\r")
                val firstLane = meet.appSettings.value.laneConfig.lane
                val lanes: Array<LaneSnapshot>
                // With first lane 0, snapshots 0 to 7 are written in the order 1 to 7, then 0.
                if (firstLane == 0) {
                    // lane 0 goes last
                    lanes = Array(laneSnapshots.size) { i ->
                        if (i < laneSnapshots.size - 1) laneSnapshots[i + 1] else laneSnapshots[0]
                    }
                } else {
                    lanes = laneSnapshots.clone()
                }
                for (lane in lanes) {
                    if (lane.raceLane.heatId == heatId) {
                        lane.writeMeetManager(writer, format)
                    } else {
                        // Lanes of other heats get a placeholder: 0 padded with semicolons to
                        // buttons + 2 + splits characters, so 3 buttons and 2 splits give 0 and
                        // six semicolons.
                        writer.println("0".padEnd(lane.buttonTimes.size + 2 + splitCount, ';') + "\r")
                    }
                }
            }
        }

        private fun writeJson(stream: OutputStream, heatId: HeatId, format: String) {
            OutputStreamWriter(stream, "UTF-8").use { writer ->
                val map = toJsonMap(heatId, format)
                gson.toJson(map, writer)
            }
        }

        private fun writeEasyWk(stream: OutputStream, heatId: HeatId, format: String) {
            // Without a non-empty lane of this heat, nothing is written to the stream.
            val first = laneSnapshots.firstOrNull { it.raceLane.heatId == heatId && !it.isEmpty } ?: return
            val splitCount = first.padTimes?.size ?: 1
            // Time columns are named by distance: one pool length (50 for LCM, otherwise 25) per
            // slot with both pads, two lengths with one pad; 25, one pad and 4 slots give TIME50
            // to TIME200.
            val poolLength = if (race.eventInfo.course == "LCM") 50 else 25
            val splitLength = if (race.meet.appSettings.value.padsSetting == PadMode.padsBoth) poolLength else poolLength * 2
            PrintWriter(stream).use { writer ->
                writer.write("LANE;")
                if (splitCount > 1) {
                    for (i in 1..splitCount) {
                        writer.write("TIME" + i * splitLength + ";")
                    }
                } else {
                    writer.write("TIME" + first.lengthCount * poolLength + ";")
                }
                for (i in 1..first.buttonTimes.size) {
                    writer.write("BACKUP$i;")
                }
                writer.println("\r")
                for (lane in laneSnapshots) {
                    if (lane.raceLane.heatId == heatId) {
                        lane.writeEasyWk(writer, format)
                    } else {
                        writer.println(lane.laneNumber.toString().padEnd(lane.buttonTimes.size + 2 + splitCount + 1, ';') + "\r")
                    }
                }
            }
        }

        private fun eventFileId(eventId: String): String {
            // Ids ending in a digit are padded to three and end with '-', others are padded to
            // four: 7 gives 007- and 7A gives 007A.
            if (Character.isDigit(eventId.last())) {
                return eventId.padStart(3, '0') + "-"
            }
            return eventId.padStart(4, '0')
        }

        private fun hasAnyTime(): Boolean {
            for (lane in laneSnapshots) {
                for (time in lane.buttonTimes) {
                    if (time > 0L) return true
                }
                val pads = lane.padTimes
                if (pads != null) {
                    for (time in pads) {
                        if (time > 0L) return true
                    }
                }
            }
            return false
        }

        // one result file per heat in this race
        suspend fun export(format: String, saver: suspend (String, HeatId, Boolean, (OutputStream) -> Unit) -> Unit) {
            // One file per distinct heat among the lanes, so a merged race gives several. Session
            // 12, event 7, heat 3, round F and race 42 give 012-007-03F0042.gen for
            // meet_manager_generic. The default JSON name carries exportCount, raised per file, so
            // every export gets a new name. _blank goes after the extension when no lane has a
            // positive time.
            val heats = HashSet<HeatId>()
            for (i in laneSnapshots.indices) {
                val laneHeat = laneSnapshots[i].raceLane.heatId
                if (heats.add(laneHeat)) {
                    val fileName = when (format) {
                        "easy_wk" -> String.format("Session%s-Event%s-Heat%d.txt",
                            meet.programData.sessionId, laneHeat.eventId, laneHeat.heatNumber)
                        "meet_manager_generic" -> String.format(Locale.US, "%03d-%s%02d%c%04d.gen",
                            meet.programData.sessionNumber % 1000, eventFileId(laneHeat.eventId), laneHeat.heatNumber,
                            heatId.round.letter, raceNumber)
                        "csv_spread_sheet" -> String.format(Locale.US, "%03d-%s%02d.csv",
                            meet.programData.sessionNumber % 1000, eventFileId(laneHeat.eventId), laneHeat.heatNumber)
                        "splash_meet_manager" -> String.format("Session%s-Event%s-Heat%d.txt",
                            meet.programData.sessionId, laneHeat.eventId, laneHeat.heatNumber)
                        "cps_schwimm" -> String.format(Locale.US, "%03d-%s%02d%c%04d.gen",
                            meet.programData.sessionNumber % 1000, eventFileId(laneHeat.eventId), laneHeat.heatNumber,
                            heatId.round.letter, raceNumber)
                        "swimcloud" -> String.format("Session%s_Event%s_Heat%d_Race%d.json",
                            meet.programData.sessionId, laneHeat.eventId, laneHeat.heatNumber, raceNumber)
                        else -> {
                            val count = race.exportCount
                            race.exportCount = count + 1
                            String.format(Locale.US, "session_%d_event_%s_heat_%d_race_%d_%d.json",
                                meet.programData.sessionNumber % 1000, laneHeat.eventId, laneHeat.heatNumber, raceNumber, count)
                        }
                    }
                    val name = fileName + (if (!hasAnyTime()) "_blank" else "")
                    saver(name, laneHeat, format == "csv_spread_sheet") { stream -> writeToStream(format, laneHeat, stream) }
                }
            }
        }

        fun write(outputStream: DataOutputStream) {
            // Read back by the stream constructors in this order: race number, pads flag, lane
            // count, lanes.
            outputStream.writeInt(race.raceNumber)
            outputStream.writeBoolean(isPadsBoth)
            outputStream.writeInt(laneSnapshots.size)
            for (lane in laneSnapshots) {
                lane.write(outputStream)
            }
        }

        fun toResultMap(): Map<String, Any?> {
            val heat = "heatId" to heatId.toString()
            val results = ArrayList<Map<String, Any?>>(laneSnapshots.size)
            for (lane in laneSnapshots) {
                // The first item of getExceptions is the tag text; splits are added only for lanes
                // with pad slots.
                val exceptions = lane.getExceptions()
                val pads = lane.padTimes
                val splits: Array<Pair<String, Any?>> =
                    if (pads != null && pads.isNotEmpty()) arrayOf("splits" to pads.toList()) else arrayOf()
                results.add(mapOf(
                    "exceptions" to exceptions.first(),
                    "laneId" to lane.raceLane.laneId,
                    "place" to lane.place,
                    "officialTime" to lane.officialTime,
                    *splits))
            }
            return mapOf(heat, "laneResults" to results).toMutableMap()
        }

        val displayRaceNumber: Int
            get() = race.displayRaceNumber

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RaceSnapshot
            if (race !== other.race) return false
            if (!laneSnapshots.contentEquals(other.laneSnapshots)) return false
            return true
        }

        val heatId: HeatId
            get() = race.meetRace.id

        override fun hashCode(): Int {
            return race.hashCode() * 31 + laneSnapshots.contentHashCode()
        }

        val meet: Meet
            get() = race.meet

        val raceNumber: Int
            get() = race.raceNumber

        fun toJsonMap(heatId: HeatId, format: String): Map<String, Any?> {
            val lanes = ArrayList<Map<String, Any?>>(laneSnapshots.size)
            // Lanes of other heats appear only as empty placeholders; startTime is the race start
            // in the device's time zone.
            val createdAt = "createdAt" to OffsetDateTime.now().toString()
            val protocolVersion = "protocolVersion" to "1.1.0"
            val sessionNumber = "sessionNumber" to race.programData.sessionNumber
            val sessionId = "sessionId" to race.programData.sessionId
            val eventNumber = "eventNumber" to heatId.eventId
            val heatNumber = "heatNumber" to heatId.heatNumber
            val raceNumber = "raceNumber" to race.raceNumber
            val startTime = "startTime" to OffsetDateTime.ofInstant(Instant.ofEpochMilli(race.startTime), ZoneId.systemDefault()).toString()
            for (lane in laneSnapshots) {
                lanes.add(if (lane.raceLane.heatId == heatId) lane.toExportMap(format)
                    else mapOf("lane" to lane.laneNumber, "isEmpty" to true, "isDq" to false))
            }
            return mapOf(createdAt, protocolVersion, sessionNumber, sessionId, eventNumber, heatNumber, raceNumber, startTime,
                "lanes" to lanes)
        }

        /**
         * Empty and cleared lanes count as finished through laneState.
         */
        val isFinished: Boolean
            get() = laneSnapshots.all { it.isFinished }

        // A finished race waits for its result to be finalized.
        fun isPending(): Boolean = isFinished && !race.isFinalized

        fun isSameAs(other: RaceSnapshot?): Boolean {
            if (other == null) return false
            if (race !== other.race) return false
            if (laneSnapshots.size != other.laneSnapshots.size) return false
            for (i in laneSnapshots.indices) {
                if (!laneSnapshots[i].sameTimes(other.laneSnapshots[i])) return false
            }
            return true
        }

        companion object {
            private fun createGson(): Gson {
                return GsonBuilder().setPrettyPrinting().create()
            }

            // A race the cloud has confirmed counts as published.
            fun enablePublishingButton(race: RaceSnapshot, prefs: android.content.SharedPreferences, meetId: String?) {
                race.isExtraSynced = true
            }

            fun enableCloudCompleted(race: RaceSnapshot, prefs: android.content.SharedPreferences, meetKey: String?) =
                enablePublishingButton(race, prefs, meetKey)
        }
    }

    // finish order: fewer lengths left first, then earlier time
    class PlaceKey(val time: Long, val lengthsLeft: Int) : Comparable<PlaceKey> {
        override fun compareTo(other: PlaceKey): Int {
            val byLengths = lengthsLeft.compareTo(other.lengthsLeft)
            if (byLengths != 0) return byLengths
            return time.compareTo(other.time)
        }

        companion object {
            /**
             * MAX is the key of a lane without a time; MIN starts the count, so the first real key
             * always opens place 1.
             */
            val MAX = PlaceKey(Long.MAX_VALUE, Int.MAX_VALUE)
            val MIN = PlaceKey(Long.MIN_VALUE, Int.MIN_VALUE)
        }
    }

    // working data of a lane while a snapshot is calculated
    class LaneCalc(val laneIndex: Int, buttonCount: Int, padCount: Int, val farFirst: Boolean, splitsByButton: Boolean) {
        var place = 0
        var finishTime = 0L
        var key: PlaceKey = PlaceKey.MAX
        val buttonTimes = LongArray(buttonCount)
        /**
         * Without button splits there is one slot per pad touch; with them there are padCount − 1
         * splits of buttonCount presses, and the last length's finish comes from buttonTimes.
         */
        val padTimes: LongArray? = if (padCount > 0 && !splitsByButton) LongArray(padCount) else null
        val buttonSplits: Array<LongArray>? =
            if (splitsByButton && padCount > 1) Array(padCount - 1) { LongArray(buttonCount) } else null

        // pad times, or split times taken from the buttons
        fun combinedPadTimes(): LongArray? {
            val pads = padTimes
            if (pads != null) return pads
            val splits = buttonSplits
            if (splits != null) {
                // Medians of the splits, -1 for a split marked missed, and finishTime as the last
                // slot.
                return LongArray(splits.size + 1) { i ->
                    if (i >= 0 && i < splits.size) {
                        val split = splits[i]
                        if (split[0] != -1L) medianButtonTime(split) else -1L
                    } else {
                        finishTime
                    }
                }
            }
            return null
        }
    }

    enum class SplitState {
        upcoming,
        armed,
        overdue,
        missed,
        finished
    }

    enum class RaceUpdate {
        None,
        Started,
        Updated,
        RaceFinished,
        ButtonPressedBeforeStart,
        ButtonPressedDuringStartTimeout,
        PadPressedDuringSplitTimeout,
        PadPressedBeforeStart,
        PadPressedDuringStartTimeout
    }

    companion object TimeFormat {
        /**
         * Record tags of the binary race stream: 1 before each timeline event, 2 before each race.
         */
        private const val validMeetTag = 1
        private const val validRaceTag = 2
        // last race of each heat
        val raceMap = HashMap<Any?, Any?>(500)

        /**
         * raceMap is in the companion, so every Meet shares it; a later race of a heat replaces
         * the earlier one.
         */
        fun saveRace(heat: Heat, race: Race) {
            raceMap[heat.id] = race
        }

        private val timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM)
        val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val dateTimeFormat: DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
        private val shortDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        private val fileDateFormat = SimpleDateFormat("M_d_yyyy_HH_mm", Locale.getDefault())

        // number of times before the first empty slot
        private fun countSet(times: LongArray?): Int {
            // Counts slots before the first 0, where -1 counts as set: [a, -1, 0, b] gives 2, and
            // null gives 0.
            if (times == null) return 0
            val index = times.indexOfFirst { it == 0L }
            if (index == -1) return times.size
            return index
        }

        private fun readLongArray(stream: DataInputStream, maxSize: Int = 1000): LongArray {
            // A size over maxSize throws IOException instead of allocating from a bad length.
            val size = stream.readInt()
            if (size > maxSize) throw IOException("LongArray out of bounds")
            return LongArray(size) { stream.readLong() }
        }

        private fun readLongArrayOrNull(stream: DataInputStream, maxSize: Int = 1000): LongArray? {
            // Size 0 reads as null, matching writeLongArray, which writes null as 0; an empty
            // array also comes back as null.
            val size = stream.readInt()
            if (size == 0) return null
            if (size > maxSize) throw IOException("LongArray out of bounds")
            return LongArray(size) { stream.readLong() }
        }

        private fun writeLongArray(times: LongArray?, stream: DataOutputStream) {
            if (times == null) {
                stream.writeInt(0)
            } else {
                stream.writeInt(times.size)
                for (time in times) stream.writeLong(time)
            }
        }

        // median of three button times, ignoring missing ones
        fun medianButtonTime(times: LongArray): Long {
            // Needs at least three times; zeros sort first and count as missing. Three presses
            // give the middle one, two give their average, one gives itself: [30,127, 0, 30,245]
            // gives (30,120 + 30,240) / 2 = 30,180.
            val sorted = times.sortedArray()
            val first = sorted[0]
            return roundToHundredths(
                if (first == 0L && sorted[1] == 0L) roundToHundredths(sorted[2])
                else if (first == 0L) (roundToHundredths(sorted[1]) + roundToHundredths(sorted[2])) / 2
                else roundToHundredths(sorted[1]))
        }

        fun laneState(raceLane: Race.RaceLane, buttonTimes: LongArray, padTimes: LongArray?): LaneStatus {
            // Checked in order: empty or cleared lanes are finished. Without pads, all buttons or
            // the required count finish. With a final pad, two buttons or the required count
            // finish, and fewer give LAZY_BUTTON when no backup is needed or one was pressed.
            // Otherwise two presses, or one with two-button auto accept and 2 required, give
            // LAZY_BUTTON, one press SINGLE_BUTTON, none RUNNING.
            if (raceLane.isEmpty) return LaneStatus.FINISHED
            if (raceLane.isCleared) return LaneStatus.FINISHED
            val settings = raceLane.race.meet.appSettings.value
            val required = raceLane.race.meet.programData.finishButtonCount
            var pressed = 0
            for (time in buttonTimes) {
                if (time != 0L) pressed++
            }
            val lastPad = padTimes?.last() ?: 0L
            return when {
                padTimes == null && pressed >= buttonTimes.size -> LaneStatus.FINISHED
                padTimes == null && pressed >= required -> LaneStatus.FINISHED
                lastPad > 0L && pressed > 1 -> LaneStatus.FINISHED
                lastPad > 0L && pressed >= required -> LaneStatus.FINISHED
                lastPad > 0L && settings.padsAcceptNoBackup -> LaneStatus.LAZY_BUTTON
                lastPad > 0L && pressed > 0 -> LaneStatus.LAZY_BUTTON
                pressed >= 2 -> LaneStatus.LAZY_BUTTON
                pressed >= 1 && settings.twoButtonAutoAccept && required == 2 -> LaneStatus.LAZY_BUTTON
                pressed >= 1 -> LaneStatus.SINGLE_BUTTON
                else -> LaneStatus.RUNNING
            }
        }

        fun formatTime(time: Long): String {
            // Negative (missed) times show as dashes, and hundredths are cut off: 75,437 gives '
            // 1:15.43' and 9,870 gives '    9.87', both eight characters wide.
            if (time < 0L) return "   --.--"
            val seconds = time / 1000
            val minutes = seconds / 60
            return if (minutes > 0L) {
                String.format("%2d:%02d.%02d", minutes, seconds % 60, time % 1000 / 10)
            } else {
                String.format("   %2d.%02d", seconds % 60, time % 1000 / 10)
            }
        }

        fun formatTimeOrNT(time: Long): String {
            return if (time == 0L) "      NT" else formatTime(time)
        }

        fun formatTimeShort(time: Long): String {
            // Like formatTime but without the leading padding below a minute.
            if (time < 0L) return "--.--"
            val seconds = time / 1000
            val minutes = seconds / 60
            return if (minutes > 0L) {
                String.format("%2d:%02d.%02d", minutes, seconds % 60, time % 1000 / 10)
            } else {
                String.format("%2d.%02d", seconds % 60, time % 1000 / 10)
            }
        }

        fun TimingEvent.isPadEventOnly(): Boolean {
            // Beacon 4 is the pad other than beacon 3; only lane events qualify.
            return lane >= 0 && beacon == 4
        }

        fun TimingEvent.isPadEvent(): Boolean {
            return lane >= 0 && (beacon in 3..4 || isFinishArm || isPlusTouch)
        }

        fun roundToHundredths(time: Long): Long {
            // Truncates toward zero: 30,127 gives 30,120 and -1 gives 0.
            return time / 10 * 10
        }

        enum class LaneStatus(private val value: Int) {
            RUNNING(0),
            SINGLE_BUTTON(1),
            LAZY_BUTTON(2),
            FINISHED(3)
        }
    }

    init {
        // Placed last, so races, raceSet and every property above exist before reset() uses them.
        reset()
    }
}
