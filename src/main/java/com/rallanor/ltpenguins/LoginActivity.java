/*
 * Collects log-in or sign-up fields and starts the matching loader behind a progress dialog. It
 * then reacts to the delegate callbacks: both successes open the home screen and finish this one,
 * and each failure clears the dialog and shows a message. The loaders store the token themselves,
 * so this screen only routes the outcome.
 */
package com.rallanor.ltpenguins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;
import com.rallanor.ltpenguins.loader.LoginLoader;
import com.rallanor.ltpenguins.loader.SignUpLoader;
import com.rallanor.ltpenguins.loader.delegate.UserAuthenticationDelegate;

/**
 * Log in or create an account; the loaders store the token, this screen then opens home.
 */
public class LoginActivity extends LTActivityBase implements UserAuthenticationDelegate, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setBarTitle(R.string.login_title);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.signup_button).setOnClickListener(this);
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// With no network, no loader is started and no dialog is shown.
		if(!checkNetwork(false)) {
			return;
		}
		if(v.getId() == R.id.login_button) {
			showProgressDialog(R.string.login_progress_title, R.string.login_progress_msg);
			new LoginLoader(this, text(R.id.login_email), text(R.id.login_password), this).execute((Void) null);
		} else if(v.getId() == R.id.signup_button) {
			showProgressDialog(R.string.signup_progress_title, R.string.login_progress_msg);
			new SignUpLoader(this, text(R.id.signup_first_name), text(R.id.signup_last_name),
					text(R.id.signup_email), text(R.id.signup_password), this).execute((Void) null);
		}
	}

	private void openHome() {
		clearProgressDialog();
		startActivity(new Intent(this, PensPointsHomeActivity.class));
		// Finishing takes the log-in screen off the back stack, so Back from home does not return
		// here.
		finish();
	}

	@Override
	public void onUserAutheticationSuccess(String id, boolean auth) {
		openHome();
	}

	@Override
	public void onUserCreatedSuccess(String id, boolean auth) {
		openHome();
	}

	/**
	 * From LoginLoader, "failure" means status "failed"; every other non-ok status, including
	 * invalid_token, profile_incomplete and exceptions, arrives as an error.
	 */
	@Override
	public void onUserAuthenticationFailure(String msg) {
		clearProgressDialog();
		showMsg(R.string.login_error_title, msg, 0);
	}

	@Override
	public void onUserAuthenticationError(String msg) {
		clearProgressDialog();
		showErrorMsg(R.string.login_error_title, msg, Error, 0);
	}

	@Override
	public void onAuthFailure() {
		clearProgressDialog();
		showErrorMsg(R.string.login_error_title, R.string.login_auth_error, Error, 0);
	}
}
