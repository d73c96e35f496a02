/*
 * Settings hub. It shows the cached nickname and phone and routes to the screens that change the
 * name, phone and password. onResume rereads the cache, so changes saved by those screens appear
 * on return. The logout button clears cached login data locally and opens the login screen without
 * a request. LOGIN_OUT and its response branch form a separate server-side logout path that also
 * signs out of the EMClient chat session.
 */
package com.zx.zixun.android.views.ower.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.PhoneReq;
import com.zx.zixun.android.model.response.LoginRes;
import com.zx.zixun.android.utils.IntentUtils;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_myset)
public class MySetActivity extends BaseActivity {

    @ViewById
    TextView textView_title;

    @ViewById
    TextView textView_phone;

    @ViewById
    TextView textView_nickname;

    @ViewById
    TextView textView_safe;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("设置");
        textView_nickname.setText(SPUtils.getParam(this, "nickname", "").toString());
        textView_phone.setText(SPUtils.getParam(this, "phone", "").toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the reads from initView so values updated by ChangeNameActivity or
        // ChangePhoneSureActivity appear on return.
        textView_nickname.setText(SPUtils.getParam(this, "nickname", "").toString());
        textView_phone.setText(SPUtils.getParam(this, "phone", "").toString());
    }


    @Click({R.id.imageView_back, R.id.textView_loginout, R.id.rlayout_username, R.id.rlayout_phone, R.id.rlayout_loginpwd})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;

            case R.id.textView_loginout:// 退出
                // No server request is made in this branch. The toast, cache clearing and
                // navigation all happen locally.
                Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
                SPUtils.removeObject(this, LoginRes.class);
                // LOGIN_TYPE is set to 0 here, while the server-logout branch below removes the
                // key instead.
                SPUtils.setParam(this, "LOGIN_TYPE", 0);
                // IM_LOGIN and cdkey are reset on this path only. The logout response branch
                // leaves them unchanged.
                SPUtils.setParam(this, "IM_LOGIN", "NO");
                SPUtils.setParam(this, "cdkey", "");
                IntentUtils.IntentLoginActivity(this);
                break;

            case R.id.rlayout_username:// 修改用户名
                ChangeNameActivity_.intent(this).start();
                break;

            case R.id.rlayout_phone:// 修改手机号码
                ChangePhoneActivity_.intent(this).start();
                break;

            case R.id.rlayout_loginpwd:// 修改登录密码
                // The password row opens ChangePayPwdActivity, whose title reads as a
                // login-password change.
                ChangePayPwdActivity_.intent(this).start();
                break;


            default:
                break;
        }
    }

    /**
     * 登出
     */
    public void LOGIN_OUT() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setToken(getToken());
        // Only the token is filled in on the PhoneReq; no phone is set.
        OkHttpUtils.getInstance().post("im/login!logout.action", request, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/login!logout.action":
                dismissLoading();
                // This endpoint reports success as "102", not "1" as the other screens expect.
                if ("102".equals(responseObject.getRespCode())) {
                    Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
                    SPUtils.removeObject(this, LoginRes.class);
                    SPUtils.remove(this, "LOGIN_TYPE");
                    IntentUtils.IntentLoginActivity(this);
                    // The chat client is signed out after navigation to the login screen has been
                    // requested.
                    EMClient.getInstance().logout(true);
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            default:
                break;
        }
    }


}
