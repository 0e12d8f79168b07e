/*
 * Holds resource identifiers as public static, non-final int fields: five fixed literals, then
 * values copied from the generated R class at class initialization. The literal group does not
 * follow resource rebuilds, while the R-backed group matches the compiled resources. One of them,
 * buttonAssign, is a menu id taken from R.menu rather than a string.
 */
package app.res;

import braletra.timing.R;

public abstract class StringIds {
    /**
     * These five literals ascend with gaps and are not tied to R.
     */
    public static int stringLa=2131623936;
    public static int stringLb=2131623938;
    public static int stringLc=2131623939;
    public static int stringLd=2131623941;
    public static int stringLe=2131623942;

    // The names the app reads, backed by its resources.
    public static int buttonAssign = R.menu.button_assign;
    /**
     * Each name here is spelled exactly as its R.string entry, whether that entry is camelCase or
     * snake_case.
     */
    public static int cancel = R.string.cancel;
    public static int cps_schwimm_info = R.string.cps_schwimm_info;
    public static int easy_wk = R.string.easy_wk;
    public static int easy_wk_info = R.string.easy_wk_info;
    public static int enterSwimmer = R.string.enterSwimmer;
    public static int meet_maestro = R.string.meet_maestro;
    public static int meet_maestro_info = R.string.meet_maestro_info;
    public static int meet_manager = R.string.meet_manager;
    public static int meet_manager_generic = R.string.meet_manager_generic;
    public static int meet_manager_generic_info = R.string.meet_manager_generic_info;
    public static int noTeam = R.string.noTeam;
    public static int noToken = R.string.noToken;
    public static int noUser = R.string.noUser;
    public static int offlineReady = R.string.offlineReady;
    public static int ok = R.string.ok;
    public static int onlineMuted = R.string.onlineMuted;
    public static int onlinePublishing = R.string.onlinePublishing;
    public static int padMissing = R.string.padMissing;
    public static int padUnraced = R.string.padUnraced;
    public static int padUnused = R.string.padUnused;
    public static int splash_meet_manager = R.string.splash_meet_manager;
    public static int splash_meet_manager_info = R.string.splash_meet_manager_info;
    public static int swimcloud = R.string.swimcloud;
    public static int swimcloud_info = R.string.swimcloud_info;
    public static int swimmerLabel = R.string.swimmerLabel;
    public static int timeLabel = R.string.timeLabel;
}
