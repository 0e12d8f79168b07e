package app.race.proto;

public final class ProgramEntry extends com.google.protobuf.GeneratedMessageLite<
  ProgramEntry, ProgramEntry.Builder> implements
  com.google.protobuf.MessageLiteOrBuilder {

  public static final int PROGRAMTYPE_FIELD_NUMBER = 1;
  private int programType_;
  public static final int DELAYMS_FIELD_NUMBER = 2;
  private int delayMs_;

  public static final int URL_FIELD_NUMBER = 3;
  private com.google.protobuf.Internal.ProtobufList<String> uRL_ =
      com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
  public static final int IMAGENUMBER_FIELD_NUMBER = 4;
  private int imageNumber_;

  public static final int PACECLOCKSTARTTIME_FIELD_NUMBER = 5;
  private long paceClockStartTime_;

  private ProgramEntry() {
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  private static final ProgramEntry DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ProgramEntry();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ProgramEntry.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser PARSER;

  // Answers the protobuf runtime's requests for instances, builders, schema and parser
  @Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new ProgramEntry();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
              "programType_",
              "delayMs_",
              "uRL_",
              "imageNumber_",
              "paceClockStartTime_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u000c\u0002\u0004\u0003\u021a\u0004\u0004\u0005\u0002";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
          com.google.protobuf.Parser parser = PARSER;
          if (parser == null) {
          synchronized (ProgramEntry.class) {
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
        ProgramEntry, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder addUrl(String value) {
      copyOnWrite();
      instance.appendUrl(value);
      return this;
    }

    public Builder setDelayMs(int value) {
      copyOnWrite();
      instance.storeDelayMs(value);
      return this;
    }

    public Builder setPaceClockStartTime(long value) {
      copyOnWrite();
      instance.storePaceClockStartTime(value);
      return this;
    }

    public Builder setProgramType(ProgramType value) {
      copyOnWrite();
      instance.storeProgramType(value);
      return this;
    }
  }

  private void appendUrl(String v) {
    v.getClass();
    ensureUrlListMutable();
    uRL_.add(v);
  }

  private void ensureUrlListMutable() {
    com.google.protobuf.Internal.ProtobufList<String> tmp = uRL_;
    if (!tmp.isModifiable()) {
      uRL_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
    }
  }
  private void storeDelayMs(int value) {
    
    delayMs_ = value;
  }

  private void storePaceClockStartTime(long value) {

    paceClockStartTime_ = value;
  }

  private void storeProgramType(ProgramType value) {
    programType_ = value.getNumber();
  }
}
