/*
 * Shows a one-button message dialog through a single process-wide instance returned by
 * createDialogConfig. Both showDialog overloads fill the title, message and button from the
 * dialog_mesg_single_button layout and store the new Dialog for dismissDialog to close. They
 * differ only in whether back press and outside touches may cancel it.
 */
package com.galnovan.ipc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnovan.ipc.R;

public class DialogSingleButtonMesg {

    private Dialog dialog;

    /**
     * Static, so every caller of createDialogConfig shares one instance and its last shown dialog.
     */
    private static DialogSingleButtonMesg dialogComm;

    public static DialogSingleButtonMesg createDialogConfig(){
        if (dialogComm == null) {
            dialogComm = new DialogSingleButtonMesg();
        }
        return dialogComm;
    }

    public void showDialog(Context context, String title, String mesg, String left, View.OnClickListener leftListener){
        dialog = new Dialog(context, R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_mesg_single_button);
        TextView tv_title=dialog.findViewById(R.id.tv_title);
        TextView tv_mesg=dialog.findViewById(R.id.tv_mesg);
        TextView tv_left=dialog.findViewById(R.id.tv_ok);
        tv_title.setText(title);
        tv_mesg.setText(mesg);
        tv_left.setText(left);

        dialog.setCancelable(false);

        tv_left.setOnClickListener(leftListener);

        // show is skipped for a null context.
        if (context != null) {
            dialog.show();
        }
    }

    public void showDialog(Context context, String title, String mesg, String left, View.OnClickListener leftListener,boolean isCancelable){
        dialog = new Dialog(context, R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_mesg_single_button);
        // One flag drives both cancel modes, so back press and outside touch are enabled or
        // disabled together.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        TextView tv_title=dialog.findViewById(R.id.tv_title);
        TextView tv_mesg=dialog.findViewById(R.id.tv_mesg);
        TextView tv_left=dialog.findViewById(R.id.tv_ok);
        tv_title.setText(title);
        tv_mesg.setText(mesg);
        tv_left.setText(left);

        tv_left.setOnClickListener(leftListener);

        if (context != null) {
            dialog.show();
        }
    }

    public void dismissDialog(){
        dialog.dismiss();
    }
}
