// Stand-in for Firebase App Check's AppCheckToken (firebase-appcheck, not on Maven Central).
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
    public abstract long getExpireTimeMillis();
}
