package com.bz.ziti.diy.fragment;

import static com.bz.ziti.diy.TestUtil.dialogText;
import static com.bz.ziti.diy.TestUtil.launch;
import static com.bz.ziti.diy.TestUtil.login;
import static com.bz.ziti.diy.TestUtil.tab;
import static com.bz.ziti.diy.TestUtil.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.bz.ziti.diy.App;
import com.bz.ziti.diy.TestUtil;
import com.bz.ziti.diy.adapter.HomeContentAdapter;
import com.bz.ziti.diy.activity.MainActivity;
import com.bz.ziti.diy.adapter.Tab2ContentAdapter;
import com.bz.ziti.diy.util.VipGate;
import com.bz.ziti.diy.util.oss.OssFile;
import com.bz.ziti.diy.util.oss.OssManager;
import com.fontchangenew.pageswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

/** J2-J4: font lists of Home and Tab2 (MainActivity's first two tabs) from the OSS stand-in, and the font download. Needs stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class FontPagesTest {
    private static final File SERVER = new File(new File("../stubs").exists() ? "../stubs" : "stubs", "server");
    private static final File BUCKET = new File(SERVER, "oss/example-bucket/字体/楷体");

    private static HomeContentAdapter listed(HomeFragment home) throws InterruptedException {
        waitRunning(() -> home.content.getChildCount() > 0);
        return (HomeContentAdapter) home.content.getAdapter();
    }

    private static File font(String name) {
        File f = new File(App.getInstance().getDownloadPath(), name);
        f.delete();
        return f;
    }

    private static int progressDialogs() {
        int n = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.pb_download) != null) n++;
        return n;
    }

    private static void tapAndWait(View v, String message) throws InterruptedException {
        v.performClick();
        waitRunning(() -> dialogText().contains(message));
    }

    @Before
    public void setUp() {
        TestUtil.loggedOutWithAds();
    }

    @Test
    public void homeShowsTheFirstEightInRowsOfFourTab2FromTheNinth() throws Exception {
        MainActivity main = launch().get();
        HomeContentAdapter rows = listed(tab(main, R.id.tab_1));
        assertEquals(2, rows.getItemCount());
        for (int r = 0; r < 2; r++) {
            for (int i = 0; i < 4; i++) {
                assertEquals(String.format("kaiti%02d.ttf", r * 4 + i + 1), rows.getItem(r).mModels.get(i).getFileName());
            }
        }
        TextView title = rows.getRecyclerView().getChildAt(0).findViewById(R.id.item_title_2);
        assertEquals("kaiti02", title.getText().toString());

        Tab2Fragment tab2 = tab(main, R.id.tab_2);
        waitRunning(() -> tab2.content.getChildCount() > 0);
        Tab2ContentAdapter rest = (Tab2ContentAdapter) tab2.content.getAdapter();
        assertEquals(BUCKET.list().length - 8, rest.getItemCount());
        OssFile ninth = rest.getItem(0);
        assertEquals("字体/楷体/kaiti09.ttf", ninth.getFileId());
        assertEquals(View.GONE, tab2.loading_view.getVisibility());
    }

    @Test
    public void downloadedThenAlreadyPresentEachUseCounted() throws Exception {
        login("content_font", "123456", 0);
        MainActivity main = launch().get();
        HomeFragment home = tab(main, R.id.tab_1);
        listed(home);
        File first = font("kaiti01.ttf");
        View firstBtn = home.content.getChildAt(0).findViewById(R.id.item_btn_1);
        tapAndWait(firstBtn, "下载成功，路径为：");
        assertEquals(1, progressDialogs());
        assertEquals(new File(BUCKET, "kaiti01.ttf").length(), first.length());

        ShadowDialog.reset();
        tapAndWait(firstBtn, "下载成功，路径为：");
        assertEquals(0, progressDialogs());

        Tab2Fragment tab2 = tab(main, R.id.tab_2);
        waitRunning(() -> tab2.content.getChildCount() > 0);
        File ninth = font("kaiti09.ttf");
        ShadowDialog.reset();
        tapAndWait(tab2.content.getChildAt(0), "下载成功，路径为：");
        assertEquals(1, progressDialogs());
        assertTrue(ninth.length() > 0);

        // each of the three downloads was counted, so the free uses are spent (AdGateTest: what follows then)
        assertFalse(VipGate.canUseFunc("Font"));
    }

    @Test
    public void unreachableBucketFailsTheDownloadAndShowsTheListingTip() throws Exception {
        HomeFragment home = tab(R.id.tab_1);
        listed(home);
        font("kaiti02.ttf");
        Field client = OssManager.class.getDeclaredField("ossClient"); // a dead endpoint for this test only
        client.setAccessible(true);
        Object real = client.get(OssManager.getInstance());
        client.set(OssManager.getInstance(), new OSSClient(App.getInstance(), "http://127.0.0.1:1",
                new OSSPlainTextAKSKCredentialProvider("k", "s"), new ClientConfiguration()));
        try {
            tapAndWait(home.content.getChildAt(0).findViewById(R.id.item_btn_2), "下载失败，请检查网络是否异常");
            Tab2Fragment tab2 = tab(R.id.tab_2); // a new start: its listing meets the dead endpoint
            TextView tip = tab2.loading_view.findViewById(R.id.mediaPicker_tip);
            waitRunning(() -> tip.getVisibility() == View.VISIBLE);
            assertEquals("网络异常，加载失败", tip.getText().toString());
            assertEquals(View.GONE, tab2.loading_view.findViewById(R.id.mediaPicker_progress).getVisibility());
        } finally {
            client.set(OssManager.getInstance(), real);
        }
    }
}
