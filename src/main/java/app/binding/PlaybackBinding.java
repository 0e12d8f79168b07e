/*
 * Abstract binding for a playback layout: a subclass constructor supplies two buttons and four
 * text views, and the subclass's setViewModel stores an OnlineStatusViewModel in mState, which
 * getViewModel hands back.
 */
package app.binding;

import app.res.OnlineStatusViewModel;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

abstract public class PlaybackBinding extends androidx.databinding.ViewDataBinding {

    protected OnlineStatusViewModel mState;
    public final Button firstButton;
    public final Button secondButton;
    public final TextView label;
    public final TextView timeText;
    public final TextView statusText;
    public final TextView subtitle;
    protected PlaybackBinding(Object _bindingComponent, View _root, int _localFieldCount, Button firstButton, Button secondButton, TextView label, TextView timeText, TextView statusText, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.label = label;
        this.timeText = timeText;
        this.statusText = statusText;
        this.subtitle = subtitle;
    }
    public abstract void setViewModel(OnlineStatusViewModel State);

    /**
     * Returns the view model as last set, or null before any setViewModel call.
     */
    public OnlineStatusViewModel getViewModel() {
        return mState;
    }

}
