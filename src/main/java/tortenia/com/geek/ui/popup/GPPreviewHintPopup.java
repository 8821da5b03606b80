/*
 * Bubble popup attached to a view that shows the fixed preview hint layout; placement and display
 * come from XPopup's BubbleAttachPopupView.
 */
package tortenia.com.geek.ui.popup;

import android.content.Context;

import com.lxj.xpopup.core.BubbleAttachPopupView;

import tortenia.com.GPCamDemo.R;

public class GPPreviewHintPopup extends BubbleAttachPopupView {
    public GPPreviewHintPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_gp_preview_hint;
    }
}
