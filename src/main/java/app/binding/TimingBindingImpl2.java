/*
 * Drives the timing screen from a RaceViewModel: it observes three LiveData sources from the view
 * model, pushes their values into icons, buttons and texts, and routes six button clicks to the
 * view model's display callbacks. Changes are recorded as bits in dirtyFlags under the object
 * lock, and requestRebind leads to executeBindings, which snapshots and clears the bits and then
 * updates only the views whose masks match. Until setViewModel is called, bound values fall back
 * to defaults and clicks do nothing.
 */
package app.binding;

import app.res.DrawableIds;
import app.res.NonNullBox;
import app.res.ViewIds;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.ClickHandler;

import braletra.timing.MeetSettings;
import braletra.timing.RaceViewModel;

public class TimingBindingImpl2 extends TimingBinding implements ClickHandler.ClickCallback {
   // Maps view ids to their index in the bindings array
   private static final SparseIntArray sIdToIndex;
   /**
    * Bits: 1 settings changed, 2 timing-connect flag changed, 4 scoreboard client count changed, 8
    * view model replaced, 16 full rebind; always read and written under synchronized(this).
    */
   private long dirtyFlags;
   /**
    * The six listeners are built once in the constructor and attached on the first full bind; each
    * carries the source id that onClick switches on.
    */
   private final View.OnClickListener onClickListener4;
   private final View.OnClickListener onClickListener5;
   private final View.OnClickListener onClickListener2;
   private final View.OnClickListener onClickListener6;
   private final View.OnClickListener onClickListener1;
   private final View.OnClickListener onClickListener3;

   static {
      // Slots 0 to 10 are not listed here; mapBindings fills them from the root and the tagged
      // views, whose tags the constructor clears afterwards.
      sIdToIndex = new SparseIntArray();
      sIdToIndex.put(ViewIds.controlsLayout, 11);
      sIdToIndex.put(ViewIds.textThirteen, 12);
      sIdToIndex.put(ViewIds.textFour, 13);
      sIdToIndex.put(ViewIds.textEleven, 14);
      sIdToIndex.put(ViewIds.textFive, 15);
      sIdToIndex.put(ViewIds.textTwelve, 16);
      sIdToIndex.put(ViewIds.textSix, 17);
      sIdToIndex.put(ViewIds.textFifteen, 18);
      sIdToIndex.put(ViewIds.textTwo, 19);
      sIdToIndex.put(ViewIds.textSeven, 20);
      sIdToIndex.put(ViewIds.imageNine, 21);
      sIdToIndex.put(ViewIds.imageTen, 22);
      sIdToIndex.put(ViewIds.textEight, 23);
      sIdToIndex.put(ViewIds.imageThree, 24);
      sIdToIndex.put(ViewIds.textFourteen, 25);
      sIdToIndex.put(ViewIds.textSixteen, 26);
      sIdToIndex.put(ViewIds.buttonOne, 27);
      sIdToIndex.put(ViewIds.textNine, 28);
      sIdToIndex.put(ViewIds.imageOne, 29);
      sIdToIndex.put(ViewIds.textTen, 30);
      sIdToIndex.put(ViewIds.buttonRow, 31);
   }

   public TimingBindingImpl2(DataBindingComponent bindingComponent, View root) {
      // Asks for 32 slots, one more than the highest index, 31, used below.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, null, sIdToIndex));
   }

