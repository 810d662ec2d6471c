/*
 * Steps through the tutorial with its next button, checking each page's text against the
 * tutorial_pages array and the button label against the page's position.
 */
package com.rallanor.ltpenguins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.tutorial.TutorialActivity;

import org.junit.Test;

public class TutorialTest extends AppTestBase {

	@Test
	public void nextStepsThroughPagesAndFinishesAfterLast() {
		TutorialActivity t = launch(TutorialActivity.class);
		String[] pages = t.getResources().getStringArray(R.array.tutorial_pages);
		TextView next = (TextView) t.findViewById(R.id.tutorial_next);
		for (int p = 0; p < pages.length; p++) {
			assertFalse(t.isFinishing());
			assertEquals(pages[p], ((TextView) t.findViewById(R.id.tutorial_page_text)).getText().toString());
			// Only the last page labels the button tutorial_done, and one click past that page
			// finishes the activity with RESULT_OK.
			assertEquals(t.getString(p == pages.length - 1 ? R.string.tutorial_done : R.string.tutorial_next), next.getText().toString());
			next.performClick();
		}
		assertTrue(t.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
	}
}
