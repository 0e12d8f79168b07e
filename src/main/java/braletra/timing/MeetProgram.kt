package braletra.timing

import android.content.Context
import app.res.LaneOffset
import app.res.MeetSessionList
import logging.Log
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.Comparator
import java.util.Date

/**
 * The meet program: events, heats in race order and the lanes of each heat. Without a loaded
 * program every race runs on the default heat, whose lanes hold unnamed swimmers.
 */
class MeetProgram(var numLanes: Int, courseType: String, val teams: MutableMap<String, String>,
                  settings: MeetSettings, context: Context?) {
    var laneConfig: LaneConfig = settings.laneConfig ?: LaneConfig.getDefault()
    var baseName = ""
    var displayName = ""
    var date = Date()
    // names the meet's files: a meet without an imported program goes by its day (an import gives it its own id)
    var meetId = java.time.LocalDate.now().toString()
    var meetTime = 0L
    var sessionName = ""
    var eventName = ""
    // the importers keep the session id in eventName
    var sessionId: String
        get() = eventName
        set(value) {
            eventName = value
        }
    var sessionNumber = 0
    var encryptionKey = ""
    var encryptionSalt = ""
    var isPublishToFirebase = false
    var isHeatSheetEnabled = false
    var isScoreboardEnabled = false
    var isPsychSheetEnabled = false
    var isResultsEnabled = false
    var isRecordsIncluded = false
    var isStandardsIncluded = false
    var isStrictLaneMatch = false
    var isAllowUnseeded = false
    var isLimitSeedTimes = false
    var timeOffset = 0
    var useDecimalComma = false
    var isFinalized = false
        private set
    var schedule: MeetSessionList? = null
    // buttons per lane that finish a swim in this meet (meet settings can change it)
    var finishButtonCount: Int = settings.numButtons
    val events = ArrayList<Event>()
    val heats = ArrayList<Event.Heat>()
    val heatsById = HashMap<HeatId, Event.Heat>()
    val swimmerCodes = LinkedHashMap<Swimmer, String>()

    val laneCount: Int
        get() = numLanes

    // the event of races that have no heat of the program
    private val defaultEvent = Event(listOf(EventBase("", EventSpec(AgeGroup.of(Gender.Mixed, 0, 200),
        EventDetails(Stroke.Free, 0, false, courseType, "", 0), ""))))
    val defaultHeat: Event.Heat = Event.Heat(defaultEvent, HeatId("", 0, HeatType.FINAL), numLanes, laneConfig).also { heat ->
        for (i in 0 until numLanes) heat.lanes[i] = heat.LaneEntry(LaneOffset(i), unknownSwimmer, programEvent = defaultEvent.primaryEvent)
    }

    fun getHeat(index: Int): Event.Heat = heats.getOrNull(index - 1) ?: defaultHeat

    // race index (1-based) of the heat, or 0 when the program doesn't hold it
    fun getHeatById(id: HeatId): Int = heats.indexOfFirst { it.id == id } + 1

    fun heatNumberAt(index: Int): Int = getHeat(index).id.number

    // Empty heats at the end of the program past race index `index` (those NEXT added) are dropped.
    fun trimHeats(index: Int) {
        while (heats.size > maxOf(index, 1) && heats.last().entries.all { it.isEmpty }) {
            heatsById.remove(heats.removeAt(heats.lastIndex).id)
        }
    }

    fun readHeat(inputStream: DataInputStream): Event.Heat {
        val id = HeatId(inputStream.readUTF(), inputStream.readInt(), HeatType.fromTypeString(inputStream.readUTF()))
        return heatsById[id] ?: defaultHeat
    }

    fun setFinalized(finalized: Boolean) {
        isFinalized = finalized
    }

    // puts the heats of the given order into heatList and returns the order as text
    fun buildRaceOrderText(heatList: MutableList<Event.Heat>, order: List<HeatId>, settings: MeetSettings): String? {
        for (id in order) heatsById[id]?.let { heatList.add(it) }
        return if (order.isEmpty()) null else order.joinToString(",")
    }

    // race order of the heats, as text
    fun combineHeatsForOrder(heatList: List<Event.Heat>, settings: MeetSettings): String =
        heatList.joinToString(",") { it.id.toString() }

    fun writeEvents(eventList: List<Event>, out: DataOutputStream) {
        out.writeInt(eventList.size)
        for (event in eventList) {
            out.writeInt(event.baseEvents.size)
            for (base in event.baseEvents) {
                out.writeUTF(base.number)
                out.writeInt(base.spec.ageGroup.gender.ordinal)
                out.writeInt(base.spec.ageGroup.minAge)
                out.writeInt(base.spec.ageGroup.maxAge)
                base.spec.details.write(out)
                out.writeUTF(base.spec.shortName)
            }
        }
    }

    enum class HeatType(val letter: Char) {
        PRELIM('P'), SEMI('S'), FINAL('F'), SWIMOFF('O');

        companion object {
            fun fromTypeString(type: String?): HeatType = entries.firstOrNull { it.letter.toString() == type } ?: FINAL
        }
    }

    data class HeatId(val eventId: String, val number: Int, val type: HeatType) {
        val heatNumber: Int
            get() = number
        val round: HeatType
            get() = type

        override fun toString(): String = "$eventId-$number${type.letter}"
    }

    interface Athlete {
        val name: String
    }

    data class Swimmer(override val name: String, val age: Int, val gender: String) : Athlete {
        fun writeFields(out: DataOutputStream) {
            out.writeUTF(name)
            out.writeInt(age)
            out.writeUTF(gender)
        }

        companion object {
            fun of(name: String, age: Int, gender: String) = Swimmer(name, age, gender)
        }
    }

    class RelayTeam(override val name: String, val swimmers: List<Swimmer>) : Athlete

    open class Standard(val name: String, val time: Long) {
        var customization: TimeRefCustomization? = null

        // The name a scoreboard shows: the display name set for it, with the ages and stroke of its
        // event when the heats of one race differ in those.
        fun formatLabel(spec: EventSpec, mixedStrokes: Boolean, mixedAges: Boolean): String = buildString {
            append(customization?.displayName?.ifBlank { null } ?: name)
            if (mixedAges) append(" ${spec.ageGroup.minAge}-${spec.ageGroup.maxAge}")
            if (mixedStrokes) append(" ${spec.details.stroke}")
        }
    }

    class RecordStandard(name: String, time: Long) : Standard(name, time)

    class EventBase(val number: String, val spec: EventSpec, val standards: List<Standard> = emptyList())

    // one race event; several base events make a combined event
    class Event(val baseEvents: List<EventBase>) {
        // the program whose heats this event has
        var program: MeetProgram? = null
        val eventNumber: Int
            get() = primaryEvent.number.filter { it.isDigit() }.toIntOrNull() ?: 0
        // the names of the program's swimmers, to pick one for a lane
        val swimmerNames: List<String>
            get() = program?.heats?.flatMap { heat -> heat.entries.filter { !it.isEmpty }.map { it.athlete.name } }?.distinct() ?: emptyList()
        // a relay's team is its athlete name, so the team isn't shown twice
        val options: Options
            get() = Options(primaryEvent.spec.details.isRelay)

        class Options(val hideTeam: Boolean)

        // The program's heat at race position index (0-based), or this event's next heat added there.
        fun heatAt(index: Int): Heat? = program?.heats?.getOrNull(index) ?: addHeat(index)

        // Adds this event's next heat to the program at race position index (0-based).
        fun addHeat(index: Int): Heat? {
            val program = program ?: return null
            val last = program.heats.lastOrNull { it.event === this } ?: return null
            val heat = Heat(this, HeatId(last.id.eventId, last.id.number + 1, last.id.type), program.numLanes, program.laneConfig)
            program.heats.add(index.coerceIn(0, program.heats.size), heat)
            program.heatsById[heat.id] = heat
            return heat
        }

        val primaryEvent: EventBase
            get() = baseEvents.first()
        val suffix: String
            get() = primaryEvent.number
        val summaryName: String
            get() = primaryEvent.number

        open class Heat(val event: Event, val id: HeatId, laneCount: Int, val laneConfig: LaneConfig) {
            val eventInfo: EventSpec
                get() = event.primaryEvent.spec
            // heats swum in this race
            open val heats: List<Heat>
                get() = listOf(this)
            val lanes = arrayOfNulls<LaneEntry>(laneCount)
            // a lane without an entry is empty
            val entries: List<LaneEntry>
                get() = lanes.mapIndexed { i, lane -> lane ?: LaneEntry(LaneOffset(i), noShowSwimmer, programEvent = event.primaryEvent) }

            inner class LaneEntry(val offset: LaneOffset, val athlete: Athlete, val team: String = "", val seedTime: Long = 0L,
                                  val programEvent: EventBase) {
                val heat: Heat
                    get() = this@Heat
                val event: Event
                    get() = this@Heat.event
                val laneNumber: Int
                    get() = offset.adjustedLane(laneConfig)
                val isEmpty: Boolean
                    get() = athlete === noShowSwimmer || athlete === noShowRelay
                val distance: DistanceSummary
                    get() = programEvent.spec.details
            }

            // A line of the heat list: event-heat (with the round's letter), the event's title and the
            // number of swimmers, cut to width characters.
            fun formatLine(settings: MeetSettings, withRound: Boolean, width: Int): String =
                ("${id.eventId}-${id.heatNumber}${if (withRound) id.type.letter.toString() else ""} ${eventInfo.description} " +
                    "(${entries.count { !it.isEmpty }}/${minOf(lanes.size, settings.laneCount)})").take(width)

            // seed time of the lane at this place in entries, as text ("NT" without one)
            fun laneTime(index: Int): String = Meet.TimeFormat.formatTimeOrNT(entries[index].seedTime).trim()
        }
    }

    // heats of several events swum as one race
    class MergedHeat(event: Event, id: HeatId, laneCount: Int, laneConfig: LaneConfig, override val heats: List<Event.Heat>) :
        Event.Heat(event, id, laneCount, laneConfig)
    private class PositionComparator : Comparator<Event> {
        /**
         * Events are written in suffix order.
         */
        override fun compare(o1: Event, o2: Event) = compareValues(o1.suffix, o2.suffix)
    }

    /**
     * Copies are taken so writing can proceed while the live lists change.
     */
    fun snapshot(): Pair<List<Heat>, List<Event>> {
        val heatsForWrite = heats.toList()
        // the importers keep each event with its heats only
        val eventListCopy = (events + heatsForWrite.map { it.event }).distinct().sortedWith( PositionComparator())
        return Pair(heatsForWrite, eventListCopy)
    }

    fun writeMeet(meetFile: DataOutputStream, eventListCopy: List<Event>, heatsForWrite: List<Heat>) {
        // Format tag written first; readers must check it before the fields that follow.
        meetFile.writeInt(58)

        // Field order below is the file format; any reorder or addition breaks existing readers.
        meetFile.writeInt(numLanes)

        laneConfig.write(meetFile)

        meetFile.writeUTF(baseName)
        meetFile.writeUTF(displayName)
        meetFile.writeLong(date.time)
        meetFile.writeUTF(meetId)
        meetFile.writeLong(meetTime)
        meetFile.writeUTF(sessionName)
        // displayName is written twice, so a reader must consume both.
        meetFile.writeUTF(displayName)
        meetFile.writeUTF(encryptionKey)
        meetFile.writeUTF(encryptionSalt)

        meetFile.writeBoolean(isPublishToFirebase)
        meetFile.writeBoolean(isHeatSheetEnabled)
        meetFile.writeBoolean(isScoreboardEnabled)
        meetFile.writeBoolean(isPsychSheetEnabled)
        meetFile.writeBoolean(isResultsEnabled)
        meetFile.writeBoolean(isRecordsIncluded)
        meetFile.writeBoolean(isStandardsIncluded)
        meetFile.writeBoolean(isStrictLaneMatch)
        meetFile.writeBoolean(isAllowUnseeded)
        meetFile.writeBoolean(isLimitSeedTimes)
        meetFile.writeInt(timeOffset)

        Log.logger.log("writing ${eventListCopy.size} events")
        writeEvents(eventListCopy, meetFile)
        // Heats and swimmer codes are each prefixed by a count so the reader knows how many
        // entries follow.
        meetFile.writeInt(heatsForWrite.size)
        for (heat in heatsForWrite) {
            writeHeat(heat, meetFile)
            writeLanes(heat, meetFile)
        }
        meetFile.writeInt(swimmerCodes.size)
        for ((key, value) in swimmerCodes) {
            key.writeFields(meetFile)
            meetFile.writeUTF(value)
        }
        meetFile.writeInt(sessionNumber)
        meetFile.writeUTF(sessionId)
        meetFile.writeInt(teams.size)
        for ((name, code) in teams) {
            meetFile.writeUTF(name)
            meetFile.writeUTF(code)
        }

    }

    class MeetFileParser internal constructor() {
        // what parsing a program file found
        private val records = HashMap<HeatId, Heat>()
        private val heatOrder = ArrayList<HeatId>()
        private var relayFlag: Boolean? = null

        fun getRecordsMap(): Map<HeatId, Heat> = records

        fun getHeatOrder(): List<HeatId> = heatOrder

        fun getRelayFlag(): Boolean? = relayFlag

        // a heat read from the file; heats come in race order
        fun addHeat(heat: Heat) {
            records[heat.id] = heat
            heatOrder.add(heat.id)
        }

        fun refresh(meet: MeetProgram, settings: MeetSettings) : String? {
            // Existing heats are fully replaced, not merged, with the parsed records.
            meet.heatsById.clear()
            meet.heatsById.putAll(getRecordsMap())
            val copyList = ArrayList<Heat>(500)
            val raceOrderText = meet.buildRaceOrderText(copyList, getHeatOrder(), settings)
            meet.heats.clear()
            meet.heats.addAll(copyList)
            // A missing relay flag is treated as false.
            meet.setFinalized(getRelayFlag() ?: false)
            return raceOrderText
        }

    }

    // read by TimingController: the program's zone (dates in file names), host team, program date
    var timeZone: java.time.ZoneId = java.time.ZoneId.systemDefault()
    var licenseName = ""
    var timestamp: java.time.LocalDateTime? = null
    var meetStartDate = ""

    // A published meet needs a PIN as its encryption key and a salt; missing ones are made here.
    fun ensureEncryption() {
        if (encryptionKey.isBlank()) encryptionKey = PinCipher.newPin()
        if (encryptionSalt.isBlank()) encryptionSalt = PinCipher.newPin()
    }

    // The program as the meet document in Firestore and the live program in the realtime database.
    fun toFirestoreMap(): MutableMap<String, Any> = hashMapOf("meetId" to meetId, "name" to baseName,
        "displayName" to displayName, "sessionName" to sessionName, "sessionNumber" to sessionNumber,
        "date" to date, "numLanes" to numLanes, "heats" to heats.map { it.id.toString() })

    // MeetProg.htm programs (MeetProgFile.kt): the heats read replace the program's.
    fun parseMeetFile(stream: java.io.InputStream, settings: MeetSettings, abbreviate: (String) -> String,
                      progress: (Int, Int, String) -> Unit): String? {
        // the file's lanes count from the settings' first lane, not from an earlier import's
        laneConfig = settings.laneConfig ?: LaneConfig.getDefault()
        return MeetFileParser().apply { read(this@MeetProgram, stream, abbreviate, progress) }.refresh(this, settings)
    }

    companion object {
        val noShowSwimmer = Swimmer("", 0, "")
        val unknownSwimmer = Swimmer("", 0, "")
        val noShowRelay = RelayTeam("", emptyList())

        fun writeHeat(heat: Event.Heat, out: DataOutputStream) {
            out.writeUTF(heat.id.eventId)
            out.writeInt(heat.id.number)
            out.writeUTF(heat.id.type.letter.toString())
        }

        // Each lane: whether it holds an entry, then its offset, athlete, team, seed time and event number.
        // The athlete is -1 the no-show swimmer, -2 the no-show relay, -3 a swimmer, or a relay of that many.
        private fun writeLanes(heat: Event.Heat, out: DataOutputStream) {
            for (lane in heat.lanes) {
                out.writeBoolean(lane != null)
                if (lane == null) continue
                out.writeInt(lane.offset.lane)
                val athlete = lane.athlete
                when {
                    athlete === noShowSwimmer -> out.writeInt(-1)
                    athlete === noShowRelay -> out.writeInt(-2)
                    athlete is RelayTeam -> {
                        out.writeInt(athlete.swimmers.size)
                        out.writeUTF(athlete.name)
                        athlete.swimmers.forEach { it.writeFields(out) }
                    }
                    else -> { out.writeInt(-3); (athlete as Swimmer).writeFields(out) }
                }
                out.writeUTF(lane.team)
                out.writeLong(lane.seedTime)
                out.writeUTF(lane.programEvent.number)
            }
        }

        private fun readSwimmer(input: DataInputStream) = Swimmer(input.readUTF(), input.readInt(), input.readUTF())

        private fun readAthlete(input: DataInputStream): Athlete = when (val count = input.readInt()) {
            -1 -> noShowSwimmer
            -2 -> noShowRelay
            -3 -> readSwimmer(input)
            else -> RelayTeam(input.readUTF(), List(count) { readSwimmer(input) })
        }
    }

    // Reads a program saved by writeMeet, field by field in the written order; the format tag
    // comes first (another tag is no meet file), then numLanes.
    constructor(inputStream: DataInputStream, teams: MutableMap<String, String>, settings: MeetSettings, context: Context?) :
            this(inputStream.readInt().let { tag -> if (tag != 58) throw java.security.InvalidParameterException("meet file format $tag")
                inputStream.readInt() }, StrokeAndDistanceImpl.defaultCourse, teams, settings, context) {
        laneConfig = LaneConfig(inputStream)
        baseName = inputStream.readUTF()
        displayName = inputStream.readUTF()
        date = Date(inputStream.readLong())
        meetId = inputStream.readUTF()
        meetTime = inputStream.readLong()
        sessionName = inputStream.readUTF()
        displayName = inputStream.readUTF()
        encryptionKey = inputStream.readUTF()
        encryptionSalt = inputStream.readUTF()
        isPublishToFirebase = inputStream.readBoolean()
        isHeatSheetEnabled = inputStream.readBoolean()
        isScoreboardEnabled = inputStream.readBoolean()
        isPsychSheetEnabled = inputStream.readBoolean()
        isResultsEnabled = inputStream.readBoolean()
        isRecordsIncluded = inputStream.readBoolean()
        isStandardsIncluded = inputStream.readBoolean()
        isStrictLaneMatch = inputStream.readBoolean()
        isAllowUnseeded = inputStream.readBoolean()
        isLimitSeedTimes = inputStream.readBoolean()
        timeOffset = inputStream.readInt()
        repeat(inputStream.readInt()) {
            events.add(Event(List(inputStream.readInt()) {
                val number = inputStream.readUTF()
                EventBase(number, EventSpec(AgeGroup.of(Gender.entries[inputStream.readInt()], inputStream.readInt(), inputStream.readInt()),
                    StrokeAndDistanceImpl(inputStream), inputStream.readUTF()))
            }).also { it.program = this })
        }
        repeat(inputStream.readInt()) {
            val id = HeatId(inputStream.readUTF(), inputStream.readInt(), HeatType.fromTypeString(inputStream.readUTF()))
            val event = events.firstOrNull { it.suffix == id.eventId } ?: defaultEvent
            val heat = Event.Heat(event, id, numLanes, laneConfig)
            for (i in heat.lanes.indices) if (inputStream.readBoolean()) {
                heat.lanes[i] = heat.LaneEntry(LaneOffset(inputStream.readInt()), readAthlete(inputStream), inputStream.readUTF(),
                    inputStream.readLong(), inputStream.readUTF().let { n -> event.baseEvents.firstOrNull { it.number == n } ?: event.primaryEvent })
            }
            heats.add(heat)
            heatsById[id] = heat
        }
        repeat(inputStream.readInt()) {
            swimmerCodes[Swimmer(inputStream.readUTF(), inputStream.readInt(), inputStream.readUTF())] = inputStream.readUTF()
        }
        sessionNumber = inputStream.readInt()
        sessionId = inputStream.readUTF()
        repeat(inputStream.readInt()) { teams[inputStream.readUTF()] = inputStream.readUTF() }
    }
}
