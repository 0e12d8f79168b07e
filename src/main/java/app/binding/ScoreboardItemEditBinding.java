/*
 * Declares the typed view handles and inflation entry points for the scoreboard item edit layout.
 * Callers inflate through either static inflate method and get a binding whose public final fields
 * expose the spinner, text inputs, switches and labels. They then hand it a
 * ScoreboardSettingsViewModel through setViewModel, which a concrete subclass implements. The
 * constructor only stores the views it is given; finding them in the inflated tree happens before
 * it is called.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ScoreboardSettingsViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ScoreboardItemEditBinding extends ViewDataBinding {
  public final AppCompatSpinner aliasingSpinner;

  public final EditText nameInput;

  public final EditText widthInput;

  public final EditText heightInput;

  public final SwitchCompat dualLedSwitch;

  public final SwitchCompat displayType4Switch;

  public final TextView displayType2Label;

  public final TextView headerRowLabel;

  public final TextView mode1Label;

  public final TextView heightLabel;

  public final TextView mode2Label;

  protected ScoreboardSettingsViewModel mViewModel;

  /**
   * Each view argument is stored unchanged in its matching final field, so callers must pass views
   * in the declared order. Swapping two EditText arguments would silently cross nameInput,
   * widthInput and heightInput.
   */
  protected ScoreboardItemEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatSpinner aliasingSpinner, EditText nameInput, EditText widthInput,
      EditText heightInput, SwitchCompat dualLedSwitch, SwitchCompat displayType4Switch,
      TextView displayType2Label, TextView headerRowLabel, TextView mode1Label,
      TextView heightLabel, TextView mode2Label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aliasingSpinner = aliasingSpinner;
    this.nameInput = nameInput;
    this.widthInput = widthInput;
    this.heightInput = heightInput;
    this.dualLedSwitch = dualLedSwitch;
    this.displayType4Switch = displayType4Switch;
    this.displayType2Label = displayType2Label;
    this.headerRowLabel = headerRowLabel;
    this.mode1Label = mode1Label;
    this.heightLabel = heightLabel;
    this.mode2Label = mode2Label;
  }

  /**
   * Subclasses store the model in mViewModel; this class only declares the hook.
   */
  public abstract void setViewModel(ScoreboardSettingsViewModel viewModel);

  public static ScoreboardItemEditBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // the default component is fetched and passed on to inflation
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ScoreboardItemEditBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      Object bindingComponent) {
    // The cast assumes the layout behind LayoutIds.scoreboardItemEdit produces a binding of this
    // type. If that layout maps to another binding class, the cast throws ClassCastException.
    return (ScoreboardItemEditBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.scoreboardItemEdit, root, attachToRoot, bindingComponent);
  }
}
