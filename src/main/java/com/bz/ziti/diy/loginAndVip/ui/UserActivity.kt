/*
 * Shows the saved user's name and VIP state under a top bar whose back button closes the page, and
 * closes the page at once when no user is saved.
 */
package com.bz.ziti.diy.loginAndVip.ui

import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.common.UserManager
import com.fontchangenew.pageswall.R
import kotlinx.android.synthetic.main.login_activity_user.*

/**
 * 个人信息页：账号与会员状态
 */
class UserActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.login_activity_user

    override fun init() {
        topBar.setTitle("个人信息")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val manager = UserManager.getInstance()
        val user = manager.getUser()
        if (user == null) {
            finish()
            return
        }
        // A loginType of "1" shows username; any other loginType, including null, shows nickName.
        tv_user_name.text = if ("1" == user.loginType) user.username else user.nickName
        // Non-VIP users see a fixed "未开通会员" text instead of a status from UserManager.
        tv_user_vip.text = if (manager.isVip()) manager.getVipStatusText() else "未开通会员"
    }
}
