/*
 * Base for membership purchase screens. init picks a load path by page type: a cached config, a
 * direct callback, or a form POST for prices. handleVipConfig then fills the goods list and the
 * selection before calling the subclass hooks. doPay builds an order URL for the chosen goods and
 * an optional coupon, and starts the H5 pay screen through a result launcher; a RESULT_OK result
 * shows loading and refreshes the user. Membership state comes back as EventBus events, which
 * either close the page or call onUserVipActivated, and the countdown and discount helpers depend
 * on the open coupon hooks.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bz.ziti.diy.common.AppConstants
import com.bz.ziti.diy.common.UserManager
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.ad.AdConfig
import com.bz.ziti.diy.dialog.CommonTipsDialog
import com.bz.ziti.diy.dialog.ProgressLoadingDialog
import com.bz.ziti.diy.loginAndVip.model.CouponModel
import com.bz.ziti.diy.loginAndVip.model.UserEvent
import com.bz.ziti.diy.loginAndVip.model.UserRefreshEvent
import com.bz.ziti.diy.loginAndVip.model.VipConfigModel
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.bz.ziti.diy.util.PrefsHelper
import com.bz.ziti.diy.util.PriceUtils
import com.bz.ziti.diy.util.SpanUtils
import com.bz.ziti.diy.util.ToastUtil
import com.bz.ziti.diy.util.VipConfigHolder
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.fontchangenew.pageswall.R
import rxhttp.wrapper.param.RxHttp

/**
 * 会员基类
 */
abstract class BasePayActivity : AdActivity() {

    /**
     * Read by doPay through isCouponEnabled; subclasses change it with setHasCoupon.
     */
    private var hasCoupon = false   //是否开启优惠卷功能
    private var selectedGoods: VipGoodsModel? = null
    /**
     * Loaded from prefs in init and 0 when never saved; getRemainderTime uses it as the countdown
     * origin when type is 1.
     */
    private var activityStartTime = 0L //活动开始时间 毫秒
    /**
     * Cleared and refilled on each config load; goodsList hands out this same instance.
     */
    private val mVipConfigList = ArrayList<VipGoodsModel>()
    private lateinit var mSpUtils: PrefsHelper
    /**
     * Set only on dialog pages; full pages use the base activity's loading UI instead.
     */
    private var loadingDialog: ProgressLoadingDialog? = null

    /**
     * Lateinit, so launchH5Pay throws if it runs before init has registered the launcher.
     */
    private lateinit var mTurnH5Pay: ActivityResultLauncher<Intent>
    private var vipKey = AppConstants.APP_ID  //会员对应的key
    /**
     * Overwritten by every launchH5Pay call with the pay type that goes into the URL.
     */
    private var payType = "wxpay"

    /**
     * Order matters: the prefs helper must exist before the start time is read and before
     * initCouponData, which in BaseVipActivity reads the coupon flag from it.
     */
    override fun init() {
        initBase()
        registerEventBus()
        setSpUtils(PrefsHelper(mContext, "sp_name_constant"))
        activityStartTime = getSpUtils().getLong("key_activity_start_time", 0L)
        initCouponData()

        // 注册H5支付结果监听
        mTurnH5Pay = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onPayResult(result)  // 处理返回结果
        }

