/*
 * Shows a paged, pull-to-refresh list of experts filtered by the firstType and secondType extras,
 * and opens an expert's detail screen on tap. Each time the activity resumes, the offset resets to
 * 0 and the first page is reloaded, so the list refreshes after returning from the detail screen.
 * Pulling down also resets the offset, while pulling up advances it by limit. onOkResponse
 * replaces or appends results, and it rolls the offset back when a later page is empty or the
 * request fails.
 */
package com.zx.zixun.android.views.home.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.ExpertReq;
import com.zx.zixun.android.model.response.ExpertListRes;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.home.adpater.ExpertAdapter;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_expert)
public class ExpertActivity extends BaseActivity {

    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;
    @ViewById
    TextView textView_title;

    private ListView listView;
    private ExpertAdapter expertAdapter;
    /**
     * Inflated once and attached to the refresh view only when the first page returns no experts.
     */
    private View emptyView = null;
    private ArrayList<ExpertListRes.Expert> expertList = new ArrayList<>();
    // pageNum is the start offset of the next request
    private int pageNum = 0,
            limit = 10;
    /**
     * Both extras are passed as the request's firstType and secondType filters.
     */
    @Extra
    String firstType;
    @Extra
    String secondType;

    @AfterViews
    void init() {
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView makes the first page load on initial display and
        // reload on every return to this screen.
        pageNum = 0;
        getExpert(pageNum);
    }

    public void initView() {
        textView_title.setText("专家在线");


        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);

        listView = pullTo_RefreshView.getRefreshableView();
        // BOTH allows pull-down to reload from the start and pull-up to load the next page.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);

        expertAdapter = new ExpertAdapter(this, expertList);
        listView.setAdapter(expertAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of expertList indexes, so position 1 is the first
                // expert.
                ExpertListRes.Expert expert = expertList.get(position - 1);

                // The detail screen receives the expert's uid as its expertid extra.
                ExpertDetailActivity_.intent(ExpertActivity.this).expertid(expert.getUid()).start();
            }
        });

        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 0;
                getExpert(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is advanced before the request and undone in onOkResponse if the page
                // is empty or the call fails.
                pageNum = pageNum + limit;
                getExpert(pageNum);
            }
        });
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/expert!find.action":
                // Ends the refresh animation on every reply to this URL, success or not.
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getRespCode())) {
                    ExpertListRes expertListRes = JsonUtil.getObj(responseObject.getData(), ExpertListRes.class);
                    if (expertListRes != null) {
                        List<ExpertListRes.Expert> experts = JsonUtil.getListObj(expertListRes.getResult(), ExpertListRes.Expert.class);
                        if (experts.size() > 0) {
                            // Offset 0 means a fresh load, so old rows are cleared before adding
                            // the new ones.
                            if (pageNum == 0) {
                                expertList.clear();
                            }
                            expertList.addAll(experts);
                            expertAdapter.notifyDataSetChanged();
                        } else {
                            // For example, at offset 10 an empty reply shows "no more data" and
                            // sets the offset back to 0, so the list is kept as it was.
                            if (pageNum > 0) {
                                ToastUtils.ToastMakeText(this, "没有更多数据");
                                pageNum -= limit;
                            } else {
                                // An empty first page clears any rows left from a previous resume
                                // and shows the empty view.
                                expertList.clear();
                                expertAdapter.notifyDataSetChanged();
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                    // Stepping back lets the next pull-up retry the offset that failed.
                    if (pageNum > 0) {
                        pageNum -= limit;
                    }
                }
                break;
        }
    }

    /**
     * The parameter shadows the field; callers pass the field, so the request offset and the value
     * onOkResponse checks agree.
     */
    public void getExpert(int pageNum) {
        ExpertReq request = new ExpertReq();
        request.setToken(getToken());
        request.setStart(pageNum);
        request.setLimit(limit);
        request.setFirstType(firstType);
        request.setSecondType(secondType);
        // This URL string is the case label in onOkResponse, so the two must stay identical.
        OkHttpUtils.getInstance().post("im/expert!find.action", request, BaseResponse.class, this);
    }

    @Click({R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }

    }


}
