/*
 * Binds a layout whose root is a RelativeLayout holding a list view, a linear layout, a divider,
 * two text views and a grid view. bind looks each child up by id in a fixed order and stops at the
 * first one missing. inflate creates the layout and hands its root to bind.
 */
package app.binding;

import app.res.LayoutIds;
import app.res.ViewIds;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds direct references to the layout's views, all required to be present.
 */
public final class ListLayoutBinding {
    private final RelativeLayout rootView;

    public final ListView listView;

    public final LinearLayout linearLayout;

    public final View divider;

    public final TextView titleView;

    public final TextView subtitleView;

    public final GridView gridView;

    private ListLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ListView listView,
            @NonNull LinearLayout linearLayout,
            @NonNull View divider,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull GridView gridView
    ) {
        this.rootView = rootView;
        this.listView = listView;
        this.linearLayout = linearLayout;
        this.divider = divider;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.gridView = gridView;
    }

    /**
     * id always holds the last id looked up, so when a lookup returns null the exception names
     * that view. For example, if the list view exists but the linear layout does not, the message
     * names ViewIds.linearLayout. Because the lookups run in order, only the first missing view is
     * reported.
     */
    @NonNull
    public static ListLayoutBinding bind(@NonNull View rootView) {
        int id;
        id = ViewIds.listView;
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
        if (listView != null) {
            id = ViewIds.linearLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout != null) {
                id = ViewIds.divider;
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    id = ViewIds.titleView;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        id = ViewIds.subtitleView;
                        TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitleView != null) {
                            id = ViewIds.gridView;
                            GridView gridView = (GridView) ViewBindings.findChildViewById(rootView, id);
                            if (gridView != null) {
                                // The root is cast to RelativeLayout, so a root of another type
                                // throws ClassCastException.
                                return new ListLayoutBinding((RelativeLayout) rootView, listView, linearLayout,
                                        divider, titleView, subtitleView, gridView);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view afterwards, so
        // attachToParent true needs a non-null parent or addView throws.
        View root = inflater.inflate(LayoutIds.listLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root captured by bind.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
