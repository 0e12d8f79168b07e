/*
 * Maps display kinds to their wire numbers; 3 has no constant, so forNumber(3) returns null, as
 * does any other unknown number.
 */
package app.race.proto;

public enum DisplayType implements com.google.protobuf.Internal.EnumLite {
  DISPLAY_NONE(0),
  LED(1),
  VIDEO(2),
  OTHER(4),
  UNRECOGNIZED(-1),
  ;

  private final int value;

  private DisplayType(int value) {
    this.value = value;
  }

  @Override
  public final int getNumber() {
    // UNRECOGNIZED holds -1 but has no real number: getNumber throws for it, and forNumber(-1)
    // returns null.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  public static DisplayType forNumber(int value) {
    switch (value) {
      case 0: return DISPLAY_NONE;
      case 1: return LED;
      case 2: return VIDEO;
      case 4: return OTHER;
      default: return null;
    }
  }
}
