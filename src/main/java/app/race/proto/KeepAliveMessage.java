package app.race.proto;

public final class KeepAliveMessage extends
    com.google.protobuf.GeneratedMessageLite<
        KeepAliveMessage, KeepAliveMessage.Builder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private KeepAliveMessage() {}
  public static final int TIMESTAMP_FIELD_NUMBER = 1;
  private long timestamp_;

  private void setTimestamp(long value) {

    timestamp_ = value;
  }

  static void applyTimestamp(KeepAliveMessage message, long value) {
    message.setTimestamp(value);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }


  private static final KeepAliveMessage DEFAULT_INSTANCE;
  static {
    KeepAliveMessage defaultInstance = new KeepAliveMessage();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        KeepAliveMessage.class, defaultInstance);
  }

  static KeepAliveMessage defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<KeepAliveMessage> PARSER;

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
          KeepAliveMessage, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder setTimestamp(long value) {
      copyOnWrite();
      applyTimestamp(instance, value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new KeepAliveMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
            "timestamp_",
        };
        String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002";
        return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
            DEFAULT_INSTANCE,
            info,
            objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<KeepAliveMessage> parser = PARSER;
        if (parser == null) {
          synchronized (KeepAliveMessage.class) {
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
