/*
 * Binds each recharge record to one row of adapter_recharge. The day and charge go straight into
 * two text views, and the one-letter state code picks a status label.
 */
package com.zx.zixun.android.views.ower.adpater;

import android.content.Context;

import com.zx.zixun.android.R;
import com.zx.zixun.android.model.response.RechargeListRes;
import com.zx.zixun.android.views.other.adpater.CommAdapter;
import com.zx.zixun.android.views.other.adpater.ViewHolder;

import java.util.List;

@SuppressWarnings("rawtypes")
public class RechargeAdapter extends CommAdapter<RechargeListRes.Recharge> {

    public RechargeAdapter(Context context, List<RechargeListRes.Recharge> lists) {
        super(context, lists, R.layout.adapter_recharge);
    }

    @Override
    public void convert(ViewHolder holder, RechargeListRes.Recharge data) {
        holder.setText(R.id.textView_name, data.getTheDay());
        holder.setText(R.id.textView_total, data.getCharge());
        // Codes A, B, C, D and F map to not completed, unconfirmed, recharge succeeded, recharge
        // failed and refund closed. Any other code, including null, sets no status text here,
        // because equals is called on the literal.
        if("A".equals(data.getState())){
            holder.setText(R.id.textView_status,"未完成");
        }else if("B".equals(data.getState())){
            holder.setText(R.id.textView_status,"未确认");
        }else if("C".equals(data.getState())){
            holder.setText(R.id.textView_status,"充值成功");
        }else if("D".equals(data.getState())){
            holder.setText(R.id.textView_status,"充值失败");
        }else if("F".equals(data.getState())){
            holder.setText(R.id.textView_status,"退款关闭");
        }
	}

}
