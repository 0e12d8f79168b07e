package app.race.proto;

import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RaceStatus extends com.google.protobuf.GeneratedMessageLite<RaceStatus, RaceStatus.Builder> implements MessageLiteOrBuilder {
    public static final int CURRENT_EVENT_FIELD_NUMBER = 1;
    public static final int CURRENT_HEAT_FIELD_NUMBER = 2;
    public static final int CURRENT_MAX_HEATS_FIELD_NUMBER = 3;
    public static final int CURRENT_RACE_FIELD_NUMBER = 4;
    public static final int EVENT_DESCRIPTION_FIELD_NUMBER = 6;
    public static final int LANESTATUS_FIELD_NUMBER = 10;
    public static final int LANES_FINISHED_FIELD_NUMBER = 9;
    public static final int LANES_REMAINING_FIELD_NUMBER = 8;
    private static volatile Parser<RaceStatus> PARSER = null;
    public static final int RUNNING_FIELD_NUMBER = 5;
    public static final int START_TIME_FIELD_NUMBER = 7;
    private static final Internal.ListAdapter.Converter<Integer, LaneState> laneStatus_converter_ =
            new Internal.ListAdapter.Converter<Integer, LaneState>() {
                @Override
                public LaneState convert(Integer from) {
                    LaneState result = LaneState.forNumber(from);
                    return result == null ? LaneState.UNRECOGNIZED : result;
                }
            };
    private static final RaceStatus DEFAULT_INSTANCE;
    private int currentHeat_;
    private int currentMaxHeats_;
    private int currentRace_;
    private String currentEvent_;
    private String eventDescription_;
    private Internal.IntList laneStatus_;
    private int laneStatusMemoizedSerializedSize;
    private int lanesFinished_;
    private int lanesRemaining_;
    private boolean running_;
    private long startTime_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RaceStatus, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(RaceStatus.getDefaultInstance());
        }

        public Builder setCurrentEvent(String str) {
            copyOnWrite();
            RaceStatus.setCurrentEventOf((RaceStatus) this.instance, str);
            return this;
        }

        public Builder setCurrentHeat(int i) {
            copyOnWrite();
            RaceStatus.setCurrentHeatOf((RaceStatus) this.instance, i);
            return this;
        }

        public Builder setCurrentMaxHeats(int i) {
            copyOnWrite();
            RaceStatus.setCurrentMaxHeatsOf((RaceStatus) this.instance, i);
            return this;
        }

        public Builder setCurrentRace(int i) {
            copyOnWrite();
            RaceStatus.setCurrentRaceOf((RaceStatus) this.instance, i);
            return this;
        }

        public Builder setRunning(boolean z) {
            copyOnWrite();
            RaceStatus.setRunningOf((RaceStatus) this.instance, z);
            return this;
        }

        public Builder setEventDescription(String str) {
            copyOnWrite();
            RaceStatus.setEventDescriptionOf((RaceStatus) this.instance, str);
            return this;
        }

        public Builder setStartTime(long j) {
            copyOnWrite();
            RaceStatus.setStartTimeOf((RaceStatus) this.instance, j);
            return this;
        }

        public Builder setLanesRemaining(int i) {
            copyOnWrite();
            RaceStatus.setLanesRemainingOf((RaceStatus) this.instance, i);
            return this;
        }

        public Builder setLanesFinished(int i) {
            copyOnWrite();
            RaceStatus.setLanesFinishedOf((RaceStatus) this.instance, i);
            return this;
        }

        public Builder addAllLaneStatus(Iterable iterable) {
            copyOnWrite();
            RaceStatus.addAllLaneStatusTo((RaceStatus) this.instance, iterable);
            return this;
        }
    }

    private RaceStatus() {
        String str = "";
        this.currentEvent_ = str;
        this.eventDescription_ = str;
        this.laneStatus_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
    }

    static {
        RaceStatus raceStatus = new RaceStatus();
        DEFAULT_INSTANCE = raceStatus;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(RaceStatus.class, raceStatus);
    }

    private void setCurrentEvent(String str) {
        str.getClass();
        this.currentEvent_ = str;
    }

    private void setCurrentHeat(int i) {
        this.currentHeat_ = i;
    }

    private void setCurrentMaxHeats(int i) {
        this.currentMaxHeats_ = i;
    }

    private void setCurrentRace(int i) {
        this.currentRace_ = i;
    }

    private void setRunning(boolean z) {
        this.running_ = z;
    }

    private void setEventDescription(String str) {
        str.getClass();
        this.eventDescription_ = str;
    }

    private void setStartTime(long j) {
        this.startTime_ = j;
    }

    private void setLanesRemaining(int i) {
        this.lanesRemaining_ = i;
    }

    private void setLanesFinished(int i) {
        this.lanesFinished_ = i;
    }

    static void addAllLaneStatusTo(RaceStatus raceStatus, Iterable iterable) {
        raceStatus.addAllLaneStatus(iterable);
    }

    static void setCurrentEventOf(RaceStatus raceStatus, String str) {
        raceStatus.setCurrentEvent(str);
    }

    static void setCurrentHeatOf(RaceStatus raceStatus, int i) {
        raceStatus.setCurrentHeat(i);
    }

    static void setCurrentMaxHeatsOf(RaceStatus raceStatus, int i) {
        raceStatus.setCurrentMaxHeats(i);
    }

    static void setCurrentRaceOf(RaceStatus raceStatus, int i) {
        raceStatus.setCurrentRace(i);
    }

    static void setEventDescriptionOf(RaceStatus raceStatus, String str) {
        raceStatus.setEventDescription(str);
    }

    static void setLanesFinishedOf(RaceStatus raceStatus, int i) {
        raceStatus.setLanesFinished(i);
    }

    static void setLanesRemainingOf(RaceStatus raceStatus, int i) {
        raceStatus.setLanesRemaining(i);
    }

    static void setRunningOf(RaceStatus raceStatus, boolean z) {
        raceStatus.setRunning(z);
    }

    static void setStartTimeOf(RaceStatus raceStatus, long j) {
        raceStatus.setStartTime(j);
    }

    private void addAllLaneStatus(Iterable iterable) {
        ensureLaneStatusIsMutable();
        for (LaneState laneState : (Iterable<LaneState>) iterable) {
            this.laneStatus_.addInt(laneState.getNumber());
        }
    }

    private void ensureLaneStatusIsMutable() {
        Internal.IntList laneStatus = this.laneStatus_;
        if (!laneStatus.isModifiable()) {
            this.laneStatus_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(laneStatus);
        }
    }

    static RaceStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RaceStatus();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0001\u0000\u0001\u0208\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0007\u0006\u0208\u0007\u0002\u0008\u0004\u0009\u0004\n\u002c", new Object[]{"currentEvent_", "currentHeat_", "currentMaxHeats_", "currentRace_", "running_", "eventDescription_", "startTime_", "lanesRemaining_", "lanesFinished_", "laneStatus_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<RaceStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (RaceStatus.class) {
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
