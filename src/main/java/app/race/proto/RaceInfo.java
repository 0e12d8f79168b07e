package app.race.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RaceInfo extends com.google.protobuf.GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CURRENT_EVENT_FIELD_NUMBER = 1;
    public static final int CURRENT_HEAT_FIELD_NUMBER = 2;
    public static final int CURRENT_RACE_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    private static final RaceInfo DEFAULT_INSTANCE;
    private int currentHeat_;
    private int currentRace_;
    private String currentEvent_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        private Builder() {
            super(RaceInfo.getDefaultInstance());
        }
    }

    private RaceInfo() {
        this.currentEvent_ = "";
    }

    static {
        RaceInfo raceInfo = new RaceInfo();
        DEFAULT_INSTANCE = raceInfo;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(RaceInfo.class, raceInfo);
    }

    static RaceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RaceInfo defaultRaceInfo() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RaceInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0004", new Object[]{"currentEvent_", "currentHeat_", "currentRace_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (RaceInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    /**
     * Sends the current race's state to the TimingConnect clients: event, heat of heat count, race,
     * description, start time and each lane's state, with the finished and remaining lane counts.
     */
    public static void broadcast(com.braletra.lanecomm.CommonProtobufServer laneComm, String eventId, int heat,
                                 int heatCount, int race, String description, long startTime,
                                 java.util.List<LaneState> states) {
        int finished = 0;
        int remaining = 0;
        for (LaneState state : states) {
            if (state == LaneState.FINISHED) {
                finished++;
            } else if (state == LaneState.RUNNING) {
                remaining++;
            }
        }
        RaceStatus.Builder status = RaceStatus.newBuilder().setCurrentEvent(eventId).setCurrentHeat(heat)
                .setCurrentMaxHeats(heatCount).setCurrentRace(race).setEventDescription(description)
                .setStartTime(startTime).setRunning(startTime != 0L && remaining > 0)
                .setLanesFinished(finished).setLanesRemaining(remaining).addAllLaneStatus(states);
        com.braletra.lanecomm.TimingConnection.INSTANCE.sendMessage(laneComm,
                CurrentRaceMessage.newBuilder().setCurrentRace(status).build());
    }
}
