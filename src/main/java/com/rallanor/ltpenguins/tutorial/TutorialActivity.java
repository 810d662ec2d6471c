/*
 * Walks the user through the string array tutorial_pages, one page per tap, and reports RESULT_OK
 * once the last page is passed. buttonClick advances page and then either redraws or finishes.
 */
package com.rallanor.ltpenguins.tutorial;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTActivityBase;

/**
 * Steps through the tutorial_pages texts; NEXT after the last page closes the screen.
 */
public class TutorialActivity extends LTActivityBase {

	private String[] pages;
	/**
	 * Index into pages, starting at the first entry.
	 */
	private int page = 0;
	private TextView pageText;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		setBarTitle(R.string.tutorial_title);
		pages = getResources().getStringArray(R.array.tutorial_pages);
		pageText = (TextView) findViewById(R.id.tutorial_page_text);
		next = (Button) findViewById(R.id.tutorial_next);
		next.setOnClickListener(new ButtonClickListener(this));
		showPage();
	}

	public void buttonClick() {
		page++;
		// Passing the last index ends the screen instead of reading out of range: with 3 pages,
		// the tap that makes page 3 finishes.
		if(page >= pages.length) {
			setResult(RESULT_OK);
			finish();
		} else {
			showPage();
		}
	}

	private void showPage() {
		pageText.setText(pages[page]);
		// On the last page, index length - 1, the button is relabelled as done.
		next.setText(page == pages.length - 1 ? R.string.tutorial_done : R.string.tutorial_next);
	}
}
