/*
 * Splash screen that clears stored connection info on each launch and then branches on the saved
 * "has_agreed_with_agreement" flag. If the flag is set, the welcome image shows and enter() moves
 * on to MainActivity after a delay. If it is not set, the agreement layout and a privacy dialog
 * are shown instead. enter() also starts CommunicationService, and onDestroy cancels any pending
 * delayed step.
 */
package com.jieli.stream.dv.running2.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.base.BaseActivity;
import com.jieli.stream.dv.running2.ui.dialog.PrivacyAgreementDialog;
import com.jieli.stream.dv.running2.ui.service.CommunicationService;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.PreferencesHelper;

/**
 * 闪屏页
 */
public class FlashActivity extends BaseActivity {

    /**
     * Holds the delayed switch to MainActivity so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        ConstraintLayout agreementLayout = findViewById(R.id.agreement_layout);
        ImageView welcomeView = findViewById(R.id.welcome_view);
        AppUtils.removeConnectedInfo(mApplication);
        boolean isAgreed = PreferencesHelper.getSharedPreferences(this).getBoolean("has_agreed_with_agreement", false);
        if (isAgreed) {
            agreementLayout.setVisibility(View.GONE);
            welcomeView.setVisibility(View.VISIBLE);
            // The welcome image stays up for 2000 ms before MainActivity opens.
            enter(2000);
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
            welcomeView.setVisibility(View.GONE);
            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog();
            dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    public void enter(long delay) {
        // The flag is read again because enter is public; without agreement it logs and returns,
        // so nothing is scheduled and the service is not started.
        boolean isAgreed = PreferencesHelper.getSharedPreferences(mApplication).getBoolean("has_agreed_with_agreement", false);
        if (!isAgreed) {
            Dbug.e(this.getClass().getSimpleName(), "You are not allowed to enter without agree with the user agreement");
            return;
        }
        handler.postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing here means Back from MainActivity does not return to the splash.
            finish();
        }, delay);

        // Start the communication service, passing command 3 when logging is enabled
        Intent intent = new Intent(getApplicationContext(), CommunicationService.class);
        SharedPreferences sp = PreferencesHelper.getSharedPreferences(this);
        boolean isOpenLog = sp.getBoolean("log_settings", false);
        if (isOpenLog) {
            // Without log_settings the intent carries no command extra.
            intent.putExtra("service_command", 3);
        }
        AppUtils.startServiceCompat(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending launch if the activity dies before the delay ends.
        handler.removeCallbacksAndMessages(null);
    }
}
