/*
 * Shows a splash image, starts one of two background sign-in requests, and opens the main screen
 * after two seconds. A saved LOGIN_TYPE of "1" selects a re-login with the stored user id and key;
 * otherwise a fresh token is requested. Replies arrive in onOkResponse, which stores the returned
 * token and, on re-login, the user object in shared preferences. The main screen opens on a fixed
 * timer whether or not a reply has arrived.
 */
package com.zx.zixun.android.views.other.activity;

import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseRequest;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.Login_ReloadReq;
import com.zx.zixun.android.model.response.ReloadIdRes;
import com.zx.zixun.android.model.response.TokenRes;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.MD5Utils;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 欢迎界面
 */

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @ViewById(R.id.imageView_splash)
    ImageView imageView_splash;

    @AfterViews
    void init(){
        String imageUrls = "drawable://" + R.drawable.splash_bg;
        //加载图片
        ImageLoader.getInstance().displayImage(imageUrls, imageView_splash);
        // The default 0 becomes "0", so without a saved LOGIN_TYPE the token request is made.
        if ("1".equals(SPUtils.getParam(this, "LOGIN_TYPE", 0).toString())) {
            GetReload();//复用ID登录
        }else{
            GetToken();//获取Token
        }
        scheduleMain();
    }

    private void scheduleMain() {
        // The Handler is created on the main thread, so the runnable runs on the UI thread 2000 ms
        // later.
        Handler handler = new Handler();
        handler.postDelayed(new SplashHandler(),2000);
    }

    class SplashHandler implements Runnable {

        @Override
        public void run() {
            // Finishing the splash after starting the main screen keeps Back from returning here.
            MainActivity_.intent(SplashActivity.this).start();
            SplashActivity.this.finish();
        }
    }

    //获取Token
    public void GetToken() {
        BaseRequest baseRequest = new BaseRequest();
        OkHttpUtils.getInstance().post("im/login!useToken.action", baseRequest, BaseResponse.class, this);
    }
    //复用ID登陆
    public void GetReload() {
        Login_ReloadReq reloadReq = new Login_ReloadReq();
        // uid defaults to "", so an id is always set, possibly empty.
        reloadReq.setId(SPUtils.getParam(this, "uid", "").toString());//用户ID
        //没有保存的cdkey时，由手机号生成并保存
        if ((SPUtils.getParam(this, "cdkey", "").toString() == null || "".equals(SPUtils.getParam(this, "cdkey", "").toString()))) {
            String eeString = "++" + SPUtils.getParam(this, "phone", "").toString() + "=cdkey";
            String keys = MD5Utils.getMD5Str(eeString);
            reloadReq.setKeys(keys);
            SPUtils.setParam(this, "cdkey", keys);
        } else {
            reloadReq.setKeys(SPUtils.getParam(this, "cdkey", "").toString());
        }
        OkHttpUtils.getInstance().post("im/login!reloadId.action", reloadReq, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/login!useToken.action":
                // A failed reply is dropped without a message, and no token is stored.
                if (!"1".equals(responseObject.getRespCode())) {
                    return;
                }
                // The data is parsed into TokenRes; if parsing yields null, the server message is
                // shown instead.
                TokenRes info = JsonUtil.getObj(responseObject.getData(), TokenRes.class);
                if (info != null) {
                    SPUtils.setParam(this, "token", info.getToken());
                }else{
                    ToastUtils.ToastMakeText(SplashActivity.this, responseObject.getMsg());
                }
                break;
            case "im/login!reloadId.action":
                if (!"1".equals(responseObject.getRespCode())) {
                    return;
                }
                ReloadIdRes reloadIdRes = JsonUtil.getObj(responseObject.getData(), ReloadIdRes.class);
                if (reloadIdRes != null) {
                    SPUtils.setParam(this, "token", reloadIdRes.getToken());
                    // The user arrives as its own JSON inside the reply, so it is parsed in a
                    // second step and saved only when that parse succeeds.
                    ReloadIdRes.User user = JsonUtil.getObj(reloadIdRes.gettUser(), ReloadIdRes.User.class);
                    if (user != null) {
                        SPUtils.saveObject(SplashActivity.this, user);//保存用户实体
                    }
                }
                break;
        }
    }

    /**
     * 登陆聊天服务器！！！！！！！
     */
    private void LoginIM() {
        String userName = SPUtils.getParam(SplashActivity.this, "username", "").toString();
        String password = "";
        if (!"".equals(userName) && userName != null) {
            password = userName.substring(1, 7);
        }
        if (!"".equals(userName) && !"".equals(password)) {
            EMClient.getInstance().login(userName, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 加载所有本地群和会话
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            SPUtils.setParam(SplashActivity.this, "IM_LOGIN", "YES");
                            Log.i(">>>", "登录聊天服务器成功！");
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(final int code, final String message) {
                    SPUtils.setParam(SplashActivity.this, "IM_LOGIN", "NO");
                    Log.i(">>>", "登录聊天服务器失败！");
                }
            });
        }
    }
}
