/*
 * Binds the three views of Tab5Fragment's layout into the fragment's fields by id, looking each
 * one up under the root view passed in. A missing or wrongly typed view makes construction fail.
 * unbind nulls these fields and the target.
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

public class Tab5Fragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor; unbind sets it to null, and that turns later unbind calls into
     * no-ops.
     */
    private Tab5Fragment target;

    @UiThread
    public Tab5Fragment_ViewBinding(Tab5Fragment tab5Fragment, View view) {
        this.target = tab5Fragment;
        tab5Fragment.fl_feed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        tab5Fragment.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        tab5Fragment.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", RecyclerView.class);
    }

    /**
     * Clears target and the bound fields, so nothing keeps the destroyed view tree; a second call
     * does nothing.
     */
    @Override
    public void unbind() {
        Tab5Fragment tab5Fragment = target;
        if (tab5Fragment == null) {
            return;
        }
        target = null;
        tab5Fragment.fl_feed = null;
        tab5Fragment.topBar = null;
        tab5Fragment.content = null;
    }
}
