package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Pattern2 extends GeneratedMessageLite<Pattern2, Pattern2.Builder>
    implements MessageLiteOrBuilder {
  private Pattern2() {
  }

  static Pattern2 defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static final int PATTERN_FIELD_NUMBER = 1;
  private String pattern_ = "";

  private void setPattern(
      String value) {
    value.getClass();
  
    pattern_ = value;
  }
  static void assignPattern(Pattern2 to,
      String value) {
    to.setPattern(value);
  }


  @Override
  protected final Object dynamicMethod(
      MethodToInvoke operation,
      Object arg0, Object arg1) {
    switch (operation) {
      case NEW_MUTABLE_INSTANCE: {
        return new Pattern2();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "pattern_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Pattern2> parser = PARSER;
        if (parser == null) {
          synchronized (Pattern2.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Pattern2>(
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


  private static final Pattern2 DEFAULT_INSTANCE;
  static {
    Pattern2 defaultInstance = new Pattern2();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Pattern2.class, defaultInstance);
  }

  private static volatile Parser<Pattern2> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Pattern2, Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(Pattern2.defaultInstance());
    }

    public Builder setPattern(String value) {
      copyOnWrite();
      Pattern2.assignPattern(
          (Pattern2) instance, value);
      return this;
    }
  }

}
