/*
 * Waits three seconds, then saves the meet with no race through the repository.
 */
package braletra.timing

import kotlinx.coroutines.delay

internal suspend fun RaceViewModel.delayedStateRefresh() {
    delay(3000)
    this@delayedStateRefresh.repository.saveHeatAsync(null, this@delayedStateRefresh.mMeet, this@delayedStateRefresh.eventHandler)
}
