/*
 * Reads the team's timing settings document from Firestore and applies its fields to the
 * controller. If a context is still available, it then reloads the paired timer buttons. Any
 * failure, including a null Firestore instance, is recorded to Crashlytics and not rethrown.
 */
package braletra.timing

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.braletra.lanecomm.TimerButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await
import java.util.HashSet

internal class ReadPreferencesCoroutine(
    private val firestore: FirebaseFirestore?,
    private val teamId: String,
    private val controller: TimingController,
    private val ids: HashSet<String>
) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The document path is teams/{teamId}/settings/TimingApp.
            val settings = firestore!!.collection("teams")
                .document("$teamId/settings/TimingApp")
                .get().await()
            val data = settings?.data
            // A missing document gives null data and leaves every setting unchanged.
            if (data != null) {
                controller.applyConfigMap(data, ids)

                // If the reference yields no context, the button pairing is not reloaded.
                val context = controller.contextRef.get()
                context?.let {
                    // loadPairedButtons keeps a set that is not empty, so a pairing read from the cloud replaces it here.
                    if (data.containsKey("PairedButtons")) TimerButton.getPairedButtons().buttons.clear()
                    TimerButton.loadPairedButtons(it)
                }
            }
        } catch (e: Exception)
        {
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("operation", "readPreferencesFromFirebase")
                recordException(e)
            }
        }
    }

}
