/*
 * Binds an OnlineStatusViewModel to a playback layout in which only statusText takes a bound
 * value: its visibility follows the Boolean LiveData from getEnabledState. Three paths set bits in
 * mDirtyFlags: the observed LiveData changing (0x1), a new view model (0x2) and invalidateAll
 * (0x4). requestRebind later runs executeBindings, which takes and clears those bits, re-registers
 * the LiveData in observer slot 0 and writes the visibility.
 */
package app.binding;

import app.res.OnlineStatusViewModel;
import app.res.ViewIds;

import android.util.SparseIntArray;
import android.view.View;

public class PlaybackBindingImpl extends PlaybackBinding  {

    // view ids mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;
    static {
        // Indices 2 to 6 are found by view id; index 0 is the root and index 1 the status text,
        // which mapBindings matches by layout tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.playbackLabel, 2);
        sViewsWithIds.put(ViewIds.playbackTimeText, 3);
        sViewsWithIds.put(ViewIds.playbackSubtitle, 4);
        sViewsWithIds.put(ViewIds.playbackFirstButton, 5);
        sViewsWithIds.put(ViewIds.playbackSecondButton, 6);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // State
    private long mDirtyFlags = -1L;

    public PlaybackBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // mapBindings fills a 7-entry array, one entry per view, which the private constructor
        // casts into the base-class fields.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private PlaybackBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 reserves a single observer slot, used for the getEnabledState LiveData.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[5]
                , (android.widget.Button) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags mapBindings matched these two views by; setRootTag then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Invalidating last schedules the first bind only after every field is in place.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags, because 0x4 alone already makes executeBindings
     * refresh everything.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any bit waits for executeBindings.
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

    @Override
    public void setViewModel(OnlineStatusViewModel State) {
        this.mState = State;
        synchronized(this) {
            // Bit 0x2 makes executeBindings reread getEnabledState from the new view model and move the
            // observer in slot 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Only observer slot 0 exists; a change from any other slot returns false, so no rebind is
     * requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeState((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1; returning true asks the base class to schedule a rebind, and
     * any other fieldId is ignored.
     */
    private boolean onChangeState(androidx.lifecycle.MutableLiveData StateVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during the
            // bind sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int StateVisibilityGetValueViewGONEViewVISIBLE = 0;
        OnlineStatusViewModel State = mState;
        androidx.lifecycle.LiveData StateVisibility = null;
        java.lang.Boolean StateVisibilityGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (State != null) {
                    StateVisibility = State.getEnabledState();
                }
                // With no view model this registers null, dropping the observer on any previous
                // LiveData.
                updateLiveDataRegistration(0, StateVisibility);


                if (StateVisibility != null) {
                    StateVisibilityGetValue = (java.lang.Boolean) StateVisibility.getValue();
                }
            // A null view model, LiveData or value unboxes to false; for example an unset LiveData
            // leaves the status text GONE.
            boolean visibilityJavaLangObjectnull = androidx.databinding.ViewDataBinding.safeUnbox(StateVisibilityGetValue);


            if ((dirtyFlags & 0x7L) != 0) {
                if(visibilityJavaLangObjectnull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // the status text is shown only while the flag is true
                StateVisibilityGetValueViewGONEViewVISIBLE = ((visibilityJavaLangObjectnull) ? (View.VISIBLE) : (View.GONE));
        }
        // Uses the same mask as the read above, so the view is touched only when one of the three
        // bits was set.
        if ((dirtyFlags & 0x7L) != 0) {
            this.statusText.setVisibility(StateVisibilityGetValueViewGONEViewVISIBLE);
        }
    }
}
