/*
 * Runs a one-screen firmware update flow for a single device, identified by its Wi-Fi SSID and a
 * version string in the form model key, underscore, version. When the version lacks that form,
 * checking is skipped and the page shows no update. Otherwise, on the device's own network it only
 * looks for a newer cached package; elsewhere it asks DeviceOtaManager's server check and falls
 * back to a cached package on error. Results are held in otaData and localOtaFile, and every
 * screen change goes through applyState, which records currentState and rebuilds the card, hint,
 * tip and action button. handleActionClick acts on currentState, manager callbacks are re-posted
 * to the UI thread, and onResume re-derives the state when the user comes back from Wi-Fi
 * settings.
 */
package tortenia.com.geek.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityOtaUpdateBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.devices.DeviceOtaManager;
import tortenia.com.geek.devices.DeviceRecordManager;
import tortenia.com.geek.devices.DeviceType;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.server.OtaCheckApi;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.io.File;
import java.util.Locale;

/**
 * 设备 OTA 页面。
 * <p>
 * 页面只负责展示状态和串联用户操作，升级请求与下载/升级动作统一交给 {@link DeviceOtaManager}。
 */
public class OtaUpdateActivity extends AppActivity {

    /**
     * Codes stored in currentState. applyState maps each code to a screen and handleActionClick
     * maps it to a button action; STATE_CHECKING shares the switch's default branch, so any
     * unknown value is drawn as the checking screen.
     */
    private static final int STATE_CHECKING = -1;
    private static final int STATE_NEED_DOWNLOAD = 0;
    private static final int STATE_NEED_CONNECT = 1;
    private static final int STATE_READY_TO_UPGRADE = 2;
    private static final int STATE_DOWNLOADING = 3;
    private static final int STATE_UPLOADING = 4;
    private static final int STATE_PACKAGE_RECEIVED = 5;
    private static final int STATE_NO_UPDATE = 6;
    private static final int STATE_CHECK_FAILED = 7;
    private static final int STATE_UPLOAD_FAILED = 8;

    /**
     * Created in setLayout; every view access in this class goes through it, so no state can be
     * applied before setLayout has run.
     */
    private ActivityOtaUpdateBinding mBinding;
    /**
     * Compared with the phone's current SSID after quote stripping, and also used as the key for
     * the manager and record lookups.
     */
    private String targetSsid;
    /**
     * Expected as "model_version", for example "CAM_1.2"; it is replaced by the latest version
     * after a successful upgrade.
     */
    private String currentVersion;
    private int currentState = STATE_CHECKING;
    /**
     * The package to upload. It can come from the cached lookup in initData, a local fallback
     * package or a finished download, and it is set to null when validation finds it incompatible.
     */
    private File localOtaFile;
    private DeviceRecordManager.DeviceRecord deviceRecord;
    /**
     * Stays null until a server check returns usable data or a fallback package builds a local
     * copy; while it is null, refreshUpgradeState does nothing.
     */
    private OtaCheckApi.Data otaData;
    /**
     * Cleared at the start of each upload and set by handleUploadFailure; when non-empty it
     * replaces the default hint on the upload failed screen.
     */
    private String uploadFailureMessage;
    /**
     * True when currentVersion has no usable model key; it blocks the server check, the local
     * fallback and the retry button.
     */
    private boolean skipCheckForUnrecognizedModel;
    /**
     * True only while otaData was built from a cached package; it picks the local hint texts and
     * tips in the connect and ready screens, and each server response of 404 or 200 resets it.
     */
    private boolean usingLocalPackageFallback;

