/*
 * Immutable snapshot of online state: user id, team id, Firebase connection flag and App Check
 * token. Updates produce new instances through copy, where the static overload lets callers keep
 * chosen fields by bit mask. isOnline and ifOnline test the fields by different rules, and equals
 * and hashCode cover all four fields so equal snapshots hash alike.
 */
package app.res;

import com.google.firebase.appcheck.AppCheckToken;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

public final class OnlineStatus {
    public OnlineStatus(String uid, String teamId, boolean firebaseConnected, AppCheckToken token) {
        this.uid = uid;
        this.teamId = teamId;
        this.firebaseConnected = firebaseConnected;
        this.token = token;
    }

    // Bits of mask select which fields are taken from onlineStatus instead of the arguments
    public static OnlineStatus copy(OnlineStatus onlineStatus, String uid, String teamId, boolean firebaseConnected, AppCheckToken token, int mask, Object marker) {
        // Bit 1 keeps uid, 2 teamId, 4 firebaseConnected and 8 token; for example mask 5 keeps uid
        // and the connection flag from onlineStatus and takes teamId and token from the arguments.
        if ((mask & 1) != 0) {
            uid = onlineStatus.uid;
        }
        if ((mask & 2) != 0) {
            teamId = onlineStatus.teamId;
        }
        if ((mask & 4) != 0) {
            firebaseConnected = onlineStatus.firebaseConnected;
        }
        if ((mask & 8) != 0) {
            token = onlineStatus.token;
        }
        // The result is a new instance; onlineStatus itself is left unchanged.
        return onlineStatus.copy(uid, teamId, firebaseConnected, token);
    }

    public final OnlineStatus copy(String uid, String teamId, boolean firebaseConnected, AppCheckToken token) {
        return new OnlineStatus(uid, teamId, firebaseConnected, token);
    }

    public final boolean isFirebaseConnected() {
        return this.firebaseConnected;
    }

    public final String getTeamId() {
        return this.teamId;
    }

    public final AppCheckToken getToken() {
        return this.token;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OnlineStatus)) {
            return false;
        }
        OnlineStatus onlineStatus = (OnlineStatus) other;
        return Intrinsics.areEqual(this.uid, onlineStatus.uid) &&
                Intrinsics.areEqual(this.teamId, onlineStatus.teamId) &&
                this.firebaseConnected == onlineStatus.firebaseConnected &&
                Intrinsics.areEqual(this.token, onlineStatus.token);
    }

    private final String uid;

    public final String getUid() {
        return this.uid;
    }

    /**
     * Requires uid, teamId and a live connection together; the token plays no part.
     */
    public final boolean isOnline() {
        return (this.uid == null || this.teamId == null || !this.firebaseConnected) ? false : true;
    }

    /**
     * Runs block when uid and teamId are both non-null but does not require a connection, so it
     * can run while isOnline is false; the arguments go teamId first, then uid, then the flag.
     */
    public final void ifOnline(Function3<? super String, ? super String, ? super Boolean, ?> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        String uid = this.uid;
        if (uid != null) {
            String teamId = this.teamId;
            if (teamId != null) {
                block.invoke(teamId, uid, this.firebaseConnected);
            }
        }
    }

    private final String teamId;
    private final boolean firebaseConnected;
    private final AppCheckToken token;

    @Override
    public int hashCode() {
        // Example: with uid and teamId null, firebaseConnected false and no token, the result is
        // ((0*31+0)*31+1237)*31+0 = 38347.
        String uid = this.uid;
        int uidHash = uid == null ? 0 : uid.hashCode();
        String teamId = this.teamId;
        int teamIdHash = teamId != null ? teamId.hashCode() : 0;
        int result = (((((uidHash * 31) + teamIdHash) * 31) + Boolean.hashCode(this.firebaseConnected)) * 31) + (this.token != null ? this.token.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OnlineStatus(uid=" + this.uid + ", teamId=" + this.teamId + ", firebaseConnected=" + this.firebaseConnected + ", token=" + this.token + ')';
    }

}
