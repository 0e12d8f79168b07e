/*
 * Writes one packed int per race snapshot to this stream, then logs how many were written.
 */
package braletra.timing

import java.io.DataOutputStream
import java.io.FileOutputStream
import kotlin.io.use
import logging.Log

internal suspend fun FileOutputStream.saveFinalizedRaceStatusCoroutine(races: List<Meet.RaceSnapshot>) {
    DataOutputStream(this).use { frs ->
        for (r in races) {
            // Each flag goes through mapBoolToInt with its own weight of 1, 2, 4 or 8, and 64 plus
            // the race number shifted left by 8 are added; for example, race 3 adds 768 + 64 =
            // 832.
            frs.writeInt(
                TimingController.mapBoolToInt(r.isResultSynced, 1)
                        + TimingController.mapBoolToInt(r.isSaved, 2)
                        + TimingController.mapBoolToInt(r.isUploaded, 4)
                        + TimingController.mapBoolToInt(r.isExtraSynced, 8)
                        + (1 shl 6) + (r.raceNumber shl 8)
            )
        }
    }
    Log.logger.log("saveFinalizedRaceStatus completed for " + races.size + " races")
}
