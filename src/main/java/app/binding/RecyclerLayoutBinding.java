/*
 * Binds a layout whose root is a LinearLayout holding a required RecyclerView and an optional
 * FrameLayout. inflate creates the tree and passes it to bind, which looks up both children,
 * throws only when the recycler view is absent, and exposes the root twice, as rootView and as
 * linearLayout.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class RecyclerLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout;

  private RecyclerLayoutBinding(@NonNull LinearLayout rootView,
      @Nullable FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is neither given parent layout parameters nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while false keeps the inflater from attaching; addView
    // below attaches only when asked.
    View root = inflater.inflate(LayoutIds.recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    // The frame layout is optional, so it is not checked for null
    FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, ViewIds.frameLayout);

    // The recycler view is the only required child; when it is absent the exception names its
    // resource.
    int id = ViewIds.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fails with a ClassCastException if the root is not a LinearLayout; the same object is then
    // passed as both root and linearLayout.
    LinearLayout linearLayout = (LinearLayout) rootView;

    return new RecyclerLayoutBinding(linearLayout, frameLayout, recyclerView, linearLayout);
  }
}
