/*
 * Lists four pad settings: none, near, far and both. The constructor discards its number, so
 * numbers map to constants only through Companion.fromValue, which returns padsNone for any value
 * other than 1, 2 or 3, including negatives.
 */
package braletra.timing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PadMode {
    padsNone(0),
    padsNear(1),
    padsFar(2),
    padsBoth(3)
    ;

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    PadMode(int value) {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PadMode fromValue(int i) {
            if (i == 1) {
                return padsNear;
            }
            if (i == 2) {
                return padsFar;
            }
            if (i == 3) {
                return padsBoth;
            }
            return padsNone;
        }
    }
}
