/*
 * Builds the settings tab from a view-bound layout. initView fills in the version row and shows
 * the customer-service row only when that feature is enabled, and initListener wires each row to a
 * screen or action. Tapping the version row asks AppUpdateManager for the latest release, with a
 * progress dialog shown while waiting. The result is either an up-to-date toast or an update
 * dialog that sends the user to the app market. On non-debuggable builds, ten quick taps on the
 * logo open a dialog that toggles verbose file logging in AppLogManager.
 */
package tortenia.com.geek.ui.main;

import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.OnHttpListener;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.MoreTabFragmentBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.app.BrowserActivity;
import tortenia.com.geek.app.TitleBarFragment;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.customer.CustomerServiceEntryHelper;
import tortenia.com.geek.customer.CustomerServiceManager;
import tortenia.com.geek.log.AppLogManager;
import tortenia.com.geek.net.server.AppCheckApi;
import tortenia.com.geek.net.server.AppUpdateManager;
import tortenia.com.geek.ui.FeedbackSubmitActivity;
import tortenia.com.geek.ui.LanguageSelectActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.AppMarketUtils;

/**
 *    desc   : Profile / settings tab
 */
public final class MoreTabFragment extends TitleBarFragment<MainActivity> {

    /**
     * Assigned in setLayout; initView and initListener read its views, so both rely on setLayout
     * having run first.
     */
    private MoreTabFragmentBinding mBinding;
    private static final int LOGO_TRIGGER_COUNT = 10;
    /**
     * Each tap is measured from the previous tap, not the first, so ten taps spaced 3 s apart
     * still trigger, while one 4 s pause restarts the count.
     */
    private static final long LOGO_CLICK_INTERVAL_MS = 3500L;
    /**
     * Count of logo taps in the current run; it goes back to 0 after a pause or after reaching the
     * trigger count.
     */
    private int mLogoClickCount;
    /**
     * Starts at 0, so the first tap after startup almost always resets the count, since
     * elapsedRealtime is usually far above 3500 ms by then.
     */
    private long mLastLogoClickTime;


    public static MoreTabFragment newInstance() {
        return new MoreTabFragment();
    }

    @Override
    protected void initView() {
        // Uses ImmersionBar to pad the top bar so it sits below the status bar.
        ImmersionBar.setTitleBar(getAttachActivity(), mBinding.rlTop);
        String versionName = AppUtils.getAppVersionName();
        // Adds the prefix only when neither case is present, so 1.2.3 becomes V1.2.3 and v1.2.3
        // stays as is.
        if (!versionName.startsWith("V") && !versionName.startsWith("v")) {
            versionName = "V" + versionName;
        }
        mBinding.svVersion.setRightTitle(versionName);
        mBinding.svCustomerService.setVisible(CustomerServiceManager.isFeatureEnabled());
    }

