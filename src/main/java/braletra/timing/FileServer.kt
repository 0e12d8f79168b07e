package braletra.timing

import android.content.Context
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import logging.Log

/**
 * The HTTP server on port 8080 whose URLs the scoreboards are handed: `/img/<name>` are the
 * sponsor and flag images SettingsFragment copies into the external files dir; any other
 * `/<name>` (live_advertise.svg, serial_scoreboard.bin) is a file the downloaded packages unpack
 * into the files dir. Only the last path segment names the file, so nothing outside those two
 * directories is served.
 */
class FileServer(private val context: Context) : NanoHTTPD(PORT) {
    /** Starts serving; a port already taken is logged and the app runs on without it. */
    fun open(): FileServer {
        try {
            start()
        } catch (e: IOException) {
            Log.warn("file server not started: ${e.message}")
        }
        return this
    }

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        val dir = if (uri.startsWith("/img/")) context.getExternalFilesDir(null) else context.filesDir
        // Only the last path segment is used, so "/img/../x" serves "x" from the image dir.
        // "/img/" names the dir itself, which isFile rejects, so it answers 404.
        val file = File(dir, uri.substringAfterLast('/'))
        if (!file.isFile) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        }
        // The MIME type comes from the URI's extension. The length is the file's size at this
        // moment.
        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(uri), FileInputStream(file), file.length())
    }

    companion object {
        const val PORT = 8080
    }
}
