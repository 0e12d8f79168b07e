package app.res

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The device's Wi-Fi network and the hub's link as the screens see them. Wi-Fi facts are read
 * live from the system once [init] has the application context; the hub link reports its state
 * through [setHub] when it sends HUB_CONNECT / HUB_DISCONNECT. A change of the system's default
 * network goes to the app's listeners as the local broadcast [NETWORK_CHANGE].
 */
object DeviceNetworkInfo {
    @JvmField
    val instance = this

    private var context: Context? = null
    @Volatile
    private var hubSsid = ""
    @Volatile
    private var hubConnected = false

    const val NETWORK_CHANGE = "com.braletra.timing.NETWORK_CHANGE"

    @JvmStatic
    fun init(context: Context) {
        // The application context is kept instead of the caller's, so a screen passed in here is
        // not held for the app's life.
        this.context = context.applicationContext
        // Without a connectivity service, no callback is registered and NETWORK_CHANGE is never
        // sent.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        var current = cm.activeNetwork
        // The system first reports the network already in use; only a different one is a change.
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (network != current) networkChanged()
                current = network
            }

            override fun onLost(network: Network) {
                // Clearing it makes the next available network count as a change, even when it is
                // the same one that was just lost.
                current = null
                networkChanged()
            }
        })
    }

    private fun networkChanged() {
        // Nothing is sent while no context is known.
        LocalBroadcastManager.getInstance(context ?: return).sendBroadcast(Intent(NETWORK_CHANGE))
    }

    @JvmStatic
    fun setHub(ssid: String, connected: Boolean) {
        hubSsid = ssid
        hubConnected = connected
    }

    @Suppress("DEPRECATION")
    private fun wifiInfo() =
        (context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo

    /** The SSID without the quotes the system puts around it; "" when none is known. */
    fun currentSsid(): String = wifiInfo()?.ssid?.removeSurrounding("\"") ?: ""

    fun ssid(): String = currentSsid()

    fun bssid(): String = wifiInfo()?.bssid ?: ""

    fun getNetworkSsid(): String = currentSsid()

    fun getHubSsid(): String = hubSsid

    fun isHubConnected(): Boolean = hubConnected

    /** Null while no context is known. */
    fun isNetworkConnected(): Boolean? {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        // No active network, or no capabilities for it, gives false. Only a Wi-Fi transport
        // counts, so mobile data alone also gives false.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
