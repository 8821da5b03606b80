/*
 * A bottom sheet for choosing how to add a feedback image: capture, album or cancel. The capture
 * and album buttons dismiss the sheet before calling the matching OnActionListener method. With a
 * null listener they only dismiss, and cancel always just dismisses.
 */
package tortenia.com.geek.ui.popup;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import tortenia.com.GPCamDemo.R;

public class FeedbackImageSourcePopup extends BottomPopupView {

    public interface OnActionListener {

        void onCapture();

        void onAlbum();
    }

    /**
     * May be null; each button click checks it before calling.
     */
    private final OnActionListener actionListener;

    public FeedbackImageSourcePopup(Context context, OnActionListener listener) {
        super(context);
        actionListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_feedback_image_source;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView captureButton = findViewById(R.id.tv_capture);
        TextView albumButton = findViewById(R.id.tv_album);
        TextView cancelButton = findViewById(R.id.tv_cancel);

        captureButton.setText(R.string.Capture);
        albumButton.setText(R.string.feedback_select_from_album);
        cancelButton.setText(R.string.Cancel);

        captureButton.setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) {
                actionListener.onCapture();
            }
        });

        albumButton.setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) {
                actionListener.onAlbum();
            }
        });

        cancelButton.setOnClickListener(v -> dismiss());
    }
}
