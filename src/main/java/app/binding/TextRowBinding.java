/*
 * Holds typed references to the six column TextViews of a TableRow inflated from text_row. inflate
 * inflates the row unattached, can add it to the parent, and passes it to bind. bind finds each
 * column by its leaderBoardCol id and throws a NullPointerException naming the first one absent.
 * It resolves the same ids as AltTextRowBinding and differs from it only in the layout it
 * inflates.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

public final class TextRowBinding {
   /**
    * The row passed to bind. A root that is not a TableRow fails with ClassCastException once all
    * six columns are found.
    */
   private final TableRow rootView;

   public final TextView textView1;

   public final TextView textView2;

   public final TextView textView3;

   public final TextView textView4;

   public final TextView textView5;

   public final TextView textView6;

   private TextRowBinding(TableRow rootView, TextView textView1, TextView textView2,
       TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
     this.rootView = rootView;
     this.textView1 = textView1;
     this.textView2 = textView2;
     this.textView3 = textView3;
     this.textView4 = textView4;
     this.textView5 = textView5;
     this.textView6 = textView6;
   }

   public static TextRowBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // The row is inflated without attaching so that bind gets the row, not the parent. It is
     // added afterwards only when attachToParent is true, which then requires a non-null parent.
     View root = inflater.inflate(LayoutIds.text_row, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   public static TextRowBinding bind(View rootView) {
     // After a break, id still holds the lookup that failed. For example, a row missing column 4
     // reports leaderBoardCol4, and columns 5 and 6 are never checked.
     int id;
     missingId: {
       id = ViewIds.leaderBoardCol1;
       TextView textView1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (textView1 == null) {
         break missingId;
       }

       id = ViewIds.leaderBoardCol2;
       TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (textView2 == null) {
         break missingId;
       }

       id = ViewIds.leaderBoardCol3;
       TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (textView3 == null) {
         break missingId;
       }

       id = ViewIds.leaderBoardCol4;
       TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (textView4 == null) {
         break missingId;
       }

       id = ViewIds.leaderBoardCol5;
       TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (textView5 == null) {
         break missingId;
       }

       id = ViewIds.leaderBoardCol6;
       TextView textView6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
       if (textView6 == null) {
         break missingId;
       }

       return new TextRowBinding((TableRow) rootView, textView1, textView2, textView3, textView4,
           textView5, textView6);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
