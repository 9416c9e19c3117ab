/*
 * Covers the login screen: refused logins, routing of driver and company accounts to their home
 * screens, taking over a session held elsewhere, and being sent back to login when the stored
 * login tag changes. login() opens a new LoginActivity_, types the phone and password, presses
 * login and returns the screen, so each test checks the toast, dialog or next started activity
 * itself.
 */
package com.dravino.findbusservice;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravino.findbusservice.activity.homepage.HomePageActivity_;
import com.dravino.findbusservice.activity.login.LoginActivity_;
import com.dravino.findbusservice.activity.personal.CompanyCenterActivity_;
import com.dravino.findbusservice.activity.personal.PersonalCenterActivity_;
import com.dravino.findbusservice.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

	private LoginActivity_ login(String phone, String password) {
		LoginActivity_ login = open(LoginActivity_.class, new Intent());
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void wrongPasswordAndAccountUnderReviewAreRefused() throws Exception {
		// Both refusals run in one test, each on a screen of its own.
		login("13800000001", "654321");
		toastShows("手机号与密码不一致！");
		login("13800000005", "123456");
		toastShows("帐号正在审核，请您耐心等待！");
	}

	@Test
	public void goodLoginOpensDriverHome() throws Exception {
		LoginActivity_ login = login("13800000001", "123456");
		assertEquals(HomePageActivity_.class.getName(), Waits.nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void companyAccountOpensCompanyCentre() throws Exception {
		LoginActivity_ login = login("13900000000", "123456");
		assertEquals(CompanyCenterActivity_.class.getName(), Waits.nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void accountLoggedInElsewhereIsTakenOverByForceLogin() throws Exception {
		// The first login must reach the driver home before the second one, so the second meets an
		// account that is already logged in.
		Waits.nextStarted(login("13800000001", "123456"));
		String oldTag = SPUtil.GetUserTagId(RuntimeEnvironment.getApplication());
		// The dialog before the second login is the reference for the force-login prompt that
		// follows it.
		Dialog before = ShadowDialog.getLatestDialog();
		LoginActivity_ again = login("13800000001", "123456");
		tapInDialog(before, R.id.btn_yes);
		assertEquals(HomePageActivity_.class.getName(), Waits.nextStarted(again).getComponent().getClassName());
		// A forced login stores a new tag, so the tag saved by the first login no longer matches.
		assertEquals(false, oldTag.equals(SPUtil.GetUserTagId(again)));
	}

	@Test
	public void endedLoginAnywhereLogsOutToLoginWithItsNotice() throws Exception {
		Waits.nextStarted(login("13800000001", "123456"));
		// Replaces the stored tag with one that differs from what the login stored, after which
		// opening any screen should log out.
		SPUtil.SetUserTagId(RuntimeEnvironment.getApplication(), "a-login-ended-elsewhere");
		PersonalCenterActivity_ centre = open(PersonalCenterActivity_.class, new Intent());
		Intent out = Waits.nextStarted(centre);
		assertEquals(LoginActivity_.class.getName(), out.getComponent().getClassName());
		// Logging out this way also turns off login monitoring.
		assertEquals(false, SPUtil.GetMonitorLogin(centre));
		// The notice comes from the login screen when it is opened with the intent the logout
		// sent, which is why that intent is used here.
		open(LoginActivity_.class, out);
		String notice = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
		assertEquals(true, notice.contains("请重新登录"));
	}
}
