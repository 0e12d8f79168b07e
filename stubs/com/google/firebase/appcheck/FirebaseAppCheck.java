// Stand-in for Firebase App Check (firebase-appcheck, not on Maven Central): the app attests itself
// locally; the first listener triggers a token, valid for one hour, that every listener receives.
package com.google.firebase.appcheck;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAppCheck {
    public interface AppCheckListener {
        void onAppCheckTokenChanged(AppCheckToken token);
    }

    private static FirebaseAppCheck instance;

    private final List<AppCheckListener> listeners = new CopyOnWriteArrayList<>();
    private AppCheckToken token;

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) instance = new FirebaseAppCheck();
        return instance;
    }

    public synchronized void addAppCheckListener(AppCheckListener listener) {
        listeners.add(listener);
        if (token == null || token.getExpireTimeMillis() <= System.currentTimeMillis()) {
            // The token is made locally without any attestation provider, unlike App Check, which
            // gets it from the installed provider factory. An expired token is replaced only when
            // a listener is added.
            token = new Token(System.currentTimeMillis() + 3_600_000L);
            for (AppCheckListener l : listeners) post(l, token);
        } else {
            post(listener, token);
        }
    }

    private static void post(AppCheckListener listener, AppCheckToken token) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAppCheckTokenChanged(token));
    }

    private static final class Token extends AppCheckToken {
        private final long expireTimeMillis;

        Token(long expireTimeMillis) {
            this.expireTimeMillis = expireTimeMillis;
        }

        @Override
        public long getExpireTimeMillis() {
            return expireTimeMillis;
        }
    }
}
