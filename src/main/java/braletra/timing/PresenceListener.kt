package braletra.timing

import com.google.firebase.crashlytics.FirebaseCrashlytics

class PresenceListener(
    private val presenceRef: com.google.firebase.database.c_2
) : Z4.h_2 {
    /**
     * Mirrors the database connection flag into the online status, then marks this user online
     * when connected.
     */
    override fun b(snapshot: com.google.firebase.database.a_2) {
        val remoteOnline = TimingController.remoteHolder.f()!!
        val newOnlineStatus = remoteOnline.copy(firebaseConnected = snapshot.c() == true)
        TimingController.remoteHolder.l(newOnlineStatus)
        l8.a_2.a.a("onlineStatus = $newOnlineStatus")
        // Nothing is written while disconnected; the disconnect handler registered earlier covers
        // that state.
        if (snapshot.c() == false) {
            return
        }

        // Presence is keyed by team and user, so both must be known before writing.
        if (remoteOnline.uid != null && remoteOnline.teamId != null) {
            val userRef = presenceRef.e(
                "presence/${remoteOnline.teamId}/users/${remoteOnline.uid}"
            )

            // Set our status to offline when we disconnect.
            val onDisconnectRef = userRef.k()
            // The offline-on-disconnect write is registered first, and the online write follows
            // only after it succeeds, so the server never holds an online state without a cleanup.
            onDisconnectRef.d(
                mapOf<String, Any>(
                    "state" to "offline",
                    "last_changed" to Z4.f_2.a,
                )
            )
                .onSuccessTask { userRef.m(
                    mapOf<String, Any>(
                        "state" to "online",  // Set our status to online.
                        "last_changed" to Z4.f_2.a,
                    )
                ) }
        }
    }

    /**
     * Cancellation is only logged to Crashlytics; the listener does not retry.
     */
    override fun a(error: Z4.a_2) {
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("operation", "remotePrescenceListener")
            log("database operation canceled: ${error.g()}")
        }
    }
}
