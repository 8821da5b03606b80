/*
 * Shows a titled two-button dialog with one text field and reads the entered text back. showDialog
 * hides the show/hide icon. showDialog2 starts with the text visible and gives the icon click to
 * the caller, whose listener can call hidepwd to flip masking. ishide records whether the field is
 * masked. The dialog, field and icon fields refer to the latest shown dialog, and dismissDialog
 * and getInputVal act on that one.
 */
package com.galnovan.ipc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovan.ipc.R;
import com.galnovan.ipc.cmd.IoCtrl;

public class DialogInputSomethingMesg {

    private Dialog dialog;
    private DialogInputSomethingMesg dialogComm;
    private EditText et_input_some =null;
    private boolean ishide=true;
    private ImageView iv_hidepwd=null;

    /**
     * Returns an instance kept in this object's own field, created on the first call. It is a
     * different object from the one the method is called on, and each caller instance keeps its
     * own.
     */
    public DialogInputSomethingMesg createDialogConfig(){
        if (dialogComm == null) {
            dialogComm = new DialogInputSomethingMesg();
        }
        return dialogComm;
    }


    public void showDialog(Context context,String title,String left,String right,View.OnClickListener leftListener,View.OnClickListener rightListener){
        // Each show builds a new Dialog and replaces the stored references, so later calls act on
        // the newest dialog.
        dialog = new Dialog(context,R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_input_something_mesg);
        TextView tv_title=dialog.findViewById(R.id.tv_title);
        TextView tv_left=dialog.findViewById(R.id.tv_left);
        TextView tv_right=dialog.findViewById(R.id.tv_right);
        et_input_some=dialog.findViewById(R.id.et_input_mesg);
        iv_hidepwd=dialog.findViewById(R.id.iv_hidepwd);

        iv_hidepwd.setVisibility(View.GONE);
        tv_title.setText(title);
        tv_left.setText(left);
        tv_right.setText(right);
        tv_left.setOnClickListener(leftListener);
        tv_right.setOnClickListener(rightListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showDialog2(Context context,String title,String left,String right,View.OnClickListener leftListener,View.OnClickListener rightListener,View.OnClickListener hidepwd){
        dialog = new Dialog(context,R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_input_something_mesg);
        TextView tv_title=dialog.findViewById(R.id.tv_title);
        TextView tv_left=dialog.findViewById(R.id.tv_left);
        TextView tv_right=dialog.findViewById(R.id.tv_right);
        et_input_some=dialog.findViewById(R.id.et_input_mesg);
        iv_hidepwd=dialog.findViewById(R.id.iv_hidepwd);

        et_input_some.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Kept in step with the plain-text transformation set just above, so the first hidepwd
        // call masks the field.
        ishide=false;
        tv_title.setText(title);
        tv_left.setText(left);
        tv_right.setText(right);
        tv_left.setOnClickListener(leftListener);
        tv_right.setOnClickListener(rightListener);
        iv_hidepwd.setOnClickListener(hidepwd);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Must follow a show call, since dialog is null before one.
     */
    public void dismissDialog(){
        dialog.dismiss();
    }



    public void hidepwd(Context context){
        // With an empty field nothing toggles, and a string-resource message is shown through
        // IoCtrl.showMesg instead.
        if(et_input_some.getText().length()>0) {
            // Flips ishide, then applies the matching transformation and icon, so the icon and the
            // masking stay consistent.
            if (!ishide) {
                ishide = true;
                iv_hidepwd.setImageDrawable(context.getResources().getDrawable(R.mipmap.add_hidepwd_icon));
                et_input_some.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ishide = false;
                et_input_some.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_hidepwd.setImageDrawable(context.getResources().getDrawable(R.mipmap.add_showpwd_icon));
            }
        }else {
            IoCtrl.showMesg(context,context.getString(R.string.login_pwd_empt));
        }
    }

    public String getInputVal(){
        // Returns an empty string when no dialog has been shown yet.
        if(et_input_some!=null){
            return et_input_some.getText().toString();
        }
        return "";
    }
}
