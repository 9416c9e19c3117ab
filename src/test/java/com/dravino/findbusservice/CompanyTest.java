/*
 * Runs the company-account screens against the test server after logging in with the company
 * number. centre() opens the company centre and waits for the company name to load, so every step
 * acts on a filled screen. The tests click through the centre, company data and driver list, and
 * check toasts, dialogs, started intents and the server's stored account records. Dialogs are told
 * apart by taking the latest one before a click and comparing it with the one after.
 */
package com.dravino.findbusservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravino.findbusservice.activity.login.LoginActivity_;
import com.dravino.findbusservice.activity.personal.AccountDetailActivity_;
import com.dravino.findbusservice.activity.personal.CompanyCenterActivity_;
import com.dravino.findbusservice.activity.personal.CompanyInfoActivity_;
import com.dravino.findbusservice.activity.personal.ManageAccountAcitity_;
import com.dravino.findbusservice.activity.personal.SettingActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The company account: its centre, its company data, its drivers. */
public class CompanyTest extends ServerTest {

	/**
	 * Opening is not enough: the wait ends only when the name field shows the company name,
	 * meaning the server data has arrived.
	 */
	private static CompanyCenterActivity_ centre() throws Exception {
		CompanyCenterActivity_ centre = open(CompanyCenterActivity_.class, new Intent());
		Waits.until(() -> "顺达客运有限公司".equals(text(centre, R.id.tv_username)));
		return centre;
	}

	@Test
	public void centreShowsCompanyChangesHeadCertifiesDialsAndLogsOut() throws Exception {
		loggedIn("13900000000");
		CompanyCenterActivity_ centre = centre();
		pickPhoto(centre, R.id.iv_heading);
		toastShows("修改头像成功");
		// The new head image is checked on the server record of account "2", the one this company
		// login uses.
		assertTrue(stored("accounts", "2").getString("headImg").contains("/images/head2_"));

		// Taken before the click, so the dialog after it can be shown to be a new one, not a
		// leftover from an earlier step.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(centre, R.id.layout_addcar);
		AlertDialog certify = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(certify != before && certify.isShowing());
		click(certify, R.id.btn_yes);
		assertEquals(false, certify.isShowing());

		click(centre, R.id.layout_userpro);
		assertEquals(SettingActivity_.class.getName(), Waits.nextStarted(centre).getComponent().getClassName());
		click(centre, R.id.ibtn_kefu);
		assertEquals("tel:4000000000", Waits.nextStarted(centre).getDataString());

		// Recorded before the logout click and handed to tapInDialog as the reference point,
		// following the same before-and-after pattern.
		Dialog ask = ShadowDialog.getLatestDialog();
		click(centre, R.id.btn_logout);
		tapInDialog(ask, R.id.btn_yes);
		assertEquals(LoginActivity_.class.getName(), Waits.nextStarted(centre).getComponent().getClassName());
		// Logging out removes tagId from the stored account record, not just from the device.
		assertEquals(false, stored("accounts", "2").has("tagId"));
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		loggedIn("13900000000");
		CompanyCenterActivity_ centre = centre();
		// The first back press only shows the in-layout notice and leaves the screen open. The
		// second press, sent right after, finishes it.
		centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		RelativeLayout notice = (RelativeLayout) centre.findViewById(R.id.toast_conten);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("再次点击，退出程序!", ((TextView) notice.getChildAt(0)).getText().toString());
		assertEquals(false, centre.isFinishing());
		centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(centre.isFinishing());
	}

	@Test
	public void companyDataIsEditedAndTheCentreShowsTheChange() throws Exception {
		loggedIn("13900000000");
		CompanyCenterActivity_ centre = centre();
		click(centre, R.id.layout_company_infor);
		CompanyInfoActivity_ info = open(CompanyInfoActivity_.class, Waits.nextStarted(centre));
		assertEquals("北京市朝阳区建国路1号", text(info, R.id.et_address));
		type(info, R.id.et_address, "北京市朝阳区建国路88号");
		click(info, R.id.btn_right);
		// Saving leads back to the company centre rather than only closing the edit screen.
		assertEquals(CompanyCenterActivity_.class.getName(), Waits.nextStarted(info).getComponent().getClassName());

		// A fresh centre is opened so the address it passes on must come from data reloaded after
		// the save.
		CompanyCenterActivity_ again = centre();
		click(again, R.id.layout_company_infor);
		assertEquals("北京市朝阳区建国路88号", Waits.nextStarted(again).getStringExtra("adress"));
	}

	@Test
	public void driversAreListedSearchedByCarNumberAndOpened() throws Exception {
		loggedIn("13900000000");
		ManageAccountAcitity_ drivers = open(ManageAccountAcitity_.class, new Intent());
		// The full list's adapter is kept so the filtered list can be told apart from it later.
		android.widget.ListAdapter all = rows(drivers, R.id.lv_driverInfo, 3).getAdapter();
		assertEquals("12000.00", text(drivers, R.id.tv_company_money));

		EditText search = (EditText) drivers.findViewById(R.id.et_search);
		search.setText("京B");
		// The search runs when the field loses focus, so the test calls the focus listener
		// directly with hasFocus false.
		search.getOnFocusChangeListener().onFocusChange(search, false);
		ListView found = Waits.until(() -> {
			ListView lv = (ListView) drivers.findViewById(R.id.lv_driverInfo);
			// A replaced adapter holding exactly one row marks the finished search. Returning null
			// keeps the wait going while the old list is still shown.
			return lv.getAdapter() != all && lv.getAdapter().getCount() == 1 ? lv : null;
		});
		// Builds the first row fresh and clicks it, so the row's own click handler starts the
		// driver detail screen.
		found.getAdapter().getView(0, null, found).performClick();
		Intent detail = Waits.nextStarted(drivers);
		assertEquals("赵师傅", detail.getStringExtra("nickName"));

		AccountDetailActivity_ driver = open(AccountDetailActivity_.class, detail);
		assertEquals("京B23456", text(driver, R.id.tv_carNo));
		ListView rows = rows(driver, R.id.lv_driverdetail, 1);
		assertEquals("33", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_seat)).getText().toString());
	}
}
