package app.race.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DisplaySettings extends GeneratedMessageLite<DisplaySettings, DisplaySettings.Builder> implements MessageLiteOrBuilder {
   public static final int ALIASINGTHRESHOLD_FIELD_NUMBER = 13;
   public static final int AUXPOSITIONS_FIELD_NUMBER = 12;
   public static final int CONFIGJSON_FIELD_NUMBER = 4;
   public static final int CURRENTTIMEGMT_FIELD_NUMBER = 10;
   private static final DisplaySettings DEFAULT_INSTANCE = new DisplaySettings();
   public static final int DISPLAYTYPE_FIELD_NUMBER = 1;
   public static final int FONTSIZE_FIELD_NUMBER = 5;
   public static final int HEADERROWS_FIELD_NUMBER = 6;
   public static final int LANECOLORMODE_FIELD_NUMBER = 9;
   public static final int LEDRESOLUTIONX_FIELD_NUMBER = 2;
   public static final int LEDRESOLUTIONY_FIELD_NUMBER = 3;
   public static final int LEGACYCONFIG_FIELD_NUMBER = 11;
   public static final int LINESPERLANE_FIELD_NUMBER = 7;
   public static final int NUMLANES_FIELD_NUMBER = 8;
   private static volatile Parser<DisplaySettings> PARSER = null;
   public static final int SHOWFINALRESULTSBYPLACE_FIELD_NUMBER = 15;
   public static final int SUBSCREENS_FIELD_NUMBER = 14;
   private int aliasingThreshold_;
   private int auxPositionsMemoizedSerializedSize = -1;
   // starts as the shared empty primitive list
   private Internal.IntList auxPositions_ = emptyIntList();
   private String configJson_ = "";
   private long currentTimeGMT_;
   private int displayType_;
   private int fontSize_;
   private int headerRows_;
   private ColorSettings laneColorMode_;
   private int ledResolutionX_;
   private int ledResolutionY_;
   private LaneConfig legacyConfig_;
   private int linesPerLane_;
   private int numLanes_;
   private boolean showFinalResultsByPlace_;
   // starts as the shared empty message list
   private Internal.ProtobufList<WindowLayout> subScreens_ = emptyProtobufList();

   static {
      DisplaySettings.registerDefaultInstance(DisplaySettings.class, DEFAULT_INSTANCE);
   }

   private DisplaySettings() {
   }

   private void addAllAuxPositions(Iterable<? extends Integer> values) {
      this.ensureAuxPositionsMutable();
      AbstractMessageLite.addAll(values, this.auxPositions_);
   }

   private void addSubScreens(int index, WindowLayout value) {
      value.getClass();
      this.ensureSubScreensMutable();
      this.subScreens_.add(index, value);
   }

   private void ensureAuxPositionsMutable() {
      Internal.IntList auxPositions = this.auxPositions_;
      if (!auxPositions.isModifiable()) {
         this.auxPositions_ = GeneratedMessageLite.mutableCopy(auxPositions);
      }

   }

   private void ensureSubScreensMutable() {
      Internal.ProtobufList<WindowLayout> subScreens = this.subScreens_;
      if (!subScreens.isModifiable()) {
         this.subScreens_ = GeneratedMessageLite.mutableCopy(subScreens);
      }

   }

   public static DisplaySettings.Builder newBuilder() {
      return (DisplaySettings.Builder)((GeneratedMessageLite.Builder)DEFAULT_INSTANCE.createBuilder());
   }

   private void setAliasingThreshold(int value) {
      this.aliasingThreshold_ = value;
   }

   private void setConfigJson(String value) {
      value.getClass();
      this.configJson_ = value;
   }

   private void setCurrentTimeGMT(long value) {
      this.currentTimeGMT_ = value;
   }

   private void setDisplayType(DisplayType value) {
      this.displayType_ = value.getNumber();
   }

   private void setFontSize(int value) {
      this.fontSize_ = value;
   }

   private void setHeaderRows(int value) {
      this.headerRows_ = value;
   }

   private void setLaneColorMode(ColorSettings value) {
      value.getClass();
      this.laneColorMode_ = value;
   }

   private void setLedResolutionX(int value) {
      this.ledResolutionX_ = value;
   }

   private void setLedResolutionY(int value) {
      this.ledResolutionY_ = value;
   }

   private void setLegacyConfig(LaneConfig value) {
      value.getClass();
      this.legacyConfig_ = value;
   }

   private void setLinesPerLane(int value) {
      this.linesPerLane_ = value;
   }

   private void setNumLanes(int value) {
      this.numLanes_ = value;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new DisplaySettings();
      case NEW_BUILDER:
         return new DisplaySettings.Builder();
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"displayType_", "ledResolutionX_", "ledResolutionY_", "configJson_", "fontSize_", "headerRows_", "linesPerLane_", "numLanes_", "laneColorMode_", "currentTimeGMT_", "legacyConfig_", "auxPositions_", "aliasingThreshold_", "subScreens_", WindowLayout.class, "showFinalResultsByPlace_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000f\u0000\u0000\u0001\u000f\u000f\u0000\u0002\u0000\u0001\u000c\u0002\u0004\u0003\u0004\u0004\u0208\u0005\u0004\u0006\u0004\u0007\u0004\u0008\u0004\u0009\u0009\n\u0002\u000b\u0009\u000c\u0027\r\u0004\u000e\u001b\u000f\u0007", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // lazily created once, double-checked
         Parser<DisplaySettings> parser = PARSER;
         if (parser == null) {
            synchronized(DisplaySettings.class) {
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

   public static final class Builder extends GeneratedMessageLite.Builder<DisplaySettings, DisplaySettings.Builder> implements MessageLiteOrBuilder {
      public DisplaySettings.Builder addAllAuxPositions(Iterable<? extends Integer> values) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).addAllAuxPositions(values);
         return this;
      }

      public DisplaySettings.Builder addSubScreens(int index, WindowLayout.Builder value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).addSubScreens(index, (WindowLayout)value.build());
         return this;
      }

      public DisplaySettings.Builder setAliasingThreshold(int value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setAliasingThreshold(value);
         return this;
      }

      public DisplaySettings.Builder setConfigJson(String value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setConfigJson(value);
         return this;
      }

      public DisplaySettings.Builder setCurrentTimeGMT(long value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setCurrentTimeGMT(value);
         return this;
      }

      public DisplaySettings.Builder setDisplayType(DisplayType value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setDisplayType(value);
         return this;
      }

      public DisplaySettings.Builder setFontSize(int value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setFontSize(value);
         return this;
      }

      public DisplaySettings.Builder setHeaderRows(int value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setHeaderRows(value);
         return this;
      }

      public DisplaySettings.Builder setLaneColorMode(ColorSettings.Builder value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setLaneColorMode((ColorSettings)value.build());
         return this;
      }

      public DisplaySettings.Builder setLedResolutionX(int value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setLedResolutionX(value);
         return this;
      }

      public DisplaySettings.Builder setLedResolutionY(int value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setLedResolutionY(value);
         return this;
      }

      public DisplaySettings.Builder setLegacyConfig(LaneConfig.Builder value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setLegacyConfig((LaneConfig)value.build());
         return this;
      }

      public DisplaySettings.Builder setLinesPerLane(int value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setLinesPerLane(value);
         return this;
      }

      public DisplaySettings.Builder setNumLanes(int value) {
         this.copyOnWrite();
         ((DisplaySettings) this.instance).setNumLanes(value);
         return this;
      }

      private Builder() {
         super(DEFAULT_INSTANCE);
      }
   }
}
