/*
 * Finds the timing hub on the local network with Android NSD and keeps its resolved host and port
 * in hub. toggleDiscovery starts discovery when none is running. When discovery is running, it
 * stops it and sets restartPending, and the stop callback then calls toggleDiscovery again to
 * start afresh. A found service whose type and name match is resolved once. A successful resolve
 * stops discovery and stores the address. The discovering, resolving and restartPending flags are
 * shared between toggleDiscovery and the listener callbacks.
 */
package discovery

import android.content.Context
import android.net.Network
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log

/**
 * Discovers the timing hub on the local network via NSD.
 * The resolved hub address is available on the hub property.
 */
class HubDiscovery(private val context: Context) {
    /**
     * Null when the system service is unavailable; toggleDiscovery then returns without doing
     * anything.
     */
    val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager?
    private val serviceInfoCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) object :
            NsdManager.ServiceInfoCallback {
        override fun onServiceInfoCallbackRegistrationFailed(errorCode: Int) {
            TODO("Not yet implemented")
        }

        override fun onServiceInfoCallbackUnregistered() {
            TODO("Not yet implemented")
        }

        override fun onServiceLost() {
            TODO("Not yet implemented")
        }

        override fun onServiceUpdated(serviceInfo: NsdServiceInfo) {
            TODO("Not yet implemented")
        }
    } else null
    /**
     * Callbacks compare against this exact string, trailing dot included, so only events for this
     * type change state.
     */
    val serviceType = "_timing_hub._tcp."
    val serviceName = "Timing"
    /**
     * Blocks a second resolve while one is in flight; toggleDiscovery and onServiceLost reset it.
     */
    var resolving = false
    var discovering = false
    /**
     * Set when toggleDiscovery stops a running discovery; onDiscoveryStopped reads it to decide
     * whether to start again.
     */
    var restartPending = false

    /**
     * Cleared when discovery starts and when the service is lost, so a stale address is not kept
     * across searches.
     */
    var hub: HubAddress? = null

    val resolveListener: NsdManager.ResolveListener = object : NsdManager.ResolveListener {
        // Stopping discovery here lets restartPending decide in onDiscoveryStopped whether a new
        // search begins.
        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            Log.warn("BroadcastAdvertiser: Hub Resolve failed: $errorCode")
            nsdManager?.stopServiceDiscovery(discoveryListener2)
        }

        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            Log.error("BroadcastAdvertiser: Hub Resolve Succeeded. $serviceInfo")
            // Discovery is no longer needed once the hub is found. Stopping can throw, for example
            // when the listener is no longer registered, so the error is only logged.
            try {
                nsdManager?.stopServiceDiscovery(discoveryListener2)
            } catch (e: Exception) {
                Log.error(e.message)
            }
            val host = serviceInfo.host
            val port = serviceInfo.port
            hub = HubAddress(host, port)
        }
    }

    val discoveryListener2: NsdManager.DiscoveryListener =
        object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(s: String?) {
                if (s == serviceType) {
                    discovering = true
                    Log.debug("BroadcastAdvertiser: Hub Discovery started $s")
                }
            }

            override fun onDiscoveryStopped(type: String) {
                if (type == serviceType) {
                    discovering = false
                    Log.warn("BroadcastAdvertiser: hub Discovery stopped: $type")
                    if (restartPending) {
                        Log.debug("BroadcastAdvertiser: restarting discovery: $type")
                        // discovering is already false here, so toggleDiscovery takes its start
                        // branch and clears restartPending again.
                        CoroutineScope(Dispatchers.Main).launch { toggleDiscovery() }
                    }
                }
            }

            override fun onStartDiscoveryFailed(type: String, errorCode: Int) {
                if (type == serviceType) {
                    discovering = false
                    Log.error("BroadcastAdvertiser: hub Discovery failed: Error code:$errorCode")
                    //TODO: pass error up the chain
                }
            }

            override fun onStopDiscoveryFailed(type: String, errorCode: Int) {
                if (type == serviceType) {
                    Log.error("BroadcastAdvertiser: hub Discovery failed: Error code:$errorCode")
                    //TODO: pass error up the chain
                }
            }

            override fun onServiceFound(service: NsdServiceInfo) {
                Log.debug("BroadcastAdvertiser: hub onServiceFound $service, found=$resolving")
                // The type must match exactly. The name passes if it contains "Timing" or if the
                // hub type string begins with it. For example, "Timing Hub 2" passes by
                // containment and "_timing" passes as a prefix of "_timing_hub._tcp.".
                val a = service.serviceType == serviceType
                val b =
                        service.serviceName.contains(serviceName) || serviceType.startsWith(service.serviceName)
                Log.debug("a=$a, b=$b")
                // Only the first matching service seen while no resolve is pending gets resolved.
                if (a && b && !resolving) {
                    try {
                        resolving = true
                        Log.debug("BroadcastAdvertiser resolving service")
                        @Suppress("DEPRECATION")
                        nsdManager?.resolveService(service, resolveListener)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }

            override fun onServiceLost(info: NsdServiceInfo?) {
                // A null info gives a null type, which does not match, so it is ignored.
                if (info?.serviceType == serviceType) {
                    hub = null
                    resolving = false
                    Log.debug("BroadcastAdvertiser: hub Service lost " + info?.serviceType)
                }
            }
        }

    /**
     * restartPending is cleared first so that a restart cannot repeat indefinitely. The work runs
     * on Main so the flags are changed from one thread.
     */
    suspend fun toggleDiscovery() {
        if (nsdManager == null)
            return
        restartPending = false
        withContext(Dispatchers.Main) {
            resolving = false
            if (discovering) {
                try {
                    Log.debug("BroadcastAdvertiser: stopping Hub Discovery")
                    nsdManager?.stopServiceDiscovery(discoveryListener2)
                } catch (e: java.lang.Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                // Set only after the stop request, so the later stop callback restarts discovery.
                restartPending = true
            } else {
                try {
                    hub = null
                    Log.debug("BroadcastAdvertiser: starting Hub Discovery")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and later, callbacks go through an executor built from the
                        // current dispatcher, which is Main inside this withContext. Passing a
                        // null Network searches all available networks.
                        val exe = this.coroutineContext[ContinuationInterceptor] as CoroutineDispatcher
                        val executor = exe.asExecutor()
                        nsdManager?.discoverServices(
                                serviceType,
                                NsdManager.PROTOCOL_DNS_SD,
                                null as Network?,
                                executor,
                                discoveryListener2
                        )
                    } else
                        @Suppress("DEPRECATION") nsdManager?.discoverServices(
                            serviceType,
                            NsdManager.PROTOCOL_DNS_SD,
                            discoveryListener2
                    )
                } catch (e: java.lang.Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
