/*
 * Callback that hands the TimingApplication to the root component.
 */
package app.res;

import braletra.timing.TimingApplication;

public interface TimingApplicationListener {
    void onApplicationReady(TimingApplication timingApplication);
}
