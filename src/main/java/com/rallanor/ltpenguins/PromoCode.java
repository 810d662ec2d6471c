/*
 * Collects a keyword from the user and hands it back to the calling activity. Typing drives a text
 * watcher that toggles the done button and the text alignment. Done hides the keyboard and returns
 * the text under the "promo" extra with RESULT_OK, while cancel returns RESULT_CANCELED with no
 * data.
 */
package com.rallanor.ltpenguins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rallanor.fanadvantage.R;

public class PromoCode extends LTActivityBase {

	private EditText edittext;
	private Button done;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.promocode);
		
		edittext = (EditText) findViewById(R.id.promocode_edittext);

		MyTextWatcher tw = new MyTextWatcher();
		// The watcher reads the done field, which is assigned just below; no text change can
		// happen in between, so done is set before the first callback.
		edittext.addTextChangedListener(tw);
		
		done = (Button) findViewById(R.id.promocode_done);
		
		this.setBarTitle("Fan Advantage Keyword");
		
		Button donebutton = (Button) findViewById(R.id.promocode_done);
		donebutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
				
				Intent resultIntent = new Intent();
				resultIntent.putExtra("promo", edittext.getText().toString());
				setResult(RESULT_OK, resultIntent);

				finish();
			}

		});

		Button cancelbutton = (Button) findViewById(R.id.promocode_cancel);
		cancelbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				setResult(RESULT_CANCELED);
				
				finish();
			}

		});

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
	}

	private class MyTextWatcher implements TextWatcher {

		public void afterTextChanged(Editable s) {
			// Empty text disables done, so an empty keyword cannot be returned through that
			// button; before the first edit the button keeps whatever state the layout gives it,
			// since this only runs on changes.
			if (edittext.getText().toString().equals("")) {
				edittext.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				done.setEnabled(false);

			} else {
				edittext.setGravity(Gravity.CENTER);
				done.setEnabled(true);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}
}
