package braletra.timing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.race.proto.ClientInfo
import app.res.HubLicense
import com.braletra.lanecomm.CommonProtobufServer
import com.braletra.lanecomm.TimerButton
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import logging.Log
import timing.TimingEvent

/**
 * The app's link to the timing hub. The hub finds the app by the advertiser's "Timing:<port>"
 * broadcast (or the app finds it by NSD `_timing_hub._tcp.`) and connects to the common TCP
 * server as client "TimingHub". It then streams timing events in the device layout that
 * [TimingEvent] reads; the app writes its commands back as (name, value) UTF pairs.
 * Events go to the handler set by the service: 411 hub connected, 409 disconnected, 408 each
 * event as a [CompositeEvent].
 */
class CustomHubMessaging(private val context: Context) : CommonProtobufServer.ClientFactory {
    override val serviceName = SERVICE_NAME

    /** Told of the hub time of every event (CalibrateControllerActivity). */
    interface TimingCallback {
        fun onTimingEvent(eventTimeNano: Long)
    }

    /** A button seen by the hub: ButtonAssignActivity and FirmwareUpdateActivity follow these. */
    class ButtonEvent(val button: TimerButton, val visible: Boolean, val isConnected: Boolean, val isPushed: Boolean) {
        val connected: Boolean
            get() = isConnected
    }

    /** A hub event handed to RaceViewModel as message 408. */
    class CompositeEvent(val event: TimingEvent, val button: TimerButton?, val status: ButtonStatus?, val time: Long)

    /** Firmware state of one device type, as the hub reports it. */
    class HubUpdate(
        val state: Int,
        val currentVersionCode: Int,
        val availableVersionCode: Int,
        val updatePercent: Int,
        val isOutdatedInHub: Boolean,
        val isDetermined: Boolean,
        val isDownloadEnabledInHub: Boolean,
    )

    /** The hub's clock, estimated from the last event time and the time since it arrived. */
    inner class HubClock {
        fun now(): Long = if (lastEventTime == 0L) 0L else lastEventTime + (SystemClock.elapsedRealtime() - lastEventReceived)
    }

    private val connectedLanes = MutableLiveData<List<HubUpdate>>(emptyList())
    private val deviceEvents = MutableLiveData<ButtonEvent?>()
    private val buttonEvents = MutableLiveData<ButtonEvent?>()
    private val listeners = CopyOnWriteArrayList<TimingCallback>()
    private var hubClient: HubClient? = null
    private var attachedView: Activity? = null
    private var lastEventTime = 0L
    private var lastEventReceived = 0L
    var handler: Handler? = null
    val clock = HubClock()
    var macAddress = ByteArray(6)
        private set
    var clockReset = false
        private set
    var minVersion = 0
        private set
    var liveResults = false
        private set
    private var failCount = 0
    private var closeCount = 0

    fun getConnectedLanes(): LiveData<List<HubUpdate>> = connectedLanes

    fun getDeviceEvents(): LiveData<ButtonEvent?> = deviceEvents

    fun getButtonEvents(): LiveData<ButtonEvent?> = buttonEvents

    fun addListener(l: TimingCallback) {
        listeners.add(l)
    }

    fun removeListener(l: TimingCallback) {
        listeners.remove(l)
    }

    /** The screen shown while device updates run (FirmwareUpdateActivity), or null. */
    fun attachView(activity: Activity?) {
        attachedView = activity
    }

    fun isConnected(): Boolean = hubClient?.isConnected == true

    fun controllerHubId(): ByteArray = macAddress

    fun controllerAddress(): String? = hubClient?.clientAddress

    fun sendFailCount(): Int = failCount

    fun appCloseCount(): Int = closeCount

    fun forEachButton(action: (TimerButton, Boolean) -> Unit) {
        for (button in TimerButton.getButtonMap().values) {
            action(button, false)
        }
    }

    fun resetDevice(button: TimerButton) = send("reset", button.address)

