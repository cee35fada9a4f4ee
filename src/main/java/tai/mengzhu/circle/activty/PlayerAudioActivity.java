/*
 * Plays one audio file named by intent extras, with a cover image, a seek bar showing elapsed and
 * total time, a play/pause button and, unless turned off, a download button in the top bar. init
 * builds the top bar, shows a loading indicator, wires the controls and then calls initPlayer,
 * which creates a MediaPlayer that prepares in the background and starts playing once ready. A
 * two-thread scheduled executor sends an empty message every 50 ms to a Handler on the main
 * looper, which copies the player position into the seek bar and elapsed label. The isSeeking
 * flag, set while the user drags, pauses those updates. onDestroy shuts down the executor, then
 * stops and releases the player.
 */
package tai.mengzhu.circle.activty;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.doris.media.picker.utils.MediaUtils;


import com.doris.media.picker.utils.permission.PermissionHelper;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.fontchangenew.pageswall.R.id;
import com.bz.ziti.diy.util.DownloadCallback;
import com.bz.ziti.diy.util.FileDownloader;
import com.doris.media.picker.utils.permission.PermissionUtils;
import com.bz.ziti.diy.ad.AdActivity;
import com.bz.ziti.diy.base.BaseActivity;

public final class PlayerAudioActivity extends AdActivity {
    /**
     * Created in initPlayer and set to null in onDestroy; the handler and click listeners test for
     * null before using it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch views even
     * though the messages come from executor threads.
     */
    private PlaybackProgressHandler progressHandler =
            new PlaybackProgressHandler(Looper.getMainLooper());
    /**
     * String.valueOf turns a missing extra into the text "null", so these fields are never null,
     * and an empty-string test only matches an extra that was present and empty.
     */
    private String title = "";
    private String imageUrl = "";
    private String audioPath = "";
    /**
     * True from touch start to touch stop on the seek bar.
     */
    private boolean isSeeking;
    private ScheduledThreadPoolExecutor progressExecutor;

    // Syncs the seek bar and elapsed time with the player while the user is not dragging
    private final class PlaybackProgressHandler extends Handler {
        PlaybackProgressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mediaPlayer == null) return;

            // While dragging, updates are skipped so the thumb is not pulled back to the playing
            // position under the user's finger.
            if (isSeeking) return;

            // Position is in milliseconds, the same unit as the seek bar maximum set in
            // onPrepared, so it can be used as progress without conversion.
            int curTime = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
            SeekBar sb_idiom = (SeekBar) findCachedViewById(id.sb_idiom);
            sb_idiom.setProgress(curTime);

