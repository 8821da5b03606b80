/*
 * Loading dialog built from the dlg_loading layout, with a progress bar and a message line, that
 * the back key cannot cancel.
 */
package tortenia.com.viidure.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import tortenia.com.GPCamDemo.R;

public class LoadingDialog extends Dialog {
    private TextView tvMessage;
    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.dlg_loading);
        progressBar = findViewById(R.id.progress_bar);
        tvMessage = findViewById(R.id.tv_message);
        setCancelable(false);
    }

    /**
     * Each update makes the message view visible. The null check skips the update when the layout
     * has no tv_message view.
     */
    public void updateMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }
}
