package app.race.proto;

public final class TeamScores extends com.google.protobuf.GeneratedMessageLite<TeamScores, TeamScores.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private TeamScores() {
        teamScores_ = emptyProtobufList();
    }

    public static final int TEAMSCORES_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<MatchSummary> teamScores_;

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TeamScores();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "teamScores_",
                        MatchSummary.class,
                };
                java.lang.String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<TeamScores> parser = PARSER;
                if (parser == null) {
                    synchronized (TeamScores.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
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


    private static final TeamScores DEFAULT_INSTANCE;
    static {
        TeamScores defaultInstance = new TeamScores();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                TeamScores.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<TeamScores> PARSER;

    public static TeamScores.Builder newBuilder() {
        return (TeamScores.Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<TeamScores, TeamScores.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        public TeamScores.Builder addAllTeamScores(Iterable<? extends MatchSummary> values) {
            copyOnWrite();
            TeamScores.addAllTeamScores(instance, values);
            return this;
        }

        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }

    static void addAllTeamScores(TeamScores teamScores, Iterable<? extends MatchSummary> values) {
        teamScores.addAllTeamScoresInternal(values);
    }

    private void addAllTeamScoresInternal(Iterable<? extends MatchSummary> values) {
        ensureTeamScoresIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, teamScores_);
    }

    private void ensureTeamScoresIsMutable() {
        com.google.protobuf.Internal.ProtobufList<MatchSummary> tmp = teamScores_;
        if (!tmp.isModifiable()) {
            teamScores_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

}
