/*
 * Builds the profile tab: a header showing login and membership state, and a settings list whose
 * rows are identified by their drawable resource ids. onInitView fills the header, wires debounced
 * header taps, builds the list and starts a 3000 ms main-thread handler loop, which onDestroyView
 * stops. The list gets an extra personalized-recommendation row only when
 * AdSdkHelper.opNoticeState() is true. A UserEvent posted on the EventBus re-runs refreshUserInfo
 * on the main thread. The companion flag refreshPending is set when a logged-in user taps the
 * online service row, and it is what lets each loop tick ask RefreshScheduler for a count and show
 * it as a badge.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bz.ziti.diy.activity.AboutUsActivity
import com.bz.ziti.diy.activity.PrivacyActivity
import com.bz.ziti.diy.activity.UserInfoCollectActivity
import com.bz.ziti.diy.ad.AdSdkHelper
import com.bz.ziti.diy.adapter.LoginMineAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.loginAndVip.model.UserEvent
import com.bz.ziti.diy.manager.SessionManager
import com.bz.ziti.diy.common.UserManager
import com.bz.ziti.diy.service.RefreshScheduler
import com.bz.ziti.diy.util.click.ClickTimer
import com.fontchangenew.pageswall.R
import kotlinx.android.synthetic.main.login_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * 我的fragment
 */
class MineFragment : BaseFragment() {

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and outlives view recreation;
         * within this class it is only ever set to true, in the online service branch.
         */
        private var refreshPending = false

