/*
 * First step of password recovery: send an SMS code to a phone number, then check the typed code
 * with the server and, on success, open FindPwdSureActivity in reset mode with the phone and code.
 * The get-code click stores the phone and the confirm click stores the code. Both requests pass
 * this activity as the listener, and onOkResponse tells the replies apart by request path. After
 * each successful send, a 60-second countdown locks the get-code button.
 */
package com.zx.zixun.android.views.other.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.PhoneReq;
import com.zx.zixun.android.model.request.VersionCodeReq;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_findpwd)
public class FindPwdActivity extends BaseActivity {
    @ViewById
    EditText editText_phone, editText_code;
    @ViewById
    TextView textView_title, textView_getcode;
    /**
     * Static handle that lets FindPwdSureActivity close this screen after a successful reset; it
     * is set in init and cleared in onDestroy.
     */
    public static FindPwdActivity instance = null;
    private String phone;
    private String code;
    private TimeCount time;

    @AfterViews
    void init() {
        instance = this;
        initView();
    }

    public void initView() {
        textView_title.setText("找回密码");
    }

    @Click({R.id.imageView_back, R.id.textView_sure, R.id.textView_getcode})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_sure:
                // queryCode sends the phone captured at the last get-code click, not what the
                // phone field holds now, so the two differ if the field was edited in between.
                code = editText_code.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    queryCode();
                } else {
                    ToastUtils.ToastMakeText(this, "请输入验证码");
                }
                break;
            case R.id.textView_getcode:
                phone = editText_phone.getText().toString().trim();
                // trim never returns null, so only the empty check matters; an empty field and a
                // number that fails Verification.isMobile get different toasts.
                if (phone != null && !"".equals(phone)) {
                    if (Verification.isMobile(phone)) {
                        getCode();
                    } else {
                        ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                    }
                } else {
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                }
                break;
            default:
                break;
        }
    }

    public void getCode() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setToken(getToken());
        request.setPhone(phone);
        OkHttpUtils.getInstance().post("im/cust!sendSms.action", request, BaseResponse.class, this);
    }

    public void queryCode() {
        showLoading();
        VersionCodeReq request = new VersionCodeReq();
        request.setPhone(phone);
        request.setCode(code);
        request.setToken(getToken());
        OkHttpUtils.getInstance().post("im/cust!findPwd.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Each reply is matched by the path it was posted to; a path not listed here is ignored.
        switch (responseObject.getUrl()) {
            case "im/cust!sendSms.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    // Each successful send starts a fresh timer of 60000 ms with 1000 ms ticks.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    ToastUtils.ToastMakeText(this, "发送成功");
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            case "im/cust!findPwd.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(this, "验证成功");
                    // Type 1 tells FindPwdSureActivity to run the reset flow rather than
                    // registration.
                    FindPwdSureActivity_.intent(this).type("1").phone(phone).code(code).start();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown keeps later ticks from touching the views of a destroyed
        // activity; time stays null if no code was ever sent.
        if (time != null) {
            time.cancel();
        }
        instance = null;
    }

    /**
     * Countdown that rewrites the get-code button: unclickable and showing the remaining seconds
     * while it runs, clickable again when it finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            textView_getcode.setText("点击再次获取");
            textView_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59400 ms left shows 59 seconds.
            textView_getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
            textView_getcode.setClickable(false);
        }
    }
}
