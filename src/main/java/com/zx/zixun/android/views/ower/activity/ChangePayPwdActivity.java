/*
 * Changes the account password. Three inputs are validated locally, then the old and new passwords
 * are posted to the pwdSet endpoint. isOk copies the trimmed inputs into the oldPwd, newPwd and
 * confirmPwd fields, and Update reads them from there. Update therefore relies on isOk having run
 * first, which the confirm click guarantees. The confirmation is only compared locally and is
 * never sent.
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
import com.zx.zixun.android.model.request.ChangePwdReq;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_changepaypwd)
public class ChangePayPwdActivity extends BaseActivity {

    @ViewById
    TextView textView_title;

    @ViewById
    EditText editText_old_pwd;// 原密码

    @ViewById
    EditText editText_new_pwd;// 新密码

    @ViewById
    EditText editText_confirm_pw;// 确认密码


    /**
     * Filled only by isOk. Update sends this value as the current password.
     */
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("修改登录密码");
    }

    @Click({R.id.imageView_back, R.id.textView_more})
    void click(View view) {
        switch (view.getId()) {

            case R.id.imageView_back:
                this.finish();
                break;

            case R.id.textView_more:
                // A request is sent only when every check passes. A failing check has already
                // shown its own toast.
                if (isOk()) {
                    Update();
                }
                break;

            default:
                break;

        }

    }

    /**
     * Reads all three fields and returns true only when the old, new and confirmation passwords
     * are present, the new one is a valid password and the confirmation matches it.
     */
    private boolean isOk() {
        // Stays false unless control reaches the final else, so any failed check returns false.
        boolean isOk = false;

        oldPwd = editText_old_pwd.getText().toString().trim();
        newPwd = editText_new_pwd.getText().toString().trim();
        confirmPwd = editText_confirm_pw.getText().toString().trim();

        // Checks run in a fixed order and only the first failure is reported. For example, if both
        // the old and new fields are blank, only "enter old password" appears.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.ToastMakeText(ChangePayPwdActivity.this, "请输入原密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.ToastMakeText(ChangePayPwdActivity.this, "请输入新密码");
        } else {
            // Validity of the new password is checked before the confirmation is looked at. A
            // blank confirmation paired with a rejected new password therefore shows the length
            // message, not the confirmation prompt.
            if (Verification.isInvalidUserpwd(newPwd)) {
                ToastUtils.ToastMakeText(ChangePayPwdActivity.this, "密码长度至少为6个字符，最多32个字符");
            } else if (TextUtils.isEmpty(confirmPwd)) {
                ToastUtils.ToastMakeText(ChangePayPwdActivity.this, "请输入确认新密码");
            } else if (!newPwd.equals(confirmPwd)) {
                ToastUtils.ToastMakeText(ChangePayPwdActivity.this, "两次密码不一致");
            } else {
                isOk = true;
            }
        }
        return isOk;
    }


    /**
     * 修改密码
     */
    public void Update() {
        showLoading();
        ChangePwdReq request = new ChangePwdReq();
        request.setToken(getToken());
        // The request's password slot carries the old password. The new one goes in
        // setNewPassword.
        request.setPassword(oldPwd);
        request.setNewPassword(newPwd);
        OkHttpUtils.getInstance().post("im/cust!pwdSet.action", request, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/cust!pwdSet.action":
                dismissLoading();
                // Only "1" closes the screen. Otherwise the server message is shown and the inputs
                // stay for correction.
                if ("1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(this, "修改成功！");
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
