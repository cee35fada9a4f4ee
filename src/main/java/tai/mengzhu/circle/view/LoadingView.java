/*
 * A status panel that inflates media_picker_loading_view into itself, with a tip text, a progress
 * bar and a permission button. showTip makes the panel visible and leaves only the tip showing.
 * hide takes the panel out of layout, and the setters recolor the children or wire the button.
 * Child lookups go through findCachedView, which caches findViewById results by id.
 */
package tai.mengzhu.circle.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fontchangenew.pageswall.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;

public final class LoadingView extends ConstraintLayout {
    /**
     * Created lazily on the first lookup; it maps a view id to the child found for it.
     */
    private HashMap<Integer, View> viewCache;

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A stored null reads the same as a missing entry, so an id that is not found is searched
        // again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public LoadingView(Context context) {
        super(context);


        // Every constructor inflates the layout, so the children exist however the view is
        // created.
        initViews();
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews();
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        initViews();
    }

    private final void initViews() {
        // attachToRoot true adds the inflated children under this view, which is what lets
        // findViewById on this find them.
        LayoutInflater.from(getContext()).inflate(R.layout.media_picker_loading_view, this, true);
    }

    public final void hide() {
        setVisibility(GONE);
    }

    public final void showTip(String tip) {
        setVisibility(VISIBLE);

        TextView mediaPicker_tip = (TextView) findCachedView(R.id.mediaPicker_tip);
        mediaPicker_tip.setText(tip);
        // This is the same tip view again, now served from the cache.
        TextView mediaPicker_tip2 = (TextView) findCachedView(R.id.mediaPicker_tip);
        mediaPicker_tip2.setVisibility(VISIBLE);

        ProgressBar mediaPicker_progress = (ProgressBar) findCachedView(R.id.mediaPicker_progress);
        mediaPicker_progress.setVisibility(GONE);

        // The view is cast to QMUIRoundButton but held as a plain Button, because only its
        // visibility changes here.
        Button mediaPicker_permission = (QMUIRoundButton) findCachedView(R.id.mediaPicker_permission);
        mediaPicker_permission.setVisibility(GONE);
    }

    /**
     * A single-color ColorStateList gives the stroke the same color in every state.
     */
    public final void setPermissionBtnBorderColor(int color) {
        ((QMUIRoundButton) findCachedView(R.id.mediaPicker_permission)).setStrokeColors(ColorStateList.valueOf(color));
    }

    public final void setPermissionBtnClickListener(OnClickListener onClickListener) {
        ((QMUIRoundButton) findCachedView(R.id.mediaPicker_permission)).setOnClickListener(onClickListener);
    }

    public final void setPermissionBtnColor(int color) {
        ((QMUIRoundButton) findCachedView(R.id.mediaPicker_permission)).setTextColor(color);
    }

    public final void setProgressColor(int color) {
        ProgressBar mediaPicker_progress = (ProgressBar) findCachedView(R.id.mediaPicker_progress);
        // The tint takes effect on the bar's indeterminate drawable.
        mediaPicker_progress.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public final void setTipColor(int color) {
        ((TextView) findCachedView(R.id.mediaPicker_tip)).setTextColor(color);
    }
}
