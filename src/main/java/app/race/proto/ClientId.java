package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ClientId extends GeneratedMessageLite<ClientId, ClientId.Builder>
    implements MessageLiteOrBuilder {
  private ClientId() {
  }

  static ClientId defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final int CLIENTID_FIELD_NUMBER = 1;
  private Internal.ProtobufList clientID_ = emptyProtobufList();

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke operation,
      Object arg0, Object arg1) {
    switch (operation) {
      case NEW_MUTABLE_INSTANCE: {
        return new ClientId();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "clientID_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ClientId> parser = PARSER;
        if (parser == null) {
          synchronized (ClientId.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ClientId>(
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


  private static final ClientId DEFAULT_INSTANCE;
  static {
    ClientId defaultInstance = new ClientId();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ClientId.class, defaultInstance);
  }

  private static volatile Parser<ClientId> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
          ClientId, Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(ClientId.defaultInstance());
    }
  }

}
