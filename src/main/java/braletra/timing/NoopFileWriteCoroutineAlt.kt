/*
 * Ignores the output stream it receives and returns Unit at once.
 */
package braletra.timing

import java.io.FileOutputStream

internal class NoopFileWriteCoroutineAlt(): suspend (FileOutputStream) -> Unit {
    override suspend operator fun invoke(stream: FileOutputStream) = Unit
}
