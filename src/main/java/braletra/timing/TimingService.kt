package braletra.timing

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import androidx.preference.PreferenceManager
import app.res.InjectingService
import com.braletra.lanecomm.BroadcastAdvertiser
import com.braletra.lanecomm.CommonProtobufServer
import com.braletra.lanecomm.ScoreboardConnection
import java.lang.ref.WeakReference
import java.util.UUID
import logging.Log

/**
 * The foreground service that keeps the LAN side running while the app is up: the common TCP
 * server (hub, scoreboards and other clients), the UDP advertiser that tells the hub the
 * server's port, and the NSD registration `_timing_connect._tcp.` by which other instances of the
 * app see this one. Messages from them go to the handler set by [setHandler].
 */
class TimingService : InjectingService() {
    lateinit var hubMessaging: CustomHubMessaging
    lateinit var commonServer: CommonProtobufServer
    lateinit var broadcastAdvertiser: BroadcastAdvertiser

    inner class LocalBinder : Binder() {
        val service: TimingService
            get() = this@TimingService
    }

    private val binder = LocalBinder()
    private var handlerRef: WeakReference<Handler>? = null
    private var registrationListener: NsdManager.RegistrationListener? = null

    /** Identifies this installation to other instances on the LAN (NSD TXT "instId"). */
    val instanceId: String by lazy {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs.getString("instanceId", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("instanceId", it).apply()
        }
    }

    val hub: CustomHubMessaging
        get() = hubMessaging

    val laneComm: CommonProtobufServer?
        get() = commonServer

    /** Handles what the server and advertiser report and passes the rest on. */
    private val serviceHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == CommonProtobufServer.READY_TO_SERVE_MSG) {
                broadcastAdvertiser.timingValue = msg.arg1
                registerService(msg.arg1)
            } else {
                handlerRef?.get()?.let { it.sendMessage(Message.obtain(msg)) }
            }
        }
    }

    fun setHandler(handler: Handler?) {
        handlerRef = if (handler != null) WeakReference(handler) else null
        hubMessaging.handler = handler
    }

    override fun onCreate() {
        super.onCreate()
        Log.info("TimingService created")
        commonServer.registerFactory(hubMessaging)
        commonServer.registerFactory(ScoreboardConnection.ScoreboardFactory)
        commonServer.startReceiving(this, serviceHandler)
        broadcastAdvertiser.startReceiving(this, serviceHandler)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, CHANNEL)
        } else {
            @Suppress("DEPRECATION") Notification.Builder(this)
        }
        val notification = builder.setContentTitle(getString(R.string.app_name))
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        unregisterService()
        broadcastAdvertiser.close()
        commonServer.close()
        super.onDestroy()
    }

    private fun registerService(port: Int) {
        val nsdManager = getSystemService(Context.NSD_SERVICE) as NsdManager? ?: return
        unregisterService()
        val info = NsdServiceInfo().apply {
            serviceName = "TimingConnect"
            serviceType = SERVICE_TYPE
            setPort(port)
            setAttribute("instId", instanceId)
        }
        val listener = object : NsdManager.RegistrationListener {
            override fun onServiceRegistered(info: NsdServiceInfo) {
                Log.info("registered ${info.serviceName} on port $port")
            }

            override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {
                Log.warn("NSD registration failed: $errorCode")
            }

            override fun onServiceUnregistered(info: NsdServiceInfo) {
            }

            override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {
            }
        }
        try {
            nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener)
            registrationListener = listener
        } catch (e: Exception) {
            Log.warn("NSD registration failed: ${e.message}")
        }
    }

    private fun unregisterService() {
        val listener = registrationListener ?: return
        registrationListener = null
        try {
            (getSystemService(Context.NSD_SERVICE) as NsdManager?)?.unregisterService(listener)
        } catch (e: Exception) {
            Log.warn("NSD unregistration failed: ${e.message}")
        }
    }

    companion object {
        const val SERVICE_TYPE = "_timing_connect._tcp."
        private const val CHANNEL = "timing"
        private const val NOTIFICATION_ID = 1
    }
}
