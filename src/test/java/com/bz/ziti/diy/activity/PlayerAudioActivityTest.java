package com.bz.ziti.diy.activity;

import static com.bz.ziti.diy.TestUtil.waitRunning;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bz.ziti.diy.App;
import com.fontchangenew.pageswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/** The player plays the song, follows it on the seek bar, pauses, seeks, and downloads after the permission. */
@RunWith(RobolectricTestRunner.class)
public class PlayerAudioActivityTest {
    private static final String SONG = "http://127.0.0.1:18080/media/song1.wav";

    private PlayerAudioActivity player;

    @Before
    public void setUp() {
        // MediaInfo(10_000, 0) means a duration of 10,000 ms and a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        player = open(true);
    }

    private static PlayerAudioActivity open(boolean isDown) {
        Intent intent = new Intent(App.getInstance(), PlayerAudioActivity.class).putExtra("title", "怀旧老歌01")
                .putExtra("path", SONG).putExtra("img", "http://127.0.0.1:18080/media/wallpaper1.png");
        // With isDown true the extra is left out, so the activity's default applies; the test at
        // the end expects isDown false to hide the download button.
        if (!isDown) intent.putExtra("isDown", false);
        PlayerAudioActivity a = Robolectric.buildActivity(PlayerAudioActivity.class, intent).setup().get();
        // Idling runs the posted work, such as the prepare callbacks, before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private int icon() {
        return shadowOf(((ImageView) player.findViewById(R.id.qib_play)).getDrawable()).getCreatedFromResId();
    }

    private String time1() {
        return ((TextView) player.findViewById(R.id.tv_time1)).getText().toString();
    }

    @Test
    public void playsPausesSeeksAndResetsOnCompletion() throws Exception {
        SeekBar bar = player.findViewById(R.id.sb_idiom);
        // The bar's maximum equals the duration in ms, and tv_time2 shows that duration as mm:ss.
        assertEquals(10_000, bar.getMax());
        assertEquals("00:10", ((TextView) player.findViewById(R.id.tv_time2)).getText().toString());
        // The pause icon is shown while the song plays.
        assertEquals(R.mipmap.ic_music_pause, icon());
        // waitRunning advances the clock 50 ms per round, so playback reaches 2 s within the
        // limit.
        waitRunning(() -> time1().equals("00:02"));

        // Each click toggles playback and swaps the icon.
        player.findViewById(R.id.qib_play).performClick();
        assertEquals(R.mipmap.ic_music_play, icon());
        player.findViewById(R.id.qib_play).performClick();
        assertEquals(R.mipmap.ic_music_pause, icon());

        // while dragging, the ticks leave the thumb alone; on release the song jumps there
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(7_000);
        // 200 ms of wall time and looper clock pass during the drag, yet the progress stays at
        // 7,000.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(7_000, bar.getProgress());
        // Releasing the thumb seeks to 7,000 ms, so the label reads "00:07" right away.
        drag.onStopTrackingTouch(bar);
        assertEquals("00:07", time1());
        waitRunning(() -> time1().equals("00:08"));

        // Playing on to the 10 s end completes the song, and the icon returns to play.
        waitRunning(() -> icon() == R.mipmap.ic_music_play);
        player.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(player.isFinishing());
        // A player opened with isDown false has no download text in its top bar.
        assertNull(open(false).findViewById(R.id.top_bar_right_text));
    }

    @Test
    public void closingThePlayerStopsItsProgressTicks() throws Exception {
        // A second player, built from the same intent, is driven to destroy while the one from
        // setUp stays open.
        ActivityController<PlayerAudioActivity> closing = Robolectric.buildActivity(PlayerAudioActivity.class, player.getIntent()).setup();
        // progressHandler is private, so it is read by reflection before the activity goes away.
        Field field = PlayerAudioActivity.class.getDeclaredField("progressHandler");
        field.setAccessible(true);
        Handler ticks = (Handler) field.get(closing.get());
        closing.pause().stop().destroy();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        // Runnables posted to a Handler carry what 0, so hasMessages(0) finds pending posted ticks
        // as well as empty messages.
        assertFalse(ticks.hasMessages(0));
    }

    @Test
    public void anUnreadableSongHidesTheLoadingAndSaysSo() {
        String missing = "/sdcard/missing.wav";
        // Registering an exception makes setting this path as the data source throw an
        // IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("unreadable"));
        Robolectric.buildActivity(PlayerAudioActivity.class, new Intent(player.getIntent()).putExtra("path", missing)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog must be dismissed and a "加载失败" toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsTheSongAfterTheStoragePermission() throws Exception {
        // The expected name is the title plus the .wav extension of the song url, the naming
        // FileDownloader uses.
        File target = new File(App.getInstance().getDownloadPath(), "怀旧老歌01.wav");
        // A file left by an earlier run is deleted so the exists check before the grant means
        // something.
        target.delete();
        // a phone without all-files access: the download asks for the storage permission
        shadowOf((AppOpsManager) player.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:manage_external_storage", Process.myUid(), player.getPackageName(), AppOpsManager.MODE_ERRORED);
        TextView download = player.findViewById(R.id.top_bar_right_text);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        // The click must request exactly WRITE_EXTERNAL_STORAGE.
        PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Nothing is written before the permission is granted.
        assertFalse(target.exists());

        // Robolectric does not deliver the permission answer itself, so the test grants the
        // permission and calls onRequestPermissionsResult by hand.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        waitRunning(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功，可在"));
        // The served file is found whether tests run from the module folder or one level above it,
        // and only byte lengths are compared.
        File served = new File(new File("../stubs").exists() ? "../stubs" : "stubs", "server/media/song1.wav");
        assertEquals(served.length(), target.length());
    }
}
