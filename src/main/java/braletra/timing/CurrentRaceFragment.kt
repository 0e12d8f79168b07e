/*
 * Shows the current race layout and a context menu for each lane. It remembers the lane row stored
 * as the pressed view's tag, passes the chosen menu item to that row, and then asks TimingActivity
 * to refresh.
 */
package braletra.timing

import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.res.LayoutIds
import braletra.timing.Meet.PadEvent

class CurrentRaceFragment : Fragment() {
    lateinit var currentRaceView: ConstraintLayout
    /**
     * Row whose menu was opened last; null until a menu has been built.
     */
    private var laneController: LaneController.LaneRow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(LayoutIds.currentRace, container, false).also {
        currentRaceView = it as ConstraintLayout
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // The pressed view's tag must be a LaneRow, otherwise the cast throws.
        laneController = (v.tag as LaneController.LaneRow).also {
            it.buildContextMenu(menu, v)
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Handled ids: 1 resetLane(-1), 2 startLane, 3 notifyMainHandler, 5 to 7 resetLane(0 to
        // 2), 101 to 103 the pad commands. Any other id changes nothing, but the refresh below
        // still runs, and the host must be a TimingActivity.
        when (itemId) {
            1 -> laneController?.resetLane(-1)
            2 -> laneController?.startLane()
            3 -> laneController?.notifyMainHandler()
            5 -> laneController?.resetLane(0)
            6 -> laneController?.resetLane(1)
            7 -> laneController?.resetLane(2)

            101 -> laneController?.sendCommand(PadEvent.plusTouch)
            102 -> laneController?.sendCommand(PadEvent.minusTouch)
            103 -> laneController?.sendCommand(PadEvent.finishArm)
        }
        (activity as TimingActivity).refreshState()
        return super.onContextItemSelected(item)
    }
}
