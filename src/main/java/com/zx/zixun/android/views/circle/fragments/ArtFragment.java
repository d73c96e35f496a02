/*
 * Shows a paged, pull-to-refresh list of articles filtered by labelId and opens the tapped article
 * in a web page. Pulling down resets the offset to 0, and pulling up advances it by limit before
 * calling getArt. onOkResponse either replaces the list (offset 0) or appends to it. When a later
 * page is empty or the request fails, it steps the offset back so the next pull-up retries the
 * same page.
 */
package com.zx.zixun.android.views.circle.fragments;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseFragment;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.base.BaseWebActivity_;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.ArtListReq;
import com.zx.zixun.android.model.response.ArtListRes;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.circle.adpater.ArtListAdapter;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_artlist)
public class ArtFragment extends BaseFragment {

    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;

    private ListView listView;
    private ArtListAdapter artAdapter;
    /**
     * Inflated once and attached to the refresh view only when the first page comes back empty.
     */
    private View emptyView = null;
    private ArrayList<ArtListRes.Art> artList = new ArrayList<>();
    // pageNum is the start offset of the next request
    private int pageNum = 0,
            limit = 10;
    /**
     * Sent as the request's typeId, selecting which articles are listed.
     */
    @FragmentArg
    String labelId;


    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);

        listView = pullTo_RefreshView.getRefreshableView();
        // BOTH enables pull-down (reload from start) and pull-up (load next page).
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);

        artAdapter = new ArtListAdapter(getActivity(), artList);
        listView.setAdapter(artAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of artList indexes, so position 1 maps to the first
                // article.
                ArtListRes.Art art = artList.get(position - 1);
                Log.i(">>>", OkHttpUtils.getServer() + "im/art!content.action?id=" + art.getId());
                // The token is appended as a query parameter on the article content URL opened in
                // the web activity.
                BaseWebActivity_.intent(getActivity()).title(art.getTitle()).url(OkHttpUtils.getServer() + "im/art!content.action?id=" + art.getId() + "&token=" + getToken()).start();
            }
        });

        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 0;
                getArt(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is advanced before the request and is rolled back in onOkResponse if
                // nothing comes back.
                pageNum = pageNum + limit;
                getArt(pageNum);
            }
        });
        // Loads the first page as soon as the views are ready.
        getArt(pageNum);

    }

    /**
     * The parameter shadows the field; onOkResponse reads the field, which matches because every
     * caller passes the field's value.
     */
    public void getArt(int pageNum) {
        ArtListReq request = new ArtListReq();
        request.setToken(getToken());
        request.setStart(pageNum);
        request.setLimit(limit);
        request.setTypeId(labelId);
        OkHttpUtils.getInstance().post("im/art!list.action", request, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/art!list.action":
                // Stops the refresh indicator whether the request succeeded or not.
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getRespCode())) {
                    ArtListRes artListRes = JsonUtil.getObj(responseObject.getData(), ArtListRes.class);
                    if (artListRes != null) {
                        List<ArtListRes.Art> arts = JsonUtil.getListObj(artListRes.getResult(), ArtListRes.Art.class);
                        if (arts.size() > 0) {
                            // A response for offset 0 replaces the list; any other offset appends.
                            if (pageNum == 0) {
                                artList.clear();
                            }
                            artList.addAll(arts);
                            artAdapter.notifyDataSetChanged();
                        } else {
                            // For example, at offset 20 an empty page toasts "no more data" and
                            // resets the offset to 10.
                            if (pageNum > 0) {
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                                pageNum -= limit;
                            } else {
                                artList.clear();
                                artAdapter.notifyDataSetChanged();
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getMsg());
                    // Undoing the advance means the next pull-up requests the same offset again.
                    if (pageNum > 0) {
                        pageNum -= limit;
                    }
                }
                break;
        }
    }
}
