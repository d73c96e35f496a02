/*
 * Lists experts in a grid inside a pull-to-refresh scroll view, filtered by a category and then a
 * label, each picked from a list dialog. Each dialog is shown first and then filled by a request
 * whose reply arrives in onOkResponse. That method dispatches on the request path and fills the
 * open dialog or the expert grid. Both dialogs share typeList, so it holds whichever entries
 * arrived last. pageNum is a record offset: it grows by limit on pull-up, resets to 0 on pull-down
 * or a new label, and steps back when a later page comes back empty or fails.
 */
package com.zx.zixun.android.views.other.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseFragment;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.dialogs.ListDialog;
import com.zx.zixun.android.dialogs.ListDialogListener;
import com.zx.zixun.android.http.OkHttpUtils;
import com.zx.zixun.android.model.request.ExpertReq;
import com.zx.zixun.android.model.request.LabelReq;
import com.zx.zixun.android.model.request.PageReq;
import com.zx.zixun.android.model.response.ExpertListRes;
import com.zx.zixun.android.model.response.TypeListRes;
import com.zx.zixun.android.utils.IntentUtils;
import com.zx.zixun.android.utils.JsonUtil;
import com.zx.zixun.android.utils.SPUtils;
import com.zx.zixun.android.utils.ToastUtils;
import com.zx.zixun.android.views.home.activity.ExpertDetailActivity_;
import com.zx.zixun.android.views.home.adpater.ExpertAdapter;
import com.zx.zixun.android.views.widget.GridViewInListView;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.zx.zixun.android.views.widget.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("ALL")
@EFragment(R.layout.fragment_fragment_0)
public class Fragment_0 extends BaseFragment {

    @ViewById
    TextView textView_title, textView_type, textView_tab;

    @ViewById
    PullToRefreshScrollView pullToRefreshScrollView;
    @ViewById
    GridViewInListView gridView_product;
    private View emptyView = null;
    private ExpertAdapter expertAdapter;
    /**
     * Backing list handed to ExpertAdapter; it is changed in place and followed by
     * notifyDataSetChanged, and grid positions index straight into it.
     */
    private ArrayList<ExpertListRes.Expert> expertList = new ArrayList<>();
    /**
     * A record offset, not a page index: with limit 10, two pull-ups move it from 0 to 20.
     */
    private int pageNum = 0;
    private int limit = 10;
    /**
     * Null until a category is picked; the tab click refuses to open the label dialog while it is
     * null or empty.
     */
    private String type_id;
    /**
     * Shared by both dialogs, so after labels load it holds labels, not categories.
     */
    private List<TypeListRes.Type> typeList = new ArrayList<>();
    private String question;
    private ListDialog typeDialog, labelDialog;
    /**
     * Sent as the second filter; set to "" when the category changes so an old label is not sent
     * with a new category.
     */
    private String label_id;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("咨询宝");

