package app.race.proto;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

/**
 * Wrapper message that carries exactly one content message, identified by {@link ContentCase}.
 */
public final class RaceEnvelope extends
    com.google.protobuf.GeneratedMessageLite<
        RaceEnvelope, RaceEnvelope.Builder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private RaceEnvelope() {}
  private int contentCase_ = 0;
  private Object content_;

  /**
   * Identifies which message is currently stored in the content field.
   */
  public enum ContentCase {
    RACE(1),
    RACEACK(2),
    SENDPROGRAM(3),
    CLEARFILES(4),
    CLEARFILESACK(5),
    PING(6),
    PINGACK(7),
    REQUESTPROGRAM(8),
    REQUESTPROGRAMACK(9),
    TEAMNAMES(10),
    TEAMSCORES(11),
    ITEMIZEDSCORES(12),
    CONTENT_NOT_SET(0);
    private final int value;
    private ContentCase(int value) {
      this.value = value;
    }

    public static ContentCase forNumber(int value) {
      switch (value) {
        case 1: return RACE;
        case 2: return RACEACK;
        case 3: return SENDPROGRAM;
        case 4: return CLEARFILES;
        case 5: return CLEARFILESACK;
        case 6: return PING;
        case 7: return PINGACK;
        case 8: return REQUESTPROGRAM;
        case 9: return REQUESTPROGRAMACK;
        case 10: return TEAMNAMES;
        case 11: return TEAMSCORES;
        case 12: return ITEMIZEDSCORES;
        case 0: return CONTENT_NOT_SET;
        default: return null;
      }
    }
  };

  public ContentCase
  getContentCase() {
    return ContentCase.forNumber(
        contentCase_);
  }

  public static final int RACE_FIELD_NUMBER = 1;

  private void setRace(FileWriteRequest value) {
    value.getClass();
  content_ = value;
    contentCase_ = 1;
  }

  public static final int RACEACK_FIELD_NUMBER = 2;

  public RaceAck getRaceAck() {
    if (contentCase_ == 2) {
       return (RaceAck) content_;
    }
    return RaceAck.getDefaultInstance();
  }

  public static final int SENDPROGRAM_FIELD_NUMBER = 3;

  public FileData getSendProgram() {
    if (contentCase_ == 3) {
       return (FileData) content_;
    }
    return FileData.getDefaultInstance();
  }

  public static final int CLEARFILES_FIELD_NUMBER = 4;

  private void setClearFiles(ClearFiles value) {
    value.getClass();
    content_ = value;
    contentCase_ = 4;
  }

  public static final int CLEARFILESACK_FIELD_NUMBER = 5;

  public static final int PING_FIELD_NUMBER = 6;

  private void setPing(Ping value) {
    value.getClass();
    content_ = value;
    contentCase_ = 6;
  }

  public static final int PINGACK_FIELD_NUMBER = 7;

  public PingAck getPingAck() {
    if (contentCase_ == 7) {
       return (PingAck) content_;
    }
    return PingAck.getDefaultInstance();
  }

  public static final int REQUESTPROGRAM_FIELD_NUMBER = 8;

  private void setRequestProgram(Pattern2 value) {
    value.getClass();
    content_ = value;
    contentCase_ = 8;
  }

  public static final int REQUESTPROGRAMACK_FIELD_NUMBER = 9;

  public static final int TEAMNAMES_FIELD_NUMBER = 10;

  private void setTeamNames(TeamNames value) {
    value.getClass();
    content_ = value;
    contentCase_ = 10;
  }

  public static final int TEAMSCORES_FIELD_NUMBER = 11;

  public TeamScoreUpdate getTeamScores() {
    if (contentCase_ == 11) {
       return (TeamScoreUpdate) content_;
    }
    return TeamScoreUpdate.getDefaultInstance();
  }

  public static final int ITEMIZEDSCORES_FIELD_NUMBER = 12;

  static void applyClearFiles(RaceEnvelope envelope, ClearFiles value) {
    envelope.setClearFiles(value);
  }

  static void applyPing(RaceEnvelope envelope, Ping value) {
    envelope.setPing(value);
  }

  static void applyRace(RaceEnvelope envelope, FileWriteRequest value) {
    envelope.setRace(value);
  }

  static void applySendProgram(RaceEnvelope envelope, FileData value) {
    value.getClass();
    envelope.content_ = value;
    envelope.contentCase_ = 3;
  }

  static void applyRequestProgram(RaceEnvelope envelope, Pattern2 value) {
    envelope.setRequestProgram(value);
  }

  static void applyTeamNames(RaceEnvelope envelope, TeamNames value) {
    envelope.setTeamNames(value);
  }

  private static final RaceEnvelope DEFAULT_INSTANCE;
  static {
    RaceEnvelope defaultInstance = new RaceEnvelope();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      RaceEnvelope.class, defaultInstance);
  }

  static RaceEnvelope getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static RaceEnvelope parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static RaceEnvelope parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  private static volatile com.google.protobuf.Parser<RaceEnvelope> PARSER;

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        RaceEnvelope, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setClearFiles(ClearFiles value) {
      copyOnWrite();
      applyClearFiles(instance, value);
      return this;
    }

    public Builder setPing(Ping.Builder builderForValue) {
      copyOnWrite();
      applyPing(instance, (Ping) builderForValue.build());
      return this;
    }

    public Builder setRace(FileWriteRequest value) {
      copyOnWrite();
      applyRace(instance, value);
      return this;
    }

    public Builder setSendProgram(FileData value) {
      copyOnWrite();
      applySendProgram(instance, value);
      return this;
    }

    public Builder setRequestProgram(Pattern2 value) {
      copyOnWrite();
      applyRequestProgram(instance, value);
      return this;
    }

    public Builder setTeamNames(TeamNames.Builder builderForValue) {
      copyOnWrite();
      applyTeamNames(instance, builderForValue.build());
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
        return new RaceEnvelope();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "content_",
            "contentCase_",
            FileWriteRequest.class,
            RaceAck.class,
            FileData.class,
            ClearFiles.class,
            EmptyMessage.class,
            Ping.class,
            PingAck.class,
            Pattern2.class,
            RequestProgramAck.class,
            TeamNames.class,
            TeamScoreUpdate.class,
            TeamScoresUpdates.class,
          };
          String info = "\u0000\u000c\u0001\u0000\u0001\u000c\u000c\u0000\u0000\u0000\u0001\u003c\u0000\u0002\u003c\u0000\u0003\u003c\u0000\u0004\u003c\u0000\u0005\u003c\u0000\u0006\u003c\u0000\u0007\u003c\u0000\u0008\u003c\u0000\u0009\u003c\u0000\n\u003c\u0000\u000b\u003c\u0000\u000c\u003c\u0000";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE,
              info,
              objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<RaceEnvelope> parser = PARSER;
        if (parser == null) {
          synchronized (RaceEnvelope.class) {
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
