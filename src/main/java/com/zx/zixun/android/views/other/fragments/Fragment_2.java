/*
 * Shows the user's profile and lets them change the head image. onResume fills the curTimes value
 * and nickname from stored preferences. When logged in, or when an EventUserinfo event asks for a
 * refresh, the user is reloaded from the server and those preferences and views are rewritten.
 * Tapping the head image opens a popup to pick from the gallery or take a photo. Either result is
 * sent to a crop activity, and the cropped bitmap is uploaded as a multipart form; the reply shows
 * the new image. outFile links the camera request to its result, and the popup is created once and
 * dismissed after each activity result.
 */
package com.zx.zixun.android.views.other.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseFragment;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.eventbus.EventUserinfo;
import com.zx.zixun.android.model.request.Login_ReloadReq;
import com.zx.zixun.android.model.response.HeadUrlRes;
import com.zx.zixun.android.model.response.ReloadIdRes;
import com.zx.zixun.android.utils.ImageLoaderUtils;
import com.zx.zixun.android.utils.ImageUploadUtils;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.views.ower.activity.MyCollectionActivity_;
import com.zx.zixun.android.views.ower.activity.MySetActivity_;
import com.zx.zixun.android.views.ower.activity.RechargeActivity_;
import com.zx.zixun.android.views.ower.activity.SuggestionActivity_;
import com.zx.zixun.android.views.ower.activity.TradeRecordActivity_;
import com.zx.zixun.android.views.widget.RoundImageView;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("ALL")
@EFragment(R.layout.fragment_fragment_2)
public class Fragment_2 extends BaseFragment implements View.OnClickListener {

    @ViewById
    RoundImageView imageView_headimg;
    @ViewById
    TextView textView_usemonite, textView_nickname;
    @ViewById
    LinearLayout layout_userinfo_all;

    /**
     * popView, popupWindow and layout_shadow are created together on the first head-image click
     * and reused afterwards.
     */
    private View popView;
    private PopupWindow popupWindow;
    private RelativeLayout layout_shadow;
    /**
     * Cropped bitmap read from the crop result's extras.
     */
    private Bitmap photo;
    /**
     * The three request codes tell onActivityResult which step of camera, gallery or crop
     * returned.
     */
    private static final int TAKE_PICTURE = 100;
    private static final int FROM_DCIM = 200;
    private static final int ZOOM = 300;
    /**
     * root and fileQuaroren are set by initSDCard; outFile is set by takePicture and read when the
     * camera returns.
     */
    File root, fileQuaroren, outFile;

