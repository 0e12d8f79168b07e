/*
 * Runs the app's network side from creation to destruction: onCreate loads the saved scoreboard
 * configs, opens the file server, registers the hub, scoreboard and timing connection factories
 * with the common server and starts it and the advertiser, both reporting to serviceHandler. When
 * the server reports that it is ready, serviceHandler advertises the port and registers it with
 * NSD; every other message is copied to the handler an activity sets. onStartCommand keeps the
 * service in the foreground, onBind returns the service in-process, and onDestroy tears the parts
 * down.
 */
package braletra.timing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.preference.PreferenceManager;

import app.res.InjectingService;

import com.braletra.lanecomm.BroadcastAdvertiser;
import com.braletra.lanecomm.CommonProtobufServer;
import com.braletra.lanecomm.ScoreboardConfigData;
import com.braletra.lanecomm.ScoreboardConnection;
import com.braletra.lanecomm.TimingConnection;

import java.lang.ref.WeakReference;
import java.util.UUID;

import logging.Log;

/**
 * The foreground service that keeps the LAN side running while the app is up: the common TCP
 * server (hub, scoreboards and other clients), the UDP advertiser that tells the hub the server's
 * port, and the NSD registration `_timing_connect._tcp.` by which other instances of the app see
 * this one. What they report goes to the handler set by {@link #setHandler}.
 */
public class TimingService extends InjectingService {
    public static final String SERVICE_TYPE = "_timing_connect._tcp.";
    private static final String CHANNEL = "timing";
    private static final int NOTIFICATION_ID = 1;

    /**
     * These must be set by the time super.onCreate returns, since onCreate uses them at once and
     * setHandler without a null check.
     */
    public CustomHubMessaging hubMessaging;
    public CommonProtobufServer commonServer;
    public BroadcastAdvertiser broadcastAdvertiser;

    public class LocalBinder extends Binder {
        public TimingService getService() {
            return TimingService.this;
        }
    }

    /**
     * Returns this very service to a client bound in the same process.
     */
    private final LocalBinder binder = new LocalBinder();
    /**
     * Held weakly so the service doesn't keep a finished activity's handler alive; a cleared
     * reference drops messages.
     */
    private WeakReference<Handler> handlerRef;
    private NsdManager.RegistrationListener registrationListener;
    private String instanceId;
    private FileServer fileServer;

    /** Handles what the server reports for the service and passes the rest on. */
    private final Handler serviceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the port the server listens on; it goes both to the UDP advertiser and
            // to the NSD registration.
            if (msg.what == CommonProtobufServer.READY_TO_SERVE_MSG) {
                broadcastAdvertiser.setTimingValue(msg.arg1);
                registerService(msg.arg1);
            } else {
                Handler handler = handlerRef != null ? handlerRef.get() : null;
                if (handler != null) {
                    // A copy is sent because the looper recycles msg once handleMessage returns,
                    // and a message can't be queued twice.
                    handler.sendMessage(Message.obtain(msg));
                }
            }
        }
    };

    /** Identifies this installation to other instances on the LAN (NSD TXT "instId"). */
    public synchronized String getInstanceId() {
        // The first call reads the id from the default preferences or, on a fresh install, makes a
        // random UUID and stores it, so the id stays the same across restarts.
        if (instanceId == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            instanceId = prefs.getString("instanceId", null);
            if (instanceId == null) {
                instanceId = UUID.randomUUID().toString();
                prefs.edit().putString("instanceId", instanceId).apply();
            }
        }
        return instanceId;
    }

    public CustomHubMessaging getHub() {
        return hubMessaging;
    }

    /**
     * Same server as getCommonServer.
     */
    public CommonProtobufServer getLaneComm() {
        return commonServer;
    }

    public CommonProtobufServer getCommonServer() {
        return commonServer;
    }

    public void setHandler(Handler handler) {
        // A null handler clears the reference, and hubMessaging is given the same handler
        // directly.
        handlerRef = handler != null ? new WeakReference<>(handler) : null;
        hubMessaging.setHandler(handler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.INSTANCE.info("TimingService created");
        // Saved scoreboards are known before one connects; their keep-alives carry the hub's clock.
        ScoreboardConfigData.INSTANCE.loadValues(this);
        ScoreboardConnection.ScoreboardCompanion.setSharedConfig(() -> hubMessaging.getClock().now());
        // If the file server can't bind its port, the service goes on without it.
        fileServer = new FileServer(this).open();
        commonServer.registerFactory(hubMessaging);
        commonServer.registerFactory(ScoreboardConnection.ScoreboardFactory.INSTANCE);
        commonServer.registerFactory(TimingConnection.INSTANCE);
        commonServer.startReceiving(this, serviceHandler);
        broadcastAdvertiser.startReceiving(this, serviceHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8 and later need a channel before the notification; creating it again on later
        // starts with the same id makes no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle(getString(R.string.app_name))
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .build();
        // START_STICKY asks the system to restart the service if it is killed, and startForeground
        // makes each start show the low-importance notification.
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The NSD entry goes before the server it points at closes.
        unregisterService();
        broadcastAdvertiser.close();
        commonServer.close();
        fileServer.stop();
        super.onDestroy();
    }

    private void registerService(int port) {
        NsdManager nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        if (nsdManager == null) {
            return;
        }
        // Any earlier registration is dropped first, so a later ready report with a new port
        // leaves one entry.
        unregisterService();
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("TimingConnect");
        info.setServiceType(SERVICE_TYPE);
        info.setPort(port);
        info.setAttribute("instId", getInstanceId());
        NsdManager.RegistrationListener listener = new NsdManager.RegistrationListener() {
            @Override
            public void onServiceRegistered(NsdServiceInfo info) {
                Log.INSTANCE.info("registered " + info.getServiceName() + " on port " + port);
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
                Log.INSTANCE.warn("NSD registration failed: " + errorCode);
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo info) {
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
            }
        };
        try {
            nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener);
            // A listener whose registerService call threw is not kept.
            registrationListener = listener;
        } catch (Exception e) {
            Log.INSTANCE.warn("NSD registration failed: " + e.getMessage());
        }
    }

    private void unregisterService() {
        NsdManager.RegistrationListener listener = registrationListener;
        if (listener == null) {
            return;
        }
        // Cleared before the call, so a failing unregister is tried only once.
        registrationListener = null;
        try {
            ((NsdManager) getSystemService(Context.NSD_SERVICE)).unregisterService(listener);
        } catch (Exception e) {
            Log.INSTANCE.warn("NSD unregistration failed: " + e.getMessage());
        }
    }
}
