package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class EventInfo extends
        GeneratedMessageLite<
                EventInfo, EventInfo.Builder> implements
        EventInfoOrBuilder {
    public static final int EVENTNUMBER_FIELD_NUMBER = 1;
    public static final int HEATNUMBER_FIELD_NUMBER = 2;
    public static final int STARTTIME_FIELD_NUMBER = 3;
    public static final int EVENTID_FIELD_NUMBER = 4;
    private static final EventInfo DEFAULT_INSTANCE;
    private static volatile Parser<EventInfo> PARSER;

    static {
        DEFAULT_INSTANCE = new EventInfo();
        GeneratedMessageLite.registerDefaultInstance(EventInfo.class, DEFAULT_INSTANCE);
    }

    private int eventNumber_;
    private int heatNumber_;
    private long startTime_;
    private String eventId_ = "";

    private EventInfo() {
    }

    static void builderSetEventId(EventInfo message, String value) {
        message.setEventId(value);
    }

    static void builderSetEventNumber(EventInfo message, int value) {
        message.setEventNumber(value);
    }

    static void builderSetHeatNumber(EventInfo message, int value) {
        message.setHeatNumber(value);
    }

    static void builderSetStartTime(EventInfo message, long value) {
        message.setStartTime(value);
    }

    static EventInfo getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    public static EventInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventInfo.Builder newBuilder() {
        return (EventInfo.Builder)
                ((EventInfo.Builder) DEFAULT_INSTANCE.createBuilder());
    }

    private void setEventId(String eventId) {
        eventId.getClass();
        eventId_ = eventId;
    }

    private void setEventNumber(int eventNumber) {
        eventNumber_ = eventNumber;
    }

    private void setHeatNumber(int heatNumber) {
        heatNumber_ = heatNumber;
    }

    private void setStartTime(long startTime) {
        startTime_ = startTime;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "eventNumber_",
                                "heatNumber_",
                                "startTime_",
                                "eventId_"
                        };
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0002\u0004\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<EventInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (EventInfo.class) {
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

    @Override
    public long getStartTime() {
        return startTime_;
    }

    @Override
    public String getEventId() {
        return eventId_;
    }

    @Override
    public int getHeatNumber() {
        return heatNumber_;
    }

    @Override
    public int getEventNumber() {
        return eventNumber_;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    EventInfo, EventInfo.Builder> implements
            EventInfoOrBuilder {
        private Builder() {
            super(EventInfo.getDefaultInstanceInternal());
        }

        @Override
        public long getStartTime() {
            return ((EventInfo) instance).getStartTime();
        }

        public EventInfo.Builder setEventId(String value) {
            copyOnWrite();
            EventInfo.builderSetEventId((EventInfo) instance, value);
            return this;
        }

        public EventInfo.Builder setEventNumber(int value) {
            copyOnWrite();
            EventInfo.builderSetEventNumber((EventInfo) instance, value);
            return this;
        }

        public EventInfo.Builder setHeatNumber(int value) {
            copyOnWrite();
            EventInfo.builderSetHeatNumber((EventInfo) instance, value);
            return this;
        }

        public EventInfo.Builder setStartTime(long value) {
            copyOnWrite();
            EventInfo.builderSetStartTime((EventInfo) instance, value);
            return this;
        }

        @Override
        public String getEventId() {
            return ((EventInfo) instance).getEventId();
        }

        @Override
        public int getHeatNumber() {
            return ((EventInfo) instance).getHeatNumber();
        }

        @Override
        public int getEventNumber() {
            return ((EventInfo) instance).getEventNumber();
        }
    }
}
