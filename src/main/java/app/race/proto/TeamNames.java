package app.race.proto;

public final class TeamNames extends
    com.google.protobuf.GeneratedMessageLite<
        TeamNames, TeamNames.Builder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private TeamNames() {
    team_ = emptyProtobufList();
  }

  public static final int TEAM_FIELD_NUMBER = 1;
  private com.google.protobuf.Internal.ProtobufList<String> team_;

  static void applyAddAllTeam(TeamNames message, Iterable<String> values) {
    message.addAllTeam(values);
  }

  private void addAllTeam(Iterable<String> values) {
    ensureTeamIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, team_);
  }

  /**
   * Replaces the team list with a mutable copy when the current one cannot be modified.
   */
  private void ensureTeamIsMutable() {
    com.google.protobuf.Internal.ProtobufList<String> team = this.team_;
    if (!team.isModifiable()) {
      this.team_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(team);
    }
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  private static final TeamNames DEFAULT_INSTANCE;
  static {
    TeamNames defaultInstance = new TeamNames();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      TeamNames.class, defaultInstance);
  }

  static TeamNames defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<TeamNames> PARSER;

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        TeamNames, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder addAllTeam(
        Iterable<String> values) {
      copyOnWrite();
      applyAddAllTeam(instance, values);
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
        return new TeamNames();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "team_",
          };
          String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<TeamNames> parser = PARSER;
        if (parser == null) {
          synchronized (TeamNames.class) {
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
