/*
 * Declares the data-binding base for the scoreboard_item layout. It holds public references to the
 * layout's edit fields, spinners, radio groups and buttons, labels, header, save and cancel
 * buttons and RecyclerView. It also holds two binding variables: the ScoreboardItem being edited
 * and a ScoreboardConfigFragment.ScoreboardControls presenter. The constructor sets each view
 * field once from the arguments a concrete subclass supplies. The abstract setters leave storage
 * and rebinding to that subclass. The static inflate methods create the layout and return the
 * subclass instance produced by ViewDataBinding.inflateInternal.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ScoreboardConfigFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.braletra.lanecomm.ScoreboardConfigData;

public abstract class ScoreboardItemBinding extends ViewDataBinding {
  public final EditText editFirst;

  public final RecyclerView recyclerList;

  /**
   * Two RadioGroups and seven RadioButtons are exposed separately. This class does not record
   * which buttons sit in which group.
   */
  public final RadioGroup radioGroupFirst;

  public final RadioButton radioOne;

  public final RadioButton radioTwo;

  public final RadioButton radioThree;

  public final RadioButton radioFour;

  public final AppCompatSpinner spinnerFirst;

  public final RadioButton radioFive;

  public final RadioGroup radioGroupSecond;

  public final RadioButton radioSix;

  public final TextView labelFirst;

  public final RadioButton radioSeven;

  public final AppCompatSpinner spinnerSecond;

  public final AppCompatSpinner spinnerThird;

  public final TextView labelSecond;

  public final EditText editSecond;

  public final TextView labelThird;

  public final TextView labelFourth;

  public final EditText editThird;

  public final TextView labelFifth;

  public final AppCompatSpinner spinnerFourth;

  public final ConstraintLayout rootLayout;

  public final Button saveButton;

  public final AppCompatSpinner spinnerFifth;

  public final AppCompatTextView headerText;

  public final TextView labelSixth;

  public final EditText editFourth;

  public final TextView labelSeventh;

  public final AppCompatSpinner spinnerSixth;

  public final TextView labelEighth;

  public final EditText editFifth;

  public final TextView labelNinth;

  public final Button cancelButton;

  public final EditText editSixth;

  public final TextView labelTenth;

  public final AppCompatSpinner spinnerSeventh;

  public final TextView labelEleventh;

  public final TextView labelTwelfth;

  public final TextView labelThirteenth;

  public final TextView labelFourteenth;

  public final TextView labelFifteenth;

  /**
   * Null until setScoreboardItem stores an item. getScoreboardItem returns whatever is stored,
   * null included.
   */
  protected ScoreboardConfigData.ScoreboardItem mScoreboardItem;

  /**
   * Set only through the subclass's setPresenter. This class exposes no getter for it.
   */
  protected ScoreboardConfigFragment.ScoreboardControls mPresenter;

  /**
   * Subclasses must pass the views in exactly this order. Many neighbouring parameters share a
   * type, such as the runs of TextView labels and EditText fields, so a swap still compiles and
   * quietly puts the wrong view in a field.
   */
  protected ScoreboardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editFirst, RecyclerView recyclerList, RadioGroup radioGroupFirst,
      RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree, RadioButton radioFour,
      AppCompatSpinner spinnerFirst, RadioButton radioFive, RadioGroup radioGroupSecond,
      RadioButton radioSix, TextView labelFirst, RadioButton radioSeven,
      AppCompatSpinner spinnerSecond, AppCompatSpinner spinnerThird, TextView labelSecond,
      EditText editSecond, TextView labelThird, TextView labelFourth, EditText editThird,
      TextView labelFifth, AppCompatSpinner spinnerFourth, ConstraintLayout rootLayout,
      Button saveButton, AppCompatSpinner spinnerFifth, AppCompatTextView headerText,
      TextView labelSixth, EditText editFourth, TextView labelSeventh,
      AppCompatSpinner spinnerSixth, TextView labelEighth, EditText editFifth, TextView labelNinth,
      Button cancelButton, EditText editSixth, TextView labelTenth,
      AppCompatSpinner spinnerSeventh, TextView labelEleventh, TextView labelTwelfth,
      TextView labelThirteenth, TextView labelFourteenth, TextView labelFifteenth) {
    // _localFieldCount is passed through unchanged to ViewDataBinding, which sizes its tracking of
    // observed fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.editFirst = editFirst;
    this.recyclerList = recyclerList;
    this.radioGroupFirst = radioGroupFirst;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.radioThree = radioThree;
    this.radioFour = radioFour;
    this.spinnerFirst = spinnerFirst;
    this.radioFive = radioFive;
    this.radioGroupSecond = radioGroupSecond;
    this.radioSix = radioSix;
    this.labelFirst = labelFirst;
    this.radioSeven = radioSeven;
    this.spinnerSecond = spinnerSecond;
    this.spinnerThird = spinnerThird;
    this.labelSecond = labelSecond;
    this.editSecond = editSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.editThird = editThird;
    this.labelFifth = labelFifth;
    this.spinnerFourth = spinnerFourth;
    this.rootLayout = rootLayout;
    this.saveButton = saveButton;
    this.spinnerFifth = spinnerFifth;
    this.headerText = headerText;
    this.labelSixth = labelSixth;
    this.editFourth = editFourth;
    this.labelSeventh = labelSeventh;
    this.spinnerSixth = spinnerSixth;
    this.labelEighth = labelEighth;
    this.editFifth = editFifth;
    this.labelNinth = labelNinth;
    this.cancelButton = cancelButton;
    this.editSixth = editSixth;
    this.labelTenth = labelTenth;
    this.spinnerSeventh = spinnerSeventh;
    this.labelEleventh = labelEleventh;
    this.labelTwelfth = labelTwelfth;
    this.labelThirteenth = labelThirteenth;
    this.labelFourteenth = labelFourteenth;
    this.labelFifteenth = labelFifteenth;
  }

  /**
   * The subclass is expected to store the item in mScoreboardItem so that getScoreboardItem can
   * see it. When the views refresh is left to that subclass.
   */
  public abstract void setScoreboardItem(ScoreboardConfigData.ScoreboardItem scoreboardItem);

  public ScoreboardConfigData.ScoreboardItem getScoreboardItem() {
    return mScoreboardItem;
  }

  /**
   * The subclass keeps the presenter in mPresenter. Whether and when the views use it is decided
   * there.
   */
  public abstract void setPresenter(ScoreboardConfigFragment.ScoreboardControls presenter);

  /**
   * This overload passes the getDefaultComponent result as the binding component.
   */
  public static ScoreboardItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates scoreboard_item with the given binding component and casts the result. The layout
   * must produce a ScoreboardItemBinding, or the cast throws ClassCastException. attachToRoot
   * decides whether the new view joins root.
   */
  public static ScoreboardItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (ScoreboardItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.scoreboard_item, root, attachToRoot, bindingComponent);
  }
}
