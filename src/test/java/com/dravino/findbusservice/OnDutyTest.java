/*
 * Covers the driver screens: the home banner and location report, going on and off duty, the grab
 * list with its pushed orders, grabbing ordinary, VIP and summer orders, and the won-order
 * screens. grabList keeps an ActivityController so it can push orders through newIntent and waits
 * for the counter after each push. row builds a list row straight from the adapter, and spoken
 * reads the last text given to TextToSpeech. Results are checked through started intents and the
 * server's stored order and account records.
 */
package com.dravino.findbusservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravino.findbusservice.activity.homepage.AwaitOrderActivity_;
import com.dravino.findbusservice.activity.homepage.HomePageActivity_;
import com.dravino.findbusservice.activity.homepage.PhotoActivity_;
import com.dravino.findbusservice.activity.homepage.RoblistActivity_;
import com.dravino.findbusservice.activity.homepage.RoblistSucceedActivity_;
import com.dravino.findbusservice.activity.homepage.SummerActivity_;
import com.dravino.findbusservice.activity.homepage.VipOrderSucceedActivity_;
import com.dravino.findbusservice.activity.personal.PersonalCenterActivity_;
import com.dravino.findbusservice.adapter.RobOrdersAdapter;
import com.dravino.findbusservice.widget.MyHomeMyAdGallery;
import com.dravino.findbusservice.widget.OrderDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;

/** The driver's home, going on and off duty, the grab list, grabbing, waiting and won orders. */
public class OnDutyTest extends ServerTest {

	/**
	 * Reads text from a row view instead of from an activity, for rows built by row().
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String spoken() {
		// Returns null until some TextToSpeech exists, so a wait that compares it just keeps
		// polling.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return tts == null ? null : shadowOf(tts).getLastSpokenText();
	}

	/** The grab list, open, with these orders pushed to it one after another. */
	private static RoblistActivity_ grabList(String... orderIds) throws Exception {
		// Built through a controller instead of open(), because pushed orders reach a running
		// screen through newIntent.
		ActivityController<RoblistActivity_> controller = Robolectric.buildActivity(RoblistActivity_.class, new Intent()).setup();
		RoblistActivity_ list = controller.get();
		for (int i = 0; i < orderIds.length; i++) {
			// Each push gets its own ID, p0, p1 and so on, with the fixed amount 600.
			controller.newIntent(new Intent().putExtra("ID", "p" + i).putExtra("ORDERID", orderIds[i]).putExtra("MONERY", "600"));
			final String count = String.valueOf(i + 1);
			// Example: grabList("88", "89") waits for the counter to read 1, then 2. The next push
			// is sent only after the last one is counted.
			Waits.until(() -> count.equals(text(list, R.id.yu_e)));
		}
		return list;
	}

	private static View row(RoblistActivity_ list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.lv_bills);
		// A null convertView builds a new row, which works whether or not the list has drawn that
		// row.
		return lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void homeShowsBannersReportsPositionDialsAndExitsOnSecondBack() throws Exception {
		loggedInDriver();
		// Granted before the screen opens, since a location fix is simulated below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		HomePageActivity_ home = open(HomePageActivity_.class, new Intent());
		MyHomeMyAdGallery banner = (MyHomeMyAdGallery) home.findViewById(R.id.homeGallery);
		// Three banner images from the server give three dots, one per image, as
		// MyHomeMyAdGallery.start builds them.
		Waits.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
		assertEquals(3, ((android.view.ViewGroup) home.findViewById(R.id.homeLayout)).getChildCount());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.915);
		here.setLongitude(116.404);
		here.setTime(System.currentTimeMillis());
		// The simulated fix should reach the server as the latitude on account "1".
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		Waits.until(() -> "39.915".equals(stored("accounts", "1").optString("latitude")));

