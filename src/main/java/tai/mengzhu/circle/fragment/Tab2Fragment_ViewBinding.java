/*
 * Wires Tab2Fragment's four view fields from an inflated view tree and clears them on unbind. The
 * constructor needs every id present with the expected type. Once target is cleared, a later
 * unbind returns immediately.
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

public class Tab2Fragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind and serves as the guard against a second unbind.
     */
    private Tab2Fragment target;

    @UiThread
    public Tab2Fragment_ViewBinding(Tab2Fragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in its message.
        target.fl_feed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LoadingView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RecyclerView.class);
    }

    /**
     * Clears target and the bound fields, so nothing keeps the destroyed view tree; a second call
     * does nothing.
     */
    @Override
    public void unbind() {
        Tab2Fragment tab2Fragment = target;
        if (tab2Fragment == null) {
            return;
        }
        target = null;
        tab2Fragment.fl_feed = null;
        tab2Fragment.topBar = null;
        tab2Fragment.loading_view = null;
        tab2Fragment.content = null;
    }
}
