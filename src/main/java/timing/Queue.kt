package timing

/**
 * The last [capacity] samples; adding to a full queue drops the oldest one.
 */
class Queue(private val capacity: Int) {
    private val samples = ArrayDeque<Long>(capacity)
    private var sum = 0L

    fun add(value: Long) {
        // The oldest sample leaves the running sum before the new one enters, so sum always
        // matches the held samples.
        if (samples.size == capacity) sum -= samples.removeFirst()
        samples.addLast(value)
        // Example: capacity 3 holding 4, 6, 8 (sum 18); adding 10 drops 4, giving sum 24 and
        // average 8.
        sum += value
    }

    fun isFull(): Boolean = samples.size == capacity

    fun size(): Int = samples.size

    /** The mean of the held samples, 0 while empty. */
    fun average(): Long = if (samples.isEmpty()) 0L else sum / samples.size

    fun clear() {
        samples.clear()
        sum = 0L
    }
}
