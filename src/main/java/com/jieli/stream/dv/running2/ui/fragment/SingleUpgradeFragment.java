/*
 * Lets the user browse firmware files under the app's root path, pick one, and send it to the
 * connected device with a SingleBackupUpgrade client on the device address and port 3335. Tapping
 * a list item either opens a folder through browserFile or records selectedPath. The upgrade
 * button runs tryToOta, which may first ask the device whether it is ready. onUpgradeListener then
 * drives the button state, the adapter's upgrading flag and its progress, and ends in a result
 * dialog. The adapter's upgrading flag and currentPath decide what the back key does, and
 * destroyOta releases the client on each restart, on dialog dismissal and on destroy.
 */
package com.jieli.stream.dv.running2.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jieli.lib.dv.control.command.CommandCallback;
import com.jieli.lib.dv.control.command.cmd.NetOtaSingleCmd;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.upgrade.SingleBackupUpgrade;
import com.jieli.stream.dv.R;
import com.jieli.stream.dv.databinding.FragmentSingleUpgradeBinding;
import com.jieli.stream.dv.running2.bean.SDFileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.adapter.FirmwareBrowserAdapter;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.ui.dialog.NotifyDialog;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.Jlog;
import com.jieli.stream.dv.running2.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * <pre>
 *      desc: 单备份升级
 * </pre>
 */

public class SingleUpgradeFragment extends BaseFragment {
    /**
     * Holds the listing, the selected file, the progress and the upgrading flag; while that flag
     * is set, item clicks are ignored and back asks before stopping.
     */
    private FirmwareBrowserAdapter adapter;
    private FragmentSingleUpgradeBinding binding;
    /**
     * At most one client at a time; null when no transfer is set up, replaced in setupOta and
     * released in destroyOta.
     */
    private SingleBackupUpgrade singleBackupUpgrade;
    /**
     * rootPath is where browsing starts and where back leaves the page, selectedPath must be
     * non-empty before the upgrade button acts, and currentPath changes only when browserFile gets
     * a non-null listing.
     */
    private String rootPath, selectedPath, currentPath;
    /**
     * notifyDialog shows results and stopUpgradingDialog asks before stopping; showing a result
     * first dismisses the stop prompt.
     */
    private NotifyDialog notifyDialog, stopUpgradingDialog;

