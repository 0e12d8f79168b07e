package app.race.proto;

public interface TimingOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    LaneStatus getStatus();

    String getName();

    long getTimestamp();
}
