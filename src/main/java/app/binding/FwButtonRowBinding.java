/*
 * Binds a TableRow inflated from fw_button_row to five FwButtonView children and one value
 * TextView. inflate creates the row unattached, adds it to the parent on request, and hands it to
 * bind. bind resolves each child by id in a fixed order. It returns an immutable binding, or it
 * throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import braletra.timing.FwButtonView;

public final class FwButtonRowBinding {
   /**
    * The row given to bind, cast to TableRow. Any other root type throws ClassCastException once
    * all six children are found.
    */
   private final TableRow rootView;

   public final FwButtonView fwButton1;

   public final FwButtonView fwButton2;

   public final FwButtonView fwButton3;

   public final FwButtonView fwButton4;

   public final FwButtonView fwButtonFive;

   public final TextView fwValueText;

   private FwButtonRowBinding(TableRow rootView, FwButtonView fwButton1, FwButtonView fwButton2,
       FwButtonView fwButton3, FwButtonView fwButton4, FwButtonView fwButtonFive,
       TextView fwValueText) {
     this.rootView = rootView;
     this.fwButton1 = fwButton1;
     this.fwButton2 = fwButton2;
     this.fwButton3 = fwButton3;
     this.fwButton4 = fwButton4;
     this.fwButtonFive = fwButtonFive;
     this.fwValueText = fwValueText;
   }

   public static FwButtonRowBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // Inflating unattached and adding afterwards means bind receives the row itself rather than
     // the parent. If attachToParent is true, parent must not be null or addView throws.
     View root = inflater.inflate(LayoutIds.fw_button_row, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   public static FwButtonRowBinding bind(View rootView) {
     // A break leaves id on the absent view. For example, a layout lacking fwButtonFive reports
     // that id, and fwValueText is never checked.
     int id;
     missingId: {
       id = ViewIds.fwButton1;
       FwButtonView fwButton1 = (FwButtonView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (fwButton1 == null) {
         break missingId;
       }

       id = ViewIds.fwButton2;
       FwButtonView fwButton2 = (FwButtonView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (fwButton2 == null) {
         break missingId;
       }

       id = ViewIds.fwButton3;
       FwButtonView fwButton3 = (FwButtonView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (fwButton3 == null) {
         break missingId;
       }

       id = ViewIds.fwButton4;
       FwButtonView fwButton4 = (FwButtonView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (fwButton4 == null) {
         break missingId;
       }

       id = ViewIds.fwButtonFive;
       FwButtonView fwButtonFive = (FwButtonView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (fwButtonFive == null) {
         break missingId;
       }

       id = ViewIds.fwValueText;
       TextView fwValueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (fwValueText == null) {
         break missingId;
       }

       return new FwButtonRowBinding((TableRow) rootView, fwButton1, fwButton2, fwButton3, fwButton4,
           fwButtonFive, fwValueText);
     }
     // Converts the id to its package:type/entry name so the exception names the resource rather
     // than a number.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
