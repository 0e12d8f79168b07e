package app.race.proto;

public final class CurrentRaceMessage extends
        com.google.protobuf.GeneratedMessageLite<CurrentRaceMessage, CurrentRaceMessage.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private CurrentRaceMessage() {
    }
    private int contentCase_ = 0;
    private Object content_;

    // numbered past RaceEnvelope's fields: both are read from the one TimingConnect stream
    public static final int CURRENTRACE_FIELD_NUMBER = 13;
    /**
     * <code>.RaceStatus currentRace = 13;</code>
     * @param value The currentRace to set.
     */
    private void setCurrentRaceInternal(RaceStatus value) {
        value.getClass();
        content_ = value;
        contentCase_ = 13;
    }


    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CurrentRaceMessage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "content_",
                        "contentCase_",
                        RaceStatus.class,
                };
                java.lang.String info =
                        "\u0000\u0001\u0001\u0000\r\r\u0001\u0000\u0000\u0000\r\u003c\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<CurrentRaceMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (CurrentRaceMessage.class) {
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


    private static final CurrentRaceMessage DEFAULT_INSTANCE;
    static {
        CurrentRaceMessage defaultInstance = new CurrentRaceMessage();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                CurrentRaceMessage.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<CurrentRaceMessage> PARSER;

    public static CurrentRaceMessage.Builder newBuilder() {
        return (CurrentRaceMessage.Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CurrentRaceMessage, CurrentRaceMessage.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.RaceStatus currentRace = 13;</code>
         */
        public CurrentRaceMessage.Builder setCurrentRace(RaceStatus.Builder builderForValue) {
            copyOnWrite();
            CurrentRaceMessage.setCurrentRace(instance, builderForValue.build());
            return this;
        }

    }

    static void setCurrentRace(CurrentRaceMessage currentRaceMessage, RaceStatus value) {
        currentRaceMessage.setCurrentRaceInternal(value);
    }
}
