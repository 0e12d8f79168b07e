/*
 * Injects a hub messaging instance into a firmware update activity by writing its public field
 * directly.
 */
package app.res;

import braletra.timing.CustomHubMessaging;
import braletra.timing.FirmwareUpdateActivity;

public abstract class FirmwareUpdateWiring {
    public static void setUpdateHandler(FirmwareUpdateActivity displayActivity, CustomHubMessaging messaging) {
        displayActivity.mCustomHubMessaging = messaging;
    }
}
