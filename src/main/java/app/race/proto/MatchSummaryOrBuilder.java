/*
 * Team results getter; the Builder returns an unmodifiable view of the list.
 */
package app.race.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import java.util.List;

public interface MatchSummaryOrBuilder extends
        MessageLiteOrBuilder {
    
    List<TeamResult> getTeamScoreList();
}
