/*
 * Takes the given output stream and returns Unit without writing anything.
 */
package braletra.timing

import java.io.FileOutputStream

internal class NoopFileWriteCoroutine(): suspend (FileOutputStream) -> Unit
{
    override suspend operator fun invoke(stream: FileOutputStream) = Unit
}
