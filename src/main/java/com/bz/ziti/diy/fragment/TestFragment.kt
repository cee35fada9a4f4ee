/*
 * Demo screen that opens a media picker either straight from a button or after an ad. The picker
 * buttons launch the picker with request codes 1 to 4, and the result callback registered in
 * onAttach branches on that code to show a tip and, for image picks, load an image with Glide. The
 * VIP buttons store a pendingAction and show an ad; onAdDismissed then runs launchPendingAction,
 * which opens the matching picker. Views are looked up through findCachedView, whose cache is
 * emptied in onDestroyView.
 */
package com.bz.ziti.diy.fragment

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.IdRes

import com.bumptech.glide.Glide
import com.fontchangenew.pageswall.R
import com.bz.ziti.diy.ad.AdFragment
import com.bz.ziti.diy.util.VipGate
import com.bz.ziti.diy.util.click.ClickTimer
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TestFragment : AdFragment() {

    /**
     * -1 means nothing is waiting. The values 1 to 3 are set by the VIP buttons just before an ad
     * is shown, and launchPendingAction reads them once and resets them.
     */
    private var pendingAction: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }

    override fun initViews() {
        val topBar = findCachedView<QMUITopBarLayout>(R.id.topBar)!!
        topBar.setTitle(R.string.app_name)
        // Each button ignores repeat clicks within 200 ms
        val btn_picker1 = findCachedView<Button>(R.id.btn_picker1)!!
        btn_picker1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                // A click passes only if more than 200 ms have gone by since the last accepted
                // click, or if the button is Checkable. For example, clicks at 1000 and 1150 give
                // 150, so the second is dropped; a click at 1250 gives 250 and passes. Dropped
                // clicks do not update the stored time.
                if (now - ClickTimer.getLastClickTime(btn_picker1) > 200L || btn_picker1 is Checkable) {
                    ClickTimer.setLastClickTime(btn_picker1, now)
                    // The request code comes back in the result and selects the branch in the
                    // callback set up in onAttach.
                    pickerMedia.launch(MediaPickerParameter().requestCode(1))
                }
            }
        })

        val btn_picker2 = findCachedView<Button>(R.id.btn_picker2)!!
        btn_picker2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - ClickTimer.getLastClickTime(btn_picker2) > 200L || btn_picker2 is Checkable) {
                    ClickTimer.setLastClickTime(btn_picker2, now)
                    pickerMedia.launch(MediaPickerParameter().max(9).requestCode(2))
                }
            }
        })

        val btn_picker3 = findCachedView<Button>(R.id.btn_picker3)!!
        btn_picker3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - ClickTimer.getLastClickTime(btn_picker3) > 200L || btn_picker3 is Checkable) {
                    ClickTimer.setLastClickTime(btn_picker3, now)
                    pickerMedia.launch(MediaPickerParameter().video().min(2).max(9).requestCode(3))
                }
            }
        })

        val btn_picker4 = findCachedView<Button>(R.id.btn_picker4)!!
        btn_picker4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - ClickTimer.getLastClickTime(btn_picker4) > 200L || btn_picker4 is Checkable) {
                    ClickTimer.setLastClickTime(btn_picker4, now)
                    pickerMedia.launch(
                        MediaPickerParameter().audio().min(2).max(9).spanCount(1).requestCode(4)
                    )
                }
            }
        })

        val btn_vip1 = findCachedView<Button>(R.id.btn_vip1)!!
        btn_vip1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - ClickTimer.getLastClickTime(btn_vip1) > 200L || btn_vip1 is Checkable) {
                    ClickTimer.setLastClickTime(btn_vip1, now)
                    // This is set before the ad is shown so that onAdDismissed can find it. If the
                    // order were swapped, an ad that closed at once could find -1.
                    pendingAction = 1
                    showAd()
                }
            }
        })

        val btn_vip2 = findCachedView<Button>(R.id.btn_vip2)!!
        btn_vip2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - ClickTimer.getLastClickTime(btn_vip2) > 200L || btn_vip2 is Checkable) {
                    ClickTimer.setLastClickTime(btn_vip2, now)
                    pendingAction = 2
                    // The same "Edit" key is passed to VipGate.recordFuncUse once
                    // launchPendingAction opens this picker.
                    showAdForKey("Edit")
                }
            }
        })

        val btn_vip3 = findCachedView<Button>(R.id.btn_vip3)!!
        btn_vip3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - ClickTimer.getLastClickTime(btn_vip3) > 200L || btn_vip3 is Checkable) {
                    ClickTimer.setLastClickTime(btn_vip3, now)
                    pendingAction = 3
                    showAdForType(5)
                }
            }
        })
    }

    /**
     * Maps a view id to the view found for it, filled lazily by findCachedView.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Assigned in onAttach, which runs before initViews sets up any button that launches it. Using
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pickerMedia =
            registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
                if (result.isPicker()) {
                    when {
                        result.getRequestCode() == 1 -> {
                            showTip(
                                findCachedView<QMUITopBarLayout>(R.id.topBar)!!,
                                result.getFirstPath()
                            )
                            Glide.with(this@TestFragment).load(result.getFirstPath())
                                .into(findCachedView<ImageView>(R.id.ivTestImage)!!)

                        }

                        result.getRequestCode() == 2 -> {
                            showTip(
                                findCachedView<QMUITopBarLayout>(R.id.topBar)!!,
                                "选择了${result.size()}张图片"
                            )
                            // Shows the last of the picked images; with 3 picked, the index is 2.
                            Glide.with(this@TestFragment)
                                .load(result.getData()[result.size() - 1].path)
                                .into(findCachedView<ImageView>(R.id.ivTestImage)!!)
                        }

                        result.getRequestCode() == 3 -> {
                            showTip(
                                findCachedView<QMUITopBarLayout>(R.id.topBar)!!,
                                "选择了${result.size()}个视频"
                            )
                        }

                        result.getRequestCode() == 4 -> {
                            showTip(
                                findCachedView<QMUITopBarLayout>(R.id.topBar)!!,
                                "选择了${result.size()}个音频"
                            )
                        }
                    }
                }
            }
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        val topBar = findCachedView<QMUITopBarLayout>(R.id.topBar)!!
        // The launch is posted so that it runs on a later main-thread message, after the dismissal
        // callback has returned, rather than from inside it.
        topBar.post {
            launchPendingAction()
        }
    }

    // Opens the picker chosen before the ad was shown, then clears the choice
    private fun launchPendingAction() {
        // Values outside 1 to 3 match no branch but still reach the reset below.
        when (pendingAction) {
            -1 -> return
            1 -> pickerMedia.launch(MediaPickerParameter().requestCode(1))
            2 -> {
                pickerMedia.launch(
                    MediaPickerParameter().max(9).requestCode(2)
                )
                VipGate.recordFuncUse("Edit")
            }

            3 -> pickerMedia.launch(
                MediaPickerParameter().video().min(2).max(9).requestCode(3)
            )
        }
        // Cleared so that a later ad dismissal with no new button press launches nothing.
        pendingAction = -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the hierarchy just destroyed. Without clearing, a recreated
        // view would get stale references.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up by id once and keeps it until the view is destroyed
    fun <T : View> findCachedView(@IdRes id: Int): T? {
        // A cache hit returns without any lookup. The cast is unchecked, so callers must ask for
        // the same type for a given id.
        if (viewCache.containsKey(id)) {
            return viewCache[id] as T?
        }
        // This is null while the fragment has no view. Misses are not stored, so a later call
        // tries the lookup again.
        val found = view?.findViewById<T>(id)
        if (found != null) {
            viewCache[id] = found
        }
        return found
    }
}