		click(home, R.id.layout_kefu);
		Intent dial = Waits.nextStarted(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
		click(home, R.id.ibtn_personal);
		assertEquals(PersonalCenterActivity_.class.getName(), Waits.nextStarted(home).getComponent().getClassName());

		// The same two-press exit as the company centre: the first press shows the notice and the
		// second finishes.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, home.findViewById(R.id.toast_conten).getVisibility());
		assertEquals(false, home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void goingOnDutyOpensTheGrabListAndOffDutyGoesHome() throws Exception {
		loggedInDriver();
		HomePageActivity_ home = open(HomePageActivity_.class, new Intent());
		click(home, R.id.tv_shangban);
		Intent toList = Waits.nextStarted(home);
		assertEquals(RoblistActivity_.class.getName(), toList.getComponent().getClassName());
		// The account's work field is "1" on duty and "0" after going off duty.
		assertEquals("1", stored("accounts", "1").getString("work"));

		RoblistActivity_ list = open(RoblistActivity_.class, toList);
		click(list, R.id.btn_xiaban);
		assertEquals(HomePageActivity_.class.getName(), Waits.nextStarted(list).getComponent().getClassName());
		assertEquals("0", stored("accounts", "1").getString("work"));
	}

	@Test
	public void grabListShowsMessageClockAndAnnouncesPushedOrders() throws Exception {
		loggedInDriver();
		ActivityController<RoblistActivity_> open = Robolectric.buildActivity(RoblistActivity_.class, new Intent()).setup();
		RoblistActivity_ shown = open.get();
		Waits.until(() -> "雨天路滑，请各位师傅注意行车安全。".equals(text(shown, R.id.tv_msgcontent)));
		// Calls the server's message delete action directly; the screen then shows a different
		// message after the refresh intent below.
		server("CustomerAction!messageDelete", "id=1&type=1&msgeId=2");
		open.newIntent(new Intent().putExtra("t", "1"));
		Waits.until(() -> "系统升级通知：今晚零点至两点暂停派单。".equals(text(shown, R.id.tv_msgcontent)));

		RoblistActivity_ list = grabList("88");
		// The clock label fills in with a formatted date once the screen's clock runs.
		Waits.until(() -> text(list, R.id.tv_newTime).contains("年"));
		assertEquals("天安门广场", text(row(list, 0), R.id.tv_chufadi));
		assertEquals("首都机场T3", text(row(list, 0), R.id.tv_mudidi));
		Waits.until(() -> "您有新的订单，订单类型，机场".equals(spoken()));

		// Pushed orders appear newest first: with 88 and then 89, row 0 is the VIP order 89.
		RoblistActivity_ withVip = grabList("88", "89");
		Waits.until(() -> "您有新的订单，订单类型，VIP".equals(spoken()));
		View vip = row(withVip, 0);
		assertEquals("明天早上九点在公司门口接，三十人去长城。", text(vip, R.id.tv_chatcontent));
		assertEquals("5\"", text(vip, R.id.tv_time2));
		// The VIP order's voice message has been saved as a file under VOICE_PATH.
		File[] voices = new File(com.dravino.findbusservice.util.Constant.VOICE_PATH).listFiles();
		assertTrue(voices != null && voices.length > 0);
		// Playing the voice message switches the button to the yuyingno background.
		vip.findViewById(R.id.tv_chatcontent2).performClick();
		assertEquals(R.drawable.yuyingno, shadowOf(vip.findViewById(R.id.tv_chatcontent2).getBackground()).getCreatedFromResId());

		click(withVip, R.id.ibtn_personl);
		assertEquals("com.dravino.findbusservice.activity.personal.OrderCenterActivity_", Waits.nextStarted(withVip).getComponent().getClassName());
		click(withVip, R.id.tv_more);
		assertEquals("com.dravino.findbusservice.activity.personal.MassageCenterActivity_", Waits.nextStarted(withVip).getComponent().getClassName());
	}

	@Test
	public void grabListKeepsPushedOrdersOnceThroughRecreationAndOnlyBackGoesHome() throws Exception {
		loggedInDriver();
		ActivityController<RoblistActivity_> controller = Robolectric.buildActivity(RoblistActivity_.class, new Intent()).setup();
		controller.newIntent(new Intent().putExtra("ID", "p0").putExtra("ORDERID", "88").putExtra("MONERY", "600"));
		Waits.until(() -> "1".equals(text(controller.get(), R.id.yu_e)));
		// The first instance's clock thread is read by reflection; after recreate it must stop, so
		// threads do not pile up.
		Thread clock = (Thread) field(controller.get(), "thread");
		controller.recreate();
		Waits.until(() -> !clock.isAlive());
		// After recreation the pushed order is shown once, neither lost nor doubled.
		Waits.until(() -> "1".equals(text(controller.get(), R.id.yu_e)));
		assertEquals("600元", text(row(controller.get(), 0), R.id.tv_ticket_price));
		// After a pause and resume, about two seconds of idling (100 × 20 ms) still leave the
		// count at 1, so resuming does not add the order again.
		controller.pause().resume();
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("1", text(controller.get(), R.id.yu_e));
		controller.recreate();
		Waits.until(() -> "1".equals(text(controller.get(), R.id.yu_e)));

		RoblistActivity_ list = controller.get();
		// A volume key does not navigate away.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			list.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_VOLUME_UP));
		}
		assertNull(shadowOf(list).getNextStartedActivity());
		// Back, pressed down and up, starts the home screen exactly once; the second check finds
		// nothing more started.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			list.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
		assertEquals(HomePageActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(list).getNextStartedActivity());

		// With 88, 89 and 95 pushed, item 0 is 95 and item 2 is 88. The newest order's voice
		// entries differ from each other, and the two ends of the list use different row types.
		RobOrdersAdapter orders = (RobOrdersAdapter) ((ListView) grabList("88", "89", "95").findViewById(R.id.lv_bills)).getAdapter();
		assertNotEquals(orders.getItem(0).getVipOrderInfos().get(1).getContent(), orders.getItem(0).getVipOrderInfos().get(2).getContent());
		assertNotEquals(orders.getItemViewType(0), orders.getItemViewType(2));
	}

	@Test
	public void grabbingAnOrderWaitsForTheCustomerAndASecondDriverFindsItTaken() throws Exception {
		loggedInDriver();
		RoblistActivity_ list = grabList("88");
		// The grab button inside the row sends the grab; the server then records driver "1" as the
		// order's saleId.
		row(list, 0).findViewById(R.id.ibt_qiangdan).performClick();
		Intent waiting = Waits.nextStarted(list);
		assertEquals(AwaitOrderActivity_.class.getName(), waiting.getComponent().getClassName());
		assertEquals("1", stored("orders", "88").getString("saleId"));
		AwaitOrderActivity_ await = open(AwaitOrderActivity_.class, waiting);
		assertEquals("天安门广场", text(await, R.id.tv_chufadi));
		assertEquals("首都机场T3", text(await, R.id.tv_mudidi));

		// A second driver logs in and tries the same order; it gets an OrderDialog, and saleId
		// stays with the first driver.
		loggedIn("13800000003");
		RoblistActivity_ other = grabList("88");
		Dialog before = ShadowDialog.getLatestDialog();
		row(other, 0).findViewById(R.id.ibt_qiangdan).performClick();
		assertTrue(dialogShowsOfType(before) instanceof OrderDialog);
		assertEquals("1", stored("orders", "88").getString("saleId"));
	}

	/**
	 * Waits for a showing OrderDialog that is not the one recorded before the click.
	 */
	private static Dialog dialogShowsOfType(Dialog before) throws Exception {
		return Waits.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof OrderDialog && d != before && d.isShowing() ? d : null;
		});
	}

	@Test
	public void vipAndSummerOrdersAreGrabbedFromTheirOwnViews() throws Exception {
		loggedInDriver();
		// With 89 and then 90, row 1 is VIP order 89 with its own grab button, and row 0 is summer
		// order 90, whose grab button opens the summer screen.
		RoblistActivity_ list = grabList("89", "90");
		row(list, 1).findViewById(R.id.ibt_vip_qiangdan).performClick();
		Intent waiting = Waits.nextStarted(list);
		AwaitOrderActivity_ await = open(AwaitOrderActivity_.class, waiting);
		// The waiting screen lists the VIP order's two voice entries.
		assertEquals(2, ((ListView) await.findViewById(R.id.lv_voice)).getAdapter().getCount());
		assertEquals("1", stored("orders", "89").getString("saleId"));

		row(list, 0).findViewById(R.id.ibt_qiangdan).performClick();
		SummerActivity_ summer = open(SummerActivity_.class, Waits.nextStarted(list));
		Waits.until(() -> "中关村-北戴河夏令营线路".equals(text(summer, R.id.tv_summerRoute)));
		click(summer, R.id.iv_tripPathTwo);
		Intent photos = Waits.nextStarted(summer);
		assertEquals(PhotoActivity_.class.getName(), photos.getComponent().getClassName());
		// Tapping the second route image opens the photo viewer on page 1.
		assertEquals(1, open(PhotoActivity_.class, photos).<android.support.v4.view.ViewPager>findViewById(R.id.viewpager).getCurrentItem());
		click(summer, R.id.btu_rob);
		assertEquals(AwaitOrderActivity_.class.getName(), Waits.nextStarted(summer).getComponent().getClassName());
		assertEquals("1", stored("orders", "90").getString("saleId"));
	}

	@Test
	public void wonOrdersShowTheCustomerAndLeadBackToTheList() throws Exception {
		loggedInDriver();
		// Won-order screens are opened directly with the order ID and load the rest from the
		// server.
		RoblistSucceedActivity_ won = open(RoblistSucceedActivity_.class, new Intent().putExtra("ORDERID", "88"));
		Waits.until(() -> "A20150701001".equals(text(won, R.id.tv_orderID)));
		assertEquals("天安门广场", text(won, R.id.tv_startAddress));
		click(won, R.id.ibtn_contact);
		assertEquals("tel:13700000007", Waits.nextStarted(won).getDataString());
		click(won, R.id.ibtn_gorob);
		assertEquals(RoblistActivity_.class.getName(), Waits.nextStarted(won).getComponent().getClassName());

		VipOrderSucceedActivity_ vip = open(VipOrderSucceedActivity_.class, new Intent().putExtra("ORDERID", "89"));
		Waits.until(() -> "李思思".equals(text(vip, R.id.tv_viporderName)));
		click(vip, R.id.ibtn_vip_contact);
		assertEquals("tel:13700000008", Waits.nextStarted(vip).getDataString());
	}
}
