package app.race.proto;

/**
 * Message describing one lane of a heat.
 */
@SuppressWarnings({"deprecation", "cast"})
public final class LaneEntry extends com.google.protobuf.GeneratedMessageLite<LaneEntry, LaneEntry.Builder> implements
    LaneEntryOrBuilder {
  public static final int LANEINDEX_FIELD_NUMBER = 1;
  private int laneIndex_;
  private void setLaneIndex(int value) {
    laneIndex_ = value;
  }
  static void builderSetLaneIndex(
      LaneEntry message,
      int value) {
    message.setLaneIndex(value);
  }
  private LaneEntry() {
    team_ = "";
    seedName_ = "";
    relayNames_ = "";
    relayTeamName_ = "";
    relaySwimmers_ = emptyProtobufList();
    heatId_ = "";
  }
  public static final int TEAM_FIELD_NUMBER = 2;
  private String team_;
  private void setTeam(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    team_ = value;
  }

  public static final int SWIMMER_FIELD_NUMBER = 6;
  private Person swimmer_;
  private void setSwimmer(
      Person value) {
    value.getClass();
  swimmer_ = value;
    }
  static void builderSetTeam(
      LaneEntry message,
      String value) {
    message.setTeam(value);
  }

  static void builderSetSwimmer(
      LaneEntry message,
      Person value) {
    message.setSwimmer(value);
  }

  public static final int RELAYTEAMNAME_FIELD_NUMBER = 7;
  private String relayTeamName_;
  public static final int SEEDNAME_FIELD_NUMBER = 3;
  private String seedName_;
  private void setSeedName(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    seedName_ = value;
  }
  static void builderSetSeedName(
      LaneEntry message,
      String value) {
    message.setSeedName(value);
  }

  private void setRelayTeamName(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    relayTeamName_ = value;
  }
  static void builderSetRelayTeamName(
      LaneEntry message,
      String value) {
    message.setRelayTeamName(value);
  }

  public static final int SEEDTIME_FIELD_NUMBER = 4;
  private long seedTime_;
  private void setSeedTime(long value) {
    seedTime_ = value;
  }
  static void builderSetSeedTime(
      LaneEntry message,
      long value) {
    message.setSeedTime(value);
  }

  public static final int RELAYNAMES_FIELD_NUMBER = 5;
  private String relayNames_;
  public static final int RELAYSWIMMERS_FIELD_NUMBER = 8;
  private com.google.protobuf.Internal.ProtobufList<Person> relaySwimmers_;
  private void ensureRelaySwimmersIsMutable() {
    com.google.protobuf.Internal.ProtobufList<Person> tmp = relaySwimmers_;
    if (!tmp.isModifiable()) {
      relaySwimmers_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void addAllRelaySwimmers(
      Iterable<? extends Person> values) {
    ensureRelaySwimmersIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, relaySwimmers_);
  }
  static void builderAddAllRelaySwimmers(
      LaneEntry message,
      Iterable<? extends Person> values) {
    message.addAllRelaySwimmers(values);
  }

  private void setRelayNames(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    relayNames_ = value;
  }
  static void builderSetRelayNames(
      LaneEntry message,
      String value) {
    message.setRelayNames(value);
  }

  public static final int ISHOMETEAM_FIELD_NUMBER = 9;
  private boolean isHomeTeam_;
  private void setIsHomeTeam(boolean value) {
    isHomeTeam_ = value;
  }
  static void builderSetIsHomeTeam(
      LaneEntry message,
      boolean value) {
    message.setIsHomeTeam(value);
  }

  public static final int ISEMPTY_FIELD_NUMBER = 10;
  private boolean isEmpty_;
  private void setIsEmpty(boolean value) {
    isEmpty_ = value;
  }
  static void builderSetIsEmpty(
      LaneEntry message,
      boolean value) {
    message.setIsEmpty(value);
  }

  public static final int LANENUMBER_FIELD_NUMBER = 11;
  private int laneNumber_;
  private void setLaneNumber(int value) {
    laneNumber_ = value;
  }
  static void builderSetLaneNumber(
      LaneEntry message,
      int value) {
    message.setLaneNumber(value);
  }

  public static final int HEATID_FIELD_NUMBER = 12;
  private String heatId_;
  public static final int TOTALLENGTHS_FIELD_NUMBER = 13;
  private int totalLengths_;
  private void setTotalLengths(int value) {
    totalLengths_ = value;
  }
  static void builderSetTotalLengths(
      LaneEntry message,
      int value) {
    message.setTotalLengths(value);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public String getRelayTeamName() {
    return relayTeamName_;
  }
  @Override
  public long getSeedTime() {
    return seedTime_;
  }
  @Override
  public String getSeedName() {
    return seedName_;
  }
  @Override
  public String getRelayNames() {
    return relayNames_;
  }
  @Override
  public int getTotalLengths() {
    return totalLengths_;
  }
  @Override
  public boolean getIsHomeTeam() {
    return isHomeTeam_;
  }
  @Override
  public String getTeam() {
    return team_;
  }
  @Override
  public java.util.List<Person> getRelaySwimmersList() {
    return relaySwimmers_;
  }

  @Override
  public Person getSwimmer() {
    return swimmer_ == null ? Person.getDefaultInstance() : swimmer_;
  }
  @Override
  public int getLaneNumber() {
    return laneNumber_;
  }

  @Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new LaneEntry();
      }
      case NEW_BUILDER: {
        return new Builder(); 
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "laneIndex_",
            "team_",
            "seedName_",
            "seedTime_",
            "relayNames_",
            "swimmer_",
            "relayTeamName_",
            "relaySwimmers_",
            Person.class,
            "isHomeTeam_",
            "isEmpty_",
            "laneNumber_",
            "heatId_",
            "totalLengths_",
          };
          String info =
              "\u0000\r\u0000\u0000\u0001\r\r\u0000\u0001\u0000\u0001\u0004\u0002\u0208\u0003\u0208\u0004\u0002\u0005\u0208\u0006\u0009\u0007\u0208\u0008\u001b\u0009\u0007\n\u0007\u000b\u0004\u000c\u0208\r\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<LaneEntry> parser = PARSER;
        if (parser == null) {
          synchronized (LaneEntry.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<LaneEntry>(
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


  private static final LaneEntry DEFAULT_INSTANCE;
  static {
    LaneEntry defaultInstance = new LaneEntry();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      LaneEntry.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<LaneEntry> PARSER;

  
  /**
   * Builder for {@link LaneEntry}.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        LaneEntry, Builder> implements
      LaneEntryOrBuilder {
    // Construct using app.race.proto.LaneEntry.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder addAllRelaySwimmers(Iterable<? extends Person> values) {
      copyOnWrite();
      LaneEntry.builderAddAllRelaySwimmers(instance, values);
      return this;
    }

    public Builder setIsEmpty(boolean value) {
      copyOnWrite();
      LaneEntry.builderSetIsEmpty(instance, value);
      return this;
    }

    public Builder setIsHomeTeam(boolean value) {
      copyOnWrite();
      LaneEntry.builderSetIsHomeTeam(instance, value);
      return this;
    }

    public Builder setLaneIndex(int value) {
      copyOnWrite();
      LaneEntry.builderSetLaneIndex(instance, value);
      return this;
    }

    public Builder setLaneNumber(int value) {
      copyOnWrite();
      LaneEntry.builderSetLaneNumber(instance, value);
      return this;
    }

    public Builder setRelayNames(String value) {
      copyOnWrite();
      LaneEntry.builderSetRelayNames(instance, value);
      return this;
    }

    public Builder setRelayTeamName(String value) {
      copyOnWrite();
      LaneEntry.builderSetRelayTeamName(instance, value);
      return this;
    }

    public Builder setSeedName(String value) {
      copyOnWrite();
      LaneEntry.builderSetSeedName(instance, value);
      return this;
    }

    public Builder setSeedTime(long value) {
      copyOnWrite();
      LaneEntry.builderSetSeedTime(instance, value);
      return this;
    }

    public Builder setSwimmer(Person.Builder builderForValue) {
      copyOnWrite();
      LaneEntry.builderSetSwimmer(instance, builderForValue.build());
      return this;
    }

    public Builder setTeam(String value) {
      copyOnWrite();
      LaneEntry.builderSetTeam(instance, value);
      return this;
    }

    public Builder setTotalLengths(int value) {
      copyOnWrite();
      LaneEntry.builderSetTotalLengths(instance, value);
      return this;
    }

    @Override
    public String getRelayTeamName() {
      return instance.getRelayTeamName();
    }

    @Override
    public long getSeedTime() {
      return instance.getSeedTime();
    }

    @Override
    public String getSeedName() {
      return instance.getSeedName();
    }

    @Override
    public String getRelayNames() {
      return instance.getRelayNames();
    }

    @Override
    public int getTotalLengths() {
      return instance.getTotalLengths();
    }

    @Override
    public boolean getIsHomeTeam() {
      return instance.getIsHomeTeam();
    }

    @Override
    public String getTeam() {
      return instance.getTeam();
    }

    @Override
    public java.util.List<Person> getRelaySwimmersList() {
      return java.util.Collections.unmodifiableList(
          instance.getRelaySwimmersList());
    }

    @Override
    public Person getSwimmer() {
      return instance.getSwimmer();
    }

    @Override
    public int getLaneNumber() {
      return instance.getLaneNumber();
    }

  }
}
