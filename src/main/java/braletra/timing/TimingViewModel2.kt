/*
 * Drives a network setup screen by exposing LiveData UI state, sending a network name and password
 * through a lazily built advertiser, and reacting to scan callbacks and broadcast intents. connect
 * builds the payload and then calls startSearch, while startScan calls startSearch with no target.
 * startSearch sweeps the local subnet, starts the scan and shows the searching state. Each scan
 * callback goes through handleSearchResult, which maps it to a Status. setStatus is the one place
 * that turns a Status into button, spinner, message and busy values.
 */
package braletra.timing

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.BlePayloadAdvertiser
import app.res.DeviceNetworkInfo
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log

class TimingViewModel2(application: Application) : AndroidViewModel(application) {

    /**
     * Each value selects one branch of setStatus; NONE is the idle state, with the button shown
     * and the spinner hidden.
     */
    enum class Status {
        NONE,
        SEARCHING,
        TRANSMITING
    }

    private var ssid = ""
    /**
     * SSIDs pass through quoteSsid, so "Home" is shown as "\"Home\"" and an empty name stays
     * empty.
     */
    val hubSsid = MutableLiveData(quoteSsid(DeviceNetworkInfo.getHubSsid()))
    val networkSsid = MutableLiveData(quoteSsid(DeviceNetworkInfo.getNetworkSsid()))
    /**
     * The comparison with true makes a null result count as not connected.
     */
    val networkConnected = MutableLiveData(DeviceNetworkInfo.isNetworkConnected() == true)
    val progress = MutableLiveData(0)
    /**
     * 7 is only the starting count; each positive sequence callback overwrites both this and
     * progress.
     */
    val pingCount = MutableLiveData(7)
    val spinnerVisibility = MutableLiveData(View.INVISIBLE)
    val statusMessage = MutableLiveData("")
    val buttonVisibility = MutableLiveData(View.VISIBLE)
    val busy = MutableLiveData(false)
    val hubConnected = MutableLiveData(DeviceNetworkInfo.isHubConnected())
    val canRetry = MutableLiveData(false)
    val resultVisibility = MutableLiveData(View.INVISIBLE)
    val showFailure = MutableLiveData(false)
    /**
     * The receiver is built with the ViewModel, but this class does not register it.
     */
    val networkReceiver = NetworkReceiver()

