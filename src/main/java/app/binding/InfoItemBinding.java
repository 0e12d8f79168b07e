/*
 * Wraps an already inflated info item whose root is a ConstraintLayout, exposing six text views,
 * an icon and the root as fields. It offers only bind, so callers inflate the view themselves and
 * pass it in. bind looks up the seven children in a fixed order and builds the holder only if all
 * are found; otherwise it throws a NullPointerException naming the first id that could not be
 * found.
 */
package app.binding;

import app.res.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class InfoItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  @NonNull
  public final TextView quaternaryText;

  @NonNull
  public final TextView quinaryText;

  @NonNull
  public final TextView senaryText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout containerLayout;

  private InfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull TextView tertiaryText,
      @NonNull TextView quaternaryText, @NonNull TextView quinaryText, @NonNull TextView senaryText,
      @NonNull ImageView iconView, @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.quaternaryText = quaternaryText;
    this.quinaryText = quinaryText;
    this.senaryText = senaryText;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static InfoItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path reports exactly the one that failed.
    int id;
    // Lookups run in order from primaryText to senaryText, then iconView; the first null breaks
    // out, so views after it are never checked.
    missingId: {
      id = ViewIds.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.tertiaryText;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      id = ViewIds.quaternaryText;
      TextView quaternaryText = ViewBindings.findChildViewById(rootView, id);
      if (quaternaryText == null) {
        break missingId;
      }

      id = ViewIds.quinaryText;
      TextView quinaryText = ViewBindings.findChildViewById(rootView, id);
      if (quinaryText == null) {
        break missingId;
      }

      id = ViewIds.senaryText;
      TextView senaryText = ViewBindings.findChildViewById(rootView, id);
      if (senaryText == null) {
        break missingId;
      }

      id = ViewIds.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The root is stored twice, as rootView and as containerLayout; a root that is not a
      // ConstraintLayout fails this cast.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new InfoItemBinding(containerLayout, primaryText, secondaryText,
          tertiaryText, quaternaryText, quinaryText, senaryText, iconView, containerLayout);
    }
    // Example: with all six texts present but no icon, id is ViewIds.iconView here and the message
    // carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
