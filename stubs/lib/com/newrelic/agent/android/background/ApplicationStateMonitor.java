// Stand-in for the New Relic agent's foreground tracker: the hooks do nothing.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
	private static final ApplicationStateMonitor instance = new ApplicationStateMonitor();

	public static ApplicationStateMonitor getInstance() {
		return instance;
	}

	public void activityStarted() {
	}

	public void activityStopped() {
	}
}
