/*
 * Shows the user's rank as a star rating, taken from the "rankdetail" string extra that
 * PersonalCenterActivity passes. For example, "4" fills four stars.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.rankdetails)
public class RankDetailsActivity extends BaseActivity {

    @ViewById
    protected RatingBar ratingBar1;
    @ViewById
    ImageButton ibtn_back;
    @ViewById
    TextView tv_title;

    /**
     * Starts empty and then holds the raw extra, which is null when the extra is missing.
     */
    private String level = "";

    @AfterViews
    protected void initView() {
        tv_title.setText(R.string.rankdetails);
        ibtn_back.setVisibility(View.VISIBLE);
        // The catch covers a non-numeric level, which parseFloat rejects; the bar then keeps its
        // layout default.
        try {
            Intent i = getIntent();
            if (i != null) {
                level = i.getStringExtra("rankdetail");
                if (!TextUtils.isEmpty(level)) {
                    ratingBar1.setRating(Float.parseFloat(level));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    protected void ibtn_back() {
        finish();
    }

}
