/*
 * Covers the driver's order centre: its ordinary and VIP tabs, and the screens an order opens in
 * each of its states. tap clicks a row through the list's item listener and returns the intent it
 * started, and confirm clicks a button and answers the dialog that follows. rate runs the rating
 * screen. Constant.deOrderVip is static state shared across tests, so the tab test sets it to
 * false first. The tests check stored order fields such as tag, saleId, judgeFlag and hidden.
 */
package com.dravino.findbusservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dravino.findbusservice.activity.homepage.PhotoActivity_;
import com.dravino.findbusservice.activity.homepage.RoblistActivity_;
import com.dravino.findbusservice.activity.personal.EvaluationActivity_;
import com.dravino.findbusservice.activity.personal.OrderCenterActivity_;
import com.dravino.findbusservice.activity.personal.OrderDetailedActivity_;
import com.dravino.findbusservice.activity.personal.SuccessOrderMessage_;
import com.dravino.findbusservice.activity.personal.VipOrderActivity_;
import com.dravino.findbusservice.activity.personal.VipSuccessOrderActivity_;
import com.dravino.findbusservice.entity.VipOrderMessage;
import com.dravino.findbusservice.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The order centre's lists and the screens of ordinary and VIP orders in each state. */
public class OrderCentreTest extends ServerTest {

	/**
	 * Passes a freshly built row to performItemClick, so the list's item listener runs as it would
	 * on a tap.
	 */
	private static Intent tap(Activity screen, ListView lv, int position) throws Exception {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return Waits.nextStarted(screen);
	}

