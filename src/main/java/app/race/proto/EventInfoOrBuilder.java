/*
 * Read-only event getters that both EventInfo and EventInfo.Builder implement over the same
 * fields.
 */
package app.race.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EventInfoOrBuilder extends
        MessageLiteOrBuilder {
    
    long getStartTime();

    String getEventId();

    int getHeatNumber();

    int getEventNumber();
}
