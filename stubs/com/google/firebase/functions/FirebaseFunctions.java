// Stand-in for Cloud Functions for Firebase (firebase-functions, not on Maven Central): the app's
// callables run in process against the Auth and Firestore stand-ins. The licence check
// "checkLicenseCall" always refuses.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    Task<HttpsCallableResult> run(String name, Object data) {
        try {
            // The task is already complete on return and the function ran on the calling thread,
            // unlike Cloud Functions, where the call is an HTTPS request.
            return Tasks.forResult(new HttpsCallableResult(dispatch(name, data)));
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFunctionsException(e.toString()));
        }
    }

    private Object dispatch(String name, Object data) throws Exception {
        switch (name) {
            case "checkLicenseCall":
                throw new FirebaseFunctionsException("No licence server: the licence is refused");
            case "deleteMeet":
                return deleteMeet(signedIn(), (String) arg(data, "meetId"));
            case "createCustomToken":
                return createCustomToken(signedIn(), (String) arg(data, "idToken"));
            case "getTeamForUser":
                return getTeamForUser(signedIn());
            default:
                throw new FirebaseFunctionsException("No function " + name);
        }
    }

    private static FirebaseUser signedIn() throws FirebaseFunctionsException {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) throw new FirebaseFunctionsException("Not signed in");
        return user;
    }

    private static Object arg(Object data, String key) throws FirebaseFunctionsException {
        Object value = data instanceof Map ? ((Map<?, ?>) data).get(key) : null;
        if (!(value instanceof String)) throw new FirebaseFunctionsException("Missing " + key);
        return value;
    }

    /** Deletes meets/{meetId} when the caller created it. */
    private static Map<String, Object> deleteMeet(FirebaseUser user, String meetId) throws Exception {
        DocumentReference meet = FirebaseFirestore.getInstance().collection("meets").document(meetId);
        Map<String, Object> data = meet.get().getResult().getData();
        Map<String, Object> result = new HashMap<>();
        if (data == null) {
            result.put("message", "Meet not found");
        } else if (!user.getUid().equals(data.get("creator"))) {
            result.put("message", "Only the meet's creator can delete it");
        } else {
            meet.delete().getResult();
            result.put("message", "Meet deleted");
        }
        return result;
    }

    /** A one-time token for the signed-in user, given that user's current ID token. */
    private static Map<String, Object> createCustomToken(FirebaseUser user, String idToken) throws FirebaseFunctionsException {
        if (!user.hasIdToken(idToken)) throw new FirebaseFunctionsException("Invalid ID token");
        Map<String, Object> result = new HashMap<>();
        result.put("customToken", user.getUid() + ":" + UUID.randomUUID());
        return result;
    }

    /** The teamId field of users/{uid}. */
    private static Map<String, Object> getTeamForUser(FirebaseUser user) throws Exception {
        DocumentSnapshot doc = FirebaseFirestore.getInstance().collection("users").document(user.getUid()).get().getResult();
        Object teamId = doc.getData() == null ? null : doc.getData().get("teamId");
        Map<String, Object> result = new HashMap<>();
        if (teamId instanceof String && !((String) teamId).isEmpty()) {
            result.put("message", "OK");
            result.put("teamId", teamId);
        } else {
            result.put("message", "No team for this user");
        }
        return result;
    }
}
