/*
 * Stores a lane relative to a LaneConfig base lane. adjustedLane adds the base and the second
 * constructor subtracts it, so with base 2, new LaneOffset(5, config) stores 3 and
 * adjustedLane(config) returns 5.
 */
package app.res;

import braletra.timing.LaneConfig;

import kotlin.jvm.internal.Intrinsics;

public final class LaneOffset {
    private final int lane;

    public LaneOffset(int lane) {
        this.lane = lane;
    }

    public final int adjustedLane(LaneConfig laneConfig) {
        Intrinsics.checkNotNullParameter(laneConfig, "laneConfig");
        return this.lane + laneConfig.getLane();
    }

    public final int getLane() {
        return this.lane;
    }

    public LaneOffset(int adjustedLane, LaneConfig laneConfig) {
        this(adjustedLane - laneConfig.getLane());
    }
}
