/*
 * Binds a LinearLayout inflated from settings_form to six children: an option spinner, a new-value
 * field, a motion checkbox with its text, and a hold-time field with its text. inflate inflates
 * the form unattached, adds it to the parent on request, and passes it to bind. bind resolves the
 * six children in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. getRoot returns the form so a caller can place it in a container.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SettingsFormBinding {
   /**
    * The form's root, cast from the view passed to bind. getRoot returns this same instance.
    */
   private final LinearLayout rootView;

   public final AppCompatSpinner spinnerOptionType;

   public final EditText editTextNewVal;

   public final CheckBox checkBoxMotionSupp;

   public final TextView txtMotionSupp;

   public final EditText editTextHoldTime;

   public final TextView txtHoldTime;

   private SettingsFormBinding(LinearLayout rootView, AppCompatSpinner spinnerOptionType,
       EditText editTextNewVal, CheckBox checkBoxMotionSupp, TextView txtMotionSupp,
       EditText editTextHoldTime, TextView txtHoldTime) {
     this.rootView = rootView;
     this.spinnerOptionType = spinnerOptionType;
     this.editTextNewVal = editTextNewVal;
     this.checkBoxMotionSupp = checkBoxMotionSupp;
     this.txtMotionSupp = txtMotionSupp;
     this.editTextHoldTime = editTextHoldTime;
     this.txtHoldTime = txtHoldTime;
   }

   public LinearLayout getRoot() {
     return rootView;
   }

   public static SettingsFormBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // Inflating unattached keeps the return value as the form rather than the parent. The form is
     // added by hand only when asked, and a null parent then throws at addView.
     View root = inflater.inflate(LayoutIds.settings_form, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   public static SettingsFormBinding bind(View rootView) {
     // Holds the id under lookup, so a break reports the earliest absent child. For example, a
     // form without both hold-time views reports editTextHoldTime, because it is checked before
     // txtHoldTime.
     int id;
     missingId: {
       id = ViewIds.spinnerOptionType;
       AppCompatSpinner spinnerOptionType = (AppCompatSpinner) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (spinnerOptionType == null) {
         break missingId;
       }

       id = ViewIds.editTextNewVal;
       EditText editTextNewVal = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (editTextNewVal == null) {
         break missingId;
       }

       id = ViewIds.checkBoxMotionSupp;
       CheckBox checkBoxMotionSupp = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (checkBoxMotionSupp == null) {
         break missingId;
       }

       id = ViewIds.txtMotionSupp;
       TextView txtMotionSupp = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (txtMotionSupp == null) {
         break missingId;
       }

       id = ViewIds.editTextHoldTime;
       EditText editTextHoldTime = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (editTextHoldTime == null) {
         break missingId;
       }

       id = ViewIds.txtHoldTime;
       TextView txtHoldTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (txtHoldTime == null) {
         break missingId;
       }

       // The cast to LinearLayout runs only after all six children are found. A root of another
       // type then throws ClassCastException.
       return new SettingsFormBinding((LinearLayout) rootView, spinnerOptionType, editTextNewVal,
           checkBoxMotionSupp, txtMotionSupp, editTextHoldTime, txtHoldTime);
     }
     // getResourceName converts the id into its package:type/entry name so the message identifies
     // the resource.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
