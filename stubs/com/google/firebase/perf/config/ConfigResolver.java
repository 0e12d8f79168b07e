// Stand-in for Firebase Performance's ConfigResolver (firebase-perf, not on Maven Central).
package com.google.firebase.perf.config;

import android.content.Context;

public class ConfigResolver {
    private static final ConfigResolver instance = new ConfigResolver();
    private Context context;

    public static ConfigResolver getInstance() {
        return instance;
    }

    public void setApplicationContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
