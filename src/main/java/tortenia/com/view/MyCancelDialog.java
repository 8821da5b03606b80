/*
 * Wraps AlertDialog.Builder in a chained API. builder() must be called first, because every setter
 * writes into the builder it creates. show() builds and shows the dialog and only then colours its
 * buttons, since the buttons exist only after the dialog is shown. isShowing and dismiss do
 * nothing before show.
 */
package tortenia.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * A two-button question dialog whose buttons take their own text colour (the confirm button is
 * filled); each button closes the dialog after its listener runs.
 */
public class MyCancelDialog {

    private final Context mContext;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    /**
     * Colour resource ids; 0 leaves the theme's text colour.
     */
    private int mPositiveColor;
    private int mNegativeColor;

    public MyCancelDialog(Context context) {
        mContext = context;
    }

    public MyCancelDialog builder() {
        mBuilder = new AlertDialog.Builder(mContext);
        return this;
    }

    public MyCancelDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public MyCancelDialog setMsg(String msg) {
        mBuilder.setMessage(msg);
        return this;
    }

    public MyCancelDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public MyCancelDialog setPositiveButton(String text, int colorRes, View.OnClickListener listener) {
        mPositiveColor = colorRes;
        // mDialog is assigned only in show, so the listener reads the clicked Button at click time
        // through getButton(which).
        mBuilder.setPositiveButton(text, (dialog, which) -> listener.onClick(mDialog.getButton(which)));
        return this;
    }

    public MyCancelDialog setNegativeButton(String text, int colorRes, View.OnClickListener listener) {
        mNegativeColor = colorRes;
        mBuilder.setNegativeButton(text, (dialog, which) -> listener.onClick(mDialog.getButton(which)));
        return this;
    }

    public void show() {
        mDialog = mBuilder.create();
        mDialog.show();
        // getButton returns null when that button was never set, hence the null checks here and in
        // tint.
        Button positive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            // the confirm text is light, so it sits on a filled button
            positive.setBackgroundColor(Color.parseColor("#4CAF50"));
        }
        // The text colour is set after the fill, on top of it.
        tint(positive, mPositiveColor);
        tint(mDialog.getButton(DialogInterface.BUTTON_NEGATIVE), mNegativeColor);
    }

    private void tint(Button button, int colorRes) {
        if (button != null && colorRes != 0) {
            // Context.getColor needs API 23 or later.
            button.setTextColor(mContext.getColor(colorRes));
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
