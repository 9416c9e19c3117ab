/*
 * Runs the sign-up and password-reset flows against the server and then checks what the login
 * screen says. requestCode types a phone number, asks for a code and reads the code the screen
 * received from its private field through reflection. confirmRegistered waits for the success
 * dialog, taps its button and opens the login screen it starts. loginShowsUnderReview checks that
 * the phone is pre-filled and that a new account is refused while it awaits review. The reset test
 * hands the reset screen's result back to the login screen by hand before logging in with the new
 * password.
 */
package com.dravino.findbusservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravino.findbusservice.activity.login.CompanyRegisterActivity_;
import com.dravino.findbusservice.activity.login.ForgetPasswordActivity_;
import com.dravino.findbusservice.activity.login.LoginActivity_;
import com.dravino.findbusservice.activity.login.PerfectCompanyDataActivity_;
import com.dravino.findbusservice.activity.login.PerfectRegisterActivity_;
import com.dravino.findbusservice.activity.login.RegisterActivity_;
import com.dravino.findbusservice.activity.homepage.HomePageActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** Driver and company sign-up, the forgotten password, and what login then says. */
public class SignUpTest extends ServerTest {

	/** Asks the server for a code on this screen and waits for it to arrive. */
	private static String requestCode(final Activity screen, int phoneId, String phone, int getCodeId) throws Exception {
		// The screen keeps the code the server sent in its codeMSG field. field reads it through
		// reflection, and the test polls until it is neither null nor empty.
		type(screen, phoneId, phone);
		click(screen, getCodeId);
		return Waits.until(() -> {
			String code = (String) field(screen, "codeMSG");
			return code == null || code.isEmpty() ? null : code;
		});
	}

	/** The success dialog's button opens login with the phone filled in. */
	private static LoginActivity_ confirmRegistered(Activity screen, final AlertDialog before) throws Exception {
		// alertShows waits for an alert newer than before, which is the success dialog, not one
		// shown earlier.
		AlertDialog done = alertShows(before);
		click(done, R.id.btn_confirm);
		Intent toLogin = Waits.nextStarted(screen);
		assertEquals(LoginActivity_.class.getName(), toLogin.getComponent().getClassName());
		return open(LoginActivity_.class, toLogin);
	}

	/**
	 * A newly registered account cannot log in yet. The login screen answers with a toast saying
	 * the account is under review.
	 */
	private static void loginShowsUnderReview(LoginActivity_ login, String phone, String password) throws Exception {
		assertEquals(phone, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		toastShows("帐号正在审核，请您耐心等待！");
	}

	@Test
	public void driverSignsUpWithCarAndPhotosAndIsThenUnderReview() throws Exception {
		RegisterActivity_ register = open(RegisterActivity_.class, new Intent());
		String code = requestCode(register, R.id.et_registerPhone, "13612345678", R.id.tv_registerGetcode);
		type(register, R.id.et_registerPwd, "secret9");
		type(register, R.id.et_registerNewPwd, "secret9");
		// The wrong code is chosen so that it cannot equal the real one. If the server sent
		// "000000" the test types "111111"; otherwise it types "000000".
		type(register, R.id.et_registerMsgcode, "000000".equals(code) ? "111111" : "000000");
		click(register, R.id.btn_next);
		toastShows("验证码不一样!");
		type(register, R.id.et_registerMsgcode, code);
		click(register, R.id.btn_next);

		PerfectRegisterActivity_ car = open(PerfectRegisterActivity_.class, Waits.nextStarted(register));
		// At 20 seats the limousine option is shown, whereas 33 seats hides it on the car-change
		// screen.
		type(car, R.id.et_czNum, "20");
		assertEquals(View.VISIBLE, car.findViewById(R.id.islimousine).getVisibility());
		type(car, R.id.et_paizhao, "京E56789");
		click(car, R.id.et_insureEndDate);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 5 appears as 06 in the date field below.
		date.updateDate(2027, 5, 30);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2027-06-30", ((TextView) car.findViewById(R.id.et_insureEndDate)).getText().toString());
		type(car, R.id.et_travel, "12");
		type(car, R.id.et_travelAge, "8");
		type(car, R.id.et_carAge, "3");
		click(car, R.id.btn_submit_shenhe);
		// Submitting before any photo is chosen is refused, and the ID card photo is checked
		// first.
		toastShows("身份证照片不能为空！");
		for (int slot : new int[] { R.id.iv_idCard, R.id.iv_driversLicense, R.id.iv_carImage, R.id.iv_insureSafe,
				R.id.iv_driving_license }) {
			pickPhoto(car, slot);
		}
		// The latest alert is remembered so that only the success dialog counts.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(car, R.id.btn_submit_shenhe);
		LoginActivity_ login = confirmRegistered(car, before);
		// Registration finishes both sign-up screens, so going back from login does not return to
		// them.
		assertTrue(register.isFinishing() && car.isFinishing());
		loginShowsUnderReview(login, "13612345678", "secret9");
	}

	@Test
	public void companySignsUpWithLicenceAndIsThenUnderReview() throws Exception {
		CompanyRegisterActivity_ register = open(CompanyRegisterActivity_.class, new Intent());
		String code = requestCode(register, R.id.et_companyPhone, "13698765432", R.id.tv_getCompanyCode);
		type(register, R.id.et_companyMsgcode, code);
		// A three-character password is refused, because the screen asks for at least six
		// characters; "company1" has eight and passes.
		type(register, R.id.et_companyPwd, "abc");
		type(register, R.id.et_companyNewPwd, "abc");
		click(register, R.id.btn_companyNext);
		toastShows("请输入6位以上密码!");
		type(register, R.id.et_companyPwd, "company1");
		type(register, R.id.et_companyNewPwd, "company1");
		click(register, R.id.btn_companyNext);

		PerfectCompanyDataActivity_ data = open(PerfectCompanyDataActivity_.class, Waits.nextStarted(register));
		assertNull(data.getCurrentFocus());
		assertFalse(data.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		pickPhoto(data, R.id.iv_business_licence);
		pickPhoto(data, R.id.iv_personal_photo);
		type(data, R.id.et_company_name, "平安客运有限公司");
		type(data, R.id.et_business_license_code, "110105000123456");
		type(data, R.id.et_linkman, "周经理");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(data, R.id.btn_submit1);
		loginShowsUnderReview(confirmRegistered(data, before), "13698765432", "company1");
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		LoginActivity_ login = open(LoginActivity_.class, new Intent());
		type(login, R.id.et_username, "13800000003");
		// A different phone is typed on login first, so the later check proves the phone used for
		// the reset replaces it.
		click(login, R.id.layout_forget_password);
		Intent forgot = Waits.nextStarted(login);
		ForgetPasswordActivity_ reset = open(ForgetPasswordActivity_.class, forgot);
		String code = requestCode(reset, R.id.et_forgetPhone, "13800000001", R.id.tv_forgetGetcode);
		type(reset, R.id.et_forgetMsgcode, code);
		type(reset, R.id.et_forgetPwd, "newpass8");
		click(reset, R.id.btn_forgetConfirm);
		toastShows("修改成功！");
		// Robolectric does not deliver the reset screen's result to login. It is passed on under
		// the intent that started the reset.
		shadowOf(login).receiveResult(forgot, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
		assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		type(login, R.id.et_password, "newpass8");
		click(login, R.id.btn_login);
		// The new password logs in and leads to the home screen, so the reset reached the server.
		assertEquals(HomePageActivity_.class.getName(), Waits.nextStarted(login).getComponent().getClassName());
	}
}