    fun sendPairedButtons(buttons: Collection<TimerButton>?, numLanes: Int) =
        send("pairedButtons", "$numLanes;" + (buttons?.joinToString(";") { "${it.lane}:${it.buttonNumber}:${it.address}" } ?: ""))

    fun setPairedButtons(buttons: Collection<TimerButton>?, numLanes: Int) = sendPairedButtons(buttons, numLanes)

    fun savePairing() = send("savePairing", "")

    fun sendMiniStarterSettings() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        send(
            "miniStarter",
            "${prefs.getInt("mini_starter_pitch", 0)},${prefs.getInt("mini_starter_volume", 0)},${prefs.getInt("mini_starter_duration", 0)}"
        )
    }

    fun sendLicense(license: HubLicense) = send("license", license.toString())

    fun setClockReset(reset: Boolean) {
        clockReset = reset
        send("clockReset", reset.toString())
    }

    fun setButtonConfig(config: Any?) = send("buttonConfig", config.toString())

    fun configureButton(lane: Int, button: Int) = send("configureButton", "$lane:$button")

    fun setMinVersion(version: Int) {
        minVersion = version
        send("minVersion", version.toString())
    }

    fun setLiveResults(enabled: Boolean) {
        liveResults = enabled
        send("liveResults", enabled.toString())
    }

    private fun send(name: String, value: String) {
        val client = hubClient
        if (client == null) {
            Log.debug("hub not connected, $name not sent")
            return
        }
        client.writeAsync { os ->
            val out = DataOutputStream(os)
            out.writeUTF(name)
            out.writeUTF(value)
            out.flush()
        }
    }

    override fun create(server: CommonProtobufServer, s: Socket, selector: ClientInfo): CommonProtobufServer.AbstractClient =
        HubClient(server, s, selector)

    private fun post(what: Int, arg1: Int = 0, arg2: Int = 0, obj: Any? = null) {
        handler?.obtainMessage(what, arg1, arg2, obj)?.sendToTarget()
    }

    inner class HubClient(server: CommonProtobufServer, socket: Socket, selector: ClientInfo) :
        CommonProtobufServer.AbstractClient(server, socket, selector) {
        override val serviceName = SERVICE_NAME
        override val shouldReplaceExisting = true
        private val events = DataInputStream(input)

        init {
            hubClient = this
            // stored like TimerButton.binaryAddress, so TimerButton.formatAddress gives the id back
            macAddress = selector.clientId.split(":").mapNotNull { it.toIntOrNull(16)?.toByte() }.reversed().toByteArray()
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.example.timing.HUB_CONNECT"))
            post(411)
        }

        override fun readNext() {
            val event = try {
                TimingEvent(events)
            } catch (e: IOException) {
                throw IllegalStateException(e)
            }
            lastEventTime = event.timestamp
            lastEventReceived = SystemClock.elapsedRealtime()
            for (l in listeners) {
                l.onTimingEvent(event.timestamp)
            }
            val button = if (event.lane >= 0 && event.beacon in 0 until ButtonStatus.maxButtons) {
                TimerButton.getButtonMap().values.firstOrNull { it.lane == event.lane && it.buttonNumber == event.beacon }
            } else {
                null
            }
            if (button != null) {
                val buttonEvent = ButtonEvent(button, true, true, true)
                buttonEvents.postValue(buttonEvent)
                deviceEvents.postValue(buttonEvent)
            }
            post(408, obj = CompositeEvent(event, button, null, System.currentTimeMillis()))
        }

        override fun close() {
            super.close()
            if (hubClient === this) {
                hubClient = null
                closeCount++
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.example.timing.HUB_DISCONNECT"))
                post(409, arg1 = -1)
            }
        }
    }

    companion object {
        const val SERVICE_NAME = "TimingHub"

        @JvmStatic
        fun formatTime(time: Long): String = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date(time))
    }
}
