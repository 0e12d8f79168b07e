package app.race.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;

public final class ClientInfo extends com.google.protobuf.GeneratedMessageLite<ClientInfo, ClientInfo.Builder> implements MessageLiteOrBuilder {
    public static final int BUILDFLAVOR_FIELD_NUMBER = 10;
    public static final int CLIENTDEVICE_FIELD_NUMBER = 7;
    public static final int CLIENTID_FIELD_NUMBER = 2;
    public static final int CLIENTMANUFACTURER_FIELD_NUMBER = 3;
    public static final int CLIENTMODEL_FIELD_NUMBER = 4;
    public static final int CLIENTNAME_FIELD_NUMBER = 8;
    public static final int NAME_FIELD_NUMBER = 1;
    private static volatile Parser<ClientInfo> PARSER = null;
    private static final ClientInfo DEFAULT_INSTANCE;
    public static final int PROTOCOLVERSION_FIELD_NUMBER = 9;
    public static final int VERSIONCODE_FIELD_NUMBER = 6;
    public static final int VERSIONNAME_FIELD_NUMBER = 5;
    private String buildFlavor_;
    private String clientDevice_;
    private String clientId_;
    private String clientManufacturer_;
    private String clientModel_;
    private String clientName_;
    private String name_;
    private int protocolVersion_;
    private int versionCode_;
    private String versionName_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ClientInfo, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(ClientInfo.getDefaultInstance());
        }

        public Builder setName(String value) {
            copyOnWrite();
            value.getClass();
            instance.name_ = value;
            return this;
        }

        public Builder setClientId(String value) {
            copyOnWrite();
            value.getClass();
            instance.clientId_ = value;
            return this;
        }

        public Builder setVersionCode(int value) {
            copyOnWrite();
            instance.versionCode_ = value;
            return this;
        }
    }

    private ClientInfo() {
        String str = "";
        this.name_ = str;
        this.clientId_ = str;
        this.clientManufacturer_ = str;
        this.clientModel_ = str;
        this.versionName_ = str;
        this.clientDevice_ = str;
        this.clientName_ = str;
        this.buildFlavor_ = str;
    }

    static {
        ClientInfo defaultInstance = new ClientInfo();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ClientInfo.class, defaultInstance);
    }

    public String getName() {
        return this.name_;
    }

    public String getClientId() {
        return this.clientId_;
    }

    public String getClientManufacturer() {
        return this.clientManufacturer_;
    }

    public String getClientModel() {
        return this.clientModel_;
    }

    public String getVersionName() {
        return this.versionName_;
    }

    public int getVersionCode() {
        return this.versionCode_;
    }

    public String getClientName() {
        return this.clientName_;
    }

    static ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static ClientInfo parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ClientInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0004\u0007\u0208\u0008\u0208\u0009\u0004\n\u0208", new Object[]{"name_", "clientId_", "clientManufacturer_", "clientModel_", "versionName_", "versionCode_", "clientDevice_", "clientName_", "protocolVersion_", "buildFlavor_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ClientInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (ClientInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
