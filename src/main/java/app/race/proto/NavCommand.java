package app.race.proto;

public final class NavCommand extends
        com.google.protobuf.GeneratedMessageLite<NavCommand, NavCommand.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private NavCommand() {
    }

    public enum Direction implements com.google.protobuf.Internal.EnumLite {
        NO_OP(0),
        NEXT_HEAT(1),
        NEXT_EVENT(2),
        PREV_HEAT(3),
        PREV_EVENT(4),
        ADD_HEAT(5),
        UNRECOGNIZED(-1),
        ;

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return number;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<Direction>
                CONVERTER = new com.google.protobuf.Internal.EnumLiteMap<Direction>() {
                    @Override
                    public Direction findValueByNumber(int number) {
                        return Direction.forNumber(number);
                    }
                };
        public static Direction forNumber(int value) {
            switch (value) {
                case 0:
                    return NO_OP;
                case 1:
                    return NEXT_HEAT;
                case 2:
                    return NEXT_EVENT;
                case 3:
                    return PREV_HEAT;
                case 4:
                    return PREV_EVENT;
                case 5:
                    return ADD_HEAT;
                default:
                    return null;
            }
        }

        private final int number;

        Direction(int value) {
            this.number = value;
        }

    }

    public static final int DIRECTION_FIELD_NUMBER = 1;
    private int direction_;
    public Direction getDirection() {
        Direction temp = Direction.forNumber(direction_);
        return temp == null ? Direction.UNRECOGNIZED : temp;
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new NavCommand();
            }
            case NEW_BUILDER: {
                return new NavCommand.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "direction_",
                };
                java.lang.String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000c";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<NavCommand> parser = PARSER;
                if (parser == null) {
                    synchronized (NavCommand.class) {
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


    private static final NavCommand DEFAULT_INSTANCE;
    static {
        NavCommand defaultInstance = new NavCommand();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                NavCommand.class, defaultInstance);
    }

    public static NavCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<NavCommand> PARSER;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<NavCommand, NavCommand.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }

}
