/*
 * An abstract data-binding base that holds nineteen public final view references and a protected
 * TimingViewModel2 handler. Its constructor passes the first three arguments to ViewDataBinding
 * and assigns the rest to the fields in order. Subclasses supply setTimer to attach a model.
 */
package app.binding;

import braletra.timing.TimingViewModel2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class TimerDetailBindingBase extends androidx.databinding.ViewDataBinding {
    /**
     * Left for subclasses to set, through their setTimer implementation.
     */
    protected TimingViewModel2 handler;
    
    public final ImageButton firstImageButton;
    
    public final ImageButton secondImageButton;
    
    public final Button actionButton;
    
    public final TextView firstLabel;
    
    public final TextView secondLabel;
    
    public final ImageButton thirdImageButton;
    
    public final ImageView iconView;
    
    public final TextView firstStatusText;
    
    public final TextView secondStatusText;
    
    public final ProgressBar firstProgressBar;
    
    public final TextView firstInfoText;
    
    public final TextView secondInfoText;
    
    public final TextView thirdInfoText;
    
    public final TextView fourthInfoText;
    
    public final TextView fifthInfoText;
    
    public final TextView sixthInfoText;
    
    public final TextView seventhInfoText;
    
    public final TextView eighthInfoText;
    
    public final TextView ninthInfoText;
    

    /**
     * Arguments are assigned by position, not by name. The parameter names do not match the field
     * names, so frontTimerButton becomes firstImageButton and rearSplitTime becomes ninthInfoText;
     * callers must pass views in this exact order.
     */
    protected TimerDetailBindingBase(final Object one, final View two, final int localFieldCount, final ImageButton frontTimerButton, final ImageButton rearTimerButton, final Button resetAll, final TextView frontStartText, final TextView rearStartText, final ImageButton confirmImageButton, final ImageView touchLabel, final TextView resetText, final TextView overrideText, final ProgressBar progressBar, final TextView rearLapTime, final TextView overrideProgressText, final TextView resetProgressText, final TextView frontWaitText, final TextView rearWaitText, final TextView frontLengthText, final TextView rearLengthText, final TextView frontLapTime, final TextView rearSplitTime) {
        // Passes the binding component, root view and observable slot count straight to
        // ViewDataBinding before any field is assigned.
        super(one, two, localFieldCount);
        this.firstImageButton = frontTimerButton;
        this.secondImageButton = rearTimerButton;
        this.actionButton = resetAll;
        this.firstLabel = frontStartText;
        this.secondLabel = rearStartText;
        this.thirdImageButton = confirmImageButton;
        this.iconView = touchLabel;
        this.firstStatusText = resetText;
        this.secondStatusText = overrideText;
        this.firstProgressBar = progressBar;
        this.firstInfoText = rearLapTime;
        this.secondInfoText = overrideProgressText;
        this.thirdInfoText = resetProgressText;
        this.fourthInfoText = frontWaitText;
        this.fifthInfoText = rearWaitText;
        this.sixthInfoText = frontLengthText;
        this.seventhInfoText = rearLengthText;
        this.eighthInfoText = frontLapTime;
        this.ninthInfoText = rearSplitTime;
        
    }
    /**
     * The hook each subclass implements to accept a model and schedule its own rebind.
     */
    public abstract void setTimer(TimingViewModel2 p);

}
