/*
 * Serializes the race data's snapshot as a meet and remembers its meetId in the lastFile
 * preference.
 */
package braletra.timing

import java.io.DataOutputStream
import java.io.FileOutputStream
import kotlin.io.use

internal suspend fun FileOutputStream.saveLastFileCoroutine(race: RaceData, controller: TimingController) {
    DataOutputStream(this).use {
        // Inside this destructuring lambda, it still names the DataOutputStream from use.
        race.snapshot().let { (heats, events) -> race.writeMeet(it, events, heats) }
    }
    // The preference is written only when it differs from the meetId, so unchanged saves skip the
    // edit.
    if (race.meetId != controller.preferences.getString("lastFile", "some.meet")) controller.preferences.edit()
        .putString("lastFile", race.meetId).apply()
}
