/*
 * Full-screen host for the Jalvoria chat view. initView builds the view once from
 * CustomerServiceManager's config, can hand window insets to it, adds it to the container and
 * loads it. The lifecycle overrides forward start, stop and destroy to the view. Back presses go
 * to the view first, and the title bar's right button opens the feedback screen.
 */
package tortenia.com.geek.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.jalvoria.chatsdk.JalvoriaChat;
import com.jalvoria.chatsdk.JalvoriaChatConfig;
import com.jalvoria.chatsdk.JalvoriaChatView;
import com.jalvoria.chatsdk.JalvoriaInsetsHost;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.ui.FeedbackSubmitActivity;

import kotlin.Unit;

public final class CustomerServiceActivity extends AppActivity {

    private JalvoriaChatView mChatView;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView() {
        attachChatViewIfNeeded();
    }

    private void attachChatViewIfNeeded() {
        // Stops a second chat view being added if initView runs again while one exists.
        if (mChatView != null) {
            return;
        }
        JalvoriaChatConfig config = CustomerServiceManager.createChatConfig(this);
        // Changing this config is safe because createChatConfig returns a new object each call, so
        // nothing else sees the change.
        config.modernInsets = true;
        mChatView = new JalvoriaChatView(this);
        mChatView.listener = JalvoriaChat.getListener();
        // The activity takes over insets only on Android 11 or later and only when the insets host
        // reports support; otherwise the view is added with no host installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && JalvoriaInsetsHost.INSTANCE.isSupported()) {
            mChatView.setHostOwnsInsets$jalvoria_chatsdk_release(true);
            JalvoriaInsetsHost.INSTANCE.install(
                    this,
                    findViewById(R.id.customer_service_root),
                    getTitleBar(),
                    mChatView,
                    false,
                    (top, bottom, side) -> {
                        // Forwards the top, bottom and side values computed by the host to the
                        // chat view; Unit.INSTANCE satisfies the Kotlin function type's return
                        // value.
                        mChatView.applyAppInsets$jalvoria_chatsdk_release(top, bottom, side);
                        return Unit.INSTANCE;
                    }
            );
            // Asks for a fresh insets pass so the newly installed host gets current values without
            // waiting for the next layout change.
            ViewCompat.requestApplyInsets(findViewById(R.id.customer_service_root));
        }

        FrameLayout container = findViewById(R.id.fl_customer_service_container);
        container.addView(
                mChatView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        mChatView.load(config);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mChatView != null) {
            mChatView.onHostStart();
        }
    }

    @Override
    protected void onStop() {
        if (mChatView != null) {
            mChatView.onHostStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mChatView != null) {
            mChatView.destroy();
            // Nulling the field makes onStart, onStop and onBackPressed skip the destroyed view.
            mChatView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        FeedbackSubmitActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        // The chat view gets the back press first; the activity handles it only when the view
        // reports it unhandled.
        if (mChatView != null && mChatView.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
