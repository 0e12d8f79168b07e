package braletra.timing

object ProgramLoader {
    // Oldest hub firmware version the next loaded program is prepared for.
    var minVersion = 0

    /**
     * Only stores the version; the next program loaded uses it.
     */
    fun prepare(minVersion: Int) {
        this.minVersion = minVersion
    }
}
