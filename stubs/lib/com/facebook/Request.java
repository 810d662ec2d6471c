// Stand-in for the Facebook SDK 3 graph request; RequestAsyncTask answers it.
package com.facebook;

import android.os.Bundle;

public class Request {
	final String graphPath;
	final HttpMethod httpMethod;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	/**
	 * Session and parameters are ignored here.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}
}
