/*
 * Binds each trade record to a row of adapter_trade. The accounting day, charge and current-times
 * value fill three text views, and the item type code selects a label.
 */
package com.zx.zixun.android.views.ower.adpater;

import android.content.Context;

import com.zx.zixun.android.R;
import com.zx.zixun.android.model.response.TradeListRes;
import com.zx.zixun.android.views.other.adpater.CommAdapter;
import com.zx.zixun.android.views.other.adpater.ViewHolder;

import java.util.List;

@SuppressWarnings("rawtypes")
public class TradeAdapter extends CommAdapter<TradeListRes.Trade> {

    public TradeAdapter(Context context, List<TradeListRes.Trade> lists) {
        super(context, lists, R.layout.adapter_trade);
    }

    @Override
    public void convert(ViewHolder holder, TradeListRes.Trade data) {
        holder.setText(R.id.textView_name, data.getAcctDay());
        holder.setText(R.id.textView_total, data.getCharge());
        holder.setText(R.id.textView_status,data.getCurTimes());
        // ZIXUN is shown as consultation and RECHARGE as recharge. Any other type, including null,
        // leaves the type label unset by this method.
        if("ZIXUN".equals(data.getItemType())){
            holder.setText(R.id.textView_itemType,"咨询");
        }else if("RECHARGE".equals(data.getItemType())){
            holder.setText(R.id.textView_itemType,"充值");
        }
	}

}
