/*
 * Android view model holding the editable scoreboard legacy settings as live values shared by the
 * fragment and its layout. Lane delay and available lanes are held as strings so they can be bound
 * to text input, and the fragment converts them to numbers. Until the fragment loads an item, the
 * defaults apply: both flags false, empty mappings and lane count, a lane delay of "3" and lane
 * mode index 0.
 */
package app.res;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScoreboardSettingsViewModel extends AndroidViewModel {
    private final MutableLiveData availableLanes;
    private final MutableLiveData channelMappings;
    private final MutableLiveData laneDelay;
    private final MutableLiveData laneMode;
    private final List modes;
    private final MutableLiveData runningClockCompatibility;
    private final MutableLiveData slowSpeed;

    public ScoreboardSettingsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Boolean bool = Boolean.FALSE;
        this.slowSpeed = new MutableLiveData(bool);
        this.runningClockCompatibility = new MutableLiveData(bool);
        this.channelMappings = new MutableLiveData("");
        this.laneDelay = new MutableLiveData(String.valueOf(3));
        this.availableLanes = new MutableLiveData("");
        this.laneMode = new MutableLiveData(0);
        // Labels for lane mode indices 0 and 1; the fragment stores index 1 as code 2.
        this.modes = kotlin.collections.CollectionsKt.listOf(new String[]{"None", "By Place"});
    }

    public final MutableLiveData getAvailableLanes() {
        return this.availableLanes;
    }

    public final MutableLiveData getChannelMappings() {
        return this.channelMappings;
    }

    public final MutableLiveData getLaneDelay() {
        return this.laneDelay;
    }

    public final MutableLiveData getLaneMode() {
        return this.laneMode;
    }

    public final List getModes() {
        return this.modes;
    }

    public final MutableLiveData getRunningClockCompatibility() {
        return this.runningClockCompatibility;
    }

    public final MutableLiveData getSlowSpeed() {
        return this.slowSpeed;
    }
}
