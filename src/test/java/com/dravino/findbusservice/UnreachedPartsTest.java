package com.dravino.findbusservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravino.findbusservice.cache.AsyncImageLoader;
import com.dravino.findbusservice.entity.ChatMsgEntity;
import com.dravino.findbusservice.entity.Mien;
import com.dravino.findbusservice.widget.Club_ContentItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/** The screens nothing in the app starts, and the public pieces no screen uses. */
public class UnreachedPartsTest extends ServerTest {

	private static boolean androidContent;

	@Test
	public void plainScreensOpenByIntentAndTheirBackButtonClosesThem() throws Exception {
		for (String name : new String[] { "homepage.CustomerChoiceActivity_", "homepage.DeleteMessageActivity_",
				"homepage.MessageCenterActivity_", "homepage.SystemMessageActivity_", "homepage.VipRoblistActivity_",
				"other.NearbyVehicleActivity_", "other.VIPChannelActivity_", "personal.DriverPositionActivity_",
				"personal.EnterpriseInformationActivity_", "personal.RechargeActivity_" }) {
			Class<? extends Activity> cls = Class.forName("com.dravino.findbusservice.activity." + name).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(cls, new Intent()).setup().get();
			screen.findViewById(R.id.ibtn_back).performClick();
			assertTrue(name, screen.isFinishing());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void asyncImageLoaderRoundsTheServersImageAndServesItFromCacheNextTime() throws Exception {
		if (!androidContent) {
			// As on Android, an image URL's content is its stream (the JDK would decode it itself).
			URLConnection.setContentHandlerFactory(mime -> mime.startsWith("image/") ? new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws java.io.IOException {
					return c.getInputStream();
				}
			} : null);
			androidContent = true;
		}
		AsyncImageLoader loader = new AsyncImageLoader();
		String url = "http://www.service-host.example/ShuttleBus/images/banner1.png";
		Drawable[] loaded = new Drawable[1];
		assertNull(loader.loadDrawable(url, (drawable, imageUrl) -> loaded[0] = drawable, 20));
		Drawable image = Waits.until(() -> loaded[0]);
		Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
		assertEquals(320, bitmap.getWidth());
		assertEquals(0, bitmap.getPixel(0, 0) >>> 24);
		assertEquals(255, bitmap.getPixel(160, 80) >>> 24);
		assertSame(image, loader.loadDrawable(url, (drawable, imageUrl) -> loaded[0] = null, 20));
	}

	@Test
	public void clubContentItemBuildsAnOrderRowFromItsMien() {
		ChatMsgEntity order = new ChatMsgEntity();
		order.setStartAdress("天安门广场");
		order.setEndAdress("首都机场T3");
		order.setMoney("600");
		order.setTripMileage("30");
		order.setTripWay("1");
		List<ChatMsgEntity> orders = new ArrayList<>();
		orders.add(order);
		Club_ContentItem item = new Club_ContentItem(new Mien(0, orders));
		assertEquals(R.layout.roborder_list_item, item.getLayout());
		View row = item.getView(RuntimeEnvironment.getApplication(), 0, null, LayoutInflater.from(RuntimeEnvironment.getApplication()));
		assertEquals("600元", ((TextView) row.findViewById(R.id.tv_ticket_price)).getText().toString());
		assertEquals("往返", ((TextView) row.findViewById(R.id.tv_way)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_wayone).getVisibility());
		assertNotNull(row.getTag());
		ChatMsgEntity second = new ChatMsgEntity();
		second.setMoney("450");
		orders.add(second);
		View reused = item.getView(RuntimeEnvironment.getApplication(), 1, row, LayoutInflater.from(RuntimeEnvironment.getApplication()));
		assertEquals("450元", ((TextView) reused.findViewById(R.id.tv_ticket_price)).getText().toString());
	}
}
