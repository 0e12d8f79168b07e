/*
 * Application-scoped ViewModel with no state; the Application is null-checked only after super
 * runs.
 */
package app.res;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class AppViewModel extends AndroidViewModel {
	public AppViewModel(Application application) {
		super(application);
		Intrinsics.checkNotNullParameter(application, "application");
	}
}
