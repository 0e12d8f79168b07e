/*
 * Downloads a zip archive from a URL and extracts its entries into the app's files directory.
 * Entries whose canonical path falls outside that directory are skipped silently. The callback
 * gets true after a full extraction. It gets false for a corrupt archive, a network or IO failure,
 * or when no context is available.
 */
package braletra.timing

import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipInputStream
import timber.log.Timber

internal class ZipUnpackCoroutine(
    private val urlString: String,
    private val callback: (Boolean) -> Unit,
    private val controller: TimingController
) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope)
    {
        try {
            URL(urlString).openStream()?.use { it ->
                val activity = controller.contextRef.get() ?: return@use

                ZipInputStream(it).use { zis ->
                    try {
                        while (true) {
                            val entry: ZipEntry = zis.nextEntry ?: break
                            val targetFileName = entry.name
                            val newFile = File(activity.filesDir, targetFileName)

                            // we don't permit relative paths to files outside the target directory
                            val destinationFilepath = newFile.canonicalPath
                            val destinationDirectory = activity.filesDir.canonicalPath
                            // Appending the separator stops a sibling directory such as files2
                            // from passing the prefix test.
                            if (destinationFilepath.startsWith(destinationDirectory + File.separator)) {
                                if (entry.isDirectory) {
                                    if (!newFile.exists()) {
                                        // Missing parent levels are created along with the
                                        // directory itself.
                                        newFile.mkdirs()
                                    }
                                    continue
                                }

                                // The parent may not exist yet when the archive has no separate
                                // directory entries.
                                newFile.parentFile?.mkdirs()
                                // copyTo reads only until the end of the current entry, so each
                                // file receives just its own bytes.
                                FileOutputStream(newFile).use { fos ->
                                    zis.copyTo(fos)
                                    Timber.d("Writing file ${entry.name}")
                                }
                            }
                        }
                    } catch (e: ZipException) {
                        // A corrupt archive reports false here, and nothing further is reported.
                        callback(false)
                        return
                    }
                    callback(true)
                    return
                }
            }
        } catch (e: Exception)
        {
            Timber.e(e)
        }
        callback(false)
    }
}
