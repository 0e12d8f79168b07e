/*
 * Callback type whose one method receives a CalibrateControllerActivity instance.
 */
package app.res;

import braletra.timing.CalibrateControllerActivity;

public interface CalibrationListener {
    void onCalibrate(CalibrateControllerActivity activity);
}
