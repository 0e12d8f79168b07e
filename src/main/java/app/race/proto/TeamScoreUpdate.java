package app.race.proto;

import java.util.List;

public final class TeamScoreUpdate extends
    com.google.protobuf.GeneratedMessageLite<
        TeamScoreUpdate, TeamScoreUpdate.Builder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private TeamScoreUpdate() {
    teamScores_ = emptyProtobufList();
    team_ = "";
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

  public static final int TEAM_FIELD_NUMBER = 2;
  private String team_;

  public String getTeam() {
    return team_;
  }

  public static final int DIVISION_FIELD_NUMBER = 3;
  private String division_;

  static void applyAddAllTeamScores(TeamScoreUpdate message, Iterable<? extends TeamScore> values) {
    message.addAllTeamScores(values);
  }

  static void applyAddTeamScores(TeamScoreUpdate message, TeamScore value) {
    message.addTeamScores(value);
  }

  static void applyTeam(TeamScoreUpdate message, String value) {
    message.setTeam(value);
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

  private void setTeam(String value) {
    value.getClass();
    team_ = value;
  }

  private void setDivision(String value) {
    value.getClass();
    division_ = value;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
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

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        TeamScoreUpdate, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder addAllTeamScores(
        Iterable<? extends TeamScore> values) {
      copyOnWrite();
      applyAddAllTeamScores(instance, values);
      return this;
    }

    public Builder addTeamScores(
        TeamScore.Builder builderForValue) {
      copyOnWrite();
      applyAddTeamScores(instance, builderForValue.build());
      return this;
    }

    public Builder setTeam(String value) {
      copyOnWrite();
      applyTeam(instance, value);
      return this;
    }

    public Builder setDivision(String value) {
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
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "teamScores_",
            TeamScore.class,
            "team_",
            "division_",
          };
          String info = "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u001b\u0002\u0208\u0003\u0208";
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