    @AfterViews
    void init() {
        // Registration here is paired with unregistration in onDestroy; events reach
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {
        // Makes sure the photo folder exists before any capture can write into it.
        initSDCard();
        // Reloads from the server only when the stored LOGIN_TYPE is "1".
        if ("1".equals(SPUtils.getParam(getActivity(), "LOGIN_TYPE",0).toString())){
            GetReload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows cached preference values; a reload reply overwrites them and updates these views.
        textView_usemonite.setText(SPUtils.getParam(getActivity(), "curTimes", "").toString());
        textView_nickname.setText(SPUtils.getParam(getActivity(), "nickname", "").toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新个人信息
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventUserinfo event) {
        if (event != null) {
            if (event.isRefresh()) {
                GetReload();
            }
        }
    }

    public void GetReload() {

        Login_ReloadReq request = new Login_ReloadReq();
        // uid and cdkey come from preferences, falling back to an empty string when unset.
        request.setId(SPUtils.getParam(getActivity(), "uid", "").toString());
        request.setToken(getToken());
        request.setKeys(SPUtils.getParam(getActivity(), "cdkey", "").toString());
        OkHttpUtils.getInstance().post("im/login!reloadId.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {

            case "im/login!reloadId.action":
                if ("1".equals(responseObject.getRespCode())) {
                    ReloadIdRes reloadIdRes = JsonUtil.getObj(responseObject.getData(), ReloadIdRes.class);
                    if (reloadIdRes != null) {
                        // Saves the returned token under "token", the key UploadHeadImg reads when
                        // it builds its form.
                        SPUtils.setParam(getActivity(), "token", reloadIdRes.getToken());
                        ReloadIdRes.User user = JsonUtil.getObj(reloadIdRes.gettUser(), ReloadIdRes.User.class);
                        if (user != null) {
                            // The user object is nested as JSON inside the reply and parsed a
                            // second time.
                            SPUtils.saveObject(getActivity(), user);
                            // curTimes is stored as a string so onResume can show it directly.
                            SPUtils.setParam(getActivity(), "curTimes", user.getCurTimes() + "");
                            SPUtils.setParam(getActivity(), "nickname", user.getNickname());
                            SPUtils.setParam(getActivity(), "headUrl", user.getHeadUrl());

                            // The head URL is relative, so the server base from OkHttpUtils is
                            // prepended.
                            ImageLoader.getInstance().displayImage(OkHttpUtils.getServer() + user.getHeadUrl(), imageView_headimg, ImageLoaderUtils.getDisplayImageNomemory());
                            textView_usemonite.setText(SPUtils.getParam(getActivity(), "curTimes", "").toString());
                            textView_nickname.setText(SPUtils.getParam(getActivity(), "nickname", "").toString());

                        }
                    }
                }


                break;
            case "im/cust!upload.action":
                if ("1".equals(responseObject.getRespCode())) {
                    HeadUrlRes headUrlRes = JsonUtil.getObj(responseObject.getData(), HeadUrlRes.class);
                    if (headUrlRes != null) {
                        Log.i(">>>", headUrlRes.getHeadUrl());
                        // The new relative head path is stored so it persists, then shown with the
                        // server base prepended.
                        SPUtils.setParam(getActivity(), "headUrl", headUrlRes.getHeadUrl());
                        ImageLoader.getInstance().displayImage(OkHttpUtils.getServer() + headUrlRes.getHeadUrl(), imageView_headimg, ImageLoaderUtils.getDisplayImageNomemory());
                    }
                }
                break;
        }
    }

    @Click({R.id.imageView_headimg, R.id.textView_recharge, R.id.rlayout_record, R.id.rlayout_collection, R.id.rlayout_suggest, R.id.rlayout_set})
    void click(View v) {

        switch (v.getId()) {
            case R.id.imageView_headimg:
                // The popup is anchored to the user info layout and drops in at the bottom of the
                // window.
                showPopWindow(layout_userinfo_all);
                break;
            case R.id.textView_recharge:
                RechargeActivity_.intent(this).start();
                break;
            case R.id.rlayout_record:
                TradeRecordActivity_.intent(this).start();
                break;
            case R.id.rlayout_collection:
                MyCollectionActivity_.intent(this).start();
                break;
            case R.id.rlayout_suggest:
                SuggestionActivity_.intent(this).start();
                break;
            case R.id.rlayout_set:
                MySetActivity_.intent(this).start();
                break;
        }
    }

    /**
     * 弹框显示
     */
    private void showPopWindow(View view) {
        // Built once; later clicks just show the same window again.
        if (popView == null && popupWindow == null) {
            popView = LayoutInflater.from(getActivity()).inflate(R.layout.o_layout_user_info_popwindow, null, false);
            // Full width, content height, and the last argument makes the window focusable.
            popupWindow = new PopupWindow(popView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_shadow));
            layout_shadow = (RelativeLayout) popView.findViewById(R.id.layout_shadow);
            TextView textView_dcim = (TextView) popView.findViewById(R.id.textView_dcim);
            TextView textView_take = (TextView) popView.findViewById(R.id.textView_take);
            TextView textView_cancel = (TextView) popView.findViewById(R.id.textView_cancel);
            textView_dcim.setOnClickListener(this);
            textView_take.setOnClickListener(this);
            textView_cancel.setOnClickListener(this);
            // Tapping the shadow area dismisses the popup, the same as cancel.
            layout_shadow.setOnClickListener(this);
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {
        // Handles only the popup's views, which were given this listener in showPopWindow.
        switch (v.getId()) {
            case R.id.layout_shadow:
                popupWindow.dismiss();
                break;
            case R.id.textView_dcim:
                openDcim();
                break;
            case R.id.textView_take:
                takePicture();
                break;
            case R.id.textView_cancel:
                popupWindow.dismiss();
                break;

        }
    }

    /**
     * 从相册选择
     */
    private void openDcim() {
        // Picks from external image storage; the chosen image's URI comes back in the result
        // intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, FROM_DCIM);
    }

    /**
     * 生成可用的SDcard缓存文件
     */
    private void initSDCard() {
        // Creates the quaroren folder under external storage when it does not exist yet.
        root = Environment.getExternalStorageDirectory();
        fileQuaroren = new File(root, "quaroren");
        if (!fileQuaroren.exists()) {
            fileQuaroren.mkdirs();
        }
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // Without mounted storage no camera opens and only an error is logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A timestamp file name gives each capture its own file in the quaroren folder.
            outFile = new File(fileQuaroren, System.currentTimeMillis() + ".png");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the camera to write the full image to outFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            startActivityForResult(intent, TAKE_PICTURE);
        } else {
            L.e("请确认已经插入SD卡");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE://拍照
                // The camera writes to outFile and returns no data, so the crop step reads the
                // saved file instead of the intent; a cancelled capture wrote no file.
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(outFile));
                }
                break;
            case FROM_DCIM://从相册选取
                // A cancelled pick returns null data and is skipped, so no crop starts.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case ZOOM:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The crop intent asked for return-data, so the cropped bitmap arrives in
                        // the "data" extra.
                        photo = extras.getParcelable("data");
                        if (photo != null) {
                            // Converts the bitmap to bytes and starts the upload; its reply
                            // arrives in onOkResponse.
                            UploadHeadImg(ImageUploadUtils.bitmap2Bytes(photo));
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Dismisses the popup after every result, including a cancelled one.
        popupWindow.dismiss();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void UploadHeadImg(byte[] photoBytes) {
        // A form with the stored token and the image bytes as an octet-stream part with file name
        // "imageFile".
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("token", SPUtils.getParam(getActivity(), "token", "").toString())
                .addFormDataPart("imageFile ", "imageFile", RequestBody.create(MediaType.parse("application/octet-stream"), photoBytes))
                .build();
        // Sent through uploadimg; the reply is dispatched under the same path in onOkResponse.
        OkHttpUtils.getInstance().uploadimg("im/cust!upload.action", requestBody, BaseResponse.class, this);
    }

    /**
     * 功能：剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 crop scaled to 340 by 340 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("scale", true);
        // return-data puts the small cropped bitmap in the result extras instead of a file, which
        // the ZOOM case reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ZOOM);
    }


}
