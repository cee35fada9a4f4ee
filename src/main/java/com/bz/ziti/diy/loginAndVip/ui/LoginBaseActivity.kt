/*
 * Drives the sign-in screens. Subclasses supply a top bar and a success hook, call setupLoginViews
 * while the screen is created, and then start a password, WeChat or Huawei sign-in. The WeChat and
 * Huawei paths both end in registerAccount, which posts the account to the app server and falls
 * back to a password login when the server answers code 1. Each success path stores the returned
 * user with the encrypted password, opens the VIP center if the screen was opened for a purchase
 * by a non-VIP user, and finishes with RESULT_OK. Network and server failures hide the loading
 * indicator and show a tip on the top bar.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bz.ziti.diy.App
import com.bz.ziti.diy.common.AppConstants
import com.bz.ziti.diy.common.PasswordEncryptor
import com.bz.ziti.diy.common.UserManager
import com.bz.ziti.diy.common.WechatAuthHelper
import com.bz.ziti.diy.ad.AdConfig
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.loginAndVip.model.ApiModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatLoginModel
import com.bz.ziti.diy.loginAndVip.wechatpay.WechatUserInfo
import com.bz.ziti.diy.util.click.ClickTimer
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.functions.Consumer
import com.fontchangenew.pageswall.R
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
abstract class LoginBaseActivity : BaseActivity() {
    /**
     * Read once from the "isBuy" intent extra in setupLoginViews. Only this class can change it,
     * and it decides whether a successful login also opens the VIP center.
     */
    protected var fromBuy: Boolean = false
        private set
    /**
     * Launcher for subclasses to start other login screens. When that screen returns RESULT_OK,
     * onOtherLoginResult closes this screen with the same result.
     */
    protected lateinit var mOtherLogin: ActivityResultLauncher<Intent>
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>

    override fun isImmersive(): Boolean = true

    protected abstract val topBarLayout: QMUITopBarLayout
    protected abstract fun onLoginSuccess()

    /**
     * Must be called while the activity is being created, before it starts, because
     * registerForActivityResult throws once the lifecycle has reached STARTED. Both lateinit
     * launchers stay uninitialised until this runs, so launching either one earlier fails.
     */
    protected fun setupLoginViews() {
        val backButton = topBarLayout.addLeftBackImageButton()
        // The back button closes the screen, and a second tap within 200 ms of the last accepted
        // one is ignored.
        backButton.setOnClickListener(DebouncedClickListener(backButton, 200L, this))
        topBarLayout.setBackgroundAlpha(0)
        // The current value is the fallback, so a missing extra leaves fromBuy false.
        fromBuy = intent.getBooleanExtra("isBuy", fromBuy)

        // 显示/隐藏华为登录按钮
        val huaweiBtn = findViewById<View>(com.fontchangenew.pageswall.R.id.login_huawei)!!
        // The Huawei button shows only when the build is on the Huawei channel and the device
        // itself reports as Huawei; if either check fails, it is removed from the layout.
        huaweiBtn.visibility =
            if (AdConfig.isHuaweiChannel() && com.qmuiteam.qmui.util.QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE

        // 华为登录回调
        mHuaweiLogin = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult -> onHuaweiSignInResult(this, result) }

        // 微信登录初始化
        if ("YOUR_WECHAT_APP_ID".isEmpty()) {
            val wechatBtn = findViewById<View>(com.fontchangenew.pageswall.R.id.login_wechat)!!
            wechatBtn.visibility = View.GONE
        } else {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID")
        }

        // 其他登录方式返回成功时关闭当前页
        mOtherLogin = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult -> onOtherLoginResult(this, result) }
    }

    /**
     * Encrypts the password before posting it. This method shows no loading indicator itself, yet
     * handleLoginResponse hides it on every server reply, so it also closes the indicator left
     * open by the registration fallback.
     */
    protected fun loginWithPassword(name: String, password: String, loginType: String) {
        val encryptedPassword = PasswordEncryptor.encrypt(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", AppConstants.APP_ID)
            .add("username", name)
            .add("pwd", encryptedPassword)
            .add("loginType", loginType)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getContext().getPackageName())
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<ApiModel> { model: ApiModel -> handleLoginResponse(this, encryptedPassword, model) },
                Consumer<Throwable> { e -> handleLoginError(this, e) })
    }

    protected fun onWechatLoginClick() {
        val agreeView = findViewById<ImageView>(com.fontchangenew.pageswall.R.id.login_policy_agree)!!
        // The selected state of the agree image is the consent flag; without it, no WeChat
        // authorization is started.
        if (!agreeView.isSelected()) {
            showTip(topBarLayout, "请阅读并同意隐私政策和用户协议")
            return
        }
        WechatAuthHelper.register(this, "YOUR_WECHAT_APP_ID")
        val helper = WechatAuthHelper.getInstance()
        helper.authorize(object : WechatAuthHelper.Callback {
            override fun onSuccess(code: String) {
                // The authorization code from WeChat starts a chain: access token, then user info,
                // then registerAccount.
                requestWechatAccessToken(code)
            }

            override fun onCancel() {
                showTip(topBarLayout, "用户取消")
            }

            override fun onFailure() {
                showTip(topBarLayout, "登录失败")
            }
        })
    }

    private fun requestWechatAccessToken(code: String) {
        // This loading indicator stays visible across the token request, the user-info request and
        // the registration, until one of them fails or the server replies.
        showLoading("正在登录")
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code
        )
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<WechatLoginModel> { model -> onAccessTokenReceived(this, model) },
                Consumer<Throwable> { e -> onAccessTokenError(this, e) })
    }

    /**
     * Hands the openid and access token from the token response straight to the user-info request.
     */
    private fun onAccessTokenReceived(activity: LoginBaseActivity, model: WechatLoginModel) {
        val openid = model.openid
        val accessToken = model.access_token
        activity.requestWechatUserInfo(openid, accessToken)
    }

    private fun onAccessTokenError(activity: LoginBaseActivity, e: Throwable) {
        activity.hideLoading()
        activity.showTip(activity.topBarLayout, "登录失败，请重试")
    }

    private fun requestWechatUserInfo(openid: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken, openid
        )
        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<WechatUserInfo> { info -> onUserInfoReceived(this, info) },
                Consumer<Throwable> { e -> onUserInfoError(this, e) })
    }

    private fun onUserInfoReceived(activity: LoginBaseActivity, info: WechatUserInfo) {
        // A non-empty errcode in the user-info response counts as a failed login and ends the
        // chain there.
        if (info.errcode != null && info.errcode.isNotEmpty()) {
            activity.hideLoading()
            activity.showTip(activity.topBarLayout, "登录失败，请重试")
            return
        }
        val nickname = info.nickname
        val openid = info.openid
        // openid 同时用作用户名和密码
        activity.registerAccount(nickname, openid, openid, "2")
    }

    private fun onUserInfoError(activity: LoginBaseActivity, e: Throwable) {
        activity.hideLoading()
        activity.showTip(activity.topBarLayout, "登录失败，请重试")
    }

    protected fun startHuaweiLogin() {
        val agreeView = findViewById<ImageView>(com.fontchangenew.pageswall.R.id.login_policy_agree)!!
        if (!agreeView.isSelected()) {
            showTip(topBarLayout, "请阅读并同意隐私政策和用户协议")
            return
        }
        val authParams =
            AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        val service = AccountAuthManager.getService(this, authParams)
        // The silent sign-in is tried first. The interactive sign-in screen opens only when it
        // fails with an ApiException; any other exception just shows a tip.
        val silentTask = service.silentSignIn()
        silentTask.addOnSuccessListener { account -> onHuaweiAccountReceived(this, account) }
        silentTask.addOnFailureListener { e -> onHuaweiSilentSignInFailed(service, this, e) }
    }

    private fun onHuaweiAccountReceived(activity: LoginBaseActivity, account: AuthAccount) {
        activity.loginWithHuaweiAccount(account)
    }

    private fun onHuaweiSilentSignInFailed(
        service: AccountAuthService,
        activity: LoginBaseActivity, e: Exception
    ) {
        if (e is ApiException) {
            val signIn = service.signInIntent
            // Asks the sign-in screen to open in fullscreen. Its result comes back through
            // mHuaweiLogin to onHuaweiSignInResult.
            signIn.putExtra("intent.extra.isfullscreen", true)
            activity.mHuaweiLogin.launch(signIn)
        } else {
            activity.showTip(activity.topBarLayout, "华为账号登录失败")
        }
    }

    private fun loginWithHuaweiAccount(account: AuthAccount) {
        showLoading("正在登录")
        // The Huawei openId serves as both username and password, with loginType "4".
        registerAccount(account.displayName, account.openId, account.openId, "4")
    }

    private fun onHuaweiSignInResult(activity: LoginBaseActivity, result: ActivityResult) {
        // When the sign-in screen returns no data, this returns without a tip and without showing
        // loading.
        if (result.data == null) return
        val taskResult = AccountAuthManager.parseAuthResultFromIntent(result.data)
        if (taskResult.isSuccessful) {
            activity.loginWithHuaweiAccount(taskResult.result)
        } else {
            val e = taskResult.exception as ApiException
            val statusCode = e.statusCode
            activity.showTip(
                activity.topBarLayout,
                "华为账号登录失败\n" + AppConstants.getErrorMessage(statusCode)
            )
        }
    }

    private fun onOtherLoginResult(activity: LoginBaseActivity, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Keeps the plain password next to the encrypted one. On the code 1 fallback,
     * loginWithPassword encrypts again, so passing the encrypted form would encrypt it twice.
     */
    protected fun registerAccount(
        nickName: String,
        username: String,
        password: String,
        loginType: String
    ) {
        val encryptedPassword = PasswordEncryptor.encrypt(password)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", AppConstants.APP_ID)
            .add("username", username)
            .add("pwd", encryptedPassword)
            .add("loginType", loginType)
            .add("nickName", nickName)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getContext().getPackageName())
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<ApiModel> { model: ApiModel ->
                handleRegisterResponse(
                    this,
                    encryptedPassword,
                    username,
                    password,
                    loginType,
                    model
                )
            },
                Consumer<Throwable> { e -> handleNetworkError(this, e) })
    }

    private fun handleRegisterResponse(
        activity: LoginBaseActivity,
        encryptedPassword: String,
        username: String,
        password: String,
        loginType: String,
        model: ApiModel
    ) {
        // onLoginSuccess runs before the user is saved, so the subclass hook fires while
        // UserManager still holds the earlier state.
        if (model.code == 200) {
            activity.hideLoading()
            activity.onLoginSuccess()
            val toast = Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT)
            toast.show()
            val user = model.obj
            // The stored user carries the encrypted password, not the plain one.
            user.password = encryptedPassword
            UserManager.getInstance().saveUser(user)
            if (activity.fromBuy && !UserManager.getInstance().isVip()) {
                VipCenterActivity.start(activity.mContext)
            }
            activity.setResult(RESULT_OK)
            activity.finish()
        } else if (model.code == 1) {
            activity.loginWithPassword(username, password, loginType)
        } else {
            activity.hideLoading()
            // An empty server message falls back to the generic network tip.
            if (TextUtils.isEmpty(model.msg)) {
                activity.showTip(activity.topBarLayout, "网络异常，请重试！")
            } else {
                activity.showTip(activity.topBarLayout, model.msg)
            }
        }
    }

    private fun handleNetworkError(activity: LoginBaseActivity, e: Throwable) {
        activity.hideLoading()
        activity.showTip(activity.topBarLayout, "网络异常，请重试！")
    }

    private fun handleLoginResponse(
        activity: LoginBaseActivity,
        encryptedPassword: String,
        model: ApiModel
    ) {
        // Hides the loading indicator first, so both the success branch and the failure branch
        // leave it closed.
        activity.hideLoading()
        if (model.code == 200) {
            activity.onLoginSuccess()
            val toast = Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT)
            toast.show()
            val user = model.obj
            user.password = encryptedPassword
            UserManager.getInstance().saveUser(user)
            if (activity.fromBuy && !UserManager.getInstance().isVip()) {
                VipCenterActivity.start(activity.mContext)
            }
            activity.setResult(RESULT_OK)
            activity.finish()
        } else {
            if (TextUtils.isEmpty(model.msg)) {
                activity.showTip(activity.topBarLayout, "网络异常，请重试！")
            } else {
                activity.showTip(activity.topBarLayout, model.msg)
            }
        }
    }

    private fun handleLoginError(activity: LoginBaseActivity, e: Throwable) {
        activity.hideLoading()
        activity.showTip(activity.topBarLayout, "登录失败")
    }

    // 防重复点击：间隔内的再次点击被忽略（Checkable 视图除外）
    class DebouncedClickListener(
        private val targetView: View,
        private val interval: Long,
        private val activity: LoginBaseActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = ClickTimer.getLastClickTime(targetView)
            // Example with interval 200: if the last accepted click was at 1000 ms, a click at
            // 1150 ms gives 150, which is not above 200, so it is ignored; a click at 1250 ms
            // gives 250 and goes through. Equal to the interval is still ignored.
            if (currentTime - lastClickTime > interval || targetView is Checkable) {
                // Only accepted clicks update the stored time, so ignored taps do not push the
                // window further out.
                ClickTimer.setLastClickTime(targetView, currentTime)
                // This listener sits on the back button, so an accepted click closes the activity
                // rather than passing the click on.
                activity.finish()
            }
        }
    }
}
