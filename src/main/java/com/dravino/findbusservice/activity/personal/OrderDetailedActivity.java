/*
 * Shows one order's details to a driver and lets them start, finish or cancel the trip. initView
 * reads the order id, tag and status from the launching intent and sets the static labels.
 * onResume then reloads the details from the server and fills the views, and also sends a pending
 * cancellation. The start and finish buttons go through a confirm dialog to Journey. Cancelling
 * first calls the passenger, sets isCancel, and relies on the next onResume to post the
 * cancellation. Each network reply returns to RoblistActivity when its flag is "1".
 */
package com.dravino.findbusservice.activity.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.homepage.PhotoActivity;
import com.dravino.findbusservice.activity.homepage.RoblistActivity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.view.MyAnimateFirstDisplayListener;
import com.dravino.findbusservice.widget.FinishJourneyDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
@EActivity(R.layout.orderdetailed)
public class OrderDetailedActivity extends BaseActivity {
    @ViewById
    protected LinearLayout layout_YesTripAll, layout_NoTripAll, layout_payMoney, layout_summer;
    @ViewById
    protected TextView textView2, textView3, tv_carNum, tv_person_num, tv_iswangfan, tv_isdriver_zhu, tv_days_trip, tv_contact_person, tv_contactPhone, tv_chufa_date, tv_title, tv_already_pay, tv_no_pay, tv_payTrioAll, tv_summerRoute;
    @ViewById
    protected Button btn_start_travel, btn_end_travel, btn_cancel_order, btn_callcontact;
    @ViewById
    protected ImageButton ibtn_back;
    @ViewById
    protected ImageView iv_tripPathOne, iv_tripPathTwo;
    /**
     * phone is filled by getOrderDetail and stays empty until that reply arrives, so calling
     * before then dials an empty number; tag comes from the intent and picks the status label.
     */
    private String phone = "", tag = "";
    /**
     * Set from the "Id" extra, or 0 when it is absent, and sent with every server request.
     */
    private int orderId;
    private int status;
    /**
     * Holds the two full photo URLs passed to PhotoActivity; both stay null unless the loaded
     * order has tripStatus 8.
     */
    private String[] mUrl = new String[2];
    /**
     * Set when the driver confirms cancelling; onResume sends the cancellation once and clears the
     * flag.
     */
    private boolean isCancel = false;
    private Intent intent;
    /**
     * Kept as a field so the dialog's own click listener can dismiss it.
     */
    private FinishJourneyDialog dialog;

