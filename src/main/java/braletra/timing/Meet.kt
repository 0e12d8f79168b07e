package braletra.timing

import java.util.Comparator

class Meet {
    internal class ValueComparator : Comparator<LaneTimes> {
        /**
         * Lane times are ordered only by sortKey.
         */
        override fun compare(arg0: LaneTimes, arg1: LaneTimes) = compareValues(arg0.sortKey, arg1.sortKey)
    }
}
