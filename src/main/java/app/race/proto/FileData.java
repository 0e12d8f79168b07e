package app.race.proto;

/**
 * Message holding a file name and its content.
 */
public final class FileData extends com.google.protobuf.GeneratedMessageLite<FileData, FileData.Builder>
    implements com.google.protobuf.MessageLiteOrBuilder {
  public static final int CONTENT_FIELD_NUMBER = 1;
  private String content_;
  private FileData() {
    content_ = "";
    filename_ = "";
  }
  public static final int FILENAME_FIELD_NUMBER = 2;
  private String filename_;
  public String getFilename() {
    return filename_;
  }
  public String getContent() {
    return content_;
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FileData();
      }
      case NEW_BUILDER: {
        return new Builder(); 
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "content_",
            "filename_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<FileData> parser = PARSER;
        if (parser == null) {
          synchronized (FileData.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<FileData>(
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


  private static final FileData DEFAULT_INSTANCE;
  static {
    FileData defaultInstance = new FileData();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      FileData.class, defaultInstance);
  }

  public static FileData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<FileData> PARSER;

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  
  /**
   * Builder for {@link FileData}.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        FileData, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setContent(String value) {
      copyOnWrite();
      value.getClass();
      instance.content_ = value;
      return this;
    }

    public Builder setFilename(String value) {
      copyOnWrite();
      value.getClass();
      instance.filename_ = value;
      return this;
    }

  }

  
}
