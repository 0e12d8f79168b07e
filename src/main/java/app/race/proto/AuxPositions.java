package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.List;

public final class AuxPositions extends GeneratedMessageLite<AuxPositions, AuxPositions.Builder>
    implements MessageLiteOrBuilder {
  private AuxPositions() {
  }

  static AuxPositions defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final int AUXPOSITIONS_FIELD_NUMBER = 1;
  private Internal.IntList auxPositions_ = emptyIntList();

  public List<Integer> getAuxPositionsList() {
    return auxPositions_;
  }

  private int auxPositionsMemoizedSerializedSize = -1;

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke operation,
      Object arg0, Object arg1) {
    switch (operation) {
      case NEW_MUTABLE_INSTANCE: {
        return new AuxPositions();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "auxPositions_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u0027";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<AuxPositions> parser = PARSER;
        if (parser == null) {
          synchronized (AuxPositions.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<AuxPositions>(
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


  private static final AuxPositions DEFAULT_INSTANCE;
  static {
    AuxPositions defaultInstance = new AuxPositions();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      AuxPositions.class, defaultInstance);
  }

  public static AuxPositions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<AuxPositions> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        AuxPositions, Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(AuxPositions.defaultInstance());
    }
  }

}
