/*
 * Turns auth and online-status callbacks into observable values: user email, uid, team id and an
 * enabled flag that starts false. All updates use setValue, so both callbacks must run on the main
 * thread.
 */
package app.res;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class OnlineStatusViewModel extends AndroidViewModel {
	private final MutableLiveData statusLive = new MutableLiveData();
	private final MutableLiveData userLive = new MutableLiveData();
	private final MutableLiveData detailLive = new MutableLiveData();
	private final MutableLiveData enabledLive = new MutableLiveData(Boolean.FALSE);

	public OnlineStatusViewModel(Application application) {
		super(application);
		Intrinsics.checkNotNullParameter(application, "application");
	}

	public final MutableLiveData getEnabledState() {
		return enabledLive;
	}

	public final void onUserChanged(FirebaseAuth it) {
		Intrinsics.checkNotNullParameter(it, "it");
		FirebaseUser user = it.getCurrentUser();
		// A signed-out user, meaning a null current user, publishes null.
		userLive.setValue(user != null ? user.getEmail() : null);
	}

	public final void onOnlineStatusChanged(OnlineStatus onlineStatus) {
		Intrinsics.checkNotNullParameter(onlineStatus, "onlineStatus");
		statusLive.setValue(onlineStatus.getUid());
		detailLive.setValue(onlineStatus.getTeamId());
		MutableLiveData enabledLive2 = enabledLive;
		String uid = onlineStatus.getUid();
		boolean z = false;
		// Enabled only with a non-blank uid and no team: uid "abc" with team null or "  " gives
		// true, with team "t1" gives false, and a blank or null uid gives false.
		if ((uid != null && !StringsKt.isBlank(uid)) && (onlineStatus.getTeamId() == null || StringsKt.isBlank(onlineStatus.getTeamId()))) {
			z = true;
		}
		enabledLive2.setValue(z);
	}
}
