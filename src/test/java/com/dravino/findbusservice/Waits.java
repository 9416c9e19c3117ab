package com.dravino.findbusservice;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Test helper: runs the main looper until a condition holds (server answers and background
 * threads arrive there), failing after a time limit.
 */
public final class Waits {

	private Waits() {
	}

	public static <T> T until(Callable<T> value) throws Exception {
		return until("condition not met in time", value);
	}

	public static <T> T until(String what, Callable<T> value) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.call();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(20);
		}
		fail(what);
		return null;
	}

	/** The next activity that {@code from} starts. */
	public static Intent nextStarted(final Activity from) throws Exception {
		return until(new Callable<Intent>() {
			@Override
			public Intent call() {
				return shadowOf(from).getNextStartedActivity();
			}
		});
	}
}
