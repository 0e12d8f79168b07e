package timing

/**
 * Averages the last [size] signal strength (RSSI) readings.
 */
class SignalSmoother(size: Int) {
    private val window = Queue(size)

    /**
     * Readings widen to Long before summing, so the sum cannot overflow.
     */
    fun add(rssi: Short) = window.add(rssi.toLong())

    /** The mean of the held readings, 0 while none is held. */
    fun average(): Int = window.average().toInt()

    fun reset() = window.clear()
}
