/*
 * Redeems the keyword hotdog through the PromoCode screen. The home screen must show the points
 * dialog, add 30 points (1225 becomes 1255) and show the Free Hot Dog prize. The same keyword must
 * be refused the second time. The PromoCode result is handed to home by hand both times, which is
 * how the second redemption is triggered without typing the keyword again.
 */
package com.rallanor.ltpenguins.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.PromoCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class KeywordTest extends AppTestBase {

	@Test
	public void keywordAwardsPointsAndRewardOnce() {
		logInDemo();
		PensPointsHomeActivity home = HomeTest.loadedHome();
		home.findViewById(R.id.home_keyword_button).performClick();
		IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(PromoCode.class.getName(), request.intent.getComponent().getClassName());
		PromoCode promo = launch(PromoCode.class, request.intent);
		// Done stays disabled while the field is empty and becomes enabled once text is entered.
		assertFalse(promo.findViewById(R.id.promocode_done).isEnabled());
		((EditText) promo.findViewById(R.id.promocode_edittext)).setText("hotdog");
		assertTrue(promo.findViewById(R.id.promocode_done).isEnabled());
		promo.findViewById(R.id.promocode_done).performClick();
		assertTrue(promo.isFinishing());
		shadowOf(home).receiveResult(request.intent, shadowOf(promo).getResultCode(), shadowOf(promo).getResultIntent());

		waitUntil("points dialog", () -> HomeTest.shows(home, "Visit the concession stand\n30"));
		assertTrue(texts(dialog(home)).contains("Free Hot Dog"));
		dialog(home).findViewById(R.id.closebutton).performClick();
		waitUntil("new total", () -> "1255".equals(HomeTest.text(home, R.id.home_current_points)));
		assertTrue(HomeTest.shows(home, "You earned Free Hot Dog!"));

		shadowOf(home).receiveResult(request.intent, shadowOf(promo).getResultCode(), shadowOf(promo).getResultIntent());
		waitUntil("refusal", () -> HomeTest.shows(home, "You have already used this keyword"));
	}
}
