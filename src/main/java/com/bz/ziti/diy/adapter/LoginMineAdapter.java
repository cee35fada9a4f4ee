/*
 * Shows menu icons, each item being a drawable resource id, with a count badge only on the online
 * service icon.
 */
package com.bz.ziti.diy.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fontchangenew.pageswall.R;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }

    /**
     * Shared by all rows but read only for the online service icon.
     */
    private int badgeCount = 0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
        final TextView tvBadge = helper.getView(R.id.tv_item);
        if (item == R.mipmap.icon_set_online_server) {
            if (badgeCount > 0) {
                tvBadge.setVisibility(View.VISIBLE);
                // E.g. 5 shows "5" and 150 shows "99+"; zero or less hides the badge.
                tvBadge.setText(badgeCount > 99 ? "99+" : "" + badgeCount);
            } else {
                tvBadge.setVisibility(View.GONE);
            }
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }

    public void setBadgeCount(int count) {
        // An unchanged count skips the redraw; otherwise only the row whose item equals the online
        // service icon id is rebound.
        if (badgeCount == count) return;
        badgeCount = count;
        notifyItemChanged(getItemPosition(R.mipmap.icon_set_online_server));
    }
}
