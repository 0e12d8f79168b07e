// Stand-in for Firebase Performance's RemoteConfigManager (firebase-perf, not on Maven Central): the perf
// bootstrap only passes it on.
package com.google.firebase.perf.config;

public class RemoteConfigManager {
}
