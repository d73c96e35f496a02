/*
 * Second step of changing the phone number. It takes the new number as an intent extra, reads the
 * typed code and posts both with the token to phoneSetVeri. On a "1" reply it caches the new
 * number and drops the cached login. It then sends the user to the login screen and closes both
 * phone-change screens, so the user has to sign in again.
 */
package com.zx.zixun.android.views.ower.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.VersionCodeReq;
import com.zx.zixun.android.model.response.LoginRes;
import com.zx.zixun.android.utils.IntentUtils;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_changephonesure)
public class ChangePhoneSureActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_code;

    /**
     * Supplied by ChangePhoneActivity through its generated intent builder. It is sent together
     * with the code and, once verified, replaces the cached phone.
     */
    @Extra
    String phone;

    private String code;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("更换手机号码");
    }

    @Click({R.id.imageView_back, R.id.textView_more})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;

            case R.id.textView_more:
                code = editText_code.getText().toString().trim();
                // Blank or whitespace-only input only shows a prompt. No request is sent.
                if (!TextUtils.isEmpty(code)) {
                    queryCode(code);
                } else {
                    ToastUtils.ToastMakeText(ChangePhoneSureActivity.this, "请输入验证码");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证码查询
     */
    public void queryCode(String code) {
        showLoading();
        VersionCodeReq request = new VersionCodeReq();
        request.setPhone(phone);
        request.setCode(code);
        request.setToken(getToken());
        OkHttpUtils.getInstance().post("im/cust!phoneSetVeri.action", request, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/cust!phoneSetVeri.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    // The new number is cached first, so it is in place when the user signs in
                    // again.
                    SPUtils.setParam(this, "phone", phone);
                    ToastUtils.ToastMakeText(this, "修改成功");
                    // Removing the cached LoginRes and LOGIN_TYPE ends the local session after the
                    // number change.
                    SPUtils.removeObject(this, LoginRes.class);
                    SPUtils.remove(this, "LOGIN_TYPE");
                    // The login screen is opened before this screen and ChangePhoneActivity
                    // finish.
                    IntentUtils.IntentLoginActivity(this);
                    // ChangePhoneActivity's static instance is null when that screen is gone, e.g.
                    // after the app was restored on this screen.
                    if (ChangePhoneActivity.instance != null) {
                        ChangePhoneActivity.instance.finish();
                    }
                    this.finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            default:
                break;
        }
    }

}
