/*
 * A login screen built on LoginBaseActivity. It hands the base class its top bar, sets up the
 * login views, and routes every button through loginBtnClick behind a fast-click guard.
 * submitLogin checks the inputs and the agreement box in a fixed order, shows a loading dialog,
 * and then passes the account and password to the base class's loginWithPassword. Register is
 * opened through mOtherLogin, and the isBuy flag goes along.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.util.click.ClickGuard
import com.fontchangenew.pageswall.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlinx.android.synthetic.main.login_activity_index.*

/**
 * 登录页：账号密码登录，去注册，微信/华为登录
 */
class LoginIndexActivity : LoginBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean) {
            // A null context is ignored and nothing is started.
            context ?: return
            context.startActivity(Intent(context, LoginIndexActivity::class.java).putExtra("isBuy", isBuy))
        }
    }

    override val topBarLayout: QMUITopBarLayout get() = topBar

    override fun getLayoutId(): Int = R.layout.login_activity_index


    override fun onLoginSuccess() {
    }

    override fun init() {
        topBar.setTitle("账号登录")
        setupLoginViews()
    }

    fun loginBtnClick(v: View) {
        // Clicks that ClickGuard counts as too fast are dropped before any branch runs.
        if (ClickGuard.isFastClick()) return
        when (v) {
            login_huawei -> startHuaweiLogin()
            login_wechat -> onWechatLoginClick()
            login -> submitLogin()
            // fromBuy is passed on as isBuy, so the register page gets the same purchase flag.
            to_register -> mOtherLogin.launch(Intent(this, RegisterActivity::class.java).putExtra("isBuy", fromBuy))
            login_privacy_policy -> PrivacyActivity.start(mContext, 0)
            login_user_agreement -> PrivacyActivity.start(mContext, 1)
            login_policy -> {
                // The checkbox image's selected state is the only record of agreement; submitLogin
                // reads it.
                login_policy_agree.isSelected = !login_policy_agree.isSelected
                login_policy_agree.setImageResource(
                    if (login_policy_agree.isSelected) R.mipmap.login_checkbox_sel else R.mipmap.login_checkbox_nor
                )
            }
        }
    }

    // Same checks as the register page, stopping at the first failure.
    private fun submitLogin() {
        val accountName = et_account.text.toString()
        val password = et_password.text.toString()
        // The first failing check wins: an account "abc" with an empty password shows only the
        // account-length tip.
        val tip = when {
            accountName.isEmpty() -> "请输入账号"
            accountName.length < 6 -> "账号的长度不能少于6个字符"
            password.isEmpty() -> "请输入密码"
            password.length < 6 -> "密码的长度不能少于6个字符"
            // The agreement is checked last, so it is asked for only once the account and password
            // pass.
            !login_policy_agree.isSelected -> "请阅读并勾选用户协议"
            else -> null
        }
        if (tip != null) {
            showTip(topBar, tip)
            return
        }
        showLoading("正在登录")
        loginWithPassword(accountName, password, "1")
    }
}
