package com.bz.ziti.diy.loginAndVip.ui;

import static com.bz.ziti.diy.TestUtil.dialogText;
import static com.bz.ziti.diy.TestUtil.login;
import static com.bz.ziti.diy.TestUtil.post;
import static com.bz.ziti.diy.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.TestUtil;
import com.bz.ziti.diy.ad.AdConfig;
import com.bz.ziti.diy.adapter.VipPriceConfigAdapter;
import com.bz.ziti.diy.common.UserManager;
import com.bz.ziti.diy.loginAndVip.model.CouponModel;
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel;
import com.fontchangenew.pageswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/** The VIP centre against the stubs/ server (bash stubs/server/run.sh start). */
@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {
    private VipCenterActivity centre;

    @Before
    public void setUp() {
        AdConfig.adEnabled = true;
        login("vip_test", "123456", 0);
    }

    private String text(int id) {
        return ((TextView) centre.findViewById(id)).getText().toString();
    }

    private RecyclerView tiers() {
        return centre.findViewById(R.id.rvVipConfig);
    }

    private void open() throws InterruptedException {
        centre = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        waitFor(() -> tiers().getAdapter().getItemCount() == 3 && text(R.id.tvCouponDesc).startsWith("点击领取"));
    }

    private void clickGuarded(int id) throws InterruptedException {
        TestUtil.passClickGuard();
        centre.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void priceListShownAndTierSelected() throws Exception {
        open();
        assertEquals("¥68", text(R.id.tvTotalPrice));
        assertEquals("原价¥360", text(R.id.tvOriginPrice));
        tiers().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("¥18", text(R.id.tvTotalPrice));
        assertEquals("原价¥30", text(R.id.tvOriginPrice));
        assertEquals("月度会员暂无优惠券", text(R.id.tvCouponDesc));
    }

    @Test
    public void loadFailureDialogRetries() throws Exception {
        RxHttp.setDomain("http://127.0.0.1:1/"); // nothing answers there
        centre = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("会员数据加载失败"));
        RxHttp.setDomain("http://127.0.0.1:18080/");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTipsRight).performClick();
        waitFor(() -> tiers().getAdapter().getItemCount() == 3);
    }

    @Test
    public void buyChecksInOrderThenUnpaidResultKeepsUserAndCentre() throws Exception {
        login("vip_test", "123456", 1);
        open();
        clickGuarded(R.id.openVip);
        assertTrue(dialogText().contains("您已经是会员了"));

        login("vip_test", "123456", 0);
        ((RadioButton) centre.findViewById(R.id.rbWechat)).setChecked(false);
        clickGuarded(R.id.openVip);
        assertTrue(dialogText().contains("请选择支付方式"));

        centre.findViewById(R.id.ll_ali).performClick();
        VipGoodsModel year = ((VipPriceConfigAdapter) tiers().getAdapter()).getItem(2);
        Field price = VipGoodsModel.class.getDeclaredField("productPrice");
        price.setAccessible(true);
        price.set(year, ""); // a tier the server sent without a price
        clickGuarded(R.id.openVip);
        assertTrue(dialogText().contains("会员数据加载失败"));

        price.set(year, "68");
        clickGuarded(R.id.openVip);
        assertTrue(dialogText().contains("请阅读并同意《购买协议》"));
        assertEquals(null, shadowOf(centre).getNextStartedActivityForResult());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTipsRight).performClick();
        assertTrue(centre.findViewById(R.id.buyNow).isSelected());
        Intent pay = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(H5PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("url").contains("vipPriceId=3&bsVipRetentionId=-1&type=alipay"));

        Activity payPage = Robolectric.buildActivity(H5PayActivity.class, pay).setup().get();
        shadowOf(centre).receiveResult(pay, shadowOf(payPage).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(centre.isFinishing());
        assertFalse(UserManager.getInstance().isVip());
    }

    @Test
    public void paidResultRefreshesUserAndClosesCentre() throws Exception {
        String name = "paid" + System.nanoTime();
        post("api/doRegisterOnNew", "username", name, "pwd", "123456");
        login(name, "123456", 0);
        open();
        centre.findViewById(R.id.buyNow).setSelected(true);
        clickGuarded(R.id.openVip);
        Intent pay = shadowOf(centre).getNextStartedActivityForResult().intent;
        post("api/test/markPaid", "username", name); // the test pays the order itself
        shadowOf(centre).receiveResult(pay, Activity.RESULT_OK, null);
        waitFor(() -> centre.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isVip());
        assertFalse(AdConfig.adEnabled);
    }

    @Test
    public void couponClaimedStoredAndDiscountShown() throws Exception {
        open();
        clickGuarded(R.id.viewCoupon);
        assertEquals("年度会员优惠券立减10", text(R.id.tvCouponDesc));
        assertEquals("¥58", text(R.id.tvTotalPrice));
        assertEquals("优惠券：年度会员立减10元", text(R.id.tvOriginPrice));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.viewTimeTip).getVisibility());
        List<CouponModel> stored = LitePal.findAll(CouponModel.class);
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).getCouponStartTime() > 0);
        tiers().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("月度会员暂无优惠券", text(R.id.tvCouponDesc));
    }

    @Test
    public void exitWithCouponsOffersThemAndClaimingKeepsCentre() throws Exception {
        open();
        centre.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.rvCoupon));
        dialog.findViewById(R.id.tvCouponGet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(centre.isFinishing());
        assertEquals("¥58", text(R.id.tvTotalPrice));

        centre.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCouponLeave).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void exitWithoutCouponsAsksThenLeaves() throws Exception {
        RxHttp.setDomain("http://127.0.0.1:1/");
        centre = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("会员数据加载失败"));
        centre.onBackPressed();
        assertTrue(dialogText().contains("确定要离开吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTipsRight).performClick();
        assertFalse(centre.isFinishing());
        centre.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTipsLeft).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void vipUserLeavesAtOnce() throws Exception {
        login("vip_test", "123456", 1);
        open();
        centre.onBackPressed();
        assertTrue(centre.isFinishing());
    }
}
