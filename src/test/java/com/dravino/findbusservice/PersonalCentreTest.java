/*
 * Each test logs the seeded driver in through the login screen with loggedInDriver, then opens one
 * personal screen with open and drives its views with type, click and pickPhoto. It then checks
 * one of two things: the intent the screen started, taken from Waits.nextStarted, or the record
 * the server now holds, read back with stored or server. The server's data is put back before
 * every test, so account "1" starts from the same seed each time. The earlier assertions in a test
 * feed the later ones, so the order of steps inside each test matters.
 */
package com.dravino.findbusservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravino.findbusservice.activity.login.LoginActivity_;
import com.dravino.findbusservice.activity.personal.ChangeCarInfoActivity_;
import com.dravino.findbusservice.activity.personal.ChangePasswordActivity_;
import com.dravino.findbusservice.activity.personal.ContactUsActivity_;
import com.dravino.findbusservice.activity.personal.MassageCenterActivity_;
import com.dravino.findbusservice.activity.personal.MyWalletActivity_;
import com.dravino.findbusservice.activity.personal.OneKeyFeedbackActivity_;
import com.dravino.findbusservice.activity.personal.PersonalCenterActivity_;
import com.dravino.findbusservice.activity.personal.PersonalInformationActivity_;
import com.dravino.findbusservice.activity.personal.RankDetailsActivity_;
import com.dravino.findbusservice.activity.personal.ReceivingOrderSettingActivity_;
import com.dravino.findbusservice.activity.personal.SettingActivity_;
import com.dravino.findbusservice.activity.personal.UserProtocolActivity_;
import com.dravino.findbusservice.activity.personal.WithdrawActivity_;
import com.dravino.findbusservice.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/** The driver's personal centre and the screens it opens: profile, car, password, area, feedback, rank, wallet, settings, messages. */
public class PersonalCentreTest extends ServerTest {

	/**
	 * Taps a row and returns the short class name of the activity it started. The package prefix
	 * is stripped and a leading dot is kept, which is why the expected values read like
	 * ".activity.personal.MyWalletActivity_".
	 */
	private static String opened(Activity screen, int rowId) throws Exception {
		click(screen, rowId);
		return Waits.nextStarted(screen).getComponent().getShortClassName();
	}

	/**
	 * Taps a row and returns the whole started intent, so a test can check its action, data or
	 * extras rather than only its target.
	 */
	private static Intent opens(Activity screen, int rowId) throws Exception {
		click(screen, rowId);
		return Waits.nextStarted(screen);
	}

	@Test
	public void centreShowsProfileChangesHeadSharesDialsAndOpensEachRow() throws Exception {
		loggedInDriver();
		PersonalCenterActivity_ centre = open(PersonalCenterActivity_.class, new Intent());
		// The profile does not appear as soon as the screen opens, so the test polls until the
		// username view shows the seeded nickname before it reads any other field.
		Waits.until(() -> "王师傅".equals(text(centre, R.id.tv_username)));
		// The rating bar shows the seeded driver's rank of 4.5. The float comparison allows a 0.01
		// tolerance.
		assertEquals(4.5f, ((RatingBar) centre.findViewById(R.id.rb_rank)).getRating(), 0.01);

		// pickPhoto goes through the chooser's first item, then a gallery result, then a crop
		// result. The toast and the server's new head image address then show that the upload
		// reached the account.
		pickPhoto(centre, R.id.iv_heading);
		toastShows("修改头像成功");
		assertTrue(stored("accounts", "1").getString("headImg").startsWith("http://www.bus-service.example/ShuttleBus/images/head1_"));

		// The share row starts a chooser rather than a direct send. The text to share sits in the
		// intent wrapped under EXTRA_INTENT.
		Intent share = opens(centre, R.id.share_friends_layout);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("我正在使用找大巴车app"));
		// The customer-service button starts a dial intent whose data is a tel: URI.
		assertEquals("tel:4000000000", opens(centre, R.id.ibtn_kefu).getDataString());

