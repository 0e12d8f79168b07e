/*
 * Runs once the user's team is known. If the uid or team differ from the shared remote status, it
 * updates that status. It then starts presence tracking and launches team observation for the
 * pending ids in the controller's scope.
 */
package braletra.timing

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.launch
import timber.log.Timber

/** Callback invoked after resolving the user's team. */
internal class TeamResolveCallback(
    private val controller: TimingController,
    private val user: FirebaseUser,
    private val auth: FirebaseAuth
) : (String) -> Void?
{
    override fun invoke(teamId: String): Void?
    {
        Timber.d("user team resolved")
        val onlineStatus = TimingController.remoteHolder.value!!
        if (onlineStatus.uid != user.uid || onlineStatus.teamId != teamId)
        {
            // Unlike postValue, setValue updates at once, and LiveData requires the call to come
            // from the main thread.
            TimingController.remoteHolder.setValue(onlineStatus.copy(
                auth.uid, teamId, onlineStatus.isFirebaseConnected, onlineStatus.token))
        }

        controller.connectPresence()

        controller.scope.launch {
            controller.observeTeams(TimingController.pendingIds)
        }
        return null
    }
}
