/*
 * Keeps the form for one scoreboard item in step with a ScoreboardItem model in both directions.
 * Setting the item or invalidating marks dirty bits and schedules a rebind. executeBindings then
 * copies item values into edit texts, spinners, radio buttons and two button tints, and on a full
 * invalidate attaches listeners. Text and spinner listeners write edits back into whichever item
 * is current. Radio buttons report through CheckedChangeDispatcher ids to onCheckedChanged, which
 * forwards them to the presenter as mode or display-type choices. dirtyFlags is the shared state,
 * read and written under the object's lock.
 */
package app.binding;

import app.res.ScoreboardConfigFragment;
import app.res.ViewIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braletra.lanecomm.ScoreboardConfigData;

import adapters.CheckedBindingAdapter;
import adapters.CheckedBindingAdapters;
import adapters.ListBindingAdapters;
import adapters.TextBindingAdapter;
import adapters.TintBindingAdapter;

import callback.CheckedChangeDispatcher;

/**
 * Implements OnCheckedChangeCallback so each CheckedChangeDispatcher made in the constructor can
 * call back with its own numeric id. The bound view fields, presenter and scoreboardItem are
 * inherited from ScoreboardItemBinding.
 */
public class ScoreboardItemBinding2 extends ScoreboardItemBinding implements CheckedChangeDispatcher.OnCheckedChangeCallback {

