/*
 * Login screen that checks the phone and password fields, posts them to the login action, and
 * routes the user by the "flag" string in the JSON reply. A successful flag saves the tag id and
 * identity status and opens either the company center or the salesman home page, then finishes
 * this screen. The "logged in elsewhere" flag opens a confirmation dialog whose yes button calls
 * ForceLogin, which posts the user id saved by the first reply and repeats the same routing.
 * mUserName and mUserPwd are captured at click time and read later by the asynchronous callbacks.
 */
package com.dravino.findbusservice.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravino.findbusservice.BaseActivity;
import com.dravino.findbusservice.DemoApplication;
import com.dravino.findbusservice.R;
import com.dravino.findbusservice.activity.homepage.HomePageActivity;
import com.dravino.findbusservice.activity.personal.CompanyCenterActivity;
import com.dravino.findbusservice.entity.FlagInfo;
import com.dravino.findbusservice.util.AnnotationClassUtil;
import com.dravino.findbusservice.util.HttpCommonGetData;
import com.dravino.findbusservice.util.HttpUtil;
import com.dravino.findbusservice.util.MD5Util;
import com.dravino.findbusservice.util.SPUtil;
import com.dravino.findbusservice.util.Tools;
import com.dravino.findbusservice.widget.GeneralDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 登录界面
 */
@EActivity(R.layout.login)
public class LoginActivity extends BaseActivity {
    /**
     * AndroidAnnotations binds each of these fields to the view whose id matches the field name;
     * they can be used only from initView onward.
     */
    @ViewById
    protected TextView tv_title;
    @ViewById
    protected EditText et_username, et_password;
    @ViewById
    protected Button btn_login, btn_personal_register, btn_company_register;
    @ViewById
    protected RelativeLayout layout_forget_password;
    /**
     * Set when a button is clicked and read later inside the HTTP callbacks, so the next screen
     * receives the values that were sent, not whatever the field holds when the reply arrives.
     */
    private String mUserName = "";
    private String mUserPwd = "";
    /**
     * Holds the launching intent at first, then is overwritten with the outgoing navigation intent
     * on a successful login.
     */
    private Intent intent;
    /**
     * Kept as a field so the dialog's own click listener can dismiss it.
     */
    private GeneralDialog dialog;
    private HttpCommonGetData commonGetData;
    private boolean isFirst;

    /**
     * Runs once the views are bound. The "phone" extra is written into the username field before
     * the watcher is attached, so this first fill does not clear the password.
     */
    @AfterViews
    protected void initView() {
        intent = getIntent();
        tv_title.setText(R.string.login);
        intent = getIntent();
        if (intent != null) {
            String phone = intent.getStringExtra("phone");
            et_username.setText(phone);
        }
        // Any later change to the username, whether typed or set by onActivityResult or onResume,
        // empties the password field.
        et_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                et_password.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Created here and used by both login callbacks to store the tag id returned by the
        // server.
        commonGetData = new HttpCommonGetData(LoginActivity.this);
        // The "toast" extra defaults to 0 when absent, so the custom toast appears only when a
        // caller passes exactly 10.
        int showtoast = intent.getIntExtra("toast",0);
        if (10 == showtoast) {
            ShowToast();
        }
    }

    /**
     * 忘记密码
     */
    @Click
    protected void layout_forget_password() {
        // The trimmed username is sent to the forgot-password screen as "userName". Request code
        // 1000 is the one onActivityResult checks for.
        mUserName = et_username.getText().toString().trim();
        Intent intent = new Intent(this, AnnotationClassUtil.get(ForgetPasswordActivity.class));
        intent.putExtra("userName", mUserName);
        startActivityForResult(intent, 1000);
    }

