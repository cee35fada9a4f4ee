// Stand-in for the media picker library's MediaUtils (com.doris.media.picker; older name com.quexin.pickmedialib) written for this app.
package com.doris.media.picker.utils

import android.content.Context
import android.media.MediaScannerConnection
import java.util.Locale

object MediaUtils {
    /** Milliseconds as mm:ss (hh:mm:ss from one hour). */
    fun formatTime(millis: Int): String {
        val total = millis.coerceAtLeast(0) / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** Has the media scanner index the file so galleries and players see it. */
    @JvmStatic
    fun refreshMedia(context: Context, path: String) {
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }

    /** Older screens' name for [refreshMedia]. */
    @JvmStatic
    fun notifyFileSaved(context: Context, path: String) = refreshMedia(context, path)
}
