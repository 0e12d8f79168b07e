/*
 * Declares the data-binding base for the config item layout: six public view references set once
 * by the constructor, and the ConfigItem variable. A subclass stores that variable through
 * setConfigItem, and getConfigItem reads it back. ConfigItemBindingImpl supplies the concrete
 * setter and the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braletra.lanecomm.ScoreboardConfigData;

public abstract class ConfigItemBinding extends ViewDataBinding {
  public final FloatingActionButton fabSave;

  public final Button buttonCancel;

  public final FloatingActionButton fabAdd;

  public final EditText fontSizeInput;

  public final AppCompatSpinner typeFaceSpinner;

  public final AppCompatSpinner itemNameSpinner;

  /**
   * Null until setConfigItem is first called. getConfigItem then returns null, and
   * ConfigItemBindingImpl binds empty values for it.
   */
  protected ScoreboardConfigData.ConfigItem mConfigItem;

  /**
   * _localFieldCount goes straight to ViewDataBinding. ConfigItemBindingImpl passes 0 because it
   * observes no fields.
   */
  protected ConfigItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabSave, Button buttonCancel, FloatingActionButton fabAdd,
      EditText fontSizeInput, AppCompatSpinner typeFaceSpinner, AppCompatSpinner itemNameSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabSave = fabSave;
    this.buttonCancel = buttonCancel;
    this.fabAdd = fabAdd;
    this.fontSizeInput = fontSizeInput;
    this.typeFaceSpinner = typeFaceSpinner;
    this.itemNameSpinner = itemNameSpinner;
  }

  public abstract void setConfigItem(ScoreboardConfigData.ConfigItem configItem);

  public ScoreboardConfigData.ConfigItem getConfigItem() {
    return mConfigItem;
  }
}
