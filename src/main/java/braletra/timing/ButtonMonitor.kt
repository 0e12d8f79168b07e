package braletra.timing

import com.braletra.lanecomm.TimerButton

// watches the timer buttons of the hub
class ButtonMonitor {
    // what is known of one button at one moment
    data class Snapshot(val lane: Int, val button: Int, val isConnected: Boolean, val timerButton: TimerButton?,
                        val batteryLevel: Int, val signalStrength: Int, val masterRssi: Int, val lastIdle: Long,
                        val lastPushed: Long)
}
