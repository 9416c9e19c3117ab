/*
 * Walks the app from its launcher entry across up to four screens, with open and save sharing the
 * shot counter so file numbers follow the order in which screens appeared. A screen that holds the
 * guide's button is paged to its end and tapped. After each screen, start polls for the next
 * started intent, and the walk stops when none comes within five seconds.
 */
package com.dravino.findbusservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command: launches the manifest's launcher activity as Android would, follows
 * each screen it routes to, taps the guide's last button, and writes a PNG of every screen shown
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreens {

	/**
	 * Counts the pictures saved so far and numbers each file. For example, the third screen saved,
	 * of class GuidePage, is written as 03-GuidePage.png.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		// The launcher activity is looked up through the package manager instead of being named.
		// The first match's class name is then set on the same intent, so open can build it.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.dravino.findbusservice");
		List<android.content.pm.ResolveInfo> found = org.robolectric.RuntimeEnvironment.getApplication()
				.getPackageManager().queryIntentActivities(launch, 0);
		Activity screen = open(launch.setClassName("com.dravino.findbusservice", found.get(0).activityInfo.name));
		// At most four screens are followed. The walk also stops early when a screen starts
		// nothing.
		for (int i = 0; i < 4 && screen != null; i++) {
			View tiyan = screen.findViewById(R.id.tiyan);
			// A screen with the guide's button is moved to its last page without animation and
			// saved there before the tap.
			if (tiyan != null) {
				android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				save(screen);
				// The pager keeps more than one page as children, so the button is clicked only on
				// pages where it is visible.
				for (int c = 0; c < pager.getChildCount(); c++) {
					View b = pager.getChildAt(c).findViewById(R.id.tiyan);
					if (b.getVisibility() == View.VISIBLE) {
						b.performClick();
					}
				}
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			// The next screen may be started only after work on the main looper, so the looper is
			// idled every 50 ms for up to five seconds.
			long end = System.currentTimeMillis() + 5000;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
				next = shadowOf(screen).getNextStartedActivity();
			}
			screen = next == null ? null : open(next);
		}
	}

	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		save(activity);
		return activity;
	}

	private void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view has its size once setup has run, so the bitmap matches the laid-out
		// screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file);
	}
}