        /**
         * 登录状态下是否已点击过在线客服入口
         */
        fun hasRefresh(): Boolean {
            return refreshPending
        }
    }

    /**
     * lateinit because it is built in onInitView; RefreshHandler checks isInitialized before
     * touching it.
     */
    private lateinit var mAdapter: LoginMineAdapter

    override fun getLayoutId(): Int {
        return R.layout.login_mine
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the refresh loop ends with the view; onInitView starts it again for a new view
        refreshHandler.removeMessages(258)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserInfo()
    }


    override fun onInitView() {
        registerEventBus()


        refreshUserInfo()
        // 防止200毫秒内重复点击
        viewUserInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap passes when more than 200 ms have gone by since the last accepted one. For
            // example, if the last accepted tap was at 1000, a tap at 1150 gives 150 and is
            // dropped, while one at 1250 gives 250 and opens the page. Checkable views skip the
            // check, and the timestamp is stored only for accepted taps.
            if (currentTimeMillis - ClickTimer.getLastClickTime(viewUserInfo) > 200L || viewUserInfo is Checkable) {
                ClickTimer.setLastClickTime(viewUserInfo, currentTimeMillis)
                openUserPage()
            }
        }
        viewVip.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickTimer.getLastClickTime(viewVip) > 200L || viewVip is Checkable) {
                ClickTimer.setLastClickTime(viewVip, currentTimeMillis)
                openVipCenter()
            }
        }


        // Item values are drawable resource ids that double as row keys in the click handler, so
        // each id should appear at most once; the order here is the order on screen.
        val imgList = arrayListOf(
            R.mipmap.login_mine_personal,
            R.mipmap.icon_set_online_server,
            R.mipmap.icon_set_about_us,
            R.mipmap.icon_set_privacy_policy,
            R.mipmap.icon_set_user_agreement,
            R.mipmap.icon_set_policy_user_info,
            R.mipmap.icon_set_policy_sdk_list
        )

        // The notice row goes last, and its starting icon mirrors the stored setting: an open
        // setting shows icon_set_notice_open, otherwise icon_set_notice_close.
        val isSpecialChannel = AdSdkHelper.opNoticeState()
        if (isSpecialChannel) {
            if (AdSdkHelper.isAdNoticeOpen()) {
                imgList.add(R.mipmap.icon_set_notice_open)
            } else {
                imgList.add(R.mipmap.icon_set_notice_close)
            }

        }
        mAdapter = LoginMineAdapter(imgList)

        // Dispatch is by the item's resource id, not by position, so rows can be reordered without
        // touching these branches; an id with no branch does nothing.
        mAdapter.setOnItemClickListener { _, _, position ->
            when (mAdapter.getItem(position)) {
                R.mipmap.login_mine_personal -> {
                    openUserPage()
                }

                R.mipmap.icon_set_user_agreement -> {
                    PrivacyActivity.start(activity, 1)

                }

                R.mipmap.icon_set_privacy_policy -> {
                    PrivacyActivity.start(activity, 0)

                }

                R.mipmap.icon_set_policy_user_info -> {
                    UserInfoCollectActivity.start(mContext)

                }

                R.mipmap.icon_set_policy_sdk_list -> {
                    PrivacyActivity.start(mContext, 3)

                }

                R.mipmap.icon_set_about_us -> {
                    startActivity<AboutUsActivity>()
                }

                R.mipmap.icon_set_notice_open,
                R.mipmap.icon_set_notice_close -> {
                    // The icon is swapped in place at that position before the setting is flipped. The
                    // icon and the stored state stay matched as long as each tap goes through this
                    // branch.
                    if (AdSdkHelper.isAdNoticeOpen()) {
                        mAdapter.setData(
                            position,
                            R.mipmap.icon_set_notice_close
                        )
                        AdSdkHelper.setAdNoticeOpen(false)
                        Toast.makeText(
                            requireActivity(),
                            "个性化推荐已关闭",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        mAdapter.setData(
                            position,
                            R.mipmap.icon_set_notice_open
                        )
                        AdSdkHelper.setAdNoticeOpen(true)
                        Toast.makeText(
                            requireActivity(),
                            "个性化推荐已开启",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Logged-in users start the scheduler and set the shared flag, after which the
                // next handler tick, up to 3000 ms later, begins fetching the badge count;
                // logged-out users are sent to login with false, as in openUserPage.
                R.mipmap.icon_set_online_server -> {
                    if (UserManager.getInstance().isLogin()) {
                        RefreshScheduler.getInstance().start()
                        refreshPending = true
                    } else {
                        LoginIndexActivity.start(mContext, false)
                    }
                }


            }
        }

        recycler_mine.layoutManager = LinearLayoutManager(context)
        (recycler_mine.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_mine.adapter = mAdapter
        // The loop starts only after the adapter is assigned, so the first tick, 3000 ms later,
        // finds mAdapter initialized.
        refreshHandler.scheduleNextRefresh()
    }

    /**
     * Bound to the main looper, so handleMessage and the adapter updates it makes run on the UI
     * thread.
     */
    private val refreshHandler: RefreshHandler = RefreshHandler(Looper.getMainLooper())

    private inner class RefreshHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            // Both conditions must hold: nothing is fetched until the online service row has set
            // the flag, and the isInitialized check keeps a tick from reading the lateinit adapter
            // before it is assigned.
            if (hasRefresh() && this@MineFragment::mAdapter.isInitialized) {
                val scheduler = RefreshScheduler.getInstance()
                scheduler.fetchCount { count ->
                    mAdapter.setBadgeCount(count)
                }
            }
            // Rescheduling happens even when nothing is fetched, so the 3000 ms loop never stops
            // by itself; onDestroyView removes message 258.
            scheduleNextRefresh()
        }

        fun scheduleNextRefresh(): Boolean {
            // 258 is the message code that onDestroyView removes; sendEmptyMessageDelayed returns
            // false when the looper is quitting.
            return sendEmptyMessageDelayed(258, 3000L)
        }
    }

    /**
     * Called from onInitView and on every UserEvent, it rewrites the header texts so that a login,
     * logout or membership change shows without rebuilding the view.
     */
    private fun refreshUserInfo() {
        if (UserManager.getInstance().isLogin()) {
            val user = UserManager.getInstance().getUser()
            ivHead.setImageResource(R.mipmap.ic_launcher)
            //判断是否为账号登录
            if ("1" == user.loginType) {
                tvPersonal.text = user.username
            } else {
                tvPersonal.text = user.nickName
            }
            //根据会员状态显示文本内容
            if (UserManager.getInstance().isVip()) {
                tvDesc.text = UserManager.getInstance().getVipStatusText()
                tvVipDesc.text = UserManager.getInstance().getVipDescText()
                ivVip.text = "会员中心"


            } else {
                // setDefaultVipText runs first because it leaves tvDesc alone, which is then given
                // the non-member prompt.
                setDefaultVipText()
                tvDesc.text = "开通会员，尊享特权"
            }
        } else {
            ivHead.setImageResource(R.mipmap.login_default_head)
            tvPersonal.text = "点我登录"
            tvDesc.text = "点击登录，享受更多服务"
            setDefaultVipText()
            // While logged out, a session sync is queued on the name view 500 ms later, and each
            // call here queues another one.
            tvPersonal.postDelayed({ syncSession() }, 500)
        }
    }

    private fun syncSession() {
        SessionManager.getInstance().sync()
    }

    private fun openUserPage() {
        if (UserManager.getInstance().isLogin()) {
            startActivity<UserActivity>()
        } else {
            LoginIndexActivity.start(context, false)
        }
    }

    private fun openVipCenter() {
        if (UserManager.getInstance().isLogin()) {
            VipCenterActivity.start(mContext)
        } else {
            LoginIndexActivity.start(context, true)
        }
    }

    private fun setDefaultVipText() {
        ivVip.text = "开通会员"
        tvVipTitle.text = "开通会员"
        tvVipDesc.text = "尊享超多专项特权"
    }
}
