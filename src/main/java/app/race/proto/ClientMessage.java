package app.race.proto;

public final class ClientMessage extends com.google.protobuf.GeneratedMessageLite<app.race.proto.ClientMessage, app.race.proto.ClientMessage.Builder>
    implements com.google.protobuf.MessageLiteOrBuilder {
  private int contentCase_ = 0;
  private java.lang.Object content_;

  private ClientMessage() {
  }

  public enum ClientContentCase {
    CLIENTCONNECT(1),
    KEEPALIVEACK(2),
    CLIENTAUXREQUEST(3),
    CLIENTCONFIGREQUEST(4),
    CONTENT_NOT_SET(0);
    private final int value;
    private ClientContentCase(int value) {
      this.value = value;
    }

    public static ClientContentCase forNumber(int value) {
      switch (value) {
        case 1: return CLIENTCONNECT;
        case 2: return KEEPALIVEACK;
        case 3: return CLIENTAUXREQUEST;
        case 4: return CLIENTCONFIGREQUEST;
        case 0: return CONTENT_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.race.proto.ClientMessage();
      }
      case NEW_BUILDER: {
        return new app.race.proto.ClientMessage.Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "content_",
            "contentCase_",
            app.race.proto.ClientInfo2.class,
            app.race.proto.KeepAliveAck.class,
            app.race.proto.AuxPositions.class,
            app.race.proto.ClientId.class,
          };
          java.lang.String info = "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u003c\u0000\u0002\u003c\u0000\u0003\u003c\u0000\u0004\u003c\u0000";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<app.race.proto.ClientMessage> parser = PARSER;
        if (parser == null) {
          synchronized (app.race.proto.ClientMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<app.race.proto.ClientMessage>(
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

  public ClientContentCase
      getContentCase() {
    return ClientContentCase.forNumber(
        this.contentCase_);
  }

  public static final int CLIENTCONNECT_FIELD_NUMBER = 1;
  public app.race.proto.ClientInfo2 getClientConnect() {
    if (this.contentCase_ == 1) {
       return (app.race.proto.ClientInfo2) this.content_;
    }
    return app.race.proto.ClientInfo2.getDefaultInstance();
  }
  public static final int KEEPALIVEACK_FIELD_NUMBER = 2;
  public app.race.proto.KeepAliveAck getKeepAliveAck() {
    if (this.contentCase_ == 2) {
       return (app.race.proto.KeepAliveAck) this.content_;
    }
    return app.race.proto.KeepAliveAck.getDefaultInstance();
  }
  public static final int CLIENTAUXREQUEST_FIELD_NUMBER = 3;
  public app.race.proto.AuxPositions getClientAuxRequest() {
    if (this.contentCase_ == 3) {
       return (app.race.proto.AuxPositions) this.content_;
    }
    return app.race.proto.AuxPositions.getDefaultInstance();
  }
  public static final int CLIENTCONFIGREQUEST_FIELD_NUMBER = 4;

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        app.race.proto.ClientMessage, app.race.proto.ClientMessage.Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(app.race.proto.ClientMessage.DEFAULT_INSTANCE);
    }


  }

  public static app.race.proto.ClientMessage parseDelimitedFrom(
      java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input);
  }


  private static final app.race.proto.ClientMessage DEFAULT_INSTANCE;
  static {
    ClientMessage defaultInstance = new ClientMessage();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        app.race.proto.ClientMessage.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<app.race.proto.ClientMessage> PARSER;
}
