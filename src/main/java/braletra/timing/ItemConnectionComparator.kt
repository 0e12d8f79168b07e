package braletra.timing

import com.braletra.lanecomm.ScoreboardConfigData
import java.util.Comparator

// Comparator for ScoreboardItem objects based on their connected property
class ItemConnectionComparator: Comparator<ScoreboardConfigData.ScoreboardItem> {
    /**
     * compareValues orders false before true, so negating connected puts connected items first;
     * equal states compare as 0, and a stable sort keeps their order.
     */
    override fun compare(item1: ScoreboardConfigData.ScoreboardItem, item2: ScoreboardConfigData.ScoreboardItem): Int {
        // Sort items that are not connected after items that are connected
        return compareValues(!item1.connected, !item2.connected)
    }
}
