/*
 * Launches every activity the package declares under Robolectric, each with one shared intent that
 * carries a broad set of extras, after a user has been stored as logged in. It then walks each
 * activity's class chain and asserts that every protected View field is non-null, so any view
 * binding that a screen fails to make shows up by name.
 */
package com.dravino.findbusservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.dravino.findbusservice.entity.ChatMsgEntity;
import com.dravino.findbusservice.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every activity of the manifest opens with each view its code binds in place. */
public class AllScreensTest extends ServerTest {

	@Test
	public void everyActivityOpensWithItsViews() throws Exception {
		// A stored user is in place before any screen opens, for screens that read it.
		SPUtil.SetUserInfo(RuntimeEnvironment.getApplication(), "1", "0");
		ChatMsgEntity order = new ChatMsgEntity();
		order.setId("88");
		order.setStartAdress("北京市,天安门广场");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] activities = pm.getPackageInfo("com.dravino.findbusservice", PackageManager.GET_ACTIVITIES).activities;
		// Keeps the test from passing with nothing to check if the activity lookup comes back
		// short.
		assertTrue(activities.length > 45);
		for (ActivityInfo info : activities) {
			Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
			// One intent serves all screens, so it holds several spellings and types of similar
			// keys, such as ID, Id and orderId, as strings or ints, alongside the order entity.
			Intent intent = new Intent().putExtra("entity", order).putExtra("type", 0)
					.putExtra("URL", new String[] { "http://www.app.example/ShuttleBus/images/route1.png", null })
					.putExtra("ID", 0).putExtra("sex", "0").putExtra("ORDERID", "88").putExtra("Id", 92)
					.putExtra("tag", "0").putExtra("status", 1).putExtra("orderId", "93").putExtra("area", "10")
					.putExtra("weeks", "1").putExtra("rankdetail", "4.5").putExtra("judgeFlag", "0").putExtra("money", 100.0);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			Activity activity = controller.get();
			// Climbs from the launched class up to, but not including, BaseActivity, Activity or
			// Object, so only fields that this app declares are checked.
			for (Class<?> c = cls; c != BaseActivity.class && c != Activity.class && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Only protected fields of a View type count; private and public view fields
					// are not checked.
					if (Modifier.isProtected(f.getModifiers()) && View.class.isAssignableFrom(f.getType())) {
						f.setAccessible(true);
						// The message names the activity class and the field, so a failure points
						// straight at the view that was not bound.
						assertNotNull(info.name + "." + f.getName(), f.get(activity));
					}
				}
			}
		}
	}
}
