/*
 * Text view for one timer button that shows five flags (undetermined, downloading, pushed,
 * connected and outdated) as custom drawable states, so a state-list drawable or colour can style
 * each combination. Each setter stores its flag and calls refreshDrawableState only when the value
 * changes, which makes Android call onCreateDrawableState to rebuild the state set.
 */
package braletra.timing;

import app.res.AttrIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FwButtonView extends AppCompatTextView {
    /**
     * All flags start false, so a new view carries no custom states until a setter runs.
     */
    private boolean connected;
    private boolean downloading;
    private boolean outdated;
    private boolean pushed;
    private boolean undetermined;

    /**
     * Both context and attrs are checked, so passing null for either throws NullPointerException.
     */
    public FwButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    public final boolean getConnected() {
        return this.connected;
    }

    public final boolean getDownloading() {
        return this.downloading;
    }

    public final boolean getOutdated() {
        return this.outdated;
    }

    public final boolean getPushed() {
        return this.pushed;
    }

    public final boolean getUndetermined() {
        return this.undetermined;
    }

    @Override // android.view.View
    protected int[] onCreateDrawableState(int extraSpace) {
        ArrayList<Integer> attrs = new ArrayList<>();
        if (this.undetermined) {
            attrs.add(Integer.valueOf(AttrIds.state_undetermined));
        }
        if (this.downloading) {
            attrs.add(Integer.valueOf(AttrIds.state_downloading));
        }
        if (this.pushed) {
            attrs.add(Integer.valueOf(AttrIds.state_pushed));
        }
        if (this.connected) {
            attrs.add(Integer.valueOf(AttrIds.state_connected));
        }
        if (this.outdated) {
            attrs.add(Integer.valueOf(AttrIds.state_outdated));
        }
        // Extra space grows by one for each active flag, so the returned array has empty trailing
        // slots, and mergeDrawableStates fills them one at a time. With undetermined and connected
        // set, two slots are reserved and receive those two state ids.
        int[] drawableState = super.onCreateDrawableState(extraSpace + attrs.size());
        for (int attr : attrs) {
            View.mergeDrawableStates(drawableState, new int[]{attr});
        }
        Intrinsics.checkNotNull(drawableState);
        return drawableState;
    }

    /**
     * Setting the same value again does nothing, so repeated events for an unchanged button don't
     * redraw.
     */
    public final void setConnected(boolean connected) {
        if (this.connected != connected) {
            this.connected = connected;
            refreshDrawableState();
        }
    }

    public final void setDownloading(boolean downloading) {
        if (this.downloading != downloading) {
            this.downloading = downloading;
            refreshDrawableState();
        }
    }

    public final void setOutdated(boolean outdated) {
        if (this.outdated != outdated) {
            this.outdated = outdated;
            refreshDrawableState();
        }
    }

    public final void setPushed(boolean pushed) {
        if (this.pushed != pushed) {
            this.pushed = pushed;
            refreshDrawableState();
        }
    }

    public final void setUndetermined(boolean undetermined) {
        if (this.undetermined != undetermined) {
            this.undetermined = undetermined;
            refreshDrawableState();
        }
    }
}