    /**
     * 登录首页
     */
    @Click
    protected void btn_login() {
        // Fields are checked in order, username first. Only the first empty field is reported and
        // focused, so an empty username with an empty password shows only the username message.
        mUserName = et_username.getText().toString().trim();
        mUserPwd = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(mUserName)) {
            Tools.showMsg(this, "用户名不能为空！");
            et_username.requestFocus();
        } else if (TextUtils.isEmpty(mUserPwd)) {
            Tools.showMsg(this, "密码不能为空！");
            et_password.requestFocus();
        } else {
            LoginHomepage(mUserName, mUserPwd);
        }
    }

    /**
     * 我要注册,跳转到个人注册界面
     */
    @Click
    protected void btn_personal_register() {
        startActivity(new Intent(this, AnnotationClassUtil.get(RegisterActivity.class)));
    }

    /**
     * 我要注册,跳转到企业注册界面
     */
    @Click
    protected void btn_company_register() {
        startActivity(new Intent(this, AnnotationClassUtil.get(CompanyRegisterActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 1000 with result code 1001 is used. Its "NAME" extra replaces
        // the username, which through the watcher also clears the password. onResume runs after
        // this and can overwrite it again with the "n" extra.
        if (requestCode == 1000 && resultCode == 1001) {
            String result_value = data.getStringExtra("NAME");
            et_username.setText(result_value);
        }
    }

    /**
     * Opens a progress dialog that the response callbacks close. The phone is sent as typed, while
     * the password is first passed through MD5Util.generatePassword.
     */
    private void LoginHomepage(String phone, String pwd) {
        Tools.showProgressDialog(this, "努力登陆中");
        String urlString = "https://api.transit.example/ShuttleBus/SalesmanAction!salesmanLogin.action?";
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("passWord", MD5Util.generatePassword(pwd));
        LoginHomepageHttp(urlString, params);
    }


    /**
     * HttpUtil.post returns at once; the result arrives later in onSuccess or onFailure.
     */
    private void LoginHomepageHttp(String urlString, RequestParams params) {
        HttpUtil.post(urlString, params, new TextHttpResponseHandler() {
            @SuppressWarnings({"deprecation", "null"})
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                if (statusCode == 200) {
                    FlagInfo info = null;
                    try {
                        info = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
                        String flag = info.getFlag();
                        String id = info.getId();
                        String tagId = info.getTagId();
                        String identityStatus = info.getIdentityStatus();
                        Tools.closeProgressDialog();
                        // The displayed messages give the meaning of each flag: "0" means phone
                        // and password do not match, "1" means the account is under review, "2"
                        // means it is logged in on another device, "3" means success, and "-1"
                        // reports a network error. Any other value shows nothing.
                        if ("0".equals(flag)) {
                            Tools.showMsg(LoginActivity.this, "手机号与密码不一致！");
                        } else if ("1".equals(flag)) {
                            Tools.showMsg(LoginActivity.this, "帐号正在审核，请您耐心等待！");
                        } else if ("2".equals(flag)) {
                            Dialog();
                        } else if ("3".equals(flag)) {
                            // The tag id goes both to commonGetData and to preferences, and the
                            // identity status is saved alongside it.
                            commonGetData.setTag(tagId);
                            SPUtil.SetUserTagId(LoginActivity.this, tagId);//tagid
                            SPUtil.SetidentityStatus(LoginActivity.this, identityStatus);
                            // Identity "1" opens the company center. Any other value, null
                            // included, opens the salesman home page. Both receive the phone and
                            // the raw password as extras.
                            if ("1".equals(identityStatus)) {//1为企业帐号
                                intent = new Intent(LoginActivity.this, AnnotationClassUtil.get(CompanyCenterActivity.class));//跳转到公司
                                intent.putExtra("phone", mUserName);
                                intent.putExtra("pwd", mUserPwd);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(LoginActivity.this, AnnotationClassUtil.get(HomePageActivity.class));//跳转到业务员首页
                                intent.putExtra("phone", mUserName);
                                intent.putExtra("pwd", mUserPwd);
                                startActivity(intent);
                                finish();
                            }
                            // finish() does not stop the method, so this still runs after the new
                            // activity is started.
                            SPUtil.SetMonitorLogin(LoginActivity.this, true);//保存有监听状态
                        } else if ("-1".equals(flag)) {
                            Tools.showMsg(LoginActivity.this, "网络异常，请检查网络！");
                        }
                        // Runs for every parsed flag, not only success. This is what stores the
                        // user id that ForceLogin later reads after flag "2".
                        SPUtil.SetUserInfo(LoginActivity.this, id, identityStatus);
                    } catch (Exception e) {
                        // A JSON or getter failure is only printed. The progress dialog is still
                        // closed below.
                        e.printStackTrace();
                    }
                }
                Tools.closeProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP failure closes the progress dialog and shows a retry message.
                Tools.closeProgressDialog();
                Tools.showMsg(LoginActivity.this, "网络不通，请查看您的网络环境再充重试！");
                System.out.println(statusCode);
            }
        });
    }

    /**
     * Asks whether to force the login. Yes sends ForceLogin and dismisses the dialog; no only
     * dismisses it. Taps outside the dialog do not close it.
     */
    private void Dialog() {
        String title = "此帐号已在其它设备中登录！是否强制登录！";
        dialog = new GeneralDialog(LoginActivity.this,
                R.style.MyDialogStyleTop, title,
                new GeneralDialog.MyDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_yes:
                                ForceLogin();
                                dialog.dismiss();
                                break;
                            case R.id.btn_no:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    private void ForceLogin() {
        // No progress dialog is shown for this request.
        String urlString = "https://api.transit.example/ShuttleBus/CustomerAction!forceLogin.action?";
        RequestParams params = new RequestParams();
        // The id comes from the preferences written at the end of the first login reply. The tag
        // parameter is always 1.
        params.put("id", SPUtil.GetUserInfo(LoginActivity.this));
        params.put("tag", 1);
        HttpUtil.post(urlString, params, new TextHttpResponseHandler() {

            @SuppressWarnings({"deprecation", "null"})
            @Override
            public void onSuccess(int code, Header[] headers, String responseString) {
                try {
                    if (code == 200) {
                        FlagInfo info = null;
                        info = DemoApplication.gson.fromJson(responseString, FlagInfo.class);
                        String flag = info.getFlag();
                        String tagId = info.getTagId();
                        String identityStatus = info.getIdentityStatus();
                        // Flag "1" is the success value here, and it follows the same
                        // save-and-route steps as flag "3" in the login reply. Any other flag
                        // shows a "check the network" message.
                        if (flag.equals("1")) {
                            commonGetData.setTag(tagId);
                            SPUtil.SetUserTagId(LoginActivity.this, tagId);//tagid
                            SPUtil.SetidentityStatus(LoginActivity.this, identityStatus);
                            if ("1".equals(identityStatus)) {//1为企业帐号
                                intent = new Intent(LoginActivity.this, AnnotationClassUtil.get(CompanyCenterActivity.class));//跳转到公司
                                intent.putExtra("phone", mUserName);
                                intent.putExtra("pwd", mUserPwd);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(LoginActivity.this, AnnotationClassUtil.get(HomePageActivity.class));//跳转到业务员首页
                                intent.putExtra("phone", mUserName);
                                intent.putExtra("pwd", mUserPwd);
                                startActivity(intent);
                                finish();
                            }
                            SPUtil.SetMonitorLogin(LoginActivity.this, true);//保存有监听状态
                        } else {
                            Tools.showMsg(LoginActivity.this, "请检查网络！");
                        }
                    }
                } catch (Exception e) {
                    // A missing flag or a bad body throws inside the try block and is only
                    // printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Tools.showMsg(LoginActivity.this, "网络不通，请查看您的网络环境再充重试！");
            }
        });
    }

    /**
     * 显示登录提示
     */
    private void ShowToast() {
        // Shows the custom login_toast layout for a long duration, using the literal gravity and
        // offset values given below.
        View layout = View.inflate(this, R.layout.login_toast, null);
        Toast toast = new Toast(this);
        toast.setGravity(8, 12, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getIntent returns the launching intent each time, so on every resume a non-null "n"
        // extra rewrites the username, and through the watcher clears the password.
        Intent intent = getIntent();
        if (intent.getStringExtra("n") != null) {
            et_username.setText(intent.getStringExtra("n"));
        }
    }

}
