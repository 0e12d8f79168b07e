/*
 * Reacts to changes in the database connection state. It copies the connected flag into the shared
 * remote status. Once connected, it registers an offline marker to be written on disconnect. When
 * that registration succeeds, it marks the user online. Cancellations are only logged to
 * Crashlytics.
 */
package braletra.timing

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import timber.log.Timber

class PresenceListener(
    private val presenceRef: FirebaseDatabase
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Requires remoteHolder to hold a value already; a null value throws here.
        val remoteOnline = TimingController.remoteHolder.value!!
        val newOnlineStatus = remoteOnline.copy(remoteOnline.uid, remoteOnline.teamId, snapshot.value == true, remoteOnline.token)
        // postValue is delivered asynchronously, so the checks below use the earlier snapshot
        // rather than the posted copy.
        TimingController.remoteHolder.postValue(newOnlineStatus)
        Timber.d("onlineStatus = $newOnlineStatus")
        if (snapshot.value == false) {
            return
        }

        if (remoteOnline.uid != null && remoteOnline.teamId != null) {
            val userRef = presenceRef.getReference(
                "presence/${remoteOnline.teamId}/users/${remoteOnline.uid}"
            )

            // Set our status to offline when we disconnect.
            val onDisconnectRef = userRef.onDisconnect()
            // The online write is chained after the disconnect hook succeeds, so the hook is
            // registered before the user is marked online.
            onDisconnectRef.setValue(
                mapOf<String, Any>(
                    "state" to "offline",
                    "last_changed" to ServerValue.TIMESTAMP,
                )
            )
                .onSuccessTask { userRef.setValue(
                    mapOf<String, Any>(
                        "state" to "online",  // Set our status to online.
                        "last_changed" to ServerValue.TIMESTAMP,
                    )
                ) }
        }
    }

    override fun onCancelled(error: DatabaseError) {
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("operation", "remotePrescenceListener")
            log("database operation canceled: ${error.message}")
        }
    }
}
