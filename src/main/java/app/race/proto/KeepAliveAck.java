package app.race.proto;

public final class KeepAliveAck extends
    com.google.protobuf.GeneratedMessageLite<
            KeepAliveAck, KeepAliveAck.Builder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private KeepAliveAck() {}
  public static final int RSSI_FIELD_NUMBER = 1;
  private int rssi_;

  public int getRssi() {
    return rssi_;
  }

  private static final KeepAliveAck DEFAULT_INSTANCE;
  static {
    KeepAliveAck defaultInstance = new KeepAliveAck();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        KeepAliveAck.class, defaultInstance);
  }

  static KeepAliveAck defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static KeepAliveAck getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<KeepAliveAck> PARSER;

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
              KeepAliveAck, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new KeepAliveAck();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
            "rssi_",
        };
        String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
        return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE,
            info,
            objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<KeepAliveAck> parser = PARSER;
        if (parser == null) {
          synchronized (KeepAliveAck.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

}
