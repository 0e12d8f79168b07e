package braletra.timing

// activity of one timer button, as the race model reads it
interface LaneStatus {
    /**
     * Read by the race model. Its time base is the implementation's.
     */
    val lastActivity: Long
    val isIdle: Boolean
}
