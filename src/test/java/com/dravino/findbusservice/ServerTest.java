package com.dravino.findbusservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravino.findbusservice.activity.login.LoginActivity_;
import com.dravino.findbusservice.util.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Base of the tests that run the app against the booking-server stand-in (started by .ci/run):
 * puts the server's seed back before each test, and drives screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	@Before
	public void resetServer() throws Exception {
		server("reset", "");
		// A fresh start of the app: the voice folder is under this test's external storage.
		Constant.VOICE_PATH = Environment.getExternalStorageDirectory().getPath() + "/runfast";
	}

	/** Posts to the stand-in as another client would: an action with its form. */
	protected static JSONObject server(String what, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.shuttle.example/ShuttleBus/" + what + ".action").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		if (c.getResponseCode() != 200) {
			throw new IllegalStateException("booking-server stand-in not running");
		}
		String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		c.disconnect();
		return new JSONObject(body);
	}

	/** The stand-in's whole state now. */
	protected static JSONObject server() throws Exception {
		return server("state", "");
	}

	/** A record of the stand-in's state now: an account or an order, by id. */
	protected static JSONObject stored(String kind, String id) throws Exception {
		return server().getJSONObject(kind).getJSONObject(id);
	}

	/** Logs the seeded driver in through the login screen. */
	protected static void loggedInDriver() throws Exception {
		loggedIn("13800000001");
	}

	/** Logs a seeded account (password 123456) in through the login screen. */
	protected static void loggedIn(String phone) throws Exception {
		LoginActivity_ login = open(LoginActivity_.class, new Intent());
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		Waits.nextStarted(login);
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits for the list to show this many rows. */
	protected static ListView rows(Activity screen, int id, int count) throws Exception {
		return Waits.until(() -> {
			ListView lv = (ListView) screen.findViewById(id);
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == count ? lv : null;
		});
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Waits for a toast with this text. */
	protected static void toastShows(final String text) throws Exception {
		Waits.until("toast " + text + " not shown", () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for an alert dialog newer than this one to show. */
	protected static AlertDialog alertShows(AlertDialog before) throws Exception {
		return Waits.until(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != before && d.isShowing() ? d : null;
		});
	}

	/** Waits for a new dialog with this button to show, and taps the button. */
	protected static void tapInDialog(final Dialog before, final int buttonId) throws Exception {
		Dialog shown = Waits.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != before && d.isShowing() && d.findViewById(buttonId) != null ? d : null;
		});
		click(shown, buttonId);
	}

	/** Picks a photo for the slot behind this view as a user would: gallery, then crop. */
	protected static void pickPhoto(Activity activity, int id) {
		click(activity, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity screen = shadowOf(activity);
		Intent pick = screen.getNextStartedActivity();
		screen.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = screen.getNextStartedActivity();
		screen.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
	}

	/** A private field of a screen, such as the code the server sent to it. */
	protected static Object field(Object screen, String name) throws Exception {
		for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(screen);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	protected static void click(Dialog dialog, int id) {
		View v = dialog.findViewById(id);
		v.performClick();
		idle();
	}
}