		// The rank row passes the rating as the string extra "rankdetail", so the 4.5 rating
		// arrives as "4.5".
		assertEquals("4.5", opens(centre, R.id.rankdetails_layout).getStringExtra("rankdetail"));
		assertEquals(".activity.personal.MyWalletActivity_", opened(centre, R.id.layout_order_mywallet));
		assertEquals(".activity.personal.OrderCenterActivity_", opened(centre, R.id.layout_order_center));
		// The profile row hands the current nickname to the next screen as an extra instead of
		// loading it again.
		assertEquals("王师傅", opens(centre, R.id.personal_information_layout).getStringExtra("nickName"));
		assertEquals(".activity.personal.ChangeCarInfoActivity_", opened(centre, R.id.layout_modify_carinfo));
		assertEquals(".activity.personal.ChangePasswordActivity_", opened(centre, R.id.Change_Password_layout));
		// The order-setting row passes the account's seeded area "10" as a string extra.
		assertEquals("10", opens(centre, R.id.layout_receive_order).getStringExtra("area"));
		assertEquals(".activity.personal.OneKeyFeedbackActivity_", opened(centre, R.id.layout_onKey_fankui));
		assertEquals(".activity.personal.SettingActivity_", opened(centre, R.id.setting_layout));
	}

	@Test
	public void profileIsEditedAndTheRankShown() throws Exception {
		loggedInDriver();
		// The extras mirror what the centre passes to this screen. The sex "0" is the starting
		// value that the radio tap below changes.
		PersonalInformationActivity_ info = open(PersonalInformationActivity_.class, new Intent().putExtra("nickName", "王师傅")
				.putExtra("sex", "0").putExtra("attenName", "王建国").putExtra("attenPhone", "13800000001"));
		type(info, R.id.et_nickname, "王大师傅");
		// Choosing the woman option is what later turns the stored sex from "0" into "1".
		click(info, R.id.rdo_woman);
		click(info, R.id.btn_right);
		// Saving returns to the centre. The server record is read only after that, so the save has
		// been sent by then.
		assertEquals(".activity.personal.PersonalCenterActivity_", Waits.nextStarted(info).getComponent().getShortClassName());
		assertEquals("王大师傅", stored("accounts", "1").getString("nickName"));
		assertEquals("1", stored("accounts", "1").getString("sex"));

		// The rank screen parses the "rankdetail" extra into its rating bar, so "3.5" is shown as
		// 3.5 stars.
		RankDetailsActivity_ rank = open(RankDetailsActivity_.class, new Intent().putExtra("rankdetail", "3.5"));
		assertEquals(3.5f, ((RatingBar) rank.findViewById(R.id.ratingBar1)).getRating(), 0.01);
	}

	@Test
	public void carIsChangedWithItsChecksAndPhotos() throws Exception {
		loggedInDriver();
		ChangeCarInfoActivity_ car = open(ChangeCarInfoActivity_.class, new Intent());
		// On open no field holds focus, so no keyboard is raised for the driver.
		assertNull(car.getCurrentFocus());
		// A down touch with nothing focused is not consumed by the screen; its touch handler
		// returns false here.
		assertFalse(car.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		// 120 seats lies outside the accepted 1 to 99 range, so the screen refuses it with a
		// toast.
		type(car, R.id.et_czNum, "120");
		toastShows("请输入1-99之间的座位数！");
		// At 33 seats the limousine option stays hidden. The sign-up test shows it visible at 20
		// seats, so this option depends on the seat count.
		type(car, R.id.et_czNum, "33");
		assertEquals(View.GONE, car.findViewById(R.id.islimousine).getVisibility());
		type(car, R.id.et_paizhao, "京F67890");
		((TextView) car.findViewById(R.id.et_insureEndDate)).setText("2027-12-31");
		type(car, R.id.et_travel, "20");
		type(car, R.id.et_travelAge, "10");
		type(car, R.id.et_carAge, "4");
		// Each of the five photo slots is filled through the same chooser, gallery and crop path
		// before submitting.
		for (int slot : new int[] { R.id.iv_idCard, R.id.iv_driversLicense, R.id.iv_carImage, R.id.iv_insureSafe,
				R.id.iv_driving_license }) {
			pickPhoto(car, slot);
		}
		click(car, R.id.btn_submit_shenhe);
		toastShows("修改成功！");
		assertEquals("京F67890", stored("accounts", "1").getString("carNo"));
		assertEquals("33", stored("accounts", "1").getString("seat"));
	}

	@Test
	public void passwordChangeRefusesAWrongCurrentOneThenChanges() throws Exception {
		loggedInDriver();
		ChangePasswordActivity_ change = open(ChangePasswordActivity_.class, new Intent());
		// A wrong current password is typed, with the new password matching its confirmation, so
		// the current password is the only thing to reject.
		type(change, R.id.et_currentpassword, "999999");
		type(change, R.id.et_newpassword, "drive2027");
		type(change, R.id.et_confimpassword, "drive2027");
		click(change, R.id.btn_confirm);
		// The refusal shows as the current-password field being cleared, so the test waits for it
		// to become empty.
		Waits.until(() -> text(change, R.id.et_currentpassword).isEmpty());
		// The stored hash is still the seeded one, so the refused attempt changed nothing on the
		// server.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", stored("accounts", "1").getString("passWord"));
		// Only the current password is retyped; the new password and its confirmation are still in
		// their fields from before.
		type(change, R.id.et_currentpassword, "123456");
		click(change, R.id.btn_confirm);
		assertEquals(".activity.personal.PersonalCenterActivity_", Waits.nextStarted(change).getComponent().getShortClassName());
		// The server now holds the same value that MD5Util.generatePassword gives for the new
		// password.
		assertEquals(com.dravino.findbusservice.util.MD5Util.generatePassword("drive2027"), stored("accounts", "1").getString("passWord"));
	}

	@Test
	public void orderAreaAndFeedbackAreStored() throws Exception {
		loggedInDriver();
		ReceivingOrderSettingActivity_ area = open(ReceivingOrderSettingActivity_.class,
				new Intent().putExtra("area", "20").putExtra("weeks", "1"));
		// The checkbox starts checked because the screen was opened with weeks "1".
		assertTrue(((CheckBox) area.findViewById(R.id.cb_onoff)).isChecked());
		// Unchecking saves weeks "0" along with the area the screen was opened with. So the seeded
		// area "10" becomes "20" on the server, not because the area was edited.
		click(area, R.id.cb_onoff);
		Waits.until(() -> "0".equals(stored("accounts", "1").getString("weeks")));
		assertEquals("20", stored("accounts", "1").getString("area"));

		OneKeyFeedbackActivity_ feedback = open(OneKeyFeedbackActivity_.class, new Intent());
		// With the title empty, the submit is refused with a toast asking for a title, and nothing
		// reaches the server.
		click(feedback, R.id.btn_fankui);
		toastShows("请输入标题");
		type(feedback, R.id.et_title, "派单太少");
		type(feedback, R.id.et_content, "希望周末多派机场单。");
		click(feedback, R.id.btn_fankui);
		assertEquals(".activity.personal.PersonalCenterActivity_", Waits.nextStarted(feedback).getComponent().getShortClassName());
		// The server was reset before this test, so this feedback is the first and only entry, at
		// index 0.
		assertEquals("希望周末多派机场单。", server().getJSONArray("feedback").getJSONObject(0).getString("content"));
	}

	@Test
	public void walletRefusesTooMuchAndAWithdrawalLowersTheBalance() throws Exception {
		loggedInDriver();
		MyWalletActivity_ wallet = open(MyWalletActivity_.class, new Intent());
		// The balance arrives after the screen opens. The test waits for the seeded 500.00 before
		// it tries any withdrawal.
		Waits.until(() -> "500.00".equals(text(wallet, R.id.tv_wallet_money)));
		// A lone "." is treated as no amount, so the screen asks for one instead of sending it.
		type(wallet, R.id.et_money, ".");
		click(wallet, R.id.btn_tixian);
		toastShows("请输入要提取的金额");
		// 800 is more than the 500.00 balance, so the screen refuses it as too much.
		type(wallet, R.id.et_money, "800");
		click(wallet, R.id.btn_tixian);
		toastShows("钱包余额不足，请重新输入");
		// 120 fits within 500.00, so the withdrawal screen opens. Its intent is kept so the result
		// can be handed back to the wallet afterwards.
		type(wallet, R.id.et_money, "120");
		click(wallet, R.id.btn_tixian);
		Intent toWithdraw = Waits.nextStarted(wallet);

		WithdrawActivity_ withdraw = open(WithdrawActivity_.class, toWithdraw);
		// Only the bank name is filled, so confirming asks for the card number first.
		type(withdraw, R.id.et_bankName, "建设银行");
		click(withdraw, R.id.btn_confirm);
		toastShows("请输入银行卡号");
		type(withdraw, R.id.et_bankcardId, "6217000010002000");
		type(withdraw, R.id.et_cardpersonName, "王建国");
		// The latest alert is remembered so alertShows waits for the confirmation dialog, not an
		// older one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(withdraw, R.id.btn_confirm);
		AlertDialog check = alertShows(before);
		// The confirmation dialog repeats the entered card number so the driver can check it
		// before tapping yes.
		assertEquals("6217000010002000", ((TextView) check.findViewById(R.id.tv_bank_card)).getText().toString());
		click(check, R.id.btn_yes);
		// The withdrawal screen finishes once the server has taken the request, so the balance is
		// read only after that.
		Waits.until(withdraw::isFinishing);
		// The server lowers the balance by the amount: 500.00 minus 120 gives 380.00.
		assertEquals("380.00", stored("accounts", "1").getString("money"));
		// Robolectric does not carry a result between activities built separately. The withdrawal
		// screen's result code and intent are delivered to the wallet by hand, under the intent
		// that started it.
		shadowOf(wallet).receiveResult(toWithdraw, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
		// The wallet takes the new balance from that result and formats it without the trailing
		// zero, so 380.00 shows as "380.0", unlike the "500.00" shown on load.
		assertEquals("380.0", text(wallet, R.id.tv_wallet_money));
	}

	@Test
	public void settingsShowVersionCheckUpdateOpenPagesAndLogOut() throws Exception {
		loggedInDriver();
		SettingActivity_ settings = open(SettingActivity_.class, new Intent());
		assertEquals("1.0", text(settings, R.id.tv_version));
		// With no newer version on the server, the update check ends in a toast saying the app is
		// current.
		click(settings, R.id.layout_update_version);
		toastShows("当前已是最新版本");
		Intent protocol = opens(settings, R.id.layout_userPro);
		assertEquals(UserProtocolActivity_.class.getName(), protocol.getComponent().getClassName());
		UserProtocolActivity_ page = open(UserProtocolActivity_.class, protocol);
		// The protocol page's HTML asset exists and is not empty. read() returns -1 at end of
		// stream, and a zero byte is not accepted either.
		InputStream html = page.getAssets().open("UserProtocol.html");
		assertTrue(html.read() > 0);
		assertEquals(ContactUsActivity_.class.getName(), opens(settings, R.id.contact_layout).getComponent().getClassName());

		// The latest dialog is remembered so tapInDialog acts only on the logout confirmation that
		// appears next.
		Dialog before = ShadowDialog.getLatestDialog();
		click(settings, R.id.btn_logout);
		tapInDialog(before, R.id.btn_yes);
		assertEquals(LoginActivity_.class.getName(), Waits.nextStarted(settings).getComponent().getClassName());
		// Logging out clears the remembered-login flag in preferences, so the next start does not
		// skip login.
		assertEquals(false, SPUtil.GetMonitorLogin(RuntimeEnvironment.getApplication()));
		// The server record for account 1 no longer carries a tagId after logout.
		assertEquals(false, stored("accounts", "1").has("tagId"));
	}

	@Test
	public void messageCentreListsSelectsDeletesAndEmpties() throws Exception {
		// Opened without a login, the message centre starts another screen. That intent is taken
		// here so later checks see only new ones.
		MassageCenterActivity_ loggedOut = open(MassageCenterActivity_.class, new Intent());
		Waits.nextStarted(loggedOut);
		// With no messages loaded, the edit toggle leaves the delete bar hidden.
		click(loggedOut, R.id.ibtn_delete);
		assertEquals(View.GONE, loggedOut.findViewById(R.id.layout_delete).getVisibility());

		loggedInDriver();
		MassageCenterActivity_ messages = open(MassageCenterActivity_.class, new Intent());
		// Waits until the seeded driver's two messages are listed.
		ListView list = rows(messages, R.id.lv_message, 2);
		click(messages, R.id.ibtn_delete);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.layout_delete).getVisibility());
		// A row built while editing shows its checkbox. Building row 0 again gives the view that
		// performItemClick needs.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.checkBox1).getVisibility());
		// Clicking row 0 selects it, and the delete that follows removes only that message.
		list.performItemClick(first, 0, 0);
		click(messages, R.id.btn_delete);
		toastShows("删除成功！");
		// The server records the deleted message ids per account, so message "1" appears under
		// account "1".
		assertTrue(server().getJSONObject("deletedMessages").getJSONArray("1").toString().contains("\"1\""));
		Waits.until(() -> list.getAdapter().getCount() == 1);
		// Two taps on the edit toggle come before a fresh selection of the remaining row.
		click(messages, R.id.ibtn_delete);
		click(messages, R.id.ibtn_delete);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		click(messages, R.id.ibtn_delete);
		// This delete must not reach the server. There is nothing to wait for in that case, so a
		// fixed two-second pause is used before checking that only one deletion is recorded.
		click(messages, R.id.btn_delete);
		Thread.sleep(2000);
		assertEquals(1, server().getJSONObject("deletedMessages").getJSONArray("1").length());
		click(messages, R.id.ibtn_delete);

		click(messages, R.id.ibtn_delete);
		// The select-all checkbox makes delete ask for confirmation and then clear every message
		// instead of removing the selected rows.
		click(messages, R.id.cb_allMessage);
		Dialog before = ShadowDialog.getLatestDialog();
		click(messages, R.id.btn_delete);
		tapInDialog(before, R.id.btn_yes);
		toastShows("清空成功！");
		Waits.until(() -> list.getAdapter().getCount() == 0);
		// Select-all on an empty list and delete gives a toast saying there are no system messages
		// to delete, and no dialog.
		click(messages, R.id.ibtn_delete);
		click(messages, R.id.cb_allMessage);
		click(messages, R.id.btn_delete);
		toastShows("没有要删除的系统消息!");
	}
}
