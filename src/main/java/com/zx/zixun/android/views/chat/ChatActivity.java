/*
 * Shows one chat conversation with the user named in the userId extra. The title shows the
 * nickName extra, or the userId when that is empty. The list is filled once from the stored
 * conversation and grows with each text sent. Sent messages carry the uid, headUrl, nickname and
 * sessionId from the ext extra, which is parsed from JSON. The more button opens the comment
 * screen and closes this one.
 */
package com.zx.zixun.android.views.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zx.zixun.android.R;
import com.zx.zixun.android.model.request.ChatReq;
import com.zx.zixun.android.utils.JsonUtil;

/** 咨询聊天: 与专家(userId)的会话, 发送的消息带上用户和会话信息(ext), 结束后去评价 */
public class ChatActivity extends Activity implements View.OnClickListener {

    private String userId;
    private ChatReq ext;
    private EditText editText_msg;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        String nickName = getIntent().getStringExtra("nickName");
        // When this yields null, send still works but adds no attributes to the message.
        ext = JsonUtil.getObj(getIntent().getStringExtra("ext"), ChatReq.class);

        ((TextView) findViewById(R.id.textView_title)).setText(TextUtils.isEmpty(nickName) ? userId : nickName);
        editText_msg = (EditText) findViewById(R.id.editText_msg);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // The full stored history is loaded once here; nothing in this class adds messages
        // received later.
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation(userId).getAllMessages()) {
            adapter.add(message.getBody().getMessage());
        }
        ((ListView) findViewById(R.id.listView_chat)).setAdapter(adapter);
        findViewById(R.id.imageView_back).setOnClickListener(this);
        findViewById(R.id.textView_more).setOnClickListener(this);
        findViewById(R.id.textView_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                // 调用方已把 sessionId 存入 SPUtils, 评价页按它评价
                CommentActivity_.intent(this).start();
                // Finishing here means going back from the comment screen does not return to this
                // chat.
                finish();
                break;
            case R.id.textView_send:
                send();
                break;
        }
    }

    private void send() {
        String text = editText_msg.getText().toString().trim();
        // Blank or whitespace-only input sends nothing, because the text is trimmed first.
        if (text.isEmpty()) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, userId);
        if (ext != null) {
            message.setAttribute("uid", ext.getUid());
            message.setAttribute("headUrl", ext.getHeadUrl());
            message.setAttribute("nickname", ext.getNickname());
            message.setAttribute("sessionId", ext.getSessionId());
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // The text is appended to the list right after sendMessage, without waiting for a send
        // result.
        adapter.add(text);
        editText_msg.setText("");
    }
}
