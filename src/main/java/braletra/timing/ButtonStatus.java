/*
 * Immutable snapshot of one timing button's lane, slot, connection, battery, signal and press/idle
 * times, exposed to the rest of the program as a LaneStatus. Instances come from the full
 * constructor, from a ButtonMonitor.Snapshot, or from the Companion factories. A snapshot copies
 * the monitor's readings plus the linked TimerButton's reconnect count. The factories give either
 * the shared blank placeholder or a fresh lane/button pair. Equality and hashing cover every
 * field, so two statuses match only when every reading matches.
 */
package braletra.timing;

import com.braletra.lanecomm.TimerButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonStatus implements LaneStatus {
    public static final Companion Companion = new Companion(null);
    public static final int maxButtons = 8;
    /**
     * Placeholder with lane and button both -1, every reading zero and no TimerButton. getEMPTY
     * and Companion.getEmpty both hand out this one shared instance.
     */
    private static final ButtonStatus EMPTY = new ButtonStatus(-1, -1, false, false, 0, 0, 0, null, 0, 0, 0);
    private final int lane;
    private final int button;
    private final boolean isConnected;
    private final boolean connectionStatusChange;
    private final int reconnectCount;
    private final int batteryLevel;
    private final int signalStrength;
    private final TimerButton timerButton;
    private final int masterRssi;
    /**
     * The two timestamps are only compared with each other, in isIdle, where a lastIdle of 0
     * counts as no idle report at all.
     */
    private final long lastIdle;
    private final long lastPushed;

    public ButtonStatus(int lane, int button, boolean isConnected, boolean connectionStatusChange, int reconnectCount, int batteryLevel, int signalStrength, TimerButton timerButton, int masterRssi, long lastIdle, long lastPushed) {
        this.lane = lane;
        this.button = button;
        this.isConnected = isConnected;
        this.connectionStatusChange = connectionStatusChange;
        this.reconnectCount = reconnectCount;
        this.batteryLevel = batteryLevel;
        this.signalStrength = signalStrength;
        this.timerButton = timerButton;
        this.masterRssi = masterRssi;
        this.lastIdle = lastIdle;
        this.lastPushed = lastPushed;
    }

    /**
     * Delegates to Companion.newInstance, so the result starts disconnected, with battery -1 and
     * no TimerButton.
     */
    public static ButtonStatus create(int lane, int button) {
        return Companion.newInstance(lane, button);
    }

    public static final ButtonStatus getEMPTY() {
        return EMPTY;
    }

    public final int getBatteryLevel() {
        return this.batteryLevel;
    }

    public final int getButton() {
        return this.button;
    }

    public final boolean isConnectionStatusChange() {
        return this.connectionStatusChange;
    }

    public final int getLane() {
        return this.lane;
    }

    public final long getLastIdle() {
        return this.lastIdle;
    }

    public final int getMasterRssi() {
        return this.masterRssi;
    }

    public final int getReconnectCount() {
        return this.reconnectCount;
    }

    public final int getSignalStrength() {
        return this.signalStrength;
    }

    public final TimerButton getTimerButton() {
        return this.timerButton;
    }

    public final boolean isConnected() {
        return this.isConnected;
    }

    public /* synthetic */ ButtonStatus(int lane, int button, boolean isConnected, boolean connectionStatusChange, int reconnectCount, int batteryLevel, int signalStrength, TimerButton timerButton, int masterRssi, long lastIdle, long lastPushed, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps its argument for false or 0: 4 isConnected, 8
        // connectionStatusChange, 16 reconnectCount, 32 batteryLevel, 64 signalStrength, 256
        // masterRssi. Lane, button, timerButton and both times have no bit and are always passed
        // through as given.
        this(lane, button, (mask & 4) != 0 ? false : isConnected, (mask & 8) != 0 ? false : connectionStatusChange, (mask & 16) != 0 ? 0 : reconnectCount, (mask & 32) != 0 ? 0 : batteryLevel, (mask & 64) != 0 ? 0 : signalStrength, timerButton, (mask & 256) != 0 ? 0 : masterRssi, lastIdle, lastPushed);
    }

    public ButtonStatus(ButtonMonitor.Snapshot bs) {
        // The reconnect count comes from the snapshot's TimerButton and falls back to 0 when there
        // is none. Mask 8 forces connectionStatusChange to false, so a status built from a
        // snapshot never reports a connection change.
        this(bs.getLane(), bs.getButton(), bs.isConnected(), false, bs.getTimerButton() != null ? bs.getTimerButton().getReconnectCount() : 0, bs.getBatteryLevel(), bs.getSignalStrength(), bs.getTimerButton(), bs.getMasterRssi(), bs.getLastIdle(), bs.getLastPushed(), 8, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ButtonStatus)) {
            return false;
        }
        ButtonStatus other = (ButtonStatus) obj;
        if (this.lane != other.lane) {
            return false;
        }
        if (this.button != other.button) {
            return false;
        }
        if (this.isConnected != other.isConnected) {
            return false;
        }
        if (this.connectionStatusChange != other.connectionStatusChange) {
            return false;
        }
        if (this.reconnectCount != other.reconnectCount) {
            return false;
        }
        if (this.batteryLevel != other.batteryLevel) {
            return false;
        }
        if (this.signalStrength != other.signalStrength) {
            return false;
        }
        // Intrinsics.areEqual treats two null buttons as equal and otherwise calls equals, so
        // statuses without a TimerButton can still match each other.
        if (!Intrinsics.areEqual(this.timerButton, other.timerButton)) {
            return false;
        }
        if (this.masterRssi != other.masterRssi) {
            return false;
        }
        if (this.lastIdle != other.lastIdle) {
            return false;
        }
        return this.lastPushed == other.lastPushed;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals checks them, multiplying by 31 at each step. A
        // null TimerButton contributes 0, which keeps the hash consistent with the null-tolerant
        // equals.
        return (((((((((Integer.hashCode(this.lane) * 31 + Integer.hashCode(this.button)) * 31 + Boolean.hashCode(this.isConnected)) * 31 + Boolean.hashCode(this.connectionStatusChange)) * 31 + Integer.hashCode(this.reconnectCount)) * 31 + Integer.hashCode(this.batteryLevel)) * 31 + Integer.hashCode(this.signalStrength)) * 31 + (this.timerButton == null ? 0 : this.timerButton.hashCode())) * 31 + Integer.hashCode(this.masterRssi)) * 31 + Long.hashCode(this.lastIdle)) * 31 + Long.hashCode(this.lastPushed);
    }

    public String toString() {
        return "ButtonStatusMessage(lane=" + this.lane + ", button=" + this.button + ", isConnected=" + this.isConnected + ", connectionStatusChange=" + this.connectionStatusChange + ", reconnectCount=" + this.reconnectCount + ", batteryLevel=" + this.batteryLevel + ", signalStrength=" + this.signalStrength + ", timerButton=" + this.timerButton + ", mMasterRssi=" + this.masterRssi + ", lastIdle=" + this.lastIdle + ", lastPushed=" + this.lastPushed + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ButtonStatus getEmpty() {
            return ButtonStatus.getEMPTY();
        }

        public final ButtonStatus newInstance(int lane, int button) {
            // Battery starts at -1 here while EMPTY uses 0; lane and button are kept exactly as
            // passed.
            return new ButtonStatus(lane, button, false, false, 0, -1, 0, null, 0, 0, 0);
        }
    }

    // The race model reads a button's last press as its activity, and the button as idle when
    // its last idle report came after that press.
    @Override
    public long getLastActivity() {
        return this.lastPushed;
    }

    @Override
    public boolean isIdle() {
        // Both conditions must hold, so a lastIdle of 0 is never idle, even with lastPushed also
        // 0. With lastPushed at 1200, an idle report at 1200 or later makes the button idle, while
        // one at 1199 does not.
        return this.lastIdle > 0 && this.lastIdle >= this.lastPushed;
    }
}
