package com.dravino.findbusservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Base of the tests that run the app against the booking-server stand-in (started by .ci/run):
 * puts the server's seed back before each test, and drives screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	@Before
	public void resetServer() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.shuttle.example/ShuttleBus/reset.action").openConnection();
		c.setRequestMethod("POST");
		if (c.getResponseCode() != 200) {
			throw new IllegalStateException("booking-server stand-in not running");
		}
		c.disconnect();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast with this text. */
	protected static void toastShows(final String text) throws Exception {
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for a new dialog to show and returns it. */
	protected static Dialog dialogShows(final Dialog before) throws Exception {
		return Waits.until(new Callable<Dialog>() {
			@Override
			public Dialog call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != before && d.isShowing() ? d : null;
			}
		});
	}

	protected static void click(Dialog dialog, int id) {
		View v = dialog.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
