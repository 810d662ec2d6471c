// Stand-in for the Facebook SDK 3 request task: answers off the main thread with a new post id, no network.
package com.facebook;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response> {
	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	@Override
	protected Response doInBackground(Void... params) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", "me_" + System.currentTimeMillis());
		} catch (JSONException e) {
			Log.e("RequestAsyncTask", "Error: " + e, e);
		}
		Log.i("RequestAsyncTask", request.httpMethod + " " + request.graphPath + " answered " + json);
		return new Response(new GraphObject(json));
	}

	@Override
	protected void onPostExecute(Response response) {
		if (request.callback != null) {
			request.callback.onCompleted(response);
		}
	}
}
