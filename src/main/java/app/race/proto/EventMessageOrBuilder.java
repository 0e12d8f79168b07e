/*
 * Read-only view of the event fields, implemented by both EventMessage and its Builder, so code
 * can read a built message and one still being filled the same way.
 */
package app.race.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EventMessageOrBuilder extends
        MessageLiteOrBuilder {

    int getEventNumber();

    String getEventId();

    String getEventName();

    String getSessionName();

    int getHeatNumber();

    int getNumberOfHeats();

    String getRaceType();

    String getCourse();

    int getStroke();

    int getDistance();

    String getGender();

    int getRelayLegs();

    boolean isRelay();

    int getMinAge();

    int getMaxAge();

    int getLengths();

    java.util.List<ScoreRecord> getRecordsList();
}
