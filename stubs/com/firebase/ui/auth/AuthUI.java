// Stand-in for FirebaseUI Auth's AuthUI (com.firebaseui:firebase-ui-auth, not on Maven Central): the
// sign-in intent opens SignInActivity, which signs the FirebaseAuth stand-in's user in.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    static final String EXTRA_PROVIDERS = "providers";
    static final String EXTRA_SMART_LOCK = "smartLock";

    private static AuthUI instance;

    public static synchronized AuthUI getInstance() {
        if (instance == null) instance = new AuthUI();
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private boolean smartLock = true;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            // Duplicates are kept here, unlike FirebaseUI, which throws when a provider is set
            // twice.
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        /** The stand-in's sign-in always replaces an anonymous user. */
        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            smartLock = enabled;
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) ids.add(config.providerId);
            if (ids.isEmpty()) ids.add("password");
            // Every provider list opens the same e-mail screen, and a Google entry shows only in
            // its title, where FirebaseUI would run a Google sign-in.
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), SignInActivity.class)
                    .putStringArrayListExtra(EXTRA_PROVIDERS, ids)
                    .putExtra(EXTRA_SMART_LOCK, smartLock);
        }
    }
}
