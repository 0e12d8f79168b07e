/*
 * Wraps a card item layout whose root is a CardView and exposes three required child views as
 * final fields. inflate builds the view tree and hands it to bind, which looks up each child by id
 * and constructs the holder only when all three are found, so a built binding never holds a null
 * child.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  private CardItemBinding(@NonNull CardView rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView imageView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @NonNull
  public CardView getRootView() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets inflation use its layout parameters, while false stops the inflater
    // from attaching; attaching happens separately below, and only when asked.
    View root = inflater.inflate(LayoutIds.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this block to the error path; reaching the return means
    // every child exists.
    missingId: {
      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to CardView, so a root of another type fails here with a
      // ClassCastException rather than the missing-view error.
      return new CardItemBinding((CardView) rootView, contentLayout, imageView, titleText);
    }
    // For example, if only titleText is absent, id still equals ViewIds.titleText and the message
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