    public static BaseFragment newInstance() {
        return new SingleUpgradeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar belongs to the activity, so it is set up through getActivity() and not
        // through the fragment's own binding.
        initToolbar();
        binding = FragmentSingleUpgradeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created only once per fragment instance, so a recreated view reuses the
        // same listing state.
        if (adapter == null) {
            adapter = new FirmwareBrowserAdapter();
        }
        binding.rvFileList.setAdapter(adapter);
        rootPath = AppUtils.getRootPath(mApplication);
        browserFile(rootPath);
        binding.rvFileList.setOnItemClickListener((parent, view, position, id) -> {
            // Ignoring taps during a transfer keeps the selection and the listing fixed while the
            // file is being sent.
            if (adapter != null && adapter.isUpgrading()) {
                Jlog.w(tag, "Unable to operation!");
                return;
            }
            // The bound check drops taps whose position falls outside the adapter's current count.
            if (adapter != null && position < adapter.getCount()) {
                SDFileInfo fileInfo = (SDFileInfo) adapter.getItem(position);
                if (null != fileInfo) {
                    File tmpFile = new File(fileInfo.Path);
                    // A regular file becomes the upgrade target; anything else is treated as a
                    // folder and listed in place of the current entries.
                    if (tmpFile.isFile()) {
                        //选择了升级文件，获取到路径
                        selectedPath = tmpFile.getAbsolutePath();
                        Dbug.i(tag, "File name=" + tmpFile.getAbsolutePath());
                        adapter.setSelectedFile(fileInfo);
                        adapter.notifyDataSetChanged();
                        // Only the background changes here; the click handler still decides by
                        // selectedPath alone.
                        binding.btnUpgrade.setBackgroundResource(R.drawable.btn_upgrade_selector);
                    } else {
                        binding.btnUpgrade.setBackgroundResource(R.drawable.btn_gradient_unselector);
                        browserFile(fileInfo.Path);
                    }
                } else {
                    Dbug.w(tag, "file is null");
                }
            }
        });
        Jlog.i(tag, "Ota info=" + mApplication.getDeviceDesc().isOtaSingleBackup() + ", getOtaStep=" + mApplication.getDeviceDesc().getOtaStep());
        binding.btnUpgrade.setOnClickListener(v -> {
            Jlog.i(tag, "selected path=" + selectedPath);
            if (TextUtils.isEmpty(selectedPath)) {
                ToastUtil.showToastLong(getString(R.string.selected_file_empty_tip));
                return;
            }

            tryToOta();//使用Ota
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or it receives no key events and the back
        // key skips onKeyBack.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP handles each press once, since both the down and the
                // up events reach this listener.
                if ((event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 监听到返回按钮点击事件
                    onKeyBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the client here stops an unfinished transfer from outliving the fragment.
        destroyOta();
    }

    private void initToolbar() {
        // When the fragment is detached, the toolbar is left as it is.
        if (getActivity() == null) return;
        TextView leftView = getActivity().findViewById(R.id.toolbar_navigation);
        leftView.setBackgroundResource(R.drawable.ic_return_press);
        TextView titleView = getActivity().findViewById(R.id.toolbar_title);
        titleView.setText(getString(R.string.upload_firmware));
        leftView.setOnClickListener(v -> {
            if (getActivity() == null) return;
            onKeyBack();
        });
    }

    /**
     * 根据默认的路径，自动读取文件列表
     *
     * @param path 路径
     */
    private void browserFile(String path) {
        // A null listing leaves the adapter, currentPath and the path label unchanged; the adapter
        // must already exist, which onActivityCreated ensures before the first call.
        ArrayList<SDFileInfo> lst = AppUtils.getFirmwareFile(path);
        if (lst != null) {
            adapter.add(lst);
            lst.clear();
            currentPath = path;
            binding.tvFilePath.setText(path);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onKeyBack() {
        if (adapter != null && adapter.isUpgrading()) {
            showStopUpgradingDialog(getString(R.string.upgrading_whether_stop));
            return;
        }
        // The back key goes to the parent folder by cutting at the last slash, for example
        // "/a/b/c" becomes "/a/b". It leaves the page once currentPath equals rootPath or no
        // folder has been listed yet.
        if (currentPath == null || rootPath.equals(currentPath)) {
            requireActivity().onBackPressed();
        } else {
            int endIndex = currentPath.lastIndexOf("/");
            if (endIndex != -1) {
                String path = currentPath.substring(0, endIndex);
                browserFile(path);
            }
        }
    }

    private void tryToOta() {
        // With OTA step 1 the transfer starts without asking. Otherwise the device is queried and
        // its ready flag decides, and responses that are not a NetOtaSingleCmd are ignored.
        if (mApplication.getDeviceDesc().getOtaStep() == 1) {
            setupOta(true);
        } else {
            ClientManager.getClient().send(new NetOtaSingleCmd(), new CommandCallback() {
                @Override
                public void onDeviceRespond(NotifyInfo info) {
                    if (info instanceof NetOtaSingleCmd) {
                        NetOtaSingleCmd cmd = (NetOtaSingleCmd) info;
                        boolean ready = cmd.isReady();
                        setupOta(ready);
                    }
                }
            });
        }
    }

    private void setupOta(boolean isReady) {
        Jlog.i(tag, "Is OTA ready=" + isReady);
        if (isReady) {
            // Any earlier client is detached and closed first, so its callbacks cannot mix with
            // the new transfer.
            destroyOta();
            singleBackupUpgrade = new SingleBackupUpgrade();
            String deviceIp = ClientManager.getClient().getAddress();
            // create takes the device address, port 3335 and the chosen file path. The listener
            // and the 20000 ms socket timeout are set only after create succeeds.
            if (singleBackupUpgrade.create(deviceIp, 3335, selectedPath)) {
                singleBackupUpgrade.setOnUpgradeListener(onUpgradeListener);
                singleBackupUpgrade.setSoTimeout(20000);
                if (singleBackupUpgrade.start()) {
                    if (adapter != null) {
                        // Setting the flag as soon as start succeeds blocks taps and plain back
                        // before onPrepared arrives.
                        adapter.setUpgrading(true);
                    }
                } else {
                    Jlog.e(tag, "Start OTA failed");
                }
            } else {
                Jlog.e(tag, "Create OTA client failed");
            }
        }
    }

    private void destroyOta() {
        Jlog.i(tag, "destroy Ota");
        if (singleBackupUpgrade != null) {
            // Removing the listener before close keeps late callbacks from touching views.
            singleBackupUpgrade.setOnUpgradeListener(null);
            singleBackupUpgrade.close();
            singleBackupUpgrade = null;
        }
    }

    private void showConfirmDialog(String message) {
        // Error code 0 means the confirm button always leaves the page.
        showConfirmDialog(0, message);
    }

    private void showConfirmDialog(final int errorCode, String message) {
        if (stopUpgradingDialog != null && stopUpgradingDialog.isShowing()) {
            Dbug.i(tag, "Dismiss stop-Upgrading-Dialog");
            stopUpgradingDialog.dismiss();
        }
        // Only one result dialog is shown at a time, and a second message that arrives while it is
        // open is dropped.
        if (null != notifyDialog && notifyDialog.isShowing()) {
            Dbug.i(tag, "It's show Dialog");
            return;
        }
        NotifyDialog.Builder builder = new NotifyDialog.Builder(getContext());
        builder.setTitle(getString(R.string.dialog_tips))
                .setMessage(message)
                .setPositiveButton(getString(R.string.dialog_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same-version error keeps the page open
                        if (errorCode != -104) {
                            requireActivity().onBackPressed();
                        }
                    }
                }).setDismissListener(dialog -> destroyOta());
        notifyDialog = builder.create();
        notifyDialog.show(getChildFragmentManager(), notifyDialog.getClass().getSimpleName());
    }

    private void showStopUpgradingDialog(String message) {
        // A second stop prompt is not stacked over one already showing.
        if (stopUpgradingDialog != null && stopUpgradingDialog.isShowing()) {
            Dbug.i(tag, "It's show stopUpgrading Dialog");
            return;
        }
        NotifyDialog.Builder builder = new NotifyDialog.Builder(getContext());
        builder.setTitle(getString(R.string.dialog_tips))
                .setMessage(message)
                .setPositiveButton(getString(R.string.dialog_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This order cancels the transfer, then releases the client, then clears
                        // upgrading mode here, since no callback arrives once the listener is
                        // detached, and then runs the back action again.
                        cancelUpgrade();
                        destroyOta();
                        binding.btnUpgrade.setText(getString(R.string.upgrade));
                        binding.btnUpgrade.setEnabled(true);
                        if (adapter != null) {
                            adapter.setUpgrading(false);
                            adapter.notifyDataSetChanged();
                        }
                        // The upgrading flag is now cleared, so this call moves up one folder or
                        // leaves the page instead of asking again.
                        onKeyBack();
                    }
                }).setNegativeButton(getString(R.string.dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        stopUpgradingDialog = builder.create();
        stopUpgradingDialog.show(getChildFragmentManager(), stopUpgradingDialog.getClass().getSimpleName());
    }

    /**
     * cancel only stops the transfer and leaves the client open; nothing happens when no client
     * exists.
     */
    public void cancelUpgrade() {
        Jlog.i(tag, "Cancel upgrade");
        if (singleBackupUpgrade != null) {
            singleBackupUpgrade.cancel();
        }
    }

    /**
     * A single listener instance is attached to every client this fragment creates.
     */
    private final SingleBackupUpgrade.OnUpgradeListener onUpgradeListener = new SingleBackupUpgrade.OnUpgradeListener() {

        @Override
        public void onError(int code, String msg) {
            Jlog.e(tag, "onError:code=" + code + ", message=" + msg);
            binding.btnUpgrade.setText(getString(R.string.upgrade));
            binding.btnUpgrade.setEnabled(true);
            if (adapter != null) {
                adapter.setUpgrading(false);
                adapter.notifyDataSetChanged();
            }
            // Code -104 gets its own message and keeps the page open. Any other code is appended
            // on a new line, so code -1 shows the failure text followed by "-1".
            if (-104 == code) {
                showConfirmDialog(code, getString(R.string.unable_to_upgrade_same_version));
            } else {
                String message = getString(R.string.upgrade_failed);
                message += "\n" + code;
                showConfirmDialog(message);
            }
        }

        @Override
        public void onPrepared(int bitmapNum) {
            Jlog.i(tag, "start ..." + bitmapNum);
            binding.btnUpgrade.setText(getString(R.string.device_upgrading));
            binding.btnUpgrade.setEnabled(false);
            if (adapter != null) {
                adapter.setUpgrading(true);
                adapter.setProgressMax(bitmapNum);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgress(int progress) {
            Jlog.i(tag, "onProgress ..." + progress);
            if (adapter != null) {
                // Each value is applied against the maximum set in onPrepared, and the list is
                // redrawn for every update.
                adapter.updateProgress(progress);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish() {
            Jlog.i(tag, "onFinish ...");
            binding.btnUpgrade.setText(getString(R.string.upgrade));
            binding.btnUpgrade.setEnabled(true);
            if (adapter != null) {
                adapter.setUpgrading(false);
                adapter.notifyDataSetChanged();
            }
            String msg;
            // Step 1 reports success and resets the step to 0; any other step reports that the
            // upload is complete and the device should be reconnected. In both cases the confirm
            // button then leaves the page.
            if (mApplication.getDeviceDesc().getOtaStep() == 1) {
                msg = getString(R.string.upgrade_successed);
                mApplication.getDeviceDesc().setOtaStep(0);
            } else {
                msg = getString(R.string.upload_complete_reconnect_device);
            }
            showConfirmDialog(msg);
        }
    };
}
