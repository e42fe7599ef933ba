package com.ku0571.hdhx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import com.ku0571.hdhx.server.AppBackend;
import com.ku0571.hdhx.ui.others.Welcome;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the backend stand-in, launches MainActivity as a first start
 * and writes what a new user sees: the Welcome pages, paged through to the last one with the start
 * button (target/welcome.png/.txt), then, after tapping that button, the home screen (target/screen.png/.txt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

	@Test
	public void start() throws Exception {
		AppBackend.start();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		Intent welcomeIntent = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class, welcomeIntent).setup().visible();
		AppRun.settle(500);
		View welcomeRoot = welcome.get().getWindow().getDecorView();

		ViewPager pager = (ViewPager) welcome.get().findViewById(R.id.welcome_viewpager);
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, false);
			AppRun.settle(300);
		}
		AppRun.capture(welcomeRoot, "welcome");
		Button startButton = findStart(welcomeRoot);
		startButton.performClick();
		welcome.pause().stop().destroy();
		main.pause().resume();
		AppRun.settle(3000);
		AppRun.capture(main.get().getWindow().getDecorView(), "screen");
		System.out.println("Launcher: wrote target/welcome.png, target/welcome.txt, target/screen.png, target/screen.txt");
	}

	private static Button findStart(View view) {
		ArrayList<View> found = new ArrayList<>();
		view.findViewsWithText(found, "立即体验", View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.get(0);
	}
}
