package braletra.timing

// Animation names the scoreboards hold themselves, as the records/standards screen would offer
// them; that screen is not in the sources and no such name is known, so every animation a
// record or standard names is handed out as a file on this device's server.
fun builtInAnimations(): Set<String> = emptySet()
