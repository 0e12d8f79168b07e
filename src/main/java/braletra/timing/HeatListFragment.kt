/*
 * Shows the meet's heats as cards in a RecyclerView and lets the user run or adjust a heat from a
 * long-press context menu. The activity-scoped RaceViewModel drives the list: a new heats value
 * reloads the adapter's list in place, currentRace scrolls to the selected heat, and finishedRace
 * redraws one card. A global-layout listener records the list width, and each bind scales the
 * result text so a fixed sample string fits that width, caching the size it finds. The adjust
 * dialog shows each lane's recorded timing events; tapping an event toggles whether it counts and
 * refreshes that lane's time, and the run button finalizes the race.
 */
package braletra.timing

import app.res.AdjustDialogFragment
import app.binding.CardItemBinding

import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import timing.TimingEvent
import braletra.timing.LapRecordUtils.getLapRecord
import braletra.timing.Meet.Race
import braletra.timing.Meet.TimeFormat

import logging.Log

/**
 * A fragment representing a list of Items.
 */
class HeatListFragment : Fragment() {

    /**
     * Set from ARG_COLUMN_COUNT in onCreate. A value of 1 or less gives a linear list; anything
     * larger gives a grid with that many columns.
     */
    private var columnCount = 1

    /**
     * Kept so onRunClicked can close the adjust dialog. Each new adjust dialog replaces it.
     */
    private var dialog: AlertDialog? = null
    private val viewModel : RaceViewModel by activityViewModels()
    private lateinit var myAdapter : HeatAdapter

    /**
     * Line length passed to RaceRow.formatLine on every bind. measureText is two characters
     * longer, 44 digits in all.
     */
    val measureLength : Int = 42

    // Sample text that the result text size is fitted to.
    val measureText : String = "".padStart(measureLength + 2, '3')

    /**
     * Width that textSizeValue was computed for. fitTextToWidth reuses textSizeValue only when it
     * is asked for this same width.
     */
    var lastWidth = 0
    /**
     * Last pixel size found by fitTextToWidth. It stays 0 until the first fit, and the shortcut
     * needs it above 1.
     */
    var textSizeValue = 0F
    /**
     * Width of the list view, set by onLayoutWidthChanged. It stays 0 until the first layout, and
     * binding then falls back to the row's own width.
     */
    var viewWidth = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.log("onCreate")
        // With no arguments, columnCount stays 1. If arguments exist but lack the key, getInt
        // returns 0, which also selects the linear layout.
        arguments?.let {
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val myView = inflater.inflate(R.layout.recycler_view, container, false)

        Log.log("onCreateView viewModel = $viewModel")

        // A new, empty adapter is made on each onCreateView. It must exist before the observers
        // below, which read and notify it.
        myAdapter = HeatAdapter()
        // Set the adapter
        if (myView is RecyclerView) {
            with(myView) {
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                adapter = this@HeatListFragment.myAdapter

                viewModel.heats.observe(viewLifecycleOwner) {raceItems ->
                    replaceItems(raceItems)
                }

                viewModel.currentRace.observe(viewLifecycleOwner){ race ->
                    // Scroll so that the entry before the selected race is at the top.
                    val rv = this
                    // The scroll target is one entry above the selected race. Example: if the race
                    // is at index 5, index 4 goes to the top so the previous heat stays visible. A
                    // race that is missing (indexOf gives -1) or at index 0 gives a negative
                    // value, and no scroll happens.
                    val current: Int = myAdapter.items.indexOf(race.meetRace) - 1
                    if (current >= 0 && current < myAdapter.items.size) {
                        // GridLayoutManager extends LinearLayoutManager, so the cast also succeeds
                        // in grid mode.
                        val manager: LinearLayoutManager? =
                            rv.layoutManager as? LinearLayoutManager
                        manager?.scrollToPositionWithOffset(current, 0)
                    }
                }

                viewModel.finishedRace.observe(viewLifecycleOwner) { update ->
                    notifyRaceChanged(update)
                }
            }
        }

        // The listener runs on every layout pass. onLayoutWidthChanged acts only when the width
        // has actually changed.
        val vto: ViewTreeObserver = myView.viewTreeObserver

        if (vto.isAlive) {
            vto.addOnGlobalLayoutListener { onLayoutWidthChanged(myView) }
        }

        return myView
    }

