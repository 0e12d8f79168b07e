package app.race.proto;

/**
 * Message with a file name, the content to write and the write options.
 */
public final class FileWriteRequest extends com.google.protobuf.GeneratedMessageLite<FileWriteRequest, FileWriteRequest.Builder>
    implements com.google.protobuf.MessageLiteOrBuilder {
  public static final int FILENAME_FIELD_NUMBER = 1;
  private String filename_;
  public static final int CONTENT_FIELD_NUMBER = 2;
  private String content_;
  public static final int APPEND_FIELD_NUMBER = 3;
  private boolean append_;
  public static final int RENAMEIFEXISTS_FIELD_NUMBER = 4;
  private boolean renameIfExists_;
  public static final int LOGMESSAGE_FIELD_NUMBER = 5;
  private String logMessage_;
  public static final int UID_FIELD_NUMBER = 6;
  private String uid_;
  public static final int PRINTMESSAGE_FIELD_NUMBER = 7;
  private String printMessage_;
  private FileWriteRequest() {
    filename_ = "";
    content_ = "";
    logMessage_ = "";
    uid_ = "";
    printMessage_ = "";
  }
  private void setAppend(
      boolean value) {
    append_ = value;
  }
  static void builderSetAppend(
      FileWriteRequest message,
      boolean value) {
    message.setAppend(value);
  }

  private void setContent(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    content_ = value;
  }
  static void builderSetContent(
      FileWriteRequest message,
      String value) {
    message.setContent(value);
  }

  private void setFilename(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    filename_ = value;
  }
  static void builderSetFilename(
      FileWriteRequest message,
      String value) {
    message.setFilename(value);
  }

  private void setLogMessage(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    logMessage_ = value;
  }
  static void builderSetLogMessage(
      FileWriteRequest message,
      String value) {
    message.setLogMessage(value);
  }

  private void setPrintMessage(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    printMessage_ = value;
  }
  static void builderSetPrintMessage(
      FileWriteRequest message,
      String value) {
    message.setPrintMessage(value);
  }

  private void setRenameIfExists(
      boolean value) {
    renameIfExists_ = value;
  }
  static void builderSetRenameIfExists(
      FileWriteRequest message,
      boolean value) {
    message.setRenameIfExists(value);
  }

  private void setUid(
      String value) {
    if (value == null) {
    throw new NullPointerException();
}

    uid_ = value;
  }
  static void builderSetUid(
      FileWriteRequest message,
      String value) {
    message.setUid(value);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FileWriteRequest();
      }
      case NEW_BUILDER: {
        return new Builder(); 
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "filename_",
            "content_",
            "append_",
            "renameIfExists_",
            "logMessage_",
            "uid_",
            "printMessage_",
          };
          String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0007\u0004\u0007\u0005\u0208\u0006\u0208\u0007\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<FileWriteRequest> parser = PARSER;
        if (parser == null) {
          synchronized (FileWriteRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<FileWriteRequest>(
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


  private static final FileWriteRequest DEFAULT_INSTANCE;
  static {
    FileWriteRequest defaultInstance = new FileWriteRequest();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      FileWriteRequest.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<FileWriteRequest> PARSER;

  
  /**
   * Builder for {@link FileWriteRequest}.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        FileWriteRequest, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    // Construct using app.race.proto.FileWriteRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setAppend(boolean value) {
      copyOnWrite();
      FileWriteRequest.builderSetAppend(instance, value);
      return this;
    }

    public Builder setContent(String value) {
      copyOnWrite();
      FileWriteRequest.builderSetContent(instance, value);
      return this;
    }

    public Builder setFilename(String value) {
      copyOnWrite();
      FileWriteRequest.builderSetFilename(instance, value);
      return this;
    }

    public Builder setLogMessage(String value) {
      copyOnWrite();
      FileWriteRequest.builderSetLogMessage(instance, value);
      return this;
    }

    public Builder setPrintMessage(String value) {
      copyOnWrite();
      FileWriteRequest.builderSetPrintMessage(instance, value);
      return this;
    }

    public Builder setRenameIfExists(boolean value) {
      copyOnWrite();
      FileWriteRequest.builderSetRenameIfExists(instance, value);
      return this;
    }

    public Builder setUid(String value) {
      copyOnWrite();
      FileWriteRequest.builderSetUid(instance, value);
      return this;
    }

  }

  
}