    /**
     * Writes the "ssid" and "version" extras; initData also accepts "device_ssid" and
     * "current_version" when these are empty.
     */
    public static void start(Context context, String ssid, String version) {
        Intent intent = new Intent(context, OtaUpdateActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("version", version);
        context.startActivity(intent);
    }

    @Override
    public Object setLayout() {
        mBinding = ActivityOtaUpdateBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // 兼容两个参数名。
        targetSsid = getIntent().getStringExtra("ssid");
        // An empty extra counts as missing, so the alternate key is read for both null and "".
        if (TextUtils.isEmpty(targetSsid)) {
            targetSsid = getIntent().getStringExtra("device_ssid");
        }
        currentVersion = getIntent().getStringExtra("version");
        if (TextUtils.isEmpty(currentVersion)) {
            currentVersion = getIntent().getStringExtra("current_version");
        }

        // Example: "CAM_1.2" has its last underscore at index 3, which is above 0 and below 6, so
        // it is recognizable; "1.2" and "_1.2" are not, so localOtaFile stays null and no cached
        // package is looked up.
        skipCheckForUnrecognizedModel = !hasRecognizableModelKey(currentVersion);
        localOtaFile = skipCheckForUnrecognizedModel
                ? null
                : DeviceOtaManager.getInstance().getLocalOtaFile(this, targetSsid, currentVersion);
        // May be null; each later read of its fields checks for null first.
        deviceRecord = DeviceOtaManager.getInstance().getDeviceRecord(targetSsid);
        AppLog.i(LogScene.COMMON, "OtaUpdateActivity",
                "init ota page"
                        + " ssid=" + targetSsid
                        + ", currentVersion=" + currentVersion
                        + ", deviceModel=" + (deviceRecord == null ? null : deviceRecord.model)
                        + ", recordedOtaPath=" + (deviceRecord == null ? null : deviceRecord.otaFilePath)
                        + ", resolvedLocalFile=" + DeviceOtaManager.getInstance().describeOtaFile(localOtaFile));
    }

    @Override
    public void initView() {
        setTitle(R.string.ota_title);
        // The touch listener added next returns false, so the click still reaches this listener.
        mBinding.btnOtaAction.setOnClickListener(v -> handleActionClick());
        bindPressEffect(mBinding.btnOtaAction);

        // Placeholders stay shown until a check or a fallback fills in real values.
        mBinding.tvDeviceName.setText(TextUtils.isEmpty(targetSsid) ? getString(R.string.ota_unknown_value) : targetSsid);
        mBinding.tvCurrentVersionValue.setText(showValue(currentVersion));
        mBinding.tvLatestVersionValue.setText(getString(R.string.ota_unknown_value));
        mBinding.tvPackageSizeValue.setText(getString(R.string.ota_unknown_value));

        // Shows the current version as the latest one, so the screen reads as already up to date.
        if (skipCheckForUnrecognizedModel) {
            // 本地 currentVersion 还不是“模型_版本”格式时，不把它误当成模型标识去请求服务器。
            mBinding.tvLatestVersionValue.setText(showValue(currentVersion));
            applyState(STATE_NO_UPDATE);
            return;
        }

        // The checking state is drawn first so the button is disabled while the check runs.
        applyState(STATE_CHECKING);
        checkUpdateFromServer();
    }

    private void checkUpdateFromServer() {
        // No server request is made while the phone is on the device's network; only a newer
        // cached package can offer an upgrade there.
        if (isConnectedToTargetSsid()) {
            // 已连上设备热点时，优先尝试使用本地缓存固件回填升级信息，不再请求服务端，
            // 但前提是扫描目录中已经存在可用的固件文件。
            if (applyLocalPackageFallback()) {
                return;
            }

            // 已连接设备热点且没有本地包时，不请求服务端，直接进入检查失败状态。
            AppLog.i(LogScene.COMMON, "OtaUpdateActivity", "skip ota server check because device wifi is connected and no local fallback package found");
            applyState(STATE_CHECK_FAILED);
            return;
        }

        // Callbacks can arrive off the main thread, so both results are posted with runOnUiThread
        // before any view or field is touched.
        DeviceOtaManager.getInstance().checkUpdate(this, currentVersion, new DeviceOtaManager.CheckCallback() {
            @Override
            public void onSuccess(OtaCheckApi.Response response) {
                runOnUiThread(() -> handleCheckResponse(response));
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    // A failed request first tries a cached newer package; the failure screen is
                    // shown only when none exists.
                    if (!applyLocalPackageFallback()) {
                        applyState(STATE_CHECK_FAILED);
                    }
                });
            }
        });
    }

    /**
     * Four outcomes: a null response fails; 404 means no update; any other non-200 code or missing
     * data tries the fallback and then fails; 200 with data fills the info and either ends at no
     * update or goes on to refreshUpgradeState.
     */
    private void handleCheckResponse(OtaCheckApi.Response response) {
        if (response == null) {
            applyState(STATE_CHECK_FAILED);
            return;
        }

        if (response.getCode() == 404) {
            // 404 按无需更新处理。
            usingLocalPackageFallback = false;
            // With otaData cleared, updateStaticInfo hides the size row and refreshUpgradeState
            // returns early.
            otaData = null;
            mBinding.tvLatestVersionValue.setText(showValue(currentVersion));
            mBinding.tvPackageSizeValue.setText(getString(R.string.ota_unknown_value));
            applyState(STATE_NO_UPDATE);
            return;
        }

        if (response.getCode() != 200 || response.getData() == null) {
            if (!applyLocalPackageFallback()) {
                applyState(STATE_CHECK_FAILED);
            }
            return;
        }

        // Server data replaces any earlier fallback data, so the local texts stop being used.
        usingLocalPackageFallback = false;
        otaData = response.getData();
        // Runs before refreshUpgradeState so that an incompatible cached file is dropped and the
        // page asks for a download instead of offering an upgrade.
        validateResolvedLocalOtaFile();
        mBinding.tvCurrentVersionValue.setText(showValue(otaData.getCurrent_version()));
        mBinding.tvLatestVersionValue.setText(showValue(otaData.getLatest_version()));
        mBinding.tvPackageSizeValue.setText(formatSize(otaData.getFile_size()));
        // 仅当服务器确实返回新版本并给出下载地址时，才进入下载链路。
        if (!otaData.isHas_update() || TextUtils.isEmpty(otaData.getDownload_url())) {
            applyState(STATE_NO_UPDATE);
            return;
        }

        // Reached only when an update with a download URL exists.
        refreshUpgradeState();
    }

    /**
     * 根据当前已下载文件和设备连接状态，刷新页面上的下一步动作。
     */
    private void refreshUpgradeState() {
        // Leaves transfer and success screens untouched, so a call from onResume cannot overwrite
        // them.
        if (currentState == STATE_DOWNLOADING || currentState == STATE_UPLOADING || currentState == STATE_PACKAGE_RECEIVED) {
            return;
        }
        // No update is final for this method, and without data there is nothing to decide.
        if (otaData == null || !otaData.isHas_update() || currentState == STATE_NO_UPDATE) {
            return;
        }

        // A file of zero length counts as missing.
        boolean hasLocalFile = localOtaFile != null && localOtaFile.exists() && localOtaFile.length() > 0L;
        // Connection here is judged by the manager, not by this page's own SSID comparison.
        boolean connected = DeviceOtaManager.getInstance().isTargetDeviceConnected(targetSsid);
        AppLog.i(LogScene.COMMON, "OtaUpdateActivity",
                "refresh upgrade state"
                        + " ssid=" + targetSsid
                        + ", vendor=" + (deviceRecord == null ? null : deviceRecord.vendor)
                        + ", model=" + (deviceRecord == null ? null : deviceRecord.model)
                        + ", currentVersion=" + currentVersion
                        + ", latestVersion=" + (otaData == null ? null : otaData.getLatest_version())
                        + ", localFile=" + DeviceOtaManager.getInstance().describeOtaFile(localOtaFile)
                        + ", fileExists=" + hasLocalFile
                        + ", connected=" + connected
                        + ", state=" + currentState);
        // The file is checked before the connection: for example, file present but not connected
        // gives NEED_CONNECT, and no file gives NEED_DOWNLOAD whatever the connection.
        if (!hasLocalFile) {
            applyState(STATE_NEED_DOWNLOAD);
        } else if (!connected) {
            applyState(STATE_NEED_CONNECT);
        } else {
            applyState(STATE_READY_TO_UPGRADE);
        }
    }

    /**
     * currentState is set first, then the progress panel and tip card are hidden and the size row
     * refreshed; any branch that does not call showTip therefore ends with no tip.
     */
    private void applyState(int state) {
        currentState = state;
        resetTransientViews();
        updateStaticInfo();

        switch (state) {
            case STATE_CHECKING:
            default:
                // Each string passed here is parsed by Color.parseColor, which throws
                // IllegalArgumentException on a malformed value.
                setStateVisual(R.mipmap.ic_status_download, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_checking_title);
                mBinding.tvActionHint.setText(isConnectedToTargetSsid()
                        ? getString(R.string.ota_checking_hint_connected)
                        : getString(R.string.ota_checking_hint));
                if (isConnectedToTargetSsid()) {
                    showTip(getString(R.string.ota_tip_checking_local),
                            "#FFF7ED", "#B45309", R.drawable.checkbox_checked_ic, "#F59E0B");
                }
                setActionButton(getString(R.string.ota_checking_button), false);
                break;

            case STATE_NEED_DOWNLOAD:
                setStateVisual(R.mipmap.ic_status_new, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_new_version_title);
                mBinding.tvActionHint.setText(R.string.ota_need_download_hint);
                setActionButton(getString(R.string.ota_download_button), true);
                break;

            case STATE_NEED_CONNECT:
                setStateVisual(R.mipmap.ic_status_connect, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_package_ready_title);
                mBinding.tvActionHint.setText(usingLocalPackageFallback
                        ? getString(R.string.ota_need_connect_hint_local)
                        : getString(R.string.ota_need_connect_hint));
                if (usingLocalPackageFallback) {
                    showTip(getString(R.string.ota_tip_local_cached_no_download),
                            "#EEF4FF", "#2563EB", R.drawable.checkbox_checked_ic, "#2563EB");
                }
                setActionButton(getString(R.string.ota_connect_device_button), true);
                break;

            case STATE_READY_TO_UPGRADE:
                setStateVisual(R.mipmap.ic_status_connect, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_device_connected_title);
                mBinding.tvActionHint.setText(usingLocalPackageFallback
                        ? getString(R.string.ota_ready_upgrade_hint_local)
                        : getString(R.string.ota_ready_upgrade_hint));
                if (usingLocalPackageFallback) {
                    showTip(getString(R.string.ota_tip_local_cached_no_server),
                            "#EEF4FF", "#2563EB", R.drawable.checkbox_checked_ic, "#2563EB");
                }
                setActionButton(getString(R.string.ota_start_upgrade_button), true);
                break;

            case STATE_DOWNLOADING:
                setStateVisual(R.mipmap.ic_status_download, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_downloading_title);
                mBinding.tvActionHint.setText(R.string.ota_downloading_hint);
                mBinding.layoutProgressPanel.setVisibility(View.VISIBLE);
                // updateDownloadProgress(0) writes a progress label on the button, and the next
                // line then replaces it with the downloading label until the first progress
                // callback arrives.
                updateDownloadProgress(0);
                setActionButton(getString(R.string.ota_downloading_button), false);
                break;

            case STATE_UPLOADING:
                setStateVisual(R.mipmap.ic_status_send, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_uploading_title);
                mBinding.tvActionHint.setText(isLingTongVendor()
                        ? getString(R.string.ota_uploading_hint_lingtong)
                        : getString(R.string.ota_uploading_hint));
                mBinding.layoutProgressPanel.setVisibility(View.VISIBLE);
                updateUploadProgress(0);
                showTip(getString(R.string.ota_tip_uploading),
                        "#FFF7ED", "#B45309", R.drawable.checkbox_checked_ic, "#F59E0B");
                setActionButton(getString(R.string.ota_uploading_button), false);
                break;

            case STATE_PACKAGE_RECEIVED:
                setStateVisual(R.mipmap.ic_status_success, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_upload_success_title);
                mBinding.tvActionHint.setText(R.string.ota_upload_success_hint);
                showTip(getString(R.string.ota_tip_upload_success),
                        "#EEF4FF", "#2563EB", R.drawable.checkbox_checked_ic, "#2563EB");
                setActionButton(getString(R.string.ota_done_button), true);
                break;

            case STATE_CHECK_FAILED:
                setStateVisual(R.mipmap.ic_status_warm, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_check_failed_title);
                mBinding.tvActionHint.setText(R.string.ota_check_failed_hint);
                if (isConnectedToTargetSsid()) {
                    showTip(getString(R.string.ota_tip_check_failed_local),
                            "#FFF7ED", "#B45309", R.drawable.checkbox_checked_ic, "#F59E0B");
                }
                setActionButton(getString(R.string.ota_retry_check_button), true);
                break;

            case STATE_UPLOAD_FAILED:
                setStateVisual(R.mipmap.ic_status_warm, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_upload_failed_title);
                // The text is chosen by handleUploadFailure, which puts the disconnection message
                // ahead of the error text.
                mBinding.tvActionHint.setText(TextUtils.isEmpty(uploadFailureMessage)
                        ? getString(R.string.ota_upload_failed_hint)
                        : uploadFailureMessage);
                showTip(getString(R.string.ota_tip_upload_failed),
                        "#FFF7ED", "#B45309", R.drawable.checkbox_checked_ic, "#F59E0B");
                // The label matches handleActionClick: retry upload when on the device network,
                // otherwise open Wi-Fi settings.
                setActionButton(isConnectedToTargetSsid() ? getString(R.string.ota_retry_upload_button) : getString(R.string.ota_reconnect_device_button), true);
                break;

            case STATE_NO_UPDATE:
                setStateVisual(R.mipmap.ic_status_success, "#FFFFFF", "#F7F8FC");
                mBinding.tvPageTitle.setText(R.string.ota_no_update_title);
                // A different hint is shown when the check was skipped for an unrecognized
                // version.
                mBinding.tvActionHint.setText(skipCheckForUnrecognizedModel
                        ? getString(R.string.ota_no_update_hint_safe)
                        : getString(R.string.ota_no_update_hint));
                setActionButton(getString(R.string.ota_back_button), true);
                break;
        }
    }

    /**
     * Hides the panels that only some states show, so they never carry over between states.
     */
    private void resetTransientViews() {
        mBinding.layoutProgressPanel.setVisibility(View.GONE);
        mBinding.layoutTipCard.setVisibility(View.GONE);
    }

    private void updateStaticInfo() {
        // The size row is shown only for an available update with a positive size; otherwise the
        // value is reset, for example after a 404 clears otaData.
        boolean showPackageSize = otaData != null && otaData.isHas_update() && otaData.getFile_size() > 0;
        mBinding.layoutPackageSizeRow.setVisibility(showPackageSize ? View.VISIBLE : View.GONE);
        if (!showPackageSize) {
            mBinding.tvPackageSizeValue.setText(getString(R.string.ota_unknown_value));
        }
    }

    private void setStateVisual(int iconRes, String cardColor, String infoColor) {
        // The status card gets a 1 dp stroke and 20 dp corners, while the info panel has no
        // stroke.
        mBinding.layoutStatusCard.setBackground(buildRoundedDrawable(cardColor, "#EDF1F5", 20f));
        mBinding.ivStateIcon.setImageResource(iconRes);
        // Clears any tint so state icons keep their own colors, unlike the tip icon, which is
        // tinted in showTip.
        mBinding.ivStateIcon.clearColorFilter();
        mBinding.layoutInfoPanel.setBackground(buildRoundedDrawable(infoColor, 14f));
    }

    /**
     * Makes the tip card visible; applyState hides it again on the next state change.
     */
    private void showTip(String text, String bgColor, String textColor, int iconRes, String iconColor) {
        mBinding.layoutTipCard.setVisibility(View.VISIBLE);
        mBinding.layoutTipCard.setBackground(buildRoundedDrawable(bgColor, 12f));
        mBinding.ivTipIcon.setImageResource(iconRes);
        mBinding.ivTipIcon.setColorFilter(Color.parseColor(iconColor), PorterDuff.Mode.SRC_IN);
        mBinding.tvTipText.setText(text);
        mBinding.tvTipText.setTextColor(Color.parseColor(textColor));
    }

    private void setActionButton(String text, boolean enabled) {
        mBinding.btnOtaAction.setText(text);
        mBinding.btnOtaAction.setEnabled(enabled);
        // Disabled buttons are dimmed to 0.85 alpha rather than greyed out.
        mBinding.btnOtaAction.setAlpha(enabled ? 1f : 0.85f);
    }

    /**
     * 按钮按下时增加轻微缩放反馈。
     */
    private void bindPressEffect(View target) {
        if (target == null) {
            return;
        }
        // Shrinks to 96% on press only when enabled, and always restores full scale on release or
        // cancel, so a button disabled mid-press still returns to normal size.
        target.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (v.isEnabled()) {
                        v.animate()
                                .scaleX(0.96f)
                                .scaleY(0.96f)
                                .setDuration(90)
                                .start();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(120)
                            .start();
                    break;
                default:
                    break;
            }
            // The event is not consumed, so normal click handling still runs.
            return false;
        });
    }

    /**
     * The download and upload screens share one progress bar; the meta line shows bytes done,
     * estimated from percent and total size.
     */
    private void updateDownloadProgress(int percent) {
        mBinding.pbDownload.setProgress(percent);
        mBinding.tvProgressText.setText(percent + "%");
        mBinding.tvProgressMeta.setText(getString(
                R.string.ota_progress_download_meta,
                formatPartialSize(percent),
                formatSize(otaData == null ? 0 : otaData.getFile_size())
        ));
        setActionButton(getString(R.string.ota_download_button_progress, percent), false);
    }

    private void updateUploadProgress(int percent) {
        mBinding.pbDownload.setProgress(percent);
        mBinding.tvProgressText.setText(percent + "%");
        mBinding.tvProgressMeta.setText(getString(
                R.string.ota_progress_upload_meta,
                formatPartialSize(percent),
                formatSize(otaData == null ? 0 : otaData.getFile_size())
        ));
        setActionButton(getString(R.string.ota_upload_button_progress, percent), false);
    }

    private String formatPartialSize(int percent) {
        if (otaData == null || otaData.getFile_size() <= 0) {
            return getString(R.string.ota_unknown_value);
        }
        // Multiplies before dividing to keep integer precision: a 52428800-byte file at 30 percent
        // gives 15728640 bytes, shown as "15 MB".
        long current = otaData.getFile_size() * percent / 100L;
        return formatSize(current);
    }

    /**
     * Uses 1024 times 1024 bytes per MB, with no decimals from 10 MB up and one decimal below
     * that; 3500000 bytes gives about 3.34, shown as "3.3 MB". The default locale may print a
     * comma as the decimal separator.
     */
    private String formatSize(long bytes) {
        if (bytes <= 0) {
            return getString(R.string.ota_unknown_value);
        }
        double mb = bytes / 1024d / 1024d;
        if (mb >= 10d) {
            return String.format(Locale.getDefault(), "%.0f MB", mb);
        }
        return String.format(Locale.getDefault(), "%.1f MB", mb);
    }

    /**
     * Shows only the text after the last underscore: "CAM_1.2" gives "1.2", while "1.2" and "CAM_"
     * (a trailing underscore) are returned whole.
     */
    private String showValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return getString(R.string.ota_unknown_value);
        }
        int splitIndex = value.lastIndexOf('_');
        if (splitIndex >= 0 && splitIndex < value.length() - 1) {
            return value.substring(splitIndex + 1);
        }
        return value;
    }

    private GradientDrawable buildRoundedDrawable(String color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(color));
        // The radius is given in dp and converted to pixels for the current screen.
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    /**
     * Same shape as the overload above, plus a 1 dp stroke in strokeColor.
     */
    private GradientDrawable buildRoundedDrawable(String color, String strokeColor, float radiusDp) {
        GradientDrawable drawable = buildRoundedDrawable(color, radiusDp);
        drawable.setStroke(dp(1), Color.parseColor(strokeColor));
        return drawable;
    }

    private int dp(float value) {
        // Rounds density times dp, for example 3.0 times 14 gives 42 px.
        return Math.round(getResources().getDisplayMetrics().density * value);
    }

    /**
     * The SSID reported by NetworkUtils can be wrapped in quotes, so both sides are normalized;
     * both must be non-empty, so a missing target never matches.
     */
    private boolean isConnectedToTargetSsid() {
        String currentSsid = NetworkUtils.getSSID();
        String normalizedCurrentSsid = normalizeSsid(currentSsid);
        String normalizedTargetSsid = normalizeSsid(targetSsid);
        boolean matched = !TextUtils.isEmpty(normalizedCurrentSsid)
                && !TextUtils.isEmpty(normalizedTargetSsid)
                && TextUtils.equals(normalizedCurrentSsid, normalizedTargetSsid);
        AppLog.i(LogScene.COMMON, "OtaUpdateActivity", "check page ssid connected"
                + " targetSsid=" + targetSsid
                + ", normalizedTargetSsid=" + normalizedTargetSsid
                + ", rawCurrentSsid=" + currentSsid
                + ", normalizedCurrentSsid=" + normalizedCurrentSsid
                + ", matched=" + matched);
        return matched;
    }

    /**
     * Returns false when checking is skipped or no existing newer package is found. On success it
     * builds local data, updates the labels and applies a state itself, so callers must not apply
     * another state after it returns true.
     */
    private boolean applyLocalPackageFallback() {
        if (skipCheckForUnrecognizedModel) {
            return false;
        }

        // The model is passed as null when no device record exists.
        DeviceOtaManager.LocalOtaPackage localPackage = DeviceOtaManager.getInstance().findLocalNewerOtaPackage(
                this,
                targetSsid,
                currentVersion,
                deviceRecord == null ? null : deviceRecord.model
        );
        if (localPackage == null || localPackage.getFile() == null || !localPackage.getFile().exists()) {
            return false;
        }

        // 构造一份与服务端相同结构的本地升级数据，后续仍复用统一的上传/升级入口。
        usingLocalPackageFallback = true;
        localOtaFile = localPackage.getFile();
        // No download URL is set on this data, so startDownload returns at once if it ever runs
        // with it.
        OtaCheckApi.Data localData = new OtaCheckApi.Data();
        localData.setHas_update(true);
        localData.setCurrent_version(currentVersion);
        // Rebuilt as key, underscore, version so that showValue and extractModelKey read it the
        // same way as a server value.
        localData.setLatest_version(localPackage.getModelKey() + "_" + localPackage.getVersion());
        // A positive size makes updateStaticInfo show the size row.
        localData.setFile_size(localOtaFile.length());
        otaData = localData;
        AppLog.i(LogScene.COMMON, "OtaUpdateActivity",
                "apply local ota fallback file=" + localOtaFile.getAbsolutePath()
                        + ", latestVersion=" + otaData.getLatest_version());

        mBinding.tvCurrentVersionValue.setText(showValue(currentVersion));
        mBinding.tvLatestVersionValue.setText(showValue(otaData.getLatest_version()));
        mBinding.tvPackageSizeValue.setText(formatSize(localOtaFile.length()));
        // The state is chosen here directly rather than through refreshUpgradeState.
        applyState(isConnectedToTargetSsid() ? STATE_READY_TO_UPGRADE : STATE_NEED_CONNECT);
        return true;
    }

    /**
     * Checking, downloading and uploading have disabled buttons and fall into the default case,
     * which does nothing.
     */
    private void handleActionClick() {
        switch (currentState) {
            case STATE_NEED_DOWNLOAD:
                // 下载必须走外网，如果当前已经连到设备热点，先提醒用户切回外网环境。
                if (isConnectedToTargetSsid()) {
                    ToastUtils.showShort(R.string.ota_disconnect_wifi_first_toast);
                    return;
                }
                startDownload();
                break;
            case STATE_NEED_CONNECT:
                // The user comes back through onResume, which re-evaluates the connection.
                startActivity(new android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;
            case STATE_CHECK_FAILED:
                // A skipped device never retries the server check; the page goes straight to no
                // update.
                if (skipCheckForUnrecognizedModel) {
                    applyState(STATE_NO_UPDATE);
                    return;
                }
                applyState(STATE_CHECKING);
                checkUpdateFromServer();
                break;
            case STATE_READY_TO_UPGRADE:
                startUploadToDevice();
                break;
            case STATE_UPLOAD_FAILED:
                // 上传失败后先根据当前 Wi-Fi 状态给出明确下一步：
                // 1. 已连上设备：允许重试；
                // 2. 未连接设备：直接跳系统 Wi-Fi 设置。
                if (isConnectedToTargetSsid()) {
                    startUploadToDevice();
                } else {
                    startActivity(new android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            case STATE_NO_UPDATE:
            case STATE_PACKAGE_RECEIVED:
                finish();
                break;
            default:
                break;
        }
    }

    private void startDownload() {
        // Needs a download URL; the downloading state is applied before the request so that back
        // is blocked and refreshUpgradeState leaves the screen alone.
        if (otaData == null || TextUtils.isEmpty(otaData.getDownload_url())) {
            return;
        }
        applyState(STATE_DOWNLOADING);
        DeviceOtaManager.getInstance().downloadOtaPackage(this, targetSsid, otaData, new DeviceOtaManager.DownloadCallback() {
            @Override
            public void onProgress(int percent) {
                runOnUiThread(() -> updateDownloadProgress(percent));
            }

            @Override
            public void onSuccess(File file) {
                localOtaFile = file;
                // The next step depends on the connection at the time the download finishes.
                runOnUiThread(() -> applyState(isConnectedToTargetSsid() ? STATE_READY_TO_UPGRADE : STATE_NEED_CONNECT));
            }

            @Override
            public void onError(String error) {
                // A failure returns to the download state so the button can retry; the error text
                // is not shown.
                runOnUiThread(() -> applyState(STATE_NEED_DOWNLOAD));
            }
        });
    }

    private void startUploadToDevice() {
        // Cleared so that a new failure without text falls back to the default messages.
        uploadFailureMessage = null;
        applyState(STATE_UPLOADING);
        DeviceOtaManager.getInstance().startUpgrade(this, targetSsid, new DeviceOtaManager.UpgradeCallback() {
            @Override
            public void onProgress(int percent) {
                runOnUiThread(() -> updateUploadProgress(percent));
            }

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    // The version is synced before the success screen so the labels already show
                    // the new version.
                    syncLocalVersionAfterUpgrade();
                    applyState(STATE_PACKAGE_RECEIVED);
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> handleUploadFailure(error));
            }
        });
    }

    /**
     * 上传失败后统一回到“失败待重试”状态，并按当前连接情况给出提示文案。
     */
    private void handleUploadFailure(String error) {
        // Losing the device network takes priority over the error text; an empty error uses the
        // default message.
        if (!isConnectedToTargetSsid()) {
            uploadFailureMessage = getString(R.string.ota_upload_failed_hint_disconnected);
        } else if (!TextUtils.isEmpty(error)) {
            uploadFailureMessage = error;
        } else {
            uploadFailureMessage = getString(R.string.ota_upload_failed_hint_default);
        }
        applyState(STATE_UPLOAD_FAILED);
    }

    /**
     * 上传成功后把本地版本号同步为 latest_version，并更新设备记录。
     */
    private void syncLocalVersionAfterUpgrade() {
        // Nothing changes when no latest version is known.
        if (otaData == null || TextUtils.isEmpty(otaData.getLatest_version())) {
            return;
        }

        // currentVersion takes the full "model_version" form. The in-memory record is updated and
        // the version is also stored through DeviceRecordManager.
        currentVersion = otaData.getLatest_version();
        if (deviceRecord != null) {
            deviceRecord.firmwareVersion = currentVersion;
            deviceRecord.hasOtaUpdate = false;
        }
        DeviceRecordManager.getInstance().updateFirmwareVersion(targetSsid, currentVersion);
        mBinding.tvCurrentVersionValue.setText(showValue(currentVersion));
        mBinding.tvLatestVersionValue.setText(showValue(currentVersion));
    }

    /**
     * 页面在服务端返回正式升级信息后，再校验一次本地缓存包是否适用于当前设备。
     * <p>
     * 不兼容时清掉指向该文件的缓存记录，页面不再引用该文件。
     */
    private void validateResolvedLocalOtaFile() {
        // Only a resolved file with an available update needs checking.
        if (localOtaFile == null || otaData == null || !otaData.isHas_update()) {
            return;
        }

        // Uses the server's device_type when present, otherwise the prefix of the latest version,
        // for example "CAM_1.3" gives "CAM".
        String expectedModelKey = TextUtils.isEmpty(otaData.getDevice_type())
                ? extractModelKey(otaData.getLatest_version())
                : otaData.getDevice_type();
        boolean compatible = DeviceOtaManager.getInstance().isLocalOtaFileCompatible(localOtaFile, expectedModelKey, otaData.getLatest_version());
        AppLog.i(LogScene.COMMON, "OtaUpdateActivity",
                "validate local ota after server response"
                        + " expectedModelKey=" + expectedModelKey
                        + ", latestVersion=" + otaData.getLatest_version()
                        + ", localFile=" + DeviceOtaManager.getInstance().describeOtaFile(localOtaFile)
                        + ", compatible=" + compatible);
        if (compatible) {
            return;
        }

        // The stored path is cleared only when it points to this exact file, so a record pointing
        // to another file is kept.
        if (deviceRecord != null && !TextUtils.isEmpty(deviceRecord.otaFilePath)
                && TextUtils.equals(deviceRecord.otaFilePath, localOtaFile.getAbsolutePath())) {
            DeviceRecordManager.getInstance().clearOtaFilePath(targetSsid);
            deviceRecord.otaFilePath = null;
        }
        // With the file gone, refreshUpgradeState ends at NEED_DOWNLOAD.
        localOtaFile = null;
    }

    /**
     * OTA 检查依赖的版本号必须以“模型标识_版本号”形式出现。
     */
    private boolean hasRecognizableModelKey(String version) {
        // Both sides of the last underscore must be non-empty: "CAM_1.2" passes, while "CAM_",
        // "_1.2" and "1.2" fail.
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        int splitIndex = version.lastIndexOf('_');
        return splitIndex > 0 && splitIndex < version.length() - 1;
    }

    /**
     * 从设备版本号中提取模型标识。
     * <p>
     * 格式为“模型标识_版本号”，因此最后一个 `_` 左侧即视为模型标识。
     */
    private String extractModelKey(String versionText) {
        if (TextUtils.isEmpty(versionText)) {
            return null;
        }
        // A trailing underscore is accepted here ("CAM_" gives "CAM"), unlike in
        // hasRecognizableModelKey; a leading underscore or no underscore gives null.
        int splitIndex = versionText.lastIndexOf('_');
        if (splitIndex <= 0) {
            return null;
        }
        return versionText.substring(0, splitIndex);
    }

    /**
     * Compares the stored vendor with the enum constant's name to choose the alternate uploading
     * hint.
     */
    private boolean isLingTongVendor() {
        return deviceRecord != null
                && TextUtils.equals(deviceRecord.vendor, DeviceType.LING_TONG_JIAN_RONG.name());
    }

    private String normalizeSsid(String ssid) {
        // Null and empty values are returned as they are, and the caller treats both as not
        // matching.
        if (TextUtils.isEmpty(ssid)) {
            return ssid;
        }
        return ssid.replace("\"", "").trim();
    }

    /**
     * Only downloading and uploading block leaving; every other state, including the success
     * screen, allows back.
     */
    private boolean isTransferInProgress() {
        return currentState == STATE_DOWNLOADING || currentState == STATE_UPLOADING;
    }

    private void showLeaveBlockedDialog() {
        // Any state other than downloading gets the uploading message; this dialog is only shown
        // during a transfer.
        String message = currentState == STATE_DOWNLOADING
                ? getString(R.string.ota_block_back_downloading)
                : getString(R.string.ota_block_back_uploading);
        // The dialog has no cancel button and cannot be dismissed by back or outside touch, so the
        // confirm button is the only way to close it.
        new MessageDialog.Builder(this)
                .setTitle(R.string.ota_block_back_title)
                .setMessage(message)
                .setConfirm(R.string.ota_block_back_confirm)
                .setCancel((CharSequence) null)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // 传输中不允许离页，这里只消费用户的“知道了”反馈。
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked during a transfer; the dialog explains why, and the page stays.
        if (isTransferInProgress()) {
            showLeaveBlockedDialog();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Handles three cases: an upload that lost the device network is marked failed; a connected
     * page with no data yet tries the cached package; otherwise the state is re-derived, which
     * does nothing during transfers, on no update, or without data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean connected = isConnectedToTargetSsid();
        if (currentState == STATE_UPLOADING && !connected) {
            handleUploadFailure(getString(R.string.ota_upload_failed_hint_disconnected));
        } else if (connected && otaData == null && applyLocalPackageFallback()) {
            AppLog.i(LogScene.COMMON, "OtaUpdateActivity", "recover ota state from local fallback on resume");
        } else {
            refreshUpgradeState();
        }
    }

}
