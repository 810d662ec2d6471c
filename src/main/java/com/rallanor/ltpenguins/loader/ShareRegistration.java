/*
 * Reports a share to the "share" endpoint and passes the link the server answers with to a
 * ShareRegistraionDelegate. The three numbers are fixed at construction, so execute needs no
 * arguments and params returns the same array on every call.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.ShareRegistraionDelegate;

import org.json.JSONObject;

/**
 * Tells the server a reward bank entry was shared (share type 2 Facebook, 3 Twitter).
 */
public class ShareRegistration extends ApiLoader<Void, String> {

	private final String[] fields;
	private final ShareRegistraionDelegate delegate;

	public ShareRegistration(String token, int shareType, int itemType, int rowId, ShareRegistraionDelegate delegate,
			Resources r) {
		super(token, r, "share", true);
		// Alternating names and values: shareType 2, itemType 1, rowId 40 give share_type 2,
		// item_type 1, row_id 40.
		this.fields = new String[] { "share_type", String.valueOf(shareType), "item_type", String.valueOf(itemType),
				"row_id", String.valueOf(rowId) };
		this.delegate = delegate;
	}

	@Override
	String[] params(Void[] args) {
		return fields;
	}

	@Override
	String parse(JSONObject json) {
		// parse never returns null: a missing "link" gives an empty string.
		return json.optString("link");
	}

	@Override
	void onOk(String link) {
		delegate.onShared(link);
	}

	@Override
	void onFailure(String msg) {
		delegate.onShareFailed();
	}
}
