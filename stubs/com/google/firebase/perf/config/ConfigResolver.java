// Stand-in for Firebase Performance's ConfigResolver (firebase-perf, not on Maven Central): the
// performance start-up hands it the app's context; no configuration is read from it here.
package com.google.firebase.perf.config;

import android.content.Context;

public class ConfigResolver {
    private static final ConfigResolver instance = new ConfigResolver();

    public static ConfigResolver getInstance() {
        return instance;
    }

    public void setApplicationContext(Context context) {
    }
}
