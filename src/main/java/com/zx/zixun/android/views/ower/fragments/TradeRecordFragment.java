/*
 * Shows the user's deduction records as a list that pages in both pull directions. A pull down
 * restarts at offset 0 and the response replaces tradeList; a pull up adds limit to the offset and
 * the response appends. onOkResponse uses the pageNum field to choose between replacing and
 * appending, and it steps the offset back when a page is empty or fails.
 */
package com.zx.zixun.android.views.ower.fragments;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseFragment;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.PageReq;
import com.zx.zixun.android.model.response.TradeListRes;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.ower.adpater.TradeAdapter;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 个人中心 业主 扣费记录
 */
@SuppressLint("InflateParams")
@EFragment(R.layout.fragment_trade)
public class TradeRecordFragment extends BaseFragment {
    private ListView listView;

    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;
    private TradeAdapter tradeAdapter;
    private View emptyView = null;

    private ArrayList<TradeListRes.Trade> tradeList = new ArrayList<TradeListRes.Trade>();

    /**
     * pageNum is the start offset sent to the server and grows by limit per pull up, so the third
     * page starts at 20.
     */
    private int pageNum = 0, limit = 10;

    /**
     * This runs once the annotated views are bound, which is why pullTo_RefreshView is not null
     * inside initView.
     */
    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        listView = pullTo_RefreshView.getRefreshableView();

        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // tradeList is edited in place by the response handler, so this single adapter stays bound
        // and is only notified.
        tradeAdapter = new TradeAdapter(getActivity(), tradeList);
        listView.setAdapter(tradeAdapter);

        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 0;
                getTrade(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum += limit;
                getTrade(pageNum);
            }
        });

        getTrade(pageNum);
    }

    /**
     * The offset comes from the argument, which shadows the field; the response handler reads the
     * field instead.
     */
    public void getTrade(int pageNum) {
        showLoading(false);
        PageReq request = new PageReq();
        request.setToken(getToken());
        request.setStart(pageNum);
        request.setLimit(limit);
        OkHttpUtils.getInstance().post("im/cust!trade.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "im/cust!trade.action":
                dismissLoading();
                pullTo_RefreshView.onRefreshComplete();
                // A code other than 1 counts as failure. Loading and refresh indicators were
                // already stopped above, so they end on either path.
                if ("1".equals(responseObject.getRespCode())) {
                    TradeListRes tradeListRes = JsonUtil.getObj(responseObject.getData(), TradeListRes.class);
                    if (tradeListRes != null) {
                        List<TradeListRes.Trade> trades = JsonUtil.getListObj(tradeListRes.getResult(), TradeListRes.Trade.class);
                        if (trades.size() > 0) {
                            if (pageNum == 0) {
                                tradeList.clear();
                            }
                            tradeList.addAll(trades);
                            tradeAdapter.notifyDataSetChanged();
                        } else {
                            // With pageNum at 10 and no rows returned, the offset drops back to 0,
                            // so the next pull up retries offset 10. At offset 0 the list is
                            // cleared and the empty view is shown.
                            if (pageNum > 0) {
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                                pageNum -= limit;
                            } else {
                                tradeList.clear();
                                tradeAdapter.notifyDataSetChanged();
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }
                        }
                    }
                } else {
                    // The server message is shown and any pull-up step is undone so the offset
                    // matches the rows already listed.
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getMsg());
                    if (pageNum > 0) {
                        pageNum -= limit;
                    }
                }
                break;
        }
    }
}
