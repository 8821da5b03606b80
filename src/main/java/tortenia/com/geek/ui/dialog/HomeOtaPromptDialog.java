/*
 * Builds a centered, dimmed prompt that offers a firmware update for a device. It shows a title, a
 * description, the device name, and the current and latest versions. The Builder constructor
 * inflates the layout, looks up the text views and fills in default text, so any value setter
 * called afterwards overrides those defaults. Both buttons dismiss the dialog first and then call
 * the listener held in mListener. The listener is read at click time, so setListener may be called
 * before or after the dialog is shown.
 */
package tortenia.com.geek.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.base.BaseDialog;

public final class HomeOtaPromptDialog {

    /**
     * Callbacks for the two buttons; onCancel does nothing by default, so callers only need to
     * implement onConfirm.
     */
    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mDeviceNameView;
        private final TextView mDescView;
        private final TextView mCurrentVersionView;
        private final TextView mLatestVersionView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_home_ota_prompt);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);
            // The back key may close the dialog, but a touch outside it does not.
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            setBackgroundDimAmount(0.56f);

            mTitleView = findViewById(R.id.tv_home_ota_prompt_title);
            mDeviceNameView = findViewById(R.id.tv_home_ota_prompt_device_name);
            mDescView = findViewById(R.id.tv_home_ota_prompt_desc);
            mCurrentVersionView = findViewById(R.id.tv_home_ota_prompt_current_version);
            mLatestVersionView = findViewById(R.id.tv_home_ota_prompt_latest_version);
            setTitle(R.string.ota_home_prompt_title);
            setDesc(R.string.ota_home_prompt_desc);
            // Both version fields start as the unknown placeholder until the caller supplies real
            // values; the device name view keeps whatever the layout defines.
            setCurrentVersion(getString(R.string.ota_unknown_value));
            setLatestVersion(getString(R.string.ota_unknown_value));

            // Dismiss runs before the callback, so onCancel receives a dialog that is already
            // dismissed; with no listener set, the button only closes the dialog.
            setOnClickListener(R.id.tv_home_ota_prompt_cancel, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });

            // Same order as cancel: the dialog closes, then onConfirm is called if a listener is
            // set.
            setOnClickListener(R.id.tv_home_ota_prompt_confirm, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onConfirm(dialog);
                }
            });
        }

        public Builder setTitle(int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setDesc(int id) {
            return setDesc(getString(id));
        }

        public Builder setDesc(CharSequence text) {
            mDescView.setText(text);
            return this;
        }

        /**
         * Null or empty text falls back to the unknown placeholder, so setDeviceName("") shows the
         * same string as a missing value; both version setters follow the same rule.
         */
        public Builder setDeviceName(CharSequence text) {
            mDeviceNameView.setText(TextUtils.isEmpty(text) ? getString(R.string.ota_unknown_value) : text);
            return this;
        }

        public Builder setCurrentVersion(CharSequence text) {
            mCurrentVersionView.setText(TextUtils.isEmpty(text) ? getString(R.string.ota_unknown_value) : text);
            return this;
        }

        public Builder setLatestVersion(CharSequence text) {
            mLatestVersionView.setText(TextUtils.isEmpty(text) ? getString(R.string.ota_unknown_value) : text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }
}
