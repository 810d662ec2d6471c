package com.rallanor.ltpenguins.loader;

import android.content.Context;

import com.rallanor.ltpenguins.loader.delegate.UserAuthenticationDelegate;

/**
 * Creates an account and stores its token like LoginLoader; answers with the new user id.
 */
public class SignUpLoader extends LoginLoader {

	public SignUpLoader(Context context, String firstName, String lastName, String email, String password,
			UserAuthenticationDelegate delegate) {
		// Account fields follow the delegate as name/value pairs.
		super(context, "signup", delegate, "first_name", firstName, "last_name", lastName, "email", email,
				"password", password);
	}

	@Override
	void onOk(String userId) {
		delegate.onUserCreatedSuccess(userId, true);
	}
}
