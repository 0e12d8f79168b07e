/*
 * Declares the abstract binding for a timing edit screen. It holds final references to three
 * buttons, an icon, two text inputs, ten switches, a mode spinner and seven text views, all passed
 * in by a subclass constructor together with the root view. A subclass supplies setViewModel,
 * which attaches the MeetViewModel behind these views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import braletra.timing.MeetViewModel;

abstract public class EditTimingBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Protected so a subclass can read and write the current view model; nothing in this class
     * assigns it, so it stays null until a subclass does.
     */
    protected MeetViewModel mState;
    public final Button saveButton;
    public final Button resetButton;
    public final Button cancelButton;
    public final ImageView iconView;
    public final EditText nameInput;
    public final EditText valueInput;
    public final SwitchCompat soundSwitch;
    public final SwitchCompat vibrateSwitch;
    public final SwitchCompat autoStartSwitch;
    public final SwitchCompat repeatSwitch;
    public final AppCompatSpinner modeSpinner;
    public final SwitchCompat alarmSwitch;
    public final SwitchCompat notifySwitch;
    public final SwitchCompat loopSwitch;
    public final SwitchCompat silentSwitch;
    public final SwitchCompat pauseSwitch;
    public final SwitchCompat resumeSwitch;
    public final TextView helpText;
    public final TextView hintText;
    public final TextView labelText;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView summaryText;
    public final TextView errorText;
    /**
     * Hands the binding component, root and count of observed local fields to ViewDataBinding,
     * then stores each view once; the fields are final, so the views a binding points at cannot
     * change after construction, and a null passed in stays null.
     */
    protected EditTimingBinding(Object _bindingComponent, View _root, int _localFieldCount, Button saveButton, Button resetButton, Button cancelButton, ImageView iconView, EditText nameInput, EditText valueInput, SwitchCompat soundSwitch, SwitchCompat vibrateSwitch, SwitchCompat autoStartSwitch, SwitchCompat repeatSwitch, AppCompatSpinner modeSpinner, SwitchCompat alarmSwitch, SwitchCompat notifySwitch, SwitchCompat loopSwitch, SwitchCompat silentSwitch, SwitchCompat pauseSwitch, SwitchCompat resumeSwitch, TextView helpText, TextView hintText, TextView labelText, TextView valueText, TextView unitText, TextView summaryText, TextView errorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.resetButton = resetButton;
        this.cancelButton = cancelButton;
        this.iconView = iconView;
        this.nameInput = nameInput;
        this.valueInput = valueInput;
        this.soundSwitch = soundSwitch;
        this.vibrateSwitch = vibrateSwitch;
        this.autoStartSwitch = autoStartSwitch;
        this.repeatSwitch = repeatSwitch;
        this.modeSpinner = modeSpinner;
        this.alarmSwitch = alarmSwitch;
        this.notifySwitch = notifySwitch;
        this.loopSwitch = loopSwitch;
        this.silentSwitch = silentSwitch;
        this.pauseSwitch = pauseSwitch;
        this.resumeSwitch = resumeSwitch;
        this.helpText = helpText;
        this.hintText = hintText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.summaryText = summaryText;
        this.errorText = errorText;
    }
    /**
     * Implemented by a subclass, which decides what to mark for refresh and when to rebind;
     * callers use it to attach or swap the view model behind this layout.
     */
    public abstract void setViewModel(MeetViewModel State);

}
