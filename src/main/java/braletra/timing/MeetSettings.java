/*
 * Holds one immutable set of meet, scoreboard, touch pad and button settings. The preferences
 * constructor reads each key, multiplies several delays by 1000 and validates the meet manager
 * system name. It then delegates to the masked constructor, which swaps in a fixed default for
 * each parameter whose mask bit is set before reaching the main constructor. Reading preferences
 * has two side effects: an unrecognised mm_system value is rewritten in storage, and the pool
 * course becomes the default course in StrokeAndDistanceImpl.Factory. Three further flags are read
 * afterwards into non-final fields.
 */
package braletra.timing;

import app.res.ColorIds2;

import android.content.SharedPreferences;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Meet and timing settings, read from shared preferences.
 */
public final class MeetSettings {
    public static final Companion Companion = new Companion(null);

    /**
     * Read from preferences as the stored number times 1000, so a stored 5 becomes 5000. The
     * ceiling 9999999 becomes 9999999000, the same value the masked constructor uses as its
     * default.
     */
    private final long autoAcceptDelay;
    private final int buttonSplits2;
    private final boolean buttonBuzzerAlert;
    private final boolean debugLog;
    private final String homeTeamAbbreviation;
    private final LaneConfig laneConfig;
    private final boolean laneOrder;
    private final long latencyMillis;
    private final String mmSystem;
    private final int numButtons;
    private final boolean padsAcceptNoBackup;
    private final PadMode padsSetting;
    private final int padsSplitDelay;
    private final int padsStartDelay;
    private final boolean padsStart25Far;
    private final boolean padsUseBackupForResultIfLate;
    private final boolean padsUseBackupIfLate;
    private final int poolNumber;
    private final boolean resultBestTimes;
    private final boolean resultRecords;
    private final boolean resultStandards;
    private final long scoreboardDelay;
    private final boolean showBothSplitsOnScoreboard;
    private final int startDelay;
    private final boolean twoButtonAutoAccept;
    private final int useSplitType;

    private final int laneCount;

    public MeetSettings(boolean resultBestTimes, boolean resultRecords, boolean resultStandards,
                        int numButtons, boolean twoButtonAutoAccept, long autoAcceptDelay,
                        String homeTeamAbbreviation, String mmSystem, boolean laneOrder,
                        long scoreboardDelay, PadMode padsSetting, int startDelay,
                        int padsStartDelay, int padsSplitDelay, boolean padsStart25Far,
                        boolean padsAcceptNoBackup, boolean debugLog, boolean buttonBuzzerAlert,
                        int buttonSplits2, int useSplitType, boolean showBothSplitsOnScoreboard,
                        boolean padsUseBackupIfLate, boolean padsUseBackupForResultIfLate,
                        long latencyMillis, LaneConfig laneConfig, int poolNumber) {
        this.resultBestTimes = resultBestTimes;
        this.resultRecords = resultRecords;
        this.resultStandards = resultStandards;
        this.numButtons = numButtons;
        this.twoButtonAutoAccept = twoButtonAutoAccept;
        this.autoAcceptDelay = autoAcceptDelay;
        this.homeTeamAbbreviation = homeTeamAbbreviation;
        this.mmSystem = mmSystem;
        this.laneOrder = laneOrder;
        this.scoreboardDelay = scoreboardDelay;
        this.padsSetting = padsSetting;
        this.startDelay = startDelay;
        this.padsStartDelay = padsStartDelay;
        this.padsSplitDelay = padsSplitDelay;
        this.padsStart25Far = padsStart25Far;
        this.padsAcceptNoBackup = padsAcceptNoBackup;
        this.debugLog = debugLog;
        this.buttonBuzzerAlert = buttonBuzzerAlert;
        this.buttonSplits2 = buttonSplits2;
        this.useSplitType = useSplitType;
        this.showBothSplitsOnScoreboard = showBothSplitsOnScoreboard;
        this.padsUseBackupIfLate = padsUseBackupIfLate;
        this.padsUseBackupForResultIfLate = padsUseBackupForResultIfLate;
        this.latencyMillis = latencyMillis;
        this.laneConfig = laneConfig;
        this.poolNumber = poolNumber;
        // Not a constructor argument: each instance copies ColorIds2.laneCount at construction, so
        // it holds whatever that value was when these settings were built.
        this.laneCount = ColorIds2.laneCount;
    }

    public final int getUseSplitType() {
        return this.useSplitType;
    }

    public final long getAutoAcceptDelay() {
        return this.autoAcceptDelay;
    }

    public final boolean getButtonBuzzerAlert() {
        return this.buttonBuzzerAlert;
    }

    public final int getButtonSplits2() {
        return this.buttonSplits2;
    }

    public final int getStartDelay() {
        return this.startDelay;
    }

    public final boolean getDebugLog() {
        return this.debugLog;
    }

    public final String getHomeTeamAbbreviation() {
        return this.homeTeamAbbreviation;
    }

