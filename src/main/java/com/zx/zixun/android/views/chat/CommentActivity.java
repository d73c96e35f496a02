/*
 * Collects a rating and an optional note for a chat session and posts them to the server. The
 * radio group maps the checked button to a score string, and the confirm button trims the note and
 * calls PostComment, which shows a loading indicator and posts the token, stored session id, note
 * and score. onOkResponse matches the reply by URL and dismisses loading; on success it toasts and
 * closes the screen, and otherwise it shows the server message and stays open.
 */
package com.zx.zixun.android.views.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.CommentReq;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment)
public class CommentActivity extends BaseActivity {

    @ViewById
    EditText editText_remark;
    @ViewById
    RadioButton radioBtn01;
    @ViewById
    RadioButton radioBtn02;
    @ViewById
    RadioButton radioBtn03;
    @ViewById
    RadioGroup radioGroup1;

    private String note;
    /**
     * Defaults to "5" because radioBtn01 is checked in initView before the listener is attached,
     * so no change event sets the score for the preselected button.
     */
    private String score = "5";
    @ViewById
    TextView textView_title;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("评价");

        radioBtn01.setChecked(true);
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three buttons to scores 5, 3 and 1; an id matching none of them leaves
                // the previous score unchanged.
                if (checkedId == R.id.radioBtn01) {
                    score = "5";
                } else if (checkedId == R.id.radioBtn02) {
                    score = "3";
                } else if (checkedId == R.id.radioBtn03) {
                    score = "1";
                }
            }
        });

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/expert!score.action":
                dismissLoading();
                // Only respCode "1" counts as success; any other code keeps the activity open so
                // the user can submit again.
                if ("1".equals(responseObject.getRespCode())) {
                    ToastUtils.ToastMakeText(this, "提交成功");
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }


    @Click({R.id.imageView_back, R.id.textView_sure})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_sure:
                // The note is read when confirm is pressed, and trimming turns whitespace-only
                // input into an empty string.
                note = editText_remark.getText().toString().trim();
                PostComment();
                break;
        }

    }


    public void PostComment() {
        showLoading();
        CommentReq request = new CommentReq();
        request.setToken(getToken());
        // The session id is read from SPUtils under the key "sessionId", with an empty-string
        // default converted via toString.
        request.setSessionId(SPUtils.getParam(this, "sessionId", "").toString());
        request.setNote(note);
        request.setScore(score);
        // This URL string is also the case label in onOkResponse, so changing one requires
        // changing the other.
        OkHttpUtils.getInstance().post("im/expert!score.action", request, BaseResponse.class, this);
    }
}
