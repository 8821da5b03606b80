/*
 * Shows a dialog with three text fields, one for an old value and two for a new value entered
 * twice, and wires caller-supplied listeners to its two buttons. showDialog focuses the first
 * field and schedules the soft keyboard for it. The getters read the fields of the latest shown
 * dialog and return empty strings before any show.
 */
package com.galnovan.ipc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovan.ipc.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogchangPWMesg {

    private Dialog dialog;
    private DialogchangPWMesg dialogComm;

    private EditText et_old_mesg=null;
    private EditText et_new_mesg=null;
    private EditText et_new_mesg2=null;


    /**
     * Lazily creates a separate instance kept in this object's field; it is not this object.
     */
    public DialogchangPWMesg createDialogConfig() {
        if (dialogComm == null) {
            dialogComm = new DialogchangPWMesg();
        }
        return dialogComm;
    }


    public void showDialog(Context ctx ,View.OnClickListener leftListener, View.OnClickListener rightListener) {
        dialog = new Dialog(ctx, R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_chang_pw_mesg);
        et_old_mesg=dialog.findViewById(R.id.et_old_mesg);
        et_new_mesg=dialog.findViewById(R.id.et_new_mesg);
        et_new_mesg2=dialog.findViewById(R.id.et_new_mesg2);

        TextView tv_left=dialog.findViewById(R.id.tv_left);
        TextView tv_right=dialog.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(leftListener);
        tv_right.setOnClickListener(rightListener);
        et_old_mesg.setFocusable(true);
        et_old_mesg.setFocusableInTouchMode(true);
        // The first field takes focus here so that the keyboard request below targets a focused
        // view.
        et_old_mesg.requestFocus();
        // The keyboard is requested 200 ms later on the Timer's background thread, after
        // dialog.show below has run. A new Timer is created on each call.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_old_mesg, 2);
            }
        }, 200);
        dialog.show();
    }

    /**
     * Must follow showDialog, since dialog is null until then.
     */
    public void dismissDialog(){
        dialog.dismiss();
    }


    public String getOldPw(){
        if(et_old_mesg!=null) {
            return et_old_mesg.getText().toString();
        }
        return "";
    }

    public String getNewPW(){
        if(et_new_mesg!=null) {
            return et_new_mesg.getText().toString();
        }
        return "";
    }

    public String getNewPW2(){
        if(et_new_mesg2!=null) {
            return et_new_mesg2.getText().toString();
        }
        return "";
    }

}
