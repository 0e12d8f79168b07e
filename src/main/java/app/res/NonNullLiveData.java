package app.res;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Live data whose value is assumed to be present.
 */
public abstract class NonNullLiveData<T> extends LiveData<T> {

	/**
	 * Creates an instance holding the given initial `value`.
	 * 
	 * @param value initial value
	 */
	public NonNullLiveData(T value) {
		super(value);
	}

	/**
	 * Returns the current value, which must not be null.
	 * 
	 * @return the current non-null value
	 */
	@Override
	public T getValue() {
		// Throws if the stored value is null.
		T value = super.getValue();
		Intrinsics.checkNotNull(value);
		return value;
	}
}