   private TimingBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Passes 3 as the local field count, one per observed LiveData slot 0 to 2; slot positions
      // decide which view becomes which field, e.g. slot 24 becomes hubBatteryLevel and slot 1
      // becomes textThree.
      super(bindingComponent, root, 3, (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[11], (LinearLayout)bindings[31], (ImageView)bindings[29], (ImageView)bindings[2], (ImageView)bindings[24], (Button)bindings[27], (Button)bindings[7], (Button)bindings[5], (Button)bindings[8], (Button)bindings[4], (Button)bindings[6], (Button)bindings[9], (TextView)bindings[10], (TextView)bindings[19], (ImageView)bindings[3], (ImageView)bindings[21], (ImageView)bindings[22], (TextView)bindings[1], (TextView)bindings[13], (TextView)bindings[15], (TextView)bindings[17], (TextView)bindings[20], (TextView)bindings[23], (TextView)bindings[28], (TextView)bindings[30], (TextView)bindings[14], (TextView)bindings[16], (TextView)bindings[12], (TextView)bindings[25], (TextView)bindings[18], (TextView)bindings[26]);
      this.dirtyFlags = -1L;
      // Clears the tags on exactly the views taken from slots 0 to 10, now that mapping is done;
      // setRootTag then links the root view to this binding.
      this.contentLayout.setTag(null);
      this.imageTwo.setTag(null);
      this.buttonTwo.setTag(null);
      this.buttonThree.setTag(null);
      this.buttonFour.setTag(null);
      this.buttonFive.setTag(null);
      this.buttonSix.setTag(null);
      this.buttonSeven.setTag(null);
      this.textOne.setTag(null);
      this.imageEight.setTag(null);
      this.textThree.setTag(null);
      this.setRootTag(root);
      // Source ids map to buttons in executeBindings as: buttonFive 1, buttonThree 2, buttonSix 3,
      // buttonTwo 4, buttonFour 5, buttonSeven 6.
      this.onClickListener4 = new ClickHandler(this, 4);
      this.onClickListener5 = new ClickHandler(this, 5);
      this.onClickListener2 = new ClickHandler(this, 2);
      this.onClickListener6 = new ClickHandler(this, 6);
      this.onClickListener1 = new ClickHandler(this, 1);
      this.onClickListener3 = new ClickHandler(this, 3);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized (this) {
         // Assigns rather than ORs because 16 is part of every mask executeBindings tests (25, 26,
         // 28 and 31), so this bit alone reruns every block.
         this.dirtyFlags = 16L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Any set bit counts as pending, including one set after the last snapshot.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId matches the slot given to updateLiveDataRegistration in executeBindings: 0
      // settings, 1 timing-connect flag, 2 scoreboard client count.
      switch(localFieldId) {
      case 0:
         return this.onChangeTimerState((NonNullBox)object, fieldId);
      case 1:
         return this.onChangeStatus((MutableLiveData)object, fieldId);
      case 2:
         return this.onChangeSecondStatus((MutableLiveData)object, fieldId);
      default:
         return false;
      }
   }

   private boolean onChangeTimerState(NonNullBox HeatsBox, int fieldId) {
      // Only fieldId 0 marks the binding dirty; any other id returns false and leaves the flags
      // unchanged.
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeStatus(MutableLiveData value, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeSecondStatus(MutableLiveData value, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Reads and clears the flags under the lock, so a change that arrives while views are being
      // updated sets a fresh bit for the next pass instead of being lost.
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      RaceViewModel viewModel = this.mViewModel;
      Drawable imageTwoAndroidDrawableDrawable = null;
      int numberOfLanes = 0;
      Drawable imageEightAndroidDrawableDrawable = null;
      boolean hasObservers = false;
      String meetNameClientCount = null;
      int imageEightVISIBLEViewGONE = 0;
      // 31 covers all five bits; each inner block runs when its own source bit, 8 or 16 is set, so
      // flags of 2 alone run only the 26 block and then only imageTwo is written.
      if ((31L & dirtyFlags) != 0L) {
         if ((dirtyFlags & 25L) != 0L) {
            NonNullBox wrapperLiveData = null;
            if (viewModel != null) {
               wrapperLiveData = viewModel.getSettings();
            }

            // Runs every time this block does, so after a model swap the new model's LiveData is
            // observed in slot 0 in place of the old one.
            this.updateLiveDataRegistration(0, wrapperLiveData);
            MeetSettings settings = null;
            if (wrapperLiveData != null) {
               settings = (MeetSettings)wrapperLiveData.getValue();
            }

            // With no view model, no settings holder or no value, numberOfLanes stays 0.
            if (settings != null) {
               numberOfLanes = settings.getLaneCount();
            }
         }

         if ((dirtyFlags & 26L) != 0L) {
            LiveData dbLiveData = null;
            if (viewModel != null) {
               dbLiveData = viewModel.getTimingConnectActive();
            }

            this.updateLiveDataRegistration(1, dbLiveData);
            // safeUnbox turns a null value into false, so an absent flag shows the wifi-off icon.
            boolean dbLiveDataHasObservers = ViewDataBinding.safeUnbox(dbLiveData != null ? (Boolean)dbLiveData.getValue() : null);
            if ((dirtyFlags & 26L) != 0L) {
               if (dbLiveDataHasObservers) {
                  dirtyFlags |= 256L;
               } else {
                  dirtyFlags |= 128L;
               }
            }

            if (dbLiveDataHasObservers) {
               imageTwoAndroidDrawableDrawable = AppCompatResources.getDrawable(this.imageTwo.getContext(), DrawableIds.ic_baseline_wifi_24);
            } else {
               imageTwoAndroidDrawableDrawable = AppCompatResources.getDrawable(this.imageTwo.getContext(), DrawableIds.ic_baseline_wifi_off_24);
            }
         }

         if ((dirtyFlags & 28L) != 0L) {
            LiveData meetNameLiveData = null;
            if (viewModel != null) {
               meetNameLiveData = viewModel.getScoreboardClientCount();
            }

            this.updateLiveDataRegistration(2, meetNameLiveData);
            Integer meetNameDataValue = null;
            if (meetNameLiveData != null) {
               meetNameDataValue = (Integer)meetNameLiveData.getValue();
            }

            if (meetNameDataValue != null) {
               meetNameClientCount = meetNameDataValue.toString();
            }

            // A null count unboxes to 0 and counts as no clients. Example: a count of 3 gives text
            // "3", hasObservers true, the tag_faces drawable and visibility 0; a count of 0 gives
            // text "0", false, the face drawable and 8.
            if (ViewDataBinding.safeUnbox(meetNameDataValue) > 0) {
               hasObservers = true;
            } else {
               hasObservers = false;
            }

            if ((dirtyFlags & 28L) != 0L) {
               if (hasObservers) {
                  dirtyFlags |= 1088L;
               } else {
                  dirtyFlags |= 544L;
               }
            }

            if (hasObservers) {
               imageEightAndroidDrawableDrawable = AppCompatResources.getDrawable(this.imageEight.getContext(), DrawableIds.ic_baseline_tag_faces_24);
            } else {
               imageEightAndroidDrawableDrawable = AppCompatResources.getDrawable(this.imageEight.getContext(), DrawableIds.ic_baseline_face_24);
            }

            if (hasObservers) {
               // 0 and 8 are the values of View.VISIBLE and View.GONE.
               imageEightVISIBLEViewGONE = 0;
            } else {
               imageEightVISIBLEViewGONE = 8;
            }
         }
      }

      // Each write block uses the same mask as the block that computed its values, so views are
      // only set from values produced in this pass.
      if ((26L & dirtyFlags) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(this.imageTwo, imageTwoAndroidDrawableDrawable);
      }

      if ((28L & dirtyFlags) != 0L) {
         // All six buttons take their enabled state from hasObservers; textOne shows the count
         // string, which stays null when the count is null.
         this.buttonTwo.setEnabled(hasObservers);
         this.buttonTwo.setVisibility(imageEightVISIBLEViewGONE);
         this.buttonThree.setEnabled(hasObservers);
         this.buttonThree.setVisibility(imageEightVISIBLEViewGONE);
         this.buttonFour.setEnabled(hasObservers);
         this.buttonFour.setVisibility(imageEightVISIBLEViewGONE);
         this.buttonFive.setEnabled(hasObservers);
         this.buttonFive.setVisibility(imageEightVISIBLEViewGONE);
         this.buttonSix.setEnabled(hasObservers);
         this.buttonSix.setVisibility(imageEightVISIBLEViewGONE);
         this.buttonSeven.setEnabled(hasObservers);
         TextViewBindingAdapter.setText(this.textOne, meetNameClientCount);
         this.textOne.setVisibility(imageEightVISIBLEViewGONE);
         ImageViewBindingAdapter.setImageDrawable(this.imageEight, imageEightAndroidDrawableDrawable);
         this.imageEight.setVisibility(imageEightVISIBLEViewGONE);
      }

      // Listeners are attached only when bit 16 is set, which invalidateAll in the constructor
      // guarantees for the first pass.
      if ((16L & dirtyFlags) != 0L) {
         this.buttonTwo.setOnClickListener(this.onClickListener4);
         this.buttonThree.setOnClickListener(this.onClickListener2);
         this.buttonFour.setOnClickListener(this.onClickListener5);
         this.buttonFive.setOnClickListener(this.onClickListener1);
         this.buttonSix.setOnClickListener(this.onClickListener3);
         this.buttonSeven.setOnClickListener(this.onClickListener6);
      }

      // Runs on the same mask as the settings block above, so numberOfLanes has been read whenever
      // this executes.
      if ((25L & dirtyFlags) != 0L) {
         this.textThree.setText(numberOfLanes);
      }

   }

   @Override
   public void setViewModel(RaceViewModel viewModel) {
      // The field is written before the flag; requestRebind then schedules executeBindings, where
      // bit 8 reruns all three value blocks and swaps the LiveData registrations to the new model.
      this.mViewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   @Override
   public final void onClick(int sourceId, View callbackArg_0) {
      RaceViewModel viewModel;
      RaceViewModel.DisplayCallbacks TimingCallbacksTimingCallbacksNullCheck;
      // Each case reads the view model at click time, so clicks use whichever model was last set;
      // a null view model or null callbacks object makes the click do nothing.
      switch(sourceId) {
      case 1:
         viewModel = this.mViewModel;
         if (viewModel != null) {
            TimingCallbacksTimingCallbacksNullCheck = viewModel.getCallbacks();
            if (TimingCallbacksTimingCallbacksNullCheck != null) {
               TimingCallbacksTimingCallbacksNullCheck.onScoreboardSet();
            }
         }
         break;
      case 2:
         viewModel = this.mViewModel;
         if (viewModel != null) {
            TimingCallbacksTimingCallbacksNullCheck = viewModel.getCallbacks();
            if (TimingCallbacksTimingCallbacksNullCheck != null) {
               TimingCallbacksTimingCallbacksNullCheck.onResumeSet();
            }
         }
         break;
      case 3:
         viewModel = this.mViewModel;
         if (viewModel != null) {
            TimingCallbacksTimingCallbacksNullCheck = viewModel.getCallbacks();
            if (TimingCallbacksTimingCallbacksNullCheck != null) {
               TimingCallbacksTimingCallbacksNullCheck.onSponsorSet();
            }
         }
         break;
      case 4:
         viewModel = this.mViewModel;
         if (viewModel != null) {
            TimingCallbacksTimingCallbacksNullCheck = viewModel.getCallbacks();
            if (TimingCallbacksTimingCallbacksNullCheck != null) {
               TimingCallbacksTimingCallbacksNullCheck.onFlagSet();
            }
         }
         break;
      case 5:
         viewModel = this.mViewModel;
         if (viewModel != null) {
            TimingCallbacksTimingCallbacksNullCheck = viewModel.getCallbacks();
            if (TimingCallbacksTimingCallbacksNullCheck != null) {
               TimingCallbacksTimingCallbacksNullCheck.showHeatPicker();
            }
         }
         break;
      case 6:
         viewModel = this.mViewModel;
         if (viewModel != null) {
            TimingCallbacksTimingCallbacksNullCheck = viewModel.getCallbacks();
            if (TimingCallbacksTimingCallbacksNullCheck != null) {
               TimingCallbacksTimingCallbacksNullCheck.onVideoSet();
            }
         }
      }

   }
}
