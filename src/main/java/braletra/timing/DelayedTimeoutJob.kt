package braletra.timing

import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits scoreboardDelay, refreshes the meet, then clears showingResults after the remaining
 * configured delay.
 */
internal suspend fun RaceViewModel.delayedTimeoutJob(scoreboardDelay: Long) {
    delay(scoreboardDelay)

    withContext(Dispatchers.Main) {
        this@delayedTimeoutJob.mMeet.refresh()
        // Remaining wait is the configured delay minus time already waited, but at least 1 second:
        // configured 5000 with 3000 passed gives 2000; 3000 with 3000 passed gives 1000.
        val ttl = max(1000L, this@delayedTimeoutJob.settings.value.scoreboardDelay - scoreboardDelay)
        delay(ttl)
        this@delayedTimeoutJob.showingResults.value = false
    }
}
