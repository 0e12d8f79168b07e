package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class TeamResult extends
        GeneratedMessageLite<
                TeamResult, TeamResult.Builder> implements
        TeamResultOrBuilder {
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int SCORE_FIELD_NUMBER = 2;
    public static final int ISHOMETEAM_FIELD_NUMBER = 3;
    private static final TeamResult DEFAULT_INSTANCE;
    private static volatile Parser<TeamResult> PARSER;

    static {
        DEFAULT_INSTANCE = new TeamResult();
        GeneratedMessageLite.registerDefaultInstance(TeamResult.class, DEFAULT_INSTANCE);
    }

    private String name_ = "";
    private int score_;
    private boolean isHomeTeam_;

    private TeamResult() {
    }

    static void builderSetIsHomeTeam(TeamResult message, boolean value) {
        message.setIsHomeTeam(value);
    }

    static void builderSetName(TeamResult message, String value) {
        message.setName(value);
    }

    static void builderSetScore(TeamResult message, int value) {
        message.setScore(value);
    }

    static TeamResult getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    public static TeamResult.Builder newBuilder() {
        return (TeamResult.Builder)
                ((TeamResult.Builder) DEFAULT_INSTANCE.createBuilder());
    }

    private void setIsHomeTeam(boolean isHomeTeam) {
        isHomeTeam_ = isHomeTeam;
    }

    private void setName(String name) {
        name.getClass();
        name_ = name;
    }

    private void setScore(int score) {
        score_ = score;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TeamResult();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "name_",
                                "score_",
                                "isHomeTeam_"
                        };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0007";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<TeamResult> parser = PARSER;
                if (parser == null) {
                    synchronized (TeamResult.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return name_;
    }

    @Override
    public int getScore() {
        return score_;
    }

    @Override
    public boolean isHomeTeam() {
        return isHomeTeam_;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    TeamResult, TeamResult.Builder> implements
            TeamResultOrBuilder {
        private Builder() {
            super(TeamResult.getDefaultInstanceInternal());
        }

        public TeamResult.Builder setIsHomeTeam(boolean value) {
            copyOnWrite();
            TeamResult.builderSetIsHomeTeam((TeamResult) instance, value);
            return this;
        }

        public TeamResult.Builder setName(String value) {
            copyOnWrite();
            TeamResult.builderSetName((TeamResult) instance, value);
            return this;
        }

        public TeamResult.Builder setScore(int value) {
            copyOnWrite();
            TeamResult.builderSetScore((TeamResult) instance, value);
            return this;
        }

        @Override
        public String getName() {
            return ((TeamResult) instance).getName();
        }

        @Override
        public int getScore() {
            return ((TeamResult) instance).getScore();
        }

        @Override
        public boolean isHomeTeam() {
            return ((TeamResult) instance).isHomeTeam();
        }
    }
}
