package app.race.proto;

/**
 * Message describing one heat of an event and its lanes.
 */
@SuppressWarnings({"deprecation", "cast"})
public final class Heat extends com.google.protobuf.GeneratedMessageLite<Heat, Heat.Builder> implements
    HeatOrBuilder {
  public static final int EVENTNUMBER_FIELD_NUMBER = 1;
  private int eventNumber_;
  private void setEventNumber(int value) {
    eventNumber_ = value;
  }
  static void builderSetEventNumber(
      Heat message,
      int value) {
    message.setEventNumber(value);
  }
  private Heat() {
    heatIds_ = emptyProtobufList();
    heatLanes_ = emptyProtobufList();
    eventId_ = "";
    displayHeatNumber_ = "";
  }
  public static final int HEATNUMBER_FIELD_NUMBER = 2;
  private int heatNumber_;
  private void setHeatNumber(int value) {
    heatNumber_ = value;
  }
  static void builderSetHeatNumber(
      Heat message,
      int value) {
    message.setHeatNumber(value);
  }

  public static final int HEATLANES_FIELD_NUMBER = 3;
  private com.google.protobuf.Internal.ProtobufList<LaneEntry> heatLanes_;
  private void ensureHeatLanesIsMutable() {
    com.google.protobuf.Internal.ProtobufList<LaneEntry> tmp = heatLanes_;
    if (!tmp.isModifiable()) {
      heatLanes_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void addAllHeatLanes(
      Iterable<? extends LaneEntry> values) {
    ensureHeatLanesIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, heatLanes_);
  }
  static void builderAddAllHeatLanes(
      Heat message,
      Iterable<? extends LaneEntry> values) {
    message.addAllHeatLanes(values);
  }

  public static final int EVENTID_FIELD_NUMBER = 4;
  private String eventId_;
  private void setEventId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    eventId_ = value;
  }
  static void builderSetEventId(
      Heat message,
      String value) {
    message.setEventId(value);
  }

  public static final int HEATIDS_FIELD_NUMBER = 6;
  private com.google.protobuf.Internal.ProtobufList<String> heatIds_;
  private void addAllHeatIds(
      Iterable<? extends String> values) {
    ensureHeatIdsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, heatIds_);
  }
  static void builderAddAllHeatIds(
      Heat message,
      Iterable<? extends String> values) {
    message.addAllHeatIds(values);
  }

  public static final int DISPLAYHEATNUMBER_FIELD_NUMBER = 7;
  private String displayHeatNumber_;
  private void setDisplayHeatNumber(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    displayHeatNumber_ = value;
  }
  static void builderSetDisplayHeatNumber(
      Heat message,
      String value) {
    message.setDisplayHeatNumber(value);
  }

  private void ensureHeatIdsIsMutable() {
    com.google.protobuf.Internal.ProtobufList<String> tmp = heatIds_;
    if (!tmp.isModifiable()) {
      heatIds_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  public static Heat getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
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
  public java.util.List<LaneEntry> getHeatLanesList() {
    return heatLanes_;
  }

  @Override
  public String getDisplayHeatNumber() {
    return displayHeatNumber_;
  }
  public String getHeatIds(int index) {
    return heatIds_.get(index);
  }
  public java.util.List<String> getHeatIdsList() {
    return heatIds_;
  }

  @Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Heat();
      }
      case NEW_BUILDER: {
        return new Builder(); 
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "eventNumber_",
            "heatNumber_",
            "heatLanes_",
            LaneEntry.class,
            "eventId_",
            "heatIds_",
            "displayHeatNumber_",
          };
          String info =
              "\u0000\u0006\u0000\u0000\u0001\u0007\u0006\u0000\u0002\u0000\u0001\u0004\u0002\u0004\u0003\u001b\u0004\u0208\u0006\u021a\u0007\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Heat> parser = PARSER;
        if (parser == null) {
          synchronized (Heat.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<Heat>(
                      DEFAULT_INSTANCE);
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


  private static final Heat DEFAULT_INSTANCE;
  static {
    Heat defaultInstance = new Heat();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      Heat.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<Heat> PARSER;

  
  /**
   * Builder for {@link Heat}.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Heat, Builder> implements
      HeatOrBuilder {
    // Construct using app.race.proto.Heat.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder addAllHeatIds(Iterable<? extends String> values) {
      copyOnWrite();
      Heat.builderAddAllHeatIds(instance, values);
      return this;
    }

    public Builder addAllHeatLanes(Iterable<? extends LaneEntry> values) {
      copyOnWrite();
      Heat.builderAddAllHeatLanes(instance, values);
      return this;
    }

    public Builder setDisplayHeatNumber(String value) {
      copyOnWrite();
      Heat.builderSetDisplayHeatNumber(instance, value);
      return this;
    }

    public Builder setEventId(String value) {
      copyOnWrite();
      Heat.builderSetEventId(instance, value);
      return this;
    }

    public Builder setEventNumber(int value) {
      copyOnWrite();
      Heat.builderSetEventNumber(instance, value);
      return this;
    }

    public Builder setHeatNumber(int value) {
      copyOnWrite();
      Heat.builderSetHeatNumber(instance, value);
      return this;
    }

    @Override
    public String getEventId() {
      return instance.getEventId();
    }

    @Override
    public int getHeatNumber() {
      return instance.getHeatNumber();
    }

    @Override
    public java.util.List<LaneEntry> getHeatLanesList() {
      return java.util.Collections.unmodifiableList(
          instance.getHeatLanesList());
    }

    @Override
    public String getDisplayHeatNumber() {
      return instance.getDisplayHeatNumber();
    }

  }
}
