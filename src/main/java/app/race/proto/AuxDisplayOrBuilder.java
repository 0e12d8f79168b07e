/*
 * Read access to the heat-result list, implemented by AuxDisplay and its Builder.
 */
package app.race.proto;

public interface AuxDisplayOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
  /**
   * <code>repeated .HeatResult auxDisplay = 1;</code>
   */
  java.util.List<HeatResult> 
      getAuxDisplayList();
}
