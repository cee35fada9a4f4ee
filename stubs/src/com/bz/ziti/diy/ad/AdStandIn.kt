// Stand-in for the ad SDK's full-screen ad: a plain dialog that closes at once.
package com.bz.ziti.diy.ad

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

object AdStandIn {
    fun show(activity: Activity, onClose: () -> Unit) {
        val dialog = Dialog(activity)
        dialog.setContentView(TextView(activity).apply { text = "广告" })
        dialog.setOnDismissListener { onClose() }
        dialog.show()
        dialog.dismiss()
    }
}
