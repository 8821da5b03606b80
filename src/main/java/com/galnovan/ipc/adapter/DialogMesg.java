/*
 * Builds and shows modal message dialogs: three two-button variants that differ in layout, HTML
 * rendering and exception handling, plus a message-only one. Every show call stores a new Dialog
 * in the dialog field. dismissDialog therefore closes only the most recently shown dialog, and it
 * throws if none was shown.
 */
package com.galnovan.ipc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galnovan.ipc.R;

public class DialogMesg {

    private Dialog dialog;
    private DialogMesg dialogComm=null;

    /**
     * Lazily creates and returns a separate instance held in this object's field, not this object
     * itself.
     */
    public DialogMesg createDialogConfig(){
        if (dialogComm == null) {
            dialogComm = new DialogMesg();
        }
        return dialogComm;
    }

    /**
     * Uses the dialog_mesg2 layout. Unlike showDialog, show is not wrapped here, so an exception
     * from it reaches the caller.
     */
    public void showDialog2(Context context,String title,String mesg,String left,String right,View.OnClickListener leftListener,View.OnClickListener rightListener){
        dialog = new Dialog(context, R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_mesg2);
        TextView tv_title=dialog.findViewById(R.id.tv_title);
        TextView tv_mesg=dialog.findViewById(R.id.tv_mesg);
        TextView tv_left=dialog.findViewById(R.id.tv_left);
        TextView tv_right=dialog.findViewById(R.id.tv_right);

        tv_title.setText(title);
        tv_mesg.setText(mesg);
        tv_left.setText(left);
        tv_right.setText(right);
        tv_left.setOnClickListener(leftListener);
        tv_right.setOnClickListener(rightListener);
        // Not cancelable, so back press does not close it. Closing is left to code such as the
        // button listeners calling dismissDialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showDialogupgrade(Context context,String title,String mesg,String left,String right,View.OnClickListener leftListener,View.OnClickListener rightListener){
        dialog = new Dialog(context, R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_mesg);
        TextView tv_title=dialog.findViewById(R.id.tv_title);
        TextView tv_mesg=dialog.findViewById(R.id.tv_mesg);
        TextView tv_left=dialog.findViewById(R.id.tv_left);
        TextView tv_right=dialog.findViewById(R.id.tv_right);

        tv_title.setText(title);
        // The message is parsed as HTML, so tags in mesg become formatting instead of visible
        // text.
        tv_mesg.setText(Html.fromHtml(mesg));
        tv_left.setText(left);
        tv_right.setText(right);
        tv_left.setOnClickListener(leftListener);
        tv_right.setOnClickListener(rightListener);
        dialog.setCancelable(false);
        // Any exception from show is discarded, and the method returns normally.
        try {
            dialog.show();
        }catch (Exception e){

        }

    }

    public void showDialog(Context context,String title,String mesg,String left,String right,View.OnClickListener leftListener,View.OnClickListener rightListener){
        dialog = new Dialog(context, R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_mesg);
        TextView tv_title=dialog.findViewById(R.id.tv_title);
        TextView tv_mesg=dialog.findViewById(R.id.tv_mesg);
        TextView tv_left=dialog.findViewById(R.id.tv_left);
        TextView tv_right=dialog.findViewById(R.id.tv_right);

        tv_title.setText(title);
        tv_mesg.setText(mesg);
        tv_left.setText(left);
        tv_right.setText(right);
        tv_left.setOnClickListener(leftListener);
        tv_right.setOnClickListener(rightListener);
        dialog.setCancelable(false);
        try {
                 dialog.show();
        }catch (Exception e){

        }
    }


    /**
     * Message only: no title, button text or listeners are set, and cancelability keeps the Dialog
     * default.
     */
    public void showWowDialog(Context context,String mesg){
        dialog = new Dialog(context, R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_mesg);
        TextView tv_mesg=dialog.findViewById(R.id.tv_mesg);
        tv_mesg.setText(mesg);
        dialog.show();
    }




    public void dismissDialog(){
        dialog.dismiss();
    }
}
