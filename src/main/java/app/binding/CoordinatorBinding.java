/*
 * Binds a layout whose root is a CoordinatorLayout and exposes only that root, with no child view
 * fields; inflate builds the view and bind wraps it.
 */
package app.binding;

import app.res.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private CoordinatorBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CoordinatorLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.coordinator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorBinding bind(@NonNull View rootView) {
    // The annotation does not block a null at run time, so this check throws with the parameter
    // name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with a ClassCastException.
    return new CoordinatorBinding((CoordinatorLayout) rootView);
  }
}
