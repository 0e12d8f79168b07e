/*
 * Read accessors shared by ServerMessage and its Builder for the one-of content; each getter
 * returns that type's default instance when a different case is set.
 */
package app.race.proto;

public interface ServerMessageOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  EventMessage getEvent();

  ServerMessage.ServerContentCase getContentCase();

  Heat getHeat();

  EventInfo getStart();

  LaneResult getResult();

  AuxDisplay getAuxDisplays();

  MatchSummary getTeamScores();
}
