package braletra.timing

import com.braletra.lanecomm.TimerButton

/**
 * Watches the hub's buttons; a [Snapshot] is the last known state of one button, from which a
 * ButtonStatus is built.
 */
class ButtonMonitor {
    data class Snapshot(
        val lane: Int,
        val button: Int,
        val isConnected: Boolean,
        val timerButton: TimerButton?,
        val batteryLevel: Int,
        val signalStrength: Int,
        val masterRssi: Int,
        val lastIdle: Long,
        val lastPushed: Long,
    )
}
