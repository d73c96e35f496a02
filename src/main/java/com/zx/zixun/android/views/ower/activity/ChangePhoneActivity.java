/*
 * First step of changing the bound phone number. The screen shows the cached current number and
 * validates the newly typed one. A confirmation dialog must be accepted before the number is
 * posted to the phoneSet endpoint. On a "1" reply it opens ChangePhoneSureActivity with the same
 * number for code entry. This screen stays open underneath, and the second step closes it through
 * the static instance. The flow runs click, SureDialog, getCode, onOkResponse, then the next
 * screen.
 */
package com.zx.zixun.android.views.ower.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.dialogs.MessageDialog;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.PhoneReq;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_changephone)
public class ChangePhoneActivity extends BaseActivity {
    /**
     * Static handle so ChangePhoneSureActivity can close this screen after it succeeds; it is set
     * in init() and cleared in onDestroy().
     */
    public static ChangePhoneActivity instance = null;

    @ViewById
    TextView textView_title;

    @ViewById
    TextView textView_phone;

    @ViewById
    EditText editText_phone;

    /**
     * Set by the confirm click. The dialog text, the request and the extra passed to the next
     * screen all read it, so the three always refer to the same number.
     */
    private String phone;
    @AfterViews
    void init() {
        instance = this;
        initView();
    }

    public void initView() {
        textView_title.setText("更换手机号码");
        // Shows the currently cached number; the new one is typed into editText_phone.
        textView_phone.setText(SPUtils.getParam(this, "phone", "").toString());
    }

    @Click({R.id.imageView_back, R.id.textView_more})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;

            case R.id.textView_more:
                phone = editText_phone.getText().toString().trim();
                if (phone == null || "".equals(phone)) {// 如果为空
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                    return;

                }
                // Format check happens locally before any dialog appears, so an invalid number
                // never reaches the server.
                if (!Verification.isMobile(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                } else {
                    SureDialog();
                }
                break;

            default:

                break;
        }
    }

    /**
     * 发送短信
     */
    public void getCode() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setToken(getToken());
        request.setPhone(phone);
        // Posts only the token and new number. The toast on success says a message was sent; the
        // code itself is checked by the next screen.
        OkHttpUtils.getInstance().post("im/cust!phoneSet.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/cust!phoneSet.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(this, "发送成功");
                    // This screen is not finished here. ChangePhoneSureActivity finishes it once
                    // the code is verified.
                    ChangePhoneSureActivity_.intent(this).phone(phone).start();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            default:
                break;
        }
    }


    public void SureDialog() {
        MessageDialog sureDialog = new MessageDialog(this);
        sureDialog.setTitle("验证手机号码");
        sureDialog.setMessage("为确保账户安全，我们将短信发至号码：" + phone);
        // Not cancelable, so the dialog only ends through one of its two buttons.
        sureDialog.setCancelable(false);
        sureDialog.setOnLeftClickListener("取消", null);
        sureDialog.setOnRightClickListener("确定", new MessageDialog.MessageDialogClickListener() {

            @Override
            public void onclick(MessageDialog dialog) {
                // The dialog closes before the request starts, so the loading indicator from
                // getCode is not stacked under it.
                dialog.dismiss();
                getCode();
            }
        });
        sureDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handle lets ChangePhoneSureActivity's null check tell that this screen is
        // already destroyed.
        instance = null;
    }
}
