/*
 * Writes the given messaging object straight into the activity's mCustomHubMessaging field,
 * replacing any earlier value.
 */
package app.res;

import braletra.timing.ButtonAssignActivity;
import braletra.timing.CustomHubMessaging;

public abstract class ActivityBinder {

    public static void bindHelper(ButtonAssignActivity activity, CustomHubMessaging customHubMessaging) {
        activity.mCustomHubMessaging = customHubMessaging;
    }
}
