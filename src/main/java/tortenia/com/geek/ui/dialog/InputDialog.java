/*
 * Text-input dialog on CommonDialog's frame: an optional message line, then a ClearEditText whose
 * placeholder, starting text, regex and input type the setters pass through. When a listener is
 * set, confirm only hands it the text, and the dialog stays open until the listener calls dismiss;
 * without a listener, confirm just closes. Cancel always dismisses first and then calls onCancel.
 */
package tortenia.com.geek.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.ui.widget.ClearEditText;

/**
 * 输入对话框: confirm hands the text to the listener and leaves closing to it, so a check that
 * fails keeps the dialog open; cancel closes it.
 */
public final class InputDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        /**
         * This is the message line set by setMessage; setHint sets the field's placeholder
         * instead.
         */
        private final TextView mHintView;
        private final ClearEditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // These views live in input_dialog, so findViewById only finds them after this call
            // inserts that layout into the frame.
            setCustomView(R.layout.input_dialog);
            mHintView = findViewById(R.id.tv_input_hint);
            mInputView = findViewById(R.id.tv_input_message);
            mHintView.setVisibility(View.GONE);
            setOnClickListener(R.id.tv_ui_confirm, (dialog, view) -> {
                if (mListener != null) {
                    // A null editor text is passed as "", so onConfirm always gets a non-null
                    // string.
                    mListener.onConfirm(dialog, mInputView.getText() == null ? "" : mInputView.getText().toString());
                } else {
                    dialog.dismiss();
                }
            });
            setOnClickListener(R.id.tv_ui_cancel, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        /** A line of explanation above the input; empty hides it. */
        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mHintView.setText(text);
            mHintView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setHint(@StringRes int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(@StringRes int id) {
            return setContent(getString(id));
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            if (text != null) {
                // Moves the cursor to the end of the new text so typing appends to it; skipped
                // when text is null.
                mInputView.setSelection(mInputView.getText().length());
            }
            return this;
        }

        public Builder setInputRegex(String regex) {
            mInputView.setInputRegex(regex);
            return this;
        }

        public Builder setInputType(int type) {
            mInputView.setInputType(type);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog, String content);

        /**
         * A default body leaves onConfirm as the one abstract method, so a lambda can serve as the
         * listener.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
