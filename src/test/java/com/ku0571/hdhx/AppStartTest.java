/*
 * Walks a first app start against the backend. MainActivity must launch Welcome; the test jumps
 * the pager to page 3, taps the start button, and checks the stored "opend" flag. The home banner
 * flow must then hold one view per seeded banner of the user's parent city, and each tab button
 * must leave only its own fragment slot visible. A second MainActivity, started once Welcome has
 * been passed, must start no other activity.
 */
package com.ku0571.hdhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.ku0571.hdhx.kukit.ViewFlow;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.ui.discover.DiscoverFragment;
import com.ku0571.hdhx.ui.home.HomeFragment;
import com.ku0571.hdhx.ui.mine.MyFragment;
import com.ku0571.hdhx.ui.more.MoreFragment;
import com.ku0571.hdhx.ui.others.Welcome;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.norlevia.ui.shop.ShopFragment;
import java.util.ArrayList;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * The test later calls start() again, but only to read the seeded data.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		AppBackend.start();
	}

	@Test
	public void firstStartWelcomesThenHomeShowsBannersAndEachTabOpensItsFragment() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
		ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class, next).setup();
		((ViewPager) welcome.get().findViewById(R.id.welcome_viewpager)).setCurrentItem(3, false);
		ArrayList<View> start = new ArrayList<>();
		// The start button is found by its text; get(0) throws if the pager's current page does
		// not show it.
		welcome.get().getWindow().getDecorView().findViewsWithText(start, "立即体验", View.FIND_VIEWS_WITH_TEXT);
		start.get(0).performClick();
		assertTrue(welcome.get().isFinishing());
		assertTrue(PreferenceUtils.getBooleanPreference(main, "user", "opend"));

		ViewFlow banners = (ViewFlow) main.getFragments()[0].getView().findViewById(R.id.viewflow);
		// waitFor gives false after its thirty-second deadline, so a banner answer that never
		// arrives fails here.
		assertTrue(AppRun.waitFor(() -> banners.getAdapter() != null));
		String city = PreferenceUtils.getPreference(main, "user", "parentcityid");
		JSONArray seeded = AppBackend.start().data().getJSONArray("banners");
		// Counts the seeded banners whose city_id equals the stored parent city: three matching
		// banners and one of another city give 3, and the flow must hold exactly 3 views.
		int expected = 0;
		for (int i = 0; i < seeded.length(); i++) {
			expected += city.equals(seeded.getJSONObject(i).optString("city_id")) ? 1 : 0;
		}
		// Requires more than one match, so the view count cannot agree by chance with an empty or
		// single-banner seed.
		assertTrue(expected > 1);
		assertEquals(expected, banners.getViewsCount());

		// buttons, slots and kinds are read by the same index; home comes last, so every tab is
		// left once and the loop ends on slot 0.
		int[] buttons = {R.id.discoverBtn, R.id.shopBtn, R.id.myBtn, R.id.moreBtn, R.id.homeBtn};
		int[] slots = {1, 2, 3, 4, 0};
		Class<?>[] kinds = {DiscoverFragment.class, ShopFragment.class, MyFragment.class, MoreFragment.class, HomeFragment.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			AppRun.settle(100);
			Fragment shown = main.getFragments()[slots[i]];
			assertTrue(kinds[i].isInstance(shown));
			for (int slot = 0; slot < 5; slot++) {
				Fragment fragment = main.getFragments()[slot];
				// Slots whose fragment is still null count as not visible, so exactly one slot may
				// be visible after each click.
				assertEquals(slot == slots[i], fragment != null && fragment.isVisible());
			}
		}

		main.switchTab(2);
		assertTrue(AppRun.waitFor(() -> main.getFragments()[2].isVisible()));
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
