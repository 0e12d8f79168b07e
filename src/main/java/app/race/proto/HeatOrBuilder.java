package app.race.proto;

import java.util.List;

public  interface HeatOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  String getTitle();

  String getSubtitle();

  List
      getTeamList();

  int getTeamCount();
}
