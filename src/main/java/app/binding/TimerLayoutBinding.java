/*
 * Abstract binding base for a timer screen that keeps a non-null reference to each of its views.
 * These include a header, five FwButtonView buttons (start, stop, reset, lap and split), each
 * paired with a label and a progress bar, a lap table, a reset-all button and many text labels. It
 * also holds an optional LaneViewModel that subclasses receive through setViewModel. The
 * constructor assigns every view field exactly once, so the references never change after
 * construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import braletra.timing.FwButtonView;
import braletra.timing.LaneViewModel;

/**
 * Subclasses build the view arguments and supply the number of observed local fields through the
 * constructor.
 */
public abstract class TimerLayoutBinding extends ViewDataBinding {

@NonNull
public final View header;

@NonNull
public final FwButtonView startButton;

@NonNull
public final TextView startLabel;

@NonNull
public final ProgressBar startProgress;

@NonNull
public final FwButtonView stopButton;

@NonNull
public final TextView stopLabel;

@NonNull
public final ProgressBar stopProgress;

@NonNull
public final FwButtonView resetButton;

@NonNull
public final TextView resetLabel;

@NonNull
public final ProgressBar resetProgress;

@NonNull
public final TableLayout lapTable;

@NonNull
public final FwButtonView lapButton;

@NonNull
public final TextView lapLabel;

@NonNull
public final ProgressBar lapProgress;

@NonNull
public final TextView timeLabel;

@NonNull
public final TextView elapsedLabel;

@NonNull
public final TextView totalLabel;

@NonNull
public final TextView bestTimeLabel;

@NonNull
public final TextView averageLabel;

@NonNull
public final TextView deltaLabel;

@NonNull
public final TextView countLabel;

@NonNull
public final TextView rankLabel;

@NonNull
public final TextView statusLabel;

@NonNull
public final FwButtonView splitButton;

@NonNull
public final TextView splitLabel;

@NonNull
public final ProgressBar splitProgress;

@NonNull
public final TextView lapTimeLabel;

@NonNull
public final TextView bestLapLabel;

@NonNull
public final TextView averageLapLabel;

@NonNull
public final TextView deltaLapLabel;

@NonNull
public final TextView totalTimeLabel;

@NonNull
public final TextView footerLabel;

@NonNull
public final Button resetAllButton;

/**
 * May be null, so subclasses that read it must handle its absence.
 */
@Nullable
protected LaneViewModel viewModel;

/**
 * Each argument is stored in the field of the same name. Many parameters share the type TextView
 * or ProgressBar, so passing two of them in the wrong order compiles yet wires the wrong views.
 */
protected TimerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull View header,
        @NonNull FwButtonView startButton, @NonNull TextView startLabel,
        @NonNull ProgressBar startProgress, @NonNull FwButtonView stopButton,
        @NonNull TextView stopLabel, @NonNull ProgressBar stopProgress,
        @NonNull FwButtonView resetButton, @NonNull TextView resetLabel,
        @NonNull ProgressBar resetProgress, @NonNull TableLayout lapTable,
        @NonNull FwButtonView lapButton, @NonNull TextView lapLabel,
        @NonNull ProgressBar lapProgress, @NonNull TextView timeLabel,
        @NonNull TextView elapsedLabel, @NonNull TextView totalLabel,
        @NonNull TextView bestTimeLabel, @NonNull TextView averageLabel,
        @NonNull TextView deltaLabel, @NonNull TextView countLabel,
        @NonNull TextView rankLabel, @NonNull TextView statusLabel,
        @NonNull FwButtonView splitButton, @NonNull TextView splitLabel,
        @NonNull ProgressBar splitProgress, @NonNull TextView lapTimeLabel,
        @NonNull TextView bestLapLabel, @NonNull TextView averageLapLabel,
        @NonNull TextView deltaLapLabel, @NonNull TextView totalTimeLabel,
        @NonNull TextView footerLabel, @NonNull Button resetAllButton) {
    // Calls the superclass constructor first, because Java requires that before the final fields
    // can be assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.startButton = startButton;
    this.startLabel = startLabel;
    this.startProgress = startProgress;
    this.stopButton = stopButton;
    this.stopLabel = stopLabel;
    this.stopProgress = stopProgress;
    this.resetButton = resetButton;
    this.resetLabel = resetLabel;
    this.resetProgress = resetProgress;
    this.lapTable = lapTable;
    this.lapButton = lapButton;
    this.lapLabel = lapLabel;
    this.lapProgress = lapProgress;
    this.timeLabel = timeLabel;
    this.elapsedLabel = elapsedLabel;
    this.totalLabel = totalLabel;
    this.bestTimeLabel = bestTimeLabel;
    this.averageLabel = averageLabel;
    this.deltaLabel = deltaLabel;
    this.countLabel = countLabel;
    this.rankLabel = rankLabel;
    this.statusLabel = statusLabel;
    this.splitButton = splitButton;
    this.splitLabel = splitLabel;
    this.splitProgress = splitProgress;
    this.lapTimeLabel = lapTimeLabel;
    this.bestLapLabel = bestLapLabel;
    this.averageLapLabel = averageLapLabel;
    this.deltaLapLabel = deltaLapLabel;
    this.totalTimeLabel = totalTimeLabel;
    this.footerLabel = footerLabel;
    this.resetAllButton = resetAllButton;
}

/**
 * Subclasses decide whether storing a new model also schedules a rebind.
 */
public abstract void setViewModel(@Nullable LaneViewModel viewModel);

}
