/*
 * Builds the VIP purchase page: a transparent top bar, a horizontal list of price plans, a fixed
 * benefit image list, WeChat/Alipay payment rows, a tappable agreement line, and two countdowns
 * (activity and coupon). The base class supplies the shared state used throughout (activityConfig,
 * goodsList, selectedCoupon, the selected goods) and calls back into this class. onVipDataLoaded
 * fills the page per data type, and onCouponUpdated rewrites the coupon line and price. Every
 * price change ends in showOriginPrice. tvCouponDesc.tag carries the coupon state: 0 means the
 * coupon can still be claimed, 1 means it cannot. startPurchase gates every buy path before
 * calling doPay.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bz.ziti.diy.common.UserManager
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.ad.AdConfig
import com.bz.ziti.diy.adapter.VipContentAdapter
import com.bz.ziti.diy.adapter.VipPriceConfigAdapter
import com.bz.ziti.diy.dialog.BuyExitCouponTipsDialog
import com.bz.ziti.diy.dialog.BuyExitTipsDialog
import com.bz.ziti.diy.dialog.BuyProtocolTipDialog
import com.bz.ziti.diy.loginAndVip.model.CouponModel
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.bz.ziti.diy.util.SpanUtils
import com.bz.ziti.diy.util.click.ClickGuard
import com.bz.ziti.diy.util.click.ClickTimer
import com.bz.ziti.diy.view.countdowntime.BaseCountDownTimerView
import com.bz.ziti.diy.view.countdowntime.CountDownTimerView
import com.fontchangenew.pageswall.R
import kotlinx.android.synthetic.main.activity_vip_center.*
import org.jetbrains.anko.startActivity

/**
 * 描述：会员中心
 */
class VipCenterActivity : BaseVipActivity() {

