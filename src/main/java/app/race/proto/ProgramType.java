/*
 * Defines the program kinds that a ProgramEntry stores as a wire number, each constant carrying
 * its fixed number. The UNRECOGNIZED constant has no usable number: getNumber throws for it, and
 * the lookup map never returns it.
 */
package app.race.proto;

public enum ProgramType
        implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>PROGRAM_NONE = 0;</code>
   */
  PROGRAM_NONE(0),
  /**
   * <code>SCOREBOARD = 1;</code>
   */
  SCOREBOARD(1),
  /**
   * <code>SPONSORS = 2;</code>
   */
  SPONSORS(2),
  /**
   * <code>FLAG = 3;</code>
   */
  FLAG(3),
  /**
   * <code>ONLINE_RESOURCE = 4;</code>
   */
  ONLINE_RESOURCE(4),
  /**
   * <code>VIDEO = 5;</code>
   */
  VIDEO(5),
  /**
   * <code>FILE = 6;</code>
   */
  FILE(6),
  /**
   * <code>PACE_CLOCK = 7;</code>
   */
  PACE_CLOCK(7),

  /**
   * UNRECOGNIZED holds -1, but the lookup skips it, so a number of -1 maps to null rather than to
   * this constant.
   */
  UNRECOGNIZED(-1),
  ;

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
    }
    return value;
  }


  private final int value;

  private ProgramType(int value) {
    this.value = value;
  }


  // Looks up constants by their wire number
  private static final com.google.protobuf.Internal.EnumLiteMap<
          ProgramType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ProgramType>() {
            @Override
            public ProgramType findValueByNumber(int number) {
              // Scans every constant in declaration order. For example, 7 returns PACE_CLOCK,
              // while 8 or -1 falls through to null.
              for (ProgramType type : values()) {
                if (type != UNRECOGNIZED && type.value == number) {
                  return type;
                }
              }
              return null;
            }
          };

}
