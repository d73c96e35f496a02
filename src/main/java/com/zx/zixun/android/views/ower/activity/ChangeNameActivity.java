/*
 * Lets the user change their nickname. The field is prefilled from the locally cached "nickname"
 * value. On confirm, the trimmed text is sent to the nickNameSet endpoint. When the reply arrives
 * in onOkResponse, the cache is updated and the screen closes. The `name` field carries the
 * submitted value from the click handler to the response handler, so what gets cached is exactly
 * what was sent.
 */
package com.zx.zixun.android.views.ower.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.NicknameReq;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_name)
public class ChangeNameActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_more;
    @ViewById
    EditText editText_name;

    /**
     * Trimmed nickname captured when the user confirms. onOkResponse reads it again to cache it,
     * so it must hold the submitted value until the reply arrives.
     */
    private String name;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("修改用户名");
        // The default "" means an absent key prefills an empty field instead of failing on
        // toString.
        editText_name.setText(SPUtils.getParam(this, "nickname", "").toString());
    }

    /**
     * 昵称设置
     */
    public void postName() {
        showLoading();
        NicknameReq request = new NicknameReq();
        request.setToken(getToken());
        request.setNickname(name);
        // The activity is the callback. The reply comes back through onOkResponse tagged with this
        // URL, so this literal and the case label below must match exactly.
        OkHttpUtils.getInstance().post("im/cust!nickNameSet.action", request, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are routed by the URL they were posted to. Any unmatched URL is ignored.
        switch (responseObject.getUrl()) {
            case "im/cust!nickNameSet.action":
                dismissLoading();
                // Only response code "1" is success. Any other code shows the server's message and
                // keeps the screen open for another try.
                if ("1".equals(responseObject.getRespCode())) {
                    // The cache is written only after the server accepts, and MySetActivity
                    // rereads this key in onResume to show the new name.
                    SPUtils.setParam(this, "nickname", name);
                    ToastUtils.ToastMakeText(this, "修改成功");
                    this.finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;

            default:
                break;
        }
    }


    @Click({R.id.imageView_back, R.id.textView_more, R.id.imageView_delete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;

            case R.id.textView_more:
                name = editText_name.getText().toString().trim();
                // Whitespace-only input trims to "" and is rejected here, so no request is sent.
                if (name == null || "".equals(name)) {
                    ToastUtils.ToastMakeText(this, "请输入用户名");
                    return;
                }

                postName();
                break;
            case R.id.imageView_delete:
                // 删除
                editText_name.setText("");
                break;
            default:
                break;
        }
    }


}
