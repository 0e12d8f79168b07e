package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class PingAck extends
        GeneratedMessageLite<
                PingAck, PingAck.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private static final PingAck DEFAULT_INSTANCE;
    private static volatile Parser<PingAck> PARSER;

    static {
        DEFAULT_INSTANCE = new PingAck();
        GeneratedMessageLite.registerDefaultInstance(PingAck.class, DEFAULT_INSTANCE);
    }


    private PingAck() {
    }

    public static PingAck getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PingAck.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PingAck();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = null;
                String info =
                        "\u0000\u0000";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<PingAck> parser = PARSER;
                if (parser == null) {
                    synchronized (PingAck.class) {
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
                    PingAck, PingAck.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


    }
}