        // A dialog VIP page with a non-empty cached config reuses it without a request, and a
        // retention dialog gets onVipDataLoaded(10002) with no price data. A full VIP page queries
        // prices, and any other type, such as PAGE_TYPE_SAVE, loads no prices here.
        val vipConfigModel = VipConfigHolder.getVipConfig()
        // 快速路径：vip弹框且有缓存，直接处理
        if (getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type && vipConfigModel != null 
            && vipConfigModel.obj != null && vipConfigModel.obj.isNotEmpty()
        ) {
            mVipConfigList.clear()
            mVipConfigList.addAll(vipConfigModel.obj)
            handleVipConfig(vipConfigModel)
        } else if (getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type) // 挽留弹框
        {
            onVipDataLoaded(10002)
        } else if (getPageType() == PageTypeEnum.PAGE_TYPE_VIP.type) {
            queryVipPrice()
        }
    }

    /**
     * Caches the config, then refills the goods list and picks the selection; an empty list shows
     * the retry dialog and skips both callbacks.
     */
    private fun handleVipConfig(vipConfigModel: VipConfigModel) {
        VipConfigHolder.setVipConfig(vipConfigModel)
        val showWechatPay = vipConfigModel.isWechatAppPay
        val showAliPay = vipConfigModel.isAliAppPay

        mVipConfigList.clear()
        mVipConfigList.addAll(vipConfigModel.obj)
        if (this.mVipConfigList.isEmpty()) {
            showLoadFailedDialog()
            return
        }


        // If several goods have isSelect == 1, the last one wins; if none does, an earlier
        // selection is kept, otherwise the first item is used.
        for (i in mVipConfigList.indices) {
            val goods = this.mVipConfigList[i]
            if (goods.isSelect == 1) {
                selectedGoods = goods
            }
        }

        if (selectedGoods == null) {
            selectedGoods = mVipConfigList[0]
        }
        // onPriceDataReady runs first so subclasses can resolve the coupon before onVipDataLoaded.
        onPriceDataReady()
        onVipDataLoaded(10002)

    }

    /**
     * 处理支付逻辑。
     * 默认使用当前选中的商品进行支付。
     */
    protected fun doPay(
        isWechatPay: Boolean,
        goods: VipGoodsModel? = selectedGoods,
        payPosition: Int = 0
    ) {
        // A coupon is attached only when coupons are enabled and the current coupon's start time
        // is at least 1000, so a coupon reset to 0, or a missing one (read as 0), is sent as none.
        // goods defaults to the selection at call time.
        var couponModel: CouponModel? =
            null // 初始化优惠券模型

        // 如果启用了优惠券功能
        if (isCouponEnabled()) {
            // 获取当前选中商品对应的优惠券
            val currentCoupon = getCurrentCoupon()
            // 如果优惠券的开始时间大于等于1000（有效期）
            if ((currentCoupon?.couponStartTime ?: 0L) >= 1000L) {
                // 获取当前选中商品对应的优惠券
                couponModel = getCurrentCoupon()
            } else {
                couponModel = null
            }
        }
        // payPosition becomes the priceType query value.
        launchH5Pay(payPosition, if (isWechatPay) "wxpay" else "alipay", goods, couponModel)
    }

    /**
     * 生成订单号
     * @return 订单号
     */
    private fun generateOrderCode(): String {
        // 生成4位随机数
        val random = ((Math.random() * 9 + 1) * 1000).toInt()
        // 获取当前时间戳
        val timeStamp = System.currentTimeMillis()
        // 从字符串资源中获取渠道名称
        return "${timeStamp}_${random}_${getString(com.fontchangenew.pageswall.R.string.channel)}"
    }

    // 启动H5支付Activity
    private fun launchH5Pay(payPosition: Int, payType: String, item: VipGoodsModel?, coupon: CouponModel?) {
        // Stored so the field holds the most recently launched pay type.
        this.payType = payType
        val user = UserManager.getInstance().getUser()
        // -1 is the bsVipRetentionId value when no coupon is sent.
        val couponId = coupon?.couponId ?: -1L  // 无优惠券时传-1
        val title = "${item?.accName}-${getString(R.string.app_name)}"
        val descr = "$title-v152"
        val code = generateOrderCode() // 订单号

        // Text values are URI-encoded, while priceType and the coupon id are numbers and go in
        // raw; a null item produces the text null in name and vipPriceId.
        val url =
            "https://www.payserver.example/m/orderApi/viewNew?code=${Uri.encode(code)}&name=${Uri.encode(title)}&remark=${Uri.encode(descr)}&appid=${Uri.encode(AppConstants.APP_ID.toString())}&username=${Uri.encode(user.username.toString())}&userid=${Uri.encode(user.id.toString())}&priceType=${payPosition}&vipPriceId=${Uri.encode(item?.id.toString())}&bsVipRetentionId=${couponId}&type=${Uri.encode(payType)}"

        // 使用 ActivityResultLauncher 启动支付页面
        val intent = H5PayActivity.buildIntent(mContext, url, payType)
        // The result arrives in onPayResult through the launcher registered in init.
        mTurnH5Pay.launch(intent)

    }

    private fun showLoadFailedDialog() {
        // The left button closes the page; the right button calls queryVipPrice again with the
        // spinner.
        CommonTipsDialog.showDialog(mContext, null, "会员数据加载失败", null, 0, 0,
            "重试", 0, object : CommonTipsDialog.TipListener {
                override fun doLeftEvent(dialog: CommonTipsDialog) {
                    finish()
                }

                override fun doRightEvent(dialog: CommonTipsDialog) {
                    queryVipPrice()//重试
                }
            })
    }

    /**
     * 查询会员价格
     * @param queryLock 是否显示加载中转圈
     */
    protected fun queryVipPrice(queryLock: Boolean = true) {
        // Any current loading UI is dismissed first so repeated calls do not stack dialogs.
        if (queryLock) {
            hideLoading()
            showLoadingDialog()
        }
        val param = RxHttp.postForm("api/queryVipPriceByKey")
            .add("key", vipKey)
            .add("userId", UserManager.getInstance().getUserId())
            .add("isNewOld", 1)
            .add("bullet", "welcome_page")
        // RxLife.toMain delivers the response on the main thread, bound to this activity's
        // lifecycle.
        param.asClass(VipConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(Consumer<VipConfigModel> { onVipPriceLoaded(it) }, Consumer<Throwable> { onVipPriceError(it) })
    }

    /**
     * Only code 200 counts; any other code shows the retry dialog and calls
     * onVipPriceFailed(10002).
     */
    private fun onVipPriceLoaded(apiModel: VipConfigModel) {
        // 处理请求返回的数据
        if (apiModel.code == 200) {
            handleVipConfig(apiModel)
        } else {
            showLoadFailedDialog()
            onVipPriceFailed(10002)
        }
        hideLoading()
    }

    /**
     * Network or parse failures report through onActivityFailed(10002), not onVipPriceFailed.
     */
    private fun onVipPriceError(throwable: Throwable) {
        hideLoading()
        showLoadFailedDialog()
        onActivityFailed(10002)
    }

    open fun onVipPriceFailed(type: Int) {

    }

    /**
     * Called with 10002 after price data or for the retention dialog, and with 10001 by
     * BaseVipActivity after the activity config loads.
     */
    protected abstract fun onVipDataLoaded(type: Int)
    open fun onActivityFailed(type: Int) {
    }

    open fun onPriceDataReady() {
    }

    /**
     * 刷新倒计时
     */
    open fun resetCouponTimer() {}

    /**
     * doPay reads this; returning null here means no coupon is sent.
     */
    open fun getCurrentCoupon(): CouponModel? {
        return null
    }

    /**
     * Matches by accName, not by id, and returns "0" when no entry matches.
     */
    protected fun getProductPriceOfSelected(): String {
        //支付的原价
        for (goods in mVipConfigList) {
            if (TextUtils.equals(selectedGoods?.accName, goods.accName)) {
                return goods.productPrice
            }
        }
        return "0"
    }

    /**
     * Returns a yen sign followed by price as styled text from SpanUtils.
     */
    protected fun buildPriceSpan(price: String): SpannableStringBuilder {
        val builder = SpanUtils()
            .append("¥")
            .setFontSize(15, true)
            .append(price)
            .create()
        return builder
    }

    /**
     * Values are compared against getPageType(); type 4 loads no prices in init and handles VIP
     * events through onUserVipActivated.
     */
    enum class PageTypeEnum(val type: Int) {
        PAGE_TYPE_VIP(2),
        PAGE_TYPE_DIALOG_VIP(3),
        PAGE_TYPE_SAVE(4),
        PAGE_TYPE_DIALOG_RETENTION_VIP(5),
        ;
    }

    protected abstract fun getPageType(): Int

    protected abstract fun getPayContentView(): View   // 支付内容视图，用于显示提示信息

    /**
     * Overridden in BaseVipActivity; supplies the default startTime of getRemainderTime and the
     * coupon used by calcDiscountPrice.
     */
    open fun findCouponForGoods(): CouponModel? {
        return null
    }

    protected abstract fun initCouponData()

    /**
     * Dialog pages (types 3 and 5) show an error toast; full pages show the tip on the pay content
     * view.
     */
    protected fun showToast(msg: String) {
        if (isDialogPage()) {
            ToastUtil.showError(msg)
        } else {
            showTipOnView(getPayContentView(), msg)
        }
    }

    /**
     * On full pages a cancelable request uses showLoading and a non-cancelable one uses showTip.
     */
    private fun showLoadingDialog(msg: String = "请稍后...", cancelable: Boolean = false) {
        if (isDialogPage()) {
            loadingDialog = ProgressLoadingDialog(mContext, msg, cancelable)
            loadingDialog?.show()
        } else {
            if (cancelable) {
                showLoading(msg)
            } else {
                showTip(msg)
            }
        }
    }

    /**
     * Dismisses both the dialog-page spinner and the base loading dialogs, so one call covers both
     * page kinds.
     */
    override fun hideLoading() {
        loadingDialog?.dismiss()
        dismissLoadingDialogs()
    }

    /**
     * Only RESULT_OK goes on; the spinner stays up until UserRefreshEvent hides it, and VIP
     * activation is handled in doUserEvent.
     */
    private fun onPayResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            showLoadingDialog()
            // 主动刷新用户会员状态
            UserManager.getInstance().refreshUser()
        }
    }

    private fun isDialogPage(): Boolean {
        return getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type
                || getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type
    }

    protected fun getSpUtils(): PrefsHelper {
        return mSpUtils
    }

    protected fun setSpUtils(spUtils: PrefsHelper) {
        this.mSpUtils = spUtils
    }

    protected fun getActivityStartTime(): Long {
        return activityStartTime
    }

    /**
     * Returns the live list, which each config load clears and refills.
     */
    protected val goodsList get() = mVipConfigList

    protected fun saveTimestamp(spKey: String) {
        getSpUtils().putLong(spKey, System.currentTimeMillis())
    }

    /**
     * 计算倒计时剩余时间，type为1时以活动开始时间为起点，否则以startTime为起点；
     * 到期后重新记录起点并返回完整时长
     */
    protected fun getRemainderTime(
        duration: Long,
        type: Int,
        startTime: Long = findCouponForGoods()?.couponStartTime ?: 0L
    ): Long {
        // Example: with duration 60000 and elapsed 20000, the result is 40000. Once elapsed
        // reaches the duration, the full duration is returned and the origin is reset: type 1
        // stores a new activity start in prefs, and other types call resetCouponTimer.
        val start = if (type == 1) activityStartTime else startTime
        val elapsed = System.currentTimeMillis() - start
        var remainder = duration
        if (elapsed < remainder) {
            remainder -= elapsed
        } else if (type == 1) {
            saveTimestamp("key_activity_start_time")
        } else {
            resetCouponTimer()
        }
        return remainder
    }

    /**
     * 是否开启优惠卷功能
     */
    protected fun setHasCoupon(hasCoupon:Boolean) {
        this.hasCoupon = hasCoupon
    }

    protected fun isCouponEnabled():Boolean {
        return hasCoupon
    }
    
    protected fun setSelectedGoods(goods: VipGoodsModel?) {
        this.selectedGoods = goods
    }
    
    protected fun getSelectedGoods(): VipGoodsModel? {
        return selectedGoods
    }

    /**
     * Returns "" for empty input. A missing coupon price becomes "0"; if parsing or PriceUtils
     * throws, or the result is empty or negative, the original price is returned.
     */
    protected fun calcDiscountPrice(originPrice: String): String {
        if (TextUtils.isEmpty(originPrice))
            return ""
        val currentCoupon = findCouponForGoods()
        val price = if (currentCoupon?.price != null) currentCoupon.price else "0"
        var discountedPrice =
            try {
                PriceUtils.calcPrice(
                    originPrice.toDouble(), price.toDouble(), 2
                )
            } catch (e: Exception) {
                originPrice
            }

        if (discountedPrice.isNullOrEmpty() || discountedPrice.toDouble() < 0) {
            discountedPrice = originPrice
        }
        return discountedPrice
    }

    /**
     * Save pages accept a VIP flag or positive VIP days and delegate. Other pages need isVip, then
     * show a toast, turn ads off, set RESULT_OK and finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserEvent(event: UserEvent) {
        if (getPageType() == PageTypeEnum.PAGE_TYPE_SAVE.type) {
            if (UserManager.getInstance().isVip() || UserManager.getInstance().getVipDays() > 0) {
                onUserVipActivated()
            }
        } else {
            if (UserManager.getInstance().isVip()) {
                Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show()
                AdConfig.adEnabled = false
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Ends the spinner started in onPayResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doUserRefreshEvent(event: UserRefreshEvent) {
        hideLoading()
    }

    protected open fun onUserVipActivated() {}
}
