/*
 * Saves the given race, if there is one, and then retries every meet snapshot that is not fully
 * done. A finalized race is synced from Firestore, result-synced, saved, written to a result file
 * and published. Backlog snapshots are then re-run only for the steps their flags show as missing,
 * and all handled snapshots are queued on the controller.
 */
package braletra.timing

import android.os.Bundle
import android.os.Handler
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Log

internal suspend fun saveRaceCoroutine(
    controller: TimingController,
    race: Meet.Race?,
    meet: Meet,
    force: Boolean,
    handler: Handler,
) {
    race?.let { r ->
        controller.saveRaceFile(r)
        Log.logger.log("saveRace completed "+r.toString()+", isFinalized = "+r.finalSnapshot)
        r.finalSnapshot?.let { fs ->
            controller.syncFromFirestore(fs)
            controller.syncRaceResult(fs, force)
            controller.saveRace(fs, force) { s -> TimingController.postToHandler(handler, s) }
            controller.saveResultFile(fs, force)
            controller.publishResults(listOf(fs))
        }
        val bundle = Bundle()
        bundle.putInt("raceNumber", r.raceNumber)
        Firebase.analytics.logEvent("saveRace", bundle)
    }

    Log.logger.log("processing backlog")
    // A snapshot is done only when it is result-synced, saved and uploaded, and also extra-synced
    // unless publishing to Firebase is off; for example, the first three set with publishing off
    // counts as done.
    val backlog = meet.snapshots.filterNot { r -> r.isResultSynced && r.isSaved && r.isUploaded && (r.isExtraSynced || !meet.programData.isPublishToFirebase) }.toList()
    if (backlog.isNotEmpty())
        FirebaseCrashlytics.getInstance().log("saving backlog ${backlog.size } items")
    backlog.filterNot { r -> r.isResultSynced }.forEach { r -> controller.syncRaceResult(r, false) }
    // A snapshot that is saved but not uploaded is saved again, because both flags are required.
    backlog.filterNot { r -> r.isSaved && r.isUploaded }.forEach { r -> controller.saveRace(r, false) { s -> TimingController.postToHandler(handler, s) } }
    controller.publishResults(backlog)
    // what was done with the races saved here, for loadRaces after a restart
    controller.queueRaces(listOfNotNull(race?.finalSnapshot) + backlog)
}
