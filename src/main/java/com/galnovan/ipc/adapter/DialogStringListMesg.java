/*
 * Shows a single-choice list dialog over SelectDetailBean items and reports the confirmed item
 * through the abstract buyService. The placement fields must be set through the setters before
 * showDialog, which reads them to size and place the window. The type argument picks the title and
 * is passed on to SelectSoundAdapter. An item click marks one bean checked and stores its index in
 * service_postion, and the right button passes that bean on and closes. Closing by any path resets
 * the index. createDialogConfig returns a shared instance whose buyService does nothing, so only
 * subclasses receive the choice.
 */
package com.galnovan.ipc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.kyleduo.switchbutton.SwitchButton;
import com.galnovan.ipc.R;
import com.galnovan.ipc.bean.SelectDetailBean;

import java.util.List;

public abstract class DialogStringListMesg {

    private Dialog dialog;

    /**
     * Static shared instance, so placement settings and the last dialog carry over between all
     * users of createDialogConfig.
     */
    private static DialogStringListMesg dialogComm;

    private TextView tv_title;
    private SelectSoundAdapter adapter;
    private ListView lv_sound;


    /**
     * A value of -1 means nothing is chosen. It is cleared when the dialog closes, so a choice is
     * kept for a later show only when setCurindex presets it.
     */
    private int service_postion=-1;
    private View contentView;
    private int animationStyle = 0;    // 动画效果 比如设置为R.style.BottomSlideAnimation
    private int dialogGravity = Gravity.CENTER;  // 位置 Gravity 中的效果, 默认居中 , 底部设置为Gravity.BOTTOM;
    private int dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;  // 宽度 一般不改变 , 设置底部弹窗时为ViewGroup.LayoutParams.MATCH_PARENT;

    private RelativeLayout rl_motion_alarm;

    private SwitchButton switchalarm;

    public static DialogStringListMesg createDialogConfig(){
        if (dialogComm == null) {
            // Anonymous subclass with an empty buyService, so confirming through this instance
            // only dismisses the dialog.
            dialogComm = new DialogStringListMesg() {
                @Override
                public void buyService(SelectDetailBean buyServiceBean, int TYPE) {

                }
            };
        }
        return dialogComm;
    }
    public abstract void buyService(SelectDetailBean buyServiceBean,int TYPE);

    /**
     * Presets the chosen index for the next show, so confirming without a tap passes that item.
     * Only index is stored.
     */
    public void setCurindex(int index,int searchindex){
          this.service_postion=index;
    }


    /**
     * Works only after showDialog has assigned tv_title. The type switch in showDialog has already
     * run by then, so a title set here replaces that one.
     */
    public void setTv_title(String title){
        tv_title.setText(title);
    }

    public void showDialog(Context context,  List<SelectDetailBean> beans,int type){
        dialog = new Dialog(context, R.style.ThemeDialogCustom1);
        dialog.setContentView(R.layout.dialog_sound_mesg);

        contentView = dialog.findViewById(R.id.dialog_content);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = dialogGravity;
            params.width = dialogWidth;
            // Bottom placement uses wrap-content height, zero margins and offset, the list
            // background drawable on the content, edge-to-edge drawing and a transparent window
            // background.
            if(dialogGravity == Gravity.BOTTOM) {
                // 设置底部弹窗样式
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.verticalMargin = 0f;
                params.horizontalMargin = 0f;
                params.y = 0;
                contentView.setBackgroundResource(R.drawable.list_dialog_bg);
                // 让对话框内容延伸到系统栏区域
                WindowCompat.setDecorFitsSystemWindows(window, false);

                // 移除系统默认背景
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // 延迟设置窗口动画
                params.windowAnimations = 0;
                // Attributes are first applied with animations cleared. The runnable posted below
                // runs after this method's show call, so the slide animation is set only then.
                window.setAttributes(params);
                window.getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams deferredParams = window.getAttributes();
                        deferredParams.windowAnimations = R.style.BottomSlideAnimation;
                        window.setAttributes(deferredParams);
                        window.getDecorView().requestLayout();
                    }
                });
            }
        }

        lv_sound=dialog.findViewById(R.id.lv_sound);
        tv_title=dialog.findViewById(R.id.tv_title);
        rl_motion_alarm=dialog.findViewById(R.id.rl_motion_alarm);
        switchalarm=dialog.findViewById(R.id.switch_alarm);

        // Types 2 to 10 set a title resource. Type 1 and any other value keep the layout's title.
        if(type==1){

        }else if(type==2){
           tv_title.setText(R.string.host_setting_motion);
        }else if(type==3){
            tv_title.setText(R.string.host_setting_recode_mode);
        }else if(type==4){
            tv_title.setText(R.string.host_setting_loudspeaker);
        }else if(type==5){
            tv_title.setText(R.string.host_setting_mic);
        }else if(type==6){
            tv_title.setText(R.string.live_video_infrared);
        }else if(type==7){
            tv_title.setText(R.string.host_setting_alarm_time);
        }else if(type==8){
            tv_title.setText(R.string.host_setting_human_detect);
        }else if(type==9){
            tv_title.setText(R.string.host_setting_sound_detect);
        }else if(type==10){
            tv_title.setText(R.string.live_record_dur);
        }

        adapter=new SelectSoundAdapter(context,beans,type);
        lv_sound.setAdapter(adapter);
        lv_sound.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks only the tapped bean and unchecks the rest, changing the caller's list
                // objects in place, then redraws the list.
                service_postion=position;
                for(int i=0;i<beans.size();i++){
                    if(i==position) {
                        beans.get(i).setIsCheck(true);
                    }else {
                        beans.get(i).setIsCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        TextView tv_left=dialog.findViewById(R.id.tv_left);
        TextView tv_right=dialog.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no choice the button just closes. Otherwise buyService gets the bean and
                // its list position, not the type passed to showDialog.
                if(service_postion==-1){
                    dialog.dismiss();
                }else {
                    buyService(beans.get(service_postion), service_postion);
                    dialog.dismiss();
                }
            }
        });

        // Runs for every close, including both buttons and dismissDialog. Each show therefore
        // starts with no choice unless setCurindex is called again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                service_postion=-1;
            }
        });
        dialog.show();
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    // 先设置布局样式，在showDialog之前调用
    public void setBottomSlideWithPosition() {
        // 使用位置控制
        setDialogPositionAndAnimation(Gravity.BOTTOM, R.style.BottomSlideAnimation);
        // Full width pairs with the bottom gravity. Because the instance is shared, these settings
        // stay in place for later showDialog calls until they are changed.
        setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // 设置Dialog位置和动画
    public void setDialogPositionAndAnimation(int gravity, int animationStyle) {
        this.dialogGravity = gravity;
        this.animationStyle = animationStyle;
    }

    // 设置Dialog宽度
    public void setDialogWidth(int width) {
        this.dialogWidth = width;
    }

    // 设置ListView宽度
    private void setListViewWidth(int width) {
        // Does nothing before showDialog has found the list view.
        if (lv_sound != null) {
            ViewGroup.LayoutParams params = lv_sound.getLayoutParams();
            params.width = width;
            lv_sound.setLayoutParams(params);
            lv_sound.requestLayout();
        }
    }

    // 设置ListView为MATCH_PARENT宽度
    private void setListViewMatchParent() {
        setListViewWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
