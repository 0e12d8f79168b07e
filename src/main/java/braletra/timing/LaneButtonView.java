/*
 * Turns a lane row into a control you swipe sideways. Touch events feed a gesture detector whose
 * ScrollGestureListener moves the view's translationX, flings it with a bounded FlingAnimation and
 * springs it back to zero on release. While the row is moved, setScrollDirection shows the accept
 * or reset indicator and underlay found in the parent view. Crossing a threshold based on the
 * row's width calls the attached LaneRow: a right swipe starts the lane, a left swipe resets it,
 * and a tap-down selects it. setMyState picks the background and adds one custom drawable state
 * from four state attributes.
 */
package braletra.timing;

import app.res.AttrIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import braletra.timing.LaneController.LaneRow;

import androidx.core.view.GestureDetectorCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import logging.Log;

public final class LaneButtonView extends GridLayout {
   public static final LaneButtonView.Companion Companion = new LaneButtonView.Companion();
   public static final int $stable;
   private static final int[] DRAWABLE_STATE_NONE;
   private static final int[] DRAWABLE_STATE_ONE;
   private static final int[] DRAWABLE_STATE_TWO;
   private static final int[] DRAWABLE_STATE_THREE;
   /**
    * The detector drives gestureListener, and the listener also keeps the swipe flags that isIdle
    * reads, so both are created together in the constructor.
    */
   private final GestureDetectorCompat gestureDetector;
   private final LaneButtonView.ScrollGestureListener gestureListener;
   private boolean flinging;
   private float lastTouchX;
   private boolean touching;
   /**
    * Values 1 to 3 each get their own drawable state, and any other value, 0 included, merges
    * state_none. The background is neutral only for 0.
    */
   private int myState;
   /**
    * Last swipe sign as -1, 0 or 1. setScrollDirection compares against it to skip repeated
    * updates.
    */
   private int mLastDirection;
   private int neutralBackgroundColor;
   private LaneRow laneController;

