/*
 * Checks the font lists of Home and Tab2, and the font download, against files served from
 * stubs/server; the BUCKET folder also gives the expected counts and sizes. Some tests wrap
 * OssManager's private ossClient by reflection. editAnswers puts a dynamic proxy in front of the
 * real client, so edit can change each successful async result before the app's callback sees it.
 * restore puts the real client back in a finally block, so later tests get it. Downloads are
 * judged by the dialog text that appears, the number of progress dialogs, and the file left in the
 * app's download path.
 */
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
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Consumer;

/** Font lists of Home and Tab2 (MainActivity's first two tabs) from the OSS stand-in, and the font download. Needs stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class FontPagesTest {
    /**
     * Resolves ../stubs when it exists from the working directory, else stubs under it.
     */
    private static final File SERVER = new File(new File("../stubs").exists() ? "../stubs" : "stubs", "server");
    private static final File BUCKET = new File(SERVER, "oss/example-bucket/字体/楷体");

    private static HomeContentAdapter listed(HomeFragment home) throws InterruptedException {
        waitRunning(() -> home.content.getChildCount() > 0);
        return (HomeContentAdapter) home.content.getAdapter();
    }

    private static File font(String name) {
        // Deletes any copy left by an earlier test, so a download starts from a missing file; the
        // returned File is only the path.
        File f = new File(App.getInstance().getDownloadPath(), name);
        f.delete();
        return f;
    }

    private static int progressDialogs() {
        int n = 0;
        // Counts shown dialogs that contain the download progress bar, which tells a real fetch
        // from a file that was already present.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.pb_download) != null) n++;
        return n;
    }

    private static void tapAndWait(View v, String message) throws InterruptedException {
        v.performClick();
        // Polls until some shown dialog contains message, giving the click's async work time to
        // finish.
        waitRunning(() -> dialogText().contains(message));
    }

    /** OssManager's client, swapped by the tests below and put back after each. */
    private static Field ossClient() throws NoSuchFieldException {
        Field client = OssManager.class.getDeclaredField("ossClient");
        client.setAccessible(true);
        return client;
    }

    /** Puts a client before the app's own, whose answers pass through edit on their way to the app; returns the app's own. */
    @SuppressWarnings("unchecked")
    private static OSS editAnswers(Consumer<OSSResult> edit) throws Exception {
        Field client = ossClient();
        OSS real = (OSS) client.get(OssManager.getInstance());
        // Every OSS call is forwarded to the real client; only methods whose name starts with
        // async have their callback, args[1], replaced by the wrapper.
        client.set(OssManager.getInstance(), Proxy.newProxyInstance(OSS.class.getClassLoader(), new Class<?>[]{OSS.class}, (proxy, m, args) -> {
            if (m.getName().startsWith("async")) {
                OSSCompletedCallback<OSSRequest, OSSResult> app = (OSSCompletedCallback<OSSRequest, OSSResult>) args[1];
                args[1] = new OSSCompletedCallback<OSSRequest, OSSResult>() {
                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        // edit runs before app.onSuccess, so the app only ever sees the edited
                        // result.
                        edit.accept(result);
                        app.onSuccess(request, result);
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException c, ServiceException s) {
                        // Failures reach the app unchanged.
                        app.onFailure(request, c, s);
                    }
                };
            }
            return m.invoke(real, args);
        }));
        return real;
    }

    private static void restore(OSS real) throws Exception {
        ossClient().set(OssManager.getInstance(), real);
    }

    @Before
    public void setUp() {
        TestUtil.loggedOutWithAds();
    }

    @Test
    public void homeShowsTheFirstEightInRowsOfFourTab2FromTheNinth() throws Exception {
        MainActivity main = launch().get();
        HomeContentAdapter rows = listed(tab(main, R.id.tab_1));
        // Home shows the first eight fonts in two rows of four. Row r, slot i holds kaiti numbered
        // r*4+i+1 in two digits; for example, r=1 and i=2 give kaiti07.ttf.
        assertEquals(2, rows.getItemCount());
        for (int r = 0; r < 2; r++) {
            for (int i = 0; i < 4; i++) {
                assertEquals(String.format("kaiti%02d.ttf", r * 4 + i + 1), rows.getItem(r).mModels.get(i).getFileName());
            }
        }
        TextView title = rows.getRecyclerView().getChildAt(0).findViewById(R.id.item_title_2);
        // The second title in the first row shows the file name without its .ttf ending.
        assertEquals("kaiti02", title.getText().toString());

        Tab2Fragment tab2 = tab(main, R.id.tab_2);
        waitRunning(() -> tab2.content.getChildCount() > 0);
        Tab2ContentAdapter rest = (Tab2ContentAdapter) tab2.content.getAdapter();
        // Tab2 lists every file in the bucket folder except the eight on Home, starting from the
        // ninth.
        assertEquals(BUCKET.list().length - 8, rest.getItemCount());
        OssFile ninth = rest.getItem(0);
        assertEquals("字体/楷体/kaiti09.ttf", ninth.getFileId());
        assertEquals(View.GONE, tab2.loading_view.getVisibility());
    }

    @Test
    public void aListingOfFiveFontsShowsOneRowOnHomeAndNoneOnTab2() throws Exception {
        OSS real = editAnswers(r -> {
            if (r instanceof ListObjectsResult) {
                List<OSSObjectSummary> keys = ((ListObjectsResult) r).getObjectSummaries();
                // Keeps only the first five keys by clearing the rest of the list in place;
                // subList(5, size) needs at least five keys in the listing.
                keys.subList(5, keys.size()).clear();
            }
        });
        try {
            MainActivity main = launch().get();
            // Five keys give a single Home row, and since Home takes the first eight, none are
            // left for Tab2.
            assertEquals(1, listed(tab(main, R.id.tab_1)).getItemCount());
            Tab2Fragment tab2 = tab(main, R.id.tab_2);
            // Waits on the loading view rather than on children, since an empty list never gets
            // any.
            waitRunning(() -> tab2.loading_view.getVisibility() == View.GONE);
            assertEquals(0, tab2.content.getAdapter().getItemCount());
        } finally {
            restore(real);
        }
    }

    @Test
    public void aDownloadCutShortFailsAndLeavesNoFile() throws Exception {
        HomeFragment home = tab(R.id.tab_1);
        listed(home);
        File third = font("kaiti03.ttf");
        OSS real = editAnswers(r -> {
            // Each object download is replaced by a three-byte body, so the app must report
            // failure and leave no file behind.
            if (r instanceof GetObjectResult) ((GetObjectResult) r).setObjectContent(new ByteArrayInputStream(new byte[3]));
        });
        try {
            tapAndWait(home.content.getChildAt(0).findViewById(R.id.item_btn_3), "下载失败，请检查网络是否异常");
            assertFalse(third.exists());
        } finally {
            restore(real);
        }
    }

    @Test
    public void downloadedThenAlreadyPresentEachUseCounted() throws Exception {
        // Logged in with vip 0, so each download goes through the gate and is counted.
        login("content_font", "123456", 0);
        MainActivity main = launch().get();
        HomeFragment home = tab(main, R.id.tab_1);
        listed(home);
        File first = font("kaiti01.ttf");
        View firstBtn = home.content.getChildAt(0).findViewById(R.id.item_btn_1);
        tapAndWait(firstBtn, "下载成功，路径为：");
        // One progress dialog means the file was fetched, and its size matches the copy in the
        // bucket folder.
        assertEquals(1, progressDialogs());
        assertEquals(new File(BUCKET, "kaiti01.ttf").length(), first.length());

        ShadowDialog.reset();
        tapAndWait(firstBtn, "下载成功，路径为：");
        // A second tap on the same font finds the file present, so the success message appears
        // with no progress dialog.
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
        Field client = ossClient(); // a dead endpoint for this test only
        Object real = client.get(OssManager.getInstance());
        // A client aimed at a closed local port makes both the download and the later listing
        // fail.
        client.set(OssManager.getInstance(), new OSSClient(App.getInstance(), "http://127.0.0.1:1",
                new OSSPlainTextAKSKCredentialProvider("k", "s"), new ClientConfiguration()));
        try {
            tapAndWait(home.content.getChildAt(0).findViewById(R.id.item_btn_2), "下载失败，请检查网络是否异常");
            Tab2Fragment tab2 = tab(R.id.tab_2); // a new start: its listing meets the dead endpoint
            TextView tip = tab2.loading_view.findViewById(R.id.mediaPicker_tip);
            // The listing failure shows the tip and hides the progress view inside the loading
            // view.
            waitRunning(() -> tip.getVisibility() == View.VISIBLE);
            assertEquals("网络异常，加载失败", tip.getText().toString());
            assertEquals(View.GONE, tab2.loading_view.findViewById(R.id.mediaPicker_progress).getVisibility());
        } finally {
            // Puts the app's own client back so later tests reach the server again.
            client.set(OssManager.getInstance(), real);
        }
    }
}
