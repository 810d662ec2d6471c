// Stand-in for the New Relic agent's OkHttp hook: hands the connection back unchanged.
package com.newrelic.agent.android.instrumentation;

import java.net.HttpURLConnection;

public class OkHttpInstrumentation {
	public static HttpURLConnection open(HttpURLConnection connection) {
		return connection;
	}
}