    public final LaneConfig getLaneConfig() {
        return this.laneConfig;
    }

    public final int getLaneCount() {
        return this.laneCount;
    }

    public final String getMmSystem() {
        return this.mmSystem;
    }

    public final int getNumButtons() {
        return this.numButtons;
    }

    public final boolean getPadsAcceptNoBackup() {
        return this.padsAcceptNoBackup;
    }

    public final long getLatencyMillis() {
        return this.latencyMillis;
    }

    public final PadMode getPadsSetting() {
        return this.padsSetting;
    }

    public final int getPadsSplitDelay() {
        return this.padsSplitDelay;
    }

    public final int getPadsStartDelay() {
        return this.padsStartDelay;
    }

    public final boolean getPadsStart25Far() {
        return this.padsStart25Far;
    }

    public final boolean getPadsUseBackupForResultIfLate() {
        return this.padsUseBackupForResultIfLate;
    }

    public final boolean getPadsUseBackupIfLate() {
        return this.padsUseBackupIfLate;
    }

    public final int getPoolNumber() {
        return this.poolNumber;
    }

    public final boolean getResultBestTimes() {
        return this.resultBestTimes;
    }

    public final boolean getResultRecords() {
        return this.resultRecords;
    }

    public final boolean getResultStandards() {
        return this.resultStandards;
    }

    public final boolean getLaneOrder() {
        return this.laneOrder;
    }

    public final long getScoreboardDelay() {
        return this.scoreboardDelay;
    }

    public final boolean getShowBothSplitsOnScoreboard() {
        return this.showBothSplitsOnScoreboard;
    }

    public final boolean getTwoButtonAutoAccept() {
        return this.twoButtonAutoAccept;
    }

    public /* synthetic */ MeetSettings(boolean resultBestTimes, boolean resultRecords, boolean resultStandards,
                        int numButtons, boolean twoButtonAutoAccept, long autoAcceptDelay,
                        String homeTeamAbbreviation, String mmSystem, boolean laneOrder,
                        long scoreboardDelay, PadMode padsSetting, int startDelay,
                        int padsStartDelay, int padsSplitDelay, boolean padsStart25Far,
                        boolean padsAcceptNoBackup, boolean debugLog, boolean buttonBuzzerAlert,
                        int buttonSplits2, int useSplitType, boolean showBothSplitsOnScoreboard,
                        boolean padsUseBackupIfLate, boolean padsUseBackupForResultIfLate,
                        long latencyMillis, LaneConfig laneConfig, int poolNumber, int mask,
                        DefaultConstructorMarker marker) {
        // Mask bits run from 0x1 for the first parameter to 0x2000000 for the twenty-sixth,
        // poolNumber, and a set bit replaces its argument. For example, 0x8 sets numButtons to 3,
        // 0x200 sets scoreboardDelay to 10000, 0x800000 sets latencyMillis to 450, and 0x1000000
        // builds a new LaneConfig(1).
        this((mask & 1) != 0 ? false : resultBestTimes, (mask & 2) != 0 ? false : resultRecords,
                (mask & 4) != 0 ? false : resultStandards, (mask & 8) != 0 ? 3 : numButtons,
                (mask & 0x10) != 0 ? false : twoButtonAutoAccept, (mask & 0x20) != 0 ? 9999999000L : autoAcceptDelay,
                (mask & 0x40) != 0 ? "" : homeTeamAbbreviation, (mask & 0x80) != 0 ? "meet_maestro" : mmSystem,
                (mask & 0x100) != 0 ? false : laneOrder, (mask & 0x200) != 0 ? 10000L : scoreboardDelay,
                (mask & 0x400) != 0 ? PadMode.padsBoth : padsSetting, (mask & 0x800) != 0 ? 5000 : startDelay,
                (mask & 0x1000) != 0 ? 15000 : padsStartDelay, (mask & 0x2000) != 0 ? 20000 : padsSplitDelay,
                (mask & 0x4000) != 0 ? false : padsStart25Far, (mask & 0x8000) != 0 ? false : padsAcceptNoBackup,
                (mask & 0x10000) != 0 ? false : debugLog, (mask & 0x20000) != 0 ? false : buttonBuzzerAlert,
                (mask & 0x40000) != 0 ? 0 : buttonSplits2, (mask & 0x80000) != 0 ? 0 : useSplitType,
                (mask & 0x100000) != 0 ? false : showBothSplitsOnScoreboard,
                (mask & 0x200000) != 0 ? false : padsUseBackupIfLate,
                (mask & 0x400000) != 0 ? false : padsUseBackupForResultIfLate,
                (mask & 0x800000) != 0 ? 450L : latencyMillis,
                (mask & 0x1000000) != 0 ? new LaneConfig(1) : laneConfig, (mask & 0x2000000) != 0 ? 0 : poolNumber);
    }

