package app.race.proto;

import java.util.Collections;
import java.util.List;

public final class LaneResult extends com.google.protobuf.GeneratedMessageLite<LaneResult, LaneResult.Builder> implements LaneResultOrBuilder {
    public static final int EVENTID_FIELD_NUMBER = 7;
    public static final int EVENTNUMBER_FIELD_NUMBER = 1;
    public static final int EXCEPTIONANIMATIONS_FIELD_NUMBER = 10;
    public static final int EXCEPTIONS_FIELD_NUMBER = 6;
    public static final int FINALTIME_FIELD_NUMBER = 5;
    public static final int HEATNUMBER_FIELD_NUMBER = 2;
    public static final int ISEMPTY_FIELD_NUMBER = 11;
    public static final int ISFINISHED_FIELD_NUMBER = 8;
    public static final int LANEINDEX_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser<LaneResult> PARSER = null;
    public static final int PLACE_FIELD_NUMBER = 4;
    public static final int REMAININGLENGTHS_FIELD_NUMBER = 9;
    public static final int SUBTRACTIVESPLIT_FIELD_NUMBER = 12;
    private static final LaneResult DEFAULT_INSTANCE = new LaneResult();
    private String eventId_ = "";
    private int eventNumber_;
    private com.google.protobuf.Internal.ProtobufList<String> exceptionAnimations_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    private String exceptions_ = "";
    private long finalTime_;
    private int heatNumber_;
    private boolean isEmpty_;
    private boolean isFinished_;
    private int laneIndex_;
    private int place_;
    private int remainingLengths_;
    private int subtractiveSplit_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(LaneResult.class, DEFAULT_INSTANCE);
    }

    private LaneResult() {
    }

    private void addAllExceptionAnimations(Iterable<String> iterable) {
        ensureExceptionAnimationsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.exceptionAnimations_);
    }

    private void ensureExceptionAnimationsIsMutable() {
        com.google.protobuf.Internal.ProtobufList<String> exceptionAnimations = this.exceptionAnimations_;
        if (!exceptionAnimations.isModifiable()) {
            this.exceptionAnimations_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(exceptionAnimations);
        }
    }

    public static LaneResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    private void setEventId(String value) {
        value.getClass();
        this.eventId_ = value;
    }

    private void setEventNumber(int value) {
        this.eventNumber_ = value;
    }

    private void setExceptions(String value) {
        value.getClass();
        this.exceptions_ = value;
    }

    private void setFinalTime(long value) {
        this.finalTime_ = value;
    }

    private void setHeatNumber(int value) {
        this.heatNumber_ = value;
    }

    private void setIsEmpty(boolean value) {
        this.isEmpty_ = value;
    }

    private void setIsFinished(boolean value) {
        this.isFinished_ = value;
    }

    private void setLaneIndex(int value) {
        this.laneIndex_ = value;
    }

    private void setPlace(int value) {
        this.place_ = value;
    }

    private void setRemainingLengths(int value) {
        this.remainingLengths_ = value;
    }

    private void setSubtractiveSplit(int value) {
        this.subtractiveSplit_ = value;
    }

    static void addAllExceptionAnimationsInto(LaneResult laneResult, Iterable iterable) {
        laneResult.addAllExceptionAnimations(iterable);
    }

    static void setEventIdInto(LaneResult laneResult, String value) {
        laneResult.setEventId(value);
    }

    static void setEventNumberInto(LaneResult laneResult, int value) {
        laneResult.setEventNumber(value);
    }

    static void setExceptionsInto(LaneResult laneResult, String value) {
        laneResult.setExceptions(value);
    }

    static void setFinalTimeInto(LaneResult laneResult, long value) {
        laneResult.setFinalTime(value);
    }

    static void setHeatNumberInto(LaneResult laneResult, int value) {
        laneResult.setHeatNumber(value);
    }

    static void setIsEmptyInto(LaneResult laneResult, boolean value) {
        laneResult.setIsEmpty(value);
    }

    static void setIsFinishedInto(LaneResult laneResult, boolean value) {
        laneResult.setIsFinished(value);
    }

    static void setLaneIndexInto(LaneResult laneResult, int value) {
        laneResult.setLaneIndex(value);
    }

    static void setPlaceInto(LaneResult laneResult, int value) {
        laneResult.setPlace(value);
    }

    static void setRemainingLengthsInto(LaneResult laneResult, int value) {
        laneResult.setRemainingLengths(value);
    }

    static void setSubtractiveSplitInto(LaneResult laneResult, int value) {
        laneResult.setSubtractiveSplit(value);
    }

    static LaneResult defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean isEmpty() {
        return this.isEmpty_;
    }

    @Override 
    public int getLaneIndex() {
        return this.laneIndex_;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LaneResult();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"eventNumber_", "heatNumber_", "laneIndex_", "place_", "finalTime_", "exceptions_", "eventId_", "isFinished_", "remainingLengths_", "exceptionAnimations_", "isEmpty_", "subtractiveSplit_"};
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000c\u0000\u0000\u0001\u000c\u000c\u0000\u0001\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0002\u0006\u0208\u0007\u0208\u0008\u0007\u0009\u0004\n\u021a\u000b\u0007\u000c\u0004", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser<LaneResult> parser = PARSER;
                if (parser == null) {
                    synchronized (LaneResult.class) {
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
                throw new UnsupportedOperationException();
        }
        
    }

    @Override 
    public boolean isFinished() {
        return this.isFinished_;
    }

    @Override
    public String getEventId() {
        return this.eventId_;
    }

    @Override
    public int getHeatNumber() {
        return this.heatNumber_;
    }

    @Override 
    public String getExceptions() {
        return this.exceptions_;
    }

    @Override
    public int getSubtractiveSplit() {
        return this.subtractiveSplit_;
    }

    @Override 
    public long getFinalTime() {
        return this.finalTime_;
    }

    @Override 
    public int getRemainingLengths() {
        return this.remainingLengths_;
    }

    @Override 
    public List getExceptionAnimationsList() {
        return this.exceptionAnimations_;
    }

    @Override
    public int getPlace() {
        return this.place_;
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<LaneResult, Builder> implements LaneResultOrBuilder {
        @Override 
        public boolean isEmpty() {
            return ((LaneResult) this.instance).isEmpty();
        }

        @Override 
        public int getLaneIndex() {
            return ((LaneResult) this.instance).getLaneIndex();
        }

        public Builder addAllExceptionAnimations(Iterable<String> iterable) {
            copyOnWrite();
            LaneResult.addAllExceptionAnimationsInto((LaneResult) this.instance, iterable);
            return this;
        }

        public Builder setEventId(String value) {
            copyOnWrite();
            LaneResult.setEventIdInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setEventNumber(int value) {
            copyOnWrite();
            LaneResult.setEventNumberInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setExceptions(String value) {
            copyOnWrite();
            LaneResult.setExceptionsInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setFinalTime(long value) {
            copyOnWrite();
            LaneResult.setFinalTimeInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setHeatNumber(int value) {
            copyOnWrite();
            LaneResult.setHeatNumberInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setIsEmpty(boolean value) {
            copyOnWrite();
            LaneResult.setIsEmptyInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setIsFinished(boolean value) {
            copyOnWrite();
            LaneResult.setIsFinishedInto((LaneResult) this.instance, value);
            return this;
        }

        @Override 
        public boolean isFinished() {
            return ((LaneResult) this.instance).isFinished();
        }

        public Builder setLaneIndex(int value) {
            copyOnWrite();
            LaneResult.setLaneIndexInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setPlace(int value) {
            copyOnWrite();
            LaneResult.setPlaceInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setRemainingLengths(int value) {
            copyOnWrite();
            LaneResult.setRemainingLengthsInto((LaneResult) this.instance, value);
            return this;
        }

        public Builder setSubtractiveSplit(int value) {
            copyOnWrite();
            LaneResult.setSubtractiveSplitInto((LaneResult) this.instance, value);
            return this;
        }

        @Override // app.race.proto.LaneResultOrBuilder
        public String getEventId() {
            return ((LaneResult) this.instance).getEventId();
        }

        @Override 
        public int getHeatNumber() {
            return ((LaneResult) this.instance).getHeatNumber();
        }

        @Override 
        public String getExceptions() {
            return ((LaneResult) this.instance).getExceptions();
        }

        @Override
        public int getSubtractiveSplit() {
            return ((LaneResult) this.instance).getSubtractiveSplit();
        }

        @Override 
        public long getFinalTime() {
            return ((LaneResult) this.instance).getFinalTime();
        }

        @Override 
        public int getRemainingLengths() {
            return ((LaneResult) this.instance).getRemainingLengths();
        }

        @Override // app.race.proto.LaneResultOrBuilder
        public List getExceptionAnimationsList() {
            return Collections.unmodifiableList(((LaneResult) this.instance).getExceptionAnimationsList());
        }

        @Override // app.race.proto.LaneResultOrBuilder
        public int getPlace() {
            return ((LaneResult) this.instance).getPlace();
        }

        private Builder() {
            super(LaneResult.defaultInstanceForBuilder());
        }
    }
}
