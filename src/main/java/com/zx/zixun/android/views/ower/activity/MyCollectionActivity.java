/*
 * Shows the user's favourite experts in a pull-to-refresh list that loads in pages. pageNum is an
 * item offset that moves in steps of limit. The pull listeners set it and call getExpert.
 * onOkResponse replaces the list when the offset is 0, otherwise appends. It steps the offset back
 * when a later page comes back empty or the request fails. Tapping a row opens that expert's
 * detail screen.
 */
package com.zx.zixun.android.views.ower.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.PageReq;
import com.zx.zixun.android.model.response.ExpertListRes;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.home.activity.ExpertDetailActivity_;
import com.zx.zixun.android.views.home.adpater.ExpertAdapter;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mycollection)
public class MyCollectionActivity extends BaseActivity {
    @ViewById
    TextView textView_title;

    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;

    /**
     * Inflated once in initView, but attached to the list only when the first page returns no
     * items.
     */
    private View emptyView = null;
    private ListView listView;
    private ExpertAdapter expertAdapter;
    private ArrayList<ExpertListRes.Expert> expertList = new ArrayList<ExpertListRes.Expert>();
    /**
     * An offset, not a page index: 0, 10, 20 and so on with limit 10. onOkResponse reads this
     * field to decide between replacing and appending.
     */
    private int pageNum = 0;
    private int limit = 10;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("我的收藏");
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        listView = pullTo_RefreshView.getRefreshableView();
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        expertAdapter = new ExpertAdapter(this, expertList);
        listView.setAdapter(expertAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the data index. Position 1 maps to expertList
                // index 0.
                ExpertListRes.Expert expert  =  expertList.get(position-1);
                ExpertDetailActivity_.intent(MyCollectionActivity.this).expertid(expert.getUid()).start();
            }
        });
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the reply replace the whole list.
                pageNum = 0;
                getExpert(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With limit 10, the first pull-up moves the offset from 0 to 10 and requests
                // items starting at 10.
                pageNum = pageNum + limit;
                getExpert(pageNum);
            }

        });
        // Initial load at offset 0.
        getExpert(pageNum);
    }

    /**
     * 我的收藏查询
     */
    public void getExpert(int pageNum) {
        showLoading(false);
        PageReq request = new PageReq();
        request.setToken(getToken());
        // The parameter shadows the field. Every caller passes the field itself, so the offset
        // sent equals the one onOkResponse later reads.
        request.setStart(pageNum);
        request.setLimit(limit);
        OkHttpUtils.getInstance().post("im/expert!favorite.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/expert!favorite.action":
                dismissLoading();
                // The refresh indicator is stopped on every reply for this URL, whether it
                // succeeded or not.
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getRespCode())) {
                    ExpertListRes expertListRes = JsonUtil.getObj(responseObject.getData(), ExpertListRes.class);
                    if (expertListRes != null) {
                        List<ExpertListRes.Expert> experts = JsonUtil.getListObj(expertListRes.getResult(),ExpertListRes.Expert.class);
                        if (experts.size() > 0) {
                            // A reply at offset 0 replaces the old items. Later offsets append to
                            // them.
                            if (pageNum == 0) {
                                expertList.clear();
                            }
                            expertList.addAll(experts);
                            expertAdapter.notifyDataSetChanged();
                        } else if (pageNum > 0) {
                            ToastUtils.ToastMakeText(this, "没有更多数据");
                            pageNum -= limit;
                        }else{
                            expertList.clear();
                            expertAdapter.notifyDataSetChanged();
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                    // A failed later page steps the offset back by limit so it is retried on the
                    // next pull-up. A failure at offset 0 leaves it at 0.
                    if (pageNum > 0) {
                        pageNum -= limit;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Click(R.id.imageView_back)
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;
        }
    }


}
