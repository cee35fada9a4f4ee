package com.bz.ziti.diy.dialog;

import android.content.Context;

/**
 * Asked when a non-VIP user leaves the VIP centre without a coupon on offer: stay, or leave (doClose).
 */
public class BuyExitTipsDialog {

    public interface VipTipListener {
        void doClose();
    }

    public static void showVipDialog(Context context, VipTipListener listener) {
        // The left button (残忍离开) leaves. Colours of 0 keep the layout's own colours.
        CommonTipsDialog.showDialog(context, "温馨提示", "会员特权还没开通，确定要离开吗？", "残忍离开", 0, 0,
                "继续开通", 0, new CommonTipsDialog.TipListener() {
                    @Override
                    public void doLeftEvent(CommonTipsDialog dialog) {
                        listener.doClose();
                    }

                    @Override
                    public void doRightEvent(CommonTipsDialog dialog) {
                    }
                });
    }
}
