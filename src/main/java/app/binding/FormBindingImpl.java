/*
 * Binds a settings form's spinner, three text inputs and two switches to LiveData exposed by
 * ScoreboardSettingsViewModel, in both directions. A long bit mask records what must be refreshed:
 * bits 1, 2, 4, 8, 16 and 32 stand for the six LiveData registration slots 0 to 5, bit 64 for a
 * replaced view model and bit 128 for a full invalidation. onFieldChange, setViewModel and
 * invalidateAll only set bits and request a rebind. executeBindings takes and clears the mask
 * under the lock, re-reads and re-registers just the LiveData whose masks match, then pushes
 * values into the views. The inverse listeners carry user edits back into whichever view model is
 * current when they fire.
 */
package app.binding;

import app.res.ScoreboardSettingsViewModel;
import app.res.ViewIds;

import androidx.databinding.adapters.AbsSpinnerBindingAdapter;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class FormBindingImpl extends ScoreboardItemEditBinding {

    /**
     * Lets mapBindings place the five label views, found by id, at indices 7 to 11 of the bindings
     * array.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(ViewIds.firstLabel, 7);
        VIEW_IDS.put(ViewIds.secondLabel, 8);
        VIEW_IDS.put(ViewIds.thirdLabel, 9);
        VIEW_IDS.put(ViewIds.fourthLabel, 10);
        VIEW_IDS.put(ViewIds.fifthLabel, 11);
    }

    /**
     * Root of the layout, taken from index 0 of the bindings array.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Copies the spinner's selected position into getLaneMode. With no view model or a null
     * LiveData the edit is dropped. Setting the value notifies registration slot 5, which sets bit
     * 32 and rebinds the spinner selection.
     */
    private InverseBindingListener spinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int value = FormBindingImpl.this.aliasingSpinner.getSelectedItemPosition();
            @Nullable ScoreboardSettingsViewModel viewModel = FormBindingImpl.this.mViewModel;
            if (viewModel != null) {
                @Nullable MutableLiveData liveData = viewModel.getLaneMode();
                if (liveData != null) {
                    liveData.setValue(value);
                }
            }
        }
    };

    /**
     * Copies nameInput's text into getChannelMappings, the LiveData registered in slot 1 that
     * feeds this same field.
     */
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(FormBindingImpl.this.nameInput);
            @Nullable ScoreboardSettingsViewModel viewModel = FormBindingImpl.this.mViewModel;
            if (viewModel != null) {
                @Nullable MutableLiveData liveData = viewModel.getChannelMappings();
                if (liveData != null) {
                    liveData.setValue(value);
                }
            }
        }
    };

    /**
     * Copies widthInput's text into getLaneDelay, the LiveData in slot 3.
     */
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(FormBindingImpl.this.widthInput);
            @Nullable ScoreboardSettingsViewModel viewModel = FormBindingImpl.this.mViewModel;
            if (viewModel != null) {
                @Nullable MutableLiveData liveData = viewModel.getLaneDelay();
                if (liveData != null) {
                    liveData.setValue(value);
                }
            }
        }
    };

    /**
     * Writes the text of heightInput back into getAvailableLanes.
     */
    private InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(FormBindingImpl.this.heightInput);
            @Nullable ScoreboardSettingsViewModel viewModel = FormBindingImpl.this.mViewModel;
            if (viewModel != null) {
                @Nullable MutableLiveData liveData = viewModel.getAvailableLanes();
                if (liveData != null) {
                    liveData.setValue(value);
                }
            }
        }
    };

    /**
     * Copies dualLedSwitch's state into getRunningClockCompatibility, the LiveData in slot 0.
     */
    private InverseBindingListener dualLedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = FormBindingImpl.this.dualLedSwitch.isChecked();
            @Nullable ScoreboardSettingsViewModel viewModel = FormBindingImpl.this.mViewModel;
            if (viewModel != null) {
                @Nullable MutableLiveData liveData = viewModel.getRunningClockCompatibility();
                if (liveData != null) {
                    liveData.setValue(value);
                }
            }
        }
    };

    /**
     * Copies displayType4Switch's state into getSlowSpeed, the LiveData in slot 2.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = FormBindingImpl.this.displayType4Switch.isChecked();
            @Nullable ScoreboardSettingsViewModel viewModel = FormBindingImpl.this.mViewModel;
            if (viewModel != null) {
                @Nullable MutableLiveData liveData = viewModel.getSlowSpeed();
                if (liveData != null) {
                    liveData.setValue(value);
                }
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings. The constructor then narrows the mask to 128 through invalidateAll.
     */
    private long dirtyFlags = -1L;

    public FormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots hold the root at 0, the bound views and the five id-mapped labels at 7 to
        // 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
    }

    private FormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields give the six LiveData registration slots used by
        // updateLiveDataRegistration.
        super(bindingComponent, root, 6
                , (AppCompatSpinner) bindings[5], (EditText) bindings[2], (EditText) bindings[3], (EditText) bindings[4]
                , (SwitchCompat) bindings[6], (SwitchCompat) bindings[1], (TextView) bindings[7], (TextView) bindings[8]
                , (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11]);

        // The tags only marked views for mapBindings. They are cleared once the views are
        // captured.
        this.aliasingSpinner.setTag((String) null);
        this.nameInput.setTag((String) null);
        this.widthInput.setTag((String) null);
        this.heightInput.setTag((String) null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((String) null);

        this.dualLedSwitch.setTag((String) null);
        this.displayType4Switch.setTag((String) null);

        setRootTag(root);

        // Bit 128 matches every mask in executeBindings, so the first pass fills all views and
        // attaches every listener.
        invalidateAll();
    }

    /**
     * Sets bit 64, which re-reads all six LiveData and the mode list, re-points the registrations
     * at the new model and leaves the listeners attached.
     */
    @Override
    public void setViewModel(@Nullable ScoreboardSettingsViewModel viewModel) {
        this.mViewModel = viewModel;

        synchronized (this) {
            dirtyFlags |= 64L;
        }

        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Overwrites rather than ORs. Bit 128 alone already satisfies every mask, so discarding
     * pending bits loses nothing.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 128L;
        }

        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration. Returning true marks the
     * binding dirty and leads to a rebind. Any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeNameField((MutableLiveData) object, fieldId);
            case 1:
                return onChangeEmailField((MutableLiveData) object, fieldId);
            case 2:
                return onChangeSpinnerField((MutableLiveData) object, fieldId);
            case 3:
                return onChangeEnabledField((MutableLiveData) object, fieldId);
            case 4:
                return onChangePhoneField((MutableLiveData) object, fieldId);
            case 5:
                return onChangeMode2Field((MutableLiveData) object, fieldId);
        }

        return false;
    }

    /**
     * Slot 0 holds the running-clock LiveData, so its change sets bit 1. A LiveData change arrives
     * with fieldId 0, and other ids are ignored.
     */
    private boolean onChangeNameField(MutableLiveData NameField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Slot 1 holds the channel-mappings LiveData, so its change sets bit 2.
     */
    private boolean onChangeEmailField(MutableLiveData EmailField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 2L;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Slot 2 holds the slow-speed LiveData, so its change sets bit 4.
     */
    private boolean onChangeSpinnerField(MutableLiveData SpinnerField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 4L;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Slot 3 holds the lane-delay LiveData, so its change sets bit 8.
     */
    private boolean onChangeEnabledField(MutableLiveData EnabledField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 8L;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Slot 4 holds the available-lanes LiveData, so its change sets bit 16.
     */
    private boolean onChangePhoneField(MutableLiveData PhoneField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 16L;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Slot 5 holds the lane-mode LiveData, so its change sets bit 32.
     */
    private boolean onChangeMode2Field(MutableLiveData Mode2Field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 32L;
                }

                return true;
            }
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean runningClockChecked = false;
        String channelMappingsText = null;
        List modesGet = null;
        boolean slowSpeedChecked = false;
        String laneDelayText = null;
        String availableLanesText = null;
        int laneModePosition = 0;

        // Takes the mask and clears it in one locked step, so a change made while binding sets
        // fresh bits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        @Nullable ScoreboardSettingsViewModel viewModel = this.mViewModel;

        // 255 covers all eight bits. For example, a lane-delay change alone leaves mask 8, and
        // only the blocks tested with 200 (128+64+8) run, so only widthInput is touched.
        if ((dirtyFlags & 255L) != 0L) {
            if ((dirtyFlags & 193L) != 0L) {
                LiveData runningClockLiveData;
                if (viewModel != null) {
                    runningClockLiveData = viewModel.getRunningClockCompatibility();
                } else {
                    runningClockLiveData = null;
                }
                // Re-points slot 0 at the current model's LiveData, or clears it when the model is
                // null, so the old model's LiveData stops triggering rebinds.
                updateLiveDataRegistration(0, runningClockLiveData);

                // A null LiveData or value unboxes to false, leaving the switch unchecked.
                runningClockChecked = ViewDataBinding.safeUnbox(
                        runningClockLiveData != null ? (Boolean) runningClockLiveData.getValue() : null);
            }

            if ((dirtyFlags & 194L) != 0L) {
                LiveData channelMappingsLiveData;
                if (viewModel != null) {
                    channelMappingsLiveData = viewModel.getChannelMappings();
                } else {
                    channelMappingsLiveData = null;
                }
                updateLiveDataRegistration(1, channelMappingsLiveData);

                if (channelMappingsLiveData != null) {
                    channelMappingsText = (String) channelMappingsLiveData.getValue();
                }
            }

            // The mode list is a plain value with no registration, so it is refreshed only on bits
            // 64 or 128, not when its contents change.
            if ((dirtyFlags & 192L) != 0L) {
                if (viewModel != null) {
                    modesGet = viewModel.getModes();
                }
            }

            if ((dirtyFlags & 196L) != 0L) {
                LiveData slowSpeedLiveData;
                if (viewModel != null) {
                    slowSpeedLiveData = viewModel.getSlowSpeed();
                } else {
                    slowSpeedLiveData = null;
                }
                updateLiveDataRegistration(2, slowSpeedLiveData);

                slowSpeedChecked = ViewDataBinding.safeUnbox(
                        slowSpeedLiveData != null ? (Boolean) slowSpeedLiveData.getValue() : null);
            }

            if ((dirtyFlags & 200L) != 0L) {
                LiveData laneDelayLiveData;
                if (viewModel != null) {
                    laneDelayLiveData = viewModel.getLaneDelay();
                } else {
                    laneDelayLiveData = null;
                }
                updateLiveDataRegistration(3, laneDelayLiveData);

                if (laneDelayLiveData != null) {
                    laneDelayText = (String) laneDelayLiveData.getValue();
                }
            }

            if ((dirtyFlags & 208L) != 0L) {
                LiveData availableLanesLiveData;
                if (viewModel != null) {
                    availableLanesLiveData = viewModel.getAvailableLanes();
                } else {
                    availableLanesLiveData = null;
                }
                updateLiveDataRegistration(4, availableLanesLiveData);

                if (availableLanesLiveData != null) {
                    availableLanesText = (String) availableLanesLiveData.getValue();
                }
            }

            if ((dirtyFlags & 224L) != 0L) {
                LiveData laneModeLiveData;
                if (viewModel != null) {
                    laneModeLiveData = viewModel.getLaneMode();
                } else {
                    laneModeLiveData = null;
                }
                updateLiveDataRegistration(5, laneModeLiveData);

                // A null LiveData or value unboxes to 0, which selects the first entry.
                laneModePosition = ViewDataBinding.safeUnbox(
                        laneModeLiveData != null ? (Integer) laneModeLiveData.getValue() : null);
            }
        }

        // Entries are set before the selection so that the position refers to the current list.
        if ((dirtyFlags & 192L) != 0L) {
            AbsSpinnerBindingAdapter.setEntries(this.aliasingSpinner, modesGet);
        }
        if ((dirtyFlags & 224L) != 0L) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.aliasingSpinner, laneModePosition);
        }
        // Listeners are attached only on a full invalidation (bit 128). A view-model change alone
        // leaves them in place, because they read this.mViewModel each time they fire.
        if ((dirtyFlags & 128L) != 0L) {
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.aliasingSpinner, null
                    , null, this.spinnerListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null
                    , null, null, this.nameListener);
            TextViewBindingAdapter.setTextWatcher(this.widthInput, null
                    , null, null, this.emailListener);
            TextViewBindingAdapter.setTextWatcher(this.heightInput, null
                    , null, null, this.phoneListener);
            CompoundButtonBindingAdapter.setListeners(this.dualLedSwitch, null, this.dualLedListener);
            CompoundButtonBindingAdapter.setListeners(this.displayType4Switch, null, this.checkedListener);
        }
        // Each view is written only when its mask matches. The masks 194, 200, 208, 193 and 196
        // pair each view with the LiveData read above.
        if ((dirtyFlags & 194L) != 0L) {
            TextViewBindingAdapter.setText(this.nameInput, channelMappingsText);
        }
        if ((dirtyFlags & 200L) != 0L) {
            TextViewBindingAdapter.setText(this.widthInput, laneDelayText);
        }
        if ((dirtyFlags & 208L) != 0L) {
            TextViewBindingAdapter.setText(this.heightInput, availableLanesText);
        }
        if ((dirtyFlags & 193L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.dualLedSwitch, runningClockChecked);
        }
        if ((dirtyFlags & 196L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.displayType4Switch, slowSpeedChecked);
        }
    }

    /**
     * True while any bit remains set from a change that executeBindings has not yet consumed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }
}