    /**
     * Assigned in initVipConfigList; any access before that has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVipConfigAdapter: VipPriceConfigAdapter

    /**
     * Holds only the single benefit image given in initVipContentList.
     */
    private lateinit var mVipContentAdapter: VipContentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_center
    }

    /**
     * topBar also serves as the anchor view for every success and error tip shown on this page.
     */
    override fun getPayContentView(): View {
        return topBar
    }

    override fun getPageType(): Int {
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }

    /**
     * super runs first, then the views are wired. The four payment listeners must be attached
     * before ll_wx.performClick, which makes WeChat the default method.
     */
    override fun initCouponData() {
        super.initCouponData()

        topBar.setTitle("会员中心").setTextColor(Color.BLACK)
        topBar.addLeftBackImageButton().setOnClickListener {
            onExitRequested()
        }
        // Alpha 0 leaves only the title and back button visible over ivTopBackground.
        topBar.setBackgroundAlpha(0)

        initVipConfigList()
        initVipContentList()

        ll_wx.setOnClickListener(WechatRowClickListener(ll_wx, 200L, this))
        ll_ali.setOnClickListener(AlipayRowClickListener(ll_ali, 200L, this))
        rbWechat.setOnClickListener(WechatRadioClickListener(rbWechat, 200L, this))
        rbAlipay.setOnClickListener(AlipayRadioClickListener(rbAlipay, 200L, this))
        // Runs WechatRowClickListener, so rbWechat starts checked and startPurchase's "no method
        // chosen" check passes without a tap.
        ll_wx.performClick()
        setupAgreementText()
    }

    /**
     * A non-VIP user gets a retention dialog instead of leaving. If coupons exist, the coupon
     * dialog receives the main timer's remaining millis, and "buy" keeps the page open and claims
     * the coupons. Otherwise a plain dialog offers only closing. VIP users leave directly through
     * super.
     */
    override fun onExitRequested() {
        if (!UserManager.getInstance().isVip()) {
            if (getActivityModel().couponList?.isNotEmpty() == true) {
                BuyExitCouponTipsDialog.showDialog(
                    this@VipCenterActivity.mContext,
                    getActivityModel(),
                    downTimeView.currentMills,
                    object : BuyExitCouponTipsDialog.VipTipListener {
                        override fun doClose() {
                            callSuperClose()
                        }
                        override fun doBuy() {
                            showSuccessTip(topBar, "优惠券已领取")
                            activateCoupons()
                        }
                    })
            } else {
                BuyExitTipsDialog.showVipDialog(
                    mContext,
                    object : BuyExitTipsDialog.VipTipListener {
                        override fun doClose() {
                            callSuperClose()
                        }
                    })
            }
        } else {
            super.onExitRequested()
        }
    }

    /**
     * Inside the anonymous listener objects, a plain super call would target the listener's own
     * supertype, so the activity's exit goes through this wrapper.
     */
    private fun callSuperClose() {
        super.onExitRequested()
    }

    /**
     * The first clickable segment toggles buyNow.isSelected, which startPurchase reads as
     * "agreement accepted". The second opens PrivacyActivity with 2. LinkMovementMethod is what
     * lets the spans receive clicks, and the transparent highlight hides the pressed background.
     */
    private fun setupAgreementText() {
        val builder = SpanUtils()
        builder.append("请阅读并同意")
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#969696")
            }
        })
        builder.append("《购买协议》")
        builder.setForegroundColor(Color.parseColor("#D6AC6A"))
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#D6AC6A")
                ds.isUnderlineText = false
            }
        })
        buyNow.text = builder.create()
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    /**
     * Tapping a plan marks it in the adapter, stores it as the selected goods, and rebuilds the
     * total price and origin price. A missing price reaches buildPriceSpan as "". onPriceDataReady
     * is then notified.
     */
    private fun initVipConfigList() {
        mVipConfigAdapter = VipPriceConfigAdapter()
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this).apply {
            orientation = androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
        }
        rvVipConfig.layoutManager = layoutManager
        rvVipConfig.adapter = mVipConfigAdapter
        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            mVipConfigAdapter.selectPosition(position)
            setSelectedGoods(mVipConfigAdapter.getItem(position))
            tvTotalPrice.text = buildPriceSpan(getSelectedGoods()?.productPrice ?: "")
            showOriginPrice(getSelectedGoods()?.productOriginalPrice ?: "")
            onPriceDataReady()
        }
    }

    /**
     * A single fixed mipmap item; nothing else updates this list.
     */
    private fun initVipContentList() {
        mVipContentAdapter = VipContentAdapter()
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this).apply {
            orientation = androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
        }
        rvVipContent.layoutManager = layoutManager
        rvVipContent.adapter = mVipContentAdapter
        mVipContentAdapter.setList(mutableListOf(
            R.mipmap.icon_vip_content1
        ))
    }

    /**
     * 10001 carries activity info and 10002 the goods list. For 10001, downTimeMills <= 0 hides
     * the countdown and banner. Otherwise both timers start: the main one from getRemainderTime(…,
     * 1), and the coupon one from the selected coupon's millis, or 0, which startCouponCountDown
     * ignores. The images load with local placeholders.
     */
    @SuppressLint("SetTextI18n")
    override fun onVipDataLoaded(type: Int) {
        when (type) {
            // 活动信息
            10001 -> {
                if (activityConfig.downTimeMills <= 0) {
                    setCountDownVisible()
                } else {
                    setCountDownVisible(true)
                    val mainDownTime = getRemainderTime(activityConfig.downTimeMills, 1)
                    val tipDownTime = selectedCoupon?.downTimeMills ?: 0
                    startMainCountDown(mainDownTime, downTimeView)
                    startCouponCountDown(tipDownTime, downTimeViewTip)
                    Glide.with(this)
                        .load(activityConfig.saleBanner)
                        .error(R.mipmap.bg_banner1)
                        .placeholder(R.mipmap.bg_banner1)
                        .into(ivVipBanner)
                    Glide.with(this)
                        .load(activityConfig.backgroundUrl)
                        .error(R.mipmap.bg_vip)
                        .placeholder(R.mipmap.bg_vip)
                        .into(ivTopBackground)
                    // The activity image becomes the countdown strip's background; until it
                    // arrives the view keeps whatever background it already had.
                    Glide.with(mContext).asBitmap()
                        .placeholder(R.mipmap.bg_red_solid)
                        .load(activityConfig.imageUrl)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val drawable = BitmapDrawable(resources, resource)
                                viewCountDown.background = drawable
                            }
                        })
                    tvActivityTitle.text = activityConfig.activeName + "："
                    showOriginPrice(getSelectedGoods()?.productOriginalPrice ?: "")
                }
            }
            // 会员商品列表
            10002 -> {
                // selectPosition is called for every item with isSelect == 1 in list order, so if
                // several are flagged, the last call is for the highest index.
                mVipConfigAdapter.setList(goodsList)
                goodsList.forEachIndexed { index, goodModel ->
                    if (goodModel.isSelect == 1) {
                        mVipConfigAdapter.selectPosition(index)
                    }
                }
                showOriginPrice(getSelectedGoods()?.productOriginalPrice ?: "")
            }
        }
    }

    /**
     * Only an activity failure changes the UI (countdown and banner hidden). A failed goods load
     * leaves the page as it is.
     */
    override fun onVipPriceFailed(type: Int) {
        if (type == 10001) {
            setCountDownVisible()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCouponUpdated(model: CouponModel?) {
        if (model == null) {
            viewCoupon.visibility = View.GONE
            tvCouponDesc.text = "${getSelectedGoods()?.accName}暂无优惠券"
            tvCouponDesc.tag = 1
            resetPriceAndTimer()
        } else if (model.couponStartTime <= 0) {
            viewCoupon.visibility = View.VISIBLE
            if (AdConfig.isHuaweiChannel()) {
                tvCouponDesc.text = "${getSelectedGoods()?.accName}暂无优惠券"
                tvCouponDesc.tag = 1
            } else {
                tvCouponDesc.text = "点击领取优惠劵，最高享0元购"
                tvCouponDesc.tag = 0
            }
            resetPriceAndTimer()
        } else {
            viewCoupon.visibility = View.VISIBLE
            tvCouponDesc.text = "${model.vipValueByValue}优惠券立减${model.price}"
            tvCouponDesc.tag = 1
            tvTotalPrice.text = buildPriceSpan(calcDiscountPrice(getProductPriceOfSelected() ?: ""))
            viewTimeTip.visibility = View.VISIBLE
            startCouponCountDown(selectedCoupon?.downTimeMills ?: 0, downTimeViewTip)
            if (getSelectedGoods() == null || TextUtils.isEmpty(model.retContent)) {
                tvCouponTimeTip.text = "距离优惠结束仅剩"
            } else {
                tvCouponTimeTip.text = model.retContent
            }
        }
        // Runs for all three states so the origin-price line follows the coupon state just set.
        showOriginPrice(getSelectedGoods()?.productOriginalPrice ?: "")
    }

    /**
     * Coupons are cleared before the activity reloads, so the reload starts without them.
     */
    private fun onMainCountDownFinish() {
        clearCoupons()
        loadActivityData()
    }

    private fun onCouponCountDownFinish() {
        resetCouponTimer()
    }

    /**
     * Returns to the full selected price, hides the coupon tip and stops its timer, so no stale
     * coupon countdown keeps running.
     */
    private fun resetPriceAndTimer() {
        tvTotalPrice.text = buildPriceSpan(getProductPriceOfSelected())
        viewTimeTip.visibility = View.GONE
        downTimeViewTip.cancelDownTimer()
    }

    /**
     * Called with no argument it hides the countdown, banner and tip. Passing true shows the
     * countdown and banner but leaves viewTimeTip to onCouponUpdated.
     */
    private fun setCountDownVisible(visible: Boolean = false) {
        viewCountDown.visibility = if (visible) View.VISIBLE else View.GONE
        ivVipBanner.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            viewTimeTip.visibility = View.GONE
        }
    }

    /**
     * The running main timer is cancelled before the new time and listener are set; the only
     * caller passes downTimeView, so the same view is reset and restarted. On finish,
     * onMainCountDownFinish clears coupons and reloads.
     */
    private fun startMainCountDown(downTime: Long, timerView: CountDownTimerView) {
        downTimeView.cancelDownTimer()
        timerView.setDownTime(downTime)
        timerView.setDownTimerListener(object :
            BaseCountDownTimerView.DownTimerViewListener {
            override fun onDownTimerFinish() {
                onMainCountDownFinish()
            }
        })
        timerView.startDownTimer()
    }

    /**
     * Nothing happens unless downTime > 0, coupons are enabled and the selected coupon has
     * started. downTime only gates this; the time shown is recomputed from the coupon's
     * downTimeMills and couponStartTime with getRemainderTime mode 2. With downTime 0 the existing
     * tip timer is left untouched.
     */
    private fun startCouponCountDown(downTime: Long, timerView: CountDownTimerView) {
        if (downTime > 0 && isCouponEnabled() && (selectedCoupon?.couponStartTime?:0) > 0) {
            downTimeViewTip.cancelDownTimer()
            timerView.setDownTime(
                getRemainderTime(
                    (selectedCoupon?.downTimeMills?: 0),
                    2,
                    (selectedCoupon?.couponStartTime?:0)
                )
            )
            timerView.setDownTimerListener(object :
                BaseCountDownTimerView.DownTimerViewListener {
                override fun onDownTimerFinish() {
                    onCouponCountDownFinish()
                }
            })
            timerView.startDownTimer()
        }
    }

    /**
     * With an enabled coupon, the line shows the coupon text in red, and `and inv()` removes only
     * the strike-through bit. Otherwise a price such as "99" becomes a grey, struck-through
     * "原价¥99", and an empty price hides the line.
     */
    @SuppressLint("SetTextI18n")
    private fun showOriginPrice(originPrice: String) {
        if (selectedCoupon != null && isCouponEnabled()) {
            tvOriginPrice.text = "优惠券：${selectedCoupon?.retContent}"
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red_FF4A4B))
            tvOriginPrice.paintFlags =
                tvOriginPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            tvOriginPrice.visibility = View.VISIBLE
        } else {
            if (!TextUtils.isEmpty(originPrice)) {
                tvOriginPrice.text = "原价¥$originPrice"
                tvOriginPrice.setTextColor(Color.parseColor("#9F9D9E"))
                tvOriginPrice.paintFlags =
                    tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                tvOriginPrice.visibility = View.VISIBLE
            } else {
                tvOriginPrice.visibility = View.GONE
            }
        }
    }

    /**
     * Both timers are cancelled before super so no finish callback can fire on a destroyed page.
     */
    override fun onDestroy() {
        downTimeView?.cancelDownTimer()
        downTimeViewTip?.cancelDownTimer()
        super.onDestroy()
    }

    /**
     * openVip buys the selected plan. The banner buys goodsList[0] only when activeType is 3.
     * buyNow opens the agreement page. viewCoupon claims coupons unless the click is too fast or
     * tag 1 marks the coupon as not claimable.
     */
    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        when (view) {
            openVip -> {
                startPurchase(getProductPriceOfSelected())
            }
            ivVipBanner -> {
                // 仅该活动类型支持点击横幅直接购买
                if (activityConfig.activeType != 3) {
                    return
                }
                if (goodsList.isEmpty() || goodsList.size <= 0) {
                    showErrorTip(topBar, "会员数据加载失败")
                    return
                }
                startPurchase(goodsList[0].productPrice, goodsList[0])
            }
            buyNow -> {
                PrivacyActivity.start(this@VipCenterActivity, 2)
            }
            viewCoupon -> {
                if (ClickGuard.isFastClick()) {
                    return
                }
                // 已领取
                if (tvCouponDesc.tag == 1) {
                    return
                }
                showSuccessTip(topBar, "优惠券已领取")
                activateCoupons()
            }
        }
    }

    /**
     * The checks run in order: click throttle, already VIP, no payment method, missing price.
     * Without prior agreement a dialog asks first; confirming marks buyNow selected, so later
     * purchases skip the dialog. doPay receives whether WeChat is checked.
     */
    private fun startPurchase(price: String?, goods: VipGoodsModel? = getSelectedGoods()) {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (UserManager.getInstance().isVip()) {
            showErrorTip(topBar, "您已经是会员了")
            return
        }
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showErrorTip(topBar, "请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showToast("会员数据加载失败")
            return
        }

        if (buyNow.isSelected) {
            doPay(rbWechat.isChecked, goods)
        } else {
            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    doPay(rbWechat.isChecked, goods)
                }
            })
        }
    }

    /**
     * 微信条目的点击监听器
     */
    class WechatRowClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: VipCenterActivity
    ) : View.OnClickListener {
        /**
         * The click is ignored if it falls within intervalMillis of the last recorded click on
         * target, unless target is Checkable. For example, with 200 ms, clicks at t=1000 and
         * t=1150 differ by 150, so the second is ignored on the LinearLayout row.
         */
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            val last = ClickTimer.getLastClickTime(target)
            if (now - last <= intervalMillis && target !is Checkable) {
                return
            }
            ClickTimer.setLastClickTime(target, now)

            // The icon and both radio buttons are written together, so exactly one method ends up
            // checked; startPurchase reads the two radio buttons.
            activity.iv_wx.isSelected = true
            activity.rbWechat.isChecked = true
            activity.iv_ali.isSelected = false
            activity.rbAlipay.isChecked = false
        }
    }

    /**
     * 支付宝条目的点击监听器
     */
    class AlipayRowClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: VipCenterActivity
    ) : View.OnClickListener {
        /**
         * Mirrors WechatRowClickListener with Alipay checked and WeChat cleared, under the same
         * throttle.
         */
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            val last = ClickTimer.getLastClickTime(target)
            if (now - last <= intervalMillis && target !is Checkable) {
                return
            }
            ClickTimer.setLastClickTime(target, now)

            activity.iv_wx.isSelected = false
            activity.rbWechat.isChecked = false
            activity.iv_ali.isSelected = true
            activity.rbAlipay.isChecked = true
        }
    }

    /**
     * 微信单选框的点击监听器
     */
    class WechatRadioClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: VipCenterActivity
    ) : View.OnClickListener {
        /**
         * The RadioButton target is Checkable, so this throttle never blocks; the click is
         * forwarded to the row, whose own throttle and state writes then apply.
         */
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            val last = ClickTimer.getLastClickTime(target)
            if (now - last <= intervalMillis && target !is Checkable) {
                return
            }
            ClickTimer.setLastClickTime(target, now)

            activity.ll_wx.performClick()
        }
    }

    /**
     * 支付宝单选框的点击监听器
     */
    class AlipayRadioClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: VipCenterActivity
    ) : View.OnClickListener {
        /**
         * Forwards to the Alipay row like WechatRadioClickListener does for WeChat.
         */
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            val last = ClickTimer.getLastClickTime(target)
            if (now - last <= intervalMillis && target !is Checkable) {
                return
            }
            ClickTimer.setLastClickTime(target, now)

            activity.ll_ali.performClick()
        }
    }

    companion object {
        /**
         * Only a logged-in user reaches this page; anyone else is sent to LoginIndexActivity,
         * started with true.
         */
        @JvmStatic
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.start(context, true)
            }
        }
    }
}
