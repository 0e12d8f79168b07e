package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ClientInfo2 extends GeneratedMessageLite<ClientInfo2, ClientInfo2.Builder>
    implements MessageLiteOrBuilder {
  private ClientInfo2() {
  }

  static ClientInfo2 defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final int CLIENTID_FIELD_NUMBER = 1;
  private String clientID_ = "";
  public static final int CLIENTVERSION_FIELD_NUMBER = 2;
  private int clientVersion_;

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke operation,
      Object arg0, Object arg1) {
    switch (operation) {
      case NEW_MUTABLE_INSTANCE: {
        return new ClientInfo2();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "clientID_",
            "clientVersion_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0004";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ClientInfo2> parser = PARSER;
        if (parser == null) {
          synchronized (ClientInfo2.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ClientInfo2>(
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


  private static final ClientInfo2 DEFAULT_INSTANCE;
  static {
    ClientInfo2 defaultInstance = new ClientInfo2();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ClientInfo2.class, defaultInstance);
  }

  public static ClientInfo2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ClientInfo2> PARSER;

  public String getClientID() {
    return clientID_;
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ClientInfo2, Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(ClientInfo2.defaultInstance());
    }
  }

}
