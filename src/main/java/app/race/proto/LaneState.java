/*
 * Maps each lane state to a protobuf wire number through the lite enum interface. forNumber
 * delegates to the internal map, which scans all values linearly, and getNumber returns the stored
 * number except for UNRECOGNIZED, which stands for unknown values and throws.
 */
package app.race.proto;

import com.google.protobuf.Internal;

public enum LaneState implements Internal.EnumLite {
    EMPTY(0),
    RUNNING(1),
    FINISHED(2),
    UNRECOGNIZED(-1);

    private static final Internal.EnumLiteMap<LaneState> internalValueMap = new Internal.EnumLiteMap<LaneState>() {
        @Override
        public LaneState findValueByNumber(int i) {
            // UNRECOGNIZED has no wire number, so it is never matched
            for (LaneState laneState : values()) {
                if (laneState != UNRECOGNIZED && laneState.number == i) {
                    return laneState;
                }
            }
            // Numbers with no matching state, such as 3 or -1, yield null, so callers of forNumber
            // must handle a null result.
            return null;
        }
    };
    private final int number;

    public static LaneState forNumber(int value) {
        return internalValueMap.findValueByNumber(value);
    }

    LaneState(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