    /**
     * Rebinding every row makes onBindViewHolder refit the text. Because lastWidth differs from
     * the new width, the first bound row measures once and the rows after it use the cached size.
     */
    private fun onLayoutWidthChanged(myView: View) {
        val newWidth: Int = myView.width
        if (viewWidth != newWidth) {
            viewWidth = newWidth
            Log.log("view width for textsize = $viewWidth")
            myAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Finds the card by matching race.meetRace against the adapter's rows and redraws only that
     * card, which updates its finalized background and icon. A null race, or one not in the list,
     * changes nothing.
     */
    private fun notifyRaceChanged(race: Race?) {
        if (race != null) {
            val current = myAdapter.items.indexOf(race.meetRace)
            if (current >= 0 && current < myAdapter.items.size) {
                this.myAdapter.notifyItemChanged(current)
            }
        }
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu and is used directly as
     * an index into items. Group 56 jumps to the heat, and group 55 opens the lap-table dialog.
     * Any other group returns false, so other handlers can take the item.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Group ids match the menu items added in onCreateContextMenu.
        if (item.groupId == 56) {
            Log.log("${context?.getText(R.string.runLabel) ?: "Run"} ${item.itemId}")
            val selectedRace = myAdapter.items[item.itemId]
            viewModel.goToHeat(selectedRace)
            return super.onContextItemSelected(item)
        } else if (item.groupId == 55) {
            val selectedRace = myAdapter.items[item.itemId]
            // The host must be a TimingActivity, or this cast throws.
            val activity: TimingActivity = (getActivity()) as TimingActivity
            val builder = AlertDialog.Builder(activity)
            val adjustLabel: CharSequence = context?.getText(R.string.adjustLabel) ?: "Adjust"
            val askAdjust: String = "$adjustLabel ${selectedRace.event.summaryName}"
            // createLapTable receives the same position, so the title and the table describe the
            // same race.
            builder.setTitle(askAdjust).setView(createLapTable(item.itemId))
            dialog = builder.create()
            dialog?.show()

            return super.onContextItemSelected(item)
        } else if (item.groupId == 105) {
            val selectedRace = myAdapter.items[item.itemId]
            val activity: TimingActivity = (getActivity()) as TimingActivity
            val fragment = AdjustDialogFragment()

            fragment.show(this@HeatListFragment.parentFragmentManager, "BLAH")

            return super.onContextItemSelected(item)
        } else {
            return false
        }
    }

    /**
     * Without a context, the header text is empty.
     */
    private fun createTextRes(titleRes: Int) : TextView {
        val titleText : CharSequence = context?.getText(titleRes) ?: ""

        return createText(titleText.toString())
    }

    /**
     * The view is inflated without a parent, so the caller must add it to a row. The fragment must
     * be attached: if the activity is null, listItem is null and the cast throws.
     */
    private fun createText(text: String): TextView {
        val activity = getActivity()
        val listItem: View? = activity?.layoutInflater?.inflate(R.layout.text_view, null)
        val myText = listItem as TextView

        myText.text = text

        return myText
    }

    /**
     * Builds a header row, then one row per lane holding the lane number, the lane's unofficial
     * time and up to ten event cells. If getLapRecord returns null, the table is returned with
     * only its layout content.
     */
    private fun createLapTable(position: Int): TableLayout {
        val activity = getActivity()
        val listItem: View? = activity?.layoutInflater?.inflate(R.layout.table_layout, null)
        val myTable = listItem as TableLayout

        val item = myAdapter.items[position]
        val race = getLapRecord(item)

        if (race != null) {
            val startTime = race.raceSetTimes.startTime

            // Groups events by their lane value and keeps collection order within each lane.
            // Example: events on lanes 0, 1, 0 give {0: [first, third], 1: [second]}. The rows
            // below look this map up by each lane's index in item.lanes.
            val eventMap = mutableMapOf<Int, MutableList<TimingEvent>>()
            race.raceSetTimes.collectEvents().forEach() {
                eventMap.getOrPut(it.lane) {
                    mutableListOf<TimingEvent>()
                }.add(it)
            }

            // The run button comes from table_layout. If the layout has none, the dialog offers no
            // run action.
            val runButton = myTable.findViewById<Button>(R.id.run_button)
            if (runButton != null) {
                runButton.setOnClickListener {v:View ->
                    onRunClicked(race, position, v) }
            }

            val headerActivity = getActivity()
            val headerItem: View? = headerActivity?.layoutInflater?.inflate(
                R.layout.table_row, null)
            val headerRow = headerItem as TableRow

            headerRow.addView(createTextRes(R.string.lapHeader))
            headerRow.addView(createTextRes(R.string.timeHeader))
            val measureHeader = createTextRes(R.string.measureHeader)
            val measureLayout = TableRow.LayoutParams()
            // The measurement header spans three columns above the event cells.
            measureLayout.span = 3
            measureHeader.layoutParams = measureLayout
            headerRow.addView(measureHeader)
            myTable.addView(headerRow)

            // The snapshot is built once for the initial lane times. onTimeClicked builds a fresh
            // one after each toggle.
            val lapHeat = race.buildSnapshot()

            // Rows follow item.lanes, so item.entries and the snapshot's laneSnapshots must each
            // have at least that many entries.
            for (lane in item.lanes.indices) {
                val laneActivity = getActivity()
                val laneItem: View? =
                    laneActivity?.layoutInflater?.inflate(R.layout.table_row, null)
                val laneRow = laneItem as TableRow
                val laneText = createText(item.entries[lane].laneNumber.toString())
                laneRow.addView(laneText)
                val laneTime = createText(TimeFormat.formatTime(lapHeat.laneSnapshots[lane].unOfficialTime))
                laneRow.addView(laneTime)
                var events = eventMap[lane]
                // Events are numbered from 1, and only numbers 1 to 10 get a cell. Example: 12
                // events on a lane show 10 cells.
                events?.withIndex()?.forEach { indexedEvent ->
                    val index1 = indexedEvent.index + 1
                    // Show at most ten times per lane.
                    if(index1 < 11) {
                        val rowActivity = getActivity()
                        val textItem: View? =
                            rowActivity?.layoutInflater?.inflate(R.layout.text_view, null)
                        val eventText = textItem as TextView

                        // The tag lets onTimeClicked recover which event was tapped.
                        eventText.setTag(R.id.event_tag, indexedEvent.value)
                        eventText.setOnClickListener { view: View -> onTimeClicked(race, laneTime, lane, view) }
                        // A beacon of 0 shows as "A" and 1 as "B", followed by the event's time
                        // measured from the race start.
                        eventText.setText("${(indexedEvent.value.beacon + 'A'.code).toChar()} " +
                            TimeFormat.formatTime(indexedEvent.value.timestamp - startTime))
                        // The first strikethrough state follows includes() for this event.
                        // onTimeClicked updates it on each tap.
                        setStrikethrough(eventText, race.raceSetTimes.includes(indexedEvent.value))
                        laneRow.addView(eventText)
                    }
                }
                myTable.addView(laneRow)
            }
        }
        return myTable
    }

    private fun setStrikethrough(tv: TextView, isOn: Boolean) {
        // Only the strikethrough bit is set or cleared; the other paint flags are kept.
        tv.paintFlags = if (isOn)
            tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else
            tv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    private fun replaceItems(items: List<RaceRow>) {
        // The rows are copied into the adapter's own list, so later changes to the passed list
        // don't reach the adapter. An empty input leaves an empty list.
        val oldItems = this.myAdapter.items
        oldItems.clear()
        oldItems.addAll(items)
        this.myAdapter.notifyDataSetChanged() // Reload, don't replace the list
    }

    /**
     * Finalizing comes before the row refresh, so the rebind sees isFinalized and shows the
     * finalized background. The dialog is closed last.
     */
    private fun onRunClicked(race: Race, position: Int, view: View) {
        viewModel.finalizeRace(race)
        this.myAdapter.notifyItemChanged(position)
        this.dialog?.dismiss()
    }

    /**
     * The included state is read before the toggle. invalidateEvent receives its negation, and the
     * strikethrough is set to that same value. The lane time is then recomputed from a new
     * snapshot so it reflects the change.
     */
    private fun onTimeClicked(race: Race, laneTime: TextView, lane: Int, view: View) {
        val textView = view as TextView
        val event = view.getTag(R.id.event_tag) as TimingEvent

        val isValid = race.raceSetTimes.includes(event)

        race.raceSetTimes.invalidateEvent(event, !isValid)

        setStrikethrough(textView, !isValid)

        laneTime.setText(TimeFormat.formatTime(race.buildSnapshot().laneSnapshots[lane].unOfficialTime))
    }

    inner class HeatAdapter() :
        RecyclerView.Adapter<HeatAdapter.HeatViewHolder>() {
        /**
         * The capacity of 500 only presizes the list; it grows beyond that as needed.
         */
        val items: ArrayList<RaceRow> = ArrayList(500)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): HeatViewHolder {
            val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return HeatViewHolder(
                binding
            )
        }

        override fun onBindViewHolder(
            holder: HeatViewHolder,
            position: Int) {
            val item = items[position]
            val text: String =
                item.formatLine(viewModel.settings.value, true, measureLength)
            holder.resultText.setText(text)

            // Uses the measured list width when one is known. Before the first layout it falls
            // back to the TextView's own width; anything under 100 makes fitTextToWidth return
            // without changes.
            if(viewWidth > 0) {
                fitTextToWidth(holder.resultText, viewWidth)
            } else {
                fitTextToWidth(holder.resultText, holder.resultText.width)
                Log.log("OnBind called without size")
            }

            // A resource of 0 clears the background. This matters because recycled holders may
            // still show a finalized card.
            holder.card.setBackgroundResource(
                if(getLapRecord(item)?.isFinalized == true) R.drawable.finalized_background else 0)

            holder.exceptionIcon.setImageResource(if(getLapRecord(item)?.isFinalized == true)
                R.drawable.ic_finalized
            else
                R.drawable.ic_not_finalized)
        }

        /**
         * Finds a pixel size at which measureText fits desiredWidth. It starts at 1.7 times the
         * view's current size, rounded down, and steps down 1 px until the text fits or the size
         * reaches 6. Example: a 20 px view starts at 34 px and shrinks until the 44 digits measure
         * no wider than desiredWidth.
         */
        fun fitTextToWidth(textView: TextView, desiredWidth: Int) {
            if(desiredWidth < 100) {
                return
            }

            // The cache is shared by all rows, so once a width has been fitted, every later bind
            // at that width skips measuring.
            if(desiredWidth == lastWidth && textSizeValue > 1F) {
                Log.log("textsize shortcut $textSizeValue")
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeValue)
                return
            }
            lastWidth = desiredWidth

            val paint = Paint()
            val bounds = Rect()
            paint.typeface = textView.typeface
            var fontSizeInPixels = Math.floor((textView.textSize * 1.7f).toDouble()).toFloat()
            paint.textSize = fontSizeInPixels

            paint.getTextBounds(measureText, 0, measureText.length, bounds)

            Log.log("textsize before $fontSizeInPixels, desiredWidth=$desiredWidth")
            // The loop stops at 6 px even if the text is still too wide.
            while (bounds.width() > desiredWidth && fontSizeInPixels > 6f) {
                fontSizeInPixels -= 1f
                paint.textSize = fontSizeInPixels
                paint.getTextBounds(measureText, 0, measureText.length, bounds)
            }
            Log.log("textsize after $fontSizeInPixels")

            textSizeValue = fontSizeInPixels
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeInPixels)
        }

        override fun getItemCount(): Int = items.size

        inner class HeatViewHolder(binding: CardItemBinding) :
            RecyclerView.ViewHolder(binding.rootView),
            View.OnCreateContextMenuListener
        {
            val card : CardView = binding.rootView
            val resultText : TextView = binding.titleText
            val exceptionIcon : ImageView = binding.imageView

            init {
                card.setOnCreateContextMenuListener(this)
            }

            override fun onCreateContextMenu(menu: ContextMenu,
                                             v: View,
                                             menuInfo: ContextMenu.ContextMenuInfo?) {
                Log.log("Menu ${bindingAdapterPosition}")
                val selectedRace = myAdapter.items[bindingAdapterPosition]

                val race = getLapRecord(selectedRace)
                // A non-zero start time means timing data exists, so the menu offers Adjust (group
                // 55); otherwise it offers Run (group 56). In both cases the item id is the
                // adapter position that onContextItemSelected uses as an index.
                val startTime = race?.raceSetTimes?.startTime ?: 0L

                if ( startTime != 0L ) {
                    val title: String? = context?.getString(
                        R.string.adjustFormat,
                        selectedRace.event.summaryName
                    ) ?: "Adjust"

                    menu.add(55, bindingAdapterPosition, 0,
                        title)
                } else {
                    val title = context?.getString(
                        R.string.runFormat,
                        selectedRace.event.summaryName
                    ) ?: "Run"

                    menu.add(56, bindingAdapterPosition, 0,
                        title
                    )
                }
            }
        }
    }

    companion object {
        const val MAX_LANE_COUNT = 8

        /**
         * Bundle key read in onCreate to set columnCount.
         */
        const val ARG_COLUMN_COUNT = "column-count"
    }
}
