/*
 * Wires HomeFragment's four view fields from an inflated view tree and clears them on unbind. The
 * constructor must run after inflation, since each lookup requires the view to exist with the
 * expected type. After unbind the target is gone, so any later unbind returns at once.
 */
package tai.mengzhu.circle.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.mengzhu.circle.view.LoadingView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind and serves as the guard against a second unbind.
     */
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in its message.
        target.fl_feed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RecyclerView.class);
        target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LoadingView.class);
    }

    /**
     * Clears target and the bound fields, so nothing keeps the destroyed view tree; a second call
     * does nothing.
     */
    @Override
    public void unbind() {
        HomeFragment homeFragment = target;
        if (homeFragment == null) {
            return;
        }
        target = null;
        homeFragment.fl_feed = null;
        homeFragment.topBar = null;
        homeFragment.content = null;
        homeFragment.loading_view = null;
    }
}
