package braletra.timing

internal fun RaceViewModel.deferredStartup() {
    // Starts the race flow with a 5000 argument.
    startRaceFor(5000)
}
