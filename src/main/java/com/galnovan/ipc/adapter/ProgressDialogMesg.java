/*
 * Shows a centered loading dialog with an optional message and a seconds countdown that dismisses
 * the dialog at zero, and can switch to a success state that closes itself two seconds later. The
 * countdown lives in the text of tv_time: each main-looper handler tick parses it, decrements it
 * and reschedules itself one second later. shouldStopCountdown, guarded by lock, lets showSuccess
 * stop ticks already queued, while dismiss and setOnDismissListener remove pending ones. The views
 * exist only after onCreate, so showSuccess needs the dialog to have been shown.
 */
package com.galnovan.ipc.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galnovan.ipc.R;

public class ProgressDialogMesg extends ProgressDialog {
    private Context ctx;

    private String massage;
    private TextView string_txt;
    private TextView tv_time;
    private CircularProgressIndicator progress_indicator;
    private ImageView iv_success;
    private boolean flg;

    /**
     * Seconds to count down: 13 unless the four-argument constructor sets another value; zero or
     * less hides the countdown.
     */
    private int loadingTime = 13;

    private volatile boolean shouldStopCountdown = false;
    private final Object lock = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 同步检查是否已停止倒计时
            synchronized (lock) {
                if (shouldStopCountdown) {
                    return; // 直接返回，不执行任何操作
                }
            }
            // 更新显示
            if (tv_time != null) {
                // This local shadows the field and is reread from the label, so the field only
                // seeds the first value. With 3, the first tick runs at once and shows 2, later
                // ticks show 1 and 0 a second apart, and the next one dismisses, about three
                // seconds after onCreate.
                int loadingTime =Integer.parseInt(tv_time.getText().toString());
                if (loadingTime > 0) {
                    loadingTime--;
                    tv_time.setText(String.valueOf(loadingTime));
                    // 再次检查是否应该继续
                    synchronized (lock) {
                        // Checked again under the lock so a stop requested meanwhile is not
                        // followed by another tick.
                        if (!shouldStopCountdown) {
                            sendMessageDelayed(handler.obtainMessage(0), 1000);
                        }
                    }
                } else {
                    try {
                        if (isShowing()) {
                            dismiss();
                            removeMessages(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public ProgressDialogMesg(Context context) {
        super(context, R.style.LodingDialog);
        this.ctx = context;
    }

    public ProgressDialogMesg(Context context, String message, boolean flg) {
        super(context, R.style.LodingDialog);
        this.ctx = context;
        this.massage = message;
        this.flg = flg;
        loadingTime = 13;

    }

    public ProgressDialogMesg(Context context, String message, boolean flg, int loadingTime) {
        super(context, R.style.LodingDialog);
        this.ctx = context;
        this.massage = message;
        this.flg = flg;
        this.loadingTime = loadingTime;
    }

    public ProgressDialogMesg(Context context, boolean flg) {
        super(context, R.style.LodingDialog);
        this.ctx = context;
        this.flg = flg;
        loadingTime = 13;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progressdialog_mesg);
        getWindow().setGravity(Gravity.CENTER);
        // flg decides whether Back can cancel; touches outside never do.
        setCancelable(flg);
        setCanceledOnTouchOutside(false);
        string_txt = findViewById(R.id.tv_loading_mesg);
        tv_time = findViewById(R.id.tv_loading_time);
        iv_success = findViewById(R.id.iv_success);
        progress_indicator = findViewById(R.id.progress_indicator);
        if (loadingTime > 0) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(String.valueOf(loadingTime));
            handler.sendMessage(handler.obtainMessage(0));

        } else {
            tv_time.setVisibility(View.GONE);
            tv_time.setText("0");
        }

        // A null or empty message hides the text but keeps its space, since INVISIBLE still takes
        // part in layout.
        if (massage == null || "".equals(massage)) {
            string_txt.setVisibility(View.INVISIBLE);
        } else {
            string_txt.setVisibility(View.VISIBLE);
            string_txt.setText(massage);
        }
    }

    @Override
    public void dismiss() {
        // Only a showing dialog is dismissed and has its pending ticks removed; exceptions from
        // the base dismiss are printed, not thrown.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.removeMessages(0);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // Setting a dismiss listener while the dialog is not showing also cancels pending ticks;
        // a running countdown on a shown dialog keeps going.
        if (!isShowing()) {
            handler.removeMessages(0);
        }
    }


    public void showSuccess() {
        // 在锁内设置停止标志
        synchronized (lock) {
            shouldStopCountdown = true;
        }

        // 移除所有倒计时消息
        handler.removeCallbacksAndMessages(null);
        tv_time.setVisibility(View.GONE);
        progress_indicator.setVisibility(View.GONE);
        // 更新UI显示成功状态
        string_txt.setText("当前最新");
        iv_success.setVisibility(View.VISIBLE);
        // The icon starts at zero scale and grows to full size over 300 ms, briefly overshooting.
        iv_success.setScaleX(0);
        iv_success.setScaleY(0);

        // 动画效果
        iv_success.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();

        // 延时关闭对话框
        handler.postDelayed(() -> dismiss(), 2000);
    }
}
