package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class FileMessage extends
        GeneratedMessageLite<
                FileMessage, FileMessage.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private static final FileMessage DEFAULT_INSTANCE;
    private static volatile Parser<FileMessage> PARSER;

    static {
        DEFAULT_INSTANCE = new FileMessage();
        GeneratedMessageLite.registerDefaultInstance(FileMessage.class, DEFAULT_INSTANCE);
    }


    private FileMessage() {
    }

    public static FileMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FileMessage.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FileMessage();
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
                Parser<FileMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (FileMessage.class) {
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
                    FileMessage, FileMessage.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


    }
}
