/*
 * Shows a non-cancelable dialog on the UI thread and reports which button was pressed to a
 * callback.
 */
package tortenia.com.viidure.utils;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

public class RemindDialogUtil {
    public interface ClickCallback {
        void clickPositive();
        void clickNegative();
    }

    /**
     * NegativeBtnStr must not be null, because isEmpty() is called on it.
     */
    public static void showRemindDialog(ComponentActivity context, String title, String content, String positiveBtnStr, String NegativeBtnStr, ClickCallback callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The builder is created on the calling thread, but configuring and showing happen on the
        // UI thread, so callers on background threads may use this.
        context.runOnUiThread(()->{
            builder.setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positiveBtnStr, (dialog, which) -> {
                        callback.clickPositive();
                    });
            // An empty negative label means the dialog shows only the positive button
            if(!NegativeBtnStr.isEmpty()) {
                builder.setNegativeButton(NegativeBtnStr, (dialog, which) -> {
                    callback.clickNegative();
                });
            }
            // Not cancelable, so the dialog closes only through one of its buttons.
            builder.setCancelable(false)
                    .create()
                    .show();
        });
    }
}
