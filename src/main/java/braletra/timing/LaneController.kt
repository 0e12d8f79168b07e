/*
 * Builds one row per lane on the race timing screen and keeps each row in step with the view
 * model. The constructor first resolves colours and labels, then builds one LaneRow per lane, adds
 * the rows to buttonRow in normal or reversed order, and subscribes to the view model's LiveData.
 * A race change goes through applyRaceState, which gives every row its RaceLane, refreshes its
 * labels and binds a snapshot. Per-lane snapshots go through LaneRow.onLaneSnapshot into
 * bindSnapshot and then into each SignalSlot. Clock ticks reach the rows through setLanesTime and
 * updateTime, which recompute split states against the shared raceTime.
 */
package braletra.timing

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.ContextMenu
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.res.ColorIds
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.OnlineStatus
import app.res.StringIds
import app.res.ViewIds
import app.binding.LaneBinding
import app.binding.TimingBinding
import braletra.timing.Meet.LaneSnapshot
import braletra.timing.Meet.PadEvent
import braletra.timing.Meet.Race
import braletra.timing.Meet.Race.RaceLane
import braletra.timing.Meet.SplitState
import braletra.timing.Meet.TimeFormat.LaneStatus
import braletra.timing.MeetProgram.Swimmer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Log
import timing.SignalSmoother
import timing.TimingEvent
import java.util.Locale

