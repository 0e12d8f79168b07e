package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ConsoleMessage extends
        GeneratedMessageLite<
                ConsoleMessage, ConsoleMessage.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    // numbered past RaceEnvelope's fields: both are read from the one TimingConnect stream
    public static final int MEET_FIELD_NUMBER = 14;
    private static final ConsoleMessage DEFAULT_INSTANCE;
    private static volatile Parser<ConsoleMessage> PARSER;

    static {
        DEFAULT_INSTANCE = new ConsoleMessage();
        GeneratedMessageLite.registerDefaultInstance(ConsoleMessage.class, DEFAULT_INSTANCE);
    }

    private MeetDescription meet_;

    private ConsoleMessage() {
    }

    public static ConsoleMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConsoleMessage.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public MeetDescription getMeet() {
        return meet_ == null ? MeetDescription.getDefaultInstance() : meet_;
    }

    public boolean hasMeet() {
        return meet_ != null;
    }

    private void setMeet(MeetDescription value) {
        value.getClass();
        meet_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ConsoleMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "meet_"
                        };
                String info =
                        "\u0000\u0001\u0000\u0000\u000e\u000e\u0001\u0000\u0000\u0000\u000e\u0009";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<ConsoleMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ConsoleMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ConsoleMessage, ConsoleMessage.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder setMeet(MeetDescription value) {
            copyOnWrite();
            instance.setMeet(value);
            return this;
        }

        public Builder setMeet(MeetDescription.Builder builderForValue) {
            copyOnWrite();
            instance.setMeet(builderForValue.build());
            return this;
        }

        public MeetDescription getMeet() {
            return instance.getMeet();
        }
    }
}
