/*
 * Fetches images from URLs on background threads and keeps the resulting drawables in a map of
 * soft references keyed by URL. loadDrawable answers at once when the referenced drawable is still
 * alive. Otherwise it returns null and starts a thread that runs loadImageFromUrl, stores the
 * result and posts it through a Handler, so ImageCallback.imageLoaded runs on the thread that made
 * the call.
 */
package com.dravino.findbusservice.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {

	private ConcurrentHashMap<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	/**
	 * The Handler is built without a Looper argument, so the calling thread must have a Looper.
	 * The callback may receive null when loading fails, and that null entry is reloaded on the
	 * next call.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback,final int num) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl,num);
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}
	
	private static Drawable loadImageFromUrl(String strURL,int num) {
		Drawable d = null;
		try {
			URL url = new URL(strURL);
			InputStream in = (InputStream) url.getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			bitmap=RecfView.GetRoundedCornerBitmap(bitmap, num);
			d = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
