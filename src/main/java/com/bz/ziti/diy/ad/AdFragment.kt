package com.bz.ziti.diy.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.common.UserManager
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity
import com.bz.ziti.diy.util.VipGate

/**
 * Base of pages whose actions wait for an ad: the action runs in onAdDismissed once the ad closes.
 */
abstract class AdFragment : BaseFragment() {

    /** A function still usable (VipGate) goes on after the ad; otherwise the user is sent to the VIP centre. */
    protected fun showAdForKey(key: String) {
        // A refused function never reaches onAdDismissed.
        if (VipGate.canUseFunc(key)) showAd() else VipCenterActivity.start(requireContext())
    }

    protected fun showAd() {
        // For a VIP user, or with ads off, onAdDismissed runs at once.
        showAdThen(requireActivity()) { onAdDismissed() }
    }

    protected fun showAdForType(type: Int) {
        showAd()
    }

    protected open fun onAdDismissed() {}

    /** Feed ad of the older screens: the stand-in has none, so its container stays hidden. */
    protected fun showFeedAd(container: ViewGroup) {
        // GONE also frees the space the container took.
        container.visibility = View.GONE
    }

    /** Preloads the older screens' ad: nothing to preload for the stand-in. */
    protected fun loadAd() {}
}

/** Shows an ad, skipped for a VIP user or with ads switched off, then runs [onClose]. */
internal fun showAdThen(activity: Activity, onClose: () -> Unit) {
    // When the ad is skipped, onClose runs synchronously, before this returns.
    if (UserManager.getInstance().isVip() || !AdConfig.adEnabled) onClose() else AdStandIn.show(activity, onClose)
}
