/*
 * Keeps a settings form in step with a MeetViewModel in both directions. Sixteen LiveData getters
 * of the view model are registered in numbered slots; a change in slot n sets bit 1 << n of a
 * dirty mask, setViewModel sets 0x10000 and invalidateAll sets 0x20000. requestRebind later runs
 * executeBindings, which clears the mask and refreshes only the views whose masks overlap it. The
 * other direction runs through inverse listeners, attached only on a full rebind, which read a
 * widget and write its value into the matching MutableLiveData of the current view model. A reset
 * button click reaches the view model through one reusable ClickHandler.
 */
package app.binding;

import app.res.ViewIds;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import braletra.timing.MeetViewModel;

/**
 * Views are fields of the base class, and so is mState, the view model read by executeBindings and
 * by every inverse listener; this class adds the dirty mask, the listeners and the rebinding
 * logic.
 */
public class SettingsBindingImpl extends EditTimingBinding {

    /**
     * mapBindings puts the view found under each of these ids at the given index of its bindings
     * array; the constructor then reads indexes 20 to 24 as the image view and the four text views
     * it passes to the base class.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.labelText, 20);
        viewIdMap.put(ViewIds.captionText, 21);
        viewIdMap.put(ViewIds.hintText, 22);
        viewIdMap.put(ViewIds.noteText, 23);
        viewIdMap.put(ViewIds.iconImage, 24);
    }

    /**
     * Root layout from binding index 0; only used to clear its tag in the constructor.
     */
    private final ConstraintLayout mRootLayout;
    /**
     * Created on the first bind that has a non-null view model, then reused; each later bind calls
     * setValue on the same instance, so the listener already on the reset button follows the
     * newest view model.
     */
    private ClickHandler mClickListener;
    /**
     * Inverse binding for nameInput: each text change is read through the adapter helper and
     * stored in getMeetName(). With a null view model or a null LiveData the edit goes nowhere. It
     * fires from UI events on the main thread, which MutableLiveData.setValue requires. Slot 4
     * then writes the same text back, and the text adapter does not set text equal to what is
     * shown, so the round trip stops.
     */
    private InverseBindingListener mEditText1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String editText1String = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameInput);
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> meetName = viewModel.getMeetName();
                if (meetName != null) {
                    meetName.setValue(editText1String);
                }
            }
        }
    };
    /**
     * Same pattern for valueInput, writing into getMeetPin(), the LiveData that slot 8 reads back
     * into the same field.
     */
    private InverseBindingListener mEditText2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String editText2String = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueInput);
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> meetPin = viewModel.getMeetPin();
                if (meetPin != null) {
                    meetPin.setValue(editText2String);
                }
            }
        }
    };
    /**
     * soundSwitch's checked state goes into combineDistances(), which slot 6 binds back to the
     * switch; the setChecked adapter does nothing when the state already matches, so the echo ends
     * there.
     */
    private InverseBindingListener mSwitch1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch1Boolean = soundSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> combineDistances = viewModel.combineDistances();
                if (combineDistances != null) {
                    combineDistances.setValue(switch1Boolean);
                }
            }
        }
    };
    /**
     * vibrateSwitch writes getEnableUsePsychSheetOnly(); through slot 14 the same LiveData also
     * enables or disables soundSwitch, so toggling this switch changes whether soundSwitch accepts
     * input.
     */
    private InverseBindingListener mSwitch2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch2Boolean = vibrateSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> enabledUsePsychSheetOnly = viewModel.getEnableUsePsychSheetOnly();
                if (enabledUsePsychSheetOnly != null) {
                    enabledUsePsychSheetOnly.setValue(switch2Boolean);
                }
            }
        }
    };
    /**
     * autoStartSwitch writes ageGroupOptions(), a Boolean LiveData read back by slot 1; it is a
     * different getter from getAgeGroupOptions(), the list that fills modeSpinner.
     */
    private InverseBindingListener mSwitch3Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch3Boolean = autoStartSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> ageGroupOptions = viewModel.ageGroupOptions();
                if (ageGroupOptions != null) {
                    ageGroupOptions.setValue(switch3Boolean);
                }
            }
        }
    };
    /**
     * repeatSwitch writes getEnableScoreboard(), read back by slot 2.
     */
    private InverseBindingListener mSwitch4Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch4Boolean = repeatSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> enableScoreboard = viewModel.getEnableScoreboard();
                if (enableScoreboard != null) {
                    enableScoreboard.setValue(switch4Boolean);
                }
            }
        }
    };
    /**
     * Stores the selected position, not the item text, into getNumButtonsInUse(); slot 0 feeds it
     * back through setSelectedItemPosition. With nothing selected the position is
     * AdapterView.INVALID_POSITION, -1, and that is stored unchanged.
     */
    private InverseBindingListener mSpinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int spinnerInt = modeSpinner.getSelectedItemPosition();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Integer> numButtonsInUse = viewModel.getNumButtonsInUse();
                if (numButtonsInUse != null) {
                    numButtonsInUse.setValue(spinnerInt);
                }
            }
        }
    };
    /**
     * alarmSwitch writes getCombineAgeGroups(), slot 15; silentSwitch writes the separate
     * combineAgeGroups() getter, slot 3.
     */
    private InverseBindingListener mSwitch5Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch5Boolean = alarmSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> combineAgeGroups = viewModel.getCombineAgeGroups();
                if (combineAgeGroups != null) {
                    combineAgeGroups.setValue(switch5Boolean);
                }
            }
        }
    };
    /**
     * notifySwitch writes combineRelays(), read back by slot 9.
     */
    private InverseBindingListener mSwitch6Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch6Boolean = notifySwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> combineRelays = viewModel.combineRelays();
                if (combineRelays != null) {
                    combineRelays.setValue(switch6Boolean);
                }
            }
        }
    };
    /**
     * loopSwitch writes combineIndividual(), read back by slot 7.
     */
    private InverseBindingListener mSwitch7Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch7Boolean = loopSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> combineIndividual = viewModel.combineIndividual();
                if (combineIndividual != null) {
                    combineIndividual.setValue(switch7Boolean);
                }
            }
        }
    };
    /**
     * silentSwitch writes combineAgeGroups(), read back by slot 3.
     */
    private InverseBindingListener mSwitch8Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch8Boolean = silentSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> combineAgeGroups = viewModel.combineAgeGroups();
                if (combineAgeGroups != null) {
                    combineAgeGroups.setValue(switch8Boolean);
                }
            }
        }
    };
    /**
     * pauseSwitch writes combineHeats(), read back by slot 11.
     */
    private InverseBindingListener mSwitch9Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch9Boolean = pauseSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> pauseValue = viewModel.combineHeats();
                if (pauseValue != null) {
                    pauseValue.setValue(switch9Boolean);
                }
            }
        }
    };
    /**
     * resumeSwitch writes getPublishToFirebase(), slot 13; that value also makes soundSwitch,
     * vibrateSwitch, autoStartSwitch and repeatSwitch VISIBLE or INVISIBLE, so flipping this
     * switch shows or hides those four.
     */
    private InverseBindingListener mSwitch10Listener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean switch10Boolean = resumeSwitch.isChecked();
            MeetViewModel viewModel = mState;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> publishToFirebase = viewModel.getPublishToFirebase();
                if (publishToFirebase != null) {
                    publishToFirebase.setValue(switch10Boolean);
                }
            }
        }
    };
    /**
     * Mask of pending work, read and written only under synchronized(this). Bits 0x1 to 0x8000
     * stand for LiveData slots 0 to 15, 0x10000 for a new view model and 0x20000 for a full
     * rebind; every mask in executeBindings except the listener one contains both high bits. The
     * starting value -1 marks everything dirty until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    /**
     * Collects the layout's views into a 25-entry array, indexes 0 to 24, which the private
     * constructor unpacks; views listed in viewIdMap land at the index the map gives for their id.
     */
    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, viewIdMap));
    }

    /**
     * Passes the views to the base class in the order its constructor takes them, casting each
     * entry to its widget type, along with 16, the number of LiveData slots used here. A view of
     * another type at one of these indexes fails with ClassCastException.
     */
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 16
                , (android.widget.Button) bindings[10]
                , (android.widget.Button) bindings[5]
                , (android.widget.Button) bindings[11]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[6]
                , (androidx.appcompat.widget.SwitchCompat) bindings[3]
                , (androidx.appcompat.widget.SwitchCompat) bindings[18]
                , (androidx.appcompat.widget.SwitchCompat) bindings[19]
                , (androidx.appcompat.widget.SwitchCompat) bindings[4]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[17]
                , (androidx.appcompat.widget.SwitchCompat) bindings[15]
                , (androidx.appcompat.widget.SwitchCompat) bindings[1]
                , (androidx.appcompat.widget.SwitchCompat) bindings[16]
                , (androidx.appcompat.widget.SwitchCompat) bindings[14]
                , (androidx.appcompat.widget.SwitchCompat) bindings[13]
                , (androidx.appcompat.widget.SwitchCompat) bindings[2]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
        );
        this.saveButton.setTag(null);
        this.resetButton.setTag(null);
        this.cancelButton.setTag(null);
        this.nameInput.setTag(null);
        this.valueInput.setTag(null);
        this.soundSwitch.setTag(null);
        this.vibrateSwitch.setTag(null);
        this.autoStartSwitch.setTag(null);
        this.repeatSwitch.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.modeSpinner.setTag(null);
        this.alarmSwitch.setTag(null);
        this.notifySwitch.setTag(null);
        this.loopSwitch.setTag(null);
        this.silentSwitch.setTag(null);
        this.pauseSwitch.setTag(null);
        this.resumeSwitch.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.unitText.setTag(null);
        // Records this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first full bind; it is also what attaches the inverse listeners, since
        // nothing else sets bit 0x20000.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the full-rebind bit: every block in executeBindings also tests
     * 0x20000, so dropping other pending bits loses nothing. Example: with 0x5 pending the mask
     * becomes 0x20000, every view is refreshed and the listeners are attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is from a change being recorded until executeBindings takes
     * its snapshot.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the model before setting bit 0x10000, so the scheduled pass reads from it: every slot
     * re-reads its getter and moves its registration to the new LiveData, and the ClickHandler is
     * pointed at it. Inverse listeners are not reattached; they read mState when they fire. With
     * null, the views get default values: empty text, unchecked switches, position 0, no reset
     * listener, saveButton shown, unitText and four switches hidden.
     */
    @Override
    public void setViewModel(@Nullable MeetViewModel ViewModel) {
        this.mState = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Called when a LiveData registered through updateLiveDataRegistration changes; localFieldId
     * is the slot it was registered under. Each case only records that slot's dirty bit and
     * returns true so a rebind is requested; an id outside 0 to 15 returns false and schedules
     * nothing. The casts are unchecked generic casts, and the handlers never use the object.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int
            fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCaption(
                        (androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1:
                return onChangeViewModelTitle(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelSubtitle(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelSilent(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelDescription(
                        (androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5:
                return onChangeViewModelSelection(
                        (androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 6:
                return onChangeViewModelPreview(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeViewModelChecked(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 8:
                return onChangeViewModelVisible(
                        (androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9:
                return onChangeViewModelLabel(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 10:
                return onChangeViewModelOption(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 11:
                return onChangeViewModelSummary(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeViewModelHint(
                        (androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13:
                return onChangeViewModelMode(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 14:
                return onChangeViewModelActive(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 15:
                return onChangeViewModelEnabled(
                        (androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 is registered to getNumButtonsInUse(); a change sets bit 0x1, which re-reads it and
     * moves modeSpinner's selection. Only fieldId 0, the id a LiveData change arrives with, is
     * handled; any other id returns false and schedules nothing.
     */
    private boolean onChangeViewModelCaption(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCaption, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds ageGroupOptions(); bit 0x2 refreshes autoStartSwitch. The lock is the one
     * executeBindings takes, so a bit set here cannot fall between its snapshot and its reset.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<Boolean> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds getEnableScoreboard(); bit 0x4 refreshes repeatSwitch.
     */
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData<Boolean> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds combineAgeGroups(); bit 0x8 refreshes silentSwitch.
     */
    private boolean onChangeViewModelSilent(androidx.lifecycle.MutableLiveData<Boolean> ViewModelSilent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds getMeetName(); bit 0x10 rewrites nameInput. Typing in nameInput sets this
     * LiveData and so comes back through here.
     */
    private boolean onChangeViewModelDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds the getAgeGroupOptions() list; bit 0x20 replaces modeSpinner's entries.
     */
    private boolean onChangeViewModelSelection(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> ViewModelSelection, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds combineDistances(); bit 0x40 refreshes soundSwitch's checked state, while its
     * enabled state comes from slot 14.
     */
    private boolean onChangeViewModelPreview(androidx.lifecycle.MutableLiveData<Boolean> ViewModelPreview, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 holds combineIndividual(); bit 0x80 refreshes loopSwitch.
     */
    private boolean onChangeViewModelChecked(androidx.lifecycle.MutableLiveData<Boolean> ViewModelChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 holds getMeetPin(); bit 0x100 rewrites valueInput.
     */
    private boolean onChangeViewModelVisible(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 holds combineRelays(); bit 0x200 refreshes notifySwitch.
     */
    private boolean onChangeViewModelLabel(androidx.lifecycle.MutableLiveData<Boolean> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 holds getIsNewMeet(); bit 0x400 recomputes the visibility of saveButton, valueText,
     * labelText and unitText.
     */
    private boolean onChangeViewModelOption(androidx.lifecycle.MutableLiveData<Boolean> ViewModelOption, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 holds combineHeats(); bit 0x800 refreshes pauseSwitch.
     */
    private boolean onChangeViewModelSummary(androidx.lifecycle.MutableLiveData<Boolean> ViewModelSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 holds getHelpText(); bit 0x1000 resets cancelButton's text.
     */
    private boolean onChangeViewModelHint(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 holds getPublishToFirebase(); bit 0x2000 refreshes resumeSwitch and the visibility
     * of four other switches.
     */
    private boolean onChangeViewModelMode(androidx.lifecycle.MutableLiveData<Boolean> ViewModelMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 holds getEnableUsePsychSheetOnly(); bit 0x4000 refreshes vibrateSwitch's checked
     * state and soundSwitch's enabled state.
     */
    private boolean onChangeViewModelActive(androidx.lifecycle.MutableLiveData<Boolean> ViewModelActive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15 holds getCombineAgeGroups(); bit 0x8000 refreshes alarmSwitch. No slot sets a bit
     * above this one; only setViewModel and invalidateAll do.
     */
    private boolean onChangeViewModelEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the mask and zeroes it under the lock, then works from the copy, so a change during
     * the pass sets a fresh bit and schedules another pass instead of being lost. The first half
     * reads each dirty slot and re-registers it; the second half pushes the values into the views.
     * Example: with only 0x100 set, only getMeetPin() is read and only valueInput's text is set;
     * with 0x10000 set every slot is read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what reach the views when the view model or a LiveData is null: 0,
        // false, or null text and list.
        int ViewModelNumButtonsInUseJavaLangIntegerViewModelNumButtonsInUse = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHelpText = null;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelAgeGroupOptions = null;
        boolean ViewModelAgeGroupOptionsAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        java.lang.String ViewModelHelpTextAndroidxLifecycleLiveDataGetValueJavaLangString = null;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelEnableScoreboard = null;
        boolean ViewModelEnableScoreboardAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelCombineAgeGroups = null;
        boolean ViewModelCombineAgeGroupsAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelGetCombineAgeGroups = null;
        boolean ViewModelGetCombineAgeGroupsAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> ViewModelAgeGroupOptions1 = null;
        MeetViewModel viewModel = mState;
        java.util.List<java.lang.String> ViewModelAgeGroupOptionsAndroidxLifecycleLiveDataGetValueJavaUtilListJavaLangString = null;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelCombineDistances = null;
        boolean ViewModelCombineDistancesAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<Integer> viewModelNumButtonsInUse = null;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelEnableUsePsychSheetOnly = null;
        boolean ViewModelEnableUsePsychSheetOnlyAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelCombineIndividual = null;
        boolean ViewModelCombineIndividualAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMeetPin = null;
        java.lang.String viewModelMeetNameAndroidxLifecycleLiveDataGetValueJavaLangString = null;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelCombineRelays = null;
        boolean ViewModelCombineRelaysAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMeetName = null;
        java.lang.String ViewModelMeetPinAndroidxLifecycleLiveDataGetValueJavaLangString = null;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsNewMeet = null;
        boolean ViewModelIsNewMeetAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelPauseValue = null;
        boolean ViewModelPauseValueAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        androidx.lifecycle.MutableLiveData<Boolean> ViewModelPublishToFirebase = null;
        boolean ViewModelPublishToFirebaseAndroidxLifecycleLiveDataGetValueJavaLangBoolean = false;
        int resumeSwitchAndroidViewViewGONEResumeSwitchAndroidViewViewVISIBLE = 0;
        int saveButtonAndroidViewViewGONESaveButtonAndroidViewViewVISIBLE = 0;
        int unitTextAndroidViewViewVISIBLEUnitTextAndroidViewViewGONE = 0;
        android.view.View.OnClickListener viewModelResetViewModelResetAndroidViewViewOnClickInverse = null;

        // 0x3ffff is the union of all eighteen bits, so the read phase is skipped when nothing is
        // dirty.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Every read block has one shape: fetch the LiveData if a view model exists, register
            // it under its slot so later changes reach onFieldChange with that number (null drops
            // the old registration), then take its value. Example: dirty 0x1 gives 0x1 & 0x30001 =
            // 0x1, so this block runs; 0x10000 or 0x20000 runs it too.
            if ((dirtyFlags & 0x30001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getNumButtonsInUse()
                    viewModelNumButtonsInUse = viewModel.getNumButtonsInUse();
                }
                updateLiveDataRegistration(0, viewModelNumButtonsInUse);


                // safeUnbox turns a null Integer into 0, so a LiveData with no value selects
                // position 0.
                if (viewModelNumButtonsInUse != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getNumButtonsInUse().getValue())
                    ViewModelNumButtonsInUseJavaLangIntegerViewModelNumButtonsInUse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNumButtonsInUse.getValue());
                }
            }
            // A null Boolean unboxes to false, leaving autoStartSwitch unchecked.
            if ((dirtyFlags & 0x30002L) != 0) {

                if (viewModel != null) {
                    // read viewModel.ageGroupOptions()
                    ViewModelAgeGroupOptions = viewModel.ageGroupOptions();
                }
                updateLiveDataRegistration(1, ViewModelAgeGroupOptions);


                if (ViewModelAgeGroupOptions != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.ageGroupOptions().getValue())
                    ViewModelAgeGroupOptionsAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelAgeGroupOptions.getValue());
                }
            }
            if ((dirtyFlags & 0x30004L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getEnableScoreboard()
                    ViewModelEnableScoreboard = viewModel.getEnableScoreboard();
                }
                updateLiveDataRegistration(2, ViewModelEnableScoreboard);


                if (ViewModelEnableScoreboard != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getEnableScoreboard().getValue())
                    ViewModelEnableScoreboardAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelEnableScoreboard.getValue());
                }
            }
            if ((dirtyFlags & 0x30008L) != 0) {

                if (viewModel != null) {
                    // read viewModel.combineAgeGroups()
                    ViewModelCombineAgeGroups = viewModel.combineAgeGroups();
                }
                updateLiveDataRegistration(3, ViewModelCombineAgeGroups);


                if (ViewModelCombineAgeGroups != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.combineAgeGroups().getValue())
                    ViewModelCombineAgeGroupsAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelCombineAgeGroups.getValue());
                }
            }
            // Strings are not unboxed: a null value stays null and reaches nameInput as empty
            // text.
            if ((dirtyFlags & 0x30010L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getMeetName()
                    viewModelMeetName = viewModel.getMeetName();
                }
                updateLiveDataRegistration(4, viewModelMeetName);


                if (viewModelMeetName != null) {
                    // read viewModel.getMeetName().getValue()
                    viewModelMeetNameAndroidxLifecycleLiveDataGetValueJavaLangString = viewModelMeetName.getValue();
                }
            }
            // The list, null included, goes unchanged to setEntries for modeSpinner.
            if ((dirtyFlags & 0x30020L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getAgeGroupOptions()
                    ViewModelAgeGroupOptions1 = viewModel.getAgeGroupOptions();
                }
                updateLiveDataRegistration(5, ViewModelAgeGroupOptions1);


                if (ViewModelAgeGroupOptions1 != null) {
                    // read viewModel.getAgeGroupOptions().getValue()
                    ViewModelAgeGroupOptionsAndroidxLifecycleLiveDataGetValueJavaUtilListJavaLangString = ViewModelAgeGroupOptions1.getValue();
                }
            }
            if ((dirtyFlags & 0x30040L) != 0) {

                if (viewModel != null) {
                    // read viewModel.combineDistances()
                    ViewModelCombineDistances = viewModel.combineDistances();
                }
                updateLiveDataRegistration(6, ViewModelCombineDistances);


                if (ViewModelCombineDistances != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.combineDistances().getValue())
                    ViewModelCombineDistancesAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelCombineDistances.getValue());
                }
            }

            // Runs only for a new view model or a full rebind, and only with a non-null model;
            // otherwise the local stays null and the reset button's listener is cleared below. The
            // handler is created once and afterwards only re-pointed with setValue.
            if ((dirtyFlags & 0x30000L) != 0 && viewModel != null) {

                // read viewModel::meetName
                viewModelResetViewModelResetAndroidViewViewOnClickInverse = (((mClickListener == null) ? (mClickListener = new ClickHandler()) : mClickListener).setValue(viewModel));
            }
            if ((dirtyFlags & 0x30080L) != 0) {

                if (viewModel != null) {
                    // read viewModel.combineIndividual()
                    ViewModelCombineIndividual = viewModel.combineIndividual();
                }
                updateLiveDataRegistration(7, ViewModelCombineIndividual);


                if (ViewModelCombineIndividual != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.combineIndividual().getValue())
                    ViewModelCombineIndividualAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelCombineIndividual.getValue());
                }
            }
            if ((dirtyFlags & 0x30100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getMeetPin()
                    ViewModelMeetPin = viewModel.getMeetPin();
                }
                updateLiveDataRegistration(8, ViewModelMeetPin);


                if (ViewModelMeetPin != null) {
                    // read viewModel.getMeetPin().getValue()
                    ViewModelMeetPinAndroidxLifecycleLiveDataGetValueJavaLangString = ViewModelMeetPin.getValue();
                }
            }
            if ((dirtyFlags & 0x30200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.combineRelays()
                    ViewModelCombineRelays = viewModel.combineRelays();
                }
                updateLiveDataRegistration(9, ViewModelCombineRelays);


                if (ViewModelCombineRelays != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.combineRelays().getValue())
                    ViewModelCombineRelaysAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelCombineRelays.getValue());
                }
            }
            // getIsNewMeet() drives four visibilities at once: true hides saveButton, valueText
            // and labelText with INVISIBLE, so they keep their space, and shows unitText; false
            // does the opposite. A null value unboxes to false.
            if ((dirtyFlags & 0x30400L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getIsNewMeet()
                    ViewModelIsNewMeet = viewModel.getIsNewMeet();
                }
                updateLiveDataRegistration(10, ViewModelIsNewMeet);


                if (ViewModelIsNewMeet != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getIsNewMeet().getValue())
                    ViewModelIsNewMeetAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelIsNewMeet.getValue());
                }

                if((dirtyFlags & 0x30400L) != 0) {
                    if(ViewModelIsNewMeetAndroidxLifecycleLiveDataGetValueJavaLangBoolean) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read viewModel.getIsNewMeet().getValue() ? android.view.View.INVISIBLE : android.view.View.VISIBLE
                    saveButtonAndroidViewViewGONESaveButtonAndroidViewViewVISIBLE = ((ViewModelIsNewMeetAndroidxLifecycleLiveDataGetValueJavaLangBoolean) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // read viewModel.getIsNewMeet().getValue() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    unitTextAndroidViewViewVISIBLEUnitTextAndroidViewViewGONE = ((ViewModelIsNewMeetAndroidxLifecycleLiveDataGetValueJavaLangBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x30800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.combineHeats()
                    ViewModelPauseValue = viewModel.combineHeats();
                }
                updateLiveDataRegistration(11, ViewModelPauseValue);


                if (ViewModelPauseValue != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.combineHeats().getValue())
                    ViewModelPauseValueAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelPauseValue.getValue());
                }
            }
            // getHelpText() supplies cancelButton's text, applied below under the same mask.
            if ((dirtyFlags & 0x31000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getHelpText()
                    ViewModelHelpText = viewModel.getHelpText();
                }
                updateLiveDataRegistration(12, ViewModelHelpText);


                if (ViewModelHelpText != null) {
                    // read viewModel.getHelpText().getValue()
                    ViewModelHelpTextAndroidxLifecycleLiveDataGetValueJavaLangString = ViewModelHelpText.getValue();
                }
            }
            // One value sets both resumeSwitch's checked state and the visibility of four other
            // switches: true makes them VISIBLE, false INVISIBLE.
            if ((dirtyFlags & 0x32000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getPublishToFirebase()
                    ViewModelPublishToFirebase = viewModel.getPublishToFirebase();
                }
                updateLiveDataRegistration(13, ViewModelPublishToFirebase);


                if (ViewModelPublishToFirebase != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getPublishToFirebase().getValue())
                    ViewModelPublishToFirebaseAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelPublishToFirebase.getValue());
                }

                if((dirtyFlags & 0x32000L) != 0) {
                    if(ViewModelPublishToFirebaseAndroidxLifecycleLiveDataGetValueJavaLangBoolean) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read viewModel.getPublishToFirebase().getValue() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    resumeSwitchAndroidViewViewGONEResumeSwitchAndroidViewViewVISIBLE = ((ViewModelPublishToFirebaseAndroidxLifecycleLiveDataGetValueJavaLangBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Read once and used twice: as soundSwitch's enabled flag and as vibrateSwitch's
            // checked state.
            if ((dirtyFlags & 0x34000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getEnableUsePsychSheetOnly()
                    ViewModelEnableUsePsychSheetOnly = viewModel.getEnableUsePsychSheetOnly();
                }
                updateLiveDataRegistration(14, ViewModelEnableUsePsychSheetOnly);


                if (ViewModelEnableUsePsychSheetOnly != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getEnableUsePsychSheetOnly().getValue())
                    ViewModelEnableUsePsychSheetOnlyAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelEnableUsePsychSheetOnly.getValue());
                }
            }
            // getCombineAgeGroups() is slot 15 and backs alarmSwitch; combineAgeGroups() in slot 3
            // backs silentSwitch.
            if ((dirtyFlags & 0x38000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getCombineAgeGroups()
                    ViewModelGetCombineAgeGroups = viewModel.getCombineAgeGroups();
                }
                updateLiveDataRegistration(15, ViewModelGetCombineAgeGroups);


                if (ViewModelGetCombineAgeGroups != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getCombineAgeGroups().getValue())
                    ViewModelGetCombineAgeGroupsAndroidxLifecycleLiveDataGetValueJavaLangBoolean = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelGetCombineAgeGroups.getValue());
                }
            }
        }
        // Apply phase: each block repeats the mask of the read block that produced its value, so a
        // view is touched only when its source or the whole binding was dirty.
        if ((dirtyFlags & 0x30400L) != 0) {

            this.saveButton.setVisibility(saveButtonAndroidViewViewGONESaveButtonAndroidViewViewVISIBLE);
            this.valueText.setVisibility(saveButtonAndroidViewViewGONESaveButtonAndroidViewViewVISIBLE);
            this.labelText.setVisibility(saveButtonAndroidViewViewGONESaveButtonAndroidViewViewVISIBLE);
            this.unitText.setVisibility(unitTextAndroidViewViewVISIBLEUnitTextAndroidViewViewGONE);
        }
        // Runs on either high bit even when the view model is null, which sets a null listener and
        // so removes an earlier one.
        if ((dirtyFlags & 0x30000L) != 0) {

            // call android.widget.Button.setOnClickListener(viewModelResetViewModelResetAndroidViewViewOnClickInverse)
            this.resetButton.setOnClickListener(viewModelResetViewModelResetAndroidViewViewOnClickInverse);
        }
        if ((dirtyFlags & 0x31000L) != 0) {

            // call android.widget.Button.setText(android.widget.Button, java.lang.CharSequence)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, ViewModelHelpTextAndroidxLifecycleLiveDataGetValueJavaLangString);
        }
        // The text adapter does not set the text again when it is unchanged.
        if ((dirtyFlags & 0x30010L) != 0) {

            // call android.widget.EditText.setText(android.widget.EditText, java.lang.CharSequence)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, viewModelMeetNameAndroidxLifecycleLiveDataGetValueJavaLangString);
        }
        // Gated on 0x20000 alone, so listeners are attached only after invalidateAll, never after
        // setViewModel or a LiveData change. Each listener looks up mState when it fires, so a
        // later view model is used without reattaching.
        if ((dirtyFlags & 0x20000L) != 0) {

            // call android.widget.EditText.setTextWatcher(android.widget.EditText, null, null, null, mEditText1Listener)
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameInput
                ,(androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
                ,(androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
                ,(androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
                ,mEditText1Listener);
            // call android.widget.EditText.setTextWatcher(android.widget.EditText, null, null, null, mEditText2Listener)
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueInput
                ,(androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
                ,(androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
                ,(androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
                ,mEditText2Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch1Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.soundSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch1Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch2Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.vibrateSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch2Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch3Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.autoStartSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch3Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch4Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.repeatSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch4Listener);
            // call androidx.appcompat.widget.AppCompatSpinner.setOnItemSelectedListener(androidx.appcompat.widget.AppCompatSpinner, null, null, mSpinnerListener)
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.modeSpinner
                ,(androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null
                ,(androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null
                ,mSpinnerListener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch5Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.alarmSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch5Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch6Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.notifySwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch6Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch7Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.loopSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch7Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch8Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.silentSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch8Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch9Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.pauseSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch9Listener);
            // call androidx.appcompat.widget.SwitchCompat.setListeners(androidx.appcompat.widget.SwitchCompat, null, mSwitch10Listener)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.resumeSwitch
                ,(android.widget.CompoundButton.OnCheckedChangeListener)null
                ,mSwitch10Listener);
        }
        if ((dirtyFlags & 0x30100L) != 0) {

            // call android.widget.EditText.setText(android.widget.EditText, java.lang.CharSequence)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueInput, ViewModelMeetPinAndroidxLifecycleLiveDataGetValueJavaLangString);
        }
        if ((dirtyFlags & 0x30040L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.soundSwitch, ViewModelCombineDistancesAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        // With no view model this value is false, so soundSwitch is disabled and vibrateSwitch
        // unchecked.
        if ((dirtyFlags & 0x34000L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setEnabled(boolean)
            this.soundSwitch.setEnabled(ViewModelEnableUsePsychSheetOnlyAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.vibrateSwitch, ViewModelEnableUsePsychSheetOnlyAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        // The four visibilities and resumeSwitch's checked state come from one value under one
        // mask, so they always change together.
        if ((dirtyFlags & 0x32000L) != 0) {

            // call android.view.View.setVisibility(int)
            this.soundSwitch.setVisibility(resumeSwitchAndroidViewViewGONEResumeSwitchAndroidViewViewVISIBLE);
            this.vibrateSwitch.setVisibility(resumeSwitchAndroidViewViewGONEResumeSwitchAndroidViewViewVISIBLE);
            this.autoStartSwitch.setVisibility(resumeSwitchAndroidViewViewGONEResumeSwitchAndroidViewViewVISIBLE);
            this.repeatSwitch.setVisibility(resumeSwitchAndroidViewViewGONEResumeSwitchAndroidViewViewVISIBLE);
            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.resumeSwitch, ViewModelPublishToFirebaseAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        if ((dirtyFlags & 0x30002L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoStartSwitch, ViewModelAgeGroupOptionsAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        if ((dirtyFlags & 0x30004L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.repeatSwitch, ViewModelEnableScoreboardAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        // Entries are set before the selected position below, so when both slots are dirty the
        // position is applied to the new list.
        if ((dirtyFlags & 0x30020L) != 0) {

            // call androidx.appcompat.widget.AppCompatSpinner.setEntries(androidx.appcompat.widget.AppCompatSpinner, java.util.List<java.lang.String>)
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.modeSpinner, ViewModelAgeGroupOptionsAndroidxLifecycleLiveDataGetValueJavaUtilListJavaLangString);
        }
        // The adapter calls setSelection only when the position differs from the current one,
        // which ends the echo from mSpinnerListener.
        if ((dirtyFlags & 0x30001L) != 0) {

            // call androidx.appcompat.widget.AppCompatSpinner.setSelectedItemPosition(androidx.appcompat.widget.AppCompatSpinner, int)
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.modeSpinner, ViewModelNumButtonsInUseJavaLangIntegerViewModelNumButtonsInUse);
        }
        if ((dirtyFlags & 0x38000L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.alarmSwitch, ViewModelGetCombineAgeGroupsAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        if ((dirtyFlags & 0x30200L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.notifySwitch, ViewModelCombineRelaysAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        if ((dirtyFlags & 0x30080L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.loopSwitch, ViewModelCombineIndividualAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        if ((dirtyFlags & 0x30008L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.silentSwitch, ViewModelCombineAgeGroupsAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
        // pauseSwitch follows combineHeats(), slot 11.
        if ((dirtyFlags & 0x30800L) != 0) {

            // call androidx.appcompat.widget.SwitchCompat.setChecked(androidx.appcompat.widget.SwitchCompat, boolean)
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.pauseSwitch, ViewModelPauseValueAndroidxLifecycleLiveDataGetValueJavaLangBoolean);
        }
    }
    /**
     * Click listener tied to one view model at a time. setValue returns null for a null model and
     * itself otherwise, so its result can go straight to setOnClickListener and a missing model
     * clears the listener.
     */
    public static class ClickHandler implements android.view.View.OnClickListener{
        private MeetViewModel viewModel;
        public ClickHandler setValue(MeetViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onGenerateClicked; setValue is only called with a
            // non-null model, so the field is set whenever this listener is on the button.
            this.viewModel.onGenerateClicked(arg0);
        }
    }
}
