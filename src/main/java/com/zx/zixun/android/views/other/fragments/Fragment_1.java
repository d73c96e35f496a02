/*
 * Builds a tabbed pager of article lists, one tab per article category fetched from the server
 * when the view is ready. The reply adds a title and an ArtFragment_ for each category in the same
 * order. Only then is the adapter attached and the tab strip linked to the pager. An empty or
 * failed reply leaves the pager with no adapter.
 */
package com.zx.zixun.android.views.other.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseFragment;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.PageReq;
import com.zx.zixun.android.model.response.ArtTypeRes;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.circle.fragments.ArtFragment_;
import com.zx.zixun.android.views.other.adpater.SlidingTabStripAdapter;
import com.zx.zixun.android.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("ALL")
@EFragment(R.layout.fragment_fragment_1)
public class Fragment_1 extends BaseFragment {

    @ViewById
    TextView textView_title;

    @ViewById
    ViewPager viewPager_baike;
    @ViewById
    PagerSlidingTabStrip pagerSlidingTabStrip;

    /**
     * Kept parallel with titles: index i in each belongs to the same category.
     */
    private List<Fragment> fragmentsList;
    private List<String> titles = new ArrayList<String>();

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("圈子");
        fragmentsList = new ArrayList<>();
        // The list is created before the request so the reply has somewhere to add pages.
        getType();
    }
    public void getType() {
        PageReq request = new PageReq();
        request.setToken(getToken());
        // Only the token is sent; all categories arrive in one reply.
        OkHttpUtils.getInstance().post("im/art!types.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/art!types.action":

                if ("1".equals(responseObject.getRespCode())) {
                    ArtTypeRes artTypeRes = JsonUtil.getObj(responseObject.getData(), ArtTypeRes.class);
                    if (artTypeRes != null) {
                        List<ArtTypeRes.Type> types = JsonUtil.getListObj(artTypeRes.getResult(), ArtTypeRes.Type.class);
                        if (types.size() > 0) {
                            for (int i = 0; i < types.size(); i++) {
                                titles.add(types.get(i).getTitle());
                                // Each page gets its category id as labelId, so each tab shows
                                // that category's articles.
                                fragmentsList.add(ArtFragment_.builder().labelId(types.get(i).getId()).build());
                            }
                            // The child fragment manager is used because the pages live inside
                            // this fragment.
                            viewPager_baike.setAdapter(new SlidingTabStripAdapter(getChildFragmentManager(), fragmentsList, titles));
                            pagerSlidingTabStrip.setViewPager(viewPager_baike);
                        }
                    }
                } else {
                    // A reply code other than "1" only shows the server message; no tabs are
                    // built.
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getMsg());
                }

                break;
        }
    }
}
