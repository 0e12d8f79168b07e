/*
 * Keeps the state of a screen that groups paired timer buttons into numbered lanes and tracks a
 * hub firmware update. On construction it loads the saved buttons into a sorted map from lane
 * number to five-slot arrays. It publishes that map through lanesLive and sets nextLane one past
 * the highest lane, and assignToLane then places more buttons into the same map. Hub update
 * messages arrive through onUpdateInfo, which turns each one into an UpdateInfo and stores it in
 * one of five LiveData chosen by its state code. Once all five hold usable data while the confirm
 * flag is set, it raises a prompt once. onConfirm marks the buttons as changed so that onCleared
 * writes them back.
 */
package braletra.timing;

import app.res.ColorIds2;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.braletra.lanecomm.TimerButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import messages.AlertMessage;
import messages.NotificationHelper;

/**
 * Extends AndroidViewModel so the Application is at hand for loading and saving paired buttons and
 * for reading alert resources.
 */
public final class LaneViewModel extends AndroidViewModel {

    /**
     * Immutable value built from one hub update message: the version and build split out of the
     * current and available version codes, their printable forms, the progress percentage and
     * three hub flags. Equality and hashing cover all ten fields, so two messages with the same
     * content give equal values.
     */
    public static final class UpdateInfo {

        public static final Companion Companion = new Companion(null);

        /**
         * currentVersion and currentBuildNumber come from the current version code; newVersion and
         * newBuildNumber come from the available one.
         */
        private final int currentVersion;
        private final int currentBuildNumber;
        private final int newVersion;
        private final int newBuildNumber;

        private final String currentVersionName;
        private final String availableVersionName;

        /**
         * Copied as reported; no range is enforced here.
         */
        private final int updatePercent;
        private final boolean outdatedInHub;
        /**
         * Holds the negation of the message's determined flag.
         */
        private final boolean undeterminedInHub;
        private final boolean downloadEnabledInHub;

        /**
         * Only the two names are null-checked; the numeric fields take whatever the caller
         * derived.
         */
        public UpdateInfo(int currentVersion, int currentBuildNumber, int newVersion, int newBuildNumber, String current, String available, int updatePercent, boolean isOutdatedInHub, boolean isUndeterminedInHub, boolean isDownloadEnabledInHub) {
            Intrinsics.checkNotNullParameter(current, "current");
            Intrinsics.checkNotNullParameter(available, "available");

            this.currentVersion = currentVersion;
            this.currentBuildNumber = currentBuildNumber;
            this.newVersion = newVersion;
            this.newBuildNumber = newBuildNumber;
            this.currentVersionName = current;
            this.availableVersionName = available;
            this.updatePercent = updatePercent;
            this.outdatedInHub = isOutdatedInHub;
            this.undeterminedInHub = isUndeterminedInHub;
            this.downloadEnabledInHub = isDownloadEnabledInHub;
        }

        public final String getAvailableVersionName() {
            return this.availableVersionName;
        }

        public final String getCurrentVersionName() {
            return this.currentVersionName;
        }

        public final int getCurrentVersion() {
            return this.currentVersion;
        }

        public final int getNewBuildNumber() {
            return this.newBuildNumber;
        }

        public final int getNewVersion() {
            return this.newVersion;
        }

        public final int getUpdatePercent() {
            return this.updatePercent;
        }

        public final boolean getDownloadEnabledInHub() {
            return this.downloadEnabledInHub;
        }

        public final boolean getOutdatedInHub() {
            return this.outdatedInHub;
        }

        public final boolean getUndeterminedInHub() {
            return this.undeterminedInHub;
        }

        /**
         * Static entry point that gives the same result as Companion.fromInfo.
         */
        public static UpdateInfo from(CustomHubMessaging.HubUpdate info) {
            return Companion.fromInfo(info);
        }

