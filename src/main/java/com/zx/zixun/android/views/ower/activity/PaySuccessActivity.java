/*
 * Confirmation screen shown after a payment. It offers a link to the trade records and a return
 * home. The link, the home button and the hardware back key all finish this screen and, when it
 * still exists, RechargeActivity through its static instance. The back icon in the title bar is
 * the exception: it finishes only this screen.
 */
package com.zx.zixun.android.views.ower.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zx.zixun.android.R;
import com.zx.zixun.android.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_success)
public class PaySuccessActivity extends BaseActivity {

    @ViewById(R.id.textView_title)
    TextView textView_title;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("支付完成");
    }

    @Click({R.id.imageView_back, R.id.textView_more, R.id.textView_home})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                // Only this screen closes. RechargeActivity stays on the stack.
                this.finish();
                break;
            case R.id.textView_more:
                /**
                 * 交易记录
                 */
                TradeRecordActivity_.intent(this).start();
                // The trade record screen is started before both screens finish, so it takes their
                // place on the stack.
                this.finish();
                // RechargeActivity's static instance is null when that screen is gone, e.g. after
                // the app was restored on this screen.
                if (RechargeActivity.instance != null) {
                    RechargeActivity.instance.finish();
                }
                break;

            case R.id.textView_home:
                // Closing this screen and RechargeActivity drops back to whatever screen was under
                // them.
                this.finish();/**返回首页*/
                if (RechargeActivity.instance != null) {
                    RechargeActivity.instance.finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key acts. Returning true consumes it, so the default
        // back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.finish();
            if (RechargeActivity.instance != null) {
                RechargeActivity.instance.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
