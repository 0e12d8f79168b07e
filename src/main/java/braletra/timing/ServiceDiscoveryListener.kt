/*
 * Receives network service discovery callbacks and logs each of them. Only onServiceFound acts: a
 * service whose type equals serviceType and whose name contains serviceFilter is passed to
 * nsdManager for resolving, with a new ResolveListener from the view model.
 */
package braletra.timing

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Log

class ServiceDiscoveryListener(
    private val serviceType: String,
    private val serviceFilter: String,
    private val nsdManager: NsdManager?,
    private val viewModel: RaceViewModel
) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(regType: String) {
        Log.instance.info("TimingViewModel: Discovery started for service $regType")
    }

    override fun onServiceFound(service: NsdServiceInfo) {
        Log.instance.info("BroadcastAdvertiser: Service discovery success $service")
        // The type must match exactly, while the name only has to contain the filter.
        if ((service.serviceType == serviceType) && service.serviceName.contains(serviceFilter)) {
            // An exception from resolveService is reported to Crashlytics instead of escaping the
            // callback; a null nsdManager skips the call.
            try {
                nsdManager?.resolveService(service, viewModel.ResolveListener())
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun onServiceLost(service: NsdServiceInfo) {
        Log.instance.info("TimingViewModel: Service lost")
    }

    override fun onDiscoveryStopped(serviceType: String) {
        Log.instance.debug("TimingViewModel: Discovery stopped: $serviceType")
    }

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        Log.instance.warning("TimingViewModel: Discovery failed: Error code:$errorCode")
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        Log.instance.warning("TimingViewModel: Discovery failed: Error code:$errorCode")
    }
}