    @AfterViews
    protected void initView() {
        tv_title.setText(R.string.order_detailed);
        ibtn_back.setVisibility(View.VISIBLE);
        intent = getIntent();
        if (intent != null) {
            orderId = intent.getIntExtra("Id", 0);
            System.out.println("当前传过去的ID是：" + orderId);
            tag = intent.getStringExtra("tag");
            status = intent.getIntExtra("status", 0);
            // Status 8 shows the summary panel (reason and two trip photos) instead of the payment
            // panel; getOrderDetail fills that panel only when the server's tripStatus is also 8.
            if (status == 8) {
                layout_summer.setVisibility(View.VISIBLE);
                layout_payMoney.setVisibility(View.GONE);
            } else {
                layout_summer.setVisibility(View.GONE);
                layout_payMoney.setVisibility(View.VISIBLE);
            }
            // Only tags "0" and "1" change the status label; any other tag leaves textView3 as the
            // layout defines it.
            if (tag.equals("0")) {
                String type = "未进行已支付";
                ColorStateList redColors = ColorStateList.valueOf(Color.rgb(0xff, 51, 51));
                SpannableStringBuilder style = new SpannableStringBuilder(type);
                // The span sets normal style, text size 30 px and red colour over the whole
                // string, from index 0 to type.length().
                style.setSpan(new TextAppearanceSpan(null, 0, 30, redColors, null), 0, type.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView3.setText(style);
            } else if (tag.equals("1")) {
                String type = "进行中已支付";
                ColorStateList redColors = ColorStateList.valueOf(Color.rgb(0xff, 51, 51));
                SpannableStringBuilder style = new SpannableStringBuilder(type);
                style.setSpan(new TextAppearanceSpan(null, 0, 30, redColors, null), 0, type.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView3.setText(style);
                // An order in progress is already started, so the start button is disabled and
                // relabelled to block a second start request.
                btn_start_travel.setEnabled(false);
                btn_start_travel.setText("正在行驶中");
            }
        }
    }

    /**
     * Refetches the details on every resume, including the first, so the screen reflects changes
     * made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderDetail(orderId);
        // The cancel dialog starts a phone call, and this activity resumes when the driver comes
        // back; the flag is cleared before posting so a later resume does not send a second
        // cancellation.
        if (isCancel) {
            isCancel = false;
            cancelOrders();
        }
    }

    /**
     * 返回
     */
    @Click
    protected void ibtn_back() {
        finish();
    }

    /**
     * 联系乘客
     */
    @Click
    protected void btn_callcontact() {
        Tools.CallUp(OrderDetailedActivity.this, phone);
    }

    /**
     * 行程开始
     */
    @Click
    protected void btn_start_travel() {
        String title = "您确定已接到客人！";
        String message = "";
        // Dialog treats only type 2 as "finish", so type 1 here selects the start endpoint.
        Dialog(1, title, message);
    }

    /**
     * 结束行程
     */
    @Click
    protected void btn_end_travel() {
        String title = "您确认要结束行程吗？";
        String message = "提示：请确认您已收到剩余款项";
        Dialog(2, title, message);
    }

    /**
     * 取消订单
     */
    @Click
    protected void btn_cancel_order() {
        dialog();
    }

    @Click
    protected void iv_tripPathOne() {
        // PhotoActivity gets both URLs plus the index of the tapped one (0 here, 1 in
        // iv_tripPathTwo).
        Intent intent = new Intent(this, AnnotationClassUtil.get(PhotoActivity.class));
        intent.putExtra("URL", mUrl);
        intent.putExtra("ID", 0);
        startActivity(intent);
    }

    @Click
    protected void iv_tripPathTwo() {
        Intent intent = new Intent(this, AnnotationClassUtil.get(PhotoActivity.class));
        intent.putExtra("URL", mUrl);
        intent.putExtra("ID", 1);
        startActivity(intent);
    }

    /**
     * 请求服务器获取订单详情数据
     */
    private void getOrderDetail(int orderId) {
        String urlString = "http://www.shuttle-service.example/ShuttleBus/UserCenterAction!getOrderDetailForDriver.action?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("saleId", SPUtil.GetUserInfo(this));
        HttpUtil.post(urlString, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            // Per the key comments, orderPay holds the amount already paid and
                            // payedMoney holds the amount still unpaid.
                            String orderPay = response.getString("payedMoney"); // 预付款
                            String payedMoney = response.getString("remainMoney"); // 还未支付的
                            String customer = response.getString("customer");
                            // customer and orders come back as JSON strings, so each one is parsed
                            // again into its own object.
                            JSONObject jsonObject = new JSONObject(customer);
                            tv_contact_person.setText(jsonObject.getString("nickName"));
                            phone = jsonObject.getString("phone");
                            tv_contactPhone.setText(phone);
                            String orders = response.getString("orders");
                            JSONObject jsonObject2 = new JSONObject(orders);
                            int tripAll = jsonObject2.getInt("tripAll");
                            // For tripAll 1 both parts are added and truncated, e.g. 300.5 + 199.7
                            // = 500.2 shows "500"; otherwise each part is rounded up on its own,
                            // e.g. 120.2 shows "121".
                            if (tripAll == 1) {
                                layout_YesTripAll.setVisibility(View.VISIBLE);
                                layout_NoTripAll.setVisibility(View.GONE);
                                // Empty amounts are skipped so parseDouble is not called on ""; a
                                // non-numeric value still throws into the catch below.
                                if (!orderPay.equals("") && !payedMoney.equals("")) {
                                    double pay = Double.parseDouble(orderPay);
                                    double money = Double.parseDouble(payedMoney);
                                    tv_payTrioAll.setText("已付全款：" + (int) (pay + money));
                                }
                            } else {
                                layout_YesTripAll.setVisibility(View.GONE);
                                layout_NoTripAll.setVisibility(View.VISIBLE);
                                if (!orderPay.equals("") && !payedMoney.equals("")) {
                                    double pay = Double.parseDouble(orderPay);
                                    double money = Double.parseDouble(payedMoney);
                                    tv_already_pay.setText("" + (int) Math.ceil(pay));
                                    tv_no_pay.setText("" + (int) Math.ceil(money));
                                }
                            }
                            textView2.setText(jsonObject2.getString("ordersCode"));
                            String time = Tools.GetTime(jsonObject2.getString("tripTime"));
                            tv_chufa_date.setText(time);
                            tv_days_trip.setText(jsonObject2.getString("tripDay"));
                            tv_person_num.setText("" + jsonObject2.getInt("tripPeople"));
                            tv_carNum.setText("1");
                            tv_iswangfan.setText(jsonObject2.getInt("tripWay") == 0 ? "否" : "是");
                            tv_isdriver_zhu.setText(jsonObject2.getInt("tripEathous") == 0 ? "否" : "是");
                            // This local shadows the status field and uses the server's
                            // tripStatus, not the intent's status.
                            int status = jsonObject2.getInt("tripStatus");
                            if (status == 8) {
                                tv_summerRoute.setText(jsonObject2.getString("reason"));
                                // The server returns relative image paths, so the host is
                                // prefixed; the same full URLs are kept in mUrl for the
                                // full-screen viewer.
                                ImageLoader.getInstance().displayImage("http://www.shuttle-service.example" + jsonObject2.getString("tripPathOne"), iv_tripPathOne, DemoApplication.optionsImagePhoto, new MyAnimateFirstDisplayListener());
                                ImageLoader.getInstance().displayImage("http://www.shuttle-service.example" + jsonObject2.getString("tripPathTwo"), iv_tripPathTwo, DemoApplication.optionsImagePhoto, new MyAnimateFirstDisplayListener());
                                mUrl[0] = "http://www.shuttle-service.example" + jsonObject2.getString("tripPathOne");
                                mUrl[1] = "http://www.shuttle-service.example" + jsonObject2.getString("tripPathTwo");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                }
        );
    }

    // 行程开始、结束请求服务器的方法
    private void Journey(String urlString, int orderId, final int type) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("saleId",  SPUtil.GetUserInfo(this));
        HttpUtil.post(urlString, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] headers,
                                          String responseString) {
                        try {
                            // A reply that does not parse as FlagInfo throws and is only logged.
                            FlagInfo flagInfo = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
                            String flag = flagInfo.getFlag();
                            if ("1".equals(flag)) {
                                if (type == 0) {
                                    Tools.showMsg(OrderDetailedActivity.this, "开始了！！！");
                                } else {
                                    Tools.showMsg(OrderDetailedActivity.this, "结束行程！！！");
                                }
                                Intent intent = new Intent(OrderDetailedActivity.this, AnnotationClassUtil.get(RoblistActivity.class));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Tools.showMsg(OrderDetailedActivity.this, "网络不通，请查看您的网络环境再充重试！");
                    }
                }
        );
    }

