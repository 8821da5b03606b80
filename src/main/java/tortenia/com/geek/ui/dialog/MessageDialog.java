/*
 * Message dialog on CommonDialog's frame with a message_dialog body. Either button dismisses first
 * and then calls the listener; with no listener the buttons just close it. OnListener has one
 * abstract method, so callers such as AICamHomeFragment and GPFileStripActivity pass a lambda that
 * becomes onConfirm.
 */
package tortenia.com.geek.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.base.BaseDialog;

/**
 * 消息对话框: a message with confirm and cancel; either button closes the dialog before the
 * listener hears of it.
 */
public final class MessageDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // The message view belongs to message_dialog, so it can only be found after this
            // inserts it.
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
            setOnClickListener(R.id.tv_ui_confirm, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onConfirm(dialog);
                }
            });
            setOnClickListener(R.id.tv_ui_cancel, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
