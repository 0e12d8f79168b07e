/*
 * Binds a TimingViewModel2, kept in the inherited handler field, to a timer-detail layout of 20
 * views. Twelve LiveData values from the view model each sit in an observer slot 0 to 11. A change
 * in slot n sets dirty bit 1<<n, setTimer sets 0x1000 and invalidateAll sets 0x2000.
 * executeBindings takes and clears those bits. For each slot whose own bit, 0x1000 or 0x2000 is
 * set, it re-registers the LiveData, reads its value and writes the matching views, leaving other
 * views untouched. secondLabel is also bound the other way: mCallback writes its edited text into
 * the getNetworkSsid LiveData.
 */
package app.binding;

import app.res.DrawableIds;
import app.res.ViewIds;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import braletra.timing.TimingViewModel2;

public class TimingBindingImpl extends TimerDetailBindingBase  {

    // view ids mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 11 to 19 are found by view id; the root at 0 and the views at 1 to 10 are
        // matched by layout tag instead.
        sViewsWithIds.put(ViewIds.thirdInfoText, 11);
        sViewsWithIds.put(ViewIds.fourthInfoText, 12);
        sViewsWithIds.put(ViewIds.timerButton, 13);
        sViewsWithIds.put(ViewIds.thirdImageButton, 14);
        sViewsWithIds.put(ViewIds.fifthInfoText, 15);
        sViewsWithIds.put(ViewIds.fourthLabel, 16);
        sViewsWithIds.put(ViewIds.thirdLabel, 17);
        sViewsWithIds.put(ViewIds.seventhInfoText, 18);
        sViewsWithIds.put(ViewIds.secondInfoText, 19);
    }
    // views
    private final ConstraintLayout mRoot;

    // writes the edited text of secondLabel back into the view model
    private androidx.databinding.InverseBindingListener mCallback =  new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the label's current text as a String at the moment of the edit.
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(secondLabel);
            androidx.lifecycle.MutableLiveData viewModelSecondValue = null;
            // handler is read when the edit happens, so the text goes to whichever view model is
            // attached then, not the one present when the listener was created.
            TimingViewModel2 viewModel = handler;
            boolean viewModelSecondValueJavaLangObjectNull = false;
            viewModelSecondValueJavaLangObjectNull = (viewModel) != (null);
            boolean viewModelSecondValueValueJavaLangObjectNull = false;
            // With no view model, or when getNetworkSsid returns null, the edit is dropped.
            if (viewModelSecondValueJavaLangObjectNull) {
                viewModelSecondValue = viewModel.getNetworkSsid();

                viewModelSecondValueValueJavaLangObjectNull = (viewModelSecondValue) != (null);
                if (viewModelSecondValueValueJavaLangObjectNull) {
                    viewModelSecondValue.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    // State
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 20-entry array, one entry per view, which the private constructor casts
     * into the base-class fields.
     */
    public TimingBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }
    private TimingBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 12 reserves one observer slot per LiveData that executeBindings registers, slots 0
        // through 11.
        super(bindingComponent, root, 12
                , (android.widget.ImageButton) bindings[4]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.Button) bindings[13]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageButton) bindings[14]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[16]
                , (android.widget.ProgressBar) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                );
        // Clears the layout tags mapBindings matched on, for the views that later receive bound
        // values.
        this.firstImageButton.setTag(null);
        this.secondImageButton.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        this.iconView.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.firstProgressBar.setTag(null);
        this.firstInfoText.setTag(null);
        this.sixthInfoText.setTag(null);
        this.eighthInfoText.setTag(null);
        this.ninthInfoText.setTag(null);
        // H runs after all views are assigned; invalidateAll runs last so the first rebind sees
        // every field set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2000 alone: every read group in executeBindings tests
     * 0x2000, so nothing pending is lost, and it is the one bit that also attaches the text
     * listener.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * True while any bit waits for executeBindings; after the constructor this is 0x2000 until the
     * first bind.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1000 is part of every group mask, so the next bind re-reads all twelve LiveData values
     * from the new view model and moves each observer slot onto them.
     */
    @Override
    public void setTimer(TimingViewModel2 Timer) {
        this.handler = Timer;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Routes a change from observer slot n to a handler that sets bit 1<<n; for example a change
     * in slot 11, where executeBindings registers getNetworkConnected, sets 0x800, which the
     * 0x3800 group picks up.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeName((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeRunning((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeElapsed((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeRemaining((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangeProgress((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5 :
                return onChangeTime((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6 :
                return onChangeTotal((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 7 :
                return onChangeColor((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 8 :
                return onChangeState((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 9 :
                return onChangeFlag((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 10 :
                return onChangeCount((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 11 :
                return onChangeLimit((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds the getProgress LiveData, so bit 0x1 refreshes only the progress value; any
     * fieldId other than 0 returns false and requests no rebind.
     */
    private boolean onChangeName(androidx.lifecycle.MutableLiveData TimerName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds getCanRetry; bit 0x2 refreshes only the ninth info text's visibility.
     */
    private boolean onChangeRunning(androidx.lifecycle.MutableLiveData TimerRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeElapsed(androidx.lifecycle.MutableLiveData TimerElapsed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRemaining(androidx.lifecycle.MutableLiveData TimerRemaining, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(androidx.lifecycle.MutableLiveData TimerProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTime(androidx.lifecycle.MutableLiveData TimerTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds getNetworkSsid, the same LiveData mCallback writes to, so an edit of
     * secondLabel comes back as bit 0x40.
     */
    private boolean onChangeTotal(androidx.lifecycle.MutableLiveData TimerTotal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeColor(androidx.lifecycle.MutableLiveData TimerColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 holds getStatusMessage; bit 0x100 refreshes firstInfoText.
     */
    private boolean onChangeState(androidx.lifecycle.MutableLiveData TimerState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 holds getBusy; bit 0x200 switches the progress bar between determinate and
     * indeterminate.
     */
    private boolean onChangeFlag(androidx.lifecycle.MutableLiveData TimerFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(androidx.lifecycle.MutableLiveData TimerCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLimit(androidx.lifecycle.MutableLiveData TimerLimit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // handler is read once, so every group in this pass uses the same view model even if
        // setTimer runs meanwhile.
        TimingViewModel2 viewModel = handler;
        int progressValue;
        int secondButtonVisibility;
        int progressMax;
        int eighthInfoVisibility;
        boolean progressIndeterminate;
        int firstLabelVisibility;
        boolean firstButtonEnabled;
        String infoText;
        String secondLabelText;
        String firstLabelText;
        Drawable iconDrawable;
        int progressVisibility;
        int ninthInfoVisibility;

        // 0x3fff covers all twelve slot bits plus 0x1000 and 0x2000; when none is set, only the
        // else branch runs.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // Each group tests its own slot bit together with 0x3000, so a new view model or a
            // full rebind refreshes it too; with only 0x1 set, this is the only group that runs.
            if ((dirtyFlags & 0x3001L) != 0) {
                androidx.lifecycle.LiveData viewModelProgress = null;
                if (viewModel != null) {
                    viewModelProgress = viewModel.getProgress();
                }
                // Registering the current LiveData, or null when there is no view model, replaces
                // whatever slot 0 observed before.
                updateLiveDataRegistration(0, viewModelProgress);
                // safeUnbox turns a null value into 0, so an unset progress becomes 0.
                progressValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgress != null ? (Integer) viewModelProgress.getValue() : null);
            } else {
                progressValue = 0;
            }
            long ninthInfoFlags = dirtyFlags & 0x3002L;
            if (ninthInfoFlags != 0) {
                androidx.lifecycle.LiveData viewModelNinthInfoVisible = null;
                if (viewModel != null) {
                    viewModelNinthInfoVisible = viewModel.getCanRetry();
                }
                updateLiveDataRegistration(1, viewModelNinthInfoVisible);
                boolean ninthInfoVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNinthInfoVisible != null ? (Boolean) viewModelNinthInfoVisible.getValue() : null);
                if (ninthInfoFlags != 0) {
                    dirtyFlags |= ninthInfoVisible ? 524288L : 262144L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE: a true getCanRetry shows the ninth info
                // text, while null or false hides it.
                ninthInfoVisibility = ninthInfoVisible ? 0 : 8;
            } else {
                ninthInfoVisibility = 0;
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                androidx.lifecycle.LiveData viewModelSecondButtonVisibility = null;
                if (viewModel != null) {
                    viewModelSecondButtonVisibility = viewModel.getButtonVisibility();
                }
                updateLiveDataRegistration(2, viewModelSecondButtonVisibility);
                // The Integer is used as a visibility constant as it stands; null unboxes to 0,
                // which is VISIBLE.
                secondButtonVisibility = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSecondButtonVisibility != null ? (Integer) viewModelSecondButtonVisibility.getValue() : null);
            } else {
                secondButtonVisibility = 0;
            }
            // Slot 3 holds getHubConnected; its bit 0x8 alone is enough to swap the icon drawable.
            long iconFlags = dirtyFlags & 0x3008L;
            if (iconFlags != 0) {
                androidx.lifecycle.LiveData viewModelIconActive = null;
                if (viewModel != null) {
                    viewModelIconActive = viewModel.getHubConnected();
                }
                updateLiveDataRegistration(3, viewModelIconActive);
                boolean iconActive = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIconActive != null ? (Boolean) viewModelIconActive.getValue() : null);
                if (iconFlags != 0) {
                    dirtyFlags |= iconActive ? 32768L : 16384L;
                }
                // A null or false value from getHubConnected selects the inactive drawable; the
                // view's own context is used to load it.
                iconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconView.getContext(), iconActive ? DrawableIds.iconActive : DrawableIds.iconInactive);
            } else {
                iconDrawable = null;
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                androidx.lifecycle.LiveData viewModelFirstLabelText = null;
                if (viewModel != null) {
                    viewModelFirstLabelText = viewModel.getHubSsid();
                }
                updateLiveDataRegistration(4, viewModelFirstLabelText);
                // A missing LiveData leaves the text null; otherwise the String value is passed
                // through unchanged.
                if (viewModelFirstLabelText != null) {
                    firstLabelText = (String) viewModelFirstLabelText.getValue();
                } else {
                    firstLabelText = null;
                }
            } else {
                firstLabelText = null;
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                androidx.lifecycle.LiveData viewModelFirstLabelVisibility = null;
                if (viewModel != null) {
                    viewModelFirstLabelVisibility = viewModel.getResultVisibility();
                }
                updateLiveDataRegistration(5, viewModelFirstLabelVisibility);
                firstLabelVisibility = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFirstLabelVisibility != null ? (Integer) viewModelFirstLabelVisibility.getValue() : null);
            } else {
                firstLabelVisibility = 0;
            }
            // An edit written back by mCallback sets this LiveData's value, slot 6 reports it as
            // bit 0x40, and the text then returns through this group.
            if ((dirtyFlags & 0x3040L) != 0) {
                androidx.lifecycle.LiveData viewModelSecondLabelText = null;
                if (viewModel != null) {
                    viewModelSecondLabelText = viewModel.getNetworkSsid();
                }
                updateLiveDataRegistration(6, viewModelSecondLabelText);
                if (viewModelSecondLabelText != null) {
                    secondLabelText = (String) viewModelSecondLabelText.getValue();
                } else {
                    secondLabelText = null;
                }
            } else {
                secondLabelText = null;
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                androidx.lifecycle.LiveData viewModelProgressMax = null;
                if (viewModel != null) {
                    viewModelProgressMax = viewModel.getPingCount();
                }
                updateLiveDataRegistration(7, viewModelProgressMax);
                // Supplies the progress bar's maximum from getPingCount; null becomes 0.
                progressMax = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressMax != null ? (Integer) viewModelProgressMax.getValue() : null);
            } else {
                progressMax = 0;
            }
            // The getStatusMessage text goes to firstInfoText unchanged; it is null when there is
            // no view model.
            if ((dirtyFlags & 0x3100L) != 0) {
                androidx.lifecycle.LiveData viewModelInfoText = null;
                if (viewModel != null) {
                    viewModelInfoText = viewModel.getStatusMessage();
                }
                updateLiveDataRegistration(8, viewModelInfoText);
                if (viewModelInfoText != null) {
                    infoText = (String) viewModelInfoText.getValue();
                } else {
                    infoText = null;
                }
            } else {
                infoText = null;
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                androidx.lifecycle.LiveData viewModelProgressIndeterminate = null;
                if (viewModel != null) {
                    viewModelProgressIndeterminate = viewModel.getBusy();
                }
                updateLiveDataRegistration(9, viewModelProgressIndeterminate);
                // null becomes false, leaving the bar determinate.
                progressIndeterminate = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressIndeterminate != null ? (Boolean) viewModelProgressIndeterminate.getValue() : null);
            } else {
                progressIndeterminate = false;
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                androidx.lifecycle.LiveData viewModelProgressVisibility = null;
                if (viewModel != null) {
                    viewModelProgressVisibility = viewModel.getSpinnerVisibility();
                }
                updateLiveDataRegistration(10, viewModelProgressVisibility);
                // The Integer from getSpinnerVisibility is applied to the progress bar as a
                // visibility constant; null gives 0, VISIBLE.
                progressVisibility = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressVisibility != null ? (Integer) viewModelProgressVisibility.getValue() : null);
            } else {
                progressVisibility = 0;
            }
            // With no view model, slot 11 registers null and the value unboxes to false, which
            // disables the first image button and hides the eighth info text.
            long eighthInfoFlags = dirtyFlags & 0x3800L;
            if (eighthInfoFlags != 0) {
                androidx.lifecycle.LiveData viewModelNetworkConnected = null;
                if (viewModel != null) {
                    viewModelNetworkConnected = viewModel.getNetworkConnected();
                }
                updateLiveDataRegistration(11, viewModelNetworkConnected);
                boolean networkConnected = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNetworkConnected != null ? (Boolean) viewModelNetworkConnected.getValue() : null);
                if (eighthInfoFlags != 0) {
                    dirtyFlags |= networkConnected ? 2228224L : 1114112L;
                }
                eighthInfoVisibility = networkConnected ? 0 : 8;
                // firstButtonEnabled follows the connection flag, like the eighth info visibility.
                firstButtonEnabled = networkConnected;
            } else {
                eighthInfoVisibility = 0;
                firstButtonEnabled = false;
            }
        } else {
            eighthInfoVisibility = 0;
            firstLabelVisibility = 0;
            progressIndeterminate = false;
            progressValue = 0;
            firstButtonEnabled = false;
            secondButtonVisibility = 0;
            progressVisibility = 0;
            ninthInfoVisibility = 0;
            iconDrawable = null;
            firstLabelText = null;
            progressMax = 0;
            secondLabelText = null;
            infoText = null;
        }
        // Each write reuses the mask of the group that computed its value, so a view is written
        // only when that value was just recomputed.
        if ((dirtyFlags & 0x3800L) != 0) {
            this.firstImageButton.setEnabled(firstButtonEnabled);
            this.eighthInfoText.setVisibility(eighthInfoVisibility);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            this.secondImageButton.setVisibility(secondButtonVisibility);
            // The sixth info text follows the second button's visibility, both from
            // getButtonVisibility.
            this.sixthInfoText.setVisibility(secondButtonVisibility);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLabel, firstLabelText);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            this.firstLabel.setVisibility(firstLabelVisibility);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLabel, secondLabelText);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            // The text-change listener is attached only on a full rebind, since 0x2000 is set only
            // by invalidateAll and the -1 start.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondLabel, null, null, null, mCallback);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, iconDrawable);
        }
        // Indeterminate, max, progress and visibility are written in that order; setMax comes
        // before setProgress because ProgressBar clamps progress to its max, so on a full rebind
        // with max 10 and progress 7 the reverse order could clamp 7 against a smaller earlier
        // max.
        if ((dirtyFlags & 0x3200L) != 0) {
            this.firstProgressBar.setIndeterminate(progressIndeterminate);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            this.firstProgressBar.setMax(progressMax);
        }
        // When only 0x1 is set, the max is not rewritten, and the new progress is clamped against
        // the max already on the bar.
        if ((dirtyFlags & 0x3001L) != 0) {
            this.firstProgressBar.setProgress(progressValue);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            this.firstProgressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstInfoText, infoText);
        }
        // Only bits 0x2, 0x1000 or 0x2000 reach this write, so a change in any other slot leaves
        // the ninth info text's visibility as it was.
        if ((dirtyFlags & 0x3002L) != 0) {
            this.ninthInfoText.setVisibility(ninthInfoVisibility);
        }
    }
}
