package app.res;

import android.app.Application;

import androidx.lifecycle.a_2;

import m7.o_2;

/**
 * Lifecycle view model bound to the application; it has no state of its own.
 */
public final class AppViewModel extends a_2 {
	public AppViewModel(Application application) {
		super(application);
		o_2.e(application, "application");
	}
}
