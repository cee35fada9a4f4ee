/*
 * Shows the about page: a top bar whose back button finishes the activity, the app version text
 * and, when AppConstants.showCustomerService is set, two customer-service text views filled from
 * AppConstants. When that flag is off, both views are hidden with GONE. Back clicks go through a
 * listener that drops taps arriving within 200 ms of the last one.
 */
package com.bz.ziti.diy.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import com.bz.ziti.diy.common.AppConstants
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.util.click.ClickTimer
import com.fontchangenew.pageswall.R
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener(ThrottledClickListener(backButton, 200, activity = this@AboutUsActivity))
        tv_app_version.text = "V1.5.2"
        if (AppConstants.showCustomerService) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${AppConstants.customerServiceQq}"
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }

    // Closes the page, ignoring repeated clicks within the delay
    class ThrottledClickListener(private val target: View, delay: Long, private val activity: AboutUsActivity) :
        View.OnClickListener {
        private val delayMs: Long = delay
        override fun onClick(view: View?) {
            val currentTime = System.currentTimeMillis()
            // A tap counts when more than delayMs has passed since the time ClickTimer returns for
            // this view, and always when the view is Checkable. With delay 200 and a last tap at
            // 1000, a tap at 1150 is dropped and one at 1250 finishes the page.
            val isClickEnable: Boolean = currentTime - ClickTimer.getLastClickTime(target) > delayMs || target is Checkable
            if (isClickEnable) {
                ClickTimer.setLastClickTime(target, currentTime)
                activity.finish()
            }
        }
    }

}
