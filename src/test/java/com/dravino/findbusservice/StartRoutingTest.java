/*
 * Checks where the start screen routes a user. startFromLauncher builds the start activity, waits
 * for the intent it starts and for it to finish, and returns that intent. The first test follows a
 * fresh start through the guide to login and then starts again; the second sets preferences for a
 * remembered login before each start. clickVisibleTiyan taps the guide's button on whichever page
 * shows it.
 */
package com.dravino.findbusservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dravino.findbusservice.activity.homepage.GuidePage;
import com.dravino.findbusservice.activity.homepage.HomePageActivity_;
import com.dravino.findbusservice.activity.homepage.StartActivity_;
import com.dravino.findbusservice.activity.login.LoginActivity_;
import com.dravino.findbusservice.activity.personal.CompanyCenterActivity_;
import com.dravino.findbusservice.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

	/**
	 * Both waits are needed: the returned intent shows where the start screen routes, and waiting
	 * for finish means that route is final before another start.
	 */
	private Intent startFromLauncher() throws Exception {
		StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		Intent next = Waits.nextStarted(start);
		Waits.until(start::isFinishing);
		return next;
	}

	@Test
	public void firstStartShowsGuideThenLoginAndLaterStartsGoToLogin() throws Exception {
		Intent next = startFromLauncher();
		assertEquals(GuidePage.class.getName(), next.getComponent().getClassName());

		GuidePage guide = Robolectric.buildActivity(GuidePage.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// The guide's button is reached by jumping to the last page without animation and idling
		// the main looper.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		clickVisibleTiyan(pager);
		assertEquals(LoginActivity_.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// A second start in the same test skips the guide and goes straight to login.
		assertEquals(LoginActivity_.class.getName(), startFromLauncher().getComponent().getClassName());
	}

	@Test
	public void rememberedLoginGoesToHomeOrCompanyCentre() throws Exception {
		// With the guide marked as seen and a login remembered, start routes by identity. Under
		// the user info set here it goes home, and after identity status is set to "1" it goes to
		// the company centre.
		SPUtil.setBooleanPref(RuntimeEnvironment.getApplication(), "guide", false);
		SPUtil.SetMonitorLogin(RuntimeEnvironment.getApplication(), true);
		SPUtil.SetUserInfo(RuntimeEnvironment.getApplication(), "7", "5");
		assertEquals(HomePageActivity_.class.getName(), startFromLauncher().getComponent().getClassName());

		SPUtil.SetidentityStatus(RuntimeEnvironment.getApplication(), "1");
		assertEquals(CompanyCenterActivity_.class.getName(), startFromLauncher().getComponent().getClassName());
	}

	/**
	 * The pager holds several pages as children, so the first visible button is tapped. If none is
	 * visible, the test fails with an AssertionError.
	 */
	private static void clickVisibleTiyan(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View tiyan = pager.getChildAt(i).findViewById(R.id.tiyan);
			if (tiyan.getVisibility() == android.view.View.VISIBLE) {
				tiyan.performClick();
				return;
			}
		}
		throw new AssertionError("no visible 立即体验 button");
	}
}
