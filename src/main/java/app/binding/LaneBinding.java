/*
 * Binds an existing LaneView to its 24 child views: lap and reset buttons, toggle, final time
 * display, icons, progress view and text fields. There is no inflate method. The caller owns the
 * LaneView and passes it to bind, and getRoot returns that same view. bind resolves every child in
 * a fixed order and either returns a fully populated binding or throws a NullPointerException
 * naming the first id it did not find. Several fields are named differently from the ids they are
 * resolved from, so the constructor's assignments show which view each field holds.
 */
package app.binding;

import app.res.ViewIds;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import braletra.timing.FinalTimeView;
import braletra.timing.LaneButtonView;
import braletra.timing.LaneView;
import braletra.timing.LapProgressView;

public final class LaneBinding {
   private final LaneView rootView;

   public final LaneButtonView laneButton;

   /**
    * Holds the view found under lapModeButton.
    */
   public final ToggleButton toggleButton;

   public final FinalTimeView finalTime;

   /**
    * Holds the view found under tlIcon.
    */
   public final ImageView battery1;

   /**
    * Holds the view found under trIcon, not tmIcon.
    */
   public final ImageView battery3;

   /**
    * Holds the view found under blIcon.
    */
   public final ImageView signal1;

   /**
    * Holds the view found under lapResetButton.
    */
   public final Button resetButton;

   /**
    * Holds the view found under tmIcon.
    */
   public final ImageView battery2;

   /**
    * Holds the view found under bmIcon.
    */
   public final ImageView signal2;

   /**
    * Holds the view found under sideIcon.
    */
   public final ImageView signal3;

   /**
    * Holds the view found under lapCountText.
    */
   public final TextView lapCountLabel;

   public final LapProgressView lapProgress;

   public final ImageView statusIcon1;

   public final ImageView statusIcon2;

   public final ImageView statusIcon3;

   public final ImageView statusIcon4;

   /**
    * Holds the view found under carNameText.
    */
   public final TextView nameLabel;

   /**
    * Holds the view found under carTimeText.
    */
   public final TextView textViewButtonTime1;

   /**
    * Holds the view found under raceCarPosition.
    */
   public final TextView textViewButtonTime2;

   /**
    * Holds the view found under raceCarLeaderGap.
    */
   public final TextView gapLabel;

   /**
    * Holds the view found under raceCarFollowerGap.
    */
   public final TextView textViewButtonTime3;

   /**
    * Holds the view found under raceCarLaps.
    */
   public final TextView lapLabel;

   public final ImageView raceCarStatus1;

   public final ImageView raceCarStatus2;

   /**
    * Parameters carry the lookup names and fields the public names. The assignments below are the
    * only place the two are joined, so renaming either side means editing this mapping.
    */
   private LaneBinding(LaneView rootView, LaneButtonView laneButton, ToggleButton lapModeButton,
       FinalTimeView finalTime, ImageView iconTL, ImageView iconTR, ImageView iconBL,
       Button lapResetButton, ImageView iconTM, ImageView iconBM, ImageView iconSide,
       TextView lapCountText, LapProgressView lapProgressView, ImageView statusIcon1,
       ImageView statusIcon2, ImageView statusIcon3, ImageView statusIcon4, TextView carNameText,
       TextView carTimeText, TextView raceCarPosition, TextView raceCarLeaderGap,
       TextView raceCarFollowerGap, TextView raceCarLaps, ImageView raceCarStatus1,
       ImageView raceCarStatus2) {
     this.rootView = rootView;
     this.laneButton = laneButton;
     this.toggleButton = lapModeButton;
     this.finalTime = finalTime;
     this.battery1 = iconTL;
     this.battery3 = iconTR;
     this.signal1 = iconBL;
     this.resetButton = lapResetButton;
     this.battery2 = iconTM;
     this.signal2 = iconBM;
     this.signal3 = iconSide;
     this.lapCountLabel = lapCountText;
     this.lapProgress = lapProgressView;
     this.statusIcon1 = statusIcon1;
     this.statusIcon2 = statusIcon2;
     this.statusIcon3 = statusIcon3;
     this.statusIcon4 = statusIcon4;
     this.nameLabel = carNameText;
     this.textViewButtonTime1 = carTimeText;
     this.textViewButtonTime2 = raceCarPosition;
     this.gapLabel = raceCarLeaderGap;
     this.textViewButtonTime3 = raceCarFollowerGap;
     this.lapLabel = raceCarLaps;
     this.raceCarStatus1 = raceCarStatus1;
     this.raceCarStatus2 = raceCarStatus2;
   }

