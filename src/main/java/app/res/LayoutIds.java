/*
 * Holds layout identifiers as public static, non-final int fields. The first group are fixed
 * literals that do not change with the resource build; the rest are copied from the generated
 * R.layout class when LayoutIds is first initialized, so they match the compiled resources.
 * Because none are final, any code can reassign a field and later readers see the new value.
 */
package app.res;

import braletra.timing.R;

public abstract class LayoutIds {
    /**
     * These literals are not taken from R, so a resource rebuild that renumbers layouts leaves
     * them unchanged.
     */
    public static int layoutA=2131492982;
    public static int layoutB=2131492983;
    public static int layoutC=2131492984;
    public static int layoutD=2131492985;
    public static int layoutE=2131492986;
    public static int layoutF=2131492998;
    public static int layoutG=2131492999;
    public static int layoutH=2131493078;
    public static int layoutI=2131493079;
    public static int layoutJ=2131493080;
    public static int layoutK=2131493081;
    public static int layoutL=2131493082;
    public static int layoutM=2131493088;
    /**
     * This group ascends but with gaps, so consecutive names need not hold consecutive values.
     */
    public static int layoutLa=2131492892;
    public static int layoutLb=2131492894;
    public static int layoutLc=2131492895;
    public static int layoutLd=2131492896;
    public static int layoutLe=2131492897;
    public static int layoutLf=2131492898;
    public static int layoutLg=2131492899;
    public static int layoutLh=2131492900;
    public static int layoutLi=2131492901;
    public static int layoutLj=2131492902;
    public static int layoutLk=2131492903;
    public static int layoutLl=2131492904;
    public static int layoutLm=2131492905;
    public static int layoutLn=2131492906;
    public static int layoutLo=2131492907;
    public static int layoutLp=2131492908;
    public static int layoutLq=2131492909;
    public static int layoutLr=2131492910;
    public static int layoutLs=2131492913;
    public static int layoutLt=2131492919;
    public static int layoutLu=2131492938;
    public static int layoutLv=2131492939;
    public static int layoutLw=2131492940;
    public static int layoutLx=2131492943;
    public static int layoutLy=2131492944;
    public static int layoutLz=2131492976;

    // The names the app reads, backed by its resources.
    public static int buttonItem = R.layout.button_item;
    public static int laneRow = R.layout.lane_row;
    public static int listItem = R.layout.list_item;
    public static int miniStarterSettings = R.layout.mini_starter_settings;
    public static int scoreboardListItem = R.layout.scoreboard_list_item;
    public static int swimmerDialog = R.layout.swimmer_dialog;
    // The data-binding and view-binding layouts of app/binding (the bindings' names).
    public static int activityLicense = R.layout.activity_license;
    /**
     * Some fields keep the resource's snake_case name and others a camelCase form; the R.layout
     * name on the right is what identifies the layout.
     */
    public static int activity_firmware_update = R.layout.activity_firmware_update;
    public static int alt_text_row = R.layout.alt_text_row;
    public static int calibrateController = R.layout.calibrate_controller;
    public static int card_item = R.layout.card_item;
    public static int coordinator = R.layout.coordinator;
    public static int fw_button_row = R.layout.fw_button_row;
    public static int I = R.layout.config_item;
    public static int laneView = R.layout.lane_view;
    public static int listLayout = R.layout.list_layout;
    public static int meetSettings = R.layout.meet_settings;
    public static int recycler_layout = R.layout.recycler_layout;
    public static int scoreboardItemEdit = R.layout.scoreboard_item_edit;
    public static int scoreboard_item = R.layout.scoreboard_item;
    public static int settings_form = R.layout.settings_form;
    public static int text_row = R.layout.text_row;
    public static int timing = R.layout.timing;
    // LaneController binds TimingBinding on the current-race view, so that view is the timing layout.
    public static int currentRace = R.layout.timing;
}
