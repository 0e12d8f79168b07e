package app.race.proto;

public final class TeamScore extends
    com.google.protobuf.GeneratedMessageLite<
        TeamScore, TeamScore.Builder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private TeamScore() {
    team_ = "";
    classification_ = "";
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

  public static final int CLASSIFICATION_FIELD_NUMBER = 4;
  private String classification_;

  static void applyClassification(TeamScore message, String value) {
    message.setClassification(value);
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

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  private void setClassification(String value) {
    value.getClass();
    classification_ = value;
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

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        TeamScore, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder setTeam(String value) {
      copyOnWrite();
      applyTeam(instance, value);
      return this;
    }

    public Builder setScore(int value) {
      copyOnWrite();
      applyScore(instance, value);
      return this;
    }

    public Builder setPlace(int value) {
      copyOnWrite();
      applyPlace(instance, value);
      return this;
    }

    public Builder setClassification(String value) {
      copyOnWrite();
      applyClassification(instance, value);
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
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "team_",
            "score_",
            "place_",
            "classification_",
          };
          String info = "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0004\u0004\u0208";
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
