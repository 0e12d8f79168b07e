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
   private Internal.d_2 auxPositions_ = J0();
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
   private Internal.ProtobufList<Race> subScreens_ = K0();

   static {
      DisplaySettings.registerDefaultInstance(DisplaySettings.class, DEFAULT_INSTANCE);
   }

   private DisplaySettings() {
   }

   private void addAuxPositions(Iterable values) {
      this.ensureAuxPositionsMutable();
      AbstractMessageLite.addAll(values, this.auxPositions_);
   }

   private void addSubScreens(int index, Race value) {
      value.getClass();
      this.ensureSubScreensMutable();
      this.subScreens_.add(index, value);
   }

   private void ensureAuxPositionsMutable() {
      Internal.d_2 auxPositions = this.auxPositions_;
      if (!auxPositions.o()) {
         this.auxPositions_ = GeneratedMessageLite.mutableCopy(auxPositions);
      }

   }

   private void ensureSubScreensMutable() {
      Internal.ProtobufList<Race> subScreens = this.subScreens_;
      if (!subScreens.o()) {
         this.subScreens_ = GeneratedMessageLite.mutableCopy(subScreens);
      }

   }

   public static DisplaySettings.Builder newBuilder() {
      return (DisplaySettings.Builder)((GeneratedMessageLite.Builder)DEFAULT_INSTANCE.E0());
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
         Object[] objects = new Object[]{"displayType_", "ledResolutionX_", "ledResolutionY_", "configJson_", "fontSize_", "headerRows_", "linesPerLane_", "numLanes_", "laneColorMode_", "currentTimeGMT_", "legacyConfig_", "auxPositions_", "aliasingThreshold_", "subScreens_", Race.class, "showFinalResultsByPlace_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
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
      public DisplaySettings.Builder addAuxPositions(Iterable values) {
         this.E0();
         ((DisplaySettings)this.b).addAuxPositions(values);
         return this;
      }

      public DisplaySettings.Builder addSubScreens(int index, Race.Builder value) {
         this.E0();
         ((DisplaySettings)this.b).addSubScreens(index, (Race)value.B0());
         return this;
      }

      public DisplaySettings.Builder setAliasingThreshold(int value) {
         this.E0();
         ((DisplaySettings)this.b).setAliasingThreshold(value);
         return this;
      }

      public DisplaySettings.Builder setConfigJson(String value) {
         this.E0();
         ((DisplaySettings)this.b).setConfigJson(value);
         return this;
      }

      public DisplaySettings.Builder setCurrentTimeGMT(long value) {
         this.E0();
         ((DisplaySettings)this.b).setCurrentTimeGMT(value);
         return this;
      }

      public DisplaySettings.Builder setDisplayType(DisplayType value) {
         this.E0();
         ((DisplaySettings)this.b).setDisplayType(value);
         return this;
      }

      public DisplaySettings.Builder setFontSize(int value) {
         this.E0();
         ((DisplaySettings)this.b).setFontSize(value);
         return this;
      }

      public DisplaySettings.Builder setHeaderRows(int value) {
         this.E0();
         ((DisplaySettings)this.b).setHeaderRows(value);
         return this;
      }

      public DisplaySettings.Builder setLaneColorMode(ColorSettings.Builder value) {
         this.E0();
         ((DisplaySettings)this.b).setLaneColorMode((ColorSettings)value.B0());
         return this;
      }

      public DisplaySettings.Builder setLedResolutionX(int value) {
         this.E0();
         ((DisplaySettings)this.b).setLedResolutionX(value);
         return this;
      }

      public DisplaySettings.Builder setLedResolutionY(int value) {
         this.E0();
         ((DisplaySettings)this.b).setLedResolutionY(value);
         return this;
      }

      public DisplaySettings.Builder setLegacyConfig(LaneConfig.Builder value) {
         this.E0();
         ((DisplaySettings)this.b).setLegacyConfig((LaneConfig)value.B0());
         return this;
      }

      public DisplaySettings.Builder setLinesPerLane(int value) {
         this.E0();
         ((DisplaySettings)this.b).setLinesPerLane(value);
         return this;
      }

      public DisplaySettings.Builder setNumLanes(int value) {
         this.E0();
         ((DisplaySettings)this.b).setNumLanes(value);
         return this;
      }

      private Builder() {
         super(DEFAULT_INSTANCE);
      }
   }
}
