/*
 * Lists experts and starts a paid chat with one of them. Each row shows avatar, name, service
 * note, score, consultation count and online state. Its confirm button opens a price dialog for
 * logged-in users and sends everyone else to the login screen. Accepting the dialog runs a fixed
 * chain: log in to the Hyphenate IM client, then on success ask the server to begin a talk, then
 * open ChatActivity with the returned session id. The adapter's context must be an Activity,
 * because both the login redirect and the IM callback cast it.
 */
package com.zx.zixun.android.views.home.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseDialog;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.ChatReq;
import com.zx.zixun.android.model.request.StartChatReq;
import com.zx.zixun.android.model.response.ExpertListRes;
import com.zx.zixun.android.model.response.SessionIdRes;
import com.zx.zixun.android.utils.DoubleJDUtils;
import com.zx.zixun.android.utils.IntentUtils;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.chat.ChatActivity;
import com.zx.zixun.android.views.other.adpater.CommAdapter;
import com.zx.zixun.android.views.other.adpater.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class ExpertAdapter extends CommAdapter<ExpertListRes.Expert> {
    /**
     * Holds the dialog now on screen so its button listeners can dismiss it; showChatDialog
     * replaces it on every call.
     */
    private BaseDialog chatDialog;

    public ExpertAdapter(Context context, List<ExpertListRes.Expert> datas) {
        super(context, datas, R.layout.adapter_expertlist);
    }

    @Override
    public void convert(ViewHolder holder, final ExpertListRes.Expert data) {
        // 头像
        holder.setImageRound(R.id.imageView_headimg, OkHttpUtils.getServer() + data.getHeadUrl());
        // 昵称
        holder.setText(R.id.textView_name, data.getNickname());
        // 服务
        holder.setText(R.id.textView_remark, data.getRemark());
        // 好评率
        holder.setText(R.id.textView_score, DoubleJDUtils.round(data.getScore(), 2, BigDecimal.ROUND_HALF_UP) + "%");
        // 用户咨询量
        holder.setText(R.id.textView_yeszx, data.getAnswerNumber() + "");
        // 在线、离线
        TextView textView_online = holder.getView(R.id.textView_online);
        // Only the exact string YES counts as online; null or any other value takes the offline
        // branch and its grey colour.
        if ("YES".equals(data.getOnline())) {
            textView_online.setText("在线");
            textView_online.setTextColor(context.getResources().getColor(R.color._6EED49));
        } else {
            textView_online.setText("离线");
            textView_online.setTextColor(context.getResources().getColor(R.color._d5d5d5));
        }
        // Rows are recycled, so the expert is stored on the button itself and read back in the
        // click, which makes the click act on whatever expert the row shows at that moment.
        holder.getView(R.id.textView_sure).setTag(data);
        // 确定咨询
        holder.getView(R.id.textView_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity stores LOGIN_TYPE as the integer 1, so its toString is compared
                // with the string 1; the default 0 means not logged in and leads to the login
                // screen.
                if ("1".equals(SPUtils.getParam(context, "LOGIN_TYPE", 0).toString())) {
                    ExpertListRes.Expert expert = (ExpertListRes.Expert) v.getTag();
                    showChatDialog(expert);
                } else {
                    IntentUtils.IntentLoginActivity((Activity) context);
                }
            }
        });

    }

    /**
     * Builds the confirmation dialog for one expert; the message quotes expert.getPrice() as the
     * cost in coins, and only the yes button moves on to the IM login.
     */
    private void showChatDialog(final ExpertListRes.Expert expert) {
        // 每次按当前专家重新创建，避免沿用上一次的价格和专家
        chatDialog = new BaseDialog(context, R.layout.dialog_begin_chat, new BaseDialog.OnReturnView() {
            @Override
            public void returnView(View view) {
                TextView textView_msg = (TextView) view.findViewById(R.id.textView_msg);
                textView_msg.setText("提示:本次咨询将消耗" + expert.getPrice() + "个我乐币");
                view.findViewById(R.id.textView_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatDialog.dismiss();
                    }
                });
                view.findViewById(R.id.textView_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatDialog.dismiss();
                        LoginIM(expert);
                    }
                });
            }
        });
        chatDialog.show(false);
    }

    /**
     * Asks the server to open a talk between the stored customer uid and the expert's uid,
     * authenticated with the stored token; it runs only after the IM login has succeeded.
     */
    private void startChat(final ExpertListRes.Expert expert) {
        StartChatReq request = new StartChatReq();
        request.setToken(SPUtils.getParam(context, "token", "").toString());
        request.setCustId(SPUtils.getParam(context, "uid", "").toString());
        request.setServId(expert.getUid());
        OkHttpUtils.getInstance().post("im/talk!begin.action", request, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                // Response code 1 means success, and any other code shows the server message. A
                // success whose data does not parse into a SessionIdRes opens nothing and shows no
                // message.
                if ("1".equals(responseObject.getRespCode())) {
                    SessionIdRes sessionIdRes = JsonUtil.getObj(responseObject.getData(), SessionIdRes.class);
                    if (sessionIdRes != null) {
                        ChatReq chatReq = new ChatReq();
                        chatReq.setUid(SPUtils.getParam(context, "uid", "").toString());
                        // ChatReq carries the current user's identity to the chat screen as JSON
                        // in the ext extra; the avatar path is made absolute with the server base,
                        // the same way as the row images.
                        chatReq.setHeadUrl(OkHttpUtils.getServer() + SPUtils.getParam(context, "headUrl", "").toString());
                        chatReq.setNickname(SPUtils.getParam(context, "nickname", "").toString());
                        chatReq.setSessionId(sessionIdRes.getSessionId());
                        // Besides travelling inside ext, the session id is also saved in
                        // preferences under sessionId.
                        SPUtils.setParam(context, "sessionId", sessionIdRes.getSessionId());
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The chat peer is addressed by the expert's username, not by the uid used
                        // in the server request above.
                        intent.putExtra("userId", expert.getUsername());
                        intent.putExtra("nickName", expert.getNickname());
                        intent.putExtra("ext", JsonUtil.toString(chatReq));
                        context.startActivity(intent);
                    }
                } else {
                    ToastUtils.ToastMakeText(context, responseObject.getMsg());
                }
            }
        });
    }

    /**
     * Logs the current user in to the IM server with the stored username, then continues to
     * startChat; a failure ends the chain with a toast and records IM_LOGIN as NO.
     */
    private void LoginIM(final ExpertListRes.Expert expert) {
        String userName = SPUtils.getParam(context, "username", "").toString();
        String password = "";
        if (!"".equals(userName)) {
            password = userName.substring(1, 7);
        }

        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Because of runOnUiThread, the rest of the chain runs on the UI thread of
                        // the adapter's Activity: the cache loads, the IM_LOGIN flag and
                        // startChat.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.i(">>>", "登录聊天服务器成功！");
                        SPUtils.setParam(context, "IM_LOGIN", "YES");
                        startChat(expert);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.i(">>>", "登录聊天服务器失败！");
                ToastUtils.ToastMakeText(context, "登录聊天服务器失败,请退出后重新登录");
                // IM_LOGIN holds the outcome of the latest attempt: YES from onSuccess, NO here.
                SPUtils.setParam(context, "IM_LOGIN", "NO");
            }
        });
    }
}
