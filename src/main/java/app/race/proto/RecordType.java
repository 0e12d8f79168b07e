/*
 * Record kinds as a protobuf lite enum; forNumber turns wire numbers 0 and 1 back into constants.
 */
package app.race.proto;

public enum RecordType implements com.google.protobuf.Internal.EnumLite {
  STANDARD(0),
  RECORD(1),
  UNRECOGNIZED(-1),
  ;

  private final int value;

  private RecordType(int value) {
    this.value = value;
  }

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  public static RecordType forNumber(int value) {
    switch (value) {
      case 0: return STANDARD;
      case 1: return RECORD;
      // Any other number, including -1, yields null rather than UNRECOGNIZED.
      default: return null;
    }
  }
}
