package braletra.timing

import app.res.DeviceNetworkInfo
import app.res.InjectingApplication

/**
 * The application. InjectingApplication builds the injection graph (TimingComponent) when it is
 * created; nothing is injected into the application itself.
 */
class TimingApplication : InjectingApplication() {
    override fun onCreate() {
        // super.onCreate builds the injection graph before network info is set up.
        super.onCreate()
        DeviceNetworkInfo.init(this) // the system's network changes reach the app as NETWORK_CHANGE
    }
}
