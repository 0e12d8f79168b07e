/*
 * Getters for one lane entry: lane number, team, seed data, length count, and swimmer and relay
 * team details.
 */
package app.race.proto;

import java.util.List;

public  interface LaneEntryOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  String getRelayTeamName();

  long getSeedTime();

  String getSeedName();

  String getRelayNames();

  int getTotalLengths();

  boolean getIsHomeTeam();

  String getTeam();

  List<Person> getRelaySwimmersList();

  Person getSwimmer();

  int getLaneNumber();

}
