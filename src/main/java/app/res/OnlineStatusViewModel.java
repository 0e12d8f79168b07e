package app.res;

import android.app.Application;

import androidx.lifecycle.a_2;
import androidx.lifecycle.u_2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import m7.o_2;

import v7.i_2;

/**
 * Exposes user, status and enable state as live data; enabled starts false.
 */
public final class OnlineStatusViewModel extends a_2 {
	private final u_2 statusLive = new u_2();
	private final u_2 userLive = new u_2();
	private final u_2 detailLive = new u_2();
	private final u_2 enabledLive = new u_2(Boolean.FALSE);

	public OnlineStatusViewModel(Application application) {
		super(application);
		o_2.e(application, "application");
	}

	public final u_2 getEnabledState() {
		return enabledLive;
	}

	public final void onUserChanged(FirebaseAuth it) {
		o_2.e(it, "it");
		FirebaseUser user = it.getCurrentUser();
		// A signed-out user posts null.
		userLive.n(user != null ? user.getEmail() : null);
	}

	public final void onOnlineStatusChanged(OnlineStatus onlineStatus) {
		o_2.e(onlineStatus, "onlineStatus");
		statusLive.n(onlineStatus.getUid());
		detailLive.n(onlineStatus.getTeamId());
		u_2 enabledLive2 = enabledLive;
		String uid = onlineStatus.getUid();
		boolean z = false;
		// Enabled only when the uid is non-blank and the team id is null or blank. For example,
		// uid "a" with team "" gives true; uid "a" with team "t" gives false.
		if ((uid != null && !i_2.N(uid)) && (onlineStatus.getTeamId() == null || i_2.N(onlineStatus.getTeamId()))) {
			z = true;
		}
		enabledLive2.n(z);
	}
}
