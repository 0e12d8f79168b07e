package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LocaleSettings extends GeneratedMessageLite<LocaleSettings, LocaleSettings.Builder> implements MessageLiteOrBuilder {
    public static final int CURRENTLOCALE_FIELD_NUMBER = 2;
    public static final int DECIMALSEPARATOR_FIELD_NUMBER = 3;
    private static final LocaleSettings DEFAULT_INSTANCE = new LocaleSettings();
    public static final int FOLDERPATH_FIELD_NUMBER = 1;
    private static volatile Parser<LocaleSettings> PARSER;
    private String folderPath_ = "";
    private String currentLocale_ = "";
    private String decimalSeparator_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(LocaleSettings.class, DEFAULT_INSTANCE);
    }

    private LocaleSettings() {
    }

    public static LocaleSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LocaleSettings();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = new Object[]{"folderPath_", "currentLocale_", "decimalSeparator_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // lazily created once, double-checked
                Parser<LocaleSettings> parser = PARSER;
                if (parser == null) {
                    synchronized (LocaleSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
                throw new UnsupportedOperationException();
        }
    }

    public String getFolderPath() {
        return this.folderPath_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LocaleSettings, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(LocaleSettings.getDefaultInstance());
        }
    }
}
