package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class EventMessage extends
        GeneratedMessageLite<
                EventMessage, EventMessage.Builder> implements
        EventMessageOrBuilder {
    public static final int EVENTNUMBER_FIELD_NUMBER = 1;
    public static final int EVENTID_FIELD_NUMBER = 2;
    public static final int EVENTNAME_FIELD_NUMBER = 3;
    public static final int SESSIONNAME_FIELD_NUMBER = 4;
    public static final int HEATNUMBER_FIELD_NUMBER = 5;
    public static final int NUMBEROFHEATS_FIELD_NUMBER = 6;
    public static final int RACETYPE_FIELD_NUMBER = 7;
    public static final int COURSE_FIELD_NUMBER = 8;
    public static final int STROKE_FIELD_NUMBER = 9;
    public static final int DISTANCE_FIELD_NUMBER = 10;
    public static final int GENDER_FIELD_NUMBER = 11;
    public static final int RELAYLEGS_FIELD_NUMBER = 12;
    public static final int ISRELAY_FIELD_NUMBER = 13;
    public static final int MINAGE_FIELD_NUMBER = 14;
    public static final int MAXAGE_FIELD_NUMBER = 15;
    public static final int LENGTHS_FIELD_NUMBER = 16;
    public static final int RECORDS_FIELD_NUMBER = 17;
    private static final EventMessage DEFAULT_INSTANCE;
    private static volatile Parser<EventMessage> PARSER;

    static {
        DEFAULT_INSTANCE = new EventMessage();
        GeneratedMessageLite.registerDefaultInstance(EventMessage.class, DEFAULT_INSTANCE);
    }

    private int eventNumber_;
    private String eventId_ = "";
    private String eventName_ = "";
    private String sessionName_ = "";
    private int heatNumber_;
    private int numberOfHeats_;
    private String raceType_ = "";
    private String course_ = "";
    private int stroke_;
    private int distance_;
    private String gender_ = "";
    private int relayLegs_;
    private boolean isRelay_;
    private int minAge_;
    private int maxAge_;
    private int lengths_;
    private com.google.protobuf.Internal.ProtobufList<ScoreRecord> records_ = emptyProtobufList();

    private EventMessage() {
    }

    public static EventMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventMessage.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public int getEventNumber() {
        return eventNumber_;
    }

    private void setEventNumber(int value) {
        eventNumber_ = value;
    }

    public String getEventId() {
        return eventId_;
    }

    private void setEventId(String value) {
        value.getClass();
        eventId_ = value;
    }

    public String getEventName() {
        return eventName_;
    }

    private void setEventName(String value) {
        value.getClass();
        eventName_ = value;
    }

    public String getSessionName() {
        return sessionName_;
    }

    private void setSessionName(String value) {
        value.getClass();
        sessionName_ = value;
    }

    public int getHeatNumber() {
        return heatNumber_;
    }

    private void setHeatNumber(int value) {
        heatNumber_ = value;
    }

    public int getNumberOfHeats() {
        return numberOfHeats_;
    }

    private void setNumberOfHeats(int value) {
        numberOfHeats_ = value;
    }

    public String getRaceType() {
        return raceType_;
    }

    private void setRaceType(String value) {
        value.getClass();
        raceType_ = value;
    }

    public String getCourse() {
        return course_;
    }

    private void setCourse(String value) {
        value.getClass();
        course_ = value;
    }

    public int getStroke() {
        return stroke_;
    }

    private void setStroke(int value) {
        stroke_ = value;
    }

    public int getDistance() {
        return distance_;
    }

    private void setDistance(int value) {
        distance_ = value;
    }

    public String getGender() {
        return gender_;
    }

    private void setGender(String value) {
        value.getClass();
        gender_ = value;
    }

    public int getRelayLegs() {
        return relayLegs_;
    }

    private void setRelayLegs(int value) {
        relayLegs_ = value;
    }

    public boolean isRelay() {
        return isRelay_;
    }

    private void setIsRelay(boolean value) {
        isRelay_ = value;
    }

    public int getMinAge() {
        return minAge_;
    }

    private void setMinAge(int value) {
        minAge_ = value;
    }

    public int getMaxAge() {
        return maxAge_;
    }

    private void setMaxAge(int value) {
        maxAge_ = value;
    }

    public int getLengths() {
        return lengths_;
    }

    private void setLengths(int value) {
        lengths_ = value;
    }

    public java.util.List<ScoreRecord> getRecordsList() {
        return records_;
    }

    public int getRecordsCount() {
        return records_.size();
    }

    private void ensureRecordsIsMutable() {
        if (!records_.isModifiable()) {
            records_ = GeneratedMessageLite.mutableCopy(records_);
        }
    }

    private void addRecords(ScoreRecord value) {
        value.getClass();
        ensureRecordsIsMutable();
        records_.add(value);
    }

    private void addAllRecords(Iterable<? extends ScoreRecord> values) {
        ensureRecordsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, records_);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                            Object arg0,
                                            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]
                        {
                                "eventNumber_",
                                "eventId_",
                                "eventName_",
                                "sessionName_",
                                "heatNumber_",
                                "numberOfHeats_",
                                "raceType_",
                                "course_",
                                "stroke_",
                                "distance_",
                                "gender_",
                                "relayLegs_",
                                "isRelay_",
                                "minAge_",
                                "maxAge_",
                                "lengths_",
                                "records_",
                                ScoreRecord.class
                        };
                String info =
                        "\u0000\u0011\u0000\u0000\u0001\u0011\u0011\u0000\u0001\u0000\u0001\u0004\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0004\u0006\u0004\u0007\u0208\u0008\u0208\u0009\u0004\n\u0004\u000b\u0208\u000c\u0004\r\u0007\u000e\u0004\u000f\u0004\u0010\u0004\u0011\u001b";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<EventMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (EventMessage.class) {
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
                    EventMessage, EventMessage.Builder> implements
            EventMessageOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder setEventNumber(int value) {
            copyOnWrite();
            instance.setEventNumber(value);
            return this;
        }

        public int getEventNumber() {
            return instance.getEventNumber();
        }

        public Builder setEventId(String value) {
            copyOnWrite();
            instance.setEventId(value);
            return this;
        }

        public String getEventId() {
            return instance.getEventId();
        }

        public Builder setEventName(String value) {
            copyOnWrite();
            instance.setEventName(value);
            return this;
        }

        public String getEventName() {
            return instance.getEventName();
        }

        public Builder setSessionName(String value) {
            copyOnWrite();
            instance.setSessionName(value);
            return this;
        }

        public String getSessionName() {
            return instance.getSessionName();
        }

        public Builder setHeatNumber(int value) {
            copyOnWrite();
            instance.setHeatNumber(value);
            return this;
        }

        public int getHeatNumber() {
            return instance.getHeatNumber();
        }

        public Builder setNumberOfHeats(int value) {
            copyOnWrite();
            instance.setNumberOfHeats(value);
            return this;
        }

        public int getNumberOfHeats() {
            return instance.getNumberOfHeats();
        }

        public Builder setRaceType(String value) {
            copyOnWrite();
            instance.setRaceType(value);
            return this;
        }

        public String getRaceType() {
            return instance.getRaceType();
        }

        public Builder setCourse(String value) {
            copyOnWrite();
            instance.setCourse(value);
            return this;
        }

        public String getCourse() {
            return instance.getCourse();
        }

        public Builder setStroke(int value) {
            copyOnWrite();
            instance.setStroke(value);
            return this;
        }

        public int getStroke() {
            return instance.getStroke();
        }

        public Builder setDistance(int value) {
            copyOnWrite();
            instance.setDistance(value);
            return this;
        }

        public int getDistance() {
            return instance.getDistance();
        }

        public Builder setGender(String value) {
            copyOnWrite();
            instance.setGender(value);
            return this;
        }

        public String getGender() {
            return instance.getGender();
        }

        public Builder setRelayLegs(int value) {
            copyOnWrite();
            instance.setRelayLegs(value);
            return this;
        }

        public int getRelayLegs() {
            return instance.getRelayLegs();
        }

        public Builder setIsRelay(boolean value) {
            copyOnWrite();
            instance.setIsRelay(value);
            return this;
        }

        public boolean isRelay() {
            return instance.isRelay();
        }

        public Builder setMinAge(int value) {
            copyOnWrite();
            instance.setMinAge(value);
            return this;
        }

        public int getMinAge() {
            return instance.getMinAge();
        }

        public Builder setMaxAge(int value) {
            copyOnWrite();
            instance.setMaxAge(value);
            return this;
        }

        public int getMaxAge() {
            return instance.getMaxAge();
        }

        public Builder setLengths(int value) {
            copyOnWrite();
            instance.setLengths(value);
            return this;
        }

        public int getLengths() {
            return instance.getLengths();
        }

        public Builder addRecords(ScoreRecord value) {
            copyOnWrite();
            instance.addRecords(value);
            return this;
        }

        public Builder addRecords(ScoreRecord.Builder builderForValue) {
            copyOnWrite();
            instance.addRecords(builderForValue.build());
            return this;
        }

        public Builder addAllRecords(Iterable<? extends ScoreRecord> values) {
            copyOnWrite();
            instance.addAllRecords(values);
            return this;
        }

        public java.util.List<ScoreRecord> getRecordsList() {
            return instance.getRecordsList();
        }
    }
}