   /**
    * Returns the LaneView given to bind, not a copy of it.
    */
   public LaneView getRoot() {
     return rootView;
   }

   public static LaneBinding bind(View rootView) {
     // Lookups follow the order of the constructor's parameters, and only the first absent id is
     // reported. For example, if tlIcon and raceCarLaps are both absent, the message names tlIcon.
     int id;
     missingId: {
       id = ViewIds.laneButton;
       LaneButtonView laneButton = (LaneButtonView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (laneButton == null) {
         break missingId;
       }

       id = ViewIds.lapModeButton;
       ToggleButton lapModeButton = (ToggleButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (lapModeButton == null) {
         break missingId;
       }

       id = ViewIds.finalTimeDisplay;
       FinalTimeView finalTime = (FinalTimeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (finalTime == null) {
         break missingId;
       }

       id = ViewIds.tlIcon;
       ImageView iconTL = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (iconTL == null) {
         break missingId;
       }

       id = ViewIds.trIcon;
       ImageView iconTR = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (iconTR == null) {
         break missingId;
       }

       id = ViewIds.blIcon;
       ImageView iconBL = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (iconBL == null) {
         break missingId;
       }

       id = ViewIds.lapResetButton;
       Button lapResetButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (lapResetButton == null) {
         break missingId;
       }

       id = ViewIds.tmIcon;
       ImageView iconTM = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (iconTM == null) {
         break missingId;
       }

       id = ViewIds.bmIcon;
       ImageView iconBM = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (iconBM == null) {
         break missingId;
       }

       id = ViewIds.sideIcon;
       ImageView iconSide = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (iconSide == null) {
         break missingId;
       }

       id = ViewIds.lapCountText;
       TextView lapCountText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (lapCountText == null) {
         break missingId;
       }

       id = ViewIds.lapProgressView;
       LapProgressView lapProgressView = (LapProgressView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (lapProgressView == null) {
         break missingId;
       }

       id = ViewIds.statusIcon1;
       ImageView statusIcon1 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (statusIcon1 == null) {
         break missingId;
       }

       id = ViewIds.statusIcon2;
       ImageView statusIcon2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (statusIcon2 == null) {
         break missingId;
       }

       id = ViewIds.statusIcon3;
       ImageView statusIcon3 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (statusIcon3 == null) {
         break missingId;
       }

       id = ViewIds.statusIcon4;
       ImageView statusIcon4 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (statusIcon4 == null) {
         break missingId;
       }

       id = ViewIds.carNameText;
       TextView carNameText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (carNameText == null) {
         break missingId;
       }

       id = ViewIds.carTimeText;
       TextView carTimeText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (carTimeText == null) {
         break missingId;
       }

       id = ViewIds.raceCarPosition;
       TextView raceCarPosition = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (raceCarPosition == null) {
         break missingId;
       }

       id = ViewIds.raceCarLeaderGap;
       TextView raceCarLeaderGap = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (raceCarLeaderGap == null) {
         break missingId;
       }

       id = ViewIds.raceCarFollowerGap;
       TextView raceCarFollowerGap = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (raceCarFollowerGap == null) {
         break missingId;
       }

       id = ViewIds.raceCarLaps;
       TextView raceCarLaps = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (raceCarLaps == null) {
         break missingId;
       }

       id = ViewIds.raceCarStatus1;
       ImageView raceCarStatus1 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (raceCarStatus1 == null) {
         break missingId;
       }

       id = ViewIds.raceCarStatus2;
       ImageView raceCarStatus2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (raceCarStatus2 == null) {
         break missingId;
       }

       // The cast to LaneView runs only after all 24 children are found. A root of another type
       // therefore fails with ClassCastException instead of the NullPointerException.
       return new LaneBinding((LaneView) rootView, laneButton, lapModeButton, finalTime, iconTL,
           iconTR, iconBL, lapResetButton, iconTM, iconBM, iconSide, lapCountText, lapProgressView,
           statusIcon1, statusIcon2, statusIcon3, statusIcon4, carNameText, carTimeText,
           raceCarPosition, raceCarLeaderGap, raceCarFollowerGap, raceCarLaps, raceCarStatus1,
           raceCarStatus2);
     }
     // getResourceName yields the package:type/entry form of the id used in the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
