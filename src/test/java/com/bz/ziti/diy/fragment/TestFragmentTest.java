/*
 * Hosts TestFragment through TestUtil.host, with the user logged out and ads on, and drives its
 * picker buttons. tap clicks a button, idles the main looper so the posted work runs, and returns
 * the intent that was started for a result. reply answers that same request with RESULT_OK,
 * carrying the given URIs as ClipData, then idles again so the fragment can show the result in a
 * dialog.
 */
package com.bz.ziti.diy.fragment;

import static com.bz.ziti.diy.TestUtil.dialogText;
import static com.bz.ziti.diy.TestUtil.host;
import static com.bz.ziti.diy.TestUtil.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bz.ziti.diy.TestUtil;
import com.bz.ziti.diy.util.VipGate;
import com.fontchangenew.pageswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** TestFragment's buttons open the picker and each result is shown by its request code. */
@RunWith(RobolectricTestRunner.class)
public class TestFragmentTest {
    private TestFragment page;
    private ShadowActivity host;

    @Before
    public void setUp() {
        TestUtil.loggedOutWithAds();
        page = host(new TestFragment());
        host = shadowOf(page.requireActivity());
    }

    private Intent tap(int button) {
        page.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host.getNextStartedActivityForResult().intent;
    }

    private void reply(Intent request, String... uris) {
        Intent data = new Intent();
        // The first URI seeds the ClipData with an empty label and the rest are added as items, so
        // uris needs at least one entry.
        ClipData clip = ClipData.newRawUri("", Uri.parse(uris[0]));
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(Uri.parse(uris[i])));
        data.setClipData(clip);
        host.receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickerResultsAreShownByRequestCode() {
        Intent one = tap(R.id.btn_picker1);
        assertEquals(Intent.ACTION_GET_CONTENT, one.getAction());
        assertEquals("image/*", one.getType());
        reply(one, "content://media/external/images/1");
        // A single picked image is shown by its URI.
        assertTrue(dialogText().contains("content://media/external/images/1"));

        Intent many = tap(R.id.btn_picker2);
        assertTrue(many.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        reply(many, "content://i/1", "content://i/2", "content://i/3");
        // Each count in the message matches the number of ClipData items sent: three images here,
        // then two videos and two audios below.
        assertTrue(dialogText().contains("选择了3张图片"));

        Intent videos = tap(R.id.btn_picker3);
        assertEquals("video/*", videos.getType());
        reply(videos, "content://v/1", "content://v/2");
        assertTrue(dialogText().contains("选择了2个视频"));

        Intent audios = tap(R.id.btn_picker4);
        assertEquals("audio/*", audios.getType());
        reply(audios, "content://a/1", "content://a/2");
        assertTrue(dialogText().contains("选择了2个音频"));
    }

    @Test
    public void vipButtonOpensThePickerAfterTheAdAndCountsTheUse() {
        login("content_test", "123456", 0);
        // Two uses are recorded first; the gated tap records one more, after which canUseFunc
        // reports no free use left.
        for (int i = 0; i < 2; i++) VipGate.recordFuncUse("Edit");
        // tap idles the looper, which lets the ad close and the picker open before the intent is
        // read.
        Intent many = tap(R.id.btn_vip2);
        assertTrue(many.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertFalse(VipGate.canUseFunc("Edit"));
    }
}
