package checks

import android.os.Looper

/**
 * Checks run before an HTTP request goes out.
 */
object RequestChecks {
    /** Android refuses network access on the main thread; fail early with a clear message. */
    @JvmStatic
    fun verify() {
        // check throws IllegalStateException with this message whenever the caller is on the main
        // thread.
        check(Looper.myLooper() != Looper.getMainLooper()) { "HTTP request on the main thread" }
    }
}
