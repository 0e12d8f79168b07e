/*
 * Writes a log record to this stream as the int 1 followed by the snapshot's own serialized form,
 * then closes the stream.
 */
package braletra.timing

import java.io.DataOutputStream
import java.io.FileOutputStream
import kotlin.io.use
import logging.Log

internal suspend fun FileOutputStream.writeFinalizedRaceLogCoroutine(race: Meet.RaceSnapshot) {
    DataOutputStream(this).use {
        Log.logger.log("writing FinalizedRace to log file "+race.raceNumber)
        it.writeInt(1)
        race.write(it)
    }
}
