/*
 * Waits three seconds, logs, then saves the given race through the repository with the trailing
 * flag true.
 */
package braletra.timing

import kotlinx.coroutines.delay
import logging.Log

internal suspend fun RaceViewModel.delayedPostRunnable(race: Meet.Race) {
    delay(3000)
    Log.instance.info("PostDelayed called!")
    this@delayedPostRunnable.repository.saveHeatAsync(race, this@delayedPostRunnable.mMeet, this@delayedPostRunnable.eventHandler, true)
}
