package braletra.timing

import android.content.Context
import android.os.Handler
import app.res.NetworkAddresses
import java.net.URL

object VideoPlayer {
    // Message 53242 makes the view model send a video program with the URL in obj.
    const val MSG_PLAY_VIDEO = 53242

    // With no video URL set, the scoreboards play the placeholder clip this device serves.
    fun showPlaceholder(context: Context, handler: Handler) {
        val host = NetworkAddresses.findIpv4Address(context)
        handler.obtainMessage(MSG_PLAY_VIDEO, URL("http", host, 8080, "/video/placeholder.mp4").toString()).sendToTarget()
    }
}
