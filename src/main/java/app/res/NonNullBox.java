/*
 * A MutableLiveData that rejects null: the constructor, setValue and postValue throw
 * IllegalArgumentException on null. getValue throws NullPointerException if the stored value is
 * null.
 */
package app.res;

import androidx.lifecycle.MutableLiveData;

public final class NonNullBox<T> extends MutableLiveData<T> {

  public NonNullBox(T value) {
    super(requireValue(value));
  }

  private static <T> T requireValue(T value) {
    if (value == null) {
      throw new IllegalArgumentException("Required value was null.");
    }
    return value;
  }

  @Override
  @androidx.annotation.NonNull
  public T getValue() {
    return java.util.Objects.requireNonNull(super.getValue());
  }

  @Override
  public void setValue(T value) {
    super.setValue(requireValue(value));
  }

  @Override
  public void postValue(T value) {
    super.postValue(requireValue(value));
  }
}
