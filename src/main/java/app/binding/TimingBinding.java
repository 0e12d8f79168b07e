/*
 * Declares the typed view fields and the bind entry points for the timing layout's data binding,
 * leaving setViewModel to a concrete subclass. A subclass constructor passes every view in a fixed
 * positional order and this constructor stores each in its final field. The static bind methods
 * resolve the binding for an existing view through the data binding library using this layout's id
 * and cast the result to this type. The view model lives in a protected field that subclasses
 * write when a model is set and read when binding values or handling clicks.
 */
package app.binding;

import app.res.LayoutIds;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import braletra.timing.RaceViewModel;

public abstract class TimingBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setViewModel stores a model; readers must handle the null case.
   */
  protected RaceViewModel mViewModel;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView hubBatteryLevel;

  @NonNull
  public final Button buttonOne;

  @NonNull
  public final Button buttonTwo;

  @NonNull
  public final Button buttonThree;

  @NonNull
  public final Button buttonFour;

  @NonNull
  public final Button buttonFive;

  @NonNull
  public final Button buttonSix;

  @NonNull
  public final Button buttonSeven;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final ImageView imageEight;

  @NonNull
  public final ImageView starterBatteryLevel;

  @NonNull
  public final ImageView starterRSSI;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final TextView textEleven;

  @NonNull
  public final TextView textTwelve;

  @NonNull
  public final TextView textThirteen;

  @NonNull
  public final TextView textFourteen;

  @NonNull
  public final TextView textFifteen;

  @NonNull
  public final TextView textSixteen;

  /**
   * Parameters are positional, so a subclass must pass views in exactly this order. Three image
   * parameters are stored under other names: imageThree becomes hubBatteryLevel, imageNine becomes
   * starterBatteryLevel and imageTen becomes starterRSSI.
   */
  protected TimingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, ConstraintLayout controlsLayout, LinearLayout buttonRow,
      ImageView imageOne, ImageView imageTwo, ImageView imageThree, Button buttonOne,
      Button buttonTwo, Button buttonThree, Button buttonFour, Button buttonFive, Button buttonSix,
      Button buttonSeven, TextView textOne, TextView textTwo, ImageView imageEight,
      ImageView imageNine, ImageView imageTen, TextView textThree, TextView textFour,
      TextView textFive, TextView textSix, TextView textSeven, TextView textEight,
      TextView textNine, TextView textTen, TextView textEleven, TextView textTwelve,
      TextView textThirteen, TextView textFourteen, TextView textFifteen, TextView textSixteen) {
    // The local field count tells ViewDataBinding how many observed sources the subclass registers
    // by slot index.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.controlsLayout = controlsLayout;
    this.buttonRow = buttonRow;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.hubBatteryLevel = imageThree;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.buttonFour = buttonFour;
    this.buttonFive = buttonFive;
    this.buttonSix = buttonSix;
    this.buttonSeven = buttonSeven;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.imageEight = imageEight;
    this.starterBatteryLevel = imageNine;
    this.starterRSSI = imageTen;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.textFourteen = textFourteen;
    this.textFifteen = textFifteen;
    this.textSixteen = textSixteen;
  }

  /**
   * Null is accepted; TimingBindingImpl2 stores the model and schedules a rebind, after which
   * clicks and values use it.
   */
  public abstract void setViewModel(@Nullable RaceViewModel viewModel);

  @NonNull
  public static TimingBinding bind(@NonNull View view) {
    // Passes on the default binding component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is nullable, and a non-null binding of another type fails this cast with a
   * ClassCastException.
   */
  @Nullable
  public static TimingBinding bind(@NonNull View view, @Nullable Object component) {
    return (TimingBinding) ViewDataBinding.bind(component, view, LayoutIds.timing);
  }
}
