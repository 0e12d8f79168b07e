// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth, not on Maven Central): a user of
// the FirebaseAuth stand-in, with an ID token that the Functions stand-in checks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private String idToken;
    private long issuedAtSeconds;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    /** A user signed in without an email is anonymous. */
    public boolean isAnonymous() {
        return email == null;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return null;
    }

    /** A new token when forced or when none was issued yet; valid for this user only. */
    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (idToken == null || forceRefresh) {
            // Unlike Firebase's ID tokens, this is not a signed JWT; only hasIdToken on this user
            // recognises it.
            idToken = uid + "." + UUID.randomUUID();
            issuedAtSeconds = System.currentTimeMillis() / 1000;
        }
        Map<String, Object> claims = new HashMap<>();
        claims.put("sub", uid);
        claims.put("iat", issuedAtSeconds);
        if (email != null) claims.put("email", email);
        return Tasks.forResult(new GetTokenResult(idToken, claims));
    }

    /** Whether the token is the last one issued to this user. */
    public synchronized boolean hasIdToken(String token) {
        return idToken != null && idToken.equals(token);
    }
}
