/*
 * Abstract base for the app's activities, holding helpers they share: lazily built image display
 * options, a loading dialog, an inflated empty-state view, and readers for the saved user record
 * and token from shared preferences. Subclasses receive HTTP callbacks through the listener's
 * onOkResponse, which does nothing here.
 */
package com.zx.zixun.android.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zx.zixun.android.R;
import com.zx.zixun.android.dialogs.LoadingUtils;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.response.LoginRes;
import com.zx.zixun.android.utils.ImageLoaderUtils;
import com.zx.zixun.android.utils.SPUtils;

public abstract class BaseActivity extends AppCompatActivity implements
        OkHttpUtils.OnOkHttpListener{
    /**
     * Created on the first showLoading call and then reused, so its touch-dismiss setting is fixed
     * at that point.
     */
    private LoadingUtils loadingUtils;
    private DisplayImageOptions options;
    private View emptyView = null;
    public DisplayImageOptions getOptions() {
        if (options==null){
            options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        }
        return options;
    }

    private TextView textViewEmpty;
    public  View getEmptyView(String textViewStr){

        // emptyView is only inflated in onCreate, so this must run after it; each call relabels
        // and returns the same single view.
        textViewEmpty = (TextView) emptyView.findViewById(R.id.textView_empty);
        textViewEmpty.setText(textViewStr);
        return emptyView;
    }
    public  View getEmptyView(){
        return getEmptyView("暂无数据");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void showLoading() {
        if (loadingUtils==null){
            loadingUtils = new LoadingUtils(this,true);
        }
        loadingUtils.showLoading();
    }

    /**
     * The flag only matters on the first call; later calls reuse the dialog built earlier.
     */
    public void showLoading(boolean isTouchDismiss) {
        if (loadingUtils==null){
            loadingUtils = new LoadingUtils(this,isTouchDismiss);
        }
        loadingUtils.showLoading();
    }
    public void dismissLoading() {
        if (loadingUtils!=null){
            loadingUtils.dismissLoading();
        }
    }

    public LoginRes getUserInfo(){
        LoginRes loginRes = (LoginRes) SPUtils.getObject(this, "USERINFO", LoginRes.class);
        // When nothing is stored, a blank LoginRes is returned, so callers get an object rather
        // than null.
        if (loginRes==null){
            loginRes = new LoginRes();
        }
        return loginRes;
    }

    public String getToken(){
        // Falls back to an empty string when no token has been saved.
        return SPUtils.getParam(this, "token", "").toString();
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {

    }

}
