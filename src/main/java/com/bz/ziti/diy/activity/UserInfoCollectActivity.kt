/*
 * Reuses PrivacyActivity's document display to show the bundled user_info text under its own
 * title.
 */
package com.bz.ziti.diy.activity

import android.content.Context
import android.content.Intent
import com.bz.ziti.diy.base.BaseActivity
import com.fontchangenew.pageswall.R

/**
 * 个人信息收集清单
 */
class UserInfoCollectActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoCollectActivity::class.java))
        }
    }

    /**
     * Uses the privacy layout because showDocument looks up its topBar and tv_content views.
     */
    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun init() {
        PrivacyActivity.showDocument(this, "个人信息收集清单", "user_info")
    }
}
