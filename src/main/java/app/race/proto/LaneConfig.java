package app.race.proto;

public final class LaneConfig extends com.google.protobuf.GeneratedMessageLite<
  LaneConfig, LaneConfig.Builder> implements
  com.google.protobuf.MessageLiteOrBuilder {


  public static final int LOWSPEED_FIELD_NUMBER = 1;
  private boolean lowSpeed_;
  
  public static final int CHANNELMAPPINGS_FIELD_NUMBER = 2;
  private String channelMappings_ = "";
  
  public static final int LANEDELAY_FIELD_NUMBER = 3;
  private int laneDelay_;

  public static final int SHOWIMPROVEMENT_FIELD_NUMBER = 4;
  private boolean showImprovement_;

  public static final int AVAILABLELANES_FIELD_NUMBER = 5;
  private int availableLanes_;

  public static final int LANEMODE_FIELD_NUMBER = 6;
  private int laneMode_;

  public static final int RUNNINGCLOCKCOMPATIBILITYMODE_FIELD_NUMBER = 7;
  private boolean runningClockCompatibilityMode_;

  private LaneConfig() {
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  private static final LaneConfig DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new LaneConfig();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(LaneConfig.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser PARSER;

  // Answers the protobuf runtime's requests for instances, builders, schema and parser
  @Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new LaneConfig();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
              "lowSpeed_",
              "channelMappings_",
              "laneDelay_",
              "showImprovement_",
              "availableLanes_",
              "laneMode_",
              "runningClockCompatibilityMode_",
          };
          String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0007\u0002\u0208\u0003\u0004\u0004\u0007\u0005\u0004\u0006\u0004\u0007\u0007";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
        }
              case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
          com.google.protobuf.Parser parser = PARSER;
          if (parser == null) {
          synchronized (LaneConfig.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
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
      com.google.protobuf.GeneratedMessageLite.Builder<
        LaneConfig, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setAvailableLanes(int value) {
      copyOnWrite();
      instance.storeAvailableLanes(value);
      return this;
    }

    public Builder setChannelMappings(String value) {
      copyOnWrite();
      instance.storeChannelMappings(value);
      return this;
    }

    public Builder setLaneDelay(int value) {
      copyOnWrite();
      instance.storeLaneDelay(value);
      return this;
    }

    public Builder setLaneMode(int value) {
      copyOnWrite();
      instance.storeLaneMode(value);
      return this;
    }

    public Builder setLowSpeed(boolean value) {
      copyOnWrite();
      instance.storeLowSpeed(value);
      return this;
    }

    public Builder setRunningClockCompatibilityMode(boolean value) {
      copyOnWrite();
      instance.storeRunningClockCompatibilityMode(value);
      return this;
    }
  }

  private void storeAvailableLanes(int value) {
    
    availableLanes_ = value;
  }

  private void storeChannelMappings(String value) {
    value.getClass();
  
    channelMappings_ = value;
  }

  private void storeLaneDelay(int value) {
    
    laneDelay_ = value;
  }

  private void storeLaneMode(int value) {
    
    laneMode_ = value;
  }

  private void storeLowSpeed(boolean value) {
    
    lowSpeed_ = value;
  }
  private void storeRunningClockCompatibilityMode(boolean value) {

    runningClockCompatibilityMode_ = value;
  }
}
