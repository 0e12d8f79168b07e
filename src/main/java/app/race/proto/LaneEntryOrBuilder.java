package app.race.proto;

import java.util.List;

public  interface LaneEntryOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  String getFullName();

  int getScore();

  boolean hasStatus();

  Person getRaceStatus();

  long getElapsedMillis();

  String getTeam();

  int getPlace();

  List
      getTeamScoresList();

  String getCategory();

  String getDivision();

}
