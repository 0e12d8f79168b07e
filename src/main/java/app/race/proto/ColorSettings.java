package app.race.proto;

public final class ColorSettings extends com.google.protobuf.GeneratedMessageLite<
        ColorSettings, ColorSettings.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
  private ColorSettings() {
  }
  public static final int MODE_FIELD_NUMBER = 1;
  private int mode_;
  public static final int ODDHOMECOLOR_FIELD_NUMBER = 2;
  private int oddHomeColor_;
  public static final int EVENAWAYCOLOR_FIELD_NUMBER = 3;
  private int evenAwayColor_;

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  private static final ColorSettings DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ColorSettings();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ColorSettings.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser PARSER;

  // Answers the protobuf runtime's requests for instances, builders, schema and parser
  @Override
  protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new ColorSettings();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
                "mode_",
                "oddHomeColor_",
                "evenAwayColor_",
        };
        String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004";
        return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
                DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (ColorSettings.class) {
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
                  ColorSettings, Builder> implements
          com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder setEvenAwayColor(int value) {
      copyOnWrite();
      instance.storeEvenAwayColor(value);
      return this;
    }

    public Builder setMode(int value) {
      copyOnWrite();
      instance.storeMode(value);
      return this;
    }

    public Builder setOddHomeColor(int value) {
      copyOnWrite();
      instance.storeOddHomeColor(value);
      return this;
    }
  }

  private void storeEvenAwayColor(int value) {
    
    evenAwayColor_ = value;
  }

  private void storeMode(int value) {
    
    mode_ = value;
  }

  private void storeOddHomeColor(int value) {
    
    oddHomeColor_ = value;
  }
}
