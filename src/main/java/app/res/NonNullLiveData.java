package app.res;

import m7.o_2;

/**
 * Live data whose value is assumed to be present.
 */
public abstract class NonNullLiveData extends androidx.lifecycle.s_2 {

	/**
	 * Creates an instance holding the given initial `value`.
	 * 
	 * @param value initial value
	 */
	public NonNullLiveData(Object value) {
		super(value);
	}

	/**
	 * Returns the current value, which must not be null.
	 * 
	 * @return the current non-null value
	 */
	@Override
	public Object f() {
		// Throws if the stored value is null.
		Object value = super.f();
		o_2.b(value);
		return value;
	}
}
