/*
 * Shows the account recharge screen: it loads a page of recharge products into a single-choice
 * list, and paying with the selected product creates an order and then starts an Alipay payment
 * through SdkApi. Every server reply arrives in onOkResponse and is routed by request path. The
 * fields prodId and charge hold the selected product and are set by a tap or by the first loaded
 * product. ordernumber is filled from the order reply. The required order is getProds, then a
 * product selection, then setOrder, then aipay.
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
import com.zx.zixun.android.model.eventbus.EventUserinfo;
import com.zx.zixun.android.model.request.OrderReq;
import com.zx.zixun.android.model.request.OrderStatueReq;
import com.zx.zixun.android.model.request.PageReq;
import com.zx.zixun.android.model.response.OrderRes;
import com.zx.zixun.android.model.response.RechargeProdRes;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.ower.adpater.RechargeProdAdapter;
import com.zx.zixun.android.views.pay.SdkApi;
import com.zx.zixun.android.views.pay.SdkApiResult;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;


    private View emptyView = null;
    private ListView listView;
    private RechargeProdAdapter rechargeProdAdapter;
    private ArrayList<RechargeProdRes.Prod> prodList = new ArrayList<>();//充值产品
    private int pageNum = 0;
    private String ordernumber;
    /**
     * Holds the live activity from init until onDestroy and is null at any other time.
     */
    public static RechargeActivity instance = null;
    private String prodId;
    private String charge;

    @AfterViews
    void init() {
        instance = this;
        initView();
    }

    public void initView() {
        textView_title.setText("账户充值");
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        listView = pullTo_RefreshView.getRefreshableView();
        // Pull-to-refresh is turned off, and nothing here changes pageNum, so the screen makes one
        // load from start 0.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        rechargeProdAdapter = new RechargeProdAdapter(this, prodList);
        listView.setAdapter(rechargeProdAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every check mark first so that only the tapped product is marked as
                // selected.
                for (int i = 0; i < prodList.size(); i++) {
                    prodList.get(i).setIsCheck(false);
                }
                // The list position is one ahead of the product index, so tapping position 1
                // selects prodList[0].
                RechargeProdRes.Prod prod = prodList.get(position - 1);
                prod.setIsCheck(true);
                // Stores the chosen product's id and price, which setOrder sends when a pay button
                // is tapped.
                prodId = prod.getId();
                charge = prod.getPrice();
                rechargeProdAdapter.notifyDataSetChanged();
            }
        });
        getProds(pageNum);

    }

    @Click({R.id.imageView_back, R.id.imageView_alipay, R.id.imageView_wechat})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_alipay:
                setOrder();
                break;
            // Both pay buttons go through the same setOrder call, and a successful order reply
            // always leads to aipay.
            case R.id.imageView_wechat:
                setOrder();
                break;
        }
    }

    /**
     * 下单
     */
    public void setOrder() {
        OrderReq req = new OrderReq();
        req.setToken(getToken());
        req.setProdId(prodId);
        req.setCharge(charge);
        // The reply comes back through onOkResponse, which matches it by this same path string.
        OkHttpUtils.getInstance().post("im/recharge!build.action", req, BaseResponse.class, RechargeActivity.this);

    }

    /**
     * 修改等待成功
     */
    public void setStatue() {
        OrderStatueReq req = new OrderStatueReq();
        req.setToken(getToken());
        req.setNbr(ordernumber);
        req.setTrade_no("00");
        req.setTrade_status("SUCCESS");
        OkHttpUtils.getInstance().post("im/recharge!callback.action", req, BaseResponse.class, RechargeActivity.this);
    }

    public void aipay() {
        // Pays the amount in charge against the order number returned by the build reply. On
        // success it posts EventUserinfo(true) on the default EventBus and opens
        // PaySuccessActivity. On failure it only shows the message it receives.
        SdkApi.aliPay(this, "账户充值", "账户充值", charge, ordernumber, "http://203.0.113.1:8080/zix/im/recharge!alipayNotice.action", new SdkApiResult() {
            @Override
            public void onSuccess() {
                ToastUtils.ToastMakeText(RechargeActivity.this, "支付成功！");
                EventUserinfo task = new EventUserinfo(true);
                EventBus.getDefault().post(task);
                PaySuccessActivity_.intent(RechargeActivity.this).start();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.ToastMakeText(RechargeActivity.this, msg);
            }
        });
    }

    /**
     * 充值产品列表
     */
    public void getProds(int pageNum) {
        PageReq req = new PageReq();
        req.setToken(getToken());
        req.setStart(pageNum);
        // Asks for at most 10 products, starting at pageNum, so the default start of 0 gives the
        // first ten.
        req.setLimit(10);
        OkHttpUtils.getInstance().post("im/recharge!prods.action", req, BaseResponse.class, RechargeActivity.this);

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Each case label must equal the exact path string passed to post, or that reply is
        // ignored.
        switch (responseObject.getUrl()) {
            case "im/recharge!prods.action":
                // Ends the refresh indicator before the result code is checked, so it also stops
                // when the request fails.
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getRespCode())) {
                    RechargeProdRes rechargeProdRes = JsonUtil.getObj(responseObject.getData(), RechargeProdRes.class);
                    if (rechargeProdRes != null) {
                        List<RechargeProdRes.Prod> prods = JsonUtil.getListObj(rechargeProdRes.getResult(), RechargeProdRes.Prod.class);
                        if (prods.size() > 0) {
                            // The first page replaces the list instead of adding to it, which
                            // keeps a reload from duplicating products.
                            if (pageNum == 0) {
                                prodList.clear();
                            }
                            prodList.addAll(prods);
                            // The first product is marked as selected after each load, so an order
                            // can be placed without a tap.
                            RechargeProdRes.Prod prod = prodList.get(0);
                            prod.setIsCheck(true);
                            prodId = prod.getId();
                            charge = prod.getPrice();
                            rechargeProdAdapter.notifyDataSetChanged();
                        } else {
                            // An empty result on a later page only shows a toast. The empty view
                            // is shown only when the first page has no products.
                            if (pageNum > 0) {
                                ToastUtils.ToastMakeText(RechargeActivity.this, "没有更多数据");
                            } else {
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(RechargeActivity.this, responseObject.getMsg());
                }
                break;
            case "im/recharge!build.action":
                if ("1".equals(responseObject.getRespCode())) {
                    OrderRes orderRes = JsonUtil.getObj(responseObject.getData(), OrderRes.class);
                    if (orderRes != null) {
                        ordernumber = orderRes.getNbr();
                        // An empty order number stops here, so no payment is started without an
                        // order to pay for.
                        if ("".equals(ordernumber)) {
                            return;
                        }
                        aipay();
                    }
                } else {
                    ToastUtils.ToastMakeText(RechargeActivity.this, responseObject.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive the screen.
        instance = null;
    }
}
