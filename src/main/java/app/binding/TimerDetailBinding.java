/*
 * Binds a LaneViewModel to a timer layout: five button/label/progress groups, a reset-all button
 * and a lap-time label. A bit mask in mDirtyFlags records what has changed. setViewModel,
 * invalidateAll and the per-field change handlers reached through onFieldChange set bits in it.
 * executeBindings takes a snapshot of the mask and clears it under the lock, recomputes only the
 * values whose masks match, and re-observes the seven LiveData fields in slots 0 to 6. It then
 * pushes those values into the views. A single cached TimerClickListener forwards reset-all clicks
 * to the current model's onConfirm.
 */
package app.binding;

import app.res.ColorIds;
import app.res.ColorIds2;
import app.res.ViewIds;

import android.util.SparseIntArray;
import android.view.View;

import braletra.timing.FwButtonView;
import braletra.timing.LaneViewModel;

/**
 * The 33 cast views go to the TimerLayoutBinding constructor and are read back here through
 * inherited fields such as resetButton, lapProgress and lapTimeLabel.
 */
public class TimerDetailBinding extends TimerLayoutBinding  {

    /**
     * Maps layout view IDs to slots 18 to 33 of the 34-entry bindings array, so mapBindings can
     * place views that carry no binding expression. Slots 0 to 17 are reserved for the root and
     * the bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // For example, the view with ID viewId20 lands in bindings[18], which is the first view
        // handed to the super constructor.
        sViewsWithIds.put(ViewIds.viewId20, 18);
        sViewsWithIds.put(ViewIds.viewId183, 19);
        sViewsWithIds.put(ViewIds.viewId191, 20);
        sViewsWithIds.put(ViewIds.viewId195, 21);
        sViewsWithIds.put(ViewIds.viewId199, 22);
        sViewsWithIds.put(ViewIds.viewId203, 23);
        sViewsWithIds.put(ViewIds.viewId207, 24);
        sViewsWithIds.put(ViewIds.viewId2, 25);
        sViewsWithIds.put(ViewIds.viewId6, 26);
        sViewsWithIds.put(ViewIds.viewId131, 27);
        sViewsWithIds.put(ViewIds.viewId8, 28);
        sViewsWithIds.put(ViewIds.viewId12, 29);
        sViewsWithIds.put(ViewIds.viewId24, 30);
        sViewsWithIds.put(ViewIds.viewId28, 31);
        sViewsWithIds.put(ViewIds.viewId10, 32);
        sViewsWithIds.put(ViewIds.viewId14, 33);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // cached click listener
    private TimerDetailBinding.TimerClickListener mHandlerConfirmOnClickAndroidViewViewc;

    public TimerDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings to fill a 34-slot array from the root's view tree, with sViewsWithIds
        // supplying the ID-to-slot pairs. The private constructor then unpacks the array by fixed
        // index.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }
    /**
     * The index of each bindings[] element must match the slot that mapBindings put that view in.
     * Swapping two casts would hand a view to the wrong parent field, or throw ClassCastException
     * if the types differ.
     */
    private TimerDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 7 as the local field count, one per observable slot 0 to 6 that onFieldChange() dispatches on
        // and that executeBindings() registers with updateLiveDataRegistration().
        super(bindingComponent, root, 7
            , (android.view.View) bindings[27]
            , (FwButtonView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[15]
            , (FwButtonView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (FwButtonView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TableLayout) bindings[19]
            , (FwButtonView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (FwButtonView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.Button) bindings[17]
            );
        // Clears the tag on every view that has a binding expression, plus the root. Views placed
        // only through sViewsWithIds keep whatever tag the layout gave them.
        this.resetButton.setTag(null);
        this.resetLabel.setTag(null);
        this.resetProgress.setTag(null);
        this.lapButton.setTag(null);
        this.lapLabel.setTag(null);
        this.lapProgress.setTag(null);
        this.splitButton.setTag(null);
        this.splitLabel.setTag(null);
        this.splitProgress.setTag(null);
        // The root ConstraintLayout from slot 0 is kept only so its tag can be cleared. No binding
        // writes to it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.startButton.setTag(null);
        this.startLabel.setTag(null);
        this.startProgress.setTag(null);
        this.stopButton.setTag(null);
        this.stopLabel.setTag(null);
        this.stopProgress.setTag(null);
        this.lapTimeLabel.setTag(null);
        this.resetAllButton.setTag(null);
        // Attaches this binding to the root view before invalidateAll(), so the first rebind finds
        // the binding already registered.
        setRootTag(root);
        // mDirtyFlags starts as all ones. invalidateAll narrows it to 0x100, which every block
        // mask contains, and schedules the first full pass.
        invalidateAll();
    }


    /**
     * Setting a new view model marks flag 0x80, and every block in executeBindings() tests a mask that includes
     * 0x80, so every derived value is recomputed against the new model.
     */
    @Override
    public void setViewModel(LaneViewModel variable) {
        // The model is stored before the dirty bit is set, so a pass triggered by this bit reads
        // the new model rather than the old one.
        this.viewModel = variable;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        // The rebind is only requested here; the views change when executeBindings later runs with
        // flag 0x80 in its snapshot.
        super.requestRebind();
    }
    /**
     * Replaces, rather than ORs, the flags with 0x100; every mask in executeBindings() includes 0x100, so one
     * call refreshes all views.
     */
    public void invalidateAll() {
        // Holds the lock so that a handler ORing a bit at the same moment cannot be lost halfway
        // through a write. Any such bit is overwritten anyway by the 0x100 that covers it.
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Routes a change in observable slot 0 to 6 to its handler; the slot numbers must match the
     * first argument given to updateLiveDataRegistration() in executeBindings(). Unknown slots report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot's handler sets bit 1 << slot, so the flag mapping below lines up with the slot
        // numbers. Slot 4 (promptShown), for example, sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStateDownloading((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelConfirmVisible((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelStateIdle((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelStateDone((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelPromptShown((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelStateInstalling((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6 :
                return onChangeViewModelStateFailed((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * All seven handlers share this shape; they differ only in the bit they set. Returning true
     * tells the caller that a rebind is needed.
     */
    private boolean onChangeViewModelStateDownloading(androidx.lifecycle.MutableLiveData ViewModelStateDownloading, int fieldId) {
        // fieldId 0 stands for a change in the observed LiveData value itself. Any other id is
        // ignored and reports false, so it triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmVisible(androidx.lifecycle.MutableLiveData ViewModelConfirmVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStateIdle(androidx.lifecycle.MutableLiveData ViewModelStateIdle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStateDone(androidx.lifecycle.MutableLiveData ViewModelStateDone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPromptShown(androidx.lifecycle.MutableLiveData ViewModelPromptShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStateInstalling(androidx.lifecycle.MutableLiveData ViewModelStateInstalling, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStateFailed(androidx.lifecycle.MutableLiveData ViewModelStateFailed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step, so a change arriving during the pass
        // sets a fresh bit for the next pass instead of being wiped out by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the whole pass works against a single model even if
        // setViewModel is called while it runs.
        LaneViewModel viewModel = this.viewModel;
        // Every local starts at null, false or 0. When the model, a LiveData or its value is null,
        // the views receive these defaults: empty text, progress 0, INVISIBLE bars, and no click
        // listener.
        androidx.lifecycle.LiveData viewModelStateDownloading = null;
        LaneViewModel.UpdateInfo viewModelStateDownloadingValue = null;
        java.lang.String viewModelStateDownloadingGetCurrentVersionName = null;
        java.lang.String viewModelStateDownloadingGetAvailableVersionName = null;
        boolean viewModelStateDownloadingGetUndeterminedInHub = false;
        boolean viewModelStateDownloadingGetOutdatedInHub = false;
        int viewModelStateDownloadingGetUpdatePercent = 0;
        boolean viewModelStateDownloadingDownloading = false;
        int viewModelStateDownloadingDownloadingViewVISIBLEViewINVISIBLE = 0;
        TimerDetailBinding.TimerClickListener handlerConfirmOnClickAndroidViewViewc = null;
        androidx.lifecycle.LiveData viewModelConfirmVisible = null;
        java.lang.Boolean viewModelConfirmVisibleValue = null;
        boolean viewModelConfirmVisibleNot = false;
        java.lang.String viewModelConfirmVisibleText = null;
        boolean viewModelConfirmVisibleNot1 = false;
        androidx.lifecycle.LiveData viewModelStateIdle = null;
        LaneViewModel.UpdateInfo viewModelStateIdleValue = null;
        java.lang.String viewModelStateIdleGetCurrentVersionName = null;
        boolean viewModelStateIdleGetOutdatedInHub = false;
        java.lang.String viewModelStateIdleGetAvailableVersionName = null;
        int viewModelStateIdleGetUpdatePercent = 0;
        boolean viewModelStateIdleDownloading = false;
        boolean viewModelStateIdleGetUndeterminedInHub = false;
        int viewModelStateIdleDownloadingViewVISIBLEViewINVISIBLE = 0;
        androidx.lifecycle.LiveData viewModelStateDone = null;
        LaneViewModel.UpdateInfo viewModelStateDoneValue = null;
        java.lang.String viewModelStateDoneGetAvailableVersionName = null;
        int viewModelStateDoneGetUpdatePercent = 0;
        boolean viewModelStateDoneGetOutdatedInHub = false;
        java.lang.String viewModelStateDoneGetCurrentVersionName = null;
        boolean viewModelStateDoneGetUndeterminedInHub = false;
        boolean viewModelStateDoneDownloading = false;
        int viewModelStateDoneDownloadingViewVISIBLEViewINVISIBLE = 0;
        androidx.lifecycle.LiveData viewModelPromptShown = null;
        java.lang.Boolean viewModelPromptShownValue = null;
        boolean viewModelPromptShownBoolean = false;
        int viewModelPromptShownColor = 0;
        java.lang.String viewModelPromptShownText = null;
        androidx.lifecycle.LiveData viewModelStateInstalling = null;
        LaneViewModel.UpdateInfo viewModelStateInstallingValue = null;
        java.lang.String viewModelStateInstallingGetCurrentVersionName = null;
        java.lang.String viewModelStateInstallingGetAvailableVersionName = null;
        boolean viewModelStateInstallingGetUndeterminedInHub = false;
        boolean viewModelStateInstallingGetOutdatedInHub = false;
        int viewModelStateInstallingGetUpdatePercent = 0;
        boolean viewModelStateInstallingDownloading = false;
        int viewModelStateInstallingDownloadingViewVISIBLEViewINVISIBLE = 0;
        androidx.lifecycle.LiveData viewModelStateFailed = null;
        LaneViewModel.UpdateInfo viewModelStateFailedValue = null;
        java.lang.String viewModelStateFailedGetCurrentVersionName = null;
        java.lang.String viewModelStateFailedGetAvailableVersionName = null;
        int viewModelStateFailedGetUpdatePercent = 0;
        boolean viewModelStateFailedGetOutdatedInHub = false;
        boolean viewModelStateFailedGetUndeterminedInHub = false;
        boolean viewModelStateFailedDownloading = false;
        int viewModelStateFailedDownloadingViewVISIBLEViewINVISIBLE = 0;

        // 0x1ff is the union of bits 0 to 8: the seven LiveData bits, the model bit 0x80 and the
        // invalidate-all bit 0x100. A pass with none of them set skips all recomputation.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is 0x100 | 0x80 | 0x1. This block reruns on invalidateAll, on a new model, or
            // on a change to stateDownloading, and on no other bit.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.stateDownloading
                        viewModelStateDownloading = viewModel.getStateDownloading();
                    }
                    // Called even when the LiveData is null, so slot 0 always reflects the current
                    // model's stateDownloading rather than one from an earlier model. Later value
                    // changes come back through onFieldChange(0, ...).
                    updateLiveDataRegistration(0, viewModelStateDownloading);


                    if (viewModelStateDownloading != null) {
                        // read viewModel.stateDownloading.getValue()
                        viewModelStateDownloadingValue = (LaneViewModel.UpdateInfo) viewModelStateDownloading.getValue();
                    }


                    // A null UpdateInfo leaves every derived field at its default. The split group
                    // then shows no text, and a percent of 0 hides the progress bar.
                    if (viewModelStateDownloadingValue != null) {
                        // read viewModel.stateDownloading.getValue().getUndeterminedInHub()
                        viewModelStateDownloadingGetUndeterminedInHub = viewModelStateDownloadingValue.getUndeterminedInHub();
                        // read viewModel.stateDownloading.getValue().getAvailableVersionName()
                        viewModelStateDownloadingGetAvailableVersionName = viewModelStateDownloadingValue.getAvailableVersionName();
                        // read viewModel.stateDownloading.getValue().getUpdatePercent()
                        viewModelStateDownloadingGetUpdatePercent = viewModelStateDownloadingValue.getUpdatePercent();
                        // read viewModel.stateDownloading.getValue().getOutdatedInHub()
                        viewModelStateDownloadingGetOutdatedInHub = viewModelStateDownloadingValue.getOutdatedInHub();
                        // read viewModel.stateDownloading.getValue().getCurrentVersionName()
                        viewModelStateDownloadingGetCurrentVersionName = viewModelStateDownloadingValue.getCurrentVersionName();
                    }


                    // Only a strictly positive percent counts as downloading. For example, 37
                    // gives VISIBLE with progress 37, while 0 or a negative value gives INVISIBLE.
                    if (viewModelStateDownloadingGetUpdatePercent > 0) {
                        viewModelStateDownloadingDownloading = true;
                    } else {
                        viewModelStateDownloadingDownloading = false;
                    }
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelStateDownloadingDownloading) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewModel.stateDownloading.downloading ? View.VISIBLE : View.INVISIBLE
                    viewModelStateDownloadingDownloadingViewVISIBLEViewINVISIBLE = (viewModelStateDownloadingDownloading) ? View.VISIBLE : View.INVISIBLE;
            }

            // The click handler depends only on the model, so its mask, 0x180, leaves out every
            // LiveData bit. Value changes alone never rebind the listener.
            if ((dirtyFlags & 0x180L) != 0) {


                    // One listener instance is reused across passes; withTimer just repoints it at
                    // the current model. When viewModel is null the local stays null, and the
                    // reset-all button loses its listener.
                    if (viewModel != null) {
                        // read viewModel::onConfirm
                        handlerConfirmOnClickAndroidViewViewc = (((mHandlerConfirmOnClickAndroidViewViewc == null) ? (mHandlerConfirmOnClickAndroidViewViewc = new TimerDetailBinding.TimerClickListener()) : mHandlerConfirmOnClickAndroidViewViewc).withTimer(viewModel));
                    }
            }
                // Covers slot 1. A confirmVisible of true disables the reset-all button and
                // selects the confirmOn string. False or null, which safeUnbox turns into false,
                // enables the button with confirmOff.
                if ((dirtyFlags & 0x182L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.confirmVisible
                            viewModelConfirmVisible = viewModel.getConfirmVisible();
                        }
                        updateLiveDataRegistration(1, viewModelConfirmVisible);


                        // getValue() may return null before a value is posted; the cast to Boolean
                        // keeps that null, and safeUnbox below then maps it to false.
                        if (viewModelConfirmVisible != null) {
                            // read viewModel.confirmVisible.getValue()
                            viewModelConfirmVisibleValue = (java.lang.Boolean) viewModelConfirmVisible.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.confirmVisible.getValue())
                        viewModelConfirmVisibleNot = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConfirmVisibleValue);
                    if((dirtyFlags & 0x182L) != 0) {
                        if(viewModelConfirmVisibleNot) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }


                        // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.confirmVisible.getValue())
                        viewModelConfirmVisibleNot1 = androidx.databinding.ViewDataBinding.safeUnbox(!viewModelConfirmVisibleNot);


                        // read viewModel.confirmVisible.getValue() ? @string/confirmOn : @string/confirmOff
                        viewModelConfirmVisibleText = ((viewModelConfirmVisibleNot) ? (resetAllButton.getResources().getString(ColorIds2.confirmOn)) : (resetAllButton.getResources().getString(ColorIds2.confirmOff)));
                }
            // Same steps as the stateDownloading block, applied to stateIdle in slot 2 with mask
            // 0x184. Its results feed the stop group.
            if ((dirtyFlags & 0x184L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.stateIdle
                        viewModelStateIdle = viewModel.getStateIdle();
                    }
                    updateLiveDataRegistration(2, viewModelStateIdle);


                    if (viewModelStateIdle != null) {
                        // read viewModel.stateIdle.getValue()
                        viewModelStateIdleValue = (LaneViewModel.UpdateInfo) viewModelStateIdle.getValue();
                    }


                    if (viewModelStateIdleValue != null) {
                        // read viewModel.stateIdle.getValue().getUndeterminedInHub()
                        viewModelStateIdleGetUndeterminedInHub = viewModelStateIdleValue.getUndeterminedInHub();
                        // read viewModel.stateIdle.getValue().getUpdatePercent()
                        viewModelStateIdleGetUpdatePercent = viewModelStateIdleValue.getUpdatePercent();
                        // read viewModel.stateIdle.getValue().getCurrentVersionName()
                        viewModelStateIdleGetCurrentVersionName = viewModelStateIdleValue.getCurrentVersionName();
                        // read viewModel.stateIdle.getValue().getOutdatedInHub()
                        viewModelStateIdleGetOutdatedInHub = viewModelStateIdleValue.getOutdatedInHub();
                        // read viewModel.stateIdle.getValue().getAvailableVersionName()
                        viewModelStateIdleGetAvailableVersionName = viewModelStateIdleValue.getAvailableVersionName();
                    }


                    if (viewModelStateIdleGetUpdatePercent > 0) {
                        viewModelStateIdleDownloading = true;
                    } else {
                        viewModelStateIdleDownloading = false;
                    }
                if((dirtyFlags & 0x184L) != 0) {
                    if(viewModelStateIdleDownloading) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.stateIdle.downloading ? View.VISIBLE : View.INVISIBLE
                    viewModelStateIdleDownloadingViewVISIBLEViewINVISIBLE = (viewModelStateIdleDownloading) ? View.VISIBLE : View.INVISIBLE;
            }
            // Same steps for stateDone in slot 3 with mask 0x188. Its results feed the start
            // group.
            if ((dirtyFlags & 0x188L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.stateDone
                        viewModelStateDone = viewModel.getStateDone();
                    }
                    updateLiveDataRegistration(3, viewModelStateDone);


                    if (viewModelStateDone != null) {
                        // read viewModel.stateDone.getValue()
                        viewModelStateDoneValue = (LaneViewModel.UpdateInfo) viewModelStateDone.getValue();
                    }


                    if (viewModelStateDoneValue != null) {
                        // read viewModel.stateDone.getValue().getAvailableVersionName()
                        viewModelStateDoneGetAvailableVersionName = viewModelStateDoneValue.getAvailableVersionName();
                        // read viewModel.stateDone.getValue().getUpdatePercent()
                        viewModelStateDoneGetUpdatePercent = viewModelStateDoneValue.getUpdatePercent();
                        // read viewModel.stateDone.getValue().getOutdatedInHub()
                        viewModelStateDoneGetOutdatedInHub = viewModelStateDoneValue.getOutdatedInHub();
                        // read viewModel.stateDone.getValue().getCurrentVersionName()
                        viewModelStateDoneGetCurrentVersionName = viewModelStateDoneValue.getCurrentVersionName();
                        // read viewModel.stateDone.getValue().getUndeterminedInHub()
                        viewModelStateDoneGetUndeterminedInHub = viewModelStateDoneValue.getUndeterminedInHub();
                    }


                    if (viewModelStateDoneGetUpdatePercent > 0) {
                        viewModelStateDoneDownloading = true;
                    } else {
                        viewModelStateDoneDownloading = false;
                    }
                if((dirtyFlags & 0x188L) != 0) {
                    if(viewModelStateDoneDownloading) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read viewModel.stateDone.downloading ? View.VISIBLE : View.INVISIBLE
                    viewModelStateDoneDownloadingViewVISIBLEViewINVISIBLE = (viewModelStateDoneDownloading) ? View.VISIBLE : View.INVISIBLE;
            }
            // Slot 4. promptShown, unboxed with null as false, picks both the background colour
            // (colorOn or colorOff) and the text (detailOn or detailOff) for lapTimeLabel, so the
            // two always switch together.
            if ((dirtyFlags & 0x190L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.promptShown
                        viewModelPromptShown = viewModel.getPromptShown();
                    }
                    updateLiveDataRegistration(4, viewModelPromptShown);


                    if (viewModelPromptShown != null) {
                        // read viewModel.promptShown.getValue()
                        viewModelPromptShownValue = (java.lang.Boolean) viewModelPromptShown.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.promptShown.getValue())
                    viewModelPromptShownBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPromptShownValue);
                if((dirtyFlags & 0x190L) != 0) {
                    if(viewModelPromptShownBoolean) {
                            dirtyFlags |= 0x401000L;
                    }
                    else {
                            dirtyFlags |= 0x200800L;
                    }
                }


                    // read viewModel.promptShown.getValue() ? @color/colorOn : @color/colorOff
                    viewModelPromptShownColor = ((viewModelPromptShownBoolean) ? (androidx.databinding.ViewDataBinding.getColorFromResource(lapTimeLabel, ColorIds.colorOn)) : (androidx.databinding.ViewDataBinding.getColorFromResource(lapTimeLabel, ColorIds.colorOff)));
                    // read viewModel.promptShown.getValue() ? @string/detailOn : @string/detailOff
                    viewModelPromptShownText = lapTimeLabel.getResources().getString((viewModelPromptShownBoolean) ? ColorIds2.detailOn : ColorIds2.detailOff);
            }
            // Same steps for stateInstalling in slot 5 with mask 0x1a0. Its results feed the lap
            // group.
            if ((dirtyFlags & 0x1a0L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.stateInstalling
                        viewModelStateInstalling = viewModel.getStateInstalling();
                    }
                    updateLiveDataRegistration(5, viewModelStateInstalling);


                    if (viewModelStateInstalling != null) {
                        // read viewModel.stateInstalling.getValue()
                        viewModelStateInstallingValue = (LaneViewModel.UpdateInfo) viewModelStateInstalling.getValue();
                    }


                    if (viewModelStateInstallingValue != null) {
                        // read viewModel.stateInstalling.getValue().getCurrentVersionName()
                        viewModelStateInstallingGetCurrentVersionName = viewModelStateInstallingValue.getCurrentVersionName();
                        // read viewModel.stateInstalling.getValue().getAvailableVersionName()
                        viewModelStateInstallingGetAvailableVersionName = viewModelStateInstallingValue.getAvailableVersionName();
                        // read viewModel.stateInstalling.getValue().getUndeterminedInHub()
                        viewModelStateInstallingGetUndeterminedInHub = viewModelStateInstallingValue.getUndeterminedInHub();
                        // read viewModel.stateInstalling.getValue().getOutdatedInHub()
                        viewModelStateInstallingGetOutdatedInHub = viewModelStateInstallingValue.getOutdatedInHub();
                        // read viewModel.stateInstalling.getValue().getUpdatePercent()
                        viewModelStateInstallingGetUpdatePercent = viewModelStateInstallingValue.getUpdatePercent();
                    }


                    if (viewModelStateInstallingGetUpdatePercent > 0) {
                        viewModelStateInstallingDownloading = true;
                    } else {
                        viewModelStateInstallingDownloading = false;
                    }
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(viewModelStateInstallingDownloading) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read viewModel.stateInstalling.downloading ? View.VISIBLE : View.INVISIBLE
                    viewModelStateInstallingDownloadingViewVISIBLEViewINVISIBLE = (viewModelStateInstallingDownloading) ? View.VISIBLE : View.INVISIBLE;
            }
            // Same steps for stateFailed in slot 6 with mask 0x1c0. Its results feed the reset
            // group.
            if ((dirtyFlags & 0x1c0L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.stateFailed
                        viewModelStateFailed = viewModel.getStateFailed();
                    }
                    updateLiveDataRegistration(6, viewModelStateFailed);


                    if (viewModelStateFailed != null) {
                        // read viewModel.stateFailed.getValue()
                        viewModelStateFailedValue = (LaneViewModel.UpdateInfo) viewModelStateFailed.getValue();
                    }


                    if (viewModelStateFailedValue != null) {
                        // read viewModel.stateFailed.getValue().getUndeterminedInHub()
                        viewModelStateFailedGetUndeterminedInHub = viewModelStateFailedValue.getUndeterminedInHub();
                        // read viewModel.stateFailed.getValue().getCurrentVersionName()
                        viewModelStateFailedGetCurrentVersionName = viewModelStateFailedValue.getCurrentVersionName();
                        // read viewModel.stateFailed.getValue().getUpdatePercent()
                        viewModelStateFailedGetUpdatePercent = viewModelStateFailedValue.getUpdatePercent();
                        // read viewModel.stateFailed.getValue().getAvailableVersionName()
                        viewModelStateFailedGetAvailableVersionName = viewModelStateFailedValue.getAvailableVersionName();
                        // read viewModel.stateFailed.getValue().getOutdatedInHub()
                        viewModelStateFailedGetOutdatedInHub = viewModelStateFailedValue.getOutdatedInHub();
                    }


                    if (viewModelStateFailedGetUpdatePercent > 0) {
                        viewModelStateFailedDownloading = true;
                    } else {
                        viewModelStateFailedDownloading = false;
                    }
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(viewModelStateFailedDownloading) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read viewModel.stateFailed.downloading ? View.VISIBLE : View.INVISIBLE
                    viewModelStateFailedDownloadingViewVISIBLEViewINVISIBLE = (viewModelStateFailedDownloading) ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1c0L) != 0) {

            // Each apply block uses the same mask as the block that computed its values, so views
            // are only written with values computed in this pass. Here stateFailed fills the reset
            // group: the current version name on the button, the available version name on the
            // label, and the percent with its visibility on the bar.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resetButton, viewModelStateFailedGetCurrentVersionName);
            this.resetButton.setDownloading(viewModelStateFailedDownloading);
            this.resetButton.setOutdated(viewModelStateFailedGetOutdatedInHub);
            this.resetButton.setUndetermined(viewModelStateFailedGetUndeterminedInHub);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resetLabel, viewModelStateFailedGetAvailableVersionName);
            this.resetProgress.setProgress(viewModelStateFailedGetUpdatePercent);
            this.resetProgress.setVisibility(viewModelStateFailedDownloadingViewVISIBLEViewINVISIBLE);
        }
        // stateIdle fills the stop group in the same pattern.
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopButton, viewModelStateIdleGetCurrentVersionName);
            this.stopButton.setDownloading(viewModelStateIdleDownloading);
            this.stopButton.setOutdated(viewModelStateIdleGetOutdatedInHub);
            this.stopButton.setUndetermined(viewModelStateIdleGetUndeterminedInHub);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopLabel, viewModelStateIdleGetAvailableVersionName);
            this.stopProgress.setProgress(viewModelStateIdleGetUpdatePercent);
            this.stopProgress.setVisibility(viewModelStateIdleDownloadingViewVISIBLEViewINVISIBLE);
        }
        // stateDone fills the start group in the same pattern.
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startButton, viewModelStateDoneGetCurrentVersionName);
            this.startButton.setDownloading(viewModelStateDoneDownloading);
            this.startButton.setOutdated(viewModelStateDoneGetOutdatedInHub);
            this.startButton.setUndetermined(viewModelStateDoneGetUndeterminedInHub);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startLabel, viewModelStateDoneGetAvailableVersionName);
            this.startProgress.setProgress(viewModelStateDoneGetUpdatePercent);
            this.startProgress.setVisibility(viewModelStateDoneDownloadingViewVISIBLEViewINVISIBLE);
        }
        // setEnabled and the text are written together under mask 0x182, so the button's enabled
        // state and caption always come from the same confirmVisible value.
        if ((dirtyFlags & 0x182L) != 0) {

            this.resetAllButton.setEnabled(viewModelConfirmVisibleNot1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resetAllButton, viewModelConfirmVisibleText);
        }
        // Passing null here, when no model is set, removes any earlier listener, so a click cannot
        // reach a model that was replaced.
        if ((dirtyFlags & 0x180L) != 0) {

            this.resetAllButton.setOnClickListener(handlerConfirmOnClickAndroidViewViewc);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // The colour resolved above is wrapped before it is applied to lapTimeLabel, and is
            // applied before the text is set.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.lapTimeLabel, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelPromptShownColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lapTimeLabel, viewModelPromptShownText);
        }
        // stateInstalling fills the lap group in the same pattern.
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lapButton, viewModelStateInstallingGetCurrentVersionName);
            this.lapButton.setDownloading(viewModelStateInstallingDownloading);
            this.lapButton.setOutdated(viewModelStateInstallingGetOutdatedInHub);
            this.lapButton.setUndetermined(viewModelStateInstallingGetUndeterminedInHub);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lapLabel, viewModelStateInstallingGetAvailableVersionName);
            this.lapProgress.setProgress(viewModelStateInstallingGetUpdatePercent);
            this.lapProgress.setVisibility(viewModelStateInstallingDownloadingViewVISIBLEViewINVISIBLE);
        }
        // stateDownloading fills the split group in the same pattern.
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.splitButton, viewModelStateDownloadingGetCurrentVersionName);
            this.splitButton.setDownloading(viewModelStateDownloadingDownloading);
            this.splitButton.setOutdated(viewModelStateDownloadingGetOutdatedInHub);
            this.splitButton.setUndetermined(viewModelStateDownloadingGetUndeterminedInHub);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.splitLabel, viewModelStateDownloadingGetAvailableVersionName);
            this.splitProgress.setProgress(viewModelStateDownloadingGetUpdatePercent);
            this.splitProgress.setVisibility(viewModelStateDownloadingDownloadingViewVISIBLEViewINVISIBLE);
        }
    }
    // Listener Stub Implementations

    public static class TimerClickListener implements android.view.View.OnClickListener {
        /**
         * The model the listener forwards to. withTimer replaces it on every pass that carries
         * flag 0x80 or 0x100.
         */
        private LaneViewModel timer;
        /**
         * Returns null for a null model, so the caller installs no listener rather than one with a
         * null target.
         */
        public TimerClickListener withTimer(LaneViewModel value) {
            this.timer = value;
            return (value == null) ? null : this;
        }
        /**
         * Sends the clicked view to the model's onConfirm. The listener is attached only through a
         * non-null withTimer result, so timer is set whenever this runs.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.timer.onConfirm(arg0); 
        }
    }
        // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.stateDownloading
        flag 1 (0x2L): viewModel.confirmVisible
        flag 2 (0x4L): viewModel.stateIdle
        flag 3 (0x8L): viewModel.stateDone
        flag 4 (0x10L): viewModel.promptShown
        flag 5 (0x20L): viewModel.stateInstalling
        flag 6 (0x40L): viewModel.stateFailed
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): viewModel.stateIdle.downloading
        flag 10 (0x400L): viewModel.stateIdle.downloading
        flag 11 (0x800L): viewModel.promptShown
        flag 12 (0x1000L): viewModel.promptShown
        flag 13 (0x2000L): viewModel.stateDownloading.downloading
        flag 14 (0x4000L): viewModel.stateDownloading.downloading
        flag 15 (0x8000L): viewModel.stateInstalling.downloading
        flag 16 (0x10000L): viewModel.stateInstalling.downloading
        flag 17 (0x20000L): viewModel.stateDone.downloading
        flag 18 (0x40000L): viewModel.stateDone.downloading
        flag 19 (0x80000L): viewModel.stateFailed.downloading
        flag 20 (0x100000L): viewModel.stateFailed.downloading
        flag 21 (0x200000L): viewModel.promptShown
        flag 22 (0x400000L): viewModel.promptShown
        flag 23 (0x800000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.confirmVisible.getValue())
        flag 24 (0x1000000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.confirmVisible.getValue())
    flag mapping end*/
}
