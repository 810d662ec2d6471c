package com.rallanor.ltpenguins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallanor.fanadvantage.R;

/**
 * Log out, support and terms. Log out clears the token and returns LoginRequiredResult; the home
 * screen then opens the log in screen.
 */
public class PensPointsSettings extends LTActivityBase implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		setBarTitle(R.string.settings_title);
		findViewById(R.id.settings_logout).setOnClickListener(this);
		findViewById(R.id.settings_support).setOnClickListener(this);
		findViewById(R.id.settings_terms).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.settings_logout:
			// commit writes at once, so the home screen's onResume already reads no token. The
			// home screen and SplashScreen treat a missing token as logged out.
			getSharedPreferences(getString(R.string.signupdetails), 0).edit()
					.remove(getString(R.string.access_token)).commit();
			// The caller sees this result and opens the log in screen.
			setResult(LTDrawerActivityBase.LoginRequiredResult);
			finish();
			break;
		case R.id.settings_support:
			startActivity(new Intent(this, support.class));
			break;
		case R.id.settings_terms:
			Intent i = new Intent(this, WebDspHtml.class);
			// WebDspHtml takes its title from the action and its URL from the type.
			i.setAction(getString(R.string.terms_title));
			i.setType(getString(R.string.terms_url));
			startActivity(i);
			break;
		}
	}
}
