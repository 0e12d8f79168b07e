package app.race.proto;

import java.util.Collections;
import java.util.List;

public final class AuxDisplay extends
        com.google.protobuf.GeneratedMessageLite<AuxDisplay, AuxDisplay.Builder> implements
        AuxDisplayOrBuilder {
    private AuxDisplay() {
        auxDisplay_ = emptyProtobufList();
    }

    public static final int AUXDISPLAY_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<HeatResult> auxDisplay_;

    private void addAuxDisplayInternal(HeatResult value) {
        value.getClass();
        ensureAuxDisplayIsMutable();
        auxDisplay_.add(value);
    }

    private void ensureAuxDisplayIsMutable() {
        com.google.protobuf.Internal.ProtobufList<HeatResult> tmp = auxDisplay_;
        if (!tmp.isModifiable()) {
            auxDisplay_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AuxDisplay();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "auxDisplay_",
                        HeatResult.class,
                };
                java.lang.String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<AuxDisplay> parser = PARSER;
                if (parser == null) {
                    synchronized (AuxDisplay.class) {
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


    public int getAuxDisplayCount() {
        return auxDisplay_.size();
    }

    @Override
    public List<HeatResult> getAuxDisplayList() {
        return this.auxDisplay_;
    }

    private static final AuxDisplay DEFAULT_INSTANCE;
    static {
        AuxDisplay defaultInstance = new AuxDisplay();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                AuxDisplay.class, defaultInstance);
    }

    public static AuxDisplay getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AuxDisplay> PARSER;

    public static AuxDisplay.Builder newBuilder() {
        return (AuxDisplay.Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<AuxDisplay, AuxDisplay.Builder> implements
            AuxDisplayOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public int getAuxDisplayCount() {
            return instance.getAuxDisplayCount();
        }

        @Override
        public List<HeatResult> getAuxDisplayList() {
            return Collections.unmodifiableList(
                    instance.getAuxDisplayList());
        }


        /**
         * <code>repeated .HeatResult auxDisplay = 1;</code>
         */
        public AuxDisplay.Builder addAuxDisplay(HeatResult.Builder builderForValue) {
            copyOnWrite();
            AuxDisplay.addAuxDisplay(instance, builderForValue.build());
            return this;
        }

    }

    static void addAuxDisplay(AuxDisplay auxDisplay, HeatResult value) {
        auxDisplay.addAuxDisplayInternal(value);
    }
}
