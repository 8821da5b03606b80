/*
 * Builds the dialog frame from ui_dialog: a container with a title, then cancel and confirm
 * buttons split by a line. The title is hidden until setTitle gets text. Subclass builders add
 * their body with setCustomView, which places it right after the title. The self-typed parameter B
 * lets every setter return the subclass builder, so calls can be chained in any order.
 */
package tortenia.com.geek.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.base.BaseDialog;

/**
 * The frame shared by MessageDialog and InputDialog (ui_dialog): a title, the dialog's own
 * content, and cancel / confirm buttons.
 */
public final class CommonDialog {

    /**
     * The (B) this casts are unchecked; they hold because each subclass names itself as B, as
     * InputDialog.Builder and MessageDialog.Builder do.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            mTitleView.setVisibility(View.GONE);
        }

        public B setCustomView(@LayoutRes int id) {
            // The container is passed only for layout params and the view is not attached yet,
            // because the overload below inserts it at the right index.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        /** The dialog's own content goes below the title. */
        public B setCustomView(View view) {
            int titleIndex = mContainerLayout.indexOfChild(mTitleView);
            // With the title at index 0 the view goes to index 1. If the title is not found, the
            // view goes at the end. A second call also lands right after the title, so it sits
            // above the first body.
            mContainerLayout.addView(view, titleIndex < 0 ? mContainerLayout.getChildCount() : titleIndex + 1);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        /** An empty title hides the title line. */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /** Null or empty hides the cancel button and the line beside it. */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            // The divider is shown or hidden together with cancel, so confirm never stands beside
            // a stray line.
            mLineView.setVisibility(visibility);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }
    }
}
