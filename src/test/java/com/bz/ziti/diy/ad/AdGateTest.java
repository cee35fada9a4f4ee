package com.bz.ziti.diy.ad;

import static com.bz.ziti.diy.TestUtil.dialogText;
import static com.bz.ziti.diy.TestUtil.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bz.ziti.diy.TestUtil;
import com.bz.ziti.diy.util.VipGate;
import com.fontchangenew.pageswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J18: VipGate's free uses and the ad gate of AdFragment. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    public static class GatedPage extends AdFragment {
        int actions;

        @Override
        protected int getLayoutId() {
            return R.layout.item_vip_content;
        }

        @Override
        protected void onAdDismissed() {
            actions++;
        }
    }

    private GatedPage page;

    @Before
    public void setUp() {
        AdConfig.adEnabled = true;
        login("gate_test", "123456", 0);
        page = TestUtil.host(new GatedPage());
    }

    private void tap(String key) {
        page.showAdForKey(key);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nonVipUsesRunOutPerFunctionVipAlwaysPasses() {
        for (int i = 0; i < 3; i++) {
            assertTrue(VipGate.canUseFunc("Font"));
            VipGate.recordFuncUse("Font");
        }
        assertFalse(VipGate.canUseFunc("Font"));
        assertTrue(VipGate.canUseFunc("Song"));
        login("gate_test", "123456", 1);
        assertTrue(VipGate.canUseFunc("Font"));
    }

    @Test
    public void usableFunctionRunsAfterTheAd() {
        tap("Font");
        assertTrue(dialogText().contains("广告"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, page.actions);
    }

    @Test
    public void vipUserOrAdsOffSkipsTheAd() {
        login("gate_test", "123456", 1);
        tap("Font");
        AdConfig.adEnabled = false;
        login("gate_test", "123456", 0);
        tap("Font");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, page.actions);
    }

}
