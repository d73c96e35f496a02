/*
 * Binds each recharge product to one row of adapter_rechargeprod. It shows the amount with a coin
 * suffix and the price with a yuan suffix, and copies the product's check flag onto the row's
 * checkbox.
 */
package com.zx.zixun.android.views.ower.adpater;

import android.content.Context;

import com.zx.zixun.android.R;
import com.zx.zixun.android.model.response.RechargeProdRes;
import com.zx.zixun.android.views.other.adpater.CommAdapter;
import com.zx.zixun.android.views.other.adpater.ViewHolder;

import java.util.List;

/**
 * 充值列表，adapter
 */

@SuppressWarnings("rawtypes")
public class RechargeProdAdapter extends CommAdapter<RechargeProdRes.Prod> {

    public RechargeProdAdapter(Context context, List<RechargeProdRes.Prod> lists) {
        super(context, lists, R.layout.adapter_rechargeprod);
    }

    @Override
    public void convert(ViewHolder holder, RechargeProdRes.Prod data) {
        holder.setText(R.id.textView_name, data.getTimeInt() + "咨询币");
        holder.setText(R.id.textView_price, data.getPrice() + "元");

        // Both branches set the checkbox, so it is written on every bind, whichever flag the item
        // holds.
        if (data.isCheck()) {
            holder.setCheck(R.id.checkbox_choice, true);
        } else {
            holder.setCheck(R.id.checkbox_choice, false);
        }

    }

}
