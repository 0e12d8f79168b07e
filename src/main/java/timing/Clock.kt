package timing

/**
 * A time source; the scoreboard keep-alive carries its time.
 */
fun interface Clock {
    /**
     * A fun interface, so a lambda returning the time serves as a Clock.
     */
    fun currentTime(): Long
}
