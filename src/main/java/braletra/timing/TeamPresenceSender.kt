/*
 * Reports this device's timing state to a presence endpoint as a single HTTPS GET. Its query
 * carries network addresses, connection flags, controller details, failure counters and the online
 * status. The host comes from the timing.presence system property. Nothing is sent when no local
 * IPv4 address is found. Any exception, including network errors, is logged rather than thrown.
 */
package braletra.timing

import android.app.Application
import android.net.Uri
import app.res.DeviceNetworkInfo
import app.res.NetworkAddresses
import com.braletra.lanecomm.TimerButton
import java.net.HttpURLConnection
import java.net.URL
import logging.Log

internal fun RaceViewModel.sendTeamPresence(
    service: TimingService,
    scoreboards: String?,
    dce: Int?,
) {
    try {
        val messaging = service.hubMessaging
        val port = service.broadcastAdvertiser.port()
        val localIp = NetworkAddresses.findIpv4Address(this@sendTeamPresence.getApplication<Application>())

        val currentMeetId = TimerButton.formatAddress(messaging.controllerHubId())

        if (localIp != null) {
            val uri = Uri.Builder().apply {
                scheme("https")
                encodedAuthority(System.getProperty("timing.presence", "teamsync.example"))
                appendPath("api")
                appendPath("cm")
                appendPath("teamPresence")

                appendQueryParameter("localIp", localIp)
                appendQueryParameter("port", port.toString())
                // Booleans are sent as the strings true or false; a null timingConnectActive value
                // counts as false.
                appendQueryParameter("mmLinkConnected", if (this@sendTeamPresence.timingConnectActive.value == true) "true" else "false")
                appendQueryParameter("scoreboardsConnected", this@sendTeamPresence.scoreboardClientCount.value.toString())
                // scoreboards and dce are optional and are appended only when non-null.
                if (scoreboards != null)
                {
                    appendQueryParameter("scoreboards", scoreboards)
                }
                appendQueryParameter("controllerConnected", if (this@sendTeamPresence.hubConnected.value) "true" else "false")

                if (dce != null)
                {
                    appendQueryParameter("dce", dce.toString())
                }

                // An all-zero id means no controller is known
                if (currentMeetId != "00:00:00:00:00:00")
                {
                    appendQueryParameter("controllerId", currentMeetId)
                    // controllerIp is added only together with a controller id and only when the
                    // address is non-null; it is sent in its toString form.
                    var controllerAddress = messaging.controllerAddress()
                    if (controllerAddress != null)
                    {
                        appendQueryParameter("controllerIp", controllerAddress.toString())
                    }
                }

                // The counters are added only when positive, so a zero count leaves the parameter
                // out.
                if (messaging.sendFailCount() > 0)
                {
                    appendQueryParameter("sendFailCount", messaging.sendFailCount().toString())
                }
                if (messaging.appCloseCount() > 0)
                {
                    appendQueryParameter("appCloseCount", messaging.appCloseCount().toString())
                }

                appendQueryParameter("ssid", DeviceNetworkInfo.ssid())
                appendQueryParameter("bssid", DeviceNetworkInfo.bssid())

                // The !! throws when no online status has been set; the catch below logs that, and
                // nothing is sent.
                val onlineStatus = TimingController.onlineStatus.value!!
                appendQueryParameter("uid", onlineStatus.uid)
                appendQueryParameter("teamId", onlineStatus.teamId)
                appendQueryParameter("db", if (onlineStatus.isFirebaseConnected) "true" else "false")

                appendQueryParameter("published", if (this@sendTeamPresence.mProgram.isPublishToFirebase) "true" else "false")
            }.build()

            val url = URL(uri.toString())
            val connection = url.openConnection() as HttpURLConnection

            // Connecting gives up after 10 seconds; the read timeout is left unchanged.
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            connection.setRequestProperty("Connection", "close")

            // Reading responseCode performs the request; the response body is never read, and only
            // the code is logged.
            val responseCode = connection.responseCode
            connection.disconnect()

            Log.instance.info(responseCode.toString())
        }
    } catch (e: Exception) {
        Log.instance.error(e)
    }
}