	/**
	 * The confirm button id differs by screen, btn_Start or btn_yes, so the caller passes it in.
	 */
	private static void confirm(Activity screen, int buttonId, int yesId) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		click(screen, buttonId);
		tapInDialog(before, yesId);
	}

	/** Rates the customer 4 stars on the rating screen this one opens. */
	private static void rate(Activity screen) throws Exception {
		click(screen, R.id.btn_judge_travel);
		EvaluationActivity_ rating = open(EvaluationActivity_.class, Waits.nextStarted(screen));
		((RatingBar) rating.findViewById(R.id.ratingBar1)).setRating(4);
		click(rating, R.id.btn_confirm);
		// A finished rating shows its toast and leads back to the grab list.
		toastShows("评价成功!");
		assertEquals(RoblistActivity_.class.getName(), Waits.nextStarted(rating).getComponent().getClassName());
	}

	@Test
	public void tabsListTheDriversOrdersAndEachRowOpensTheScreenItsStateNeeds() throws Exception {
		loggedInDriver();
		// The flag is static and outlives each test, so it is reset here to show that the VIP tab
		// sets it.
		Constant.deOrderVip = false;
		OrderCenterActivity_ centre = open(OrderCenterActivity_.class, new Intent());
		ListView general = rows(centre, R.id.lv_general, 3);
		// The screen depends on the order's state: finished order 91 in row 0 opens
		// SuccessOrderMessage_, and order 92, not yet started, in row 1 opens
		// OrderDetailedActivity_.
		Intent finished = tap(centre, general, 0);
		assertEquals(SuccessOrderMessage_.class.getName(), finished.getComponent().getClassName());
		assertEquals(91, finished.getIntExtra("orderId", 0));
		Intent notStarted = tap(centre, general, 1);
		assertEquals(OrderDetailedActivity_.class.getName(), notStarted.getComponent().getClassName());
		assertEquals(92, notStarted.getIntExtra("Id", 0));

		click(centre, R.id.tab_rbo_viporder);
		assertTrue(Constant.deOrderVip);
		ListView vip = rows(centre, R.id.lv_vip, 2);
		assertEquals("http://www.shuttle.example/ShuttleBus/images/cust7.png", ((VipOrderMessage) vip.getAdapter().getItem(0)).getHeadimage());
		assertNotEquals(((VipOrderMessage) vip.getAdapter().getItem(0)).getVm().get(1).getContent(),
				((VipOrderMessage) vip.getAdapter().getItem(1)).getVm().get(1).getContent());
		assertEquals(VipSuccessOrderActivity_.class.getName(), tap(centre, vip, 0).getComponent().getClassName());
		assertEquals(VipOrderActivity_.class.getName(), tap(centre, vip, 1).getComponent().getClassName());
		// A new centre, opened while the flag is still true, is expected to fill its VIP list with
		// two rows again.
		rows(open(OrderCenterActivity_.class, new Intent()), R.id.lv_vip, 2);
	}

	@Test
	public void ordinaryOrderIsStartedShownAsRunningAndFinished() throws Exception {
		loggedInDriver();
		// Status 1 with tag "0" is an ordinary order that has not been started.
		Intent order = new Intent().putExtra("Id", 92).putExtra("tag", "0").putExtra("status", 1);
		OrderDetailedActivity_ detail = open(OrderDetailedActivity_.class, order);
		Waits.until(() -> "A20150625005".equals(text(detail, R.id.textView2)));
		click(detail, R.id.btn_callcontact);
		assertEquals("tel:13700000008", Waits.nextStarted(detail).getDataString());

		confirm(detail, R.id.btn_start_travel, R.id.btn_Start);
		toastShows("开始了！！！");
		assertEquals(RoblistActivity_.class.getName(), Waits.nextStarted(detail).getComponent().getClassName());
		// Starting moves the stored tag from "0" to "1", and ending moves it to "2".
		assertEquals("1", stored("orders", "92").getString("tag"));

		OrderCenterActivity_ centre = open(OrderCenterActivity_.class, new Intent());
		// Row 1 of a freshly opened centre is order 92 again, now shown as running.
		OrderDetailedActivity_ running = open(OrderDetailedActivity_.class, tap(centre, rows(centre, R.id.lv_general, 3), 1));
		assertEquals("正在行驶中", ((Button) running.findViewById(R.id.btn_start_travel)).getText().toString());
		confirm(running, R.id.btn_end_travel, R.id.btn_Start);
		toastShows("结束行程！！！");
		assertEquals("2", stored("orders", "92").getString("tag"));
	}

	@Test
	public void cancellingCallsTheCustomerAndTheOrderLeavesTheDriver() throws Exception {
		loggedInDriver();
		// Status 8 marks a summer order, so the summer layout is visible from the start.
		Intent order = new Intent().putExtra("Id", 94).putExtra("tag", "0").putExtra("status", 8);
		ActivityController<OrderDetailedActivity_> controller = Robolectric.buildActivity(OrderDetailedActivity_.class, order).setup();
		OrderDetailedActivity_ detail = controller.get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_summer).getVisibility());
		Waits.until(() -> "海淀-承德夏令营线路".equals(text(detail, R.id.tv_summerRoute)));
		click(detail, R.id.iv_tripPathOne);
		Intent photos = Waits.nextStarted(detail);
		assertEquals(PhotoActivity_.class.getName(), photos.getComponent().getClassName());
		assertEquals("http://www.shuttle-service.example/ShuttleBus/images/route3.png", photos.getStringArrayExtra("URL")[0]);

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(detail, R.id.btn_cancel_order);
		AlertDialog ask = alertShows(before);
		click(ask, R.id.btn_yes);
		assertEquals("tel:13700000008", Waits.nextStarted(detail).getDataString());
		// Cancelling first dials the customer. Going through the lifecycle of a return from the
		// dialer then shows the result, finishes the screen and sets saleId back to "0".
		controller.pause().stop().restart().start().resume();
		toastShows("取消订单成功");
		assertTrue(detail.isFinishing());
		assertEquals("0", stored("orders", "94").getString("saleId"));
	}

	@Test
	public void finishedOrderIsRatedForThatOrderThenDeleted() throws Exception {
		loggedInDriver();
		// judgeFlag "0" is an order not yet rated; rating turns it to "1" and adds the 4-star
		// entry to judges.
		Intent order = new Intent().putExtra("orderId", 91).putExtra("judgeFlag", "0").putExtra("status", 2);
		SuccessOrderMessage_ done = open(SuccessOrderMessage_.class, order);
		Waits.until(() -> "A20150620004".equals(text(done, R.id.textView2)));
		rate(done);
		assertEquals("1", stored("orders", "91").getString("judgeFlag"));
		assertTrue(stored("orders", "91").getString("judges").contains("userId:7,reputation:4.0"));

		// Deleting hides the order: the record stays, with hidden set to "1".
		confirm(done, R.id.btn_delete_travel, R.id.btn_yes);
		Waits.until(done::isFinishing);
		assertEquals("1", stored("orders", "91").getString("hidden"));
	}

	@Test
	public void vipOrdersShowCustomerCallAndAreRatedOrDeleted() throws Exception {
		loggedInDriver();
		VipSuccessOrderActivity_ done = open(VipSuccessOrderActivity_.class,
				new Intent().putExtra("orderId", "93").putExtra("judgeFlag", "0"));
		Waits.until(() -> "13700000007".equals(text(done, R.id.tv_contactPhone)));
		click(done, R.id.btn_callcontact);
		assertEquals("tel:13700000007", Waits.nextStarted(done).getDataString());
		rate(done);
		assertEquals("1", stored("orders", "93").getString("judgeFlag"));

		VipOrderActivity_ unpaid = open(VipOrderActivity_.class,
				new Intent().putExtra("orderId", "95").putExtra("tag", 0).putExtra("orderCode", "V20150629008"));
		// The unpaid status shows at once; the order code arrives later from the server.
		assertEquals("未支付", text(unpaid, R.id.tv_status));
		Waits.until(() -> "V20150629008".equals(text(unpaid, R.id.tv_orderId)));
		confirm(unpaid, R.id.btn_delete_order, R.id.btn_yes);
		Waits.until(unpaid::isFinishing);
		assertEquals("1", stored("orders", "95").getString("hidden"));
		// Deleting a VIP order leaves the shared VIP flag true.
		assertTrue(Constant.deOrderVip);
	}
}