    @Override
    protected Object setLayout() {
        mBinding = MoreTabFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initListener() {
        mBinding.svLanguage.setItemClickListener(view -> startActivity(LanguageSelectActivity.class));
        mBinding.svHelp.setItemClickListener(view -> BrowserActivity.startHelp(getAttachActivity()));
        // The row is disabled for one second after each tap, so a double tap cannot start two
        // update checks; the customer-service and support rows use the same guard.
        mBinding.svVersion.setItemClickListener(view -> {
            view.setEnabled(false);
            postDelayed(() -> view.setEnabled(true), 1000);
            checkAppUpdate();
        });
        mBinding.svCustomerService.setItemClickListener(view -> {
            view.setEnabled(false);
            postDelayed(() -> view.setEnabled(true), 1000);
            CustomerServiceEntryHelper.open((AppActivity) getAttachActivity());
        });
        mBinding.ivLogo.setOnClickListener(view -> {
            long now = SystemClock.elapsedRealtime();
            if (now - mLastLogoClickTime > LOGO_CLICK_INTERVAL_MS) {
                mLogoClickCount = 0;
            }
            mLastLogoClickTime = now;
            mLogoClickCount++;
            // The count resets on reaching ten whether or not the dialog opens, so on debuggable
            // builds the taps have no effect.
            if (mLogoClickCount >= LOGO_TRIGGER_COUNT) {
                mLogoClickCount = 0;
                if (!isDebugBuild()) {
                    showLogDebugSwitchDialog();
                }
            }
        });
        mBinding.svSupport.setItemClickListener(view -> {
            view.setEnabled(false);
            postDelayed(() -> view.setEnabled(true), 1000);
            FeedbackSubmitActivity.start(getAttachActivity());
        });
        mBinding.svPrivacy.setItemClickListener(view -> BrowserActivity.startPrivacy(getAttachActivity()));
        mBinding.svServiceAgr.setItemClickListener(view -> BrowserActivity.startServiceAgreement(getAttachActivity()));
    }

    /**
     * Returns without a request when no activity is attached. Every result hides the progress
     * dialog first. A failed request, an unsuccessful server response and no newer version all
     * show the same up-to-date toast; only a successful response with an update reaches the
     * dialog.
     */
    private void checkAppUpdate() {
        MainActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        showDialog();
        final AppUpdateManager manager = AppUpdateManager.getInstance();
        manager.checkUpdate(activity, new OnHttpListener<AppCheckApi.Response>() {

            @Override
            public void onHttpSuccess(AppCheckApi.Response response) {
                hideDialog();
                if (!manager.isRequestSuccess(response)) {
                    toast(R.string.main_me_up_new);
                    return;
                }
                if (!manager.hasUpdate(response)) {
                    toast(R.string.main_me_up_new);
                    return;
                }
                showUpdateDialog(response);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                hideDialog();
                toast(R.string.main_me_up_new);
            }
        });
    }

    /**
     * When force_upgrade is set, the dialog has no cancel button and ignores back presses and
     * outside touches, so confirm is the only choice. Confirm opens this package's page in an app
     * market, with a toast if none could be opened. A detached fragment or a missing latest
     * version shows nothing.
     */
    private void showUpdateDialog(AppCheckApi.Response response) {
        MainActivity activity = getAttachActivity();
        AppCheckApi.LatestVersion lastVersion = AppUpdateManager.getInstance().getLatestVersion(response);
        if (activity == null || lastVersion == null) {
            return;
        }
        boolean forceUpdate = lastVersion.isForce_upgrade();
        new MessageDialog.Builder(activity)
                .setTitle(R.string.app_new_version)
                .setMessage(R.string.app_new_version_hint)
                .setConfirm(R.string.Confirm)
                .setCancel(forceUpdate ? null : getString(R.string.Cancel))
                .setCanceledOnTouchOutside(!forceUpdate)
                .setCancelable(!forceUpdate)
                .setListener(dialog -> {
                    if (!AppMarketUtils.openAppDetail(activity, AppUtils.getAppPackageName())) {
                        toast(R.string.app_update_store_open_failed);
                    }
                })
                .show();
    }

    /**
     * The logging state is read once, when the dialog is built. Confirm writes its inverse and
     * toasts the new state, so the dialog always offers the opposite of the state it shows; cancel
     * changes nothing.
     */
    private void showLogDebugSwitchDialog() {
        AppLogManager logManager = AppLogManager.getInstance(getAttachActivity());
        boolean enabled = logManager.isVerboseLoggingEnabled();
        String currentState = enabled ? "已开启" : "已关闭";
        String confirmText = enabled ? "关闭" : "开启";
        new MessageDialog.Builder(getAttachActivity())
                .setTitle("日志调试开关")
                .setMessage("调试日志开关：" + currentState + "\n\n开启后 会输出更详细日志到文件.")
                .setCanceledOnTouchOutside(false)
                .setCancel("取消")
                .setConfirm(confirmText)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        boolean newEnabled = !enabled;
                        logManager.setVerboseLoggingEnabled(newEnabled);
                        Toast.makeText(getAttachActivity(),"日志调试开关已" + (newEnabled ? "开启" : "关闭"),Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }
    /**
     * True when the installed app carries the debuggable flag in its application info.
     */
    private boolean isDebugBuild() {
        return (getAttachActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }
}
