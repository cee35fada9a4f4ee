/*
 * Shows VIP plans as selectable price cards; the chosen card is the shared selectedPosition, moved
 * through selectPosition, and its views are marked selected while binding.
 */
package com.bz.ziti.diy.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

public class VipPriceConfigAdapter extends BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder> {
    public VipPriceConfigAdapter() {
        super(R.layout.item_price_vip_center);
        // The first plan starts selected.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipGoodsModel item) {
        // The discount label is hidden when the plan has no such text.
        helper.setVisible(R.id.tvDiscountDesc, !TextUtils.isEmpty(item.getPaperWork()));
        helper.setText(R.id.tvDiscountDesc, item.getPaperWork());
        helper.setText(R.id.tvVipName, item.getAccName());
        helper.setText(R.id.tvVipPrice, item.getProductPrice());
        // E.g. an original price "30" shows as "¥30" with a strike-through; an empty value leaves
        // the field blank.
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            helper.setText(R.id.tvOriginalPrice, "¥" + item.getProductOriginalPrice());
            ((TextView)helper.getView(R.id.tvOriginalPrice)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setText(R.id.tvOriginalPrice, "");
        }
        // The card matching selectedPosition gets the selected state on its container and three
        // text views; every other card has it cleared.
        boolean isChecked = selectedPosition == getItemPosition(item);
        helper.getView(R.id.vipLayout).setSelected(isChecked);
        helper.getView(R.id.tvVipName).setSelected(isChecked);
        helper.getView(R.id.tvVipPriceUnit).setSelected(isChecked);
        helper.getView(R.id.tvVipPrice).setSelected(isChecked);
    }
}
