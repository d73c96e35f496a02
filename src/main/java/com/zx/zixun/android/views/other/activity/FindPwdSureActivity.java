/*
 * Final step of both registration and password recovery: the user enters a new password twice, and
 * the type extra picks the mode, 0 for registration and 1 for reset. Once local checks pass, it
 * posts either a registration with phone, code and password or a reset with phone and password. On
 * success it closes itself together with the earlier step's screen, reached through that screen's
 * static instance.
 */
package com.zx.zixun.android.views.other.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.VersionCodeReq;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_findpwdsure)
public class FindPwdSureActivity extends BaseActivity {
    @ViewById
    TextView textView_title, textView_sure;
    @ViewById
    EditText editText_new_pw, editText_confirm_pw;
    /**
     * Any type other than 0 or 1 leaves the layout's default title and makes the confirm button do
     * nothing after validation.
     */
    @Extra
    String type;
    @Extra
    String phone;
    @Extra
    String code;

    private String newPwd;
    private String confirmPwd;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        // The title and button text follow the mode chosen by the type extra.
        if ("0".equals(type)) {
            textView_title.setText("用户注册");
            textView_sure.setText("完成注册");
        } else if ("1".equals(type)) {
            textView_title.setText("找回密码");
            textView_sure.setText("确定");
        }
    }

    @Click({R.id.imageView_back, R.id.textView_sure})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_sure:
                if (isOkToRegister()) {
                    if ("0".equals(type)) {
                        Register();
                    } else if ("1".equals(type)) {
                        FindPwd();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs its checks in a fixed order and toasts only the first failure: empty new password, a
     * format rejected by Verification.isInvalidUserpwd, empty confirmation, then a mismatch. Both
     * fields are trimmed first, so surrounding spaces never count. It also stores the two values
     * in the fields that Register and FindPwd read.
     */
    private boolean isOkToRegister() {
        boolean isReady = false;
        newPwd = editText_new_pw.getText().toString().trim();
        confirmPwd = editText_confirm_pw.getText().toString().trim();
        if (!TextUtils.isEmpty(newPwd)) {
            if (!Verification.isInvalidUserpwd(newPwd)) {
                if (!TextUtils.isEmpty(confirmPwd)) {
                    if (newPwd.equals(confirmPwd)) {
                        isReady = true;
                    } else {
                        Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入由数字或字母组成的6~16位密码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }
        return isReady;
    }

    public void Register() {
        showLoading();
        VersionCodeReq request = new VersionCodeReq();
        request.setPhone(phone);
        request.setCode(code);
        request.setToken(getToken());
        // Registration sends the SMS code carried over from the previous screen together with the
        // new password.
        request.setPassword(newPwd);
        OkHttpUtils.getInstance().post("im/reg!save.action", request, BaseResponse.class, this);
    }

    public void FindPwd() {
        showLoading();
        VersionCodeReq request = new VersionCodeReq();
        request.setPhone(phone);
        request.setToken(getToken());
        request.setPassword(newPwd);
        OkHttpUtils.getInstance().post("im/cust!resetPwd.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are told apart by the path they were posted to, matching the two requests above.
        switch (responseObject.getUrl()) {
            case "im/reg!save.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(this, "注册成功");
                    // finish only schedules the close, so the lines after it still run;
                    // RegisterActivity's static instance is null-checked because that screen may
                    // already be gone.
                    finish();
                    if (RegisterActivity.instance != null) {
                        RegisterActivity.instance.finish();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            case "im/cust!resetPwd.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(this, "找回密码成功");
                    finish();
                    // Closing FindPwdActivity as well takes the user past both recovery screens;
                    // its onDestroy clears the instance.
                    if (FindPwdActivity.instance != null) {
                        FindPwdActivity.instance.finish();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }
}
