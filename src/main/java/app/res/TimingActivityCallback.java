/*
 * Callback that hands a TimingActivity to the activity-scoped component.
 */
package app.res;

import braletra.timing.TimingActivity;

public interface TimingActivityCallback {
    void onTimingActivity(TimingActivity activity);
}
