/*
 * Shows a waiting dialog that cannot be cancelled and does not dim the screen, with an optional
 * message that can also be changed later on an already built dialog.
 */
package tortenia.com.geek.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.base.BaseDialog;

/**
 * 等待对话框
 */
public final class WaitDialog {

    /**
     * Looks up the message view on the given dialog, so it does nothing for a null dialog or one
     * without tv_wait_message. A null message hides the view and keeps its old text, while an
     * empty string leaves the view visible and blank.
     */
    public static void updateMessage(BaseDialog dialog, CharSequence message) {
        if (dialog == null) {
            return;
        }

        TextView messageView = dialog.findViewById(R.id.tv_wait_message);
        if (messageView == null) {
            return;
        }

        if (message != null) {
            messageView.setText(message);
        }
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.wait_dialog);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            setCancelable(false);

            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        /**
         * Same rule as updateMessage: null hides the view, and any other text, even an empty
         * string, is shown.
         */
        public Builder setMessage(CharSequence text) {
            if (text != null) {
                mMessageView.setText(text);
            }
            mMessageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