    /**
     * The ids listed here fill slots 23 to 42 of the 43-entry array that mapBindings returns. The
     * constructor reads the remaining slots by position, with slot 0 as the root ScrollView.
     */
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        viewIndexMap.put(ViewIds.constraintLayout, 23);
        viewIndexMap.put(ViewIds.labelFirst, 24);
        viewIndexMap.put(ViewIds.labelSecond, 25);
        viewIndexMap.put(ViewIds.labelThird, 26);
        viewIndexMap.put(ViewIds.labelFourth, 27);
        viewIndexMap.put(ViewIds.labelFifth, 28);
        viewIndexMap.put(ViewIds.labelSixth, 29);
        viewIndexMap.put(ViewIds.labelSeventh, 30);
        viewIndexMap.put(ViewIds.compatLabel, 31);
        viewIndexMap.put(ViewIds.labelEighth, 32);
        viewIndexMap.put(ViewIds.labelNinth, 33);
        viewIndexMap.put(ViewIds.labelTenth, 34);
        viewIndexMap.put(ViewIds.recyclerView, 35);
        viewIndexMap.put(ViewIds.radioGroupFirst, 36);
        viewIndexMap.put(ViewIds.radioGroupSecond, 37);
        viewIndexMap.put(ViewIds.labelEleventh, 38);
        viewIndexMap.put(ViewIds.labelTwelfth, 39);
        viewIndexMap.put(ViewIds.labelThirteenth, 40);
        viewIndexMap.put(ViewIds.labelFourteenth, 41);
        viewIndexMap.put(ViewIds.labelFifteenth, 42);
    }

    /**
     * The only view field this subclass declares itself; it is bindings[0], the root slot.
     */
    private final ScrollView scrollView;
    /**
     * Each of these seven listeners is a CheckedChangeDispatcher with a distinct id from 1 to 7.
     * onCheckedChanged switches on that id, so the id, not the field name, decides what the
     * presenter receives.
     */
    private final CompoundButton.OnCheckedChangeListener includeDataListener;
    private final CompoundButton.OnCheckedChangeListener dualLedListener;
    private final CompoundButton.OnCheckedChangeListener flagListener;
    private final CompoundButton.OnCheckedChangeListener visibilityListener;
    private final CompoundButton.OnCheckedChangeListener ledListener;
    private final CompoundButton.OnCheckedChangeListener displayListener;
    private final CompoundButton.OnCheckedChangeListener mirrorListener;

    /**
     * Each inverse listener reads the current value of one widget and stores it on scoreboardItem.
     * The field is read at call time, so after setScoreboardItem edits go to the new item. While
     * the item is null, an edit is dropped and only the widget holds it.
     */
    private androidx.databinding.InverseBindingListener aliasingListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String aliasingStringValue = TextBindingAdapter.getText(editFirst);

            // Copied into a local so the null check and the setter call see the same item even if
            // setScoreboardItem runs in between.
            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setAliasingString(aliasingStringValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener headerRowListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores the selected index, not the entry text; the index refers to the list last set
            // from getAvailableHeaderRows in executeBindings.
            int headerRowPositoinValue = spinnerFirst.getSelectedItemPosition();

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setHeaderRowPosition(headerRowPositoinValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener laneNumberListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            int laneNumberPositionValue = spinnerSecond.getSelectedItemPosition();

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setLaneNumberPosition(laneNumberPositionValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener primaryPositionListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // spinnerThird and spinnerSeventh show the same availablePositions array, so
            // primaryPosition and secondaryPosition are indexes into one list.
            int primaryPositionValue = spinnerThird.getSelectedItemPosition();

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setPrimaryPosition(primaryPositionValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener height2Listener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Edit fields store the string as TextBindingAdapter.getText returns it; no number
            // parsing happens here.
            String height2StringValue = TextBindingAdapter.getText(editSecond);

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setHeight2String(height2StringValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener width2Listener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String width2StringValue = TextBindingAdapter.getText(editThird);

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setWidth2String(width2StringValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener headerRow2Listener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // spinnerFourth shows the same availableHeaderRows list as spinnerFirst, but its index
            // goes to the separate headerRowPosition2.
            int headerRowPosition2Value = spinnerFourth.getSelectedItemPosition();

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setHeaderRowPosition2(headerRowPosition2Value);
            }
        }
    };
    private androidx.databinding.InverseBindingListener fontSizeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            int fontSizePositionValue = spinnerFifth.getSelectedItemPosition();

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setFontSizePosition(fontSizePositionValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener heightListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String heightStringValue = TextBindingAdapter.getText(editFourth);

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setHeightString(heightStringValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener linesPerLaneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            int linesPerLanePositionValue = spinnerSixth.getSelectedItemPosition();

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setLinesPerLanePosition(linesPerLanePositionValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener nameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String nameStringValue = TextBindingAdapter.getText(editFifth);

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setName(nameStringValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener widthListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String widthStringValue = TextBindingAdapter.getText(editSixth);

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setWidthString(widthStringValue);
            }
        }
    };
    private androidx.databinding.InverseBindingListener secondaryPositionListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            int secondaryPositionValue = spinnerSeventh.getSelectedItemPosition();

            ScoreboardConfigData.ScoreboardItem item = scoreboardItem;
            if (item != null) {
                item.setSecondaryPosition(secondaryPositionValue);
            }
        }
    };

    /**
     * Dirty bits: 0x1 means the presenter changed, 0x2 means scoreboardItem changed, 0x4 means a
     * full invalidate. The constructor's invalidateAll call replaces this all-ones start value
     * with 4.
     */
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks root and returns 43 slots, placing id-found views where viewIndexMap says;
     * the private constructor then casts them.
     */
    public ScoreboardItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 43, null, viewIndexMap));
    }

    private ScoreboardItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base binding there are no observable local fields, which is why
        // onFieldChange has nothing to handle. Each cast must match the view type in the layout,
        // or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (EditText) bindings[22]
                , (RecyclerView) bindings[35]
                , (RadioGroup) bindings[37]
                , (RadioButton) bindings[18]
                , (RadioButton) bindings[19]
                , (RadioButton) bindings[17]
                , (RadioButton) bindings[16]
                , (AppCompatSpinner) bindings[9]
                , (RadioButton) bindings[14]
                , (RadioGroup) bindings[36]
                , (RadioButton) bindings[15]
                , (TextView) bindings[38]
                , (RadioButton) bindings[13]
                , (AppCompatSpinner) bindings[12]
                , (AppCompatSpinner) bindings[20]
                , (TextView) bindings[42]
                , (EditText) bindings[5]
                , (TextView) bindings[29]
                , (TextView) bindings[28]
                , (EditText) bindings[3]
                , (TextView) bindings[27]
                , (AppCompatSpinner) bindings[10]
                , (ConstraintLayout) bindings[23]
                , (Button) bindings[7]
                , (AppCompatSpinner) bindings[8]
                , (AppCompatTextView) bindings[31]
                , (TextView) bindings[32]
                , (EditText) bindings[4]
                , (TextView) bindings[26]
                , (AppCompatSpinner) bindings[11]
                , (TextView) bindings[33]
                , (EditText) bindings[1]
                , (TextView) bindings[24]
                , (Button) bindings[6]
                , (EditText) bindings[2]
                , (TextView) bindings[25]
                , (AppCompatSpinner) bindings[21]
                , (TextView) bindings[34]
                , (TextView) bindings[41]
                , (TextView) bindings[39]
                , (TextView) bindings[40]
                , (TextView) bindings[30]
        );
        // Tags on the bound views are reset to null once the views have been located.
        this.editFirst.setTag(null);
        this.radioOne.setTag(null);
        this.radioTwo.setTag(null);
        this.radioThree.setTag(null);
        this.radioFour.setTag(null);
        this.spinnerFirst.setTag(null);
        this.radioFive.setTag(null);
        this.radioSix.setTag(null);
        this.radioSeven.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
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
        // Records this binding on root so it can be found again from the view.
        setRootTag(root);
        // Listeners
        this.includeDataListener = new CheckedChangeDispatcher(this, 2);
        this.dualLedListener = new CheckedChangeDispatcher(this, 3);
        this.flagListener = new CheckedChangeDispatcher(this, 1);
        this.visibilityListener = new CheckedChangeDispatcher(this, 6);
        this.ledListener = new CheckedChangeDispatcher(this, 4);
        this.displayListener = new CheckedChangeDispatcher(this, 7);
        this.mirrorListener = new CheckedChangeDispatcher(this, 5);
        // Sets bit 0x4, so the first executeBindings both pushes item values and attaches the
        // listeners created above.
        invalidateAll();
    }

    /**
     * Bit 0x1 is tested by no branch of executeBindings, so no view is redrawn. The new presenter
     * matters only because onCheckedChanged reads this.presenter each time a radio button changes.
     */
    @Override
    public void setPresenter(ScoreboardConfigFragment.ScoreboardControls newPresenter) {
        this.presenter = newPresenter;
        // The field is written outside the lock but the bit is set under it, pairing with
        // executeBindings, which reads and clears dirtyFlags under the same lock.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings rather than running it here, so several setter
        // calls in a row are handled in one pass.
        super.requestRebind();
    }

    /**
     * Bit 0x2 falls inside the 0x6 mask, so the next pass copies every value from the new item
     * into the views. Listeners stay as they are, since 0x4 is not set.
     */
    @Override
    public void setScoreboardItem(ScoreboardConfigData.ScoreboardItem newScoreboardItem) {
        this.scoreboardItem = newScoreboardItem;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Overwrites the flags with 4 rather than OR-ing, so any pending 0x1 or 0x2 bit is discarded.
     * Bit 0x4 alone still makes executeBindings push all item values and attach all listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including a presenter-only change that executeBindings will
     * clear without touching a view.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observable fields are registered (local field count 0), so there is never a field change
     * to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The presenter is copied to a local and null-checked, so checks that happen before
     * setPresenter are ignored. isChecked is passed through, so both checking and unchecking reach
     * the presenter.
     */
    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton callerBtn, boolean isChecked) {
        switch (sourceId) {
            case 1: {
                ScoreboardConfigFragment.ScoreboardControls presenter = this.presenter;
                if ((presenter) != null) {
                    presenter.onModeChecked(0, isChecked);
                }
                break;
            }
            case 2: {
                ScoreboardConfigFragment.ScoreboardControls presenter = this.presenter;
                if ((presenter) != null) {
                    presenter.onModeChecked(1, isChecked);
                }
                break;
            }
            case 3: {
                ScoreboardConfigFragment.ScoreboardControls presenter = this.presenter;
                if ((presenter) != null) {
                    presenter.onModeChecked(2, isChecked);
                }
                break;
            }
            case 4: {
                ScoreboardConfigFragment.ScoreboardControls presenter = this.presenter;
                if ((presenter) != null) {
                    presenter.onDisplayTypeChecked(2, isChecked);
                }
                break;
            }
            // Id 5 is mirrorListener on radioThree, which executeBindings checks when displayType
            // is 4; checking it reports display type 4.
            case 5: {
                ScoreboardConfigFragment.ScoreboardControls presenter = this.presenter;
                if ((presenter) != null) {
                    presenter.onDisplayTypeChecked(4, isChecked);
                }
                break;
            }
            case 6: {
                ScoreboardConfigFragment.ScoreboardControls presenter = this.presenter;
                if ((presenter) != null) {
                    presenter.onDisplayTypeChecked(1, isChecked);
                }
                break;
            }
            // Id 7 is displayListener on radioTwo. It reports display type 5, while radioTwo's
            // checked state is set from isDualLed, not from displayType.
            case 7: {
                ScoreboardConfigFragment.ScoreboardControls presenter = this.presenter;
                if ((presenter) != null) {
                    presenter.onDisplayTypeChecked(5, isChecked);
                }
                break;
            }
        }
    }

    /**
     * Snapshot and clear happen under the lock, so bits set while this pass runs survive for the
     * next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one item even if setScoreboardItem runs
        // meanwhile.
        ScoreboardConfigData.ScoreboardItem scoreboardItem = this.scoreboardItem;
        // Defaults used when the item is null: null strings and lists, positions and colors of 0,
        // and every flag false.
        String aliasingString = null;
        String[] availableHeaderRows = null;
        String[] availableLaneNumbers = null;
        String[] availablePositions = null;
        String[] fontSizes = null;
        String[] linesPerLaneItems = null;
        String name = null;
        String widthString = null;
        String heightString = null;
        String width2String = null;
        String height2String = null;
        int headerRowPosition = 0;
        int headerRowPosition2 = 0;
        int laneNumberPosition = 0;
        int primaryPosition = 0;
        int secondaryPosition = 0;
        int fontSizePosition = 0;
        int linesPerLanePosition = 0;
        int evenAwayColor = 0;
        int oddHomeColor = 0;
        boolean dualLed = false;
        boolean displayTypeOne = false;
        boolean displayTypeTwo = false;
        boolean displayTypeFour = false;
        boolean modeZero = false;
        boolean modeOne = false;
        boolean modeTwo = false;

        // Both an item change (0x2) and a full invalidate (0x4) pass this mask; a presenter change
        // (0x1) alone does not.
        if ((dirtyFlags & 0x6L) != 0) {
            ScoreboardConfigData.LaneColorMode laneColorMode = null;
            int displayType = 0;

            // With a null item, displayType and mode stay 0. Every display-type radio ends up
            // unchecked, radioSeven is checked because modeZero is true, and both tints come from
            // color 0.
            if (scoreboardItem != null) {
                linesPerLanePosition = scoreboardItem.getLinesPerLanePosition();
                availableHeaderRows = scoreboardItem.getAvailableHeaderRows();
                height2String = scoreboardItem.getHeight2String();
                availablePositions = scoreboardItem.getAvailablePositions();
                primaryPosition = scoreboardItem.getPrimaryPosition();
                fontSizePosition = scoreboardItem.getFontSizePosition();
                name = scoreboardItem.getName();
                displayType = scoreboardItem.getDisplayType();
                availableLaneNumbers = scoreboardItem.getAvailableLaneNumbers();
                secondaryPosition = scoreboardItem.getSecondaryPosition();
                width2String = scoreboardItem.getWidth2String();
                widthString = scoreboardItem.getWidthString();
                laneColorMode = scoreboardItem.getLaneColorMode();
                headerRowPosition = scoreboardItem.getHeaderRowPosition();
                fontSizes = scoreboardItem.getFontSizes();
                aliasingString = scoreboardItem.getAliasingString();
                heightString = scoreboardItem.getHeightString();
                headerRowPosition2 = scoreboardItem.getHeaderRowPosition2();
                linesPerLaneItems = scoreboardItem.getLinesPerLaneItems();
                dualLed = scoreboardItem.isDualLed();
                laneNumberPosition = scoreboardItem.getLaneNumberPosition();
            }

            // Checked state of the display type radio buttons
            displayTypeOne = displayType == 1;
            // At most one of these is true; a displayType of 0 or 5 leaves radioOne, radioThree
            // and radioFour all unchecked.
            displayTypeFour = displayType == 4;
            displayTypeTwo = displayType == 2;

            int mode = 0;
            // A null LaneColorMode leaves mode and both colors at 0, so radioSeven shows as
            // checked, just as for an explicit mode 0.
            if (laneColorMode != null) {
                evenAwayColor = laneColorMode.getEvenAwayColor();
                mode = laneColorMode.getMode();
                oddHomeColor = laneColorMode.getOddHomeColor();
            }

            // Checked state of the lane color mode radio buttons
            modeOne = mode == 1;
            modeZero = mode == 0;
            modeTwo = mode == 2;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(editFirst, aliasingString);
            CheckedBindingAdapter.setChecked(radioOne, displayTypeOne);
            CheckedBindingAdapter.setChecked(radioTwo, dualLed);
            CheckedBindingAdapter.setChecked(radioThree, displayTypeFour);
            CheckedBindingAdapter.setChecked(radioFour, displayTypeTwo);
            // Entries are set before the selection so the position indexes into the list just
            // installed. For example, a headerRowPosition of 2 selects the third entry of
            // getAvailableHeaderRows.
            ListBindingAdapters.setEntries(spinnerFirst, availableHeaderRows);
            CheckedBindingAdapters.setSelection(spinnerFirst, headerRowPosition);
            CheckedBindingAdapter.setChecked(radioFive, modeOne);
            CheckedBindingAdapter.setChecked(radioSix, modeTwo);
            CheckedBindingAdapter.setChecked(radioSeven, modeZero);
            ListBindingAdapters.setEntries(spinnerSecond, availableLaneNumbers);
            CheckedBindingAdapters.setSelection(spinnerSecond, laneNumberPosition);
            ListBindingAdapters.setEntries(spinnerThird, availablePositions);
            CheckedBindingAdapters.setSelection(spinnerThird, primaryPosition);
            TextBindingAdapter.setText(editSecond, height2String);
            TextBindingAdapter.setText(editThird, width2String);
            // Reuses the availableHeaderRows array given to spinnerFirst; only the selected index
            // differs.
            ListBindingAdapters.setEntries(spinnerFourth, availableHeaderRows);
            CheckedBindingAdapters.setSelection(spinnerFourth, headerRowPosition2);
            ListBindingAdapters.setEntries(spinnerFifth, fontSizes);
            CheckedBindingAdapters.setSelection(spinnerFifth, fontSizePosition);
            TextBindingAdapter.setText(editFourth, heightString);
            ListBindingAdapters.setEntries(spinnerSixth, linesPerLaneItems);
            CheckedBindingAdapters.setSelection(spinnerSixth, linesPerLanePosition);
            TextBindingAdapter.setText(editFifth, name);
            TextBindingAdapter.setText(editSixth, widthString);
            // Same availablePositions array as spinnerThird, selected by secondaryPosition instead
            // of primaryPosition.
            ListBindingAdapters.setEntries(spinnerSeventh, availablePositions);
            CheckedBindingAdapters.setSelection(spinnerSeventh, secondaryPosition);
            // Background tint of the lane color buttons
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                // saveButton takes evenAwayColor and cancelButton takes oddHomeColor.
                // setBackgroundTintList exists on View only from API 21, so older devices keep
                // their default backgrounds.
                saveButton.setBackgroundTintList(TintBindingAdapter.toColorStateList(evenAwayColor));
                cancelButton.setBackgroundTintList(TintBindingAdapter.toColorStateList(oddHomeColor));
            }
        }
        // Reached only after a full invalidate, as from the constructor, so setScoreboardItem
        // calls leave the attached listeners in place.
        if ((dirtyFlags & 0x4L) != 0) {
            // The three nulls leave no before, on or after text hooks; only the inverse listener
            // runs, writing the text back to the item.
            TextBindingAdapter.setTextWatcher(editFirst, null, null, null, aliasingListener);
            // Pairing of buttons and listeners: radioOne gets id 6 (display type 1), radioTwo id 7
            // (type 5), radioThree id 5 (type 4) and radioFour id 4 (type 2).
            CheckedBindingAdapter.setListeners(radioOne, visibilityListener, null);
            CheckedBindingAdapter.setListeners(radioTwo, displayListener, null);
            CheckedBindingAdapter.setListeners(radioThree, mirrorListener, null);
            CheckedBindingAdapter.setListeners(radioFour, ledListener, null);
            // The two nulls leave no extra item-selected or nothing-selected hooks; a selection
            // reaches the item only through headerRowListener.
            CheckedBindingAdapters.setOnItemSelectedListener(spinnerFirst, null, null, headerRowListener);
            // radioFive, radioSix and radioSeven carry ids 2, 3 and 1, which report modes 1, 2 and
            // 0. These match the modeOne, modeTwo and modeZero values the buttons are checked
            // from.
            CheckedBindingAdapter.setListeners(radioFive, includeDataListener, null);
            CheckedBindingAdapter.setListeners(radioSix, dualLedListener, null);
            CheckedBindingAdapter.setListeners(radioSeven, flagListener, null);
            CheckedBindingAdapters.setOnItemSelectedListener(spinnerSecond, null, null, laneNumberListener);
            CheckedBindingAdapters.setOnItemSelectedListener(spinnerThird, null, null, primaryPositionListener);
            TextBindingAdapter.setTextWatcher(editSecond, null, null, null, height2Listener);
            TextBindingAdapter.setTextWatcher(editThird, null, null, null, width2Listener);
            CheckedBindingAdapters.setOnItemSelectedListener(spinnerFourth, null, null, headerRow2Listener);
            CheckedBindingAdapters.setOnItemSelectedListener(spinnerFifth, null, null, fontSizeListener);
            TextBindingAdapter.setTextWatcher(editFourth, null, null, null, heightListener);
            CheckedBindingAdapters.setOnItemSelectedListener(spinnerSixth, null, null, linesPerLaneListener);
            TextBindingAdapter.setTextWatcher(editFifth, null, null, null, nameListener);
            TextBindingAdapter.setTextWatcher(editSixth, null, null, null, widthListener);
            CheckedBindingAdapters.setOnItemSelectedListener(spinnerSeventh, null, null, secondaryPositionListener);
        }
    }
}