    /**
     * It is inner so that it can write this ViewModel's LiveData and reach pinger.
     */
    inner class NetworkReceiver : BroadcastReceiver() {
        private val buffer = ByteArray(64)

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.braletra.timing.NETWORK_CHANGE" -> {
                    networkSsid.value = quoteSsid(DeviceNetworkInfo.getNetworkSsid())
                    networkConnected.value = DeviceNetworkInfo.isNetworkConnected() == true
                    // A network change repeats the subnet sweep against the new gateway.
                    pingSubnet()
                }
                "com.example.timing.HUB_CONNECT" -> {
                    hubConnected.value = true
                    hubSsid.value = quoteSsid(DeviceNetworkInfo.getHubSsid())
                    // A hub connection returns the UI to idle and stops the advertiser.
                    setStatus(Status.NONE, "")
                    pinger.stop()
                }
                "com.example.timing.HUB_DISCONNECT" -> {
                    hubConnected.value = false
                }
            }
        }
    }

    /**
     * The advertiser is created on first access, including the first stop call.
     */
    private val pinger: BlePayloadAdvertiser by lazy {
        BlePayloadAdvertiser(application)
    }

    /**
     * A null ssid only scans, while a non-null ssid is the name handleSearchResult waits to see
     * reported back.
     */
    private fun startSearch(ssid: String?) {
        pingSubnet()
        pinger.startScan { sequence, count, reportedSsid, error ->
            handleSearchResult(ssid, sequence, count, reportedSsid, error)
        }

        setStatus(Status.SEARCHING, "")
    }

    /**
     * Checks run in a fixed order: a reported SSID first, then sequence -1, any positive sequence,
     * and -2. Sequence 0 and other negative values only hide the result.
     */
    private fun handleSearchResult(
        ssid: String?,
        sequence: Int,
        count: Int,
        reportedSsid: String?,
        error: String?
    ) {
        resultVisibility.value = View.INVISIBLE

        if (reportedSsid != null) {
            Log.d("reported SSID = ${reportedSsid ?: null}")

            // A reported SSID may carry an error code prefix, as "code:ssid"
            var message = when (reportedSsid.substringBefore(':')) {
                "1" -> "Timeout connecting to AP"
                "2" -> "Incorrect password"
                "3" -> "AP not found"
                "4" -> "Connection failed"
                else -> ""
            }

            // For example, "2:Home" gives the message "Incorrect password" and hubSsid "Home",
            // while "x:Home" keeps the whole string.
            hubSsid.value =
                if (message.isNotBlank()) reportedSsid.substringAfter(':') else reportedSsid

            // The whole reported string is compared, so a target of "Home" with the report
            // "2:Home" stays in TRANSMITING and shows the error text.
            if (ssid == null || ssid == reportedSsid) {
                setStatus(Status.NONE, message)
                pinger.stop()
            } else {
                setStatus(Status.TRANSMITING, message)
            }
        } else if (sequence == -1) {
            setStatus(Status.SEARCHING, "")
        } else if (sequence > 0) {
            setStatus(Status.TRANSMITING, "")
            // For example, sequence 3 with count 7 shows step 3 of 7.
            pingCount.value = count
            progress.value = sequence
        } else if (sequence == -2) {
            // Nothing in this class sets showFailure back to false.
            showFailure.value = true
        }
    }

    /**
     * Reachability here means only whether the advertiser reports Bluetooth as enabled.
     */
    fun isReachable(): Boolean {
        return pinger.isBluetoothEnabled()
    }

    fun startScan() {
        startSearch(null)
    }

    fun setStatus(status: Status, report: String) {
        when (status) {
            Status.SEARCHING -> {
                buttonVisibility.value = View.INVISIBLE
                spinnerVisibility.value = View.VISIBLE
                statusMessage.value = "Searching..."
                busy.value = true
            }
            Status.TRANSMITING -> {
                buttonVisibility.value = View.INVISIBLE
                spinnerVisibility.value = View.VISIBLE
                // A blank report falls back to the default text, and busy stays false even though
                // the spinner is shown.
                statusMessage.value = if (report.isBlank()) "Transmitting..." else report
                busy.value = false
            }
            else -> {
                buttonVisibility.value = View.VISIBLE
                spinnerVisibility.value = View.INVISIBLE
                statusMessage.value = report
                busy.value = false
            }
        }
    }

    fun quoteSsid(ssid: String): String {
        return if (ssid.isEmpty()) {
            ssid
        } else {
            "\"$ssid\""
        }
    }

    override fun onCleared() {
        pinger.stop()
    }

    companion object {
        const val MAX_RETRIES = 8
    }

    /**
     * The payload is built before the search starts, and ssid becomes the name that results are
     * matched against.
     */
    fun connect(ssid: String, pwd: String) {
        pinger.buildPayload(ssid, pwd)
        startSearch(ssid)
    }

    // Pings every address of the gateway's /24 subnet
    fun pingSubnet() {
        val wifiManager =
            getApplication<TimingApplication>().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The gateway int holds the first octet in its low byte, so 0x0101A8C0 yields
        // "192.168.1.".
        val gateway = wifiManager.dhcpInfo.gateway

        // Runs and tests set "timing.subnet" (127.0.0.) so that the sweep stays on this machine.
        val subnet = System.getProperty("timing.subnet")
            ?: "${gateway and 0xFF}.${gateway shr 8 and 0xFF}.${gateway shr 16 and 0xFF}."

        // This starts 256 child coroutines that run on the IO dispatcher, each with a 1000 ms
        // timeout, and only logs the results.
        viewModelScope.launch {
            for (i in 0..255) {
                launch {
                    withContext(Dispatchers.IO) {
                        val testIp = subnet + i
                        // A numeric address literal needs no DNS lookup.
                        val address = InetAddress.getByName(testIp)
                        val reachable = address.isReachable(1000)
                        Log.d("Ping to $testIp returns $reachable")
                    }
                }
            }
        }

    }
}
