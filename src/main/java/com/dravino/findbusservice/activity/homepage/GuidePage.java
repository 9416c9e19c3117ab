/*
 * First-launch guide: a ViewPager over three fixed images, with one indicator dot per image. Only
 * the last page shows a button, which records the guide as seen, opens the login screen and
 * finishes. onCreate builds the dots before the pager, since showDot colours whatever children
 * viewGroup holds.
 */
package com.dravino.findbusservice.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.login.LoginActivity;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.SPUtil;

/**
 * 第一次启动的引导页，看完后进入登录
 */
public class GuidePage extends BaseActivity {

	private static final int[] pages = { R.drawable.find1, R.drawable.find2, R.drawable.find3 };
	private LinearLayout viewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_activity);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		// Adds one dot per page, so a dot's index matches its page position.
		for (int i = 0; i < pages.length; i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(5, 0, 5, 0);
			viewGroup.addView(dot);
		}
		showDot(0);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// Each page is inflated fresh and destroyItem removes it, so no page view is
				// reused.
				View page = View.inflate(GuidePage.this, R.layout.switch_item, null);
				((ImageView) page.findViewById(R.id.switch_img)).setImageResource(pages[position]);
				View tiyan = page.findViewById(R.id.tiyan);
				// Only the last page (index 2 of 3) shows the button.
				tiyan.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
				tiyan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 引导已看过，以后启动不再显示
						SPUtil.setBooleanPref(GuidePage.this, "guide", false);
						startActivity(new Intent(GuidePage.this, AnnotationClassUtil.get(LoginActivity.class)));
						finish();
					}
				});
				((ViewGroup) container).addView(page);
				return page;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	private void showDot(int position) {
		// The dot at position turns green and all others turn white, so exactly one dot is
		// highlighted.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			((ImageView) viewGroup.getChildAt(i)).setImageResource(i == position ? R.drawable.d_green : R.drawable.d_white);
		}
	}
}
