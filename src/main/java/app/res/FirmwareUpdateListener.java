/*
 * Callback that hands a FirmwareUpdateActivity to the activity-scoped component for injection.
 */
package app.res;

import braletra.timing.FirmwareUpdateActivity;

public interface FirmwareUpdateListener {
    void onFirmwareUpdate(FirmwareUpdateActivity firmwareUpdateActivity);
}
