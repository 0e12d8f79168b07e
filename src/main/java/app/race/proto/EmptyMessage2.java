package app.race.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EmptyMessage2 extends GeneratedMessageLite<EmptyMessage2, EmptyMessage2.Builder> implements MessageLiteOrBuilder {
   private static final EmptyMessage2 DEFAULT_INSTANCE = new EmptyMessage2();
   private static volatile Parser<EmptyMessage2> PARSER = null;

   static {
      EmptyMessage2.registerDefaultInstance(EmptyMessage2.class, DEFAULT_INSTANCE);
   }

   private EmptyMessage2() {
   }

   public static EmptyMessage2.Builder newBuilder() {
      return (EmptyMessage2.Builder)((GeneratedMessageLite.Builder)DEFAULT_INSTANCE.createBuilder());
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new EmptyMessage2();
      case NEW_BUILDER:
         return new EmptyMessage2.Builder();
      case BUILD_MESSAGE_INFO:
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // lazily created once, double-checked
         Parser<EmptyMessage2> parser = PARSER;
         if (parser == null) {
            synchronized(EmptyMessage2.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public static final class Builder extends GeneratedMessageLite.Builder<EmptyMessage2, EmptyMessage2.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }
   }
}
