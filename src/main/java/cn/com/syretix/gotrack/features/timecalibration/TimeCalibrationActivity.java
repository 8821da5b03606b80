/*
 * Screen that shows the phone's clock, refreshed twice a second, and sends the current local time
 * to a connected device as a six-byte message. The flow has two steps. calibrate checks the
 * connection through MessageCenter, sends the time and disables the button while a progress bar
 * shows. The reply then comes back through the Otto event bus: onReceiveMessage sees a message
 * with id 5, shows the completion text and enables the button again. The activity registers on the
 * bus in onCreate and unregisters in onDestroy, so replies only reach it while it is alive.
 */
package cn.com.syretix.gotrack.features.timecalibration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.eventbus.BusProvider;
import cn.com.syretix.gotrack.features.base.NavigationActivity;
import cn.com.syretix.gotrack.features.comm.MessageCenter;
import cn.com.syretix.gotrack.features.comm.TCPMessage;
import cn.com.syretix.gotrack.features.common.MainThread;

import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimeCalibrationActivity extends NavigationActivity {

    @BindView(R.id.time_textView)   TextView mTimeTextView;
    @BindView(R.id.info_textView)   TextView mInfoTextView;
    @BindView(R.id.progressBar)     ProgressBar mProgressBar;
    @BindView(R.id.calibrate_button) Button mCalibrateButton;

    @BindString(R.string.time_calibration_confirmation) String strTimeCalibrationConfirmation;
    @BindString(R.string.time_calibration_completion) String strTimeCalibrationCompletion;
    @BindString(R.string.device_disconnected) String strDeviceIsDisconnected;
    @BindString(R.string.device_is_busy) String strDeviceIsBusy;

    /**
     * Created in onCreate and cancelled in onDestroy, so the 500 ms task never outlives the
     * activity.
     */
    private Timer mTimer;

    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_calibration);
        ButterKnife.bind(this);

        configNavigationBar();

        // Registration must come before calibrate can send anything, or the reply with id 5 would
        // not reach onReceiveMessage.
        BusProvider.getBus().register(this);

        // 每间隔500毫秒更新一次当前时间
        mTimer = new Timer();
        // TimerTask runs off the UI thread, so the text update is posted to the main thread. The
        // timer keeps firing every 500 ms until the activity is destroyed.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTimeTextView();
                    }
                });
            }
        }, 0, 500);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getBus().unregister(this);
        mTimer.cancel();
        super.onDestroy();
    }

    private void configNavigationBar() {
        mNavigationTitle.setText(R.string.navigation_title_time_calibration);
        mNavigationLeftButton.setImageResource(R.drawable.selector_back);
        mNavigationLeftButton.setVisibility(View.VISIBLE);
        mNavigationLeftButton.setOnClickListener(leftButtonClickListener);
    }

    private void updateTimeTextView() {

        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to show January as 01.
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);

        Locale locale = Locale.getDefault();
        String text = String.format(locale, "%04d-%02d-%02d %02d:%02d:%02d", y, m, d, h, min, s);
        mTimeTextView.setText(text);
    }

    @OnClick(R.id.calibrate_button)
    public void calibrate() {

        boolean deviceIsConnected = MessageCenter.getInstance().isDeviceConnected();
        if (!deviceIsConnected) {
            // Prompt
            Toast.makeText(this, strDeviceIsDisconnected, Toast.LENGTH_SHORT).show();
        } else {
            // 发送时钟校准指令给设备
            Calendar calendar = Calendar.getInstance();
            // The year is sent as its offset from 2000, so that it fits in a single byte next to
            // the other fields.
            int y = calendar.get(Calendar.YEAR) - 2000;
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DATE);
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int mi = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);

            // Each field is cast to one byte, in the order year, month, day, hour, minute, second.
            // All of these values are below 128, so none of them overflows.
            byte[] data = new byte[]{(byte)y, (byte)m, (byte)d, (byte)h, (byte)mi, (byte)s};

            // The 0x05 passed here is the same value that onReceiveMessage checks as the message
            // id for the end of calibration.
            MessageCenter.getInstance().sendMessageTimeCalibration((byte) 0x05, data);

            // 开始校准
            mInfoTextView.setText(strTimeCalibrationConfirmation);
            mInfoTextView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            // The button stays disabled until the id 5 reply arrives, so a second request cannot
            // be sent while one is still pending.
            mCalibrateButton.setEnabled(false);
        }
    }

    /*
     * Receive TCPMessage from the event bus.
     */
    @Subscribe
    public void onReceiveMessage(TCPMessage message) {

        int messageId = message.getMessageId();

        // Messages with any other id are ignored, so the progress bar and the disabled button
        // remain until this id comes in.
        if (messageId == 5) {
            // 校准结束
            mInfoTextView.setText(strTimeCalibrationCompletion);
            mProgressBar.setVisibility(View.INVISIBLE);
            mCalibrateButton.setEnabled(true);
        }
    }
}
