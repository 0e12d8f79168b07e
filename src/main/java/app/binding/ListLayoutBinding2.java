/*
 * Gives typed access to the two child views of an inflated list layout. inflate builds the layout
 * and passes its root to bind. bind looks up the container and the RecyclerView by id and wraps
 * them, with the root cast to ConstraintLayout, in an immutable holder, failing at once if either
 * view is absent.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class ListLayoutBinding2 {
    @NonNull
    private final ConstraintLayout mRootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    private ListLayoutBinding2(@NonNull ConstraintLayout mRootView, @NonNull LinearLayout container,
            @NonNull RecyclerView recyclerView) {
        this.mRootView = mRootView;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return mRootView;
    }

    @NonNull
    public static ListLayoutBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and attaches by hand afterwards; parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.listLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListLayoutBinding2 bind(@NonNull View rootView) {

        int id;
        // The labelled block sends each failed lookup to one shared error path; id holds the last
        // id looked up, so the exception names the first missing view, container being checked
        // before recyclerView.
        missingId: {
            id = ViewIds.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new ListLayoutBinding2((ConstraintLayout) rootView, container, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
