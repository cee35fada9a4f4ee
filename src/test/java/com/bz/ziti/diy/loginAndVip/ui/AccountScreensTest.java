/*
 * Exercises the Mine tab, About us, the user page and the document pages on a tall screen. Each
 * test starts with no saved user. login saves a UserModel through UserManager directly, with no
 * server call, and the pages refresh from it. Row taps are read back from the application's queue
 * of started activities. Document and user pages are then built from the captured intent so the
 * test can check what they show.
 */
package com.bz.ziti.diy.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.TestUtil;
import com.bz.ziti.diy.activity.AboutUsActivity;
import com.bz.ziti.diy.activity.MainActivity;
import com.bz.ziti.diy.activity.PrivacyActivity;
import com.bz.ziti.diy.activity.UserInfoCollectActivity;
import com.bz.ziti.diy.ad.AdSdkHelper;
import com.bz.ziti.diy.common.AppConstants;
import com.bz.ziti.diy.common.UserManager;
import com.bz.ziti.diy.loginAndVip.model.UserModel;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The Mine page (MainActivity's tab_my), About us, the user page and the documents; the badge needs the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AccountScreensTest {
    private FragmentActivity main;

    @Before
    public void setUp() {
        // saveUser(null) clears any user a previous test saved.
        UserManager.getInstance().saveUser(null);
    }

    private RecyclerView openMine() {
        // Opening the tab gives its fragment; the host activity is kept so the Mine views can be
        // found by id.
        main = TestUtil.<MineFragment>tab(R.id.tab_my).requireActivity();
        return main.findViewById(R.id.recycler_mine);
    }

    private static void login(String id, int vip) {
        UserModel user = new UserModel();
        user.id = id;
        user.username = "reader01";
        user.loginType = "1";
        user.vip = vip;
        user.vipDays = 30;
        user.vipExpireTime = "2030-01-31";
        UserManager.getInstance().saveUser(user);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        // Returns null when nothing was started, which the badge test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent tapRow(RecyclerView rows, int i) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the tapped rows
        // must fit on the configured screen.
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        return next();
    }

    @Test
    public void mineLoggedOutRoutesToLoginAndDocuments() {
        RecyclerView rows = openMine();
        assertEquals("点我登录", text(main, R.id.tvPersonal));
        assertEquals("开通会员", text(main, R.id.ivVip));
        main.findViewById(R.id.viewUserInfo).performClick();
        // Logged out, the user row opens a page with isBuy false; the default of true makes a
        // missing extra fail.
        assertFalse(next().getBooleanExtra("isBuy", true));
        main.findViewById(R.id.viewVip).performClick();
        Intent login = next();
        assertEquals(LoginIndexActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isBuy", false));
        // Logged out, row 1 also routes to login.
        assertEquals(LoginIndexActivity.class.getName(), tapRow(rows, 1).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), tapRow(rows, 2).getComponent().getClassName());
        // each document row opens its text from assets
        String[] titles = {"隐私政策", "用户协议", "个人信息收集清单", "第三方SDK列表"};
        for (int i = 0; i < 4; i++) {
            Intent doc = tapRow(rows, 3 + i);
            // Rows 3 to 6 open documents; the third (i == 2) uses UserInfoCollectActivity and the
            // others use PrivacyActivity.
            Class<? extends Activity> c = i == 2 ? UserInfoCollectActivity.class : PrivacyActivity.class;
            assertEquals(c.getName(), doc.getComponent().getClassName());
            assertDocument(Robolectric.buildActivity(c, doc).setup().get(), titles[i]);
        }
        // start with 2 opens a document that is not among the tapped rows.
        PrivacyActivity.start(main, 2);
        assertDocument(Robolectric.buildActivity(PrivacyActivity.class, next()).setup().get(), "购买协议");
    }

    private static void assertDocument(Activity doc, String title) {
        assertEquals(title, ((QMUITopBarLayout) doc.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        String body = text(doc, R.id.tv_content);
        // Each document begins with its title on its own line and runs past 60 characters; body is
        // passed as the failure message.
        assertTrue(body, body.startsWith(title + "\n") && body.length() > 60);
    }

    @Test
    public void mineLoggedInShowsAccountAndOpensUserPage() {
        openMine();
        login("7", 1); // posts UserEvent, the page refreshes
        assertEquals("reader01", text(main, R.id.tvPersonal));
        // Both lines come from the saved user's vipExpireTime and vipDays.
        assertEquals("会员有效期至：2030-01-31", text(main, R.id.tvDesc));
        assertEquals("会员剩余30天", text(main, R.id.tvVipDesc));
        assertEquals("会员中心", text(main, R.id.ivVip));
        main.findViewById(R.id.viewUserInfo).performClick();
        Intent page = next();
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        Activity userPage = Robolectric.buildActivity(UserActivity.class, page).setup().get();
        assertEquals("reader01", text(userPage, R.id.tv_user_name));
        assertEquals("会员有效期至：2030-01-31", text(userPage, R.id.tv_user_vip));
        userPage.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        // The back item finishes the user page.
        assertTrue(userPage.isFinishing());
    }

    @Test
    public void onlineServiceStartsTheBadgeRefresh() throws Exception {
        login("9042", 0);
        // Seeds the server's service count for this user before the page opens.
        TestUtil.post("api/test/setServiceCount", "userId", "9042", "count", "5");
        RecyclerView rows = openMine();
        assertNull(tapRow(rows, 1)); // logged in: no login page, the count refresh starts
        // Row 1's badge turns visible with the server's count once the refresh lands.
        TestUtil.waitRunning(() -> {
            TextView badge = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item);
            return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("5");
        });
    }

    @Test
    public void leavingTheAppEndsTheBadgeRefreshLoop() throws Exception {
        ActivityController<MainActivity> app = TestUtil.launch();
        MineFragment mine = TestUtil.tab(app.get(), R.id.tab_my);
        Field field = MineFragment.class.getDeclaredField("refreshHandler");
        field.setAccessible(true);
        Handler refresh = (Handler) field.get(mine);
        // Message 258 is the queued refresh; destroying the activity must remove it, which ends
        // the loop.
        assertTrue(refresh.hasMessages(258));
        app.pause().stop().destroy();
        assertFalse(refresh.hasMessages(258));
    }

    @Test
    public void noticeSwitchFlipsStoredSetting() {
        assertTrue(AdSdkHelper.opNoticeState()); // the default channel shows ads, so it has the switch
        RecyclerView rows = openMine();
        // Eight rows, with the notice switch last at position 7.
        assertEquals(8, rows.getAdapter().getItemCount());
        tapRow(rows, 7);
        // Each tap flips the stored setting and shows a toast with its new state.
        assertFalse(AdSdkHelper.isAdNoticeOpen());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        tapRow(rows, 7);
        assertTrue(AdSdkHelper.isAdNoticeOpen());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsVersionAndCustomerServiceByConstants() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.5.2", text(about, R.id.tv_app_version));
        // Texts are read from AppConstants when the activity is created, so changing
        // showCustomerService only affects activities built afterwards.
        assertEquals("客服QQ: " + AppConstants.customerServiceQq, text(about, R.id.tv_customer_service));
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_service_des).getVisibility());
        about.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(about.isFinishing());
        AppConstants.showCustomerService = false;
        try {
            about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            assertEquals(View.GONE, about.findViewById(R.id.tv_customer_service).getVisibility());
            assertEquals(View.GONE, about.findViewById(R.id.tv_service_des).getVisibility());
        } finally {
            // Reset in finally because AppConstants is static and shared by later tests.
            AppConstants.showCustomerService = true;
        }
    }
}