        // BOTH turns on pull-down (reload from offset 0) and pull-up (next offset).
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Resetting to 0 makes the response handler clear the grid before adding
                        // the first page.
                        pageNum = 0;
                        getExpert(pageNum);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // The offset moves forward before the reply arrives; an empty or failed
                        // reply moves it back.
                        pageNum = pageNum + limit;
                        getExpert(pageNum);
                    }

                });

        expertAdapter = new ExpertAdapter(getActivity(), expertList);
        gridView_product.setAdapter(expertAdapter);
        gridView_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on expertList, so the clicked position maps directly to an
                // expert.
                ExpertListRes.Expert expert = expertList.get(position);
                // The stored LOGIN_TYPE defaults to 0; only "1" opens the expert detail, any other
                // value opens login instead.
                if ("1".equals(SPUtils.getParam(getActivity(), "LOGIN_TYPE",0).toString())) {
                    ExpertDetailActivity_.intent(getActivity()).expertid(expert.getUid()).start();
                } else {
                    IntentUtils.IntentLoginActivity(getActivity());
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Click({R.id.rlayout_type, R.id.rlayout_tab})
    void click(View v) {
        switch (v.getId()) {
            case R.id.rlayout_type:
                SelectType();
                break;
            case R.id.rlayout_tab:
                // Checks for an empty or null category before allowing the label dialog, because
                // labels are fetched by type_id.
                if ("".equals(type_id)||type_id==null){
                    ToastUtils.ToastMakeText(getActivity(),"请选择类别");
                }else {
                    SelectLabel();
                }

                break;
        }
    }

    private void SelectType() {
        // A new dialog is built on each click and stored in the field, so the type response fills
        // this latest dialog.
        typeDialog = new ListDialog(getActivity(), getString(R.string.type_name), new ListDialogListener() {
            @Override
            public void onRightBtnClick() {

            }

            @Override
            public void onListItemLongClick(int position, String string) {

            }

            @Override
            public void onListItemClick(int position, String string) {
                // Picking a category clears the label and the grid but fetches no experts; the
                // grid is only fetched once a label is picked.
                type_id = typeList.get(position).getId();
                textView_type.setText(typeList.get(position).getTitle());
                label_id = "";
                textView_tab.setText("");
                expertList.clear();
                expertAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onCancel() {

            }
        });

        // The dialog is created and shown before the request, so typeDialog is set when the
        // reply's handler fills it.
        typeDialog.show();
        gettypedata();

    }

    private void SelectLabel() {
        labelDialog = new ListDialog(getActivity(), getString(R.string.label_name), new ListDialogListener() {
            @Override
            public void onRightBtnClick() {

            }

            @Override
            public void onListItemLongClick(int position, String string) {

            }

            @Override
            public void onListItemClick(int position, String string) {
                // Reads typeList, which by now holds the labels loaded by getlabeldata rather than
                // categories.
                label_id = typeList.get(position).getId();
                textView_tab.setText(typeList.get(position).getTitle());
                expertList.clear();
                // Back to offset 0 so the reply replaces the grid instead of appending to it.
                pageNum = 0;
                getExpert(pageNum);
            }

            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onCancel() {

            }
        });
        labelDialog.show();
        getlabeldata();
    }

    /**
     * Fetches at most the first 50 categories in one request; there is no paging for them.
     */
    public void gettypedata() {
        showLoading(false);
        PageReq request = new PageReq();
        request.setToken(getToken());
        request.setStart(0);
        request.setLimit(50);
        OkHttpUtils.getInstance().post("im/range!fone.action", request, BaseResponse.class, this);
    }

    public void getlabeldata() {
        showLoading(false);
        LabelReq request = new LabelReq();
        request.setToken(getToken());
        request.setStart(0);
        // The chosen category id goes in as id, so the server returns labels under it.
        request.setId(type_id);
        request.setLimit(50);
        OkHttpUtils.getInstance().post("im/range!ftwo.action", request, BaseResponse.class, this);
    }

    /**
     * The parameter shadows the field; callers pass the field, and the reply handler reads the
     * field, not this argument.
     */
    public void getExpert(int pageNum) {
        showLoading(false);
        ExpertReq request = new ExpertReq();
        request.setToken(getToken());
        // pageNum is sent as the start offset and limit as the page size, e.g. start 10, limit 10
        // for the second page.
        request.setStart(pageNum);
        request.setLimit(limit);
        request.setFirstType(type_id);
        request.setSecondType(label_id);
        OkHttpUtils.getInstance().post("im/expert!find.action", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the request path, which must match the string each request was posted
        // with.
        switch (responseObject.getUrl()) {
            case "im/range!fone.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    TypeListRes typeListRes = JsonUtil.getObj(responseObject.getData(), TypeListRes.class);
                    if (typeListRes != null) {
                        List<TypeListRes.Type> types = JsonUtil.getListObj(typeListRes.getResult(), TypeListRes.Type.class);
                        // An empty list leaves the previous entries and dialog contents untouched.
                        if (types.size() > 0) {
                            typeList.clear();
                            typeList.addAll(types);
                            typeDialog.initListViewData(typeList);
                        }
                    }

                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getMsg());
                }
                break;
            case "im/range!ftwo.action":
                dismissLoading();
                if ("1".equals(responseObject.getRespCode())) {
                    TypeListRes typeListRes = JsonUtil.getObj(responseObject.getData(), TypeListRes.class);
                    if (typeListRes != null) {
                        List<TypeListRes.Type> types = JsonUtil.getListObj(typeListRes.getResult(), TypeListRes.Type.class);
                        // Replaces typeList with labels; the category entries are gone until the
                        // type dialog is opened again.
                        if (types.size() > 0) {
                            typeList.clear();
                            typeList.addAll(types);
                            labelDialog.initListViewData(typeList);
                        }
                    }

                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getMsg());
                }
                break;
            case "im/expert!find.action":
                dismissLoading();
                // Stops the pull-to-refresh indicator on both success and failure.
                pullToRefreshScrollView.onRefreshComplete();

                if ("1".equals(responseObject.getRespCode())) {
                    ExpertListRes expertListRes = JsonUtil.getObj(responseObject.getData(), ExpertListRes.class);
                    if (expertListRes != null) {
                        List<ExpertListRes.Expert> experts = JsonUtil.getListObj(expertListRes.getResult(), ExpertListRes.Expert.class);
                        if (experts.size() > 0) {
                            // Offset 0 means a fresh load, so old experts are dropped; at any
                            // later offset the page is appended.
                            if (pageNum == 0) {
                                expertList.clear();
                            }
                            expertList.addAll(experts);
                            expertAdapter.notifyDataSetChanged();
                        } else if (pageNum > 0) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum -= limit;
                        } else {
                            expertList.clear();
                            expertAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getMsg());
                    // A failed later page also undoes the advance made in onPullUpToRefresh; at
                    // offset 0 nothing changes.
                    if (pageNum > 0) {
                        pageNum -= limit;
                    }
                }
                break;
        }
    }

}