            TextView tv_time1 = (TextView) findCachedViewById(id.tv_time1);
            tv_time1.setText(MediaUtils.INSTANCE.formatTime(curTime));
        }
    }

    private final void setupControls() {
        SeekBar sb_idiom = (SeekBar) findCachedViewById(id.sb_idiom);
        sb_idiom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The flag is cleared before seeking so the next tick resumes syncing from the new
                // position.
                isSeeking = false;
                if (mediaPlayer != null) {
                    SeekBar sb_idiom = (SeekBar) findCachedViewById(id.sb_idiom);
                    mediaPlayer.seekTo(sb_idiom.getProgress());
                }
                // The elapsed label is set right away from the thumb position instead of waiting
                // for the next 50 ms tick.
                TextView tv_time1 = (TextView) findCachedViewById(id.tv_time1);
                SeekBar sb_idiom1 = (SeekBar) findCachedViewById(id.sb_idiom);
                tv_time1.setText(MediaUtils.INSTANCE.formatTime(sb_idiom1.getProgress()));

            }
        });

        QMUIAlphaImageButton ib_pause = (QMUIAlphaImageButton) findCachedViewById(id.qib_play);
        ib_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The icon shows the action the next tap will take: the play icon while paused,
                // the pause icon while playing. If there is no player, only the icon changes.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    ((QMUIAlphaImageButton) findCachedViewById(id.qib_play)).setImageResource(
                            R.mipmap.ic_music_play
                    );
                    mediaPlayer.pause();

                } else {
                    ((QMUIAlphaImageButton) findCachedViewById(id.qib_play)).setImageResource(
                            R.mipmap.ic_music_pause
                    );
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }
        });
    }
    private final void initPlayer() {
        imageUrl = String.valueOf(getIntent().getStringExtra("img"));

        // With no "img" extra the field holds "null", which is not empty, so it still goes to
        // Glide.
        if (!(imageUrl.length() == 0)) {
            RequestBuilder<Drawable> mRequestBuilder = Glide
                    .with(mActivity)
                    .load(imageUrl).placeholder(R.mipmap.ic_launcher);

            mRequestBuilder.into(
            (QMUIRadiusImageView2) findCachedViewById(id.iv));

        }

        // Any earlier player is stopped before a new one is created in its place.
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            mediaPlayer = null;
        }
        // Kept in a field only so onDestroy can shut it down.
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor =
                new ScheduledThreadPoolExecutor(2);
        // shut down in onDestroy
        progressExecutor = scheduledThreadPoolExecutor;

        mediaPlayer = new MediaPlayer();

        String path = String.valueOf(getIntent().getStringExtra("path"));
        audioPath=path;

        // setDataSource and prepareAsync can throw. Any exception sets the play icon, hides the
        // loading indicator and shows a failure toast.
        try {

            if (mediaPlayer != null) {
                //Set the path to the data you want to play
                mediaPlayer.setDataSource(path);
            }
            if (mediaPlayer != null) {
                //Prepare in the background; playback starts once the player is prepared
                mediaPlayer.prepareAsync();

            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer mp) {
                        // This closes the "加载中" loading shown in init once the audio is ready.
                        hideLoading();
                        //总时间
                        int duration = mp.getDuration();
                        SeekBar sb_idiom = (SeekBar) findCachedViewById(id.sb_idiom);
                        // The seek bar range equals the duration in milliseconds. For example, a
                        // 185000 ms track puts the thumb halfway at position 92500.
                        sb_idiom.setMax(duration);

                        TextView tv_time2 = (TextView) findCachedViewById(id.tv_time2);
                        tv_time2.setText(MediaUtils.INSTANCE.formatTime(duration));

                        ((QMUIAlphaImageButton) findCachedViewById(id.qib_play)).setImageResource(
                                R.mipmap.ic_music_pause
                        );

                        // Playback starts automatically, which matches the pause icon set just
                        // above.
                        mp.start();
                    }
                });
            }
            if (mediaPlayer != null) {
                // Resets only the icon. A later tap calls start, and per MediaPlayer a completed
                // player restarts from the beginning.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mp) {

                        ((QMUIAlphaImageButton) findCachedViewById(id.qib_play)).setImageResource(
                                R.mipmap.ic_music_play
                        );
                    }
                });
            }
            // Refresh the playback progress every 50 ms
            scheduledThreadPoolExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public final void run() {
                    // Ticks begin at once with zero delay, before preparation ends. Each tick just
                    // queues a message, and the handler reads the player on the main thread.
                    progressHandler.sendEmptyMessage(0);
                }
            }, 0, 50, TimeUnit.MILLISECONDS);


        } catch (Exception e) {

            ((QMUIAlphaImageButton) findCachedViewById(id.qib_play)).setImageResource(
                    R.mipmap.ic_music_play
            );
            // the loading shown in init is hidden and the failure is told
            hideLoading();
            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the same path the player streams, under the current title, through FileDownloader.
     * Both outcomes hide the loading indicator.
     */
    private final void downloadAudio(){
        BaseActivity activity = this;
        FileDownloader.downloadFile(activity, audioPath, title, new DownloadCallback() {
            @Override
            public void onSuccess(String targetPath) {
                hideLoading();
                MediaUtils.notifyFileSaved(activity, targetPath);
                String filePath = "";

                // The primary external storage prefix is swapped for a user-facing label in the
                // toast. For example, "/storage/emulated/0/Music/a.mp3" becomes the label plus
                // "/Music/a.mp3". Other paths leave filePath empty.
                if (targetPath.startsWith("/storage/emulated/0")) {
                    filePath = targetPath.replace("/storage/emulated/0", "内部储存");
                }
                Log.d("TAG", "success: "+audioPath);
                Toast.makeText(activity,"下载成功，可在"+filePath+"中查看", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_audio;
    }

    @Override
    protected void init() {
        title = String.valueOf(getIntent().getStringExtra("title"));
        ((QMUITopBarLayout) findCachedViewById(id.topBar)).setTitle(title);
        // The default is true, so the download button appears unless the caller passes false.
        if (getIntent().getBooleanExtra("isDown",true)) {
            ((QMUITopBarLayout) findCachedViewById(id.topBar)).addRightTextButton("下载",R.id.topbar_right_btn)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // With the storage permission already granted, the download starts at
                            // once. Otherwise a dialog explains why it is needed.
                            if (PermissionHelper.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                new QMUIDialog.MessageDialogBuilder(mActivity)
                                        .show().dismiss();
                                downloadAudio();

                            } else {

                               QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> builder=new QMUIDialog.MessageDialogBuilder(mActivity);
                                builder.setTitle("提示：");
                                ((QMUIDialog.MessageDialogBuilder) builder).setMessage(
                                        "未授予储存权限，无法获取本地资源!" + "存储权限用于保存下载的铃声。");
                                // Cancel uses the shared listener, which only closes the dialog.
                                builder.addAction("取消", DismissActionListener.INSTANCE);

                                builder.addAction("确定", new QMUIDialogAction.ActionListener() {

                                    @Override
                                    public final void onClick(QMUIDialog dialog, int index) {

                                        // The download runs only from onGranted. A denial does
                                        // nothing further.
                                        PermissionUtils.requestPermission(mActivity, "存储权限用于保存下载的铃声。", new PermissionUtils.Callback() {
                                            @Override
                                            public final void onGranted() {

                                                downloadAudio();
                                            }

                                            @Override
                                            public void onDenied() {
                                            }
                                        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                                        // The dialog is closed right after the request is made,
                                        // without waiting for the user's answer.
                                        dialog.dismiss();
                                    }
                                }).show();

                            }

                        }
                    });
        }
        // Hidden by onPrepared on success or by the catch block in initPlayer on failure.
        showLoading("加载中");

        QMUIAlphaImageButton qIbLeft = ((QMUITopBarLayout) findCachedViewById(id.topBar))
                .addLeftImageButton(R.mipmap.icon_back_white, R.id.qmui_topbar_item_left_back);

        qIbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });

        // Controls are wired before the player exists, so their listeners are in place whenever
        // preparation finishes.
        setupControls();
        initPlayer();

    }

    // Closes the permission dialog without requesting anything
    static final class DismissActionListener implements QMUIDialogAction.ActionListener {

        /**
         * Holds no state, so one shared instance serves every dialog.
         */
        static final DismissActionListener INSTANCE = new DismissActionListener();

        @Override
        public final void onClick(QMUIDialog dialog, int index) {

            dialog.dismiss();
        }
    }

    // Caches view lookups by id
    public View findCachedViewById(int i) {
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(i);
        // A null lookup result is stored but still reads as a miss next time, so findViewById runs
        // again for that id.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    private HashMap viewCache;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down stops future ticks. A message already queued still reaches the handler,
        // which returns early once mediaPlayer is null.
        if (progressExecutor != null) {
            progressExecutor.shutdown();
        }
        // The player is stopped, then released to free its native resources, then dropped so no
        // handler or listener uses it afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }
}