        /** The button runs an older version, or the same version with an older build, than the hub's current copy. */
        public final boolean outdates(TimerButton button) {
            // When the hub copy itself is flagged outdated, this returns false whatever the button
            // runs. Otherwise versions are compared first and builds only break ties. Button 3
            // build 10 against new 3 build 12 gives true; button 4 build 1 against new 3 build 12
            // gives false.
            return !this.outdatedInHub && (button.getSoftwareVersion() < this.newVersion
                    || button.getSoftwareVersion() == this.newVersion && button.getBuildNumber() < this.newBuildNumber);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof UpdateInfo)) {
                return false;
            } else {
                UpdateInfo other = (UpdateInfo)o;
                if (this.currentVersion != other.currentVersion) {
                    return false;
                } else if (this.currentBuildNumber != other.currentBuildNumber) {
                    return false;
                } else if (this.newVersion != other.newVersion) {
                    return false;
                } else if (this.newBuildNumber != other.newBuildNumber) {
                    return false;
                } else if (!Intrinsics.areEqual(this.currentVersionName, other.currentVersionName)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.availableVersionName, other.availableVersionName)) {
                    return false;
                } else if (this.updatePercent != other.updatePercent) {
                    return false;
                } else if (this.outdatedInHub != other.outdatedInHub) {
                    return false;
                } else if (this.undeterminedInHub != other.undeterminedInHub) {
                    return false;
                } else {
                    return this.downloadEnabledInHub == other.downloadEnabledInHub;
                }
            }
        }

        @Override
        public int hashCode() {
            // Folds the fields in declaration order with the multiplier 31. The names were
            // null-checked in the constructor, so their hashCode calls always have an object.
            int result = Integer.hashCode(this.currentVersion);
            result = (result * 31 + Integer.hashCode(this.currentBuildNumber)) * 31 + Integer.hashCode(this.newVersion);
            result = (result * 31 + Integer.hashCode(this.newBuildNumber)) * 31 + this.currentVersionName.hashCode();
            result = (result * 31 + this.availableVersionName.hashCode()) * 31 + Integer.hashCode(this.updatePercent);
            result = (result * 31 + Boolean.hashCode(this.outdatedInHub)) * 31 + Boolean.hashCode(this.undeterminedInHub);
            return result * 31 + Boolean.hashCode(this.downloadEnabledInHub);
        }

        @Override
        public String toString() {
            // Labels use the constructor's parameter names, not the field names.
            return "Info(currentVersion=" + this.currentVersion + ", currentBuildNumber=" + this.currentBuildNumber
                    + ", newVersion=" + this.newVersion + ", newBuildNumber=" + this.newBuildNumber
                    + ", current=" + this.currentVersionName + ", available=" + this.availableVersionName
                    + ", updatePercent=" + this.updatePercent + ", isOutdatedInHub=" + this.outdatedInHub
                    + ", isUndeterminedInHub=" + this.undeterminedInHub + ", isDownloadEnabledInHub=" + this.downloadEnabledInHub + ")";
        }

        public static final class Companion {

            private Companion() {
            }

            /**
             * Each version code is read twice, once split into version and build and once
             * formatted. A code of 0 therefore yields version 0, build 0 and the text retrieving.
             */
            public final UpdateInfo fromInfo(CustomHubMessaging.HubUpdate info) {
                Intrinsics.checkNotNullParameter(info, "info");
                Companion formatter = this;
                return new UpdateInfo(formatter.versionOf(info.getCurrentVersionCode()), formatter.buildOf(info.getCurrentVersionCode()), formatter.versionOf(info.getAvailableVersionCode()), formatter.buildOf(info.getAvailableVersionCode()), this.formatVersion(info.getCurrentVersionCode()), this.formatVersion(info.getAvailableVersionCode()), info.getUpdatePercent(), info.isOutdatedInHub(), !info.isDetermined(), info.isDownloadEnabledInHub());
            }

            /** Software version in the high 16 bits of a firmware version code. */
            public final int versionOf(long versionCode) {
                // For 131077 (2 shifted left 16, plus 5) this gives 2. The long is shifted before
                // narrowing, so only bits 16 to 47 survive the cast.
                return (int) (versionCode >> 16);
            }

            /** Build number in the low 16 bits of a firmware version code. */
            public final int buildOf(long versionCode) {
                // For 131077 this gives 5; the mask keeps the result within 0 to 65535.
                return (int) (versionCode & 0xFFFF);
            }

            public final String formatVersion(long version) {
                // Zero is shown as not yet known rather than as version 0 build 0.
                if (version == 0L) {
                    return "retrieving";

                } else {
                    Companion formatter = this;
                    // 131077 is shown as 2 (Build 5).
                    return formatter.versionOf(version) + " (Build " + formatter.buildOf(version) + ")";
                }
            }

            /**
             * Takes an unused marker argument; the static Companion field is built through it with
             * null.
             */
            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Set by onConfirm and cleared after onCleared saves the paired buttons; it alone decides
     * whether they are written back.
     */
    private boolean pending;
    /**
     * Maps lane number to a five-slot array. The constructor's loadLanes fills it, and
     * getLaneButtons throws if it is read before that.
     */
    public Map laneButtons;
    /**
     * Lane from which assignToLane looks for free slots. loadLanes sets it one past the highest
     * lane, or to 1 when there are none, and assignToLane does not move it.
     */
    private int nextLane;
    private final MutableLiveData stateIdle;
    private final MutableLiveData stateDownloading;
    private final MutableLiveData stateInstalling;
    private final MutableLiveData stateDone;
    private final MutableLiveData stateFailed;

    private final MutableLiveData lanesLive;
    private final NotificationHelper messageEvent;

    /**
     * The five state LiveData, checked together in onUpdateInfo before the prompt.
     */
    private final List stateSources;

    /**
     * Starts false; onConfirm sets it true, and onUpdateInfo only considers the prompt while it is
     * true.
     */
    private final MutableLiveData confirmVisible;
    /**
     * Set true once the prompt check passes, so the alert is posted at most once per model.
     */
    private final MutableLiveData promptShown;
    private final MutableLiveData updateAllowed;

    /**
     * Callback used for both actions of the update prompt alert; it only returns Unit.
     */
    private static final Unit unitValue() {
        return Unit.INSTANCE;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Saves only after a confirm; the flag is reset so a second call does nothing.
        if (this.pending) {
            TimerButton.Companion.savePairedButtons(this.getApplication());
            this.pending = false;
        }

    }

    public final NotificationHelper getMessageEvent() {
        return this.messageEvent;
    }

    public final MutableLiveData getStateIdle() {
        return this.stateIdle;
    }

    public final int getNextLane() {
        return this.nextLane;
    }

    public final MutableLiveData getStateDownloading() {
        return this.stateDownloading;
    }

    public final MutableLiveData getStateInstalling() {
        return this.stateInstalling;
    }

    public final MutableLiveData stateForCode(int updateState) {
        // Any code not listed gives null, and onUpdateInfo then ignores the message.
        switch(updateState) {
            case 524288:
                return this.stateIdle;
            case 196608:
                return this.stateDownloading;
            case 327680:
                return this.stateInstalling;
            case 393216:
                return this.stateDone;
            case 458752:
                return this.stateFailed;
            default:
                return null;
        }
    }

    public final Map getLaneButtons() {
        Map buttons = this.laneButtons;
        if (buttons != null) {
            return buttons;
        } else {
            // The helper throws, so the null return is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("laneButtons");
            return null;
        }
    }

    /**
     * Lanes below nextLane never get new buttons; only lanes loaded or created from nextLane on
     * do. For example, with lanes 1 and 2 loaded, nextLane is 3. The first new button opens lane 3
     * in slot 0, and the next four fill its slots 1 to 4 before lane 4 opens.
     */
    public final int assignToLane(TimerButton b) {
        Intrinsics.checkNotNullParameter(b, "b");
        // the button already sits in a lane
        for (Map.Entry entry : (Set<Map.Entry>) this.getLaneButtons().entrySet()) {
            // Membership uses the buttons' equals and is searched in every lane, including those
            // below nextLane.
            if (ArraysKt.contains((Object[]) entry.getValue(), b)) {
                return ((Number) entry.getKey()).intValue();
            }
        }

        Map current = this.getLaneButtons();
        // Lanes below nextLane are left out here, so their empty slots stay empty.
        Map openLanes = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) current.entrySet()) {
            if (((Number) entry.getKey()).intValue() >= this.nextLane) {
                openLanes.put(entry.getKey(), entry.getValue());
            }
        }

        // first free slot in a lane from nextLane on
        for (Map.Entry entry : (Set<Map.Entry>) openLanes.entrySet()) {
            Object[] slots = (Object[]) entry.getValue();
            int freeSlot = -1;
            for (int index = 0; index < slots.length; index++) {
                if (slots[index] == null) {
                    freeSlot = index;
                    break;
                }
            }

            if (freeSlot >= 0) {
                ((TimerButton[]) entry.getValue())[freeSlot] = b;
                return ((Number) entry.getKey()).intValue();
            }
        }

        // no free slot: open a new lane after the last one, or at nextLane when no lanes are loaded
        Integer lastKey = (Integer) CollectionsKt.lastOrNull((Iterable) this.getLaneButtons().keySet());
        // With no lanes, lastNum is nextLane minus 1, so the new lane is nextLane itself, which is
        // lane 1 after an empty load.
        int lastNum = lastKey != null ? lastKey : this.nextLane - 1;
        // Copies the map before adding, so the value handed to lanesLive is a new object.
        Map lanes = MapsKt.toMutableMap(this.getLaneButtons());
        int newLane = lastNum + 1;
        Integer newLaneKey = newLane;
        TimerButton[] buttons = new TimerButton[5];

        for (int i = 0; i < 5; ++i) {
            buttons[i] = i == 0 ? b : null;
        }

        lanes.put(newLaneKey, buttons);
        // Sorting keeps keys ascending, which the lastOrNull lookups rely on to find the highest
        // lane.
        SortedMap newLaneButtons = MapsKt.toSortedMap(lanes);
        this.lanesLive.setValue(newLaneButtons);
        this.setLaneButtons((Map) newLaneButtons);
        return newLane;
    }

    public final MutableLiveData getLanesLive() {
        return this.lanesLive;
    }

    public final MutableLiveData getStateFailed() {
        return this.stateFailed;
    }

    public final MutableLiveData getPromptShown() {
        return this.promptShown;
    }

    public final MutableLiveData getStateDone() {
        return this.stateDone;
    }

    public final MutableLiveData getConfirmVisible() {
        return this.confirmVisible;
    }

    public final void loadLanes() {
        Set timerButtons = new LinkedHashSet();
        // The set drops buttons that are equal, keeping the first one seen.
        timerButtons.addAll((Collection) CollectionsKt.toMutableList(TimerButton.Companion.loadPairedButtons(this.getApplication()).getButtons()));

        // group the buttons by lane
        Map byLane = new LinkedHashMap();
        for (Object element : timerButtons) {
            TimerButton button = (TimerButton) element;
            Integer lane = button.getLane();
            Object group = byLane.get(lane);
            if (group == null) {
                group = new ArrayList();
                byLane.put(lane, group);
            }

            ((List) group).add(element);
        }

        // each lane gets five slots, indexed by button number
        Map lanes = new LinkedHashMap(MapsKt.mapCapacity(byLane.size()));
        for (Map.Entry entry : (Set<Map.Entry>) byLane.entrySet()) {
            Object lane = entry.getKey();
            TimerButton[] slots = new TimerButton[5];
            for (int i = 0; i < 5; i++) {
                Object found = null;
                for (Object candidate : (Iterable) entry.getValue()) {
                    // A button whose number is outside 0 to 4 gets no slot, and of two buttons
                    // with the same number in one lane only the first is kept.
                    if (((TimerButton) candidate).getButtonNumber() == i) {
                        found = candidate;
                        break;
                    }
                }

                ((Object[]) slots)[i] = found;
            }

            lanes.put(lane, slots);
        }

        // Sorted so that lastOrNull below gives the highest lane number.
        SortedMap newLaneButtons = MapsKt.toSortedMap(lanes);
        this.lanesLive.setValue(newLaneButtons);
        this.setLaneButtons((Map) newLaneButtons);
        Integer lastLane = (Integer) CollectionsKt.lastOrNull((Iterable) this.getLaneButtons().keySet());
        this.nextLane = lastLane != null ? 1 + lastLane : 1;
    }

    public final void setLaneButtons(Map buttons) {
        Intrinsics.checkNotNullParameter(buttons, "<set-?>");
        this.laneButtons = buttons;
    }

    /**
     * The view is only null-checked. The method marks the buttons for saving when the model is
     * cleared and opens the prompt check in onUpdateInfo.
     */
    public final void onConfirm(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.pending = true;
        this.confirmVisible.setValue(true);
    }

    public final void onUpdateInfo(CustomHubMessaging.HubUpdate updateInfo) {
        Intrinsics.checkNotNullParameter(updateInfo, "updateInfo");
        // Unknown state codes give null here and the message changes nothing.
        MutableLiveData state = this.stateForCode(updateInfo.getState());
        if (state != null) {
            // The value is stored before the prompt check, so this message already counts toward
            // the all-states test below.
            state.setValue(UpdateInfo.Companion.fromInfo(updateInfo));
            if (Intrinsics.areEqual(this.confirmVisible.getValue(), true)) {
                UpdateInfo idleInfo = (UpdateInfo) this.stateIdle.getValue();
                // The prompt needs idle info whose current version is at least 43. Until the idle
                // state has received a message, nothing is prompted.
                if (idleInfo != null && idleInfo.getCurrentVersion() >= 43) {
                    // every state must be known, not outdated and not undetermined
                    for (Object source : this.stateSources) {
                        UpdateInfo info = (UpdateInfo) ((MutableLiveData) source).getValue();
                        if (info == null || info.getOutdatedInHub()) {
                            return;
                        }

                        UpdateInfo sourceInfo = (UpdateInfo) ((MutableLiveData) source).getValue();
                        if (sourceInfo != null && sourceInfo.getUndeterminedInHub()) {
                            return;
                        }
                    }

                    // promptShown is set true below even when the alert is skipped, so the alert
                    // goes out at most once per model.
                    if (Intrinsics.areEqual(this.promptShown.getValue(), false)) {
                        // Resource ids supply the title, text and action; both callbacks only
                        // return Unit.
                        this.messageEvent.setValue(AlertMessage.fromResources(this.getApplication(), ColorIds2.updatePromptTitle, ColorIds2.updatePromptText, ColorIds2.updatePromptAction, 0, LaneViewModel::unitValue, LaneViewModel::unitValue));
                    }

                    this.promptShown.setValue(true);
                }
            }
        }

    }

    public LaneViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // The array order is idle, downloading, done, installing, failed. onUpdateInfo only needs
        // every entry to hold a value, so the order does not matter there.
        MutableLiveData[] states = new MutableLiveData[5];
        this.stateIdle = new MutableLiveData();
        states[0] = this.stateIdle;
        this.stateDownloading = new MutableLiveData();
        states[1] = this.stateDownloading;
        this.stateInstalling = new MutableLiveData();
        this.stateDone = new MutableLiveData();
        states[2] = this.stateDone;
        states[3] = this.stateInstalling;
        this.stateFailed = new MutableLiveData();
        states[4] = this.stateFailed;
        this.lanesLive = new MutableLiveData();
        this.messageEvent = new NotificationHelper();
        this.stateSources = (List) CollectionsKt.listOf(states);
        Boolean initial = false;
        this.confirmVisible = new MutableLiveData(initial);
        this.promptShown = new MutableLiveData(initial);
        this.updateAllowed = new MutableLiveData(initial);
        // Runs last, after the LiveData it publishes to exists, so laneButtons and nextLane are
        // set before any caller can use them.
        this.loadLanes();
    }

}
