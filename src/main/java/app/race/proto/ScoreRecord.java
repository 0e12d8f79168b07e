package app.race.proto;

public final class ScoreRecord extends com.google.protobuf.GeneratedMessageLite<
  ScoreRecord, ScoreRecord.Builder> implements
  ScoreRecordOrBuilder {

  public static final int RECORDTYPE_FIELD_NUMBER = 1;
  private int recordType_;
  public static final int RECORDNAME_FIELD_NUMBER = 2;
  private String recordName_ = "";
  @Override
  public String getRecordName() {
    return recordName_;
  }
  public static final int RECORDTIME_FIELD_NUMBER = 3;
  private long recordTime_;
  @Override
  public long getRecordTime() {
    return recordTime_;
  }
  public static final int RECORDHOLDER_FIELD_NUMBER = 4;
  private String recordHolder_ = "";

  public static final int RECORDDATE_FIELD_NUMBER = 5;
  private String recordDate_ = "";

  private ScoreRecord() {
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  private static final ScoreRecord DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ScoreRecord();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ScoreRecord.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser PARSER;

  // Answers the protobuf runtime's requests for instances, builders, schema and parser
  @Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new ScoreRecord();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
              "recordType_",
              "recordName_",
              "recordTime_",
              "recordHolder_",
              "recordDate_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u000c\u0002\u0208\u0003\u0002\u0004\u0208\u0005\u0208";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
          com.google.protobuf.Parser parser = PARSER;
          if (parser == null) {
          synchronized (ScoreRecord.class) {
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
        ScoreRecord, Builder> implements
      ScoreRecordOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setRecordName(String value) {
      copyOnWrite();
      instance.storeRecordName(value);
      return this;
    }

    public Builder setRecordTime(long value) {
      copyOnWrite();
      instance.storeRecordTime(value);
      return this;
    }

    public Builder setRecordType(RecordType value) {
      copyOnWrite();
      instance.storeRecordType(value);
      return this;
    }

    @Override
    public RecordType getRecordType() {
      return instance.getRecordType();
    }

    @Override
    public String getRecordName() {
      return instance.getRecordName();
    }

    @Override
    public long getRecordTime() {
      return instance.getRecordTime();
    }
  }

  @Override
  public RecordType getRecordType() {
    RecordType result = RecordType.forNumber(recordType_);
    return result == null ? RecordType.UNRECOGNIZED : result;
  }


  private void storeRecordName(String value) {
    value.getClass();
  
    recordName_ = value;
  }

  private void storeRecordTime(long value) {
    
    recordTime_ = value;
  }

  private void storeRecordType(RecordType value) {
    recordType_ = value.getNumber();
  }
}
