/*
 * EmptyMessage is a protobuf-lite message with no fields of its own. The protobuf runtime drives
 * it through dynamicMethod, which hands out new instances, builders, the shared default instance
 * and a lazily created parser. The static block creates the default instance and registers it by
 * class before any of these calls. Builder copies from that default.
 */
package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EmptyMessage extends GeneratedMessageLite<EmptyMessage, EmptyMessage.Builder>
    implements MessageLiteOrBuilder {
  private EmptyMessage() {
  }

  /**
   * Builder's constructor passes this shared default to its superclass as the starting instance.
   */
  static EmptyMessage defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke operation,
      Object arg0, Object arg1) {
    switch (operation) {
      case NEW_MUTABLE_INSTANCE: {
        return new EmptyMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = null;
        String info =
            "\0\0";
        return newMessageInfo(
            DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      // PARSER is volatile, so the first read skips the lock. The second read, under the class
      // lock, makes sure that racing threads create only one parser.
      case GET_PARSER: {
        Parser<EmptyMessage> parser = PARSER;
        if (parser == null) {
          synchronized (EmptyMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<EmptyMessage>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
      // Always reports initialized (1), so the set case below has nothing to store.
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    // Any operation the switch does not handle falls through to here.
    throw new UnsupportedOperationException();
  }


  private static final EmptyMessage DEFAULT_INSTANCE;
  static {
    EmptyMessage defaultInstance = new EmptyMessage();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      EmptyMessage.class, defaultInstance);
  }

  private static volatile Parser<EmptyMessage> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        EmptyMessage, Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(EmptyMessage.defaultInstance());
    }
  }

}
