package braletra.timing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.race.proto.ClientInfo
import app.res.HubCredentials
import app.res.HubLicense
import app.res.HubVersionInfo
import com.braletra.lanecomm.CommonProtobufServer
import com.braletra.lanecomm.TimerButton
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.PushbackInputStream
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
 * [TimingEvent] reads, and its reports: a [REPORT] byte, then a (name, value) UTF pair, the value
 * a list of key=value words: `button` (one button's state), `firmware` (a firmware version the hub
 * offers for a device type) and `license` (the hub's licence data). The app writes its commands
 * back as (name, value) UTF pairs. Events go to the handler set by the service: 411 hub
 * connected, 409 disconnected, 408 each event as a [CompositeEvent], 412 the licence data as
 * [HubCredentials], 413 a paired button's [ButtonStatus], 477 a button runs older firmware than
 * the hub offers.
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
        /**
         * Gives 0 while lastEventTime is still 0, which is the case before the first event.
         */
        fun now(): Long = if (lastEventTime == 0L) 0L else lastEventTime + (SystemClock.elapsedRealtime() - lastEventReceived)
    }

    /**
     * Button changes as they happen (set on the main thread, so none is lost); a screen that starts
     * observing gets each button's current state, not the last change an earlier screen saw.
     */
    private inner class ButtonEvents : MutableLiveData<ButtonEvent?>() {
        private var changes = 0

        override fun setValue(value: ButtonEvent?) {
            changes++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in ButtonEvent?>) {
            // Values set before this observer joined are skipped, including the one LiveData would
            // hand a new observer at once.
            val joined = changes
            super.observe(owner) { if (changes > joined) observer.onChanged(it) }
            // Posted, so the replay runs after this registration is in place. Every observer
            // already attached receives the replayed states too.
            main.post { buttonStates.values.forEach { value = it } }
        }
    }

    private val main = Handler(Looper.getMainLooper())
    /**
     * Keyed by button address. It is read and written only on the main thread (report and the
     * posted blocks).
     */
    private val buttonStates = LinkedHashMap<String, ButtonEvent>()
    private val updates = LinkedHashMap<Int, HubUpdate>()
    private val connectedLanes = MutableLiveData<List<HubUpdate>>(emptyList())
    private val deviceEvents: MutableLiveData<ButtonEvent?> = ButtonEvents()
    private val buttonEvents: MutableLiveData<ButtonEvent?> = ButtonEvents()
    private val listeners = CopyOnWriteArrayList<TimingCallback>()
    private var hubClient: HubClient? = null
    private var attachedView: Activity? = null
    private var lastEventTime = 0L
    private var lastEventReceived = 0L
    /**
     * Setting null clears the queue without sending anything in it.
     */
    var handler: Handler? = null
        set(value) {
            field = value
            // what the hub sent before the main screen's view model bound the service
            synchronized(early) { value?.let { h -> early.forEach { h.sendMessage(it) } }; early.clear() }
        }
    private val early = ArrayList<Message>()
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

    /**
     * The second argument is always false.
     */
    fun forEachButton(action: (TimerButton, Boolean) -> Unit) {
        for (button in TimerButton.getButtonMap().values) {
            action(button, false)
        }
    }

    fun resetDevice(button: TimerButton) = send("reset", button.address)

    /**
     * For example, 8 lanes and one button on lane 3, button 1 gives "8;3:1:<address>". Null
     * buttons give "8;".
     */
    fun sendPairedButtons(buttons: Collection<TimerButton>?, numLanes: Int) =
        send("pairedButtons", "$numLanes;" + (buttons?.joinToString(";") { "${it.lane}:${it.buttonNumber}:${it.address}" } ?: ""))

    fun setPairedButtons(buttons: Collection<TimerButton>?, numLanes: Int) = sendPairedButtons(buttons, numLanes)

    fun savePairing() = send("savePairing", "")

    fun sendMiniStarterSettings() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        send(
            "miniStarter",
            "${prefs.getInt("mini_starter_pitch", 0)},${prefs.getInt("mini_starter_volume", 7)},${prefs.getInt("mini_starter_duration", 2)}"
        )
    }

    /** The signed token, its signature and the status: what the hub checks against the licence server's key. */
    fun sendLicense(license: HubLicense) = send("license", "${license.hubLicenseData},${license.signature},${license.licenseStatus}")

    /**
     * The flag is kept even when no hub is connected and the command goes nowhere.
     */
    fun setClockReset(reset: Boolean) {
        clockReset = reset
        send("clockReset", reset.toString())
    }

    fun setButtonConfig(config: LaneConfig) = send("buttonConfig", "firstLane=${config.lane}")

    fun configureButton(lane: Int, button: Int) = send("configureButton", "$lane:$button")

    fun setMinVersion(version: Int) {
        minVersion = version
        send("minVersion", version.toString())
    }

    fun setLiveResults(enabled: Boolean) {
        liveResults = enabled
        send("liveResults", enabled.toString())
    }

    /**
     * A command sent with no hub connected is dropped and only logged. Name then value is the
     * order the hub reads. writeUTF fails on strings over 65535 encoded bytes.
     */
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

    /**
     * Locks the same queue as the handler setter, so no message is queued after the queue was
     * flushed. Queued messages keep their order.
     */
    private fun post(what: Int, arg1: Int = 0, arg2: Int = 0, obj: Any? = null) = synchronized(early) {
        handler?.obtainMessage(what, arg1, arg2, obj)?.sendToTarget() ?: early.add(Message.obtain(null, what, arg1, arg2, obj))
    }

    /** Each button's last state to the device-event observers again (the firmware screen, after it rebuilt its rows). */
    fun replayDeviceEvents() = main.post { buttonStates.values.forEach { deviceEvents.value = it } }

    private fun publish(event: ButtonEvent?) {
        buttonEvents.value = event
        deviceEvents.value = event
    }

    /** A hub report, on the main thread (see the class comment for the names and words). */
    private fun report(name: String, value: String) {
        // Words are split on single spaces, so a value can't hold one. Words without '=' are
        // ignored, the value runs past the first '=', and a repeated key keeps its last value.
        val words = value.split(' ').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
        // A missing or non-numeric value gives the default. A flag is true only for "1".
        fun int(key: String, default: Int = 0) = words[key]?.toIntOrNull() ?: default
        fun flag(key: String, default: Boolean) = words[key]?.let { it == "1" } ?: default
        // Unknown report names are ignored.
        when (name) {
            "button" -> {
                // With no address, this leaves report, so the firmware check below is skipped too.
                val button = TimerButton.getOrCreate(words["address"] ?: return)
                val paired = button in TimerButton.getPairedButtons().buttons
                // the app's saved pairing stands; for other buttons the hub says where their presses arrive
                if (!paired && words["lane"] != null) {
                    button.lane = int("lane")
                    button.buttonNumber = int("button")
                }
                button.buttonType = int("type", button.buttonType)
                button.softwareVersion = int("version", button.softwareVersion)
                button.buildNumber = int("build", button.buildNumber)
                button.batteryLevel = int("battery", button.batteryLevel)
                button.reconnectCount = int("reconnects", button.reconnectCount)
                val event = ButtonEvent(button, flag("visible", true), flag("connected", true), flag("pressed", false))
                val before = buttonStates.put(button.address, event)
                publish(event)
                if (paired) {
                    // A button's first report counts as changed, since before is null.
                    val changed = before?.isConnected != event.isConnected
                    val status = ButtonStatus(button.lane, button.buttonNumber, event.isConnected, changed, button.reconnectCount,
                        button.batteryLevel, int("signal"), button, 0, 0L, 0L)
                    post(413, button.lane, button.buttonNumber, status)
                }
            }
            "firmware" -> {
                // A later report of the same type replaces the earlier one. The list keeps
                // first-report order.
                updates[int("type")] = HubUpdate(int("type"), int("current"), int("available"), int("percent"),
                    flag("outdated", false), flag("determined", true), flag("download", false))
                connectedLanes.value = updates.values.toList()
            }
            "license" -> post(412, obj = HubCredentials(Date(words["expires"]?.toLongOrNull() ?: 0L), Date(), macAddress,
                words["key"] ?: "", clock.now(), HubVersionInfo(int("version"), int("build"), int("device"),
                    words["images"]?.split(',')?.mapNotNull { it.toIntOrNull() } ?: emptyList<Int>(), words["espAt"] ?: "", words["espBin"] ?: "")))
        }
        // the notice that the hub offers newer firmware than a button runs
        if (buttonStates.values.any { e -> updates[HardwareProfiles.forButtonType(e.button.buttonType, false).position]
                ?.let { LaneViewModel.UpdateInfo.from(it).outdates(e.button) } == true }) {
            // Sent after every report while any known button is outdated, so it repeats.
            post(477)
        }
    }

    inner class HubClient(server: CommonProtobufServer, socket: Socket, selector: ClientInfo) :
        CommonProtobufServer.AbstractClient(server, socket, selector) {
        override val serviceName = SERVICE_NAME
        override val shouldReplaceExisting = true
        private val stream = PushbackInputStream(input)
        private val events = DataInputStream(stream)

        init {
            // The newest client becomes current. Through the identity check in close, a replaced
            // client closing later leaves it alone.
            hubClient = this
            // stored like TimerButton.binaryAddress, so TimerButton.formatAddress gives the id back
            macAddress = selector.clientId.split(":").mapNotNull { it.toIntOrNull(16)?.toByte() }.reversed().toByteArray()
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.example.timing.HUB_CONNECT"))
            post(411)
        }

        override fun readNext() {
            val event = try {
                val first = stream.read()
                if (first < 0) throw IOException("hub closed the connection")
                // 0x7F is never a lane value, so one byte tells a report from an event.
                if (first == REPORT) {
                    val name = events.readUTF()
                    val value = events.readUTF()
                    // Reports set LiveData and touch the maps, so they run on the main thread.
                    main.post { report(name, value) }
                    return
                }
                // Put back so TimingEvent reads the event from its first byte.
                stream.unread(first)
                TimingEvent(events)
            } catch (e: IOException) {
                throw IllegalStateException(e)
            }
            lastEventTime = event.timestamp
            lastEventReceived = SystemClock.elapsedRealtime()
            for (l in listeners) {
                l.onTimingEvent(event.timestamp)
            }
            // A negative lane or a beacon out of range never matches a button. Otherwise the first
            // button with that lane and number is taken.
            val button = if (event.lane >= 0 && event.beacon in 0 until ButtonStatus.maxButtons) {
                TimerButton.getButtonMap().values.firstOrNull { it.lane == event.lane && it.buttonNumber == event.beacon }
            } else {
                null
            }
            if (button != null) {
                main.post {
                    val state = buttonStates[button.address]
                    // A press keeps the last known visibility and link. A button with no state yet
                    // counts as visible and connected.
                    publish(ButtonEvent(button, state?.visible ?: true, state?.isConnected ?: true, true))
                }
            }
            // The time is the phone's wall clock at arrival, not hub time.
            post(408, obj = CompositeEvent(event, button, null, System.currentTimeMillis()))
        }

        override fun close() {
            super.close()
            // Only the current client clears state, so a replaced client closing doesn't
            // disconnect its successor.
            if (hubClient === this) {
                hubClient = null
                closeCount++
                main.post {
                    buttonStates.clear()
                    publish(null)
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.example.timing.HUB_DISCONNECT"))
                post(409, arg1 = -1)
            }
        }
    }

    companion object {
        const val SERVICE_NAME = "TimingHub"
        /** The first byte of a hub report; a timing event starts with its lane (-1 up to 11). */
        const val REPORT = 0x7F

        @JvmStatic
        fun formatTime(time: Long): String = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date(time))
    }
}
