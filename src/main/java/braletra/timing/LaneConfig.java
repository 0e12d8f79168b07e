/*
 * Holds the first-lane setting as an immutable int and loads it from default shared preferences or
 * from a data stream. Preference loading goes through the companion: a null context gives the
 * shared default of lane 1, otherwise the first_lane string is parsed and bounded to 0..10. The
 * stream constructor reads exactly one int and write writes exactly one, so both must be used at
 * the same position in a stream.
 */
package braletra.timing;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LaneConfig {

    public static final Companion Companion = new Companion(null);
    /**
     * Every caller that gets the default receives this one instance with lane 1; the class has no
     * setters, so sharing it cannot leak changes.
     */
    private static final LaneConfig DEFAULT = new LaneConfig(1);
    private final int lane;

    public LaneConfig(int lane) {
        this.lane = lane;
    }

    public static final LaneConfig getDefault() {
        return DEFAULT;
    }

    public final int getLane() {
        return this.lane;
    }

    public static LaneConfig getInstance(Context context) {
        return Companion.load(context);
    }

    /**
     * Reads an int stored as text; a missing, non-numeric or out-of-range value gives def.
     */
    public static int readBoundedInt(SharedPreferences pref, String name, int def, int min, int max) {
        // The empty default makes an absent key take the blank branch. Examples: " 4 " gives 4
        // after trimming; "12" is above a max of 10, so def; "x1" throws NumberFormatException, so
        // def.
        String str = pref.getString(name, "");
        if (str == null || str.trim().isEmpty()) return def;
        try {
            int x = Integer.parseInt(str.trim());
            return x >= min && x <= max ? x : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final LaneConfig load(Context context){
            if (context == null) {
                return getDefault();
            } else {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                Intrinsics.checkNotNullExpressionValue(pref, "getDefaultSharedPreferences(...)");
                return fromPreferences(pref);
            }
        }

        public final LaneConfig fromPreferences(SharedPreferences pref) {
            Intrinsics.checkNotNullParameter(pref,"pref");
            // Key first_lane defaults to 1 and accepts 0 through 10; for example, a stored "11"
            // yields lane 1.
            return new LaneConfig(readBoundedInt(pref, "first_lane", 1, 0, 10));
        }

        public final LaneConfig getDefault() {
            return LaneConfig.getDefault();
        }

        private Companion() {
        }
    }

    /**
     * Applies no bounds, unlike the preference path, so the int that write stored comes back
     * unchanged.
     */
    public LaneConfig(DataInputStream inputStream) throws IOException {
        this(inputStream.readInt());
    }

    public void write(DataOutputStream outputStream) throws IOException {
        Intrinsics.checkNotNullParameter(outputStream,"outputStream");
        outputStream.writeInt(this.lane);
    }
}
