/*
 * Shows one of four text documents bundled in assets/doc under a back-button top bar. The int
 * extra "type" picks an index, which selects both a title and a file name. showDocument is shared
 * with other screens that use the same layout.
 */
package com.bz.ziti.diy.activity

import android.content.Context
import android.content.Intent
import com.bz.ziti.diy.base.BaseActivity
import com.fontchangenew.pageswall.R
import kotlinx.android.synthetic.main.activity_privacy.*

/**
 * 文档页：0 隐私政策，1 用户协议，2 购买协议，3 第三方SDK列表；正文来自 assets/doc
 */
class PrivacyActivity : BaseActivity() {

    companion object {
        private val TITLES = arrayOf("隐私政策", "用户协议", "购买协议", "第三方SDK列表")
        /**
         * Kept index-aligned with TITLES, so one type value selects a matching title and file.
         */
        private val FILES = arrayOf("privacy", "agreement", "purchase", "sdk")

        @JvmStatic
        fun start(context: Context?, type: Int) {
            context ?: return
            context.startActivity(Intent(context, PrivacyActivity::class.java).putExtra("type", type))
        }

        /**
         * The synthetic topBar and tv_content lookups need the activity to have inflated a layout
         * with those ids, such as activity_privacy.
         */
        internal fun showDocument(activity: BaseActivity, title: String, file: String) {
            activity.topBar.setTitle(title)
            activity.topBar.addLeftBackImageButton().setOnClickListener { activity.finish() }
            // Reads the whole asset into a string; use closes the reader, and a missing file
            // throws IOException.
            activity.tv_content.text = activity.assets.open("doc/$file.txt").bufferedReader().use { it.readText() }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun init() {
        // A missing extra gives 0, the privacy policy; an out-of-range value such as 7 is clamped
        // to 3, the SDK list.
        val type = intent.getIntExtra("type", 0).coerceIn(0, 3)
        showDocument(this, TITLES[type], FILES[type])
    }
}
