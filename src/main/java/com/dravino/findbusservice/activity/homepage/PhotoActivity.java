/*
 * Full-screen image viewer. It pages through the URL array from the extra URL and loads each image
 * with ImageLoader, using the shared options from DemoApplication. It opens on the index from the
 * extra ID.
 */
package com.dravino.findbusservice.activity.homepage;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 行程路线图片的全屏查看
 */
@EActivity(R.layout.activity_photo)
public class PhotoActivity extends BaseActivity {
	@ViewById
	protected ViewPager viewpager;
	@ViewById
	protected ImageView photo_iv_exit;
	private String[] urls;

	@AfterViews
	protected void initView() {
		Intent intent = getIntent();
		urls = intent.getStringArrayExtra("URL");
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The page count follows the array length, so the URL extra must be present.
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// Creates a view per page and removes it in destroyItem, so only the pages the
				// pager holds stay attached.
				ImageView image = new ImageView(PhotoActivity.this);
				ImageLoader.getInstance().displayImage(urls[position], image, DemoApplication.optionsImagePhoto);
				((ViewGroup) container).addView(image);
				return image;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
		});
		// Set after the adapter so the index has pages to select; a missing ID starts at 0.
		viewpager.setCurrentItem(intent.getIntExtra("ID", 0));
	}

	@Click
	protected void photo_iv_exit() {
		finish();
	}
}
