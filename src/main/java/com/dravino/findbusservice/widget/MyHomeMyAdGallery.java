/*
 * Shows a row of banner images that turns itself on a timer, with a strip of dots that marks the
 * current image. The images come from web addresses loaded through Universal Image Loader, or from
 * local drawables when there are no addresses. start sets the adapter, rebuilds the dots, links
 * selection changes to the dots and posts a self-reposting Runnable on a main-looper Handler.
 * onDetachedFromWindow removes that Runnable, so a removed view stops turning; start must be
 * called again to turn once more.
 */
package com.dravino.findbusservice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravino.findbusservice.DemoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页自动翻页的广告图
 */
public class MyHomeMyAdGallery extends Gallery {

	/**
	 * Bound to the main looper, so the turn task and its setSelection always run on the UI thread,
	 * whatever thread called start.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The auto-turn task from the latest start call, kept so it can be removed again on a new
	 * start or on detach.
	 */
	private Runnable turn;

	public MyHomeMyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始显示广告图
	 *
	 * @param imageUrls  网络图片地址
	 * @param imageIds   本地图片，没有网络图片时显示
	 * @param switchTime 翻页间隔（毫秒）
	 * @param dotLayout  圆点的布局
	 * @param dotFocused 当前页的圆点
	 * @param dotNormal  其他页的圆点
	 * @param stopAtEnd  true 时停在最后一张，false 时回到第一张继续
	 */
	public void start(Context context, final String[] imageUrls, final int[] imageIds, final int switchTime,
			final LinearLayout dotLayout, final int dotFocused, final int dotNormal, final boolean stopAtEnd) {
		// Addresses win when present and non-empty; otherwise the local ids decide, and it is 0
		// when both are null. Example: an empty address array with three ids gives 3. getView
		// makes the same test, so position always indexes the array that count came from.
		final int count = imageUrls != null && imageUrls.length > 0 ? imageUrls.length
				: imageIds != null ? imageIds.length : 0;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView on every call; convertView is never reused.
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				if (imageUrls != null && imageUrls.length > 0) {
					ImageLoader.getInstance().displayImage(imageUrls[position], image,
							DemoApplication.optionsImagePhoto);
				} else {
					image.setImageResource(imageIds[position]);
				}
				return image;
			}
		});
		// Clearing first keeps repeated start calls from piling up dots. One dot per image, in
		// position order, with the first one focused.
		dotLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(i == 0 ? dotFocused : dotNormal);
			dot.setPadding(5, 0, 5, 0);
			dotLayout.addView(dot);
		}
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every dot is redrawn on each selection, which relies on child i of the dot
				// layout standing for position i.
				for (int i = 0; i < dotLayout.getChildCount(); i++) {
					((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? dotFocused : dotNormal);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Removes the task of an earlier start before replacing it, so two turning loops never run
		// at once.
		handler.removeCallbacks(turn);
		turn = new Runnable() {
			@Override
			public void run() {
				// Example with count 3: if item 2 is selected, next is 3, which is not below
				// count. That wraps to 0, or, with stopAtEnd, returns without reposting, so
				// turning ends for good.
				int next = getSelectedItemPosition() + 1;
				if (next >= count) {
					if (stopAtEnd) {
						return;
					}
					next = 0;
				}
				setSelection(next, true);
				// Each run schedules the next one; this chain is the only thing that keeps the
				// banner turning.
				handler.postDelayed(this, switchTime);
			}
		};
		// With zero or one image there is nothing to turn to, so no timer is posted.
		if (count > 1) {
			handler.postDelayed(turn, switchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending turn so the Handler does not keep calling into a view that is off
		// screen.
		handler.removeCallbacks(turn);
		super.onDetachedFromWindow();
	}
}
