/*
 * Opens the emoji-word, wallpaper and song tabs through TestUtil.tab, with the user logged out and
 * ads on, and taps an item on each. Each test then checks what the tap produced: a clipboard copy,
 * an image-preview launch followed by a save, or a player launch carrying the song's extras.
 * started idles the main looper first, so work posted by a click has run before the next started
 * activity is read. findButton walks a view tree depth-first to find a button by its exact text.
 */
package com.bz.ziti.diy.fragment;

import static com.bz.ziti.diy.TestUtil.login;
import static com.bz.ziti.diy.TestUtil.tab;
import static com.bz.ziti.diy.TestUtil.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.TestUtil;
import com.bz.ziti.diy.activity.PlayerAudioActivity;
import com.bz.ziti.diy.adapter.Tab3TabAdapter;
import com.bz.ziti.diy.adapter.Tab4ContentAdapter;
import com.bz.ziti.diy.adapter.Tab5ContentAdapter;
import com.bz.ziti.diy.entity.DataModel;
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity;
import com.bz.ziti.diy.util.StringListUtil;
import com.bz.ziti.diy.util.VipGate;
import com.fontchangenew.pageswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.ImagePreviewActivity;

/** Emoji words, wallpapers and songs: each page opened by its tab in MainActivity, tapped, and its gated action checked. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    private static Intent started() {
        // Idling first lets click handlers that post their startActivity run before the intent is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    @Before
    public void setUp() {
        TestUtil.loggedOutWithAds();
    }

    @Test
    public void emojiTabScrollsToCategoryAndWordIsCopiedAfterTheAd() throws Exception {
        Tab3Fragment page = tab(R.id.tab_3);
        // The emoji page lists nine categories in its content list.
        assertEquals(9, page.content.getAdapter().getItemCount());
        waitRunning(() -> page.tab.getChildCount() > 3);
        page.tab.getChildAt(3).performClick();
        LinearLayoutManager lm = (LinearLayoutManager) page.content.getLayoutManager();
        // Tapping tab 3 must scroll the content list until category 3 is the first visible item;
        // waitRunning polls until the scroll settles.
        waitRunning(() -> lm.findFirstVisibleItemPosition() == 3);
        assertEquals(3, ((Tab3TabAdapter) page.tab.getAdapter()).selectedPosition);
        // The selected tab is marked both by the adapter's selectedPosition and by its text
        // colour.
        assertEquals(Color.parseColor("#8383FB"), ((TextView) page.tab.getChildAt(3)).getCurrentTextColor());

        RecyclerView words = lm.findViewByPosition(3).findViewById(R.id.item_content);
        words.getChildAt(1).performClick();
        // The expected word is rebuilt from the asset file the same way: lines joined, doubled
        // commas collapsed to one, then split. Index 1 matches the second word tapped.
        String expected = StringListUtil.split(StringListUtil.join(StringListUtil.readAssetLines("word/惊讶.txt")).replaceAll(",,", ",")).get(1);
        ClipboardManager clip = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy only happens after the ad closes, so the test polls until a clip exists.
        waitRunning(clip::hasPrimaryClip);
        assertEquals(expected, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void wallpaperPreviewAtIndexSavedWhenAllowedVipCentreWhenNot() throws Exception {
        login("content_wall", "123456", 0);
        Tab4Fragment page = tab(R.id.tab_4);
        Tab4ContentAdapter adapter = (Tab4ContentAdapter) page.list.getAdapter();
        // Logged in with vip 0, the wallpaper page lists 100 items.
        assertEquals(100, adapter.getItemCount());
        assertEquals(1001, adapter.getItem(0).id); // rows from offset 1000
        waitRunning(() -> page.list.getChildCount() > 3);
        page.list.getChildAt(3).performClick();
        Intent intent = started();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The preview opens at the tapped position, 3, and each item's img is the origin URL at
        // the same index.
        assertEquals(3, ImagePreview.getInstance().getIndex());
        String url = adapter.getItem(3).img;
        assertEquals(url, ImagePreview.getInstance().getImageInfoList().get(3).getOriginUrl());

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // The storage permission is granted before the tap so the save is not held up by a
        // permission request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Button download = findButton(preview.getWindow().getDecorView(), "下载");
        download.performClick();
        waitRunning(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        // The toast ends with the file name after the last slash of the URL; for example, a URL
        // ending in /a.jpg gives a.jpg.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(url.substring(url.lastIndexOf('/') + 1)));
        // A use within the free limit opens no VIP centre.
        assertNull(started());

        while (VipGate.canUseFunc("Wallpaper")) VipGate.recordFuncUse("Wallpaper");
        download.performClick();
        assertEquals(VipCenterActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void twentyFourSongsAndThePlayerOpensWithTheSong() throws Exception {
        Tab5Fragment page = tab(R.id.tab_5);
        Tab5ContentAdapter adapter = (Tab5ContentAdapter) page.content.getAdapter();
        assertEquals(24, adapter.getItemCount());
        waitRunning(() -> page.content.getChildCount() > 2);
        page.content.getChildAt(2).performClick();
        Intent intent = started();
        DataModel song = adapter.getItem(2);
        assertEquals(PlayerAudioActivity.class.getName(), intent.getComponent().getClassName());
        // The player receives the song's title as title, its content as path and its image as img.
        assertEquals(song.title, intent.getStringExtra("title"));
        assertEquals(song.content, intent.getStringExtra("path"));
        assertEquals(song.image, intent.getStringExtra("img"));
    }

    static Button findButton(View v, String text) {
        // contentEquals compares the CharSequence text without making a String. A match on the
        // view itself returns before its children are searched.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        // Null when no button in the subtree has exactly this text; otherwise the first match in
        // depth-first order wins.
        return null;
    }
}
