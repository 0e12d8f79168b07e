/*
 * Lets the user assign wireless timer buttons to lane slots by drag and drop, with one extra lane
 * and five button columns per lane. Button events from CustomHubMessaging update three sets:
 * pressed, visible and paired. refreshLists then rebuilds the unassigned list (visible minus
 * paired) and redraws every lane cell. Drops and menu actions change pairedButtons and record
 * moved buttons in modifiedButtons, which decides whether leaving asks to save. Save paths store
 * the pairing and send it to the hub. Lane rows sit at adapter position lane + 1, so the extra
 * lane (-1) is row 0, and each drop target carries its slot encoded in an Int tag.
 */
package braletra.timing

import android.app.AlertDialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.preference.PreferenceManager

import app.binding.InfoItemBinding
import app.binding.ListLayoutBinding
import app.res.ColorIds2
import app.res.DrawableIds
import app.res.LaneOffset
import app.res.LayoutIds
import app.res.StringIds
import app.res.ViewIds

import com.braletra.lanecomm.TimerButton

import logging.Log

import kotlin.math.abs

class ButtonAssignActivity : ButtonAssignBaseActivity(), View.OnLongClickListener,
    View.OnDragListener, View.OnTouchListener {
    companion object {
        private const val BUTTON_COLUMNS = 5
    }
    /**
     * Entry of the unassigned-button grid; its cell has null lane and column, so it is only a drag
     * source, never a drop target.
     */
    inner class ListItem(val button: TimerButton) {
        val cell: ButtonCell = ButtonCell(null, null)
    }
    /**
     * One row of the lane list; lane is -1 for the extra lane, and the row holds one ButtonCell
     * per column.
     */
    inner class LaneItem(val title: String, val lane: Int?) {
        val cells: List<ButtonCell>

        init {
            val buttonCells = ArrayList<ButtonCell>(5)
            for (index in 0 until BUTTON_COLUMNS) {
                buttonCells.add(ButtonCell(lane, index))
            }
            this.cells = buttonCells
        }
    }
    /**
     * Binds one slot (or one list entry) to a recycled view; lane and buttonNumber are null for
     * list entries.
     */
    inner class ButtonCell(val lane: Int?, val buttonNumber: Int?) {
        var button: TimerButton? = null
            private set
        private var cellBinding: InfoItemBinding? = null

        /**
         * Returns false when the view is already bound to this cell, so callers skip a redundant
         * redraw. Otherwise it unbinds the cell that owned the recycled view before, so that cell
         * stops writing into a view that now shows another slot.
         */
        fun attachView(view: View): Boolean {
            val currentTag = view.tag as? ButtonCell
            if (currentTag === this && cellBinding?.containerLayout === view) {
                return false
            }
            currentTag?.clearBinding()
            view.tag = this
            cellBinding = InfoItemBinding.bind(view)
            return true
        }

        fun clearBinding() {
            cellBinding = null
        }

        /**
         * Does nothing until attachView has bound a view. It stores the button shown, fills the
         * detail texts, sets the background and picks the icon.
         */
        fun updateCell(button: TimerButton?) {
            val thisView = cellBinding ?: return
            this.button = button
            var textViewsHandled = false
            // Details appear only when "show all" is on and the button is currently visible; all
            // other cases blank all six fields below.
            if (button != null && showAllButtons) {
                if (visibleButtons.buttons.contains(button)) {
                    thisView.quinaryText.text =
                        if (button.softwareVersion > 0) "V${button.softwareVersion}(${button.buildNumber})" else ""
                    thisView.quaternaryText.text =
                        if (button.buttonType > 0) "${button.buttonType}(${button.bootloaderVersion})" else ""
                    thisView.primaryText.text =
                        if (button.reconnectCount > 0) "${button.reconnectCount}" else ""
                    thisView.tertiaryText.text =
                        if (button.buttonTemperature > 0) "${button.buttonTemperature}\u00B0C" else ""
                    // Integer division after a non-zero test: 2500 shows "2 ppm", while 500 shows
                    // "0 ppm".
                    thisView.secondaryText.text =
                        if (button.buttonSlew != 0) "${button.buttonSlew / 1000} ppm" else ""
                    thisView.senaryText.text =
                        if (button.batteryLevel > 0) "${button.batteryLevel}%" else ""
                    textViewsHandled = true;
                }
            }
            if (!textViewsHandled) {
                thisView.quinaryText.text = ""
                thisView.primaryText.text = ""
                thisView.tertiaryText.text = ""
                thisView.secondaryText.text = ""
                thisView.quaternaryText.text = ""
                thisView.senaryText.text = ""
            }
            // Buttons moved in this session and not yet saved are drawn gray. Others use the
            // window background colour, which onDrag also restores after a hover.
            if (modifiedButtons.buttons.contains(button)) {
                thisView.containerLayout.setBackgroundColor(Color.GRAY)
                thisView.iconView.setBackgroundColor(Color.GRAY)
            } else {
                thisView.containerLayout.setBackgroundColor(dragHighlightColor)
                thisView.iconView.setBackgroundColor(Color.TRANSPARENT)
            }
            // These flags are only ever set here and reset in onCreate, so once a low and a high
            // type have both been seen among paired buttons, hasMixedButtons stays true.
            if (button != null && button.buttonType < 10) {
                if (pairedButtons.buttons.contains(button)) {
                    hasLowTypeButton = true
                }
            }
            if (button != null && button.buttonType >= 200) {
                if (pairedButtons.buttons.contains(button)) {
                    hasHighTypeButton = true
                }
            }
            if (hasHighTypeButton && hasLowTypeButton) {
                hasMixedButtons = true;
            }
            // Icon priority: pressed beats visible, which beats merely known; an empty slot shows
            // the no-button drawable.
            val imageViewIdx = when (button) {
                null -> DrawableIds.noButton
                else -> when {
                    pressedButtons.buttons.contains(button) -> HardwareProfiles.forButtonType(button.buttonType, hasHighTypeButton).event
                    visibleButtons.buttons.contains(button) -> HardwareProfiles.forButtonType(button.buttonType, hasHighTypeButton).heat
                    else -> HardwareProfiles.forButtonType(button.buttonType, hasHighTypeButton).lane
                }
            }
            thisView.iconView.setImageResource(imageViewIdx)
        }
    }
    lateinit var binding: ListLayoutBinding
    private lateinit var listAdapter: ButtonListAdapter
    private lateinit var laneAdapter: LaneListAdapter
    private lateinit var laneConfig: LaneConfig
    private lateinit var pairedButtons: TimerButton.PairedButtons
    private lateinit var pressedButtons: TimerButton.PairedButtons
    private lateinit var visibleButtons: TimerButton.PairedButtons
    private lateinit var modifiedButtons: TimerButton.PairedButtons
    lateinit var mCustomHubMessaging: CustomHubMessaging
    /**
     * Touch-down position and a flag that onTouch uses to tell a tap from the start of a drag.
     */
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    private var dragCandidate: Boolean = false
    private var hasHighTypeButton: Boolean = false
    private var hasLowTypeButton: Boolean = false
    private var hasMixedButtons: Boolean = false
    /**
     * Makes the mixing warning appear at most once per activity instance.
     */
    private var mixedWarningShown: Boolean = false
    /**
     * Opaque white unless onCreate resolves the theme's window background to a colour.
     */
    private var dragHighlightColor: Int = 0xFFFFFFFF.toInt()
    private var showAllButtons: Boolean = false
    /**
     * Non-null only while simulation is on; one list of placeholder buttons per lane, in lane
     * order.
     */
    private var presetLayouts: List<List<TimerButton>>? = null
    private var warnMixingButtons: Boolean = false
    private var numLanes: Int = 6
    /**
     * Applies one hub event. postRefresh becomes true when the pressed set actually changes or a
     * preset slot is handed over, so a full list rebuild happens only then.
     */
    private fun updateButtonState(
        button: TimerButton,
        visible: Boolean,
        connected: Boolean
    ) {
        // The warning relies on hasMixedButtons, which updateCell sets during earlier redraws.
        if (warnMixingButtons) {
            if (hasMixedButtons && !mixedWarningShown) {
                mixedWarningShown = true
                val dialogBuilder = AlertDialog.Builder(this)
                    .setMessage(ColorIds2.mixingWarning)
                    .setPositiveButton(ColorIds2.ok) { dialog: DialogInterface, _ -> dialog.dismiss() }
                    .create()
                dialogBuilder.show()
            }
        }
        var postRefresh = false
        if (!connected) {
            postRefresh = pressedButtons.buttons.remove(button)
        } else {
            postRefresh = pressedButtons.buttons.add(button)
        }
        if (!visible) visibleButtons.buttons.remove(button)
        else visibleButtons.buttons.add(button)
        // In simulation, a real button that is not yet paired takes over a placeholder's slot. It
        // takes the first group (lane) that still has a paired placeholder and, within it, the
        // first such placeholder. The new pairing is sent to the hub right away.
        if (presetLayouts != null) {
            if (!pairedButtons.buttons.contains(button)) {
                val presetGroupToUse = presetLayouts?.firstOrNull { group ->
                    group.any { pairedButtons.buttons.contains(it) }
                }
                if (presetGroupToUse != null) {
                    val ourNewAssignment = presetGroupToUse.first { pairedButtons.buttons.contains(it) }
                    pairedButtons.buttons.remove(ourNewAssignment)
                    button.lane = ourNewAssignment.lane
                    button.buttonNumber = ourNewAssignment.buttonNumber
                    postRefresh = postRefresh or pairedButtons.buttons.add(button)
                    mCustomHubMessaging.sendPairedButtons(
                        pairedButtons.buttons,
                        numLanes
                    )
                }
            }
        }
        // The sets above are changed on the calling thread; only the view update is posted to the
        // UI thread.
        runOnUiThread {
            updateButtonView(button, postRefresh)
        }
    }

    /**
     * An unpaired button is redrawn in the list, or appended if it is missing. A paired one is
     * redrawn in lane row lane + 1, column buttonNumber.
     */
    private fun updateButtonView(button: TimerButton, postRefresh: Boolean) {
        if (!pairedButtons.buttons.contains(button)) {
            var listItemFound = false
            for (index in 0 until listAdapter.count) {
                val listItem = listAdapter.getItem(index)
                if (listItem == null || listItem.button != button) continue
                listItem.cell.updateCell(button)
                listItemFound = true
                break
            }
            if (!listItemFound) {
                listAdapter.add(ListItem(button))
            }
        } else {
            val laneItem = laneAdapter.getItem(button.lane + 1)
            if (laneItem != null) {
                laneItem.cells[button.buttonNumber].updateCell(button)
            }
        }
        if (postRefresh) {
            refreshLists()
        }
    }

    /**
     * A null event clears all visible buttons and redraws; any other event goes through
     * updateButtonState.
     */
    private fun handleButtonEvent(buttonEvent: CustomHubMessaging.ButtonEvent?) {
        when (buttonEvent) {
            null -> clearVisibleButtons()
            else -> updateButtonState(
                buttonEvent.button,
                buttonEvent.visible,
                buttonEvent.connected
            )
        }
    }

    private fun saveMiniStarterSettings(
        sharedPreferences: SharedPreferences,
        layoutView: View,
        dialog: DialogInterface,
        which: Int
    ) {
        // apply() updates the in-memory preferences at once, so sendMiniStarterSettings, called
        // after it, can read the new values. For example, volume progress 9 is stored as 9 and 7 =
        // 1.
        val preferencesEditor = sharedPreferences.edit()
        layoutView.findViewById<SeekBar>(ViewIds.pitchSeekBar)?.let {
            // The stored values are masked to their bit widths: pitch and duration to 0 to 3,
            // volume to 0 to 7.
            preferencesEditor.putInt("mini_starter_pitch", it.getProgress() and 0x03)
        }
        layoutView.findViewById<SeekBar>(ViewIds.volumeSeekBar)?.let {
            preferencesEditor.putInt("mini_starter_volume", it.getProgress() and 0x07)
        }
        layoutView.findViewById<SeekBar>(ViewIds.durationSeekBar)?.let {
            preferencesEditor.putInt("mini_starter_duration", it.getProgress() and 0x03)
        }
        preferencesEditor.apply()
        dialog.dismiss()
        mCustomHubMessaging.sendMiniStarterSettings()
    }

    /**
     * The unassigned list becomes visible buttons minus paired ones, built from a HashSet, so
     * there is no fixed order. A lane cell keeps its button only if that button is still paired at
     * exactly this lane and column; all other cells are emptied. forEachButton then puts every
     * paired button back into its own cell.
     */
    private fun refreshLists() {
        val assignedButtons = HashSet<TimerButton>()
        assignedButtons.addAll(visibleButtons.buttons)
        assignedButtons.removeAll(pairedButtons.buttons)
        listAdapter.clear()
        listAdapter.addAll(assignedButtons.map { ListItem(it) })
        listAdapter.notifyDataSetChanged()
        for (laneIndex in 0..<laneAdapter.count) {
            laneAdapter.getItem(laneIndex)?.let {
                for (buttonNumber in it.cells.indices) {
                    val buttonCell = it.cells[buttonNumber]
                    val button = buttonCell.button
                    if (button != null && pairedButtons.buttons.contains(button) &&
                        button.buttonNumber == buttonNumber && button.lane == it.lane) {
                        buttonCell.updateCell(buttonCell.button)
                    } else {
                        buttonCell.updateCell(null)
                    }
                }
            }
        }
        // Re-runs onCreateOptionsMenu, because the mini-starter item and the check marks depend on
        // the state just redrawn.
        invalidateOptionsMenu()
        mCustomHubMessaging.forEachButton(::linkLaneButton);
    }

    /**
     * Guards the row index and uses getOrNull for the column, so a button with out-of-range
     * coordinates is skipped instead of throwing.
     */
    private fun linkLaneButton(button: TimerButton, debug: Boolean) {
        if (!pairedButtons.buttons.contains(button)) {
            return
        }
        val nearLaneIdx = button.lane + 1
        if (nearLaneIdx < 0) return
        if (nearLaneIdx >= laneAdapter.count) return
        laneAdapter.getItem(nearLaneIdx)?.let { nearLaneItem ->
            nearLaneItem.cells.getOrNull(button.buttonNumber)?.updateCell(button)
        }
    }

    inner class LaneListAdapter(context: Context) : ArrayAdapter<LaneItem>(context, 0) {
        /**
         * Wires one slot. The container is the drop target and gets the Int tag. The image view
         * two levels down is the drag source and gets the ButtonCell tag through attachView.
         */
        private fun bindLaneCell(
            topView: View,
            resourceId: Int,
            cell: ButtonCell
        ) {
            val innerLayout = topView.findViewById<ViewGroup>(resourceId)!!
            innerLayout.setOnDragListener(this@ButtonAssignActivity)
            // Encodes the slot as 1000 * (lane + 1) + column: lane -1, column 3 gives 3; lane 2,
            // column 4 gives 3004. onDrag decodes it with / 1000 - 1 and % 1000.
            innerLayout.tag = 1000 * (cell.lane!! + 1) + cell.buttonNumber!!
            val frameLayout = innerLayout.getChildAt(0) as FrameLayout
            val imgView = frameLayout.getChildAt(0)
            imgView.setOnLongClickListener(this@ButtonAssignActivity)
            imgView.setOnTouchListener(this@ButtonAssignActivity)
            // If the view was already bound to this cell, its content is left as it is;
            // refreshLists handles content changes.
            if (!cell.attachView(imgView)) return;
            cell.updateCell(pairedButtons.buttons.firstOrNull { it.lane == cell.lane && it.buttonNumber == cell.buttonNumber })
        }

        fun clearLaneCell(
            button: TimerButton
        ) {
            // Only the upper bound is checked; the row index is lane + 1, as everywhere in this
            // class.
            if ((button.lane + 1) >= count) return;
            laneAdapter.getItem(button.lane + 1)?.let {
                it.cells[button.buttonNumber].updateCell(null)
            }
        }

        fun assignLaneCell(
            newButton: TimerButton
        ) {
            if ((newButton.lane + 1) >= count) return;
            laneAdapter.getItem(newButton.lane + 1)?.let {
                it.cells[newButton.buttonNumber].updateCell(newButton)
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(LayoutIds.laneRow, parent, false)
            laneAdapter.getItem(position)?.let {
                // The order of these ids sets which container shows which column; onDrag accepts
                // drops on the same five ids.
                bindLaneCell(view, ViewIds.viewId86, it.cells[0])
                bindLaneCell(view, ViewIds.viewId90, it.cells[1])
                bindLaneCell(view, ViewIds.viewId94, it.cells[2])
                bindLaneCell(view, ViewIds.viewId102, it.cells[3])
                bindLaneCell(view, ViewIds.viewId98, it.cells[4])
                view.findViewById<TextView>(ViewIds.viewId53)?.let { laneLabel ->
                    laneLabel.text = it.title
                }
            }
            return view
        }
    }
    inner class ButtonListAdapter(context: Context) : ArrayAdapter<ListItem>(context, 0) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Listeners are set only when a view is inflated, since a recycled view already has
            // them.
            val view = convertView ?: LayoutInflater.from(context).inflate(LayoutIds.buttonItem, parent, false).apply {
                setOnLongClickListener(this@ButtonAssignActivity);
                setOnTouchListener(this@ButtonAssignActivity);
            }

            getItem(position)?.let {
                if (it.cell.attachView(view)) {
                    it.cell.updateCell(it.button)
                }
            }

            return view
        }
    }

    /**
     * Starts a drag only from views whose ButtonCell holds a button. The clip carries one item,
     * the address text, with the label that onDrag checks for.
     */
    private fun startButtonDrag(view: View): Boolean {
        var address = (view.tag as? ButtonCell)?.button?.address ?: return false
        val itemDrag = ClipData.Item(address)
        val addressDrag = ClipData(
            "ButtonAddress",
            arrayOf("x-application/button-address"), itemDrag
        )
        val myShadow = View.DragShadowBuilder(view)
        view.startDragAndDrop(addressDrag, myShadow, null, 0)
        return true;
    }

    /**
     * Sends an empty pairing first and then the set returned by loadPairedButtons.
     */
    private fun resetButtonAssignments() {
        mCustomHubMessaging.sendPairedButtons(null, numLanes)
        mCustomHubMessaging.sendPairedButtons(
            TimerButton.loadPairedButtons(this).buttons,
            numLanes
        )
    }

    /**
     * Clearing modifiedButtons before super.onBackPressed means the unsaved-changes prompt does
     * not come back. Calling super skips this class's override.
     */
    private fun resetAndFinish(dialog: DialogInterface, which: Int) {
        TimerButton.savePairedButtons(getBaseContext())
        resetButtonAssignments()
        modifiedButtons.buttons.clear()
        setResult(RESULT_OK)
        dialog.dismiss()
        super.onBackPressed()
    }

    /**
     * Leaves through super so the prompt is not shown again; the changes are not saved.
     */
    private fun finishWithoutSaving(dialog: DialogInterface, which: Int) {
        super.onBackPressed()
    }

    fun clearVisibleButtons() {
        visibleButtons.buttons.clear()
        refreshLists()
    }

    /**
     * Asks only if some drop or auto-assignment has moved a button since the last save.
     */
    override fun onBackPressed() {
        if (modifiedButtons.buttons.isNotEmpty()) {
            val dialog = AlertDialog.Builder(this)
                .setMessage(ColorIds2.unsavedChanges)
                .setPositiveButton(ColorIds2.save, ::resetAndFinish)
                .setNegativeButton(ColorIds2.discard, ::finishWithoutSaving)
                .create()

            dialog.show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lane config is used only to make the lane labels added at the end of this method.
        laneConfig = LaneConfig.getInstance(getBaseContext())

        numLanes = intent.getIntExtra("numLanes", 6)
        warnMixingButtons = intent.getBooleanExtra("warn_mixing_buttons", false)
        binding = ListLayoutBinding.inflate(layoutInflater)

        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        pairedButtons = TimerButton.loadPairedButtons(baseContext);
        pressedButtons = TimerButton.PairedButtons()
        visibleButtons = TimerButton.PairedButtons()
        modifiedButtons = TimerButton.PairedButtons()
        hasHighTypeButton = false
        hasLowTypeButton = false

        // Drops paired buttons that are out of range (lane outside -1 to numLanes - 1, column
        // outside 0 to 4) or that share a slot with a button of another address. Both buttons of
        // such a clash are dropped, because each finds the other in the inner loop.
        val allInvalidButtons = TimerButton.PairedButtons()
        for (button in pairedButtons.buttons) {
            if ((button.lane < -1) ||
                (button.lane >= numLanes)) {
                allInvalidButtons.buttons.add(button)
            }
            if ((button.buttonNumber < 0) || (button.buttonNumber >= BUTTON_COLUMNS)) {
                allInvalidButtons.buttons.add(button)
            }
            for (other in pairedButtons.buttons) {
                if (button === other) continue
                if (button.buttonNumber == other.buttonNumber &&
                    button.lane == other.lane &&
                    button.address != other.address) {
                    allInvalidButtons.buttons.add(button);
                }
            }
        }
        pairedButtons.buttons.removeAll(allInvalidButtons.buttons)
        pairedButtons.buttons.removeAll(pairedButtons.buttons.filter { it.lane >= numLanes })
        // Both adapters must exist before refreshLists and the event observer use them. Lane rows
        // are added only at the end, so this first refresh redraws no lane cells; getView fills
        // them later from pairedButtons.
        listAdapter = ButtonListAdapter(this)
        laneAdapter = LaneListAdapter(this)
        binding.gridView.setAdapter(listAdapter)
        binding.listView.setAdapter(laneAdapter)
        refreshLists()
        val typedValue = TypedValue()
        theme.resolveAttribute(android.R.attr.windowBackground, typedValue, true)
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            dragHighlightColor = typedValue.data
        }
        binding.gridView.setOnDragListener(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        mCustomHubMessaging.getButtonEvents().observe(this, ::handleButtonEvent);

        // The extra lane is added first so that it is row 0, matching the lane + 1 indexing used
        // throughout.
        laneAdapter.add(LaneItem(getString(ColorIds2.extraLane), -1))
        for (laneNumber in 0 until numLanes) {
            laneAdapter.add(
                LaneItem(
                    "" + (LaneOffset(laneNumber).adjustedLane(laneConfig)),
                    laneNumber)
            )
        }
    }

    /**
     * The mini-starter item is shown only when some paired button has a type from 150 to 159.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(StringIds.buttonAssign, menu)
        menu.findItem(ViewIds.viewId5)?.let{ menuItem ->
            menuItem.isVisible = false
            for (button in pairedButtons.buttons) {
                if (button.buttonType in 150..159) {
                    menuItem.isVisible = true
                    break
                }
            }
        }
        menu.findItem(ViewIds.viewId75)?.let{ menuItem ->
            menuItem.isChecked = showAllButtons
        }
        menu.findItem(ViewIds.simulateButtons)?.let{ menuItem ->
            menuItem.isChecked = presetLayouts != null
        }
        return true
    }

    /**
     * Only the five slot containers and viewId109 take part in drags; a drop on viewId109
     * unassigns the button.
     */
    override fun onDrag(view: View, event: DragEvent): Boolean {
        if ((view.id != ViewIds.viewId86) &&
            (view.id != ViewIds.viewId90) &&
            (view.id != ViewIds.viewId94) &&
            (view.id != ViewIds.viewId102) &&
            (view.id != ViewIds.viewId98) &&
            (view.id != ViewIds.viewId109)) {
            return false
        }
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // determines if this View can accept the dragged data
                return true
            }
            DragEvent.ACTION_DROP -> {
                val clipDescription = event.clipDescription ?: return false
                if ((clipDescription.label == null) || (clipDescription.label != "ButtonAddress")) {
                    return false
                }

                val clipData = event.clipData ?: return false
                if (clipData.itemCount != 1) {
                    return false
                }

                // The button is taken out of the pairing first, so that a drop on its own or
                // another slot does not leave it paired twice.
                val newButtonAddress = clipData.getItemAt(0).text.toString()
                val newButton = TimerButton.getOrCreate(newButtonAddress)
                newButton.rangeExtender = false
                pairedButtons.buttons.remove(newButton)

                // On unassign, clearLaneCell uses the button's coordinates, which are still the
                // old ones, so its old cell is emptied.
                if (view.id == ViewIds.viewId109) {
                    modifiedButtons.buttons.add(newButton);
                    laneAdapter.clearLaneCell(newButton);
                } else {
                    val laneAndButtonNum = view.tag as Int
                    val newLane = (laneAndButtonNum / 1000) - 1
                    val newButtonNum = laneAndButtonNum % 1000
                    newButton.lane = newLane
                    newButton.buttonNumber = newButtonNum
                    // At most one occupant is displaced into the unassigned set. The break leaves
                    // the loop right after the removal, so iteration does not go on over the
                    // changed collection.
                    for (otherButton in pairedButtons.buttons) {
                        if (otherButton.lane != newButton.lane ||
                            otherButton.buttonNumber != newButton.buttonNumber) {
                            continue
                        }
                        otherButton.rangeExtender = false
                        pairedButtons.buttons.remove(otherButton)
                        modifiedButtons.buttons.add(otherButton);
                        break
                    }
                    pairedButtons.buttons.add(newButton);

                    modifiedButtons.buttons.add(newButton);
                    laneAdapter.assignLaneCell(newButton);
                }
                refreshLists()
                return true
            }
            // Hover feedback: gray over the unassign target, green over a slot. Exit and end
            // restore the normal colour.
            DragEvent.ACTION_DRAG_ENTERED -> {
                if (view.id == ViewIds.viewId109) {
                    view.setBackgroundColor(Color.GRAY)
                } else {
                    view.setBackgroundColor(Color.GREEN)
                }
                return true
            }
            DragEvent.ACTION_DRAG_EXITED,
            DragEvent.ACTION_DRAG_ENDED -> {
                view.setBackgroundColor(dragHighlightColor)
                return true
            }
            else -> return true
        }
    }

    /**
     * A long press drags at once; onTouch can also start a drag from a small movement.
     */
    override fun onLongClick(view: View): Boolean {
        Log.v("starting drag from onLongClick")
        return startButtonDrag(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Saves the pairing, sends it to the hub, and clears modifiedButtons so that leaving
            // does not prompt.
            ViewIds.viewId105 -> {
                TimerButton.savePairedButtons(getBaseContext())
                resetButtonAssignments()
                modifiedButtons.buttons.clear()
                setResult(RESULT_OK)
                refreshLists()
                return true
            }
            // Toggles the detail texts shown by updateCell for visible buttons.
            ViewIds.viewId75 -> {
                showAllButtons = !item.isChecked
                item.isChecked = showAllButtons
                refreshLists()
                return true
            }
            // Removes every pairing and saves the empty state at once, without confirmation.
            ViewIds.viewId114 -> {
                pairedButtons.buttons.clear()
                TimerButton.savePairedButtons(getBaseContext())
                resetButtonAssignments()
                refreshLists()
                return true
            }
            // Auto-assign. Visible buttons whose address bytes 1 to 5 match the fixed pattern get
            // a slot from byte 0: 0 goes to the extra lane, column 0, and 7 goes to lane (7 - 1) /
            // 5 = 1, column 6 % 5 = 1. Every other visible button goes into the first free slot,
            // scanning lane 0, columns 0 to 4, then lane 1 and so on. If no slot is free, the
            // button stays unpaired.
            ViewIds.viewId110 -> {
                pairedButtons.buttons.clear()

                // Sorted by the first address byte, so when two buttons decode to the same slot,
                // both are added and the later one wins in refreshLists.
                for (button in visibleButtons.buttons.sortedWith(ButtonAddressComparator())) {
                    if (button.binaryAddress[1] != 0xEA.toByte() ||
                        button.binaryAddress[2] != 0.toByte() ||
                        button.binaryAddress[3] != 0.toByte() ||
                        button.binaryAddress[4] != 0.toByte() ||
                        button.binaryAddress[5] != 0.toByte()) {
                        continue
                    }
                    if (button.binaryAddress[0] == 0.toByte()) {
                        button.lane = -1
                        button.buttonNumber = 0
                    } else {
                        button.lane = (button.binaryAddress[0] - 1) / BUTTON_COLUMNS
                        button.buttonNumber = (button.binaryAddress[0] - 1) % BUTTON_COLUMNS
                    }
                    pairedButtons.buttons.add(button)
                }

                val soloButtons = visibleButtons.buttons
                    .filter { !pairedButtons.buttons.contains(it) }
                    .toMutableList()

                // The labelled continue moves to the next solo button as soon as one slot is
                // taken.
                soloLoop@ for (soloButton in soloButtons) {
                    for (laneIdx in 0 until numLanes) {
                        for (buttonNum in 0 until BUTTON_COLUMNS) {
                            val existingButton = pairedButtons.buttons
                                .find { it.lane == laneIdx && it.buttonNumber == buttonNum }
                            if (existingButton == null) {
                                soloButton.lane = laneIdx
                                soloButton.buttonNumber = buttonNum
                                pairedButtons.buttons.add(soloButton)
                                continue@soloLoop
                            }
                        }
                    }
                }

                resetButtonAssignments()
                refreshLists()
                return true
            }
            ViewIds.viewId5 -> {
                // create quick mini-starter configuration dialog here
                val dialogBuilder = AlertDialog.Builder(this)
                val mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.baseContext)
                val layoutView = layoutInflater.inflate(LayoutIds.miniStarterSettings, LinearLayout(dialogBuilder.context), false)
                layoutView.findViewById<SeekBar>(ViewIds.pitchSeekBar)?.let {
                    it.progress = mySharedPreferences.getInt("mini_starter_pitch", 0)
                }
                layoutView.findViewById<SeekBar>(ViewIds.volumeSeekBar)?.let {
                    it.progress = mySharedPreferences.getInt("mini_starter_volume", 7)
                }
                layoutView.findViewById<SeekBar>(ViewIds.durationSeekBar)?.let {
                    it.progress = mySharedPreferences.getInt("mini_starter_duration", 2)
                }
                dialogBuilder.setTitle("Mini-Starter beep sound settings")
                    .setView(layoutView)
                    .setPositiveButton("SAVE") { dialog, which ->
                        saveMiniStarterSettings(mySharedPreferences, layoutView, dialog, which)
                    }
                    .create()
                dialogBuilder.show()
            }
            ViewIds.simulateButtons -> {
                // Turning simulation on fills every lane and column with a placeholder, which
                // updateButtonState later swaps for real buttons. Turning it off only clears
                // presetLayouts; the placeholders stay paired.
                if (!item.isChecked) {
                    TimerButton.clear2();
                    // Builds a grid of numLanes lanes of placeholder buttons. The address bytes 4
                    // and 5 carry lane and column, which keeps each placeholder distinct.
                    val multiLaneLayout = (0 until numLanes).map { laneIndex ->
                        (0 until BUTTON_COLUMNS).map { buttonNumber ->
                            TimerButton.getByAddressBytes(
                                byteArrayOf(
                                    0.toByte(),
                                    0.toByte(),
                                    0.toByte(),
                                    0.toByte(),
                                    laneIndex.toByte(),
                                    buttonNumber.toByte()
                                )
                            ).apply {
                                lane = laneIndex
                                this.buttonNumber = buttonNumber
                                buttonType = 0xCB
                            }
                        }
                    }
                    pairedButtons.buttons.clear()
                    // A placeholder is added only if its slot is still empty, so there is one per
                    // slot.
                    multiLaneLayout.forEach { lane ->
                        lane.forEach { button ->
                            if (!pairedButtons.buttons.any { it.lane == button.lane && it.buttonNumber == button.buttonNumber }) {
                                pairedButtons.buttons.add(button)
                            }
                        }
                    }
                    presetLayouts = multiLaneLayout
                    resetButtonAssignments()
                } else presetLayouts = null
                item.isChecked = presetLayouts != null
                refreshLists()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Orders buttons by the first byte of their binary address, compared as Byte values.
     */
    private class ButtonAddressComparator : Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?): Int {
            val b1 = (o1 as TimerButton).binaryAddress[0]
            val b2 = (o2 as TimerButton).binaryAddress[0]
            return compareValues(b1, b2)
        }

    }

    /**
     * Consumes every touch. Moving more than 2.5 pixels on either axis from touch-down starts a
     * drag, once per gesture. Lifting or cancelling without such a move is passed on as a click.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = motionEvent.x
                touchDownY = motionEvent.y
                dragCandidate = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragCandidate &&
                    ((abs(touchDownX - motionEvent.x) > 2.5f) ||
                            (abs(touchDownY - motionEvent.y) > 2.5f))) {
                    Log.v("starting drag from ACTION_MOVE")
                    dragCandidate = false
                    startButtonDrag(view)
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (dragCandidate) {
                    dragCandidate = false
                    view.performClick()
                }
            }
            else -> Log.w("unhandled motion event")
        }
        return true
    }
}
