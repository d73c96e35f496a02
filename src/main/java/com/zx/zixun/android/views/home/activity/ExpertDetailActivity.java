/*
 * Shows an expert's profile page, lets the user favorite or unfavorite the expert, pages through
 * the expert's reviews, and starts a paid chat with them. Each server request is posted through
 * OkHttpUtils with this activity as the callback, and every reply comes back to onOkResponse,
 * which dispatches on the request path. The expert info reply fills fields that other actions
 * depend on: flag drives the favorite toggle, price fills the chat confirmation text, and username
 * is the chat target. Starting a chat runs in order: confirm dialog, username check, chat server
 * login, the talk-begin request, and finally ChatActivity with the session id.
 */
package com.zx.zixun.android.views.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseDialog;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.ChatReq;
import com.zx.zixun.android.model.request.ExpertInfoReq;
import com.zx.zixun.android.model.request.PageReq;
import com.zx.zixun.android.model.request.StartChatReq;
import com.zx.zixun.android.model.response.CommentListRes;
import com.zx.zixun.android.model.response.ExpertInfoRes;
import com.zx.zixun.android.model.response.SessionIdRes;
import com.zx.zixun.android.utils.ImageLoaderUtils;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.chat.ChatActivity;
import com.zx.zixun.android.views.home.adpater.CommentAdapter;
import com.zx.zixun.android.views.widget.GridViewInListView;
import com.zx.zixun.android.views.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_expertdetail)
public class ExpertDetailActivity extends BaseActivity {

    /**
     * Id of the expert this page shows, supplied as an intent extra; it is sent as uid or id in
     * every request here.
     */
    @Extra
    String expertid;
    @ViewById
    ImageView imageView_collect;
    @ViewById
    RoundImageView imageView_headimg;
    @ViewById
    TextView textView_name;
    @ViewById
    TextView textView_remark;
    @ViewById
    TextView textView_price;
    @ViewById
    TextView textView_totalcomment;
    @ViewById
    TextView textView_techang;
    @ViewById
    TextView textView_beijing;


    /**
     * Favorite state taken from the info reply, where "1" means saved and "0" not saved; while it
     * is still null, before that reply arrives, tapping the star runs neither branch.
     */
    private String flag;
    @ViewById
    LinearLayout layout_comment;
    @ViewById
    GridViewInListView gridView_comment;
    @ViewById
    TextView textView_title;

    private CommentAdapter commentAdapter;
    /**
     * Backing list shared with commentAdapter, so replies change it in place and then notify the
     * adapter rather than handing over a new list.
     */
    private ArrayList<CommentListRes.Comment> commentList = new ArrayList();

    /**
     * Start offset for the review request, not a page index: it grows by limit on each tap of the
     * more row, giving 0, 5, 10 and so on.
     */
    private int pagenum = 0;
    private int limit = 5;

    /**
     * Chat server account of the expert, set from the info reply; startchat refuses to log in
     * while it is empty.
     */
    private String username;

    private BaseDialog chatDialog;
    /**
     * Price text from the info reply, used in the chat confirmation message.
     */
    private String price;

    @AfterViews
    void init() {
        initView();
        GetComment();
        getExpert();
    }

    public void initView() {
        textView_title.setText("个人主页");
        commentAdapter = new CommentAdapter(this,commentList);
        gridView_comment.setAdapter(commentAdapter);
        gridView_comment.setFocusable(false);
    }

    @Click({R.id.imageView_back,R.id.imageView_collect,R.id.layout_comment,R.id.textView_loginout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_loginout:
                showChatDialog();
                break;
            case R.id.imageView_collect:
                // Acts only on a known state: "1" sends the remove request and "0" sends the save
                // request, and the star icon changes only when that request succeeds.
                if("1".equals(flag)) {
                    RemoveExpert();
                } else if("0".equals(flag)) {
                    SaveExpert();
                }
                break;
            case R.id.layout_comment:
                // Advances the offset by one page before requesting, so the next reply is appended
                // after the reviews already shown.
                pagenum +=limit;
                GetComment();
                break;
        }
    }


