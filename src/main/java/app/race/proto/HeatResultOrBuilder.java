package app.race.proto;

public interface HeatResultOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return The position.
     */
    int getPosition();

    /**
     * @return The event, or its default instance when unset.
     */
    EventMessage getEvent();

    /**
     * @return The heat, or its default instance when unset.
     */
    Heat getHeat();

    /**
     * @return The lane results.
     */
    java.util.List<LaneResult>
    getResultList();
}
