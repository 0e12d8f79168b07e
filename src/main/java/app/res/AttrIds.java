/*
 * Holds attribute resource IDs as public static int fields. The first group keeps fixed integer
 * values, and the second copies IDs from the app's generated R class when this class is
 * initialised. None of the fields is final, so any code can reassign them.
 */
package app.res;

import braletra.timing.R;

public abstract class AttrIds {
    /**
     * These are literals, so they do not change when the generated resources are rebuilt, unlike
     * the R-backed names below.
     */
    public static int attrId7f040142 = 2130968898;
    public static int attrId7f0401a3 = 2130968995;
    public static int attrId7f04027d = 2130969213;
    public static int attrId7f04027e = 2130969214;
    public static int attrId7f040284 = 2130969220;
    public static int attrId7f040285 = 2130969221;
    public static int attrId7f0403ab = 2130969515;
    public static int attrId7f0403ae = 2130969518;
    public static int attrId7f0403af = 2130969519;
    public static int attrId7f0403b0 = 2130969520;
    public static int attrId7f0403b1 = 2130969521;
    public static int attrId7f0403b2 = 2130969522;
    public static int attrId7f0403b3 = 2130969523;
    public static int attrId7f0403f5 = 2130969589;
    public static int attrId7f040546 = 2130969926;

    // The names the app reads, backed by its resources.
    public static int state_connected = R.attr.state_connected;
    public static int state_downloading = R.attr.state_downloading;
    public static int state_none = R.attr.state_none;
    public static int state_one = R.attr.state_one;
    public static int state_outdated = R.attr.state_outdated;
    public static int state_pushed = R.attr.state_pushed;
    public static int state_three = R.attr.state_three;
    public static int state_two = R.attr.state_two;
    public static int state_undetermined = R.attr.state_undetermined;
}
