/*
 * Holds one immutable timing record: a timestamp, a lane, a beacon code and an endTime. Special
 * kinds, such as start, end, global and hand-entered touches, are recognised from these fields.
 * Ordering, equality and hashing use timestamp, lane and beacon but not endTime, so the three
 * agree. Instances come only from the Factory functions or from a stream, in the byte layout
 * written by write.
 */
package timing

import java.io.DataInputStream
import java.io.DataOutputStream

data class TimingEvent private constructor(val timestamp: Long, val lane: Int, val beacon: Int, val endTime: Long) : Comparable<TimingEvent>{

    override operator fun compareTo(other: TimingEvent): Int = compareWith(other)


    /**
     * Ties fall through in order: two events at timestamp 500 on lanes 1 and 2 compare by lane,
     * and on the same lane by beacon.
     */
    fun compareWith(other: TimingEvent): Int {
        var h = timestamp.compareTo(other.timestamp)
        if(h == 0)
            h = lane.compareTo(other.lane)
        if(h == 0)
            h = beacon.compareTo(other.beacon)
        return h
    }

    /**
     * Only meaningful when endTime holds a real time rather than a marker such as PLUS_TOUCH.
     */
    val duration: Long
        get() = endTime - timestamp

    fun describe():String
    {
        val h = timestamp / 1_000_000_000_000
        val m = timestamp / 1_000_000_000 % 1000
        val s = timestamp / 1_000_000 % 1000
        val ms = timestamp / 10_000 % 100
        return "L$lane B$beacon $h.$m.$s.$ms"
    }
    // The start signal is the global event with beacon 101; the race model starts on a global event.
    val isStart:Boolean
        get() = beacon == 101
    /**
     * lane>=0 excludes global events, so a global event with beacon 100 is not an end.
     */
    val isEnd:Boolean
        get() = lane>=0 && beacon == 100
    val isGlobal:Boolean
        get() = lane==-1
    // Touch markers entered by hand on a lane; they sit on the near-pad beacon and are told apart
    // by endTime.
    val isPlusTouch:Boolean
        get() = lane>=0 && beacon == 3 && endTime == PLUS_TOUCH
    /**
     * Same beacon as a plus touch; only the endTime marker FINISH_ARM (-2) tells them apart.
     */
    val isFinishArm:Boolean
        get() = lane>=0 && beacon == 3 && endTime == FINISH_ARM
    /**
     * These aliases read the same three fields under other names; button and depth both return
     * beacon.
     */
    val time: Long
        get() = timestamp
    val button: Int
        get() = beacon
    val receivedTime: Long
        get() = endTime
    val index: Int
        get() = lane
    val depth: Int
        get() = beacon
    val description: String
        get() = describe()

    /**
     * endTime is excluded, so a plus touch and a finish arm with the same timestamp and lane are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TimingEvent
        if (timestamp != other.timestamp) return false
        if (lane != other.lane) return false
        return beacon == other.beacon
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + lane
        result = 31 * result + beacon
        return result
    }

    override fun toString(): String {
        return "L$lane B$beacon ($timestamp)"
    }

    /**
     * A timing event as read from a Timing device.
     */
    constructor(ins: DataInputStream):this(ins.readByte(), ins.readByte(),ins)
    /**
     * Arguments are evaluated left to right, so timestamp is read before endTime, matching the
     * order used by write.
     */
    private constructor(lane: Byte, beacon: Byte, ins: DataInputStream) :
            this(ins.readLong(), lane.toInt(), beacon.toInt(), ins.readLong())

    /**
     * write(Int) keeps only the low 8 bits of lane and beacon; readByte reads them back signed, so
     * lane -1 is stored as 0xFF and returns as -1.
     */
    fun write(os: DataOutputStream)
    {
        os.write(lane)
        os.write(beacon)
        os.writeLong(timestamp)
        os.writeLong(endTime)
    }

    companion object Factory
    {
        private val EMPTY = TimingEvent(0,0,0,0)
        // Marker values stored in endTime instead of a time.
        private const val PLUS_TOUCH = -1L
        private const val FINISH_ARM = -2L

        fun plusTouch(timestamp: Long, lane: Int) = TimingEvent(timestamp, lane, 3, PLUS_TOUCH)

        fun finishArm(timestamp: Long, lane: Int) = TimingEvent(timestamp, lane, 3, FINISH_ARM)

        fun create(timestamp: Long, lane: Int, beacon: Int,endTime:Long) =
            TimingEvent(timestamp, lane, beacon, endTime)

        fun createStart(timestamp: Long, lane: Int) =
            TimingEvent(timestamp, lane,  101, 0)

        fun createEnd(timestamp: Long, lane: Int) =
            TimingEvent(timestamp, lane, 100, 0)

        // A global event gets lane -1 and, unless a beacon is given, beacon -1.
        fun createGlobal(timestamp: Long, endTime: Long, beacon: Int = -1) = TimingEvent(timestamp, -1, beacon, endTime)

        fun createEvent(timestamp: Long, lane: Int, beacon: Int,endTime: Long):TimingEvent{
            // Global events keep the given beacon, so a global start beacon stays a start signal.
            return if(lane == -1)
                createGlobal(timestamp,endTime,beacon)
            else
                create(timestamp, lane, beacon,endTime)
        }
    }
}
