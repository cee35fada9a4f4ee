package com.bz.ziti.diy.ad

import com.bz.ziti.diy.base.BaseActivity

/**
 * Base of screens that carry ads. Back, like the top bar's back button, goes through onExitRequested.
 */
abstract class AdActivity : BaseActivity() {

    /** Sets up the screen's ads; the ad stand-in ([AdStandIn]) needs nothing preloaded. */
    protected open fun initBase() {}

    /**
     * Override to do something before leaving; by default the screen just closes.
     */
    protected open fun onExitRequested() {
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes through the same exit path.
        onExitRequested()
    }
}
