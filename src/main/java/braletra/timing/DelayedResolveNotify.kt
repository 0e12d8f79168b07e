/*
 * After a four-second wait, shows an alert naming the resolved service's host, with title and
 * message text built from three string resources.
 */
package braletra.timing

import android.net.nsd.NsdServiceInfo
import braletra.timing.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import messages.NotificationData

internal suspend fun RaceViewModel.delayedResolveNotify(i: NsdServiceInfo) {
    delay(4000)

    // Only the alert is posted on the main dispatcher; the delay runs in the caller's context.
    withContext(Dispatchers.Main) {
        alertQueue.show(
            NotificationData(
                title = (getApplication() as TimingApplication).getString(R.string.controllerPresent),
                message = "${(getApplication() as TimingApplication).getString(R.string.remote_controller_found)} ${i.host}. ${(getApplication() as TimingApplication).getString(R.string.will_be_used_for_wifidisconnect)}",
                positiveText = "",
                onPositive = {}
            )
        )
    }
}