   public LaneButtonView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.gestureListener = new LaneButtonView.ScrollGestureListener(this);
      this.gestureDetector = new GestureDetectorCompat(context, this.gestureListener);
      TypedValue typedValue = new TypedValue();
      context.getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
      // color types (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT) are used directly, anything else falls back to the color resource
      this.neutralBackgroundColor = typedValue.type >= 28 && typedValue.type <= 31 ? typedValue.data : ContextCompat.getColor(context, ColorIds.neutral_background);
      this.gestureDetector.setIsLongpressEnabled(true);
   }

   public static final void setFlinging(LaneButtonView view, boolean flinging) {
      view.flinging = flinging;
   }

   /**
    * Reads the listener's flag, not this view's own flinging field. The listener sets it on any
    * scroll or fling and clears it on release, or once the spring-back has rested at zero for a
    * second.
    */
   public final boolean isIdle() {
      return !this.gestureListener.getFlinging();
   }

   public final int getMyState() {
      return this.myState;
   }

   /**
    * refreshDrawableState makes onCreateDrawableState run again, so state-list drawables see the
    * new custom state.
    */
   public final void setMyState(int newState) {
      this.myState = newState;
      if (newState == 0) {
         this.setBackgroundColor(this.neutralBackgroundColor);
      } else {
         this.setBackgroundResource(DrawableIds.lane_active_background);
      }

      this.refreshDrawableState();
   }

   public final int getMLastDirection() {
      return this.mLastDirection;
   }

   public final void setMLastDirection(int mLastDirection) {
      this.mLastDirection = mLastDirection;
   }

   public final int getNeutralBackgroundColor() {
      return this.neutralBackgroundColor;
   }

   public final void setNeutralBackgroundColor(int neutralBackgroundColor) {
      this.neutralBackgroundColor = neutralBackgroundColor;
   }

   public final LaneRow getLaneController() {
      return this.laneController;
   }

   public final void setLaneController(LaneRow laneController) {
      this.laneController = laneController;
   }

   public final void setSelectedState(boolean b) {
      this.setSelected(b);
   }

   @Override
   protected int[] onCreateDrawableState(int extraSpace) {
      // Reserves one extra slot for the single custom state merged below; without it
      // mergeDrawableStates would have no room for it.
      int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      View.mergeDrawableStates(drawableState, this.myState == 0
         ? DRAWABLE_STATE_NONE
         : (
            this.myState == 1
               ? DRAWABLE_STATE_ONE
               : (this.myState == 2 ? DRAWABLE_STATE_TWO : (this.myState == 3 ? DRAWABLE_STATE_THREE : DRAWABLE_STATE_NONE))
         )
      );
      return drawableState;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // The view's own handling runs first. Then every event, moves included, goes to the gesture
      // detector, which turns moves into onScroll and onFling calls.
      super.onTouchEvent(event);
      this.gestureDetector.onTouchEvent(event);
      float x = event.getRawX();
      event.getRawY();
      // Only down (0), up (1) and cancel (3) are consumed here. Moves are handled through the
      // gesture detector.
      switch (event.getAction()) {
         case 0:
            this.touching = true;
            this.performClick();
            this.lastTouchX = x;
            // Returning true for the down event keeps the rest of the gesture coming to this view.
            return true;
         case 1:
         case 3:
            this.touching = false;
            // onRelease starts the spring-back when no fling is running, and the selection is
            // cleared half a second later.
            this.gestureListener.onRelease(event);
            this.getHandler().postDelayed(() -> this.setSelectedState(false), 500L);
            return true;
         default:
            return false;
      }
   }

   @Override
   public boolean performClick() {
      super.performClick();
      return true;
   }

   /**
    * Maps the drag offset to a sign with a 1e-6 dead zone. 12.0 gives 1 and shows
    * indicator_accept; -3.0 gives -1 and shows indicator_reset; 0 hides both, clears the underlay
    * and deselects. The indicators and underlay are looked up in the parent, so they must sit in
    * the same parent view.
    */
   public final void setScrollDirection(float deltaX) {
      int direction;
      if (deltaX > 1.0E-6F) {
         direction = 1;
      } else if (deltaX < -1.0E-6F) {
         direction = -1;
      } else {
         direction = 0;
      }

      // Parent lookups and visibility changes happen only when the sign changes, not on every
      // scroll event.
      if (this.mLastDirection == direction) {
         return;
      }

      this.mLastDirection = direction;
      ViewParent viewParent = this.getParent();
      ViewGroup parent = viewParent instanceof ViewGroup ? (ViewGroup)viewParent : null;
      if (parent != null) {
         ImageView left = (ImageView)parent.findViewById(ViewIds.indicator_accept);
         if (left != null) {
            left.setVisibility(direction > 0 ? View.VISIBLE : View.INVISIBLE);
         }
      }

      viewParent = this.getParent();
      ViewGroup parentView = viewParent instanceof ViewGroup ? (ViewGroup)viewParent : null;
      if (parentView != null) {
         ImageView right = (ImageView)parentView.findViewById(ViewIds.indicator_reset);
         if (right != null) {
            right.setVisibility(direction < 0 ? View.VISIBLE : View.INVISIBLE);
         }
      }

      int background;
      if (direction > 0) {
         background = DrawableIds.underlay_accept;
      } else if (direction < 0) {
         background = DrawableIds.underlay_reset;
      } else {
         background = 0;
      }

      this.setUnderlayBackground(background);
      if (direction == 0) {
         this.setSelectedState(false);
      }
   }

   /**
    * A resource id of 0 clears the underlay image instead of loading a resource.
    */
   public final void setUnderlayBackground(int drawableRes) {
      ViewParent viewParent = this.getParent();
      ViewGroup parentView = viewParent instanceof ViewGroup ? (ViewGroup)viewParent : null;
      if (parentView != null) {
         ImageView underlayView = (ImageView)parentView.findViewById(ViewIds.underlay);
         if (underlayView != null) {
            if (drawableRes == 0) {
               underlayView.setImageDrawable(null);
            } else {
               underlayView.setImageResource(drawableRes);
            }
         }
      }
   }

   static {
      $stable = 8;
      DRAWABLE_STATE_NONE = new int[]{AttrIds.state_none};
      DRAWABLE_STATE_ONE = new int[]{AttrIds.state_one};
      DRAWABLE_STATE_TWO = new int[]{AttrIds.state_two};
      DRAWABLE_STATE_THREE = new int[]{AttrIds.state_three};
   }

   public static final class Companion {
      private Companion() {
      }
   }

   /**
    * Owns the swipe animations on TRANSLATION_X and the pressed, flinging, touching and
    * thresholdCrossed flags. The outer view calls onRelease on up or cancel.
    */
   private static final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
      private boolean pressed;
      private boolean flinging;
      private boolean touching;
      private boolean thresholdCrossed;
      private final LaneButtonView view;
      private final FlingAnimation flingAnimation;
      private final SpringAnimation returnAnimation;
      private final FlingAnimation resetAnimation;

      public ScrollGestureListener(LaneButtonView view) {
         super();
         this.view = view;
         DynamicAnimation.ViewProperty property = DynamicAnimation.TRANSLATION_X;
         // The fling is limited to ±500 px with friction 1.1. Every frame runs checkThreshold, so
         // a fast swipe can trigger the lane action. The end listener springs back whether or not
         // the fling was cancelled, so cancelling it in checkThreshold also returns the view.
         DynamicAnimation fling = ((FlingAnimation) new FlingAnimation(view, property).setFriction(1.1F).setMinValue(-500.0F).setMaxValue(500.0F)
               .addUpdateListener((animation, value, velocity) -> this.checkThreshold(value)))
               .addEndListener((animation, canceled, value, velocity) -> this.springBack());
         this.flingAnimation = (FlingAnimation) fling;
         // The spring reaches 0 through animateToFinalPosition. When it ends the indicators are
         // hidden, and a second later the swipe flags are cleared only if the view is still at 0,
         // so a new drag within that second keeps its state.
         DynamicAnimation returning = new SpringAnimation(view, property).addEndListener((animation, canceled, value, velocity) -> {
            this.view.setScrollDirection(0.0F);
            // clear the swipe state once the view has stayed at rest
            this.view.getHandler().postDelayed(() -> {
               if (this.view.getTranslationX() == 0.0F) {
                  this.flinging = false;
                  this.view.setSelectedState(false);
                  this.thresholdCrossed = false;
               }
            }, 1000L);
         });
         this.returnAnimation = (SpringAnimation) returning;
         // A wider ±1000 px fling that sets translation to 0 when it ends. While it runs, onScroll
         // ignores drags.
         DynamicAnimation reset = new FlingAnimation(view, property).setFriction(1.1F).setMinValue(-1000.0F).setMaxValue(1000.0F)
               .addEndListener((animation, canceled, value, velocity) -> this.view.setTranslationX(0.0F));
         this.resetAnimation = (FlingAnimation) reset;
      }

      public final boolean getFlinging() {
         return this.flinging;
      }

      /**
       * The threshold is the larger of 150 px and the measured width minus 20: a 400 px row needs
       * more than 380 px, a 120 px row needs more than 150. The action fires once per crossing,
       * because thresholdCrossed is cleared only when the offset comes back inside. If the finger
       * is still down and past the threshold 750 ms later, resetLane(-1) is called as well.
       */
      public final void checkThreshold(float translationX) {
         float threshold = Float.max(150.0F, this.view.getMeasuredWidth() - 20.0F);
         if (Math.abs(translationX) > threshold) {
            if (!this.thresholdCrossed) {
               this.thresholdCrossed = true;
               Log.INSTANCE.log("threshold crossed " + SystemClock.elapsedRealtime());
               this.view.postDelayed(() -> {
                  if (this.thresholdCrossed && this.touching) {
                     Log.INSTANCE.log("threshold delayed " + SystemClock.elapsedRealtime());
                     LaneRow laneController = this.view.getLaneController();
                     if (laneController != null) {
                        laneController.resetLane(-1);
                     }
                  }
               }, 750L);
               this.view.performHapticFeedback(3);
               if (this.flingAnimation.isRunning()) {
                  // Stopping the fling here also springs the view back, through the fling's end
                  // listener.
                  this.flingAnimation.cancel();
               }

               // Right swipes call startLane and left swipes call resetLane(-2).
               if (translationX > threshold) {
                  Log.INSTANCE.log("Threshold passed, accepting");
                  LaneRow laneController = this.view.getLaneController();
                  if (laneController != null) {
                     laneController.startLane();
                  }
               } else if (translationX < -threshold) {
                  Log.INSTANCE.log("Threshold passed, resetting");
                  LaneRow laneController = this.view.getLaneController();
                  if (laneController != null) {
                     laneController.resetLane(-2);
                  }
               }
            }
         } else {
            this.thresholdCrossed = false;
            Log.INSTANCE.log("threshold exited " + SystemClock.elapsedRealtime());
         }
      }

      /**
       * The indicators are hidden at once; the spring starts only when the view is moved away from
       * zero.
       */
      public final void springBack() {
         this.view.setScrollDirection(0.0F);
         if (this.view.getTranslationX() != 0.0F) {
            this.returnAnimation.animateToFinalPosition(0.0F);
         }
      }

      public final void onRelease(MotionEvent event) {
         this.flinging = false;
         this.touching = false;
         Log.INSTANCE.log("onUP");
         // While a fling runs, the spring is left to the fling's end listener.
         if (!this.flingAnimation.isRunning() && this.view.getTranslationX() != 0.0F) {
            this.springBack();
         }
      }

      @Override
      public boolean onDown(MotionEvent e) {
         Log.INSTANCE.log("onDown");
         this.pressed = true;
         this.touching = true;
         LaneRow laneController = this.view.getLaneController();
         if (laneController != null) {
            laneController.select();
         }

         return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
         Log.INSTANCE.log("onLongPress");
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
         Log.INSTANCE.log("onFling");
         this.flinging = true;
         // At or beyond the ±500 fling limits no fling starts, and the default handler's result is
         // returned.
         if (Math.abs(this.view.getTranslationX()) >= 500.0F) {
            return super.onFling(e1, e2, velX, velY);
         } else {
            LaneButtonView.setFlinging(this.view, true);
            this.flingAnimation.setStartVelocity(velX);
            this.flingAnimation.start();
            return true;
         }
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
         this.flinging = true;
         float startX = 0.0F;
         if (e1 != null) {
            startX = e1.getRawX();
         }

         // The offset is measured from the raw X of the down event rather than summed from distX,
         // so the view follows the finger exactly. With no down event it falls back to the raw X
         // itself.
         float translationX = e2.getRawX() - startX;
         this.view.setScrollDirection(translationX);
         // A new drag takes over from any running fling or spring, so no animation competes with
         // the finger.
         if (this.flingAnimation.isRunning()) {
            Log.INSTANCE.log("cancelling fling");
            this.flingAnimation.cancel();
         }

         if (this.returnAnimation.isRunning()) {
            this.returnAnimation.cancel();
         }

         if (this.resetAnimation.isRunning()) {
            return false;
         } else {
            this.view.setTranslationX(translationX);
            this.checkThreshold(translationX);
            return true;
         }
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
         return super.onSingleTapUp(e);
      }

      @Override
      public void onShowPress(MotionEvent e) {
         super.onShowPress(e);
      }
   }
}
