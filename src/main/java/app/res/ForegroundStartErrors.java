/*
 * Tells whether a thrown object is the platform's refusal to start a foreground service.
 */
package app.res;

import android.app.ForegroundServiceStartNotAllowedException;

public abstract class ForegroundStartErrors {
    public static boolean isForegroundStartNotAllowed(Object error) {
        return error instanceof ForegroundServiceStartNotAllowedException;
    }
}