    /**
     * Logs in to the chat server with the stored username as the account and characters 1 through
     * 6 of it as the password, or an empty password when no username is stored. On success it
     * loads groups and conversations, records IM_LOGIN as YES and only then calls startChat. On
     * error it records NO and shows a toast, so no chat request is sent.
     */
    private void LoginIM() {
        String passwd = "";
        String masterId = SPUtils.getParam(this,"username","").toString();
        if(!"".equals(masterId)) {
            passwd = masterId.substring(1,7);
        }

        EMClient.getInstance().login(masterId, passwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                ExpertDetailActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.i(">>>","登录聊天服务器成功！");
                        SPUtils.setParam(ExpertDetailActivity.this,"IM_LOGIN","YES");
                        startChat();
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                Log.i(">>>","登录聊天服务器失败！");
                ToastUtils.ToastMakeText(ExpertDetailActivity.this,"聊天服务器连接失败");
                SPUtils.setParam(ExpertDetailActivity.this,"IM_LOGIN","NO");
            }
        });
    }

    /**
     * Requests the expert's profile; the loading indicator shown here is dismissed in the matching
     * case of onOkResponse.
     */
    public void getExpert() {
        showLoading(false);
        ExpertInfoReq request = new ExpertInfoReq();
        request.setToken(getToken());
        request.setUid(expertid);
        OkHttpUtils.getInstance().post("im/expert!info.action",request,BaseResponse.class,this);
    }

    /**
     * Sends the favorite request with a fixed empty title and remarks "11"; on success the reply
     * handler sets flag to "1" and shows the filled star.
     */
    public void SaveExpert() {
        showLoading(false);
        ExpertInfoReq request = new ExpertInfoReq();
        request.setToken(getToken());
        request.setTitle("");
        request.setId(expertid);
        request.setRemarks("11");
        OkHttpUtils.getInstance().post("im/expert!saveExp.action",request,BaseResponse.class,this);
    }

    /**
     * Sends the unfavorite request; on success the reply handler sets flag to "0" and shows the
     * empty star.
     */
    public void RemoveExpert() {
        showLoading(false);
        ExpertInfoReq request = new ExpertInfoReq();
        request.setToken(getToken());
        request.setId(expertid);
        OkHttpUtils.getInstance().post("im/expert!remove.action",request,BaseResponse.class,this);
    }

    /**
     * Requests limit reviews starting at offset pagenum for this expert.
     */
    public void GetComment() {
        showLoading(false);
        PageReq request = new PageReq();
        request.setStart(pagenum);
        request.setLimit(limit);
        request.setToken(getToken());
        request.setUid(expertid);
        OkHttpUtils.getInstance().post("im/expert!scoreList.action",request,BaseResponse.class,this);
    }

    /**
     * Asks the server to open a talk session between the current user, whose uid comes from
     * preferences, and the expert. It is called only after a successful chat login, and it shows
     * no loading indicator.
     */
    public void startChat() {
        StartChatReq request = new StartChatReq();
        request.setToken(getToken());
        request.setCustId(SPUtils.getParam(this,"uid","").toString());
        request.setServId(expertid);
        OkHttpUtils.getInstance().post("im/talk!begin.action",request,BaseResponse.class,this);
    }

    @Override
    public void onOkResponse(BaseResponse baseResponse) {
        switch (baseResponse.getUrl()) {
            case "im/expert!info.action":
                dismissLoading();
                if ("1".equals(baseResponse.getRespCode())) {
                    ExpertInfoRes expertInfoRes = JsonUtil.getObj(baseResponse.getData(),ExpertInfoRes.class);
                    if(expertInfoRes!=null) {
                        ImageLoader.getInstance().displayImage(OkHttpUtils.getServer() + expertInfoRes.getHeadUrl(), imageView_headimg, ImageLoaderUtils.getDisplayImageOption565Df());
                        textView_name.setText(expertInfoRes.getNickname());
                        textView_remark.setText(expertInfoRes.getRemark());
                        textView_price.setText(expertInfoRes.getPrice());
                        price = expertInfoRes.getPrice();
                        textView_techang.setText(expertInfoRes.getNote());
                        textView_beijing.setText(expertInfoRes.getDesc());
                        username = expertInfoRes.getUsername();
                        // Any value other than "1" or "0" leaves the icon unchanged, and the star
                        // tap then does nothing.
                        flag = expertInfoRes.getSaved();
                        if("1".equals(flag)) {
                            imageView_collect.setBackground(getResources().getDrawable(R.mipmap.collection));
                        } else if("0".equals(flag)) {
                            imageView_collect.setBackground(getResources().getDrawable(R.mipmap.collection_default));
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this, baseResponse.getMsg());
                }
                break;
            case "im/expert!saveExp.action":
                dismissLoading();
                if ("1".equals(baseResponse.getRespCode())) {
                    ToastUtils.ToastMakeText(this,"收藏成功");
                    flag = "1";
                    imageView_collect.setBackground(getResources().getDrawable(R.mipmap.collection));
                } else {
                    ToastUtils.ToastMakeText(this, baseResponse.getMsg());
                }
                break;
            case "im/expert!remove.action":
                dismissLoading();
                if ("1".equals(baseResponse.getRespCode())) {
                    ToastUtils.ToastMakeText(this,"取消成功");
                    flag= "0";
                    imageView_collect.setBackground(getResources().getDrawable(R.mipmap.collection_default));
                } else {
                    ToastUtils.ToastMakeText(this, baseResponse.getMsg());
                }
                break;
            case "im/expert!scoreList.action":
                dismissLoading();
                if ("1".equals(baseResponse.getRespCode())) {
                    CommentListRes  commentListRes = JsonUtil.getObj(baseResponse.getData(), CommentListRes.class);
                    if(commentListRes!=null) {
                        textView_totalcomment.setText(commentListRes.getTotalCount());
                        List<CommentListRes.Comment> comment = JsonUtil.getListObj(commentListRes.getResult(),CommentListRes.Comment.class);
                        if(comment.size()>0) {
                            // Only the reply for offset 0 replaces the list; later offsets append
                            // to it.
                            if(pagenum==0) {
                                commentList.clear();
                            }
                            commentList.addAll(comment);
                            commentAdapter.notifyDataSetChanged();
                            // Keeps the more row visible while fewer reviews are loaded than
                            // totalCount reports. For example, with a total of 12, offsets 0 and 5
                            // give 10 loaded, which is less than 12, so the row stays; offset 10
                            // brings the list to 12 and hides it.
                            if(commentList.size()<Double.parseDouble(commentListRes.getTotalCount())) {
                                layout_comment.setVisibility(View.VISIBLE);
                            } else {
                                layout_comment.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page hides the more row and leaves the list as it was.
                            layout_comment.setVisibility(View.GONE);
                        }

                    }
                } else {
                    ToastUtils.ToastMakeText(this, baseResponse.getMsg());
                }
                break;
            case "im/talk!begin.action":
                if ("1".equals(baseResponse.getRespCode())) {
                    SessionIdRes sessionIdRes = JsonUtil.getObj(baseResponse.getData(), SessionIdRes.class);
                    if(sessionIdRes!=null) {
                        // Packs the current user's uid, full avatar URL, nickname and the new
                        // session id as JSON in the "ext" extra, while the expert's chat account
                        // goes in "userId"; the session id is also saved in preferences.
                        ChatReq chatReq = new ChatReq();
                        chatReq.setUid(SPUtils.getParam(this,"uid","").toString());
                        chatReq.setHeadUrl(OkHttpUtils.getServer() + SPUtils.getParam(this,"headUrl","").toString());
                        chatReq.setNickname(SPUtils.getParam(this,"nickname","").toString());
                        chatReq.setSessionId(sessionIdRes.getSessionId());
                        SPUtils.setParam(this,"sessionId",sessionIdRes.getSessionId());
                        Log.i(">>>",sessionIdRes.getSessionId());
                        Intent intent= new Intent(this,ChatActivity.class);
                        intent.putExtra("userId", username);
                        //传当前登录用户信息
                        intent.putExtra("ext", JsonUtil.toString(chatReq));
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.ToastMakeText(this,baseResponse.getMsg());
                }
                break;
        }

    }

    private void showChatDialog() {
        // The dialog is built once and then reused; its message and button listeners are set in
        // the returnView callback.
        if (chatDialog == null) {
            chatDialog = new BaseDialog(this, R.layout.dialog_begin_chat,
                    new BaseDialog.OnReturnView() {
                        @Override
                        public void returnView(final View view) {

                            TextView textView_msg = (TextView) view
                                    .findViewById(R.id.textView_msg);
                            textView_msg.setText("提示:本次咨询将消耗" + price + "个我乐币");
                            view.findViewById(R.id.textView_no)
                                    .setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        View view) {
                                                    chatDialog.dismiss();
                                                }
                                            });

                            view.findViewById(R.id.textView_yes)
                                    .setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        View view) {

                                                    chatDialog.dismiss();
                                                    // Closes the dialog before going on to startchat,
                                                    // which checks username and logs in; the talk-begin
                                                    // request follows only after that login succeeds.
                                                    startchat();
                                                }
                                            });
                        }
                    });
        }
        chatDialog.show(false);
    }

    /**
     * Needs the username from the info reply; when it is empty, for example before that reply
     * arrives or after it failed, this shows a toast instead of logging in.
     */
    private void startchat() {

        if (!TextUtils.isEmpty(username)) {
            LoginIM();
        } else {
            ToastUtils.ToastMakeText(this, "专家聊天信息获取失败！");
        }
    }

}
