package app.race.proto;

import java.util.List;

public final class TeamScoreUpdate extends
    com.google.protobuf.GeneratedMessageLite<
        TeamScoreUpdate, TeamScoreUpdate.TeamScoresBuilder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private TeamScoreUpdate() {
    teamScores_ = emptyProtobufList();
    category_ = "";
    division_ = "";
  }

  public static final int TEAMSCORES_FIELD_NUMBER = 1;
  private com.google.protobuf.Internal.ProtobufList<TeamScore> teamScores_;

  public List<TeamScore> getTeamScoresList() {
    return teamScores_;
  }

  public int getTeamScoresCount() {
    return teamScores_.size();
  }

  public static final int CATEGORY_FIELD_NUMBER = 2;
  private String category_;

  public String getCategory() {
    return category_;
  }

  public static final int DIVISION_FIELD_NUMBER = 3;
  private String division_;

  static void applyAddAllTeamScores(TeamScoreUpdate message, Iterable<? extends TeamScore> values) {
    message.addAllTeamScores(values);
  }

  static void applyAddTeamScores(TeamScoreUpdate message, TeamScore value) {
    message.addTeamScores(value);
  }

  static void applyCategory(TeamScoreUpdate message, String value) {
    message.setCategory(value);
  }

  static void applyDivision(TeamScoreUpdate message, String value) {
    message.setDivision(value);
  }

  private void addAllTeamScores(Iterable<? extends TeamScore> values) {
    ensureTeamScoresIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, teamScores_);
  }

  private void addTeamScores(TeamScore value) {
    value.getClass();
    ensureTeamScoresIsMutable();
    teamScores_.add(value);
  }

  /**
   * Replaces the score list with a mutable copy when the current one cannot be modified.
   */
  private void ensureTeamScoresIsMutable() {
    com.google.protobuf.Internal.ProtobufList<TeamScore> teamScores = this.teamScores_;
    if (!teamScores.isModifiable()) {
      this.teamScores_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(teamScores);
    }
  }

  private void setCategory(String value) {
    value.getClass();
    category_ = value;
  }

  private void setDivision(String value) {
    value.getClass();
    division_ = value;
  }

  public static TeamScoresBuilder newBuilder() {
    return (TeamScoresBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  private static final TeamScoreUpdate DEFAULT_INSTANCE;
  static {
    TeamScoreUpdate defaultInstance = new TeamScoreUpdate();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      TeamScoreUpdate.class, defaultInstance);
  }

  static TeamScoreUpdate defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static TeamScoreUpdate getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<TeamScoreUpdate> PARSER;

  public static final class TeamScoresBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        TeamScoreUpdate, TeamScoresBuilder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private TeamScoresBuilder() {
      super(DEFAULT_INSTANCE);
    }


    public TeamScoresBuilder addAllTeamScores(
        Iterable<? extends TeamScore> values) {
      copyOnWrite();
      applyAddAllTeamScores(instance, values);
      return this;
    }

    public TeamScoresBuilder addTeamScores(
        TeamScore.TeamScoreBuilder builderForValue) {
      copyOnWrite();
      applyAddTeamScores(instance, builderForValue.build());
      return this;
    }

    public TeamScoresBuilder setCategory(String value) {
      copyOnWrite();
      applyCategory(instance, value);
      return this;
    }

    public TeamScoresBuilder setDivision(String value) {
      copyOnWrite();
      applyDivision(instance, value);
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
        return new TeamScoreUpdate();
      }
      case NEW_BUILDER: {
        return new TeamScoresBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "teamScores_",
            TeamScore.class,
            "category_",
            "division_",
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
        com.google.protobuf.Parser<TeamScoreUpdate> parser = PARSER;
        if (parser == null) {
          synchronized (TeamScoreUpdate.class) {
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
