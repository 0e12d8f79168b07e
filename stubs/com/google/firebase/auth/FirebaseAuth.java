// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth, not on Maven Central): a local
// sign-in service. It starts signed out; a user exists only after signIn (called by the FirebaseUI
// stand-in's sign-in screen) until signOut.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's id, or null. */
    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    /**
     * Signs a user in: a known email keeps its uid for this process; a null email signs in
     * anonymously.
     */
    public FirebaseUser signIn(String email, String displayName) {
        FirebaseUser user = currentUser;
        if (user == null || email == null || !email.equals(user.getEmail())) {
            String uid = email == null ? UUID.randomUUID().toString().replace("-", "")
                    : UUID.nameUUIDFromBytes(email.getBytes()).toString().replace("-", "");
            user = new FirebaseUser(uid, email, displayName);
        }
        currentUser = user;
        notifyListeners();
        return user;
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    /** The listener is called on the main thread once now and after every sign-in and sign-out. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) post(listener);
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }
}
