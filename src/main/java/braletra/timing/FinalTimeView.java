package braletra.timing;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The final-time text of a lane row. LaneController sets its state from the lane's touches (0 no
 * snapshot, 1 no touch yet, 2 some touches in, 3 last split armed or overdue, 4 or 5 every touch
 * in) and turns pad mode on for stretch races; both refresh the view.
 */
public final class FinalTimeView extends AppCompatTextView {
   /**
    * 0 to 5, as listed above. Nothing here checks the range.
    */
   private int myState;
   private boolean padModeEnabled;
   private LaneController.LaneRow laneController;

   public FinalTimeView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * A new state asks for the drawable state again. Pad mode below only asks for a redraw.
    */
   public final void setMyState(int newState) {
      this.myState = newState;
      this.refreshDrawableState();
   }

   public final void setLaneController(LaneController.LaneRow laneController) {
      this.laneController = laneController;
   }

   /** The text has no gestures, so its context menu is always offered. */
   public final boolean isIdle() {
      return true;
   }

   /**
    * The drawable state is not refreshed here, only the drawing.
    */
   public final void setPadModeEnabled(boolean enabled) {
      this.padModeEnabled = enabled;
      this.invalidate();
   }
}
