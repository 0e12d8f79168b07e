package app.res;

public final class NonNullBox extends ValueBox {

  public NonNullBox(Object value) {
    super(requireValue(value));
  }

  private static Object requireValue(Object value) {
    if (value == null) {
      throw new IllegalArgumentException("Required value was null.");
    }
    return value;
  }

  @Override
  public Object getValue() {
    return java.util.Objects.requireNonNull(super.getValue());
  }

  @Override
  public void setValue(Object value) {
    super.setValue(requireValue(value));
  }

  @Override
  public void postValue(Object value) {
    super.postValue(requireValue(value));
  }
}
