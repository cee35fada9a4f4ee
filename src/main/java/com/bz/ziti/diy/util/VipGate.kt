package com.bz.ziti.diy.util

import android.content.Context
import com.bz.ziti.diy.App
import com.bz.ziti.diy.common.AppConstants
import com.bz.ziti.diy.common.UserManager
import io.reactivex.rxjava3.functions.Consumer
import rxhttp.wrapper.param.RxHttp

/**
 * Free uses per function: a VIP user may always use one, others while their uses stay under the free
 * limit the server gives (a default limit until it has answered).
 */
object VipGate {
    private const val DEFAULT_FREE_COUNT = 3

    private fun prefs() = App.getContext().getSharedPreferences("vip_gate", Context.MODE_PRIVATE)

    /**
     * Count of recorded uses for one key, 0 before the first.
     */
    private fun uses(key: String) = prefs().getInt("use_$key", 0)

    @JvmStatic
    fun recordFuncUse(key: String) {
        prefs().edit().putInt("use_$key", uses(key) + 1).apply()
    }

    @JvmStatic
    fun canUseFunc(key: String): Boolean {
        // With limit 3, three recorded uses make this false for a non-VIP user; limit 0 blocks
        // them from the first use.
        return UserManager.getInstance().isVip() || uses(key) < prefs().getInt("free_count", DEFAULT_FREE_COUNT)
    }

    /** Reads the free limit from the server; a missing or negative limit keeps the one in force. */
    @JvmStatic
    fun fetchSwitchConfig() {
        // Request errors are dropped, leaving the stored limit or the default.
        RxHttp.postForm("api/queryFuncSwitch").add("appid", AppConstants.APP_ID).asClass(SwitchAnswer::class.java).subscribe(Consumer { answer ->
            val freeCount = answer.obj?.freeCount
            // Zero is accepted and turns free use off.
            if (answer.code == 200 && freeCount != null && freeCount >= 0) {
                prefs().edit().putInt("free_count", freeCount).apply()
            }
        }, Consumer { })
    }

    /**
     * All defaults give the class a no-argument constructor.
     */
    private class SwitchAnswer(var code: Int = 0, var obj: SwitchConfig? = null)

    private class SwitchConfig(var freeCount: Int? = null)
}
