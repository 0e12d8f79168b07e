/*
 * Shows and edits one ScoreboardItem looked up in ScoreboardConfigData by the "item_id" argument.
 * onCreate loads the item; onCreateView inflates the binding, gives it the item and a
 * ScoreboardControls presenter, and builds the two lists of LED-only views; onViewCreated attaches
 * a ConfigItemAdapter over the item's config entries and sets the button listeners. Choices in the
 * layout reach ScoreboardControls, which writes the display type, dual-LED flag or lane color mode
 * into the item and then updates which views and buttons show. The two buttons and each config row
 * open a shared color picker whose result is written into the item objects in place.
 */
package app.res;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ConfigItemBinding;
import app.binding.ScoreboardItemBinding;

import com.braletra.lanecomm.ScoreboardConfigData;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.braletra.lanecomm.ScoreboardConfigData.ConfigItem;
import com.braletra.lanecomm.ScoreboardConfigData.ScoreboardItem;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ScoreboardConfigFragment extends Fragment implements View.OnClickListener {
    /**
     * Stays null when the arguments lack "item_id"; code that calls methods on it checks for null
     * first, and with no item the views keep their layout defaults.
     */
    private ScoreboardItem item;
    /**
     * Created in onCreateView; onViewCreated, onClick and both lane-color callbacks read it, so
     * they rely on that call having run.
     */
    private ScoreboardItemBinding binding;
    /**
     * Stateless helper shared by all instances and passed to the static showColorPicker, which
     * forwards to it.
     */
    public static final ColorPickerCompanion colorPicker = new ColorPickerCompanion();
    /**
     * Shown only when the display type is 1; filled in onCreateView.
     */
    private List<View> ledOnlyElements;
    /**
     * Shown only when the display type is 1 and the item is dual LED; hidden in every other case.
     */
    private List<View> dualLedOnlyElements;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = this.getArguments();
        if (b != null && b.containsKey("item_id")) {
            item = ScoreboardConfigData.INSTANCE.getItem(b.getString("item_id"));
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the fragment's view to the container,
        // not the inflater.
        binding = ScoreboardItemBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        binding.setScoreboardItem(this.item);
        // The presenter keeps this same binding and calls back into updateButtonLabels and
        // updateElementVisibility.
        binding.setPresenter(new ScoreboardControls(this.binding));
        // Both lists must exist before updateElementVisibility runs below, since it loops over
        // them.
        ledOnlyElements = CollectionsKt.listOf(binding.editSixth,
                binding.labelTenth, binding.editFourth, binding.labelSeventh, binding.spinnerFifth,
                binding.headerText);
        dualLedOnlyElements = CollectionsKt.listOf(binding.editThird, binding.labelFifth,
                binding.editSecond, binding.labelThird, binding.spinnerFourth,
                binding.labelSecond, binding.labelFourth);

        // The initial state mirrors the stored item: display type and dual-LED flag set the LED
        // views, and the lane color mode sets the buttons.
        if (this.item != null) {
            updateElementVisibility(item.getDisplayType(), item.isDualLed(), binding);
            updateButtonLabels(item.getLaneColorMode().getMode(), binding);
        }
        return view;
    }

    /**
     * For type 1 the LED views show and the dual-LED views follow dualLed; any other type hides
     * both groups. Example: (1, false) shows the six LED views and hides the seven dual-LED views;
     * (4, true) hides all thirteen.
     */
    public final void updateElementVisibility(int displayType, boolean dualLed,
                                       ScoreboardItemBinding binding) {
        if (displayType == 1) {
            for (View ledElement : this.ledOnlyElements) {
                ledElement.setVisibility(View.VISIBLE);
            }
            if (dualLed) {
                for (View ledElement : this.dualLedOnlyElements) {
                    ledElement.setVisibility(View.VISIBLE);
                }
            } else {
                for (View ledElement : this.dualLedOnlyElements) {
                    ledElement.setVisibility(View.GONE);
                }
            }
        } else {
            // Hide all LED only elements
            for (View ledElement : this.ledOnlyElements) {
                ledElement.setVisibility(View.GONE);
            }
            for (View ledElement : this.dualLedOnlyElements) {
                ledElement.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener listener = this;
        this.binding.recyclerList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Null when there is no item or it has no config JSON; the adapter then shows only its add
        // row.
        ScoreboardConfigData.ConfigJson configJson = this.item == null ? null : this.item.getConfigJson();
        this.binding.recyclerList.setAdapter(
                new ConfigItemAdapter(this,
                        configJson == null ? null : configJson.getItems()));
        // Both buttons share this fragment as listener; onClick tells them apart by comparing the
        // view with the binding fields.
        binding.cancelButton.setOnClickListener(listener);
        binding.saveButton.setOnClickListener(listener);
    }

    /**
     * Modes 1 and 2 show both buttons with their own labels; any other value, 0 included, shows
     * only the cancel button and hides the save button. The default label comes first, but Java
     * still matches 1 and 2 by value.
     */
    public final void updateButtonLabels(int mode, ScoreboardItemBinding binding) {
        switch (mode) {
            default:
                binding.cancelButton.setText(ColorIds2.B0);
                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.GONE);
                break;
            case 1:
                binding.cancelButton.setText(ColorIds2.F0);
                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.saveButton.setText(ColorIds2.D0);
                binding.saveButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.cancelButton.setText(ColorIds2.E0);
                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.saveButton.setText(ColorIds2.C0);
                binding.saveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Neither button saves or cancels: save opens the picker for the even/away lane color and
        // cancel opens it for the odd/home color; a null item or color mode gives the picker no
        // starting color.
        if (view == this.binding.saveButton) {
            // update the even lane color
            ScoreboardConfigData.LaneColorMode laneColorMode =
                    this.item == null ? null : this.item.getLaneColorMode();
            ColorPickerCompanion.showColorPicker(colorPicker, this.getContext(),
                    laneColorMode == null ? null : laneColorMode.getEvenAwayColor(),
                    i -> updateEvenAwayColor(this, i));
        } else if (view == this.binding.cancelButton) {
            // update the odd lane color
            ScoreboardConfigData.LaneColorMode laneColorMode =
                    this.item == null ? null : this.item.getLaneColorMode();
            ColorPickerCompanion.showColorPicker(colorPicker, this.getContext(),
                    laneColorMode == null ? null : laneColorMode.getOddHomeColor(),
                    i -> updateOddHomeColor(this, i));
        }
    }

    /**
     * Lists the item's config entries followed by one extra row for adding, so the count is the
     * list size plus one.
     */
    public static final class ConfigItemAdapter
            extends RecyclerView.Adapter<ConfigItemAdapter.ConfigItemViewHolder> {

        /**
         * The owning fragment, used only to get a Context when the picker opens.
         */
        @NonNull
        private final ScoreboardConfigFragment parentActivity;
        /**
         * May be null; add and remove change the very list passed to the constructor.
         */
        private final List<ConfigItem> items;
        /**
         * Sentinel for the trailing row, compared by reference, so only this object counts as the
         * add row and no equal-looking ConfigItem does.
         */
        private final ConfigItem addItem = new ConfigItem("ADD", null, null, null);

        public ConfigItemAdapter(ScoreboardConfigFragment parentFragment,
                                 List<ConfigItem> itemList) {
            this.parentActivity = parentFragment;
            this.items = itemList;
        }

        @Override
        public void onBindViewHolder(@NonNull ConfigItemViewHolder holder, int position) {
            // Positions past the list, and any position when the list is null, get the sentinel.
            // Example: 3 entries give a count of 4, and position 3 binds addItem.
            if (this.items != null && position >= 0 && position < this.items.size()) {
                holder.bind(this.items.get(position));
            } else {
                holder.bind(this.addItem);
            }
        }

        @NonNull
        @Override
        public ConfigItemViewHolder onCreateViewHolder(
                                                        @NonNull ViewGroup parent,
                                                        int viewType) {
            // viewType is not used: every row inflates the same layout, and bind decides what it
            // shows.
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            ConfigItemBinding itemBinding = (ConfigItemBinding) DataBindingUtil
                    .inflate(inflater, LayoutIds.I, parent, false);
            ConfigItemViewHolder holder = new ConfigItemViewHolder(itemBinding);
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter still shows the one add row.
            return (this.items == null ? 0 : this.items.size()) + 1;
        }

        /**
         * Listens to its own three buttons, whose actions differ from their names: buttonCancel
         * picks a color, fabAdd deletes or clears the entry, and fabSave appends a new entry.
         */
        public final class ConfigItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final ConfigItemBinding binding;

            public ConfigItemViewHolder(ConfigItemBinding itemBinding) {
                super(itemBinding.getRoot());
                this.binding = itemBinding;
                this.binding.buttonCancel.setOnClickListener(this);
                this.binding.fabAdd.setOnClickListener(this);
                this.binding.fabSave.setOnClickListener(this);
            }

            public final void bind(
                             @NonNull ConfigItem item1) {
                // The add row shows only fabSave; real entries show the editors, the color button
                // and fabAdd.
                if (item1 == addItem) {
                    this.binding.buttonCancel.setVisibility(View.GONE);
                    this.binding.itemNameSpinner.setVisibility(View.GONE);
                    this.binding.fontSizeInput.setVisibility(View.GONE);
                    this.binding.typeFaceSpinner.setVisibility(View.GONE);
                    this.binding.fabAdd.setVisibility(View.GONE);
                    this.binding.fabSave.setVisibility(View.VISIBLE);
                } else {
                    this.binding.buttonCancel.setVisibility(View.VISIBLE);
                    this.binding.itemNameSpinner.setVisibility(View.VISIBLE);
                    this.binding.fontSizeInput.setVisibility(View.VISIBLE);
                    this.binding.typeFaceSpinner.setVisibility(View.VISIBLE);
                    this.binding.fabAdd.setVisibility(View.VISIBLE);
                    this.binding.fabSave.setVisibility(View.GONE);
                }
                // The icon matches what fabAdd does in onClick: if color, typeface and font size
                // are all null, a tap deletes the entry; otherwise a tap clears those three.
                if (item1.getColor() == null && item1.getTypeFace() == null
                        && item1.getFontSize() == null) {
                    // Delete icon
                    this.binding.fabAdd.setImageResource(android.R.drawable.ic_menu_delete);
                } else {
                    // X icon
                    this.binding.fabAdd.setImageResource(
                            android.R.drawable.ic_menu_close_clear_cancel);
                }
                this.binding.setConfigItem(item1);

                // Runs the pending binding now, so a recycled row shows the new entry's values at
                // once and not on the next frame.
                this.binding.executePendingBindings();
            }

            @Override
            public void onClick(View view) {
                if (view == this.binding.buttonCancel) {
                    // color selection button
                    ColorPickerCompanion.showColorPicker(ScoreboardConfigFragment.colorPicker,
                            ConfigItemAdapter.this.parentActivity.getContext(),
                            this.binding.getConfigItem() == null ? null :
                                    this.binding.getConfigItem().getColor(),
                            i -> updateColor(this, i));
                } else if (view == this.binding.fabAdd) {
                    // Taps on the add row, or on a row with no bound entry, do nothing.
                    ConfigItem currItem = this.binding.getConfigItem();
                    if (currItem != null && currItem != ConfigItemAdapter.this.addItem) {
                        if (currItem.getColor() == null && currItem.getTypeFace() == null
                                && currItem.getFontSize() == null) {
                            // Delete option
                            if (ConfigItemAdapter.this.items != null) {
                                // List.remove(Object) drops the first element equal to currItem.
                                ConfigItemAdapter.this.items.remove(currItem);
                            }
                            // A full refresh is used because removal shifts every later position.
                            ConfigItemAdapter.this.notifyDataSetChanged();
                        } else {
                            // Cancel option
                            currItem.setColor(null);
                            // Clearing and then rebinding flips the icon to delete, so a second
                            // tap on the same row removes the entry.
                            currItem.setTypeFace(null);
                            currItem.setFontSize(null);
                            this.bind(currItem);
                        }
                    }
                } else if (view == this.binding.fabSave) {
                    // The new entry has no color, typeface or size, so it shows the delete icon;
                    // with a null list nothing is added and the count stays at one.
                    if (ConfigItemAdapter.this.items != null) {
                        ConfigItemAdapter.this.items.add(new ConfigItem(
                                "HEADER", null, null, null));
                    }
                    ConfigItemAdapter.this.notifyDataSetChanged();
                }
            }

            /**
             * Picker callback: stores the chosen color on the entry bound to the holder when the
             * dialog closes, then rebinds; because color is no longer null, fabAdd switches to the
             * clear icon.
             */
            private Unit updateColor(ConfigItemAdapter.ConfigItemViewHolder h, Integer color) {
                ConfigItem currItem = h.binding.getConfigItem();
                if (currItem != null) {
                    currItem.setColor(color);
                    h.bind(currItem);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Reads the item back from the binding and sets the odd/home color on its lane color mode,
     * then sets the binding's item again so the layout re-evaluates the expressions that show the
     * color.
     */
    private static Unit updateOddHomeColor(ScoreboardConfigFragment h, int color) {
        ScoreboardItem item = h.getBinding().getScoreboardItem();
        if (item != null) {
            item.getLaneColorMode().setOddHomeColor(color);
        }
        h.getBinding().setScoreboardItem(h.item);
        return Unit.INSTANCE;
    }

    /**
     * Same steps as updateOddHomeColor, for the even/away color.
     */
    private static Unit updateEvenAwayColor(ScoreboardConfigFragment h, int color) {
        ScoreboardItem item = h.getBinding().getScoreboardItem();
        if (item != null) {
            item.getLaneColorMode().setEvenAwayColor(color);
        }
        h.getBinding().setScoreboardItem(h.item);
        return Unit.INSTANCE;
    }

    /**
     * Has a private constructor, so colorPicker is its only instance; it keeps no state.
     */
    public static final class ColorPickerCompanion {
        private ColorPickerCompanion() {
        }

        public static void showColorPicker(
                                            @NonNull ColorPickerCompanion classCompanion, Context context,
                                            @Nullable Integer color, Function1<Integer, ?> block) {
            classCompanion.showColorDialog(context, color, block);
        }

        private void showColorDialog(Context context, Integer color, Function1<Integer, ?> block) {
            // A null color starts the dialog at -1. Only the OK button calls block, passing the
            // chosen color; cancel closes with no call, and block's return value is ignored.
            ColorPickerDialogBuilder.with(context)
                    .setTitle("Choose color")
                    .initialColor(color != null ? color : -1)
                    .lightnessSliderOnly()
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setPositiveButton("ok", (dialog, selectedColor, allColors) -> block.invoke(selectedColor))
                    .setNegativeButton("cancel", (dialog, which) -> {
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Presenter set on the binding; each method acts only when its boolean argument is true, and
     * then pushes the choice into the item and the views.
     */
    public final class ScoreboardControls {
        private final ScoreboardItemBinding sbBinding;

        public ScoreboardControls(ScoreboardItemBinding theBinding) {
            this.sbBinding = theBinding;
        }

        public final void onModeChecked(int checked, boolean y) {
            if (y) {
                int mode;
                // Maps 1 to 1 and 2 to 2; every other value becomes mode 0. The button labels
                // update even when there is no item or color mode.
                if (checked == 1) {
                    mode = 1;
                } else if (checked == 2) {
                    mode = 2;
                } else {
                    mode = 0;
                }
                ScoreboardItem item = ScoreboardConfigFragment.this.item;
                if (item != null) {
                    ScoreboardConfigData.LaneColorMode laneColorMode = item.getLaneColorMode();
                    if (laneColorMode != null) {
                        laneColorMode.setMode(mode);
                    }
                }
                ScoreboardConfigFragment.this.updateButtonLabels(mode, sbBinding);
            }
        }

        public final void onDisplayTypeChecked(int checked, boolean y) {
            if (y) {
                int displayType;
                // 1, 2 and 4 keep their value, 5 becomes type 1 with dual LED, and anything else
                // becomes 2. Example: 5 gives type 1 with dual LED on, so both LED groups show; 3
                // gives type 2 with dual LED off, sets header rows to 4 and hides all LED views.
                if (checked == 1) {
                    displayType = 1;
                } else if (checked == 2) {
                    displayType = 2;
                } else if (checked == 4) {
                    displayType = 4;
                } else if (checked == 5) {
                    displayType = 1;
                } else {
                    displayType = 2;
                }
                boolean dualLed = checked == 5;
                ScoreboardItem item = ScoreboardConfigFragment.this.item;
                if (item != null) {
                    item.setDisplayType(displayType);
                }
                item = ScoreboardConfigFragment.this.item;
                if (item != null) {
                    item.setDualLed(dualLed);
                }
                // Only type 2 resets the header row count; other types leave it unchanged.
                if (displayType == 2) {
                    item = ScoreboardConfigFragment.this.item;
                    if (item != null) {
                        item.setHeaderRows(4);
                    }
                }
                ScoreboardConfigFragment.this.updateElementVisibility(displayType, dualLed, sbBinding);
            }
        }
    }

    /**
     * Lets the static color callbacks reach this fragment's binding.
     */
    private ScoreboardItemBinding getBinding() {
        return this.binding;
    }
}
