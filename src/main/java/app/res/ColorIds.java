/*
 * Holds colour resource IDs as public static int fields. The first group keeps fixed integer
 * values, and the second copies IDs from the app's generated R class when this class is
 * initialised. None of the fields is final, so any code can reassign them.
 */
package app.res;

import braletra.timing.R;

public abstract class ColorIds {
    /**
     * These are literals, so they do not change when the generated resources are rebuilt, unlike
     * the R-backed names below.
     */
    public static int colorId7f060021 = 2131099681;
    public static int colorId7f06006a = 2131099754;
    public static int colorId7f060070 = 2131099760;
    public static int colorId7f060318 = 2131100440;
    public static int colorId7f06032c = 2131100460;
    public static int colorId7f06032d = 2131100461;
    public static int colorId7f06032e = 2131100462;
    public static int colorId7f06032f = 2131100463;
    public static int colorId7f060330 = 2131100464;
    public static int colorId7f060331 = 2131100465;

    // The names the app reads, backed by its resources.
    public static int active = R.color.active;
    public static int background = R.color.background;
    public static int colorOff = R.color.colorOff;
    public static int colorOn = R.color.colorOn;
    public static int idle = R.color.idle;
    public static int lap_armed = R.color.lap_armed;
    public static int lap_empty = R.color.lap_empty;
    public static int lap_overdue = R.color.lap_overdue;
    public static int lap_text = R.color.lap_text;
    public static int lap_track = R.color.lap_track;
    public static int lap_upcoming = R.color.lap_upcoming;
    public static int neutral_background = R.color.neutral_background;
    public static int waiting = R.color.waiting;
}
