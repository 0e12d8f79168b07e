// Stand-in for Remote Config's FirebaseRemoteConfigSettings (firebase-config, not on Maven Central): the
// app builds it with no settings; with no server to fetch from, there is none to hold.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    FirebaseRemoteConfigSettings() {
    }

    /**
     * This Builder has no setters, unlike Remote Config's, which sets the fetch timeout and
     * minimum fetch interval.
     */
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
