// Stand-in for the Facebook SDK 3 session: opens when asked (unless a test cancels the login) and grants
// requested permissions, no network.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static Session activeSession;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;
		StatusCallback callback;

		public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	/** Set by a test: the next login is cancelled by the user and the session closes. */
	public static boolean cancelNextLogin;

	public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		activeSession.callbacks.add(callback);
		// Unlike the real SDK, which without login UI opens only from a cached token, this ignores
		// allowLoginUI and opens at once.
		activeSession.setState(cancelNextLogin ? SessionState.CLOSED : SessionState.OPENED);
		cancelNextLogin = false;
		return activeSession;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (request.callback != null) {
			callbacks.add(request.callback);
		}
		permissions.addAll(request.permissions);
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		// No login screen is ever started, so no result belongs to the session.
		return false;
	}

	private void setState(final SessionState newState) {
		state = newState;
		for (final StatusCallback callback : callbacks) {
			handler.post(new Runnable() {
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}
}
