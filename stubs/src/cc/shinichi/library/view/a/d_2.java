// Stand-in for BigImageViewPager's OnDownloadClickListener (cc.shinichi.library, obfuscated name d_2) written for this app.
package cc.shinichi.library.view.a;

import android.app.Activity;
import android.view.View;

public abstract class d_2 {
    /** isInterceptDownload: true when the listener saves the picture itself. */
    public abstract boolean a();

    /** onClick of the download button for the picture at position. */
    public abstract void b(Activity activity, View view, int position);
}
