/*
 * Builds a non-cancelable dialog that lists the activity's coupons in a RecyclerView and runs a
 * countdown from downTimeMills. The countdown is cancelled on every dismiss. Each of the two
 * buttons closes the dialog first and then calls its listener method, so a listener that opens
 * another screen or dialog finds this one gone.
 */
package com.bz.ziti.diy.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.adapter.VipCouponAdapter;
import com.bz.ziti.diy.loginAndVip.model.VipActivityModel;
import com.bz.ziti.diy.view.countdowntime.CountDownTimerView;
import com.fontchangenew.pageswall.R;

/**
 * Offered when a non-VIP user leaves the VIP centre while coupons are on offer: the activity's coupons
 * and the time left; claim them (doBuy) or leave (doClose).
 */
public class BuyExitCouponTipsDialog extends Dialog {

    public interface VipTipListener {
        void doClose();

        void doBuy();
    }

    private BuyExitCouponTipsDialog(Context context, VipActivityModel model, long downTimeMills, VipTipListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_buy_exit_coupon_tips);
        // Back and outside touches do not close it, so the user has to pick a button.
        setCancelable(false);
        RecyclerView rvCoupon = findViewById(R.id.rvCoupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(context));
        VipCouponAdapter adapter = new VipCouponAdapter();
        rvCoupon.setAdapter(adapter);
        adapter.setList(model.couponList);
        CountDownTimerView timerView = findViewById(R.id.couponDownTimeView);
        timerView.setDownTime(downTimeMills);
        timerView.startDownTimer();
        // Cancels the countdown however the dialog closes, including through both buttons, so the
        // timer does not keep running after the view is gone.
        setOnDismissListener(d -> timerView.cancelDownTimer());
        findViewById(R.id.tvCouponLeave).setOnClickListener(v -> {
            dismiss();
            listener.doClose();
        });
        findViewById(R.id.tvCouponGet).setOnClickListener(v -> {
            dismiss();
            listener.doBuy();
        });
    }

    public static void showDialog(Context context, VipActivityModel model, long downTimeMills, VipTipListener listener) {
        new BuyExitCouponTipsDialog(context, model, downTimeMills, listener).show();
    }
}
