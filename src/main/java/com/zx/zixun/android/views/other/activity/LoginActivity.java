/*
 * Login screen: checks a phone number or email and a password, posts them to the login endpoint,
 * and on success saves the returned LoginRes, the avatar path and LOGIN_TYPE 1 to preferences
 * before opening MainActivity. It also links to registration and password recovery. Leaving by the
 * back arrow or the back key goes through close, which reopens MainActivity only when no
 * LOGIN_TYPE extra was passed in. A separate method logs the stored username in to the Hyphenate
 * IM server and records the outcome as IM_LOGIN.
 */
package com.zx.zixun.android.views.other.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.LoginReq;
import com.zx.zixun.android.model.response.LoginRes;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_phone;
    @ViewById
    EditText editText_pwd;
    private String phone;
    private String pwd;
    /**
     * Null unless the launching intent carries a LOGIN_TYPE extra; close uses it to decide whether
     * to start MainActivity.
     */
    private String login_type;

    @AfterViews
    void init() {
        initIntent();
        initView();
    }

    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("LOGIN_TYPE")) {
            login_type = intent.getStringExtra("LOGIN_TYPE");
        }
    }

    public void initView() {
        textView_title.setText("登录");
    }

    @Click({R.id.imageView_back, R.id.textView_more, R.id.textView_sure, R.id.textView_findpwd})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                close();
                break;
            case R.id.textView_more:
                RegisterActivity_.intent(this).start();
                break;
            case R.id.textView_sure:
                phone = editText_phone.getText().toString().trim();
                pwd = editText_pwd.getText().toString().trim();
                // An account passes if either Verification.isMobile or Verification.isMailBox
                // accepts it.
                if (phone != null && !"".equals(phone)) {
                    if (Verification.isMobile(phone) || Verification.isMailBox(phone)) {
                        if (pwd != null && !"".equals(pwd)) {
                            // LOGIN_TYPE is written as 1 here, before the request, and again after
                            // a successful response.
                            SPUtils.setParam(this, "LOGIN_TYPE", 1);
                            Login();
                        } else {
                            ToastUtils.ToastMakeText(this, "请输入密码");
                        }
                    } else {
                        ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                    }
                } else {
                    ToastUtils.ToastMakeText(this, "请输入手机号码");
                }
                break;
            case R.id.textView_findpwd:
                FindPwdActivity_.intent(this).start();
                break;
            default:
                break;
        }
    }

    public void Login() {
        showLoading();
        LoginReq request = new LoginReq();
        request.setUsername(phone);
        request.setPassword(pwd);
        request.setToken(getToken());
        OkHttpUtils.getInstance().post("im/login!login.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Only the login path is handled; any other reply falls through the switch untouched.
        switch (responseObject.getUrl()) {
            case "im/login!login.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    // A reply with code 1 whose data does not parse into LoginRes still counts as
                    // a failure and shows the server message.
                    LoginRes loginRes = JsonUtil.getObj(responseObject.getData(), LoginRes.class);
                    if (loginRes != null) {
                        // 保存登录信息
                        SPUtils.saveObject(this, loginRes);
                        // 保存头像
                        SPUtils.setParam(this, "headUrl", loginRes.getHeadUrl());
                        // 保存登录类型
                        SPUtils.setParam(this, "LOGIN_TYPE", 1);
                        // The close animation is set before MainActivity starts and this screen
                        // finishes.
                        overridePendingTransition(R.anim.login_close_enter_animation, R.anim.login_close_exit_animation);
                        MainActivity_.intent(this).start();
                        finish();
                    } else {
                        ToastUtils.ToastMakeText(this, responseObject.getMsg());
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }

    /**
     * Logs the stored username in to the IM server. On success the cached groups and conversations
     * are loaded on the UI thread and IM_LOGIN becomes YES; on failure it becomes NO and the user
     * sees no message.
     */
    private void LoginIM() {
        String userName = SPUtils.getParam(this, "username", "").toString();
        String password = "";
        if (!"".equals(userName)) {
            password = userName.substring(1, 7);
        }

        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.i(">>>", "登录聊天服务器成功！");
                        SPUtils.setParam(LoginActivity.this, "IM_LOGIN", "YES");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.i(">>>", "登录聊天服务器失败！");
                SPUtils.setParam(LoginActivity.this, "IM_LOGIN", "NO");
            }
        });
    }

    /**
     * Finishes first, then applies the close animation; when login_type is null, as when the
     * screen was opened without that extra, MainActivity is started.
     */
    private void close() {
        finish();
        overridePendingTransition(R.anim.login_close_enter_animation, R.anim.login_close_exit_animation);
        if (login_type == null) {
            MainActivity_.intent(this).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs close, just like the back arrow. Returning true for every key, not only back,
        // marks all key-down events as handled, so none reach the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        }
        return true;
    }
}
