package app.race.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EventInfo2 extends com.google.protobuf.GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int EVENT_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private static final EventInfo2 DEFAULT_INSTANCE;
    private String event_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        private Builder() {
            super(EventInfo2.getDefaultInstance());
        }
    }

    private EventInfo2() {
        this.event_ = "";
    }

    static {
        EventInfo2 eventInfo = new EventInfo2();
        DEFAULT_INSTANCE = eventInfo;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(EventInfo2.class, eventInfo);
    }

    static EventInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventInfo2 defaultEventInfo() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventInfo2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"event_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (EventInfo2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                break;
        }
        throw new UnsupportedOperationException();
    }
}
