/*
 * Stores one entry's event, heat, lane, non-null chip, position and limit; the fields are final
 * and set only by the constructors.
 */
package app.res;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LaneEntry {
    private final int event;
    private final int heat;
    private final int lane;
    private final NrfChip chip;
    private final int position;
    private final int limit;

    public LaneEntry(int event, int heat, int lane, NrfChip chip, int position, int limit) {
        Intrinsics.checkNotNullParameter(chip, "chip");
        this.event = event;
        this.heat = heat;
        this.lane = lane;
        this.chip = chip;
        this.position = position;
        this.limit = limit;
    }

    public final int getEvent() {
        return this.event;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getLane() {
        return this.lane;
    }

    public final int getHeat() {
        return this.heat;
    }

    // When bit 0x20 of mask is set, the limit defaults to 100.
    public LaneEntry(int event, int heat, int lane, NrfChip chip, int position, int limit, int mask, DefaultConstructorMarker marker) {
        // Only bit 0x20 of mask is tested and other bits are ignored. For example, mask 0x20 with
        // limit 5 stores 100, while mask 0 with limit 5 stores 5.
        this(event, heat, lane, chip, position, (mask & 0x20) != 0 ? 100 : limit);
    }
}
