/*
 * Binds the four views of Tab3Fragment's layout into the fragment's fields by id, and unbind
 * clears them again. The constructor needs the already inflated root view: each id is looked up
 * under that root, and a missing or wrongly typed view makes the lookup fail during construction.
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

public class Tab3Fragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind knows which fragment to clear; it is null after the first unbind.
     */
    private Tab3Fragment target;

    @UiThread
    public Tab3Fragment_ViewBinding(Tab3Fragment tab3Fragment, View view) {
        this.target = tab3Fragment;
        // The quoted string names the field in the error raised when the id is not found under
        // view.
        tab3Fragment.fl_feed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        tab3Fragment.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        tab3Fragment.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", RecyclerView.class);
        tab3Fragment.tab = Utils.findRequiredViewAsType(view, R.id.tab, "field 'tab'", RecyclerView.class);
    }

    /**
     * Clears target and the bound fields, so nothing keeps the destroyed view tree; a second call
     * does nothing.
     */
    @Override
    public void unbind() {
        Tab3Fragment tab3Fragment = target;
        if (tab3Fragment == null) {
            return;
        }
        target = null;
        tab3Fragment.fl_feed = null;
        tab3Fragment.topBar = null;
        tab3Fragment.content = null;
        tab3Fragment.tab = null;
    }
}
