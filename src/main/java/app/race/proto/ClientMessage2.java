package app.race.proto;

import com.google.protobuf.InvalidProtocolBufferException;

public final class ClientMessage2 extends
    com.google.protobuf.GeneratedMessageLite<ClientMessage2, ClientMessage2.Builder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private ClientMessage2() {
  }

  private int contentCase_ = 0;
  private Object content_;

  public enum ContentCase {
    PING(1),
    NEXTRACE(2),
    FALSESTART(3),
    ADDHEAT(4),
    CONTENT_NOT_SET(0);

    private final int value;

    private ContentCase(int value) {
      this.value = value;
    }

    public static ContentCase forNumber(int value) {
      switch (value) {
        case 1:
          return PING;
        case 2:
          return NEXTRACE;
        case 3:
          return FALSESTART;
        case 4:
          return ADDHEAT;
        case 0:
          return CONTENT_NOT_SET;
        default:
          return null;
      }
    }

    public int getNumber() {
      return this.value;
    }
  };

  ;

  public static final int PING_FIELD_NUMBER = 1;

  public static final int NEXTRACE_FIELD_NUMBER = 2;

  public static final int FALSESTART_FIELD_NUMBER = 3;

  public static final int ADDHEAT_FIELD_NUMBER = 4;

  public static ClientMessage2 parseFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite
        .parseFrom(DEFAULT_INSTANCE, input);
  }

  @Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ClientMessage2();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        java.lang.Object[] objects = new java.lang.Object[]{
            "content_",
            "contentCase_",
            Ping.class,
            NavCommand.class,
            RaceInfo.class,
            EventInfo2.class,
        };
        java.lang.String info =
            "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u003c\u0000\u0002\u003c\u0000\u0003\u003c\u0000\u0004\u003c\u0000";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ClientMessage2> parser = PARSER;
        if (parser == null) {
          synchronized (ClientMessage2.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

  public ContentCase getContentCase() {
    return ContentCase.forNumber(
        contentCase_);
  }

  /**
   * <code>.Ping ping = 1;</code>
   */
  public Ping getPing() {
    if (contentCase_ == 1) {
      return (Ping) content_;
    }
    return Ping.getDefaultInstance();


  }


  /**
   * <code>.NavCommand nextRace = 2;</code>
   */
  public NavCommand getNextRace() {
    if (contentCase_ == 2) {
      return (NavCommand) content_;
    }
    return NavCommand.getDefaultInstance();
  }


  /**
   * <code>.RaceInfo falseStart = 3;</code>
   */
  public RaceInfo getFalseStart() {
    if (contentCase_ == 3) {
      return (RaceInfo) content_;
    }
    return RaceInfo.defaultRaceInfo();
  }


  /**
   * <code>.EventInfo2 addHeat = 4;</code>
   */
  public EventInfo2 getAddHeat() {
    if (contentCase_ == 4) {
      return (EventInfo2) content_;
    }
    return EventInfo2.defaultEventInfo();
  }

  private static final ClientMessage2 DEFAULT_INSTANCE;

  static {
    ClientMessage2 defaultInstance = new ClientMessage2();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ClientMessage2.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<ClientMessage2> PARSER;

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<ClientMessage2, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

  }

}
