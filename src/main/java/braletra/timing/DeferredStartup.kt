package braletra.timing

internal fun RaceViewModel.deferredStartup() {
    // Finishes the current race; its results stay shown for 5000 ms.
    finishRace(5000)
}
