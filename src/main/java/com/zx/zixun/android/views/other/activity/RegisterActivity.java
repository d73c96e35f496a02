/*
 * Drives the first step of registration: the user enters a phone number, asks the server to send a
 * verification code, then submits that code for checking. Clicks check the input and post requests
 * through the shared HTTP helper with this activity as the callback, and onOkResponse routes each
 * reply by its URL. A successful send starts a 60-second countdown on the get-code button, and a
 * successful check opens the password page with the phone and code. The phone is stored when a
 * code is requested, and the later check reuses that stored value.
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

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    /**
     * Static handle to the open screen, set in init and cleared in onDestroy; it is null whenever
     * no instance is alive.
     */
    public static RegisterActivity instance = null;
    @ViewById
    EditText editText_phone, editText_code;
    @ViewById
    TextView textView_title, textView_getcode;

    private String phone;//手机号
    private String code;//验证码
    /**
     * Countdown created after each successful send; kept so onDestroy can cancel it.
     */
    private TimeCount time;
    private String login_type;

    /**
     * Runs after the annotation framework has bound the views, so textView_title is non-null here.
     */
    @AfterViews
    void init(){
        instance = this;
        initView();
    }

    public void initView(){
        textView_title.setText("用户注册");
    }

    @Click(value = {R.id.imageView_back,R.id.textView_login,R.id.textView_getcode,
            R.id.textView_sure
    })
    void click(View view){
        switch (view.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_login:
                LoginActivity_.intent(RegisterActivity.this).start();
                break;
            case R.id.textView_getcode://获取验证码
                // The phone is read and stored only in this branch; the confirm branch sends this
                // stored value, so later edits to the field do not change what is verified.
                phone = editText_phone.getText().toString().trim();
                // trim() returns a String, so the empty test is what catches blank input; e.g. "
                // " trims to "" and shows the prompt.
                if((phone == null || "".equals(phone))){
                    ToastUtils.ToastMakeText(RegisterActivity.this,"请输入手机号");
                    return;
                }
                if(!Verification.isMobile(phone)){
                    ToastUtils.ToastMakeText(RegisterActivity.this,"请输入正确的手机号");
                    return;
                }
                getCode();
                break;
            case R.id.textView_sure://确定验证码
                code = editText_code.getText().toString().trim();//验证码
                if(TextUtils.isEmpty(code)){
                    ToastUtils.ToastMakeText(RegisterActivity.this,"请输入验证码");
                    return;
                }
                queryCode(phone,code);
                break;
        }
    }

    /**
     * Controls the get-code button: each tick shows the remaining seconds and keeps it
     * unclickable, and onFinish makes it clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            textView_getcode.setText("点击再次获取");
            textView_getcode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Integer division drops the remainder, e.g. 59400 ms left shows "59".
            textView_getcode.setText(millisUntilFinished /1000 +"秒后重新获取");
            textView_getcode.setClickable(false);
        }
    }

    //获取验证码
    public void getCode(){
        // The loading indicator is dismissed in onOkResponse when the reply for this path arrives.
        showLoading();
        PhoneReq phoneReq = new PhoneReq();
        phoneReq.setToken(getToken());
        phoneReq.setPhone(phone);
        OkHttpUtils.getInstance().post("im/reg!sendCode.action", phoneReq, BaseResponse.class, this);
    }

    //验证验证码
    public void queryCode(String phone, String code) {
        showLoading();
        //phone:手机号
        //code:验证码
        VersionCodeReq versionCodeReq = new VersionCodeReq();
        versionCodeReq.setPhone(phone);
        versionCodeReq.setCode(code);
        versionCodeReq.setToken(getToken());
        OkHttpUtils.getInstance().post("im/reg!veriCode.action", versionCodeReq, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // The reply's URL is matched against the same path strings passed to post, so a request
        // path and its case here must stay identical.
        switch (responseObject.getUrl()) {
            case "im/reg!sendCode.action"://获取验证码
                dismissLoading();
                // Only respCode "1" counts as success; any other value shows the server message
                // and no countdown starts.
                if (!"1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                    return;
                }
                // 60000 ms total with 1000 ms ticks gives about one label update per second for a
                // minute.
                time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                time.start();
                ToastUtils.ToastMakeText(RegisterActivity.this,"发送成功");
                break;
            case "im/reg!veriCode.action"://验证验证码
                dismissLoading();
                if (!"1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                    return;
                }
                ToastUtils.ToastMakeText(RegisterActivity.this,"验证成功");
                // Passes the verified phone and code, with type "0", to the next page.
                FindPwdSureActivity_.intent(this).type("0").phone(phone).code(code).start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching views of a destroyed screen; time stays null if no
        // send ever succeeded.
        if (time != null) {
            time.cancel();
        }
        instance = null;
    }
}
