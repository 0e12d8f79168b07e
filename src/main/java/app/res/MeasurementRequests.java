package app.res;

import android.location.GnssMeasurementRequest;

/**
 * Creates [GnssMeasurementRequest.Builder] instances.
 */
public abstract class MeasurementRequests {

        /**
         * Returns a new [GnssMeasurementRequest.Builder] instance.
         */
        public static GnssMeasurementRequest.Builder newBuilder() {
                // Returns a new, unconfigured builder on every call.
                return new GnssMeasurementRequest.Builder();
        }

}
