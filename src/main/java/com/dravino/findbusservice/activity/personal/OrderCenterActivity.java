/*
 * Shows either general or VIP orders in the frame_order container, switched by two radio tabs. The
 * chosen tab is kept in the static Constant.deOrderVip, so the screen reopens on the last chosen
 * tab. Each tab tap and each onResume begins a new transaction that replaces the container with
 * the fragment from getInstance. The fragment gets a TYPE argument of 2 for general or 1 for VIP,
 * and the tab bar gets a matching background.
 */
package com.dravino.findbusservice.activity.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravino.findbusservice.R;
import com.dravino.findbusservice.fragment.GeneralOrderFragment;
import com.dravino.findbusservice.fragment.VipOrderFragment;
import com.dravino.findbusservice.util.Constant;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 订单中心
 */
@EActivity(R.layout.ordercenter)
public class OrderCenterActivity extends  FragmentActivity {
	@ViewById protected TextView tv_title;
	@ViewById protected ImageButton ibtn_back;
	@ViewById protected RadioButton tab_rbo_generalOrder;
	@ViewById protected RadioButton tab_rbo_viporder;
	@ViewById protected RadioGroup rgp_tab;
	
	/**
	 * Set in initView; generalOrder and vipOrder both need it, so they must not run before the
	 * views are bound.
	 */
	private FragmentManager fm;
	/**
	 * Overwritten by each switch; every transaction is committed right away and never reused.
	 */
	private FragmentTransaction ft;
	
	@AfterViews
	protected void initView(){
		tv_title.setText(R.string.Order_center);
		ibtn_back.setVisibility(View.VISIBLE);
		getWindow().setFormat(android.graphics.PixelFormat.TRANSLUCENT);

		fm = getSupportFragmentManager();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds the fragment on every resume, so a return from another screen reloads the list
		// for the stored tab.
		if(Constant.deOrderVip){
			rgp_tab.setBackgroundResource(R.drawable.tab_d_1);
			vipOrder();
		}else{
			rgp_tab.setBackgroundResource(R.drawable.tab_d_2);
			generalOrder();
		}	
	}
	
	/**
	 * 返回
	 */
	@Click
	protected void ibtn_back(){
		this.finish();
	}
	
	
	
	/**
	 * 跳到   普通订单
	 */
	@Click
	protected void tab_rbo_generalOrder(){
		// The static flag is set before the switch so onResume and later instances of this screen
		// restore the same tab.
		Constant.deOrderVip = false;
		rgp_tab.setBackgroundResource(R.drawable.tab_d_2);
		generalOrder();
	}
	/**
	 * 跳到 VIP订单
	 */
	@Click
	protected void tab_rbo_viporder(){
		Constant.deOrderVip = true;
		rgp_tab.setBackgroundResource(R.drawable.tab_d_1);
		vipOrder();
	}

	/**
	 * 跳到   普通订单
	 */
	private void generalOrder(){
		ft = fm.beginTransaction();
		GeneralOrderFragment tabusable = GeneralOrderFragment.getInstance();
		Bundle bundle = new Bundle();
		// TYPE 2 marks general orders; vipOrder passes 1 for the VIP list.
		bundle.putInt("TYPE", 2);
		tabusable.setArguments(bundle);
		ft.replace(R.id.frame_order, tabusable);
		ft.commit();
	}
	/**
	 * 跳到 VIP订单
	 */
	private void vipOrder(){
		ft = fm.beginTransaction();
		VipOrderFragment tabnousable = VipOrderFragment.getInstance();
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", 1);
		tabnousable.setArguments(bundle);
		ft.replace(R.id.frame_order, tabnousable);
		ft.commit();
	}
	
}
