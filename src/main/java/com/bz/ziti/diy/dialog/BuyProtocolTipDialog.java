/*
 * Wraps CommonTipsDialog: the right button calls doBuy, and the left button only closes the
 * dialog.
 */
package com.bz.ziti.diy.dialog;

import android.content.Context;

/**
 * Asks for agreement to the purchase terms before paying; agreeing calls doBuy.
 */
public class BuyProtocolTipDialog {

    public interface TipListener {
        void doBuy();
    }

    public static void showDialog(Context context, TipListener listener) {
        // A null left text shows the default 取消; colours of 0 keep the layout's colours.
        CommonTipsDialog.showDialog(context, "购买协议", "请阅读并同意《购买协议》后开通会员", null, 0, 0,
                "同意并开通", 0, new CommonTipsDialog.TipListener() {
                    @Override
                    public void doLeftEvent(CommonTipsDialog dialog) {
                    }

                    @Override
                    public void doRightEvent(CommonTipsDialog dialog) {
                        listener.doBuy();
                    }
                });
    }
}
