/*
 * Screen that lists each lane's timer buttons with their firmware state and resets outdated
 * buttons. LaneViewModel's lane map drives onLanes, which rebuilds the table and records each
 * lane's row in laneRows. Hub device events then reach onDeviceEvent, which finds the button's
 * view through laneRows, decides whether to reset the button and tracks pending resets in
 * resetAddresses. Hub lane updates are forwarded to the view model, and its alert events become
 * dialogs. mCustomHubMessaging must be assigned before onCreate; onResume reloads lanes, clears
 * resetAddresses and attaches this screen to the hub, while onPause detaches it.
 */
package braletra.timing;

import app.res.ColorIds2;
import app.ItemStateProvider;
import app.res.LayoutIds;

import app.binding.AltTextRowBinding;
import app.binding.FwButtonRowBinding;
import app.binding.TextRowBinding;
import app.binding.TimerLayoutBinding;

import messages.AlertMessage;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import com.braletra.lanecomm.TimerButton;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import logging.Log;

public final class FirmwareUpdateActivity extends FirmwareUpdateBaseActivity implements ItemStateProvider, View.OnClickListener {
    /**
     * Resolved on first use from the activity's ViewModelStore, default factory and default
     * creation extras, so the same LaneViewModel survives configuration changes.
     */
    private final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(LaneViewModel.class), new ViewModelStoreGetter(this), new ViewModelFactoryGetter(this), new CreationExtrasGetter(null, this));
    /**
     * Maps a lane key to the row currently drawn for it. onLanes overwrites the entry for each
     * lane it draws, and onDeviceEvent reads it to reach a button's view.
     */
    private final Map<Integer, FwButtonRowBinding> laneRows = new LinkedHashMap();
    /**
     * Addresses of buttons this screen has reset and is waiting on. onDeviceEvent starts an
     * automatic reset only while fewer than two addresses are held, and removes an address once
     * that button reports connected and current. onClick adds addresses without that limit.
     */
    private final Set<String> resetAddresses = new LinkedHashSet();
    public CustomHubMessaging mCustomHubMessaging;
    public TimerLayoutBinding binding;

    private final LaneViewModel getViewModel() {
        return (LaneViewModel) this.viewModel.getValue();
    }

    /**
     * Passes each hub update in the list to the view model in list order; a null list throws.
     */
    private static final Unit onConnectedLanes(FirmwareUpdateActivity this$0, List list) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNull(list);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            this$0.getViewModel().onUpdateInfo((CustomHubMessaging.HubUpdate) it.next());
        }
        return Unit.INSTANCE;
    }

    /**
     * Rebuilds the whole table: a header row, then one button row per lane in the sorted map's key
     * order, with an extra row placed just before the lane equal to getNextLane.
     */
    private static final Unit onLanes(FirmwareUpdateActivity this$0, SortedMap it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // rebuilt rows (a lane opened for a new button) show the buttons' last states again
        if (!this$0.laneRows.isEmpty()) {
            this$0.getCustomHubMessaging().replayDeviceEvents();
        }
        this$0.getBinding().lapTable.removeAllViews();
        TextRowBinding.inflate(this$0.getLayoutInflater(), this$0.getBinding().lapTable, true);
        Intrinsics.checkNotNull(it);
        for (Map.Entry entry : (Set<Map.Entry>) it.entrySet()) {
            Integer lane = (Integer) entry.getKey();
            int nextLane = this$0.getViewModel().getNextLane();
            if (lane != null && lane.intValue() == nextLane) {
                AltTextRowBinding.inflate(this$0.getLayoutInflater(), this$0.getBinding().lapTable, true);
            }
            FwButtonRowBinding row = FwButtonRowBinding.inflate(this$0.getLayoutInflater(), this$0.getBinding().lapTable, true);
            Intrinsics.checkNotNullExpressionValue(row, "inflate(...)");
            FwButtonRowBinding laneRow = row;
            TextView laneNumber = laneRow.fwValueText;
            Integer lane2 = (Integer) entry.getKey();
            // Key -1 reads "Starter", and keys below getNextLane read "Lane key+1"; the next lane
            // and any higher key get an empty label. With nextLane 3, key 0 gives "Lane 1", key 3
            // gives "" after the extra row, and key 5 gives "".
            String label = (lane2 != null && lane2.intValue() == -1) ? "Starter" : (((Integer) entry.getKey()).intValue() != this$0.getViewModel().getNextLane() && ((Number) entry.getKey()).intValue() <= this$0.getViewModel().getNextLane()) ? "Lane " + (((Number) entry.getKey()).intValue() + 1) : "";
            laneNumber.setText(label);
            Object value = entry.getValue();
            TimerButton[] buttons = (TimerButton[]) value;
            Intrinsics.checkNotNullExpressionValue(buttons, "<get-value>(...)");
            int index = 0;
            // index advances for every slot, null or not, so a button's array position picks the
            // same view position that onDeviceEvent later finds with indexOf.
            for (TimerButton button : buttons) {
                int buttonIndex = index;
                int nextIndex = index + 1;
                if (button == null) {
                    index = nextIndex;
                } else {
                    View bview = ButtonSelectorKt.selectButton(laneRow, buttonIndex);
                    if (bview != null) {
                        // The tag carries the button so onClick can recover which device to reset.
                        bview.setTag(button);
                        // Views start disabled; onDeviceEvent enables them only once the button is
                        // found outdated.
                        bview.setEnabled(false);
                        bview.setOnClickListener(this$0);
                    }
                    index = nextIndex;
                }
            }
            // Replaces any row stored for this lane so onDeviceEvent always writes to the views
            // currently in the table.
            this$0.laneRows.put((Integer) entry.getKey(), row);
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the alert the view model raised (the update prompt); each button runs its action.
     */
    private static final Unit onMessage(FirmwareUpdateActivity this$0, AlertMessage it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        AlertDialog.Builder builder = new AlertDialog.Builder(this$0).setTitle(it.getTitle()).setMessage(it.getMessage())
                .setPositiveButton(it.getPositiveText(), (dialog, which) -> it.getOnPositive().invoke());
        // An empty negative text leaves the dialog with only the positive button.
        if (it.getNegativeText().length() > 0) {
            builder.setNegativeButton(it.getNegativeText(), (dialog, which) -> it.getOnNegative().invoke());
        }
        builder.show();
        return Unit.INSTANCE;
    }

    /**
     * Updates the view of the button the event names and drives the reset cycle. The button's lane
     * comes from assignToLane, and its view comes from that lane's row at the button's index in
     * getLaneButtons. If the lane has no buttons or no row yet, the event is dropped.
     */
    private static final Unit onDeviceEvent(FirmwareUpdateActivity this$0, CustomHubMessaging.ButtonEvent buttonEvent) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (buttonEvent != null) {
            int lane = this$0.getViewModel().assignToLane(buttonEvent.getButton());
            TimerButton[] buttons = (TimerButton[]) this$0.getViewModel().getLaneButtons().get(lane);
            if (buttons != null) {
                FwButtonRowBinding row = this$0.laneRows.get(lane);
                if (row != null) {
                    FwButtonView button = ButtonSelectorKt.selectButton(row, ArraysKt.indexOf(buttons, buttonEvent.getButton()));
                    if (button != null) {
                        button.setPushed(buttonEvent.isPushed());
                        button.setConnected(buttonEvent.isConnected());
                        // The label shows the software version and build number through a string
                        // resource format.
                        String string = this$0.getString(ColorIds2.firmware_version, Integer.valueOf(buttonEvent.getButton().getSoftwareVersion()), Integer.valueOf(buttonEvent.getButton().getBuildNumber()));
                        Intrinsics.checkNotNull(string);
                        button.setText(string);
                        // The position of the hardware profile for this button type is the code
                        // used to look up its update state.
                        int firmwareType = HardwareProfiles.Companion.profileFor$default(HardwareProfiles.Companion, buttonEvent.getButton().getButtonType(), false, 2, null).getPosition();
                        // Without update info for that code, the button stays undetermined and not
                        // outdated; a button can be clicked only when it is outdated.
                        boolean undetermined = true;
                        boolean outdated = false;
                        LiveData state = this$0.getViewModel().stateForCode(firmwareType);
                        LaneViewModel.UpdateInfo it = state != null ? (LaneViewModel.UpdateInfo) state.getValue() : null;
                        if (it != null) {
                            undetermined = it.getUndeterminedInHub();
                            if (it.outdates(buttonEvent.getButton())) {
                                outdated = true;
                            }
                        }
                        button.setUndetermined(undetermined);
                        button.setOutdated(outdated);
                        button.setEnabled(outdated);
                        // A disconnected button already in resetAddresses is marked undetermined,
                        // overriding the info-based value set above.
                        if (!buttonEvent.isConnected()) {
                            if (this$0.resetAddresses.contains(buttonEvent.getButton().getAddress())) {
                                button.setUndetermined(true);
                            }
                        } else if (outdated) {
                            if (this$0.resetAddresses.contains(buttonEvent.getButton().getAddress())) {
                                this$0.getCustomHubMessaging().resetDevice(buttonEvent.getButton());
                            } else if (this$0.resetAddresses.size() < 2) {
                                LiveData updateInfoLive = this$0.getViewModel().stateForCode(firmwareType);
                                LaneViewModel.UpdateInfo updateInfo = updateInfoLive != null ? (LaneViewModel.UpdateInfo) updateInfoLive.getValue() : null;
                                if (updateInfo != null && updateInfo.getDownloadEnabledInHub()) {
                                    this$0.resetAddresses.add(buttonEvent.getButton().getAddress());
                                    Log.INSTANCE.log("FWUPD: resetting " + buttonEvent.getButton().getAddress() + " count = " + this$0.resetAddresses.size());
                                    this$0.getCustomHubMessaging().resetDevice(buttonEvent.getButton());
                                    button.setUndetermined(true);
                                }
                            }
                        } else if (this$0.resetAddresses.contains(buttonEvent.getButton().getAddress())) {
                            Log.INSTANCE.log("FWUPD: removing updated " + buttonEvent.getButton().getAddress() + " count = " + this$0.resetAddresses.size());
                            this$0.resetAddresses.remove(buttonEvent.getButton().getAddress());
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override // app.ItemStateProvider
    public boolean isItemEnabled(int code) {
        LiveData state = getViewModel().stateForCode(code);
        boolean enabled = false;
        if (state == getViewModel().getStateIdle()) {
            if (Intrinsics.areEqual(getViewModel().getConfirmVisible().getValue(), true)) {
                LaneViewModel.UpdateInfo laneUpdateInfo = (LaneViewModel.UpdateInfo) state.getValue();
                if (laneUpdateInfo != null && laneUpdateInfo.getOutdatedInHub()) {
                    enabled = true;
                }
            }
            return enabled;
        }
        LaneViewModel.UpdateInfo updateInfo = (LaneViewModel.UpdateInfo) getViewModel().getStateIdle().getValue();
        if (updateInfo != null && !updateInfo.getOutdatedInHub() && Intrinsics.areEqual(getViewModel().getConfirmVisible().getValue(), true) && state != null) {
            LaneViewModel.UpdateInfo laneUpdateInfo2 = (LaneViewModel.UpdateInfo) state.getValue();
            if (laneUpdateInfo2 != null && laneUpdateInfo2.getOutdatedInHub()) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * Throws UninitializedPropertyAccessException until onCreate has set the binding.
     */
    public final TimerLayoutBinding getBinding() {
        TimerLayoutBinding timerLayoutBinding = this.binding;
        if (timerLayoutBinding != null) {
            return timerLayoutBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    /**
     * Throws UninitializedPropertyAccessException if no instance has been assigned to
     * mCustomHubMessaging.
     */
    public final CustomHubMessaging getCustomHubMessaging() {
        CustomHubMessaging customHubMessaging = this.mCustomHubMessaging;
        if (customHubMessaging != null) {
            return customHubMessaging;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mCustomHubMessaging");
        return null;
    }

    @Override // app.ItemStateProvider
    public boolean isItemSelectable(int code) {
        return Intrinsics.areEqual(getViewModel().getConfirmVisible().getValue(), true);
    }

    public final void setBinding(TimerLayoutBinding timerLayoutBinding) {
        Intrinsics.checkNotNullParameter(timerLayoutBinding, "<set-?>");
        this.binding = timerLayoutBinding;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TimerButton fwButtonView = null;
        Log.INSTANCE.log("onClick");
        FwButtonView button = view instanceof FwButtonView ? (FwButtonView) view : null;
        if (button != null) {
            Object tag = button.getTag();
            if (tag instanceof TimerButton) {
                fwButtonView = (TimerButton) tag;
            }
            if (fwButtonView != null) {
                getCustomHubMessaging().resetDevice(fwButtonView);
                this.resetAddresses.add(fwButtonView.getAddress());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set before the observers below because onLanes reads getBinding when
        // LiveData delivers a value.
        setBinding((TimerLayoutBinding) DataBindingUtil.setContentView(this, LayoutIds.activity_firmware_update));
        getBinding().setLifecycleOwner(this);
        getBinding().setViewModel(getViewModel());
        getCustomHubMessaging().getConnectedLanes().observe(this, new FunctionObserver(lanes -> onConnectedLanes(this, (List) lanes)));
        getCustomHubMessaging().getDeviceEvents().observe(this, new FunctionObserver(event -> onDeviceEvent(this, (CustomHubMessaging.ButtonEvent) event)));
        getViewModel().getLanesLive().observe(this, new FunctionObserver(lanes -> onLanes(this, (SortedMap) lanes)));
        getViewModel().getMessageEvent().observe(this, new FunctionObserver(action -> onMessage(this, (AlertMessage) action)));
        // keep the screen on while updating
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        // Passes null to attachView before super.onPause, pairing with the attach in onResume.
        getCustomHubMessaging().attachView(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getViewModel().loadLanes();
        // Clearing forgets resets sent before the pause; on return each button is judged anew, and
        // automatic resets restart from an empty count.
        this.resetAddresses.clear();
        getCustomHubMessaging().attachView(this);
    }
}
