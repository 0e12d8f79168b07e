package app.race.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import java.util.Collections;
import java.util.List;

public final class MatchSummary extends
        GeneratedMessageLite<
                MatchSummary, MatchSummary.Builder> implements
        MatchSummaryOrBuilder {
    public static final int TEAMSCORE_FIELD_NUMBER = 1;
    public static final int CATEGORY_FIELD_NUMBER = 2;
    public static final int DIVISION_FIELD_NUMBER = 3;
    private static final MatchSummary DEFAULT_INSTANCE;
    private static volatile Parser<MatchSummary> PARSER;

    static {
        DEFAULT_INSTANCE = new MatchSummary();
        GeneratedMessageLite.registerDefaultInstance(MatchSummary.class,
                DEFAULT_INSTANCE);
    }

    private Internal.ProtobufList<TeamResult>
            teamScore_ =
            emptyProtobufList();
    private String category_ = "";
    private String division_ = "";

    private MatchSummary() {
    }

    static void builderAddAllTeamScore(MatchSummary message, Iterable values) {
        message.addAllTeamScore(values);
    }

    static void builderSetCategory(MatchSummary message, String value) {
        message.setCategory(value);
    }

    static MatchSummary getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    private void addAllTeamScore(Iterable<? extends TeamResult> values) {
        ensureTeamScoreIsMutable();
        AbstractMessageLite.addAll(values,
                teamScore_);
    }

    private void ensureTeamScoreIsMutable() {
        Internal.ProtobufList<TeamResult>
                tmp = teamScore_;
        if (!tmp.isModifiable()) {
            teamScore_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static MatchSummary getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MatchSummary.Builder newBuilder() {
        return (MatchSummary.Builder)
                ((MatchSummary.Builder) DEFAULT_INSTANCE.createBuilder());
    }

    private void setCategory(String category) {
        category.getClass();
        category_ = category;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MatchSummary();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "teamScore_",
                                TeamResult.class,
                                "category_",
                                "division_"
                        };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u001b\u0002\u0208\u0003\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<MatchSummary> parser = PARSER;
                if (parser == null) {
                    synchronized (MatchSummary.class) {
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
    public List<TeamResult> getTeamScoreList() {
        return this.teamScore_;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    MatchSummary, MatchSummary.Builder> implements
            MatchSummaryOrBuilder {
        private Builder() {
            super(MatchSummary.getDefaultInstanceInternal());
        }

        public MatchSummary.Builder addAllTeamScore(Iterable<? extends TeamResult> values) {
            copyOnWrite();
            MatchSummary.builderAddAllTeamScore((MatchSummary) instance, values);
            return this;
        }

        public MatchSummary.Builder setCategory(String value) {
            copyOnWrite();
            MatchSummary.builderSetCategory((MatchSummary) instance, value);
            return this;
        }

        @Override
        public List<TeamResult> getTeamScoreList() {
            return Collections.unmodifiableList(((MatchSummary) instance).getTeamScoreList());
        }
    }
}
