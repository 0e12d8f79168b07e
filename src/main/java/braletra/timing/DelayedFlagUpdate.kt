/*
 * Waits half a second, then refreshes settings with null and true.
 */
package braletra.timing

import kotlinx.coroutines.delay

internal suspend fun RaceViewModel.delayedFlagUpdate() {
    delay(500)
    this@delayedFlagUpdate.refreshSettings(null, true)
}
