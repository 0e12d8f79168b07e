package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class MeetDescription extends
        GeneratedMessageLite<
                MeetDescription, MeetDescription.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    public static final int FILE_FIELD_NUMBER = 1;
    public static final int SYSTEM_FIELD_NUMBER = 2;
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    private static final MeetDescription DEFAULT_INSTANCE;
    private static volatile Parser<MeetDescription> PARSER;

    static {
        DEFAULT_INSTANCE = new MeetDescription();
        GeneratedMessageLite.registerDefaultInstance(MeetDescription.class, DEFAULT_INSTANCE);
    }

    private com.google.protobuf.Internal.ProtobufList<String> file_ = emptyProtobufList();
    private String system_ = "";
    private String description_ = "";

    private MeetDescription() {
    }

    public static MeetDescription getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MeetDescription.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public java.util.List<String> getFileList() {
        return file_;
    }

    public int getFileCount() {
        return file_.size();
    }

    private void ensureFileIsMutable() {
        if (!file_.isModifiable()) {
            file_ = GeneratedMessageLite.mutableCopy(file_);
        }
    }

    private void addFile(String value) {
        value.getClass();
        ensureFileIsMutable();
        file_.add(value);
    }

    private void addAllFile(Iterable<? extends String> values) {
        ensureFileIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, file_);
    }

    public String getSystem() {
        return system_;
    }

    private void setSystem(String value) {
        value.getClass();
        system_ = value;
    }

    public String getDescription() {
        return description_;
    }

    private void setDescription(String value) {
        value.getClass();
        description_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MeetDescription();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "file_",
                                "system_",
                                "description_"
                        };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u021a\u0002\u0208\u0003\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<MeetDescription> parser = PARSER;
                if (parser == null) {
                    synchronized (MeetDescription.class) {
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
                    MeetDescription, MeetDescription.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder addFile(String value) {
            copyOnWrite();
            instance.addFile(value);
            return this;
        }

        public Builder addAllFile(Iterable<? extends String> values) {
            copyOnWrite();
            instance.addAllFile(values);
            return this;
        }

        public java.util.List<String> getFileList() {
            return instance.getFileList();
        }

        public Builder setSystem(String value) {
            copyOnWrite();
            instance.setSystem(value);
            return this;
        }

        public String getSystem() {
            return instance.getSystem();
        }

        public Builder setDescription(String value) {
            copyOnWrite();
            instance.setDescription(value);
            return this;
        }

        public String getDescription() {
            return instance.getDescription();
        }
    }
}
