// Stand-in for BigImageViewPager's OnDownloadClickListener (cc.shinichi.library.view.listener) written for this app.
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public abstract class OnDownloadClickListener {
    /** True when the listener saves the picture itself. */
    public abstract boolean isInterceptDownload();

    /** The download button was tapped on the picture at position. */
    public abstract void onClick(Activity activity, View view, int position);
}
