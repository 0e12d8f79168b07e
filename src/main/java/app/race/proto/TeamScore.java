package app.race.proto;

public final class TeamScore extends
    com.google.protobuf.GeneratedMessageLite<
        TeamScore, TeamScore.TeamScoreBuilder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private TeamScore() {
    team_ = "";
    fullName_ = "";
  }

  public static final int TEAM_FIELD_NUMBER = 1;
  private String team_;

  public String getTeam() {
    return team_;
  }

  public static final int SCORE_FIELD_NUMBER = 2;
  private int score_;

  public int getScore() {
    return score_;
  }

  public static final int PLACE_FIELD_NUMBER = 3;
  private int place_;

  public static final int FULLNAME_FIELD_NUMBER = 4;
  private String fullName_;

  static void applyFullName(TeamScore message, String value) {
    message.setFullName(value);
  }

  static void applyPlace(TeamScore message, int value) {
    message.setPlace(value);
  }

  static void applyScore(TeamScore message, int value) {
    message.setScore(value);
  }

  static void applyTeam(TeamScore message, String value) {
    message.setTeam(value);
  }

  public static TeamScoreBuilder newBuilder() {
    return (TeamScoreBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  private void setFullName(String value) {
    value.getClass();
    fullName_ = value;
  }

  private void setPlace(int value) {
    place_ = value;
  }

  private void setScore(int value) {
    score_ = value;
  }

  private void setTeam(String value) {
    value.getClass();
    team_ = value;
  }

  private static final TeamScore DEFAULT_INSTANCE;
  static {
    TeamScore defaultInstance = new TeamScore();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      TeamScore.class, defaultInstance);
  }

  static TeamScore defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<TeamScore> PARSER;

  public static final class TeamScoreBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        TeamScore, TeamScoreBuilder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private TeamScoreBuilder() {
      super(DEFAULT_INSTANCE);
    }


    public TeamScoreBuilder setTeam(String value) {
      copyOnWrite();
      applyTeam(instance, value);
      return this;
    }

    public TeamScoreBuilder setScore(int value) {
      copyOnWrite();
      applyScore(instance, value);
      return this;
    }

    public TeamScoreBuilder setPlace(int value) {
      copyOnWrite();
      applyPlace(instance, value);
      return this;
    }

    public TeamScoreBuilder setFullName(String value) {
      copyOnWrite();
      applyFullName(instance, value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new TeamScore();
      }
      case NEW_BUILDER: {
        return new TeamScoreBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "team_",
            "score_",
            "place_",
            "fullName_",
          };
          String info = "";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<TeamScore> parser = PARSER;
        if (parser == null) {
          synchronized (TeamScore.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }

}