class LaneController(timingActivity: TimingActivity,
                     private val viewModel: RaceViewModel,
                     val raceFragment: CurrentRaceFragment) {
    /**
     * Shared by all rows. Each row's updateTime overwrites it with the time elapsed since its own
     * snapshot's race start, so after setLanesTime the last row's value remains. bindSnapshot and
     * updateFinalTime read it to compute split states.
     */
    var raceTime = 0L
    private val activity: TimingActivity = timingActivity
    private val numLanes = viewModel.numLanes
    /**
     * Read once here, so changing the setting later does not reorder rows that were already added.
     */
    private val reverseLanes = viewModel.settings.value.laneOrder
    private val binding = TimingBinding.bind(raceFragment.currentRaceView)
    /**
     * Replaced only at the end of applyRaceState, so during that method the rows still see the
     * previous race. Each LaneRow reads it when it is built to pick its initial RaceLane.
     */
    private var currentRace: Race = activity.viewModel.mMeet.currentRace
    private val lanes: Array<LaneRow>
    private val activeColor: Int
    private val idleColor: Int
    private val waitingColor: Int
    /**
     * A var because the constructor replaces the resource colour when the theme's windowBackground
     * resolves to a plain colour.
     */
    private var backgroundColor: Int
    /**
     * Starts at -1 so the first non-zero layout height always triggers a resize.
     */
    private var lastHeight = -1
    /**
     * Split slot text shown when a split has no time and the slot counts as stale; padUnraced is
     * used when it has no time and is not stale, and padUnused fills the gap label when there is
     * no estimate.
     */
    private val padMissing: String
    private val padUnraced: String
    private val padUnused: String

    /**
     * Toggle labels for a lane without an entry: timeLabel when the toggle is checked,
     * swimmerLabel when it is not.
     */
    private var swimmerLabel: String? = ""
    private var timeLabel: String? = ""

    /**
     * Ties one lane view to its LaneSnapshot LiveData and handles the toggle, the name dialog,
     * reset and context menus. index is the row's position in lanes and is also used to index
     * raceLanes, laneSnapshots and the view model's per-lane data.
     */
    inner class LaneRow(private val raceController: LaneController,
                        val index: Int,
                        view: LaneView,
                        private val liveLane: LiveData<LaneSnapshot>) : CompoundButton.OnCheckedChangeListener {
        private var lastSnapshot: LaneSnapshot? = null
        /**
         * One flag per button time from computeRecentPresses; SignalSlot.refreshDisplay reads it
         * to colour a slot with waitingColor.
         */
        private var staleFlags: BooleanArray? = null
        val binding: LaneBinding = LaneBinding.bind(view)
        /**
         * Reassigned by applyRaceState whenever the race changes.
         */
        var laneSettings: RaceLane = currentRace.raceLanes[index]
        val signalSlots: ArrayList<SignalSlot>
        /**
         * refresh sets this false around its own setChecked call, so onCheckedChanged skips
         * viewModel.refreshDisplay for that change. Toggles made by the user arrive while it is
         * true and do trigger a refresh.
         */
        private var suppressListener = true

        /**
         * Binds the snapshot, then redraws every slot, because the slots read lastSnapshot and
         * staleFlags, which bindSnapshot has just set.
         */
        private fun onLaneSnapshot(snapshot: LaneSnapshot) {
            // While the race is not started, a recorded final snapshot stays on screen.
            if (!currentRace.isStarted) {
                val record = LapRecordUtils.getLapRecord(currentRace.meetRace)
                if (record?.finalSnapshot != null) return
            }
            bindSnapshot(snapshot)
            for (slot in signalSlots) {
                slot.refreshDisplay()
            }
        }

        /**
         * Returns true so the long click is consumed. The input suggests names from the current
         * race event's swimmerNames.
         */
        private fun showNameDialog(view: View): Boolean {
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val dialogLayout = inflater.inflate(LayoutIds.swimmerDialog, null)
            val editText = dialogLayout.findViewById<AutoCompleteTextView>(ViewIds.swimmerInput)
            editText.setAdapter(ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, currentRace.event.swimmerNames))
            builder.setView(dialogLayout)
            builder.setPositiveButton(StringIds.ok) { dialog, which -> saveSwimmerName(editText, dialog, which) }
            builder.setNegativeButton(StringIds.cancel) { dialog, which -> cancelNameDialog(dialog, which) }
            builder.setTitle(StringIds.enterSwimmer)
            builder.show()
            return true
        }

        private fun onResetClick(view: View) {
            resetLane(-1)
        }

        /**
         * Puts the lane number and two spaces before the text. The span leaves the first line
         * flush and indents any wrapped lines by the toggle's text size in pixels, or by 1 when
         * the size is 0.
         */
        private fun makeTimeLabel(str: String?): SpannableString {
            val ss = SpannableString("${laneSettings.laneNumber}  " + str)
            ss.setSpan(LeadingMarginSpan.Standard(0,
                    if (binding.toggleButton.getTextSize() > 0) (1f * binding.toggleButton.getTextSize()).toInt() else 1), 0, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            return ss
        }

        private fun getLaneColor(stretchMode: Boolean): Int {
            return if (stretchMode) activeColor else idleColor
        }

        /**
         * Splits the input on "/": the first part, trimmed, becomes the first name, and the second
         * part, upper-cased and trimmed, becomes the last name. "Ana / lee" gives "Ana" and "LEE".
         * An empty input gives no parts once the trailing empties are dropped, so both names are
         * "".
         */
        private fun saveSwimmerName(input: AutoCompleteTextView, dialog: DialogInterface, which: Int) {
            val swimmerName = input.text.toString()
            Log.debug("swimmer entered: $swimmerName")
            val trimmedParts: Array<String> = swimmerName.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val firstName = if (trimmedParts.isNotEmpty()) trimmedParts[0].trim { it <= ' ' } else ""
            val lastName = if (trimmedParts.size > 1) trimmedParts[1].uppercase(Locale.getDefault()).trim { it <= ' ' } else ""
            // Only the first name goes into the Swimmer; the last name is passed separately to
            // assignSwimmer.
            val meetSwimmer = Swimmer(firstName, 0, "")
            val lane = laneSettings
            viewModel.assignSwimmer(lane, meetSwimmer, lastName)
            activity.refreshState()
        }

        private fun cancelNameDialog(dialog: DialogInterface, which: Int) {
            dialog.cancel()
            activity.refreshState()
        }

        /**
         * Chooses the finalTime state, testing in this order: 0 when there is no lane or no pad
         * times, 1 when no pad time is recorded, and 3 when the last split is armed or overdue,
         * even if a last time exists.
         */
        private fun updateFinalTime(lane: LaneSnapshot?) {
            val buttonTimes = lane?.padTimes
            val lastRealIdx = buttonTimes?.indexOfLast { it != 0L } ?: -1
            val armFlags = lane?.splitStates(raceTime, viewModel.settings.value)
            val state = when {
                lane == null || buttonTimes == null -> 0
                lastRealIdx == -1                   -> 1
                armFlags != null
                        && armFlags.isNotEmpty()
                        && (armFlags.last() == SplitState.armed
                        || armFlags.last() == SplitState.overdue) -> 3
                // When the last pad time is recorded, both values are divided by 10 and compared.
                // For example, 61234 and a median of 61500 give 6123 and 6150, a difference of 27,
                // which is under 30, so the state is 4; a difference of 30 or more gives 5.
                lastRealIdx == buttonTimes.size - 1 -> {
                    val driverMs = buttonTimes.last()
                    val extraMs = Meet.TimeFormat.medianButtonTime(lane.buttonTimes)
                    if (Math.abs(driverMs / 10 - extraMs / 10) < 30L) 4 else 5
                }
                lastRealIdx >= 0 && lastRealIdx < buttonTimes.size - 1 -> 2
                else -> 1
            }
            binding.finalTime.setMyState(state)
            // Overrides the visibility set by refresh: the bar shows only when there are at least
            // two pad times.
            binding.lapProgress.setVisibility(if (buttonTimes == null || buttonTimes.size <= 1) View.GONE else View.VISIBLE)
        }

        /**
         * Goes through the controller so every other row loses its highlight.
         */
        fun select() {
            raceController.selectOnlyLane(this)
        }

        fun setHighlight(highlight: Boolean) {
            binding.laneButton.setSelectedState(highlight)
        }

        /**
         * Redraws the lane's static labels from laneSettings. Pad mode turns on the finalTime pad
         * display and shows lapProgress.
         */
        fun refresh(stretchMode: Boolean) {
            val meetSwimmer = laneSettings.entry
            suppressListener = false
            // The checked state mirrors whether the RaceLane is in use; suppressListener is false
            // during this call, so onCheckedChanged skips the view-model refresh.
            binding.toggleButton.setChecked(!laneSettings.isEmpty)
            suppressListener = true
            if (meetSwimmer.isEmpty) {
                binding.toggleButton.setText(makeTimeLabel(if (binding.toggleButton.isChecked()) timeLabel else swimmerLabel))
                binding.toggleButton.setTextOn(makeTimeLabel(timeLabel))
                binding.toggleButton.setTextOff(makeTimeLabel(swimmerLabel))
                binding.lapCountLabel.setText(Meet.TimeFormat.formatTimeOrNT(0L))
            } else {
                // With hideTeam the label starts with a single space before the athlete name.
                val eventPrefix = if (meetSwimmer.event.options.hideTeam) "" else meetSwimmer.team
                val label = eventPrefix + " " + meetSwimmer.athlete.name
                val spannableLabel = makeTimeLabel(label)
                binding.toggleButton.setText(spannableLabel, TextView.BufferType.SPANNABLE)
                binding.toggleButton.setTextOff(spannableLabel)
                binding.toggleButton.setTextOn(spannableLabel)
                binding.lapCountLabel.setText(Meet.TimeFormat.formatTimeOrNT(meetSwimmer.seedTime))
            }
            binding.lapLabel.setText("")
            binding.finalTime.setPadModeEnabled(stretchMode)
            binding.lapProgress.setVisibility(if (stretchMode) View.VISIBLE else View.GONE)
        }

        /**
         * Stores the snapshot and its stale flags first, because SignalSlot.refreshDisplay falls
         * back to both. Without an official time, the gap label shows an italic estimate or
         * padUnused; with one, it shows the official time in bold.
         */
        fun bindSnapshot(snapshot: LaneSnapshot) {
            lastSnapshot = snapshot
            staleFlags = computeRecentPresses(snapshot.buttonTimes, snapshot.unOfficialTime)
            // A place of 0 or less shows a single space, which keeps the label's height.
            if (snapshot.place > 0) binding.lapLabel.setText(snapshot.place.toString()) else binding.lapLabel.setText(" ")
            binding.gapLabel.setText(if (snapshot.unOfficialTime == 0L) {
                val estimate = snapshot.estimatedTime()
                if (estimate != null) {
                    val remaining = estimate.toLong()
                    val sb = SpannableStringBuilder()
                    // The span starts at the builder's length before the append, which is 0, and
                    // ends after it, so the whole formatted time is styled.
                    sb.setSpan(StyleSpan(Typeface.ITALIC),
                            sb.length, sb.append(Meet.TimeFormat.formatTime(remaining)).length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    SpannedString(sb)
                } else {
                    padUnused
                }
            } else {
                val sb = SpannableStringBuilder()
                sb.setSpan(StyleSpan(Typeface.BOLD),
                        sb.length, sb.append(Meet.TimeFormat.formatTime(snapshot.unOfficialTime)).length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                SpannedString(sb)
            })
            updateFinalTime(snapshot)
            val mySwimmer = snapshot.raceLane.entry
            val lapCountStr = Meet.TimeFormat.formatTimeOrNT(mySwimmer.seedTime)
            // When the last pad time, rounded to hundredths, differs from the official time, the
            // name label shows that pad time on waitingColor. Otherwise, with no official time it
            // shows how many button times are missing out of the total: for example, [61230, 0,
            // 61250] gives "1/3". With an official time it shows the lane's first exception text.
            val lastButtonTime = snapshot.padTimes?.let { Meet.TimeFormat.roundToHundredths(it.last()) }
            if (lastButtonTime != null && snapshot.unOfficialTime != lastButtonTime) {
                binding.nameLabel.setText(Meet.TimeFormat.formatTime(lastButtonTime))
                binding.nameLabel.setBackgroundColor(waitingColor)
            } else {
                binding.nameLabel.setBackgroundColor(Color.TRANSPARENT)
                binding.nameLabel.setText(if (snapshot.unOfficialTime == 0L) {
                    val buttonsIn = snapshot.buttonTimes.count { it != 0L }
                    if (buttonsIn != null) {
                        val count = buttonsIn.toInt()
                        val total = snapshot.buttonTimes.size
                        (total - count).toString() + "/" + total
                    } else {
                        ""
                    }
                } else {
                    snapshot.raceLane.getExceptions(snapshot.unOfficialTime)[0]
                })
            }
            binding.lapCountLabel.setText(lapCountStr)
            // Only an inactive lane that is not RUNNING gets a status: FINISHED 3, LAZY_BUTTON 2,
            // SINGLE_BUTTON 1, anything else 0.
            if (!snapshot.isActive && snapshot.state != LaneStatus.RUNNING) {
                binding.laneButton.setMyState(when (snapshot.state) {
                    LaneStatus.FINISHED -> 3
                    LaneStatus.LAZY_BUTTON -> 2
                    LaneStatus.SINGLE_BUTTON -> 1
                    else -> 0
                })
            } else {
                binding.laneButton.setMyState(0)
            }
            // Active lanes get activeColor and others idleColor.
            binding.toggleButton.setBackgroundColor(getLaneColor(snapshot.isActive))
            val armFlags = snapshot.splitStates(raceTime, viewModel.settings.value)
            binding.lapProgress.setLapData(snapshot.padTimes, armFlags)
        }

        /**
         * Hands the current race and this lane's laneIndex to viewModel.finishLane.
         */
        fun startLane() {
            viewModel.finishLane(currentRace, laneSettings.laneIndex)
        }

        /**
         * Posts message code 100008 to the activity's handler, with arg1 set to this row's index.
         */
        fun notifyMainHandler() {
            Message.obtain(activity.getHandler(),
                    100008, index, 0).sendToTarget()
        }

        fun sendCommand(which: PadEvent) {
            viewModel.recordManualTime(currentRace, laneSettings.laneIndex, which)
        }

        /**
         * A tag in the range 0 to 2 flashes that slot's icons. Any other tag, such as -1, turns
         * the gap label red and clears it 500 ms later in the view model's scope.
         */
        fun flashLane(signalTag: Int) {
            if (signalTag >= 0 && signalTag < signalSlots.size) signalSlots[signalTag].flashSlot() else {
                binding.gapLabel.setBackgroundColor(Color.RED)
                viewModel.viewModelScope.launch {
                    delay(500)
                    binding.gapLabel.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }

        /**
         * The reset button passes -1; the index goes to setRaceTimes unchanged.
         */
        fun resetLane(resetIndex: Int) {
            viewModel.setRaceTimes(currentRace, laneSettings.laneIndex, resetIndex)
        }

        /**
         * A clock value of 0 resets the shared raceTime and redraws the splits as at time 0. Any
         * other value needs a bound snapshot: raceTime becomes the clock value minus the race
         * start, for example 4500 - 1000 = 3500, or 0 when the race has no start time.
         */
        fun updateTime(newTime: Long) {
            if (newTime == 0L) {
                raceTime = 0L
                val snap = lastSnapshot
                val idle = snap?.splitStates(0L, viewModel.settings.value)
                binding.lapProgress.setLapData(snap?.padTimes, idle)
            } else {
                val snapshot = lastSnapshot ?: return
                raceTime = if (snapshot.raceLane.race.startTime > 0) newTime - snapshot.raceLane.race.startTime else 0L
                val armStates = snapshot.splitStates(raceTime, viewModel.settings.value)
                // An active lane without any touch yet shows its armed splits as upcoming.
                if (armStates != null && snapshot.isActive) {
                    val buttons = snapshot.padTimes
                    // Also true when padTimes is empty, so upcoming is shown before any pad time
                    // has been recorded.
                    if (buttons != null && buttons.none { it > 0L }) {
                        for (i in armStates.indices) {
                            if (armStates[i] == SplitState.armed || armStates[i] == SplitState.overdue) {
                                armStates[i] = SplitState.upcoming
                            }
                        }
                    }
                }
                binding.lapProgress.setLapData(snapshot.padTimes, armStates)
                // Only raises the final display to state 3. Other states are set by
                // updateFinalTime on the next snapshot.
                if (armStates != null && armStates.isNotEmpty() &&
                        (armStates.last() == SplitState.armed || armStates.last() == SplitState.overdue)) {
                    binding.finalTime.setMyState(3)
                }
            }
        }

        /**
         * One slot per button (three per row). It shows the time of split slotIndex together with
         * the battery and signal icons of that button's status.
         */
        inner class SignalSlot(private val slotIndex: Int,
                               private val view: TextView,
                               private val batteryView: ImageView,
                               private val signalView: ImageView) {
            /**
             * Built with 8. It is reset on disconnect so that readings from before the drop do not
             * feed into later averages.
             */
            private val signalSmoother = SignalSmoother(8)
            private var latestState: ButtonStatus? = null

            init {
                // Observed with the activity as owner, so updates stop when the activity's
                // lifecycle ends.
                viewModel.getButtonStatus(index, slotIndex).observe(activity) { status: ButtonStatus -> onSlotUpdate(status) }
            }

            private fun onSlotUpdate(s: ButtonStatus) {
                latestState = s
                if (s.isConnected) {
                    // Uses the weaker of the button's own strength and masterRssi, narrowed to
                    // Short for the smoother.
                    val rawRssi = Math.min(s.signalStrength, s.masterRssi).toShort()
                    signalSmoother.add(rawRssi)
                    val smoothed = signalSmoother.average()
                    setBatteryIcon(batteryView, s.batteryLevel)
                    setSignalIcon(signalView, smoothed)
                } else {
                    signalSmoother.reset()
                    batteryView.setImageResource(DrawableIds.disconnected)
                    signalView.setImageResource(
                            if (s.timerButton != null) DrawableIds.levelUnknown
                            else DrawableIds.notPaired)
                }
                refreshDisplay()
            }

            /**
             * Explicit arguments replace the values that would be computed. Stale is true when
             * there is no status or snapshot, no official time yet, or when lastIdle / 1000 is
             * past start plus official time. For example, start 10000, official 60000 and lastIdle
             * 75000000 give 75000 > 70000, so the slot is stale.
             */
            fun refreshDisplay(flash: Long? = null, stale: Boolean? = null, isRecent: Boolean? = null) {
                val state = latestState
                val snap = lastSnapshot
                val isStale = stale ?: (state == null || snap == null || snap.unOfficialTime == 0L
                        || state.lastIdle / 1000 > snap.raceLane.race.startTime + snap.unOfficialTime)
                val splitIdx = slotIndex

                val time = flash ?: (snap?.buttonTimes?.get(splitIdx) ?: 0L)
                val recent = isRecent ?: (staleFlags?.get(splitIdx) ?: false)
                // A zero time shows padMissing when stale and padUnraced when not; any other time
                // is formatted.
                val text = if (time == 0L && isStale) padMissing
                else if (time == 0L) padUnraced
                else Meet.TimeFormat.formatTime(time)
                view.text = text
                view.setBackgroundColor(
                        if (recent) waitingColor
                        else Color.TRANSPARENT)
            }

            fun flashSlot() {
                batteryView.setBackgroundColor(Color.RED)
                signalView.setBackgroundColor(Color.RED)
                viewModel.viewModelScope.launch {
                    delay(500)
                    batteryView.setBackgroundColor(Color.TRANSPARENT)
                    signalView.setBackgroundColor(Color.TRANSPARENT)
                }
            }

        }

        /**
         * Menus are built only for idle views. The lane button offers ACCEPT PARTIAL for
         * LAZY_BUTTON or SINGLE_BUTTON, RESET ALL when any time is non-zero, and RESET A, B and C,
         * each enabled when its time at index 0, 1 or 2 is set.
         */
        fun buildContextMenu(menu: ContextMenu, view: View) {
            val isLaneButton = view is LaneButtonView
            if (isLaneButton) {
                if (binding.laneButton.isIdle) {
                    val snapshot = liveLane.getValue()
                    if (snapshot != null) {
                        val status = snapshot.state
                        menu.setHeaderTitle("Lane " + snapshot.laneNumber + " " + snapshot.raceLane.entry.athlete.name)
                        if (status == LaneStatus.LAZY_BUTTON || status == LaneStatus.SINGLE_BUTTON) menu.add(2, 2, 0, "ACCEPT PARTIAL")
                        val buttonTimes = snapshot.buttonTimes
                        if (buttonTimes.any { it != 0L }) menu.add(2, 1, 0, "RESET ALL").setEnabled(true)
                        menu.add(3, 5, 0, "RESET A").setEnabled(snapshot.buttonTimes[0] != 0L)
                        menu.add(3, 6, 0, "RESET B").setEnabled(snapshot.buttonTimes[1] != 0L)
                        menu.add(3, 7, 0, "RESET C").setEnabled(snapshot.buttonTimes[2] != 0L)
                    }
                }
            } else if (view is FinalTimeView) {
                if (binding.finalTime.isIdle) {
                    val snapshot = liveLane.getValue()
                    if (snapshot != null && snapshot.padTimes != null) {
                        val buttonTimes = snapshot.padTimes!!
                        // highest is -1 when no pad time is set. For example, with 4 pad times and
                        // highest 1, all three items are enabled; with highest -1, only -TOUCH is
                        // disabled.
                        val highest = buttonTimes.indexOfLast { it != 0L }
                        menu.setHeaderTitle("Lane " + snapshot.laneNumber + " " + snapshot.raceLane.entry.athlete.name)
                        menu.add(3, 101, 0, "+TOUCH").setEnabled(highest < buttonTimes.size - 2)
                        menu.add(3, 102, 0, "-TOUCH").setEnabled(highest >= 0)
                        menu.add(3, 103, 0, "FINISH ARM").setEnabled(highest < buttonTimes.size - 1)
                    }
                }
            }
        }

        /**
         * Unchecking marks the lane empty and asks whether the race is now finished. The
         * background is inverted: an unchecked lane gets activeColor and a checked lane gets
         * idleColor.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                laneSettings.setEmpty(false)
            } else {
                laneSettings.setEmpty(true)
                viewModel.checkRaceFinished()
            }
            buttonView.setBackgroundColor(getLaneColor(!isChecked))
            if (suppressListener) viewModel.refreshDisplay()
        }

        /**
         * The slots are built before liveLane is observed, because LiveData can deliver its
         * current value during observe and onLaneSnapshot iterates signalSlots. The tags let view
         * code reach this row from either view.
         */
        init {
            signalSlots = arrayListOf(
                    SignalSlot(0, binding.textViewButtonTime1, binding.battery1, binding.signal1),
                    SignalSlot(1, binding.textViewButtonTime2, binding.battery2, binding.signal2),
                    SignalSlot(2, binding.textViewButtonTime3, binding.battery3, binding.signal3))
            binding.toggleButton.setOnCheckedChangeListener(this)
            binding.toggleButton.setLongClickable(true)
            binding.toggleButton.setOnLongClickListener { view: View -> showNameDialog(view) }
            binding.finalTime.setLaneController(this)
            binding.laneButton.setLaneController(this)
            binding.laneButton.setNeutralBackgroundColor(backgroundColor)
            binding.laneButton.setTag(this)
            binding.finalTime.setTag(this)
            raceFragment.registerForContextMenu(binding.laneButton)
            raceFragment.registerForContextMenu(binding.finalTime)
            binding.resetButton.setOnClickListener { view -> onResetClick(view) }
            liveLane.observe(activity) { newValue: LaneSnapshot -> onLaneSnapshot(newValue) }
        }
    }

    /**
     * Highlights the given row and clears the highlight on all other rows.
     */
    private fun selectOnlyLane(selected: LaneRow) {
        for (row in lanes) {
            row.setHighlight(row == selected)
        }
    }

    /**
     * Flags each non-zero press whose hundredths-rounded time is more than 300 away from elapsed.
     * When elapsed is 0, every press whose rounded value is above 300 is flagged.
     */
    fun computeRecentPresses(buttonTimes: LongArray, elapsed: Long): BooleanArray {
        return BooleanArray(buttonTimes.size) { i ->
            val t = buttonTimes[i]
            t > 0 && Math.abs(Meet.TimeFormat.roundToHundredths(t) - elapsed) > 300
        }
    }

    /**
     * Each row rewrites the shared raceTime, so the last row's value remains afterwards.
     */
    fun setLanesTime(clockTime: Long) {
        for (row in lanes) {
            row.updateTime(clockTime)
        }
    }

    fun setStatusText(text: CharSequence) {
        binding.textFourteen.text = text
    }

    /**
     * Runs on every global layout but resizes only when the height is non-zero and has changed.
     * Each row gets (total - 4) / count with integer division: for example, 1000 and 8 lanes give
     * 124.
     */
    private fun updateLaneHeights() {
        val totalHeight = binding.buttonRow.height
        if (totalHeight != 0 && totalHeight != lastHeight) {
            Log.debug("laneview height = $totalHeight")
            lastHeight = totalHeight
            for (row in lanes) {
                row.binding.root.setHeight((totalHeight - 4) / lanes.size)
            }
        }
    }

    private fun onHubBatteryChanged(level: Int) {
        setBatteryIcon(binding.hubBatteryLevel, level)
    }

    /**
     * Unlike the lane slots, the starter icon uses the raw signalStrength without smoothing.
     */
    private fun onStarterBatteryChanged(status: ButtonStatus) {
        if (status.isConnected) {
            setBatteryIcon(binding.starterBatteryLevel, status.batteryLevel)
            setSignalIcon(binding.starterRSSI, status.signalStrength)
        } else {
            binding.starterRSSI.setImageResource(DrawableIds.disconnected)
            binding.starterBatteryLevel.setImageResource(DrawableIds.levelUnknown)
        }
    }

    /**
     * An event for a lane outside the rows is ignored. Its beacon chooses which slot flashes in
     * LaneRow.flashLane.
     */
    private fun onLaneTimeChanged(lTime: TimingEvent) {
        if (lTime.lane >= 0 && lTime.lane < lanes.size) lanes[lTime.lane].flashLane(lTime.beacon)
    }

    /**
     * Acts only when the start time is exactly 0; null and non-zero values leave the rows
     * unchanged.
     */
    private fun onRaceTimeReset(startTime: Long?) {
        if (startTime != null && startTime == 0L) {
            raceTime = 0L
            for (row in lanes) {
                setLanesTime(0L)
            }
        }
    }

    /**
     * The offline icon is an error when teamId is null or blank or uid is blank, and ready
     * otherwise. A null teamId makes the safe call yield null, and null != false is true.
     */
    private fun onConnectionChanged(status: OnlineStatus) {
        binding.imageOne.setImageResource(
                if (status.isOnline) {
                    if (viewModel.mMeet.program.isPublishToFirebase) DrawableIds.onlinePublishing
                    else DrawableIds.onlineMuted
                } else {
                    val t = status.teamId
                    if (t?.isNullOrBlank() != false) DrawableIds.offlineError
                    else if (status.uid.isNullOrBlank()) DrawableIds.offlineError
                    else DrawableIds.offlineReady
                }
        )
        // The status text is set only from API 26 on, and it adds a noToken case that the icon
        // does not have.
        if (Build.VERSION.SDK_INT >= 26) {
            binding.textTen.setText(
                    if (status.isOnline) {
                        if (viewModel.mMeet.program.isPublishToFirebase) StringIds.onlinePublishing
                        else StringIds.onlineMuted
                    } else {
                        if (status.token == null) StringIds.noToken
                        else {
                            val t = status.teamId
                            if (t?.isNullOrBlank() != false) StringIds.noTeam
                            else if (status.uid.isNullOrBlank()) StringIds.noUser
                            else StringIds.offlineReady
                        }
                    },
            )
        }
    }

    init {
        activeColor = ContextCompat.getColor(activity, ColorIds.active)
        idleColor = ContextCompat.getColor(activity, ColorIds.idle)
        waitingColor = ContextCompat.getColor(activity, ColorIds.waiting)
        backgroundColor = ContextCompat.getColor(activity, ColorIds.background)
        val value = TypedValue()
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)
        // Only a colour-valued windowBackground replaces the resource colour; a drawable
        // background leaves ColorIds.background in place.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            // windowBackground is a color
            backgroundColor = value.data
        }
        padMissing = activity.getString(StringIds.padMissing)
        padUnraced = activity.getString(StringIds.padUnraced)
        padUnused = activity.getString(StringIds.padUnused)
        timeLabel = activity.getString(StringIds.timeLabel)
        swimmerLabel = activity.getString(StringIds.swimmerLabel)
        // The rows are made once the colours and labels they read are set.
        lanes = Array(numLanes) { i ->
            val view = LaneView.inflate(activity)
            // Every row gets equal weight, and its LiveData is taken by index, so laneResultsData
            // needs at least numLanes entries.
            view.mNumLanes = numLanes
            view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
            LaneRow(this, i, view, viewModel.laneResultsData[i])
        }
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(activity)
        binding.buttonOne.setOnClickListener { viewModel.nextHeat() }

        // register resize callback on the lane container
        val viewTreeObserver = binding.buttonRow.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            // The listener stays registered; updateLaneHeights itself skips heights that have not
            // changed.
            viewTreeObserver.addOnGlobalLayoutListener { updateLaneHeights() }
        }
        binding.buttonRow.measure(0, 0)
        val buttonRowHeight = binding.buttonRow.measuredHeight

        for (i in lanes.indices) {
            // Reverse order adds the rows starting from the last lane.
            val rowIndex = if (reverseLanes) numLanes - 1 - i else i
            binding.buttonRow.addView(lanes[rowIndex].binding.getRoot())
        }
        // Registered after the rows exist, because LiveData can call applyRaceState at once with
        // its current value.
        viewModel.currentRace.observe(activity) { newValue: Race -> applyRaceState(newValue) }
        viewModel.hubBatteryLevel.observe(activity) { newValue: Int -> onHubBatteryChanged(newValue) }
        viewModel.startButtonStatus.observe(activity) { newStatus: ButtonStatus -> onStarterBatteryChanged(newStatus) }
        viewModel.lastEvent.observe(activity) { newEvent: TimingEvent -> onLaneTimeChanged(newEvent) }
        viewModel.startTime.observe(activity) { newTime: Long? -> onRaceTimeReset(newTime) }
        TimingController.onlineStatus.observe(activity) { newValue: OnlineStatus -> onConnectionChanged(newValue) }
    }

    // connect race state to ui
    private fun applyRaceState(newRace: Race) {
        val record = LapRecordUtils.getLapRecord(newRace.meetRace)
        binding.textFifteen.setText(if (record != null && !newRace.isStarted) record.raceNumber.toString() else newRace.raceNumber.toString())
        binding.textTwelve.setText(newRace.programRaceNumber.toString())
        binding.textEleven.setText(newRace.eventInfo.description)
        // Only the last three digits are shown: for example, 2105 shows 105.
        binding.textThirteen.setText((newRace.event.eventNumber % 1000).toString())
        // Pad mode is on when pads are configured or the race uses combined pads.
        val stretchMode = (activity.viewModel.settings.value.padsSetting != PadMode.padsNone) ||
                newRace.usesCombinedPads
        for (row in lanes) {
            val raceLanes = newRace.raceLanes
            // A row without a matching race lane keeps its previous laneSettings and is not
            // refreshed.
            if (row.index < 0 || row.index >= raceLanes.size) {
                Log.warn("would crash")
            } else {
                row.laneSettings = raceLanes[row.index]
                row.refresh(stretchMode)   //assign to lanes based on #lanes of current race
            }
        }
        // Before the start, show the record's final snapshot when there is one.
        val snapshot = when {
            newRace.isStarted -> newRace.snapshot
            record != null -> record.finalSnapshot ?: newRace.snapshot
            else -> newRace.snapshot
        }
        for (row in lanes) {
            val laneSnapshots = snapshot.laneSnapshots
            if (row.index < 0 || row.index >= laneSnapshots.size) continue
            val lane = laneSnapshots[row.index]
            val recent = computeRecentPresses(lane.buttonTimes, lane.unOfficialTime)
            // Slots are drawn with stale forced to true and the snapshot's own times; the
            // bindSnapshot that follows does not redraw them, so this rendering stays until the
            // next status or lane update.
            for (splitIdx in lane.buttonTimes.indices) {
                row.signalSlots[splitIdx].refreshDisplay(lane.buttonTimes[splitIdx], true, recent[splitIdx])
            }
            row.bindSnapshot(lane)
        }
        // Set last, so that during the loops onLaneSnapshot and the rows still see the previous
        // race.
        currentRace = newRace
    }

    companion object {
        /**
         * -1 means unknown and 0 means empty; the other bands include their upper bound. For
         * example, 33 maps to battery40. Any other negative value falls into the 10 band.
         */
        fun setBatteryIcon(batteryView: ImageView, level: Int) {
            batteryView.setImageResource(when {
                level == -1 -> DrawableIds.levelUnknown
                level == 0 -> DrawableIds.battery0
                level <= 10 -> DrawableIds.battery10
                level <= 25 -> DrawableIds.battery25
                level <= 40 -> DrawableIds.battery40
                level <= 55 -> DrawableIds.battery55
                level <= 70 -> DrawableIds.battery70
                level <= 90 -> DrawableIds.battery90
                else -> DrawableIds.batteryFull
            })
        }

        /**
         * Thresholds are strict: -90 maps to signal2, -96 to signal1, and exactly -80 maps to
         * signal4.
         */
        fun setSignalIcon(signalView: ImageView, rssi: Int) {
            signalView.setImageResource(when {
                rssi < -96 -> DrawableIds.signal0
                rssi < -92 -> DrawableIds.signal1
                rssi < -88 -> DrawableIds.signal2
                rssi < -80 -> DrawableIds.signal3
                else -> DrawableIds.signal4
            })
        }
    }
}
