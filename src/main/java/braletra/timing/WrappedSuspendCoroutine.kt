/*
 * Wraps a suspend block, so invoking this object simply runs it.
 */
package braletra.timing

internal class WrappedSuspendCoroutine(private val block: suspend () -> Unit) : suspend () -> Unit {
    override suspend operator fun invoke() = block()
}
