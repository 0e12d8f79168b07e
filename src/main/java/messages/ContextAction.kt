package messages

import android.content.Context

/**
 * Work that needs a Context (usually the showing activity); the observer of the alert queue runs
 * it with one.
 */
fun interface ContextAction {
    /**
     * A fun interface, so Kotlin callers pass a lambda taking the Context.
     */
    fun run(context: Context)
}
