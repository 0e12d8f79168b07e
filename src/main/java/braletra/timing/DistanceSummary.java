/*
 * Describes an event by stroke, distance, course and relay data, and pairs that interface with a
 * factory that builds StrokeAndDistanceImpl objects and with static helpers that implementations
 * can call. The helpers derive pad counts from a pad mode, derive length counts from distance and
 * course, and flatten the main fields into a string-keyed map.
 */
package braletra.timing;

import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import timber.log.Timber;

public interface DistanceSummary {
    Factory FACTORY = Factory.INSTANCE;

    String getCourse();

    int getPadCount();

    int countPadsForMode(PadMode padMode, boolean roundUp, boolean halveWithoutPads);

    int getRelayCount();

    Stroke getStroke();

    int getDistance();

    boolean isRelay();

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final StrokeAndDistanceImpl create(Stroke stroke, int distance, boolean relay, String course, String division, int relayCount) {
            return new StrokeAndDistanceImpl(stroke, distance, relay, course, division, relayCount);
        }

        // Fills in defaults for the arguments whose bits are set in mask.
        public static StrokeAndDistanceImpl createDefault(Factory factory, Stroke stroke, int distance, boolean relay, String course, String division, int relayCount, int mask, Object marker) {
            // Only bits 4, 8, 16 and 32 are tested, defaulting relay, course, division and
            // relayCount in that order, so stroke and distance always pass through as given.
            if ((mask & 4) != 0) {
                relay = false;
            }
            if ((mask & 8) != 0) {
                course = "";
            }
            if ((mask & 16) != 0) {
                division = "";
            }
            if ((mask & 32) != 0) {
                relayCount = 0;
            }
            return factory.create(stroke, distance, relay, course, division, relayCount);
        }
    }

    public static abstract class SummaryHelper {
        public static int countPadsForMode(DistanceSummary distanceSummary, PadMode padMode, boolean roundUp, boolean halveWithoutPads) {
            int padCount = distanceSummary.getPadCount();
            // padsNone gives half the pad count, and only when halveWithoutPads is set, otherwise
            // 0. padsBoth gives the full count. Any other mode gives half, rounded up for an odd
            // count when roundUp is set; for example, 7 pads give 4 with roundUp and 3 without.
            switch (padMode) {
                case padsNone:
                    return halveWithoutPads ? padCount / 2 : 0;
                case padsBoth:
                    return padCount;
                default:
                    return (padCount % 2 == 1 && roundUp) ? (padCount / 2) + 1 : padCount / 2;
            }
        }

        public static int getLengthCount(DistanceSummary distanceSummary) {
            // A nonzero relay count only logs a warning, and the length count is still computed
            // below.
            if (distanceSummary.getRelayCount() != 0) {
                Timber.w("attempt to get lengths from a combined distance summary event");
            }
            // The larger of distance and relay count is integer-divided by 50 for course "LCM" and
            // by 25 for any other course, including null; for example, distance 200 gives 4
            // lengths on LCM and 8 otherwise.
            return Math.max(distanceSummary.getDistance(), distanceSummary.getRelayCount()) / (Objects.equals(distanceSummary.getCourse(), "LCM") ? 50 : 25);
        }

        public static Map<String, Object> toSummaryMap(DistanceSummary distanceSummary) {
            // The stroke is stored by its enum name, and the distance and relay flag are stored as
            // boxed values.
            return MapsKt.mapOf(TuplesKt.to("stroke", distanceSummary.getStroke().name()), TuplesKt.to("distance", Integer.valueOf(distanceSummary.getDistance())), TuplesKt.to("course", distanceSummary.getCourse()), TuplesKt.to("relay", Boolean.valueOf(distanceSummary.isRelay())));
        }
    }
}
