package app.race.proto;

public final class ServerMessage extends com.google.protobuf.GeneratedMessageLite<app.race.proto.ServerMessage, app.race.proto.ServerMessage.Builder>
    implements app.race.proto.ServerMessageOrBuilder {
  private int contentCase_;
  private java.lang.Object content_;

  private ServerMessage() {
  }

  public enum ServerContentCase {
    EVENT(1),
    HEAT(2),
    START(3),
    RESULT(4),
    PROGRAM(5),
    CONFIG(6),
    CHUNK(7),
    FILE(8),
    KEEPALIVE(9),
    SERIALUPDATE(10),
    TEAMSCORES(11),
    AUXDISPLAYS(12),
    ALLSCORES(13),
    CONTENT_NOT_SET(0);
    private final int value;
    private ServerContentCase(int value) {
      this.value = value;
    }

    public static ServerContentCase forNumber(int value) {
      switch (value) {
        case 1: return EVENT;
        case 2: return HEAT;
        case 3: return START;
        case 4: return RESULT;
        case 5: return PROGRAM;
        case 6: return CONFIG;
        case 7: return CHUNK;
        case 8: return FILE;
        case 9: return KEEPALIVE;
        case 10: return SERIALUPDATE;
        case 11: return TEAMSCORES;
        case 12: return AUXDISPLAYS;
        case 13: return ALLSCORES;
        case 0: return CONTENT_NOT_SET;
        default: return null;
      }
    }
  };

  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.race.proto.ServerMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "content_",
            "contentCase_",
            app.race.proto.EventMessage.class,
            app.race.proto.Heat.class,
            app.race.proto.EventInfo.class,
            app.race.proto.LaneResult.class,
            app.race.proto.ProgramEntry.class,
            app.race.proto.DisplaySettings.class,
            app.race.proto.ChunkMessage.class,
            app.race.proto.FileMessage.class,
            app.race.proto.KeepAliveMessage.class,
            app.race.proto.ServerConfig.class,
            app.race.proto.MatchSummary.class,
            app.race.proto.AuxDisplay.class,
            app.race.proto.TeamScores.class,
          };
          java.lang.String info = "\u0000\r\u0001\u0000\u0001\r\r\u0000\u0000\u0000\u0001\u003c\u0000\u0002\u003c\u0000\u0003\u003c\u0000\u0004\u003c\u0000\u0005\u003c\u0000\u0006\u003c\u0000\u0007\u003c\u0000\u0008\u003c\u0000\u0009\u003c\u0000\n\u003c\u0000\u000b\u003c\u0000\u000c\u003c\u0000\r\u003c\u0000";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<app.race.proto.ServerMessage> parser = PARSER;
        if (parser == null) {
          synchronized (app.race.proto.ServerMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser(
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

  @java.lang.Override
  public ServerContentCase getContentCase() {
    return ServerContentCase.forNumber(
        this.contentCase_);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static final int EVENT_FIELD_NUMBER = 1;
  @java.lang.Override
  public app.race.proto.EventMessage getEvent() {
    if (contentCase_ == 1) {
       return (app.race.proto.EventMessage) content_;
    }
    return app.race.proto.EventMessage.getDefaultInstance();
  }
  private void setEvent(app.race.proto.EventMessage value) {
    value.getClass();
    content_ = value;
    contentCase_ = 1;
  }
  public static final int HEAT_FIELD_NUMBER = 2;
  @java.lang.Override
  public app.race.proto.Heat getHeat() {
    if (contentCase_ == 2) {
       return (app.race.proto.Heat) content_;
    }
    return app.race.proto.Heat.getDefaultInstance();
  }
  private void setHeat(app.race.proto.Heat value) {
    value.getClass();
    content_ = value;
    contentCase_ = 2;
  }
  public static final int START_FIELD_NUMBER = 3;
  @java.lang.Override
  public app.race.proto.EventInfo getStart() {
    if (contentCase_ == 3) {
       return (app.race.proto.EventInfo) content_;
    }
    return app.race.proto.EventInfo.getDefaultInstance();
  }
  private void setStart(app.race.proto.EventInfo value) {
    value.getClass();
    content_ = value;
    contentCase_ = 3;
  }
  public static final int RESULT_FIELD_NUMBER = 4;
  @java.lang.Override
  public app.race.proto.LaneResult getResult() {
    if (contentCase_ == 4) {
       return (app.race.proto.LaneResult) content_;
    }
    return app.race.proto.LaneResult.getDefaultInstance();
  }
  private void setResult(app.race.proto.LaneResult value) {
    value.getClass();
    content_ = value;
    contentCase_ = 4;
  }
  public static final int PROGRAM_FIELD_NUMBER = 5;
  private void setProgram(app.race.proto.ProgramEntry value) {
    value.getClass();
    content_ = value;
    contentCase_ = 5;
  }
  public static final int CONFIG_FIELD_NUMBER = 6;
  private void setConfig(app.race.proto.DisplaySettings value) {
    value.getClass();
    content_ = value;
    contentCase_ = 6;
  }

  public static final int CHUNK_FIELD_NUMBER = 7;

  public static final int FILE_FIELD_NUMBER = 8;

  public static final int KEEPALIVE_FIELD_NUMBER = 9;
  private void setKeepAlive(app.race.proto.KeepAliveMessage value) {
    value.getClass();
    content_ = value;
    contentCase_ = 9;
  }

  public static final int SERIALUPDATE_FIELD_NUMBER = 10;
  private void setSerialUpdate(app.race.proto.ServerConfig value) {
    value.getClass();
    content_ = value;
    contentCase_ = 10;
  }

  public static final int TEAMSCORES_FIELD_NUMBER = 11;
  @java.lang.Override
  public app.race.proto.MatchSummary getTeamScores() {
    if (contentCase_ == 11) {
       return (app.race.proto.MatchSummary) content_;
    }
    return app.race.proto.MatchSummary.getDefaultInstance();
  }
  private void setTeamScores(app.race.proto.MatchSummary value) {
    value.getClass();
    content_ = value;
    contentCase_ = 11;
  }
  public static final int AUXDISPLAYS_FIELD_NUMBER = 12;
  @java.lang.Override
  public app.race.proto.AuxDisplay getAuxDisplays() {
    if (contentCase_ == 12) {
       return (app.race.proto.AuxDisplay) content_;
    }
    return app.race.proto.AuxDisplay.getDefaultInstance();
  }
  private void setAuxDisplays(app.race.proto.AuxDisplay value) {
    value.getClass();
    content_ = value;
    contentCase_ = 12;
  }

  public static final int ALLSCORES_FIELD_NUMBER = 13;
  private void setAllScores(app.race.proto.TeamScores value) {
    value.getClass();
    content_ = value;
    contentCase_ = 13;
  }

  static void setAllScoresInto(ServerMessage message, app.race.proto.TeamScores value) {
    message.setAllScores(value);
  }

  static void setAuxDisplaysInto(ServerMessage message, app.race.proto.AuxDisplay value) {
    message.setAuxDisplays(value);
  }

  static void setConfigInto(ServerMessage message, app.race.proto.DisplaySettings value) {
    message.setConfig(value);
  }

  static void setEventInto(ServerMessage message, app.race.proto.EventMessage value) {
    message.setEvent(value);
  }

  static void setHeatInto(ServerMessage message, app.race.proto.Heat value) {
    message.setHeat(value);
  }

  static void setKeepAliveInto(ServerMessage message, app.race.proto.KeepAliveMessage value) {
    message.setKeepAlive(value);
  }

  static void setProgramInto(ServerMessage message, app.race.proto.ProgramEntry value) {
    message.setProgram(value);
  }

  static void setResultInto(ServerMessage message, app.race.proto.LaneResult value) {
    message.setResult(value);
  }

  static void setSerialUpdateInto(ServerMessage message, app.race.proto.ServerConfig value) {
    message.setSerialUpdate(value);
  }

  static void setStartInto(ServerMessage message, app.race.proto.EventInfo value) {
    message.setStart(value);
  }

  static void setTeamScoresInto(ServerMessage message, app.race.proto.MatchSummary value) {
    message.setTeamScores(value);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        app.race.proto.ServerMessage, Builder> implements
      app.race.proto.ServerMessageOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
    @java.lang.Override
    public ServerContentCase getContentCase() {
      return instance.getContentCase();
    }

    public Builder setAllScores(app.race.proto.TeamScores.Builder builderForValue) {
      copyOnWrite();
      ServerMessage.setAllScoresInto(instance, (app.race.proto.TeamScores) builderForValue.build());
      return this;
    }

    public Builder setEvent(app.race.proto.EventMessage.Builder builderForValue) {
      copyOnWrite();
      ServerMessage.setEventInto(instance, (app.race.proto.EventMessage) builderForValue.build());
      return this;
    }
    @java.lang.Override
    public app.race.proto.EventMessage getEvent() {
      return instance.getEvent();
    }

    public Builder setTeamScores(app.race.proto.MatchSummary.Builder builderForValue) {
      copyOnWrite();
      ServerMessage.setTeamScoresInto(instance, (app.race.proto.MatchSummary) builderForValue.build());
      return this;
    }
    @java.lang.Override
    public app.race.proto.MatchSummary getTeamScores() {
      return instance.getTeamScores();
    }

    public Builder setHeat(app.race.proto.Heat.Builder builderForValue) {
      copyOnWrite();
      ServerMessage.setHeatInto(instance, (app.race.proto.Heat) builderForValue.build());
      return this;
    }
    @java.lang.Override
    public app.race.proto.Heat getHeat() {
      return instance.getHeat();
    }

    public Builder setStart(app.race.proto.EventInfo value) {
      copyOnWrite();
      ServerMessage.setStartInto(instance, value);
      return this;
    }
    @java.lang.Override
    public app.race.proto.EventInfo getStart() {
      return instance.getStart();
    }

    public Builder setResult(app.race.proto.LaneResult.Builder builderForValue) {
      copyOnWrite();
      ServerMessage.setResultInto(instance, (app.race.proto.LaneResult) builderForValue.build());
      return this;
    }
    @java.lang.Override
    public app.race.proto.LaneResult getResult() {
      return instance.getResult();
    }

    public Builder setProgram(app.race.proto.ProgramEntry value) {
      copyOnWrite();
      ServerMessage.setProgramInto(instance, value);
      return this;
    }


    public Builder setConfig(app.race.proto.DisplaySettings value) {
      copyOnWrite();
      ServerMessage.setConfigInto(instance, value);
      return this;
    }

    public Builder setKeepAlive(app.race.proto.KeepAliveMessage.Builder builderForValue) {
      copyOnWrite();
      ServerMessage.setKeepAliveInto(instance, (app.race.proto.KeepAliveMessage) builderForValue.build());
      return this;
    }

    public Builder setSerialUpdate(app.race.proto.ServerConfig value) {
      copyOnWrite();
      ServerMessage.setSerialUpdateInto(instance, value);
      return this;
    }


    public Builder setAuxDisplays(app.race.proto.AuxDisplay.Builder builderForValue) {
      copyOnWrite();
      ServerMessage.setAuxDisplaysInto(instance, (app.race.proto.AuxDisplay) builderForValue.build());
      return this;
    }
    @java.lang.Override
    public app.race.proto.AuxDisplay getAuxDisplays() {
      return instance.getAuxDisplays();
    }
  }

  private static final app.race.proto.ServerMessage DEFAULT_INSTANCE;
  static {
    ServerMessage defaultInstance = new ServerMessage();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        app.race.proto.ServerMessage.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<ServerMessage> PARSER;
}
