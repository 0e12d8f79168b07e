package app.race.proto;

import java.util.Collections;
import java.util.List;

public final class HeatResult extends
        com.google.protobuf.GeneratedMessageLite<HeatResult, HeatResult.Builder> implements
        HeatResultOrBuilder {
    private HeatResult() {
        result_ = emptyProtobufList();
    }

    public static final int POSITION_FIELD_NUMBER = 1;
    private int position_;
    @Override
    public int getPosition() {
        return position_;
    }
    private void setPositionInternal(int value) {

        position_ = value;
    }

    public static final int EVENT_FIELD_NUMBER = 2;
    private EventMessage event_;
    @Override
    public EventMessage getEvent() {
        return event_ == null ? EventMessage.getDefaultInstance() : event_;
    }

    private void setEventInternal(EventMessage value) {
        value.getClass();
        event_ = value;
    }

    public static final int HEAT_FIELD_NUMBER = 3;
    private Heat heat_;
    @Override
    public Heat getHeat() {
        return heat_ == null ? Heat.getDefaultInstance() : heat_;
    }

    private void setHeatInternal(Heat value) {
        value.getClass();
        heat_ = value;
    }

    public static final int RESULT_FIELD_NUMBER = 4;
    private com.google.protobuf.Internal.ProtobufList<LaneResult> result_;

    @Override
    public List<LaneResult> getResultList() {
        return this.result_;
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new HeatResult();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[]{
                        "position_",
                        "event_",
                        "heat_",
                        "result_",
                        LaneResult.class,
                };
                java.lang.String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\u0004\u0002\u0009\u0003\u0009\u0004\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<HeatResult> parser = PARSER;
                if (parser == null) {
                    synchronized (HeatResult.class) {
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


    private static final HeatResult DEFAULT_INSTANCE;
    static {
        HeatResult defaultInstance = new HeatResult();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                HeatResult.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<HeatResult> PARSER;

    public static HeatResult.Builder newBuilder() {
        return (HeatResult.Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<HeatResult, HeatResult.Builder> implements
            HeatResultOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public List<LaneResult> getResultList() {
            return Collections.unmodifiableList(
                    instance.getResultList());
        }

        public HeatResult.Builder setPosition(int position) {
            copyOnWrite();
            HeatResult.setPositionOf(instance, position);
            return this;
        }

        @Override
        public EventMessage getEvent() {
            return instance.getEvent();
        }

        @Override
        public Heat getHeat() {
            return instance.getHeat();
        }

        public HeatResult.Builder setEvent(EventMessage.Builder builderForValue) {
            copyOnWrite();
            HeatResult.setEventOf(instance, builderForValue.build());
            return this;
        }

        public HeatResult.Builder setHeat(Heat.Builder builderForValue) {
            copyOnWrite();
            HeatResult.setHeatOf(instance, builderForValue.build());
            return this;
        }

        public HeatResult.Builder addAllResult(Iterable<? extends LaneResult> values) {
            copyOnWrite();
            HeatResult.addAllResult(instance, values);
            return this;
        }

        @Override
        public int getPosition() {
            return instance.getPosition();
        }

    }


    static void setPositionOf(HeatResult heatResult, int value) {
        heatResult.setPositionInternal(value);
    }

    static void setEventOf(HeatResult heatResult, EventMessage value) {
        heatResult.setEventInternal(value);
    }

    static void setHeatOf(HeatResult heatResult, Heat value) {
        heatResult.setHeatInternal(value);
    }

    static void addAllResult(HeatResult heatResult, Iterable<? extends LaneResult> values) {
        heatResult.addAllResultInternal(values);
    }

    private void addAllResultInternal(Iterable<? extends LaneResult> values) {
        ensureResultIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, result_);
    }

    private void ensureResultIsMutable() {
        com.google.protobuf.Internal.ProtobufList<LaneResult> tmp = result_;
        if (!tmp.isModifiable()) {
            result_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

}
