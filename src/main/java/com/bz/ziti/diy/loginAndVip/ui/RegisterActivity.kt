/*
 * Registration screen. registerBtnClick routes each tapped control by comparing it with the
 * synthetic view references. Depending on the control, it toggles password visibility or the
 * agreement checkbox, opens policy pages, starts third-party login, or submits the form.
 * submitRegister checks the form in a fixed order and hands the account and password to
 * registerAccount only when every check passes.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.util.click.ClickGuard
import com.fontchangenew.pageswall.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlinx.android.synthetic.main.login_activity_register.*

/**
 * 注册页
 */
class RegisterActivity : LoginBaseActivity() {


    override fun onLoginSuccess() {
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_register
    }

    override fun isStatusTextDark(): Boolean {
        return true
    }

    override val topBarLayout: QMUITopBarLayout get() {
        return topBar
    }

    override fun init() {

        topBar.setTitle("账号注册")
        setupLoginViews()

    }


    fun registerBtnClick(v: View) {
        // A fast repeat tap on any control is dropped before the view is matched, as decided by
        // ClickGuard.isFastClick.
        if (ClickGuard.isFastClick()) return
        when (v) {
            login_huawei -> {
                // 华为登录
                startHuaweiLogin()
            }
            login_wechat -> {
                // 微信登录
                onWechatLoginClick()
            }
            passwordOp -> {
                // isSelected on the toggle icon is the only record of whether the password is
                // visible: HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it.
                passwordOp.isSelected = !passwordOp.isSelected
                if (passwordOp.isSelected) {//显示密码
                    passwordOp.setImageResource(R.mipmap.login_password_show)
                    et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {//隐藏密码
                    passwordOp.setImageResource(R.mipmap.login_password_hide)
                    et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Swapping the transformation method resets the cursor position, which is why the
                // selection is set again after each toggle.
                et_password.setSelection(et_password.length())//将光标移至文字末尾
            }
            // Same toggle for the confirmation field, with its own selected state kept apart from
            // the first field's.
            password1Op -> {
                password1Op.isSelected = !password1Op.isSelected
                if (password1Op.isSelected) {//显示密码
                    password1Op.setImageResource(R.mipmap.login_password_show)
                    et_password1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {//隐藏密码
                    password1Op.setImageResource(R.mipmap.login_password_hide)
                    et_password1.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                et_password1.setSelection(et_password1.length())//将光标移至文字末尾
            }
            register->{//注册
                submitRegister()
            }
            login_privacy_policy -> {//隐私政策
                PrivacyActivity.start(mContext,0)
            }
            login_user_agreement -> {//用户协议
                PrivacyActivity.start(mContext,1)
            }
            login_policy -> {
                // The selected state of login_policy_agree is what submitRegister reads as
                // consent; tapping the login_policy row flips that state and its checkbox image.
                login_policy_agree.isSelected = !login_policy_agree.isSelected
                if (login_policy_agree.isSelected) {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
                } else {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
                }
            }


        }
    }


    // The checks stop at the first failure and show one tip, in this order: empty account, account
    // under 6 characters, empty password, password under 6, mismatch with the confirmation, then
    // missing consent. For example, the account "abc12" (5 characters) stops at the length check
    // even if the passwords differ.
    private fun submitRegister(){
        val accountName: String = et_account.text.toString()
        if (accountName.isEmpty()) {
            showTip(topBar, "请输入账号")
            return
        }
        if (accountName.length < 6) {
            showTip(topBar, "账号的长度不能少于6个字符")
            return
        }
        val password: String = et_password.text.toString()
        if (password.isEmpty()) {
            showTip(topBar, "请输入密码")
            return
        }
        if (password.length < 6) {
            showTip(topBar, "密码的长度不能少于6个字符")
            return
        }
        val password1: String = et_password1.text.toString()
        // The confirmation is only compared for exact equality; an empty confirmation fails here
        // because the password is already known to be at least 6 characters.
        if (password != password1) {
            showTip(topBar, "密码不一致")
            return
        }

        if (!login_policy_agree.isSelected) {
            showTip(topBar, "请阅读并勾选用户协议")
            return
        }
        // The account name fills both of the first two arguments, and "1" is the same literal that
        // MineFragment.refreshUserInfo compares loginType against when it shows the username
        // rather than the nickname.
        registerAccount(accountName, accountName, password, "1")

    }


}
