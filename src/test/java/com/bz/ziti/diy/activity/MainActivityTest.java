/*
 * Before each test the saved user is cleared, because UserManager is process-wide and an earlier
 * login would carry over. Each test starts MainActivity from the launcher intent, clicks tabs, and
 * reads the pager's current item and each tab image's source resource. The pager has six pages:
 * tabs 1 to 5 map to pages 0 to 4, and tab_my maps to page 5.
 */
package com.bz.ziti.diy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bz.ziti.diy.common.UserManager;
import com.bz.ziti.diy.TestUtil;
import com.fontchangenew.pageswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity started as the launcher starts it; its tabs and the VIP banner removal. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * TABS, NOR and SEL match by index: tab i uses NOR[i] when idle and SEL[i] when selected.
     */
    private static final int[] TABS = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5};
    private static final int[] NOR = {R.mipmap.tab1_nor, R.mipmap.tab2_nor, R.mipmap.tab3_nor, R.mipmap.tab4_nor, R.mipmap.tab5_nor};
    private static final int[] SEL = {R.mipmap.tab1_sel, R.mipmap.tab2_sel, R.mipmap.tab3_sel, R.mipmap.tab4_sel, R.mipmap.tab5_sel};

    @Before
    public void loggedOut() {
        UserManager.getInstance().saveUser(null);
    }

    private static int page(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    /** Tab i (0..4) shows its selected image, the other four their normal one; -1: none selected. */
    private static void assertSelected(MainActivity activity, int selected) {
        for (int i = 0; i < TABS.length; i++) {
            ImageView tab = activity.findViewById(TABS[i]);
            // getCreatedFromResId gives the resource the drawable was loaded from, so this checks
            // which icon was set.
            assertEquals("tab " + (i + 1), i == selected ? SEL[i] : NOR[i],
                    shadowOf(tab.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void startsOnFirstPageWithFirstTabSelected() {
        MainActivity activity = TestUtil.launch().get();
        // 6 pages: the five icon tabs plus tab_my.
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(0, page(activity));
        assertSelected(activity, 0);
    }

    @Test
    public void eachTabSwitchesPageAndIcon() {
        MainActivity activity = TestUtil.launch().get();
        // Going from tab 5 down to tab 1 makes the first click move away from the start page, so
        // each assertion sees a real page change.
        for (int i = TABS.length - 1; i >= 0; i--) {
            activity.findViewById(TABS[i]).performClick();
            assertEquals(i, page(activity));
            assertSelected(activity, i);
        }
    }

    @Test
    public void mineTabLeavesAllIconsUnselected() {
        MainActivity activity = TestUtil.launch().get();
        // Selecting tab_3 first gives tab_my a selected icon to clear.
        activity.findViewById(R.id.tab_3).performClick();
        activity.findViewById(R.id.tab_my).performClick();
        assertEquals(5, page(activity));
        assertSelected(activity, -1);
    }

    @Test
    public void bannersStayForNonVipAndAreRemovedForVipOnResume() {
        ActivityController<MainActivity> controller = TestUtil.launch();
        ViewGroup banner = controller.get().findViewById(R.id.bannerView);
        // One child is added so that any removal on resume can be counted.
        banner.addView(new View(controller.get()));
        // A pause and resume runs onResume with a non-VIP user, and the child must stay.
        controller.pause().resume();
        assertEquals(1, banner.getChildCount());

        // vip 1 saves a VIP user, and the next resume empties the banner.
        TestUtil.login("vipuser", "123456", 1);
        controller.pause().resume();
        assertEquals(0, banner.getChildCount());
    }

}