    /**
     * 行程开始、结束的弹出框
     */
    private void Dialog(final int type, String title, String message) {
        dialog = new FinishJourneyDialog(this, R.style.MyDialogStyleTop, title,
                message, new FinishJourneyDialog.MyDialogListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_Start:
                        if (type == 2) {
                            String urlString = "http://www.shuttle-service.example/ShuttleBus/UserCenterAction!finishJourney.action?";
                            Journey(urlString, orderId, 1);
                        } else {
                            String urlString = "http://www.shuttle-service.example/ShuttleBus/UserCenterAction!startJourney.action?";
                            Journey(urlString, orderId, 0);
                        }

                        // The dialog closes right after the request is queued, and the outcome
                        // shows later as a toast.
                        dialog.dismiss();
                        break;

                    case R.id.btn_Finish:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
        // Tapping outside cannot dismiss the dialog, so the driver must choose one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Asks the driver to confirm cancelling; the custom layout is set after show() so it replaces
     * the content the dialog installs when it is created.
     */
    private void dialog() {
        final AlertDialog dlg = new AlertDialog.Builder(OrderDetailedActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_cancel_order);
        Button ok = (Button) window.findViewById(R.id.btn_yes);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming dials the passenger and marks the cancellation; the request is posted
                // from onResume once the driver returns from the call.
                Tools.CallUp(OrderDetailedActivity.this, phone);
                isCancel = true;
                dlg.cancel();
            }
        });
        Button cancel = (Button) window.findViewById(R.id.btn_no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
            }
        });
    }

    // 与服务器交互实现取消订单功能
    private void cancelOrders() {
        String urlString = "http://www.shuttle-service.example/ShuttleBus/UserCenterAction!salecancleOrder.action?";
        RequestParams params = new RequestParams();
        params.put("saleId", SPUtil.GetUserInfo(this));
        params.put("orderId", orderId);
        HttpUtil.post(urlString, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] headers, String responseString) {
                        try {
                            if (code == 200) {
                                // Parsed as a plain JSONObject; a reply without "flag" throws and
                                // is only logged.
                                JSONObject jsonObject = new JSONObject(responseString);
                                String flag = jsonObject.getString("flag");
                                if ("1".equals(flag)) {
                                    Tools.showMsg(OrderDetailedActivity.this, "取消订单成功");
                                    Intent intent = new Intent(OrderDetailedActivity.this, AnnotationClassUtil.get(RoblistActivity.class));
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Tools.showMsg(OrderDetailedActivity.this, "网络不通，请查看您的网络环境再充重试！");
                    }
                }
        );
    }

    /**
     * Counts down from the given total, showing the remaining seconds on the cancel button and
     * closing the activity when time runs out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms left shows "59s".
            btn_cancel_order.setText("取消订单（" + millisUntilFinished / 1000 + "s）");
        }
    }
}
