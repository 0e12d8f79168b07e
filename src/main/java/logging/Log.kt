package logging

/**
 * The app's log. Everything goes to Android's log under one tag. Callers reach it as `Log.debug`,
 * `Log.logger.info`, `Log.instance.warning` or (from Java) `Log.INSTANCE.log`: `logger` and
 * `instance` are this same object.
 */
object Log {
    /**
     * Every method logs under this tag; tests read the lines by it.
     */
    const val TAG = "Timing"

    @JvmStatic
    val logger: Log
        get() = this

    @JvmStatic
    val instance: Log
        get() = this

    fun log(message: String?) = d(message)

    fun debug(message: String?) = d(message)

    /**
     * String.format uses the default locale, so numbers print in that locale's format.
     */
    fun debug(format: String, vararg args: Any?) = d(String.format(format, *args))

    fun info(message: String?) = i(message)

    fun warn(message: String?) = w(message)

    fun warning(message: String?) = w(message)

    fun error(message: String?) {
        // message.toString() logs a null message as the text "null" instead of passing null to
        // Android's log.
        android.util.Log.e(TAG, message.toString())
    }

    fun error(title: String, message: String?) {
        android.util.Log.e(TAG, "$title: $message")
    }

    fun error(t: Throwable) {
        // t.message may be null; it is then logged as "null", still with the stack trace.
        android.util.Log.e(TAG, t.message.toString(), t)
    }

    fun logError(t: Throwable) = error(t)

    fun logException(t: Throwable) = error(t)

    fun exception(t: Throwable) = error(t)

    fun v(message: String?) {
        android.util.Log.v(TAG, message.toString())
    }

    fun d(message: String?) {
        android.util.Log.d(TAG, message.toString())
    }

    fun d(t: Throwable) {
        android.util.Log.d(TAG, t.message.toString(), t)
    }

    fun i(message: String?) {
        android.util.Log.i(TAG, message.toString())
    }

    fun w(message: String?) {
        android.util.Log.w(TAG, message.toString())
    }
}

/** The same log under the names some files import. */
typealias Logger = Log

typealias AppLog = Log
