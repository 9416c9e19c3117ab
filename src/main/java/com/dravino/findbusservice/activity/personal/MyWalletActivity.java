/*
 * Shows the signed-in user's wallet balance and starts a withdrawal of an amount the user types
 * in. Each time the screen resumes, getMyMoney posts the user id to the server, shows the returned
 * money field and keeps it in walletMoney. btn_tixian checks the typed text against walletMoney
 * before it opens WithdrawActivity with request code 100 and the amount as the "money" extra. When
 * that screen returns result code 200, onActivityResult shows the balance minus the amount until
 * the next fetch replaces it.
 */
package com.dravino.findbusservice.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

import java.net.HttpURLConnection;

/**
 * 我的钱包
 */
@EActivity(R.layout.mywallet)
public class MyWalletActivity extends BaseActivity {
	@ViewById ImageButton ibtn_back;
	@ViewById protected TextView  tv_title;
	@ViewById protected TextView  tv_wallet_money;
	@ViewById protected Button    btn_tixian;
	@ViewById protected EditText  et_money; // 要提取的金额
	
	/**
	 * Amount last sent to WithdrawActivity; onActivityResult subtracts it from walletMoney.
	 */
	Double tiquMoney;
	/**
	 * Stays null until the first balance fetch succeeds, so any withdrawal before then is refused
	 * as over the balance.
	 */
	Double walletMoney;
	
	@AfterViews
	protected void initView(){
		tv_title.setText(R.string.my_wallet);
		ibtn_back.setVisibility(View.VISIBLE);
	}
	/**
	 * 当前界面取得焦点后
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, including the return from WithdrawActivity, so a server-side
		// change in the balance is shown again.
		getMyMoney();
	}
	 /**
     * 返回
     */
    @Click
    protected void ibtn_back() {
    	finish();
    }
    /**
     * 提现
     */
    @Click
    protected void btn_tixian(){
    	// 判断是否输入了金额（一个数）
    	if(!et_money.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")){
    		Tools.showMsg(this, "请输入要提取的金额");
    	}else{
    		tiquMoney = Double.parseDouble(et_money.getText().toString().trim());
    		
    		// 判断提取的金额大于钱包的钱时。  提示钱包余额不足
    		if(walletMoney == null || tiquMoney > walletMoney){
    			Tools.showMsg(this, "钱包余额不足，请重新输入");
        		et_money.setText("");
    		}else{
    			Intent intent=new Intent(this, AnnotationClassUtil.get(WithdrawActivity.class));// 将输入的金额传给  WithdrawActivity 界面
    			intent.putExtra("money", tiquMoney);
    			startActivityForResult(intent, 100);
    		}
    	}
    }
    /**
	 * 请求码、结果码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Android calls this before onResume, so the computed remainder shows briefly until
		// getMyMoney's answer overwrites it.
		if(requestCode == 100 && resultCode == 200){
			Double x = walletMoney - tiquMoney;
			tv_wallet_money.setText(x+"");
		}
	}
    
    private void getMyMoney(){
		String urlString = "http://www.findbus.example/ShuttleBus/OrdersAction!getMyMoneyAndLevel.action?";
    	RequestParams params = new RequestParams();
    	params.put("id", 	SPUtil.GetUserInfo(this));// 用户id
    	// Sent as type 1, the same value the feedback request uses.
    	params.put("type", 	1);
    	HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, String respon) {
				// Only status 200 updates the label and walletMoney; any other success code leaves
				// both unchanged.
				if(code==HttpURLConnection.HTTP_OK){
					FlagInfo flagInfo = DemoApplication.gson.fromJson(respon, FlagInfo.class);
					String money = flagInfo.getMoney();
					tv_wallet_money.setText(money+"");
					walletMoney = Double.parseDouble(money);
					
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
				Tools.showMsg(MyWalletActivity.this, "网络不通，请查看您的网络环境再充重试！");
			}
		});
	}
    
    
	
	
}
