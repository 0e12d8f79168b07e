package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ServerConfig extends
        GeneratedMessageLite<
                ServerConfig, ServerConfig.Builder> implements
        MessageLiteOrBuilder {
    public static final int HTTPSERVER_FIELD_NUMBER = 1;
    public static final int PORT_FIELD_NUMBER = 2;
    public static final int FILENAME_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 4;
    private static final ServerConfig DEFAULT_INSTANCE;
    private static volatile Parser<ServerConfig> PARSER;

    static {
        DEFAULT_INSTANCE = new ServerConfig();
        GeneratedMessageLite.registerDefaultInstance(ServerConfig.class, DEFAULT_INSTANCE);
    }

    private String httpServer_ = "";
    private int port_;
    private String filename_ = "";
    private int version_;

    private ServerConfig() {
    }

    static void builderSetFilename(ServerConfig message, String value) {
        message.setFilename(value);
    }

    static void builderSetHttpServer(ServerConfig message, String value) {
        message.setHttpServer(value);
    }

    static void builderSetVersion(ServerConfig message, int value) {
        message.setVersion(value);
    }

    static void builderSetPort(ServerConfig message, int value) {
        message.setPort(value);
    }

    static ServerConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ServerConfig.Builder newBuilder() {
        return (ServerConfig.Builder)
                ((ServerConfig.Builder) DEFAULT_INSTANCE.createBuilder());
    }

    private void setFilename(String filename) {
        filename.getClass();
        filename_ = filename;
    }

    private void setHttpServer(String httpServer) {
        httpServer.getClass();
        httpServer_ = httpServer;
    }

    private void setVersion(int version) {
        version_ = version;
    }

    private void setPort(int port) {
        port_ = port;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ServerConfig();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "httpServer_",
                                "port_",
                                "filename_",
                                "version_"
                        };
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0208\u0004\u0004";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<ServerConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (ServerConfig.class) {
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

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ServerConfig, ServerConfig.Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(ServerConfig.getDefaultInstance());
        }

        public ServerConfig.Builder setFilename(String value) {
            copyOnWrite();
            ServerConfig.builderSetFilename((ServerConfig) instance, value);
            return this;
        }

        public ServerConfig.Builder setHttpServer(String value) {
            copyOnWrite();
            ServerConfig.builderSetHttpServer((ServerConfig) instance, value);
            return this;
        }

        public ServerConfig.Builder setVersion(int value) {
            copyOnWrite();
            ServerConfig.builderSetVersion((ServerConfig) instance, value);
            return this;
        }

        public ServerConfig.Builder setPort(int value) {
            copyOnWrite();
            ServerConfig.builderSetPort((ServerConfig) instance, value);
            return this;
        }
    }
}
