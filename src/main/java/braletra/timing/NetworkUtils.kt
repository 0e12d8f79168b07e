package braletra.timing

import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter

object NetworkUtils {
    // The Wi-Fi address of this device as text, the host the scoreboards fetch images from.
    @Suppress("DEPRECATION")
    fun getIpAddress(context: Context): String {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return Formatter.formatIpAddress(wifi.connectionInfo.ipAddress)
    }
}
