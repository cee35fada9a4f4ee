/*
 * Adds the coupon and activity layer on top of BasePayActivity. initCouponData reads the stored
 * coupon flag (always on for the Huawei channel) and loads local coupons with LitePal, deleting
 * them when coupons are off, then requests the activity config. A successful response stores the
 * server coupons, merges local start times into them and saves them, then resolves the selected
 * goods' coupon and reports through onCouponUpdated and onVipDataLoaded(10001). Each coupon's
 * countdown lives in couponStartTime, saved per vipType, where 0 means reset and values under 1000
 * count as not started.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.text.TextUtils
import com.bz.ziti.diy.common.AppConstants
import com.bz.ziti.diy.common.UserManager
import com.bz.ziti.diy.ad.AdConfig
import com.bz.ziti.diy.loginAndVip.model.ActivityConfigModel
import com.bz.ziti.diy.loginAndVip.model.CouponModel
import com.bz.ziti.diy.loginAndVip.model.VipActivityModel
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

// 优惠/活动逻辑
    abstract class BaseVipActivity : BasePayActivity() {

    /**
     * Recomputed by onPriceDataReady; getCurrentCoupon returns it to doPay.
     */
    protected var selectedCoupon: CouponModel? = null         //选中商品对应的优惠券
    /**
     * Server list from the last successful activity config; null before that, so coupon lookups
     * return null.
     */
    private var coupons: ArrayList<CouponModel>? = null              //当前活动优惠券配置
    private var localCoupons: List<CouponModel>? = null              //本地优惠券
    private var vipDataModel = VipActivityModel()
    protected var activityConfig = ActivityConfigModel()
    private var activityKey = AppConstants.APP_ID //活动对应的key

    /**
     * 将服务端数据和本地数据同步
     * 以服务端数据为准
     */
    private fun syncCoupons() {
        if (!isCouponEnabled()) {
            return
        }
        // Server data wins, but local start times carry over. Example: local {A:t1, B:t2} and
        // server {A} give server A start t1, saved; local B is deleted; the local list is then
        // reloaded.
        coupons?.forEach { serverCoupon ->
            localCoupons?.forEach { localCoupon ->
                if (TextUtils.equals(localCoupon.vipType, serverCoupon.vipType)) {
                    serverCoupon.setCouponStartTime(localCoupon.couponStartTime)
                }
            }
            serverCoupon.saveOrUpdate("viptype=?", serverCoupon.vipType)
        }
        localCoupons?.forEach { localCoupon ->
            var isContains = false
            coupons?.forEach { serverCoupon ->
                if (TextUtils.equals(localCoupon.vipType, serverCoupon.vipType)) {
                    isContains = true
                }
            }
            if (!isContains) {
                localCoupon.delete()
            }
        }

        localCoupons = LitePal.findAll(CouponModel::class.java)
    }

    private fun requestActivityConfig() {
        val param = RxHttp.postForm("api/vip/queryActivityConfig")
            .add("key", activityKey)
            .add("userId", UserManager.getInstance().getUserId())
                .add("isNewOld", 1)
        param.asClass(VipActivityModel::class.java).to(RxLife.toMain(this))
                .subscribe(Consumer<VipActivityModel> { onActivityConfigLoaded(it) }, Consumer<Throwable> { onActivityConfigError(it) })
    }

    /**
     * Only code 200 is handled; any other code calls neither onVipDataLoaded nor onActivityFailed.
     */
    private fun onActivityConfigLoaded(apiModel: VipActivityModel) {
        // 处理请求返回的数据
        if (apiModel.code == 200) {
            vipDataModel = apiModel

            coupons = apiModel.couponList as ArrayList<CouponModel>?
            activityConfig = apiModel.obj ?: ActivityConfigModel()
            // Coupon work runs only when the server sent at least one coupon; on the Huawei
            // channel coupons are activated before the merge.
            if (coupons?.size ?: 0 > 0) {
                if (AdConfig.isHuaweiChannel()) {
                    activateCoupons()
                }
                syncCoupons()
                onPriceDataReady()
            }
            // The activity start is stored only once, when none exists and the config asks for it.
            if (getActivityStartTime() <= 0 && activityConfig.isNeedSaveStartTime) {
                saveTimestamp("key_activity_start_time")
            }

            onVipDataLoaded(10001)
        }
    }

    private fun onActivityConfigError(throwable: Throwable) {
        onActivityFailed(10001)
    }

    //初始化优惠卷数据
    private fun markCouponsStarted() {
        // Stamps the current time only on coupons never started or reset (start under 1000), so
        // running countdowns keep their origin.
        coupons?.forEach { serverCoupon ->
            if (serverCoupon.couponStartTime < 1000) {
                serverCoupon.setCouponStartTime(System.currentTimeMillis())
                serverCoupon.saveOrUpdate("viptype=?", serverCoupon.vipType)
            }
        }
        localCoupons?.forEach { localCoupon ->
            if (localCoupon.couponStartTime < 1000) {
                localCoupon.setCouponStartTime(System.currentTimeMillis())
                localCoupon.saveOrUpdate("viptype=?", localCoupon.vipType)
            }
        }
    }

    //重新开启倒计时
    private fun resetCouponStartTimes() {
        // Restarts every server coupon's countdown from now, then reloads the local copies.
        coupons?.forEach { serverCoupon ->
            serverCoupon.setCouponStartTime(System.currentTimeMillis())
            serverCoupon.saveOrUpdate("viptype=?", serverCoupon.vipType)
        }
        localCoupons = LitePal.findAll(CouponModel::class.java)
    }

    override fun onPriceDataReady() {
        super.onPriceDataReady()
        selectedCoupon = findCouponForGoods()
        onCouponUpdated(selectedCoupon)
    }

    /**
     * 清除状态
     */
    protected fun clearCoupons() {
        // Server coupons are zeroed in memory only, while local ones are also saved; the flag is
        // turned off both in memory and in prefs.
        coupons?.forEach { serverCoupon ->
            serverCoupon.setCouponStartTime(0)
        }

        localCoupons?.forEach { localCoupon ->
            localCoupon.setCouponStartTime(0)
            localCoupon.saveOrUpdate("viptype=?", localCoupon.vipType)
        }
        setHasCoupon(false)
        getSpUtils().putBoolean("key_is_has_coupon", false)

        onCouponUpdated(selectedCoupon)
    }


    protected fun getActivityModel(): VipActivityModel {
        return this.vipDataModel
    }

    /**
     * Returns the first coupon whose vipType equals the selected goods' productKey. A coupon reset
     * to 0 still matches here, and doPay then drops it with its start-under-1000 check.
     */
    override fun findCouponForGoods(): CouponModel? {
        if (coupons == null) {
            return null
        }
        coupons?.forEach() { coupon ->
            if (TextUtils.equals(getSelectedGoods()?.productKey, coupon.vipType) && (coupon.couponStartTime >= 0L)) {
                return coupon
            }
        }
        return super.findCouponForGoods()
    }

    override fun initCouponData() {
        // Runs from BasePayActivity.init after the prefs helper is set.
        setHasCoupon(getSpUtils().getBoolean("key_is_has_coupon", false) || AdConfig.isHuaweiChannel())
        localCoupons = LitePal.findAll(CouponModel::class.java)
        if(!isCouponEnabled()) {
            LitePal.deleteAll(CouponModel::class.java)
        }
        requestActivityConfig()
    }

    //重新开始倒计时
    override fun resetCouponTimer() {
        super.resetCouponTimer()
        // Zeroes only the selected goods' coupon; getRemainderTime calls this when a countdown
        // expires, and a later activateCoupons call stamps it again.
        coupons?.forEach { serverCoupon ->
            if (TextUtils.equals(getSelectedGoods()?.productKey, serverCoupon.vipType)) {
                //重置当前vipType的时间
                serverCoupon.setCouponStartTime(0)
            }
        }
        localCoupons?.forEach { localCoupon ->
            if (TextUtils.equals(getSelectedGoods()?.productKey, localCoupon.vipType)) {
                //重置当前vipType的时间
                localCoupon.setCouponStartTime(0)
                localCoupon.saveOrUpdate("viptype=?", localCoupon.vipType)
            }
        }
        onCouponUpdated(selectedCoupon)
    }

    override fun getCurrentCoupon(): CouponModel? {
        return selectedCoupon
    }

    /**
     * Refreshes both the activity config and the prices without the loading spinner.
     */
    protected fun loadActivityData() {
        requestActivityConfig()
        queryVipPrice(false)
    }



    /**
     * 开启优惠券活动
     */
    protected fun activateCoupons() {
        // If coupons were off, every server countdown restarts; if they were already on, only
        // unstarted ones are stamped. Prices are recomputed only when a goods item is selected.
        getSpUtils().putBoolean("key_is_has_coupon", true)
        if (!isCouponEnabled()) {
            resetCouponStartTimes()
        } else {
            markCouponsStarted()
        }
        setHasCoupon(true)
        //更新会员列表价格
        if (getSelectedGoods() != null) {
            onPriceDataReady()
        }
    }


    protected abstract fun onCouponUpdated(coupon: CouponModel?)


}
