/*
 * Base fragment that creates at most one loading dialog per instance on first use, reads the
 * stored token, and gives the OkHttp callback an empty default so subclasses override it only when
 * needed.
 */
package com.zx.zixun.android.base;

import android.support.v4.app.Fragment;

import com.zx.zixun.android.dialogs.LoadingUtils;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.utils.SPUtils;

public abstract class BaseFragment extends Fragment implements OkHttpUtils.OnOkHttpListener {
    private LoadingUtils loadingUtils;

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean isTouchDismiss) {
        if (loadingUtils == null) {
            // isTouchDismiss only counts on the first call; later calls reuse the dialog with its
            // original setting.
            loadingUtils = new LoadingUtils(getActivity(), isTouchDismiss);
        }
        loadingUtils.showLoading();
    }

    public void dismissLoading() {
        if (loadingUtils != null) {
            loadingUtils.dismissLoading();
        }
    }

    public String getToken() {
        return SPUtils.getParam(getActivity(), "token", "").toString();
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {

    }
}
