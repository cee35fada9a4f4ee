/*
 * Plays one audio item named by the intent extras title, img, path and isDown, with a seek bar, a
 * play/pause button, elapsed and total time labels, and an optional download. init sets up the top
 * bar, shows loading, wires the seek bar and then calls playAudio, which prepares a MediaPlayer
 * asynchronously and starts it once it is ready. A scheduled executor posts a message every 50 ms,
 * and progressHandler on the main looper copies the player position to the seek bar unless the
 * user is dragging it. Download taps are throttled and check storage permission before
 * FileDownloader runs; onDestroy stops the ticks and releases the player.
 */
package com.bz.ziti.diy.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.SeekBar
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.util.DownloadCallback
import com.bz.ziti.diy.util.FileDownloader
import com.bz.ziti.diy.util.click.ClickTimer
import com.doris.media.picker.utils.MediaUtils
import com.doris.media.picker.utils.permission.PermissionUtils
import com.fontchangenew.pageswall.R
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_idiom_audio.*
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PlayerAudioActivity : AdActivity() {
    private var mediaPlayer: MediaPlayer? = null
    private var seeking = false //标记是否在拖动seekBar
    private var title: String = ""
    private var imageUrl: String = ""
    private var audioPath: String = ""
    private var progressExecutor: ScheduledThreadPoolExecutor? = null

    private val progressHandler: Handler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Drops ticks that reach the handler after onDestroy has set the player to null;
            // shutting down the executor does not remove messages already queued.
            if (mediaPlayer == null) {
                return
            }
            if (seeking) return
            // Position and progress are both in milliseconds, so at 12,500 ms into a 60,000 ms
            // track the thumb sits a little over one fifth of the way along.
            val currentPosition = mediaPlayer?.currentPosition ?: 0
            sb_idiom.progress = currentPosition
            tv_time1.text = MediaUtils.formatTime(currentPosition)
        }
    }

    private fun setupSeekBar() {
        sb_idiom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                //拖动seekbar的时候停止更新seekbar
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false //停止拖动seekbar后设置为false
                // The seek is applied only when the drag ends, not on every progress change, and
                // the time label is set right away instead of waiting for the next tick.
                mediaPlayer?.seekTo(sb_idiom.progress)
                tv_time1.text = MediaUtils.formatTime(sb_idiom.progress)
            }
        })

        qib_play.setOnClickListener { _ ->
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                qib_play.setImageResource(R.mipmap.ic_music_play)
                mediaPlayer?.pause()
            } else {
                qib_play.setImageResource(R.mipmap.ic_music_pause)
                mediaPlayer?.start()
            }
        }
    }

    private fun playAudio() {
        imageUrl = intent.getStringExtra("img").toString()
        if (imageUrl.isNotEmpty()) {
            Glide.with(mActivity).load(imageUrl).placeholder(R.mipmap.ic_launcher).into(iv)
        }
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer = null
        }
        // The executor only posts ticks; seek bar and text updates run in progressHandler on the
        // main looper. It is shut down in onDestroy.
        progressExecutor = ScheduledThreadPoolExecutor(2).apply {
            // The apply block runs at once on the calling main thread; it builds the player and
            // then schedules a tick every 50 ms, about 20 a second, starting with no delay.
            mediaPlayer = MediaPlayer()

            audioPath = intent.getStringExtra("path").toString()
            try {
                mediaPlayer?.setDataSource(audioPath)
                mediaPlayer?.prepareAsync()    //异步准备
                //音频资源准备完成的监听事件
                mediaPlayer?.setOnPreparedListener {
                    hideLoading()
                    // The track length in milliseconds becomes the seek bar max, which is what
                    // lets progressHandler copy currentPosition straight into the progress.
                    val duration = it.duration
                    sb_idiom.max = duration
                    tv_time2.text = MediaUtils.formatTime(duration)
                    qib_play.setImageResource(R.mipmap.ic_music_pause)
                    it.start()
                }
                mediaPlayer?.setOnCompletionListener {
                    qib_play.setImageResource(R.mipmap.ic_music_play)
                }

                // 周期性地发送消息，50毫秒的周期
                scheduleAtFixedRate({ progressHandler.sendEmptyMessage(0) }, 0, 50, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                // If setDataSource or prepare throws, the button is left showing the play icon,
                // the loading shown in init is hidden and the failure is told.
                qib_play.setImageResource(R.mipmap.ic_music_play)
                hideLoading()
                Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Uses the same throttle rule as ThrottledClickListener in AboutUsActivity. A counted tap
     * downloads at once if either the manage-storage or the write-storage permission is granted.
     * Otherwise it asks for write-storage permission with a reason, and PermissionCallback starts
     * the download if the user grants it.
     */
    class DownloadClickListener(private val target: View, delay: Long, private val activity: PlayerAudioActivity) :
        View.OnClickListener {
        private val delayMs: Long = delay
        override fun onClick(view: View?) {
            val currentTime = System.currentTimeMillis()
            val isClickEnable: Boolean = currentTime - ClickTimer.getLastClickTime(target) > delayMs || target is Checkable
            if (isClickEnable) {
                ClickTimer.setLastClickTime(target, currentTime)
                if (XXPermissions.isGranted(activity.mContext, Permission.MANAGE_EXTERNAL_STORAGE)
                    || XXPermissions.isGranted(activity.mContext, Permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    // 下载文件
                    QMUIDialog.MessageDialogBuilder(activity.mActivity).create().dismiss()
                    activity.downloadAudio()
                } else {
                    PermissionUtils.requestPermission(
                        activity.mActivity,
                        "需要存储权限，用于下载保存铃声",
                        PermissionCallback(activity),
                        Permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
    }

    /**
     * The download runs only after a grant; a denial does nothing.
     */
    class PermissionCallback(private val activity: PlayerAudioActivity) : PermissionUtils.Callback {
        override fun onGranted() {
            activity.downloadAudio()
        }

        override fun onDenied() {
        }
    }

    /**
     * Saves the file from audioPath under the page title through FileDownloader. Both callbacks
     * call hideLoading, and on success the saved path is passed to MediaUtils.refreshMedia and
     * shown in a toast.
     */
    private fun downloadAudio() {
        FileDownloader.downloadFile(mActivity, audioPath, title, object : DownloadCallback {
            override fun onSuccess(targetPath: String) {
                hideLoading()
                MediaUtils.refreshMedia(mActivity, targetPath)
                var path = ""
                // Only paths under the primary storage root have that root swapped for a readable
                // label, so /storage/emulated/0/Music/a.mp3 becomes the label followed by
                // /Music/a.mp3; other paths leave path empty.
                if (targetPath.startsWith("/storage/emulated/0")) {
                    path = targetPath.replace("/storage/emulated/0", "内部储存")
                }
                Log.d("TAG", "success: $audioPath")
                Toast.makeText(mActivity, "下载成功，可在${path}中查看", Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onFailure() {
                hideLoading()
            }
        })
    }

    override fun init() {
        title = intent.getStringExtra("title").toString()
        topBar.setTitle(title).setTextColor(Color.WHITE)

        // The download button appears unless the caller passes isDown as false; a missing extra
        // counts as true.
        if (intent.getBooleanExtra("isDown", true)) {
            val button = topBar.addRightTextButton("下载", R.id.top_bar_right_text)
            button.setTextColor(Color.WHITE)
            button.setOnClickListener(DownloadClickListener(button, 200, activity = this@PlayerAudioActivity))
        }
        // The loading indicator stays until the prepared listener, or the catch in playAudio,
        // hides it.
        showLoading("加载中")
        topBar.addLeftImageButton(R.mipmap.icon_back_white, R.id.qmui_topbar_item_left_back).setOnClickListener {
            finish()
        }
        setupSeekBar()
        playAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shutdown stops further ticks; the player is then stopped, released and set to null, so
        // any late handler message returns early.
        progressExecutor?.shutdown()
        // 停止播放音频
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_idiom_audio
    }

}
