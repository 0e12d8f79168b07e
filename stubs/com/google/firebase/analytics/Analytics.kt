// Stand-in for the Analytics KTX helpers (firebase-analytics, not on Maven Central).
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(null)

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
