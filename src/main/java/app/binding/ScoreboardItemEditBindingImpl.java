/*
 * Binds one ScoreboardConfigData.ScoreboardItem to an edit form in both directions and routes
 * radio-button checks to a ScoreboardConfigFragment.ScoreboardControls presenter.
 * setScoreboardItem and setPresenter store their argument, set a bit in mDirtyFlags under the
 * object's lock and request a rebind. executeBindings then takes and clears those bits, copies
 * item values into texts, spinners, radios and button tints, and attaches listeners on a full
 * rebind. The InverseBindingListener fields copy user edits back into whichever item is current,
 * while CheckedChangeDispatcher ids select which presenter call a checked change becomes.
 */
package app.binding;

import callback.CheckedChangeDispatcher;
import app.res.ScoreboardConfigFragment;
import app.res.ViewIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.braletra.lanecomm.ScoreboardConfigData;

/**
 * Implementing CheckedChangeDispatcher.OnCheckedChangeCallback lets every dispatcher created in
 * the constructor report back into this one object. The dispatchers are told apart only by the id
 * each was created with.
 */
public class ScoreboardItemEditBindingImpl extends ScoreboardItemBinding implements CheckedChangeDispatcher.OnCheckedChangeCallback {

    /**
     * There are no included layouts, so mapBindings gets null here and resolves only views inside
     * this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each listed view id to a fixed slot, 23 through 42, in the array that mapBindings
     * fills. The array size of 43 leaves slots 0 through 22 for the root ScrollView and the other
     * mapped views. Moving a slot here means changing the matching bindings[n] cast in the
     * constructor too.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.viewId55, 23);
        sViewsWithIds.put(ViewIds.viewId43, 24);
        sViewsWithIds.put(ViewIds.viewId51, 25);
        sViewsWithIds.put(ViewIds.viewId35, 26);
        sViewsWithIds.put(ViewIds.viewId19, 27);
        sViewsWithIds.put(ViewIds.viewId15, 28);
        sViewsWithIds.put(ViewIds.viewId11, 29);
        sViewsWithIds.put(ViewIds.viewId104, 30);
        sViewsWithIds.put(ViewIds.viewId27, 31);
        sViewsWithIds.put(ViewIds.viewId31, 32);
        sViewsWithIds.put(ViewIds.viewId39, 33);
        sViewsWithIds.put(ViewIds.viewId185, 34);
        sViewsWithIds.put(ViewIds.viewId115, 35);
        sViewsWithIds.put(ViewIds.viewId78, 36);
        sViewsWithIds.put(ViewIds.viewId127, 37);
        sViewsWithIds.put(ViewIds.viewId82, 38);
        sViewsWithIds.put(ViewIds.viewId32, 39);
        sViewsWithIds.put(ViewIds.viewId36, 40);
        sViewsWithIds.put(ViewIds.viewId197, 41);
        sViewsWithIds.put(ViewIds.viewId7, 42);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener aliasingInputandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after editFirst's text changes. It reads the text as a String and writes it to the
        // item that is current at that moment; with no item set, the edit stays only in the view.
        // Every text and spinner listener below follows this same read-view, null-check,
        // write-back pattern.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.aliasingString
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editFirst);
            // Only the item is updated here. Nothing in this listener sets mDirtyFlags, so other
            // views are not refreshed by this edit.
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setAliasingString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener headerRowSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // Fires on spinnerFirst selection changes. The stored position is an index into
        // availableHeaderRows, the entries executeBindings gave this spinner.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.headerRowPosition
            int callbackArg_0 = spinnerFirst.getSelectedItemPosition();
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setHeaderRowPosition(callbackArg_0);
            }
        }
    };
    private InverseBindingListener laneNumberSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // Fires on spinnerSecond changes. The stored value indexes availableLaneNumbers.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.laneNumberPosition
            int callbackArg_0 = spinnerSecond.getSelectedItemPosition();
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setLaneNumberPosition(callbackArg_0);
            }
        }
    };
    private InverseBindingListener primaryPositionSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // Fires on spinnerThird changes. The stored value indexes availablePositions.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.primaryPosition
            int callbackArg_0 = spinnerThird.getSelectedItemPosition();
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setPrimaryPosition(callbackArg_0);
            }
        }
    };
    private InverseBindingListener height2InputandroidTextAttrChanged = new InverseBindingListener() {
        // Writes editSecond's text to the item.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.height2String
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editSecond);
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setHeight2String(callbackArg_0);
            }
        }
    };
    private InverseBindingListener width2InputandroidTextAttrChanged = new InverseBindingListener() {
        // Writes editThird's text to the item.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.width2String
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editThird);
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setWidth2String(callbackArg_0);
            }
        }
    };
    private InverseBindingListener headerRow2SpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // spinnerFourth shows the same availableHeaderRows array as spinnerFirst but writes
        // headerRowPosition2. The two spinners share choices but keep separate selections.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.headerRowPosition2
            int callbackArg_0 = spinnerFourth.getSelectedItemPosition();
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setHeaderRowPosition2(callbackArg_0);
            }
        }
    };
    private InverseBindingListener fontSizeSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // Fires on spinnerFifth changes. The stored value indexes fontSizes.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.fontSizePosition
            int callbackArg_0 = spinnerFifth.getSelectedItemPosition();
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setFontSizePosition(callbackArg_0);
            }
        }
    };
    private InverseBindingListener heightInputandroidTextAttrChanged = new InverseBindingListener() {
        // Writes editFourth's text to the item.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.heightString
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editFourth);
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setHeightString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener linesPerLaneSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // Fires on spinnerSixth changes. The stored value indexes linesPerLaneItems.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.linesPerLanePosition
            int callbackArg_0 = spinnerSixth.getSelectedItemPosition();
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setLinesPerLanePosition(callbackArg_0);
            }
        }
    };
    private InverseBindingListener nameInputandroidTextAttrChanged = new InverseBindingListener() {
        // Writes editFifth's text to the item as its name.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.name
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editFifth);
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setName(callbackArg_0);
            }
        }
    };
    private InverseBindingListener widthInputandroidTextAttrChanged = new InverseBindingListener() {
        // Writes editSixth's text to the item.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.widthString
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editSixth);
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setWidthString(callbackArg_0);
            }
        }
    };
    private InverseBindingListener secondaryPositionSpinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // spinnerSeventh shares availablePositions with spinnerThird but writes secondaryPosition
        // instead of primaryPosition.
        @Override
        public void onChange() {
            // Inverse of scoreboardItem.secondaryPosition
            int callbackArg_0 = spinnerSeventh.getSelectedItemPosition();
            ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
            if (scoreboardItem != null) {
                scoreboardItem.setSecondaryPosition(callbackArg_0);
            }
        }
    };
    /**
     * Bit 0x1 marks a new presenter, 0x2 a new item, and 0x4 a full rebind that also attaches
     * listeners. The field starts as -1L, with all bits set, but the constructor's invalidateAll
     * replaces it with 0x4 before any binding pass.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ScrollView mboundView0;
    // listeners
    private final CompoundButton.OnCheckedChangeListener mCallback1;
    private final CompoundButton.OnCheckedChangeListener mCallback4;
    private final CompoundButton.OnCheckedChangeListener mCallback5;
    private final CompoundButton.OnCheckedChangeListener mCallback2;
    private final CompoundButton.OnCheckedChangeListener mCallback6;
    private final CompoundButton.OnCheckedChangeListener mCallback7;
    private final CompoundButton.OnCheckedChangeListener mCallback3;

    /**
     * Public entry point. mapBindings walks root and fills a 43-slot array, which the private
     * constructor unpacks into typed fields.
     */
    public ScoreboardItemEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * Casts array slots to the types the superclass constructor expects. Each index must agree
     * with sViewsWithIds and the layout, or a cast throws ClassCastException or a field gets the
     * wrong view. The 0 passed is the local field count, which is why onFieldChange has nothing to
     * handle.
     */
    private ScoreboardItemEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (android.widget.RadioGroup) bindings[37]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[9]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioGroup) bindings[36]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.TextView) bindings[38]
            , (android.widget.RadioButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[12]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[20]
            , (android.widget.TextView) bindings[42]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.Button) bindings[7]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[11]
            , (android.widget.TextView) bindings[33]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[21]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[30]
            );
        // Only views that receive values or listeners in executeBindings get their tag cleared;
        // the views in slots 23 to 42 keep theirs.
        this.editFirst.setTag(null);
        this.radioOne.setTag(null);
        this.radioTwo.setTag(null);
        this.radioThree.setTag(null);
        this.radioFour.setTag(null);
        this.spinnerFirst.setTag(null);
        this.radioFive.setTag(null);
        this.radioSix.setTag(null);
        this.radioSeven.setTag(null);
        // The root ScrollView comes from slot 0 and is kept here because the superclass
        // constructor takes no argument for it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.spinnerSecond.setTag(null);
        this.spinnerThird.setTag(null);
        this.editSecond.setTag(null);
        this.editThird.setTag(null);
        this.spinnerFourth.setTag(null);
        this.saveButton.setTag(null);
        this.spinnerFifth.setTag(null);
        this.editFourth.setTag(null);
        this.spinnerSixth.setTag(null);
        this.editFifth.setTag(null);
        this.cancelButton.setTag(null);
        this.editSixth.setTag(null);
        this.spinnerSeventh.setTag(null);
        // Attaches this binding to the root view so DataBindingUtil can later find it from that
        // view.
        setRootTag(root);
        // listeners
        mCallback1 = new CheckedChangeDispatcher(this, 2);
        // The second argument is the source id seen by _internalCallbackOnCheckedChanged, not the
        // digit in the field name. For example, mCallback1 carries 2 (mode 1), mCallback4 carries
        // 1 (mode 0) and mCallback2 carries 6 (display type 1).
        mCallback4 = new CheckedChangeDispatcher(this, 1);
        mCallback5 = new CheckedChangeDispatcher(this, 7);
        mCallback2 = new CheckedChangeDispatcher(this, 6);
        mCallback6 = new CheckedChangeDispatcher(this, 5);
        mCallback7 = new CheckedChangeDispatcher(this, 4);
        mCallback3 = new CheckedChangeDispatcher(this, 3);
        // Runs last so that the first binding pass sees every view and dispatcher already
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs, so any pending 0x1 or 0x2 bit is dropped. No update is lost,
        // because 0x4 on its own already passes the 0x6 mask and re-reads the item.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several setter
        // calls in a row can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set. That includes bit 0x1 from setPresenter, even though
        // that bit alone makes executeBindings change no view.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPresenter(ScoreboardConfigFragment.ScoreboardControls Presenter) {
        // The presenter is read only when a checked change arrives, so bit 0x1 triggers no view
        // update. For example, dirty 0x1 masked with 0x6 or 0x4 gives 0, and the next pass only
        // clears the flag.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setScoreboardItem(ScoreboardConfigData.ScoreboardItem ScoreboardItem) {
        // A null item is accepted. The next pass binds null texts and entry arrays, positions of 0
        // and mode 0, and the inverse listeners stop writing back. Bit 0x2 passes the 0x6 mask, so
        // all item values are re-read, but listeners are not attached again.
        this.mScoreboardItem = ScoreboardItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable field is registered. Changes made inside
        // the current item reach the views only through setScoreboardItem or invalidateAll.
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // therefore sets its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is read once into a local, so every value below comes from the same reference
        // even if setScoreboardItem runs meanwhile.
        ScoreboardConfigData.ScoreboardItem scoreboardItem = mScoreboardItem;
        // These defaults remain when the item is null: 0 for positions and display type, null for
        // strings and arrays, and false for isDualLed.
        int scoreboardItemLinesPerLanePosition = 0;
        java.lang.String[] scoreboardItemAvailableHeaderRows = null;
        java.lang.String scoreboardItemHeight2String = null;
        java.lang.String[] scoreboardItemAvailablePositions = null;
        int scoreboardItemPrimaryPosition = 0;
        int scoreboardItemFontSizePosition = 0;
        java.lang.String scoreboardItemName = null;
        int scoreboardItemDisplayType = 0;
        java.lang.String[] scoreboardItemAvailableLaneNumbers = null;
        int scoreboardItemSecondaryPosition = 0;
        java.lang.String scoreboardItemWidth2String = null;
        java.lang.String scoreboardItemWidthString = null;
        ScoreboardConfigData.LaneColorMode scoreboardItemLaneColorMode = null;
        int scoreboardItemHeaderRowPosition = 0;
        java.lang.String[] scoreboardItemFontSizes = null;
        java.lang.String scoreboardItemAliasingString = null;
        java.lang.String scoreboardItemHeightString = null;
        int scoreboardItemHeaderRowPosition2 = 0;
        java.lang.String[] scoreboardItemLinesPerLaneItems = null;
        boolean scoreboardItemIsDualLed = false;
        int scoreboardItemLaneNumberPosition = 0;
        int scoreboardItemLaneColorModeEvenAwayColor = 0;
        int scoreboardItemLaneColorModeMode = 0;
        int scoreboardItemLaneColorModeOddHomeColor = 0;
        boolean scoreboardItemDisplayTypeItem1 = false;
        boolean scoreboardItemDisplayTypeItem4 = false;
        boolean scoreboardItemDisplayTypeItem2 = false;
        boolean scoreboardItemLaneColorModeModeItem1 = false;
        boolean scoreboardItemLaneColorModeModeItem0 = false;
        boolean scoreboardItemLaneColorModeModeItem2 = false;

        // The 0x6 mask covers a new item (0x2) and a full rebind (0x4); passes caused only by a
        // new presenter skip this block.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null item skips every getter and keeps the defaults. For example, displayType
                // stays 0, so none of the 1, 4 or 2 tests holds and radioOne, radioThree and
                // radioFour end up unchecked. A displayType of 3 or 5 gives the same result.
                if (scoreboardItem != null) {
                    // read scoreboardItem.linesPerLanePosition
                    scoreboardItemLinesPerLanePosition = scoreboardItem.getLinesPerLanePosition();
                    // read scoreboardItem.availableHeaderRows
                    scoreboardItemAvailableHeaderRows = scoreboardItem.getAvailableHeaderRows();
                    // read scoreboardItem.height2String
                    scoreboardItemHeight2String = scoreboardItem.getHeight2String();
                    // read scoreboardItem.availablePositions
                    scoreboardItemAvailablePositions = scoreboardItem.getAvailablePositions();
                    // read scoreboardItem.primaryPosition
                    scoreboardItemPrimaryPosition = scoreboardItem.getPrimaryPosition();
                    // read scoreboardItem.fontSizePosition
                    scoreboardItemFontSizePosition = scoreboardItem.getFontSizePosition();
                    // read scoreboardItem.name
                    scoreboardItemName = scoreboardItem.getName();
                    // read scoreboardItem.displayType
                    scoreboardItemDisplayType = scoreboardItem.getDisplayType();
                    // read scoreboardItem.availableLaneNumbers
                    scoreboardItemAvailableLaneNumbers = scoreboardItem.getAvailableLaneNumbers();
                    // read scoreboardItem.secondaryPosition
                    scoreboardItemSecondaryPosition = scoreboardItem.getSecondaryPosition();
                    // read scoreboardItem.width2String
                    scoreboardItemWidth2String = scoreboardItem.getWidth2String();
                    // read scoreboardItem.widthString
                    scoreboardItemWidthString = scoreboardItem.getWidthString();
                    // read scoreboardItem.laneColorMode
                    scoreboardItemLaneColorMode = scoreboardItem.getLaneColorMode();
                    // read scoreboardItem.headerRowPosition
                    scoreboardItemHeaderRowPosition = scoreboardItem.getHeaderRowPosition();
                    // read scoreboardItem.fontSizes
                    scoreboardItemFontSizes = scoreboardItem.getFontSizes();
                    // read scoreboardItem.aliasingString
                    scoreboardItemAliasingString = scoreboardItem.getAliasingString();
                    // read scoreboardItem.heightString
                    scoreboardItemHeightString = scoreboardItem.getHeightString();
                    // read scoreboardItem.headerRowPosition2
                    scoreboardItemHeaderRowPosition2 = scoreboardItem.getHeaderRowPosition2();
                    // read scoreboardItem.linesPerLaneItems
                    scoreboardItemLinesPerLaneItems = scoreboardItem.getLinesPerLaneItems();
                    // read scoreboardItem.isDualLed
                    scoreboardItemIsDualLed = scoreboardItem.isDualLed();
                    // read scoreboardItem.laneNumberPosition
                    scoreboardItemLaneNumberPosition = scoreboardItem.getLaneNumberPosition();
                }


                // read (scoreboardItem.displayType) == (1)
                scoreboardItemDisplayTypeItem1 = (scoreboardItemDisplayType) == (1);
                // read (scoreboardItem.displayType) == (4)
                scoreboardItemDisplayTypeItem4 = (scoreboardItemDisplayType) == (4);
                // read (scoreboardItem.displayType) == (2)
                scoreboardItemDisplayTypeItem2 = (scoreboardItemDisplayType) == (2);
                // With a null item or a null laneColorMode, both colors stay 0 and the mode stays
                // 0. The mode-0 switch (radioSeven) then shows as checked.
                if (scoreboardItemLaneColorMode != null) {
                    // read scoreboardItem.laneColorMode.evenAwayColor
                    scoreboardItemLaneColorModeEvenAwayColor = scoreboardItemLaneColorMode.getEvenAwayColor();
                    // read scoreboardItem.laneColorMode.mode
                    scoreboardItemLaneColorModeMode = scoreboardItemLaneColorMode.getMode();
                    // read scoreboardItem.laneColorMode.oddHomeColor
                    scoreboardItemLaneColorModeOddHomeColor = scoreboardItemLaneColorMode.getOddHomeColor();
                }


                // read (scoreboardItem.laneColorMode.mode) == (1)
                scoreboardItemLaneColorModeModeItem1 = (scoreboardItemLaneColorModeMode) == (1);
                // read (scoreboardItem.laneColorMode.mode) == (0)
                scoreboardItemLaneColorModeModeItem0 = (scoreboardItemLaneColorModeMode) == (0);
                // read (scoreboardItem.laneColorMode.mode) == (2)
                scoreboardItemLaneColorModeModeItem2 = (scoreboardItemLaneColorModeMode) == (2);
            }
        // Uses the same mask as the read block, so every value pushed here was just read. On
        // passes after listeners exist, a changed checked state fires the attached dispatcher and
        // reaches the presenter as if the user had tapped it.
        if ((dirtyFlags & 0x6L) != 0) {

            // On the first pass this block runs before the 0x4 block. Initial values therefore
            // land before any watcher or dispatcher is attached, and nothing is written back into
            // the item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editFirst, scoreboardItemAliasingString);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioOne, scoreboardItemDisplayTypeItem1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioTwo, scoreboardItemIsDualLed);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioThree, scoreboardItemDisplayTypeItem4);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioFour, scoreboardItemDisplayTypeItem2);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.spinnerFirst, scoreboardItemAvailableHeaderRows);
            // Entries are set before the selected position because the position indexes into the
            // array just given. For example, a headerRowPosition of 2 picks the third entry of
            // availableHeaderRows.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerFirst, scoreboardItemHeaderRowPosition);
            // radioFive mirrors mode 1, radioSix mirrors mode 2, and radioSeven mirrors mode
            // 0.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioFive, scoreboardItemLaneColorModeModeItem1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioSix, scoreboardItemLaneColorModeModeItem2);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioSeven, scoreboardItemLaneColorModeModeItem0);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.spinnerSecond, scoreboardItemAvailableLaneNumbers);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerSecond, scoreboardItemLaneNumberPosition);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.spinnerThird, scoreboardItemAvailablePositions);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerThird, scoreboardItemPrimaryPosition);
            // editSecond and editThird show height2String and width2String, while editFourth and
            // editSixth show heightString and widthString. Each matches the inverse listener that
            // writes its value back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editSecond, scoreboardItemHeight2String);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editThird, scoreboardItemWidth2String);
            // spinnerFourth reuses availableHeaderRows, so in each pass it gets the same choices
            // as spinnerFirst.
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.spinnerFourth, scoreboardItemAvailableHeaderRows);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerFourth, scoreboardItemHeaderRowPosition2);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.spinnerFifth, scoreboardItemFontSizes);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerFifth, scoreboardItemFontSizePosition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editFourth, scoreboardItemHeightString);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.spinnerSixth, scoreboardItemLinesPerLaneItems);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerSixth, scoreboardItemLinesPerLanePosition);
            // editFifth holds the item's name, the value nameInputandroidTextAttrChanged writes
            // back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editFifth, scoreboardItemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editSixth, scoreboardItemWidthString);
            // spinnerSeventh reuses availablePositions, the same entries as spinnerThird.
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.spinnerSeventh, scoreboardItemAvailablePositions);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerSeventh, scoreboardItemSecondaryPosition);
            // background tint lists need API 21
            if(getBuildSdkInt() >= 21) {

                // The colors are color ints. With a null item or a null laneColorMode they stay 0,
                // which as an ARGB value is fully transparent.
                this.saveButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(scoreboardItemLaneColorModeEvenAwayColor));
                this.cancelButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(scoreboardItemLaneColorModeOddHomeColor));
            }
        }
        // Only the full-rebind bit attaches listeners. In the code shown, it is set only by
        // invalidateAll, which the constructor calls.
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the after-change InverseBindingListener is given; the three null handlers mean
            // no other text callbacks are installed.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editFirst, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, aliasingInputandroidTextAttrChanged);
            // Each radio gets its own dispatcher: radioOne id 6, radioTwo 7, radioThree 5,
            // radioFour 4, radioFive 2, radioSix 3 and radioSeven 1. The inverse listener is null,
            // so checked state reaches the presenter but is never written into the item here.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioOne, mCallback2, (InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioTwo, mCallback5, (InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioThree, mCallback6, (InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioFour, mCallback7, (InverseBindingListener)null);
            // The selected and nothing-selected handlers are null, so the only reaction to a
            // selection is the inverse listener storing the new position in the item.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerFirst, null, null, headerRowSpinnerandroidSelectedItemPositionAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioFive, mCallback1, (InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioSix, mCallback3, (InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioSeven, mCallback4, (InverseBindingListener)null);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerSecond, null, null, laneNumberSpinnerandroidSelectedItemPositionAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerThird, null, null, primaryPositionSpinnerandroidSelectedItemPositionAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editSecond, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, height2InputandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editThird, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, width2InputandroidTextAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerFourth, null, null, headerRow2SpinnerandroidSelectedItemPositionAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerFifth, null, null, fontSizeSpinnerandroidSelectedItemPositionAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editFourth, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, heightInputandroidTextAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerSixth, null, null, linesPerLaneSpinnerandroidSelectedItemPositionAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editFifth, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameInputandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editSixth, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, widthInputandroidTextAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerSeventh, null, null, secondaryPositionSpinnerandroidSelectedItemPositionAttrChanged);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        switch(sourceId) {
            // Id 1 belongs to radioSeven and reports mode 0, which matches that switch mirroring
            // mode == 0.
            case 1: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ScoreboardConfigFragment.ScoreboardControls presenter = mPresenter;

                // The presenter field is read on each event, so a presenter set after listeners
                // were attached still receives later events. With no presenter set, the check is
                // dropped.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // callbackArg_1 carries the new checked state, so unchecking radioSeven also
                    // arrives here, as onModeChecked(0, false).
                    presenter.onModeChecked((int) 0, callbackArg_1);
                }
                break;
            }
            // Id 2 belongs to radioFive and reports mode 1.
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ScoreboardConfigFragment.ScoreboardControls presenter = mPresenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onModeChecked((int) 1, callbackArg_1);
                }
                break;
            }
            // Id 3 belongs to radioSix and reports mode 2.
            case 3: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ScoreboardConfigFragment.ScoreboardControls presenter = mPresenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onModeChecked((int) 2, callbackArg_1);
                }
                break;
            }
            // Id 4 belongs to radioFour and reports display type 2.
            case 4: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ScoreboardConfigFragment.ScoreboardControls presenter = mPresenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // The display-type values sent here (1, 2, 4) are the same ones
                    // executeBindings compares against to check these radios.
                    presenter.onDisplayTypeChecked((int) 2, callbackArg_1);
                }
                break;
            }
            // Id 5 belongs to radioThree and reports display type 4.
            case 5: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ScoreboardConfigFragment.ScoreboardControls presenter = mPresenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onDisplayTypeChecked((int) 4, callbackArg_1);
                }
                break;
            }
            // Id 6 belongs to radioOne and reports display type 1.
            case 6: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ScoreboardConfigFragment.ScoreboardControls presenter = mPresenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onDisplayTypeChecked((int) 1, callbackArg_1);
                }
                break;
            }
            // Id 7 belongs to radioTwo and reports display type 5. However, radioTwo is
            // checked from isDualLed, not from displayType.
            case 7: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ScoreboardConfigFragment.ScoreboardControls presenter = mPresenter;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Value 5 appears nowhere in executeBindings, so this call is the only place
                    // in this binding where that display type occurs.
                    presenter.onDisplayTypeChecked((int) 5, callbackArg_1);
                }
                break;
            }
        }
    }
}
