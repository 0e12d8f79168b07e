/*
 * Getters for a heat's event id, heat numbers and lane entries.
 */
package app.race.proto;

import java.util.List;

public  interface HeatOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  String getEventId();

  int getHeatNumber();

  List<LaneEntry> getHeatLanesList();

  String getDisplayHeatNumber();
}
