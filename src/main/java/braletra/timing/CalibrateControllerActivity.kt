/*
 * Measures how the device's elapsed-time clock drifts against GPS time while an external timing
 * hub reports events. Each GPS fix or GNSS clock reading goes to processTimingSample, which pairs
 * a GPS time with a local elapsed time, both in microseconds. It compares the pair against the
 * average hub-event delay that timingCallback gathers in sampleWindow, and the results go to the
 * log. onResume binds TimingService, clears every window except sampleWindow and every baseline,
 * and registers the location or GNSS source for the API level; onPause removes each registration
 * again.
 */
package braletra.timing

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.GnssMeasurementRequest
import android.location.GnssMeasurementsEvent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.PanelBinding
import app.res.AppViewModel
import app.res.LayoutIds
import logging.Log
import timing.Queue
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class CalibrateControllerActivity : CalibrateBaseActivity() {
    lateinit var binding: PanelBinding
    /**
     * Set when the service connects and cleared on disconnect; onPause reaches the hub through
     * get(), which may return null, so every use goes through safe calls.
     */
    var serviceReference: WeakReference<TimingService>? = null
    private var handlerThread: HandlerThread? = null
    private var looper: Looper? = null
    private var executor: Executor? = null
    private val viewModel: AppViewModel by viewModels()
    private var lastFixLocalTime: Long = 0
    private var lastFixGpsTime: Long = 0
    private var localClockBaseOffset : Long = 0
    /**
     * Zero means no baseline yet: processTimingSample takes one the first time both sampleWindow
     * and refDiffWindow are full, and onResume puts it back to zero.
     */
    private var gpsRefDiffBaseline : Long = 0
    private var lastLocalTime : Long = 0
    private var gpsRefDiffAverageBaseline : Long = 0
    /**
     * GPS time of the baseline sample, zero before it; while zero both callbacks log their first
     * clock readings and processTimingSample keeps ppmAvg at zero.
     */
    var lastGpsTime : Long = 0
    private var lastLocalRefDiff : Long = 0
    /**
     * Each window holds up to 128 values and is emptied on every resume; sampleWindow is emptied
     * when the service connects instead.
     */
    private val refDiffWindow = Queue(128)
    private val clockOffsetWindow = Queue(128)
    private val driftWindow = Queue(128)

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(loc: Location) {
            if (loc.provider == LocationManager.GPS_PROVIDER) {
                // Both clocks are scaled to microseconds: elapsedRealtimeNanos divided by 1000,
                // and the fix's epoch milliseconds multiplied by 1000.
                val nanoElapsedLocal = SystemClock.elapsedRealtimeNanos() / 1000
                val elapsedNanos = loc.elapsedRealtimeNanos / 1000
                val localTimeMillis = loc.time * 1000

                if (lastGpsTime == 0L) {
                    Log.logger.log("gpsElapsed = $elapsedNanos, localElapsed = $nanoElapsedLocal")
                }
                // The fix time is paired with the elapsed clock read when this callback runs, not
                // with the fix's own elapsed stamp, which is only logged.
                processTimingSample(localTimeMillis, nanoElapsedLocal)
            }
        }

        override fun onProviderDisabled(provider: String) {}
        override fun onProviderEnabled(provider: String) {}
    }

    private val gnssCallback = object : GnssMeasurementsEvent.Callback() {
        override fun onGnssMeasurementsReceived(eventArg: GnssMeasurementsEvent?) {
            eventArg?.run {
                val clock = clock
                var nanosLocal : Long
                var gpsElapsed = 0L
                val nanoElapsedLocal = SystemClock.elapsedRealtimeNanos() / 1000
                // From API 29, when the measurement carries the receiver's elapsed-time stamp,
                // that stamp is the local reference; otherwise the clock read in this callback is
                // used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && clock.hasElapsedRealtimeNanos ()) {
                    nanosLocal = clock.elapsedRealtimeNanos / 1000
                    gpsElapsed = nanosLocal
                } else {
                    nanosLocal = nanoElapsedLocal
                }
                if (lastGpsTime == 0L) {
                    Log.logger.log("gpsElapsed = $gpsElapsed, localElapsed = $nanoElapsedLocal")
                }
                val biasNanos = clock.biasNanos
                val fullBiasNanos = if (clock.hasFullBiasNanos()) clock.fullBiasNanos else 0
                // GPS time is timeNanos corrected by the full bias and the sub-nanosecond bias, as
                // the GNSS clock fields define them; a missing full bias counts as zero. Dividing
                // by 1000 gives microseconds, like the local clocks.
                val localTimeMillis = ((clock.timeNanos - (fullBiasNanos + biasNanos)) / 1000).toLong()
                processTimingSample(localTimeMillis, nanosLocal)
            }
        }
    }

    /**
     * Logs one sample until the hub has filled sampleWindow; after that rcvTime shifts the local
     * time back by the average hub delay, and refDiff is how far the GPS time lies from it. The
     * first refDiff seen with both windows full fixes the baseline that later drift is measured
     * from.
     */
    fun processTimingSample(localTimeArg: Long, localOriginTimestamp: Long) {
        var localTime = localTimeArg
        // clockOffset is GPS time minus local elapsed time; the first value seen once
        // clockOffsetWindow is full becomes localClockBaseOffset.
        val clockOffset = localTime - localOriginTimestamp
        var refDiff : Long
        clockOffsetWindow.add(clockOffset)
        if (localClockBaseOffset == 0L && clockOffsetWindow.isFull()) {
            localClockBaseOffset = clockOffset
            Log.logger.log("localClockBaseOffset = $clockOffset")
        }
        if (sampleWindow.isFull()) {
            val rcvTime = localOriginTimestamp - sampleWindow.average()
            refDiff = localTime - rcvTime
            refDiffWindow.add(refDiff)
            // The baseline is taken once, when both windows are full.
            if (gpsRefDiffBaseline == 0L && sampleWindow.isFull() && refDiffWindow.isFull()) {
                gpsRefDiffBaseline = refDiff
                gpsRefDiffAverageBaseline = refDiffWindow.average()
                lastLocalTime = localOriginTimestamp
                lastGpsTime = localTime
                lastLocalRefDiff = rcvTime
                Log.logger.log("gpsRefDiffBaseline = $gpsRefDiffBaseline, gpsRefDiffAverageBaseline = $gpsRefDiffAverageBaseline")
            }
            // Drift is the change of the averaged refDiff since the baseline divided by the GPS
            // time since the baseline. Example: the average moved 50 µs over 100,000,000 µs,
            // giving 5e-7, which the log shows as 0.5 ppm with elapsed 100 s.
            val refDiffRefChange = refDiffWindow.average() - gpsRefDiffAverageBaseline
            val localElapsed = localTime - lastGpsTime
            val refDiffAverageVariance = refDiff - refDiffWindow.average()
            val ppmAvg =
                (if (lastGpsTime == 0L || localTime == lastGpsTime) 0.0 else (refDiffRefChange.toDouble() / localElapsed.toDouble()))
            Log.logger.log("Time GPS:    $localTime, $refDiff, delta = $refDiffAverageVariance, ref=$refDiffRefChange, elapsed = ${localElapsed / 1000000}s ppmAvg = ${ppmAvg * 1000000} ")
        } else {
            Log.logger.log("refDiff = ${sampleWindow.average()}, count = ${sampleWindow.size()}")
        }
    }

    private val sampleWindow = Queue(128)
    private val timingCallback = object : CustomHubMessaging.TimingCallback {
        override fun onTimingEvent(eventTimeNano: Long) {
            val now = SystemClock.elapsedRealtimeNanos()/1000

            // Local elapsed time in microseconds minus the event's own timestamp;
            // processTimingSample uses the window's average of these values.
            val refDiff = now - eventTimeNano

            sampleWindow.add(refDiff)
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            className: ComponentName,
            service: IBinder
        ) {
            Log.logger.log("Service connected")

            // The cast holds only for the binder of the local TimingService; emptying sampleWindow
            // keeps samples from an earlier binding out of the new average.
            val binder = service as TimingService.LocalBinder
            val timingService = binder.getService()

            sampleWindow.clear()
            timingService.hubMessaging.addListener(timingCallback)
            serviceReference = WeakReference(timingService)
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            serviceReference = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.calibrateController)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
    }

    override fun onPause() {
        // Undoes onResume step by step: hub listener, service binding, location and GNSS
        // registrations, then the handler thread.
        serviceReference?.get()?.hubMessaging?.removeListener(timingCallback)
        application.unbindService(serviceConnection)
        // The location callbacks are removed too, so each resume registers them once.
        val mgr = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mgr.removeUpdates(locationListener)
        mgr.unregisterGnssMeasurementsCallback(gnssCallback)
        // Quitting ends the thread's looper; clearing both fields lets the next onResume start a
        // new thread.
        handlerThread?.quit()
        handlerThread = null
        looper = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val myIntent = Intent(
            application,
            TimingService::class.java
        )
        // Bound through the application context, matching the unbind in onPause.
        // Each resume binds again, and the connection adds the hub listener again.
        application.bindService(myIntent, serviceConnection, BIND_AUTO_CREATE)

        // Every window except sampleWindow and every baseline restarts here, so each resume
        // calibrates from scratch.
        refDiffWindow.clear()
        clockOffsetWindow.clear()
        driftWindow.clear()
        lastFixLocalTime = 0
        lastFixGpsTime = 0
        localClockBaseOffset = 0L
        gpsRefDiffBaseline = 0L
        lastLocalTime = 0L
        gpsRefDiffAverageBaseline = 0L
        lastGpsTime = 0L
        lastLocalRefDiff = 0L

        val mgr = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Without fine location permission nothing is registered, but the service binding made
        // above stays until onPause.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.logger.log("Incorrect 'uses-permission', requires 'ACCESS_FINE_LOCATION'")
            return
        }
        // API 31 and later read raw GNSS clock measurements with full tracking; API 30 asks for
        // GPS fixes every 1000 ms on a single-thread executor kept across resumes; older versions
        // get the fixes on the HandlerThread's looper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
            executor?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mgr.registerGnssMeasurementsCallback(
                        GnssMeasurementRequest.Builder().setFullTracking(true).build(),
                        it,
                        gnssCallback
                    )
                } else {
                    mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L,
                        (0.0).toFloat(), it, locationListener)
                }
            }
        } else {
            if (handlerThread == null) {
                handlerThread = HandlerThread("locationHandlerThread")
                handlerThread?.start()
            }
            handlerThread?.let {
                looper = it.looper
                mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L,
                    (0.0).toFloat(), locationListener, looper)
            }
        }
        // The screen stays on while the activity is resumed, set the same way on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
