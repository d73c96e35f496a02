/*
 * Sends a user's feedback: the confirm button trims the text, checks that it is not empty and is
 * shorter than 200 characters, then posts it with the user's token while a loading indicator is
 * shown. onOkResponse hides the indicator and closes the screen on success, or shows the server
 * message on failure.
 */
package com.zx.zixun.android.views.ower.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.SuggestReq;
import com.zx.zixun.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_suggestion)
public class SuggestionActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_remark;
    /**
     * Trimmed feedback text, set by the confirm click and read by Postsuggestion.
     */
    private String suggestion;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("意见反馈");
    }

    @Click({R.id.imageView_back, R.id.textView_sure})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_sure:
                suggestion = editText_remark.getText().toString().trim();
                if (!"".equals(suggestion)) {
                    // The check is strictly less than 200, so 199 characters are sent and 200 are
                    // rejected with a toast.
                    if (suggestion.length() < 200) {
                        Postsuggestion();
                    } else {
                        ToastUtils.ToastMakeText(SuggestionActivity.this, "请输入200字以内的意见!");
                    }
                } else {
                    ToastUtils.ToastMakeText(SuggestionActivity.this, "请输入您的宝贵意见!");
                }
                break;
        }
    }

    /**
     * 意见反馈
     */
    public void Postsuggestion() {
        // The loading indicator stays up until the reply for this path reaches onOkResponse.
        showLoading();
        SuggestReq req = new SuggestReq();
        req.setToken(getToken());
        req.setMsg(suggestion);
        OkHttpUtils.getInstance().post("im/talk!advice.action", req, BaseResponse.class, SuggestionActivity.this);

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/talk!advice.action":
                // Hides the indicator before the result code is checked, so it also closes when
                // the request fails.
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(SuggestionActivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtils.ToastMakeText(SuggestionActivity.this, responseObject.getMsg());
                }
                break;
        }
    }
}
