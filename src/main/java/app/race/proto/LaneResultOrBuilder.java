/*
 * Read accessors shared by LaneResult and its Builder; the Builder answers each call by reading
 * the message instance it is currently building.
 */
package app.race.proto;

import java.util.List;

public interface LaneResultOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    boolean isEmpty();

    int getLaneIndex();

    boolean isFinished();
    
    String getEventId();

    int getHeatNumber();

    String getExceptions();

    int getSubtractiveSplit();

    long getFinalTime();

    int getRemainingLengths();

    /**
     * The Builder returns an unmodifiable view of this list, while LaneResult returns its own list
     * directly.
     */
    List getExceptionAnimationsList();

    int getPlace();
}