    // All defaults, as the Kotlin default arguments give them.
    public MeetSettings() {
        // 0x3FFFFFF sets all 26 mask bits, so every placeholder passed here is replaced. For
        // example, numButtons becomes 3 rather than 0, and mmSystem becomes meet_maestro. The
        // three preference-only flags stay false.
        this(false, false, false, 0, false, 0L, "", "", false, 0L, null, 0, 0, 0, false, false, false, false, 0, 0,
                false, false, false, 0L, null, 0, 0x3FFFFFF, null);
    }

    public MeetSettings(SharedPreferences pref) {
        // Mask 8388608 is 0x800000, so only latencyMillis is defaulted: the 0L passed becomes 450,
        // and every other field keeps the value read from preferences. Delays such as
        // scoreboard_delay are multiplied by 1000, so a stored 8 becomes 8000. A null home_team
        // becomes an empty string.
        this(pref.getBoolean("result_best_times", false), pref.getBoolean("result_records", false), pref.getBoolean("result_standards", false), LaneConfig.readBoundedInt(pref, "use_num_buttons", 3, 1, 3), pref.getBoolean("two_button_autoaccept", false), LaneConfig.readBoundedInt(pref, "auto_accept_delay", 5, 5, 9999999) * 1000L, Objects.toString(pref.getString("home_team", ""), ""), Companion.readMmSystem(Companion, pref), pref.getBoolean("lane_order", false), LaneConfig.readBoundedInt(pref, "scoreboard_delay", 8, 1, 40) * 1000L, PadMode.Companion.fromValue(LaneConfig.readBoundedInt(pref, "pads_setting", 0, 0, 3)), LaneConfig.readBoundedInt(pref, "start_delay", 5, 3, 15) * 1000, LaneConfig.readBoundedInt(pref, "pads_start_delay", 15, 5, 25) * 1000, LaneConfig.readBoundedInt(pref, "pads_split_delay", 20, 5, 25) * 1000, pref.getBoolean("pads_start_25_far", false), pref.getBoolean("pads_accept_no_backup", false), pref.getBoolean("debug_log", false), pref.getBoolean("button_buzzer_alert", false), LaneConfig.readBoundedInt(pref, "button_splits2", 0, 0, 2), LaneConfig.readBoundedInt(pref, "use_split_type", 0, 0, 1), pref.getBoolean("show_both_splits_on_scoreboard", false), pref.getBoolean("pads_use_backup_if_late", false), pref.getBoolean("pads_use_backup_for_result_if_late", false), 0L, LaneConfig.Companion.fromPreferences(pref), LaneConfig.readBoundedInt(pref, "pool_number", 0, 0, 2), 8388608, null);
        // Runs after delegation. The course is stored as a process-wide default on
        // StrokeAndDistanceImpl.Factory, not in this object, so each construction from preferences
        // overwrites it, with SCY used when the value is missing or null.
        String poolCourse = pref.getString("pool_course", "SCY");
        StrokeAndDistanceImpl.Factory.setDefaultCourse(poolCourse != null ? poolCourse : "SCY");
        // These three flags are only set by this constructor; the other constructors leave them
        // false.
        this.enforceMinVersion = pref.getBoolean("enforce_min_version", false);
        this.liveResults = pref.getBoolean("live_results", false);
        this.padsWarningDisabled = pref.getBoolean("pads_warning_disabled", false);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Forwards to validateMmSystem, so callers also get its preference write for an
         * unrecognised name.
         */
        public static final String readMmSystem(Companion companion, SharedPreferences preferences) {
            return companion.validateMmSystem(preferences);
        }

        private final String validateMmSystem(SharedPreferences preferences) {
            String mmSystem = preferences.getString("mm_system", "meet_manager_generic");
            // A null value falls back to the generic name, which is in the accepted list below.
            if (mmSystem == null) {
                mmSystem = "meet_manager_generic";
            }
            switch (mmSystem) {
                case "meet_manager":
                case "meet_manager_generic":
                case "meet_maestro":
                case "cps_schwimm":
                case "easy_wk":
                case "swimcloud":
                case "splash_meet_manager":
                case "csv_spread_sheet":
                    // Accepted names are returned unchanged and leave the preferences untouched.
                    return mmSystem;
                default:
                    // Any name not listed above is overwritten with meet_maestro through apply,
                    // which updates the in-memory preferences at once and writes to disk
                    // asynchronously. meet_maestro is then returned, so later reads see the
                    // corrected value.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("mm_system", "meet_maestro");
                    editor.apply();
                    return "meet_maestro";
            }
        }
    }

    /**
     * These cannot be final, because the preferences constructor assigns them after delegating
     * with this(...), and Java allows that only for non-final fields.
     */
    private boolean enforceMinVersion;
    private boolean liveResults;
    private boolean padsWarningDisabled;

    public final boolean getEnforceMinVersion() {
        return this.enforceMinVersion;
    }

    public final boolean getLiveResults() {
        return this.liveResults;
    }

    public final boolean getPadsWarningDisabled() {
        return this.padsWarningDisabled;
    }
}
