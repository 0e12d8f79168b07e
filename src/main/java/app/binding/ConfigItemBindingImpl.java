/*
 * Keeps the config item layout and a ScoreboardConfigData.ConfigItem in sync in both directions.
 * setConfigItem stores the item and raises a dirty bit. executeBindings, run after requestRebind,
 * copies the item's name lists, positions, font size and preview colour into the views. Three
 * inverse listeners push edits from the font field and the two spinners back into whichever item
 * is current. mDirtyFlags is the state these paths share, and it is read and written under the
 * instance lock.
 */
package app.binding;

import app.res.ViewIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.braletra.lanecomm.ScoreboardConfigData;

public class ConfigItemBindingImpl extends ConfigItemBinding {

    /**
     * Maps the two FAB ids to slots 5 and 6 of the array that mapBindings builds. The other views,
     * whose tags the constructor clears, fill slots 0 to 4.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.fabSaveId, 5);
        sViewsWithIds.put(ViewIds.fabAddId, 6);
    }
    // views
    private final LinearLayout mboundView0;
    // listeners
    private InverseBindingListener fontSizeTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores the field's current text as the item's font size string. If no item is bound,
            // the edit is dropped.
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(fontSizeInput);
            String fontSizeStringname = callbackArg_0;
            ScoreboardConfigData.ConfigItem configItem = mConfigItem;
            // configItem != null
            boolean configItemJavaLangObjectNull = false;

            configItemJavaLangObjectNull = (configItem) != (null);
            if (configItemJavaLangObjectNull) {
                configItem.setFontSizeString(((String) (fontSizeStringname)));
            }
        }
    };
    private InverseBindingListener typeFaceSpinnerselectedItemAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getSelectedItemPosition returns AdapterView.INVALID_POSITION, which is -1, when
            // nothing is selected. That value is written into the item unchanged.
            int callbackArg_0 = typeFaceSpinner.getSelectedItemPosition();
            int newPositionname = callbackArg_0;
            ScoreboardConfigData.ConfigItem configItem = mConfigItem;
            // configItem != null
            boolean configItemJavaLangObjectNull = false;

            configItemJavaLangObjectNull = (configItem) != (null);
            if (configItemJavaLangObjectNull) {
                configItem.setTypeFacePosition(newPositionname);
            }
        }
    };
    private InverseBindingListener itemNameSpinnerselectedItemAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            int callbackArg_0 = itemNameSpinner.getSelectedItemPosition();
            int newPositionname = callbackArg_0;
            ScoreboardConfigData.ConfigItem configItem = mConfigItem;
            // configItem != null
            boolean configItemJavaLangObjectNull = false;

            configItemJavaLangObjectNull = (configItem) != (null);
            if (configItemJavaLangObjectNull) {
                configItem.setItemNamePosition(newPositionname);
            }
        }
    };

    public ConfigItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 7-slot array, indexes 0 to 6. The private constructor then casts
        // each slot to the type of its field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ConfigItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.Button) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[3]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[1]
            );
        // These views were mapped through their tags, which are cleared now that mapping is done.
        // The FABs found by id are left alone.
        this.buttonCancel.setTag(null);
        this.fontSizeInput.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.typeFaceSpinner.setTag(null);
        this.itemNameSpinner.setTag(null);
        // invalidateAll must run last, so that the first executeBindings sees the full-rebind bit
        // and installs the inverse listeners.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending 0x1 is absorbed, because 0x2 does
                // everything 0x1 does and also attaches the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
    public void setConfigItem(ScoreboardConfigData.ConfigItem ConfigItem) {
        // Null is accepted. The next rebind then shows empty text, no spinner entries, position 0
        // and colour 0.
        this.mConfigItem = ConfigItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, then binds outside it. A setConfigItem call
        // made during binding therefore raises a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String configItemFontSizeString = null;
        String[] configItemItemNames = null;
        String[] configItemTypeFaceNames = null;
        int configItemTypeFacePosition = 0;
        int configItemItemNamePosition = 0;
        int configItemColorPreview = 0;
        ScoreboardConfigData.ConfigItem configItem = mConfigItem;

        // 0x1 means the item changed and 0x2 means a full rebind. For example, after setConfigItem
        // the flags are 0x1, and 0x1 & 0x3 is nonzero, so values are pushed but the listeners are
        // not attached again.
        if ((dirtyFlags & 0x3L) != 0) {
            if (configItem != null) {
                configItemItemNames = configItem.getItemNames();
                configItemTypeFaceNames = configItem.getTypeFaceNames();
                configItemTypeFacePosition = configItem.getTypeFacePosition();
                configItemItemNamePosition = configItem.getItemNamePosition();
                configItemColorPreview = configItem.getColorPreview();
                configItemFontSizeString = configItem.getFontSizeString();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 21
            if (getBuildSdkInt() >= 21) {
                this.buttonCancel.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(configItemColorPreview));
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fontSizeInput, configItemFontSizeString);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.typeFaceSpinner, configItemTypeFaceNames);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.typeFaceSpinner, configItemTypeFacePosition);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.itemNameSpinner, configItemItemNames);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.itemNameSpinner, configItemItemNamePosition);
        }
        // Only the full-rebind bit attaches the watchers. This happens once at construction and
        // again after each invalidateAll, not on every item change.
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.fontSizeInput, null, null, null, fontSizeTextAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.typeFaceSpinner, null, null, typeFaceSpinnerselectedItemAttrChanged);
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.itemNameSpinner, null, null, itemNameSpinnerselectedItemAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
