/*
 * Shows the settings screen for a connected camera and sends each change to the device through
 * CameraManager. initData builds rows from CameraManager's cached setting definitions and current
 * values, ordered by the device's sort map. It then appends fixed Wi-Fi, firmware, format and
 * reset rows and regroups everything under section headers into mData. initView binds mData to a
 * RecyclerView through SettingAdapter, and initListener handles taps by row type: toggle, pick
 * from a list, or action. Leaving the page always goes through exitSettingPage before the activity
 * finishes.
 */
package tortenia.com.geek.ui.allwinner;

import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.CommonListLayoutBinding;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.dialog.InputDialog;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.viidure.AllwinnerBaseActivity;
import tortenia.com.viidure.adapter.SettingAdapter;
import tortenia.com.viidure.adapter.SettingItemModel;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.dialog.BottomSelectDialog;
import tortenia.com.viidure.model.CameraDeviceModel;
import tortenia.com.viidure.model.CameraParamValueModel;
import tortenia.com.viidure.model.CameraSettingModel;
import tortenia.com.viidure.model.DeviceCapabilityModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllwinnerSettingActivity extends AllwinnerBaseActivity {

    /**
     * Internal group keys, matched only between getGroupByCode and buildGroupedData; the visible
     * section titles come from string resources instead.
     */
    private static final String GROUP_VIDEO = "video";
    private static final String GROUP_ADVANCED = "advanced";
    private static final String GROUP_PARKING = "parking";
    private static final String GROUP_GENERAL = "general";
    /**
     * Extra bottom padding for the list, converted to pixels by dpToPx in initView.
     */
    private static final int LIST_BOTTOM_SPACE_DP = 48;

    private CommonListLayoutBinding mBinding;
    private SettingAdapter mAdapter;

    /**
     * Rows the adapter displays, with header rows mixed in; click positions index directly into
     * this list, so it must stay in the same order the adapter shows.
     */
    public List<SettingItemModel> mData = new ArrayList<>();
    /**
     * Ungrouped rows in build order; buildGroupedData reads it to fill mData.
     */
    private final List<SettingItemModel> mRawData = new ArrayList<>();

    @Override
    public Object setLayout() {
        mBinding = CommonListLayoutBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Both lists are cleared in place rather than reassigned, so an adapter already holding
        // mData keeps seeing the same list object.
        mData.clear();
        mRawData.clear();
        List<CameraSettingModel> sortedSettings = getSortedCameraSettings();
        Map<String, Integer> currentValues = getCurrentSettingValues();
        CameraDeviceModel cameraDeviceInfo = CameraManager.getCameraDeviceInfo();
        for (CameraSettingModel cameraSettingItem : sortedSettings) {
            // A setting appears only if CameraManager has a current value for its name;
            // definitions with no entry in settingItemValues are dropped. The looked-up value is
            // passed to the row as its selectIndex.
            Integer selectIndex = currentValues.get(cameraSettingItem.name);
            if (selectIndex != null) {
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "init setting item name=" + cameraSettingItem.name);
                // On digital cameras some rows depend on record mode: mic, rec_resolution and
                // rec_split_duration appear only in record mode, and photo_resolution only outside
                // it. The continue statements stop these names from also reaching the generic add
                // below, which would otherwise add them regardless of mode.
                if (CameraManager.productInfoModel != null && CameraManager.productInfoModel.isDigitalCamera()) {
                    if (cameraSettingItem.name.equalsIgnoreCase("mic") || cameraSettingItem.name.equalsIgnoreCase("rec_resolution") || cameraSettingItem.name.equalsIgnoreCase("rec_split_duration")) {
                        if (CameraManager.iscCameraRecordMode()) {
                            mRawData.add(new SettingItemModel(cameraSettingItem, selectIndex));
                        }
                        continue;
                    } else if (cameraSettingItem.name.equalsIgnoreCase("photo_resolution")) {
                        if (!CameraManager.iscCameraRecordMode()) {
                            mRawData.add(new SettingItemModel(cameraSettingItem, selectIndex));
                        }
                        continue;
                    }
                }
                mRawData.add(new SettingItemModel(cameraSettingItem, selectIndex));
            }
        }
        // Empty defaults keep the firmware and Wi-Fi rows buildable when device info is null.
        String version = "";
        String ssid = "";
        if (cameraDeviceInfo != null) {
            version = cameraDeviceInfo.softver;
            ssid = cameraDeviceInfo.ssid;
        }
        DeviceCapabilityModel capabilityModel = CameraManager.getDeviceCapability();
        if (capabilityModel != null) {
            // wifiModifyType 0 shows both Wi-Fi rows, 2 only the name row and 1 only the password
            // row; any other value, or a null capability, shows neither.
            if (capabilityModel.wifiModifyType == 0 || capabilityModel.wifiModifyType == 2) {
                mRawData.add(new SettingItemModel("wifi_name", getString(R.string.wifi_name), "", new String[]{ssid}, new int[]{0}, 0, 3));
            }
            if (capabilityModel.wifiModifyType == 0 || capabilityModel.wifiModifyType == 1) {
                // The password row always shows a fixed mask; the real password is never read
                // here.
                mRawData.add(new SettingItemModel("wifi_pwd", getString(R.string.wifi_password), "", new String[]{"********"}, new int[]{0}, 0, 3));
            }
        }
        // The last constructor argument is the row type: 3 rows are handled as actions in
        // initListener, while type 4 has no case there, so the firmware row only displays the
        // version.
        mRawData.add(new SettingItemModel("firmware_version", getString(R.string.firmware_version), version, new String[]{""}, new int[]{0}, 0, 4));
        addFormatSdCardItem();
        mRawData.add(new SettingItemModel("reset", getString(R.string.default_setting), "", new String[]{""}, new int[]{0}, 0, 3));
        // Grouping runs last so it sees every row added above, fixed rows included.
        buildGroupedData();
    }

    /**
     * Keeps only non-null, named settings whose name appears in the sort map, skipping repeats of
     * a name because HashSet.add returns false for them. It then sorts by each name's sort index.
     * Example: settings [a, b, a] with sort map {b:0, a:1} yield [b, a].
     */
    private List<CameraSettingModel> getSortedCameraSettings() {
        List<CameraSettingModel> sortedSettings = new ArrayList<>();
        Map<String, Integer> sortMap = CameraManager.getCameraConfigurationsSort();
        Set<String> addedNames = new HashSet<>();
        for (CameraSettingModel setting : CameraManager.settingItems) {
            if (setting == null || TextUtils.isEmpty(setting.name)) {
                continue;
            }
            if (sortMap.containsKey(setting.name) && addedNames.add(setting.name)) {
                sortedSettings.add(setting);
            }
        }
        // List.sort is stable, so settings sharing a sort index keep their order from
        // settingItems.
        sortedSettings.sort(Comparator.comparingInt(setting -> {
            Integer sortIndex = sortMap.get(setting.name);
            return sortIndex != null ? sortIndex : Integer.MAX_VALUE;
        }));
        return sortedSettings;
    }

    /**
     * When a name occurs twice in settingItemValues, HashMap.put keeps the last value.
     */
    private Map<String, Integer> getCurrentSettingValues() {
        Map<String, Integer> values = new HashMap<>();
        for (CameraParamValueModel valueModel : CameraManager.settingItemValues) {
            values.put(valueModel.name, valueModel.value);
        }
        return values;
    }

    /**
     * The format row is added unconditionally as a type 3 action.
     */
    private void addFormatSdCardItem() {
        mRawData.add(new SettingItemModel("format", getString(R.string.format), "", new String[]{""}, new int[]{0}, 0, 3));
    }

    /**
     * Splits mRawData into four buckets while keeping each bucket's relative order. It then
     * appends the buckets in a fixed order (video, advanced, parking, general), so the section
     * order overrides the sort map across groups but not within one group.
     */
    private void buildGroupedData() {
        List<SettingItemModel> videoItems = new ArrayList<>();
        List<SettingItemModel> advancedItems = new ArrayList<>();
        List<SettingItemModel> parkingItems = new ArrayList<>();
        List<SettingItemModel> generalItems = new ArrayList<>();
        for (SettingItemModel item : mRawData) {
            switch (getGroupByCode(item.code)) {
                case GROUP_VIDEO:
                    videoItems.add(item);
                    break;
                case GROUP_ADVANCED:
                    advancedItems.add(item);
                    break;
                case GROUP_PARKING:
                    parkingItems.add(item);
                    break;
                case GROUP_GENERAL:
                default:
                    generalItems.add(item);
                    break;
            }
        }
        appendGroup(mData, getString(R.string.main_file_video), videoItems);
        appendGroup(mData, getString(R.string.advanced), advancedItems);
        appendGroup(mData, getString(R.string.parking_monitoring_desc), parkingItems);
        appendGroup(mData, getString(R.string.general), generalItems);
    }

    /**
     * An empty group adds nothing, not even its header, so no section title appears without rows
     * beneath it.
     */
    private void appendGroup(List<SettingItemModel> target, String title, List<SettingItemModel> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The header row is the one the click listener skips through isHeader.
        target.add(SettingItemModel.createHeader(title));
        target.addAll(items);
    }

    /**
     * Maps a row code to its section; null, empty and unlisted codes all fall to general. String
     * switch matching is case-sensitive, unlike the equalsIgnoreCase checks in initData.
     */
    private String getGroupByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return GROUP_GENERAL;
        }
        // The explicitly listed general codes and every unknown code share the default branch.
        switch (code) {
            case "mic":
            case "speaker":
            case "rec_resolution":
            case "rec_split_duration":
            case "osd":
            case "light_fre":
            case "back_mirror":
            case "video_flip":
            case "video_flip_mirror":
            case "image_size":
            case "photo_resolution":
            case "time_format":
                return GROUP_VIDEO;
            case "lowbat_protect":
            case "parking_monitor":
            case "timelapse_rate":
            case "lowfps_rec":
            case "park_record_time":
            case "park_gsr_sensitivity":
                return GROUP_PARKING;
            case "gsr_sensitivity":
            case "screen_standby":
            case "key_tone":
            case "boot_sound":
                return GROUP_ADVANCED;
            case "wifi_name":
            case "wifi_pwd":
            case "firmware_version":
            case "format":
            case "reset":
            default:
                return GROUP_GENERAL;
        }
    }

    @Override
    public void initView() {
        setTitle(R.string.Setting);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // With clipToPadding off, rows scroll through the bottom padding, so the blank gap shows
        // only once the list is scrolled to its end.
        mBinding.recyclerView.setClipToPadding(false);
        mBinding.recyclerView.setPadding(
                mBinding.recyclerView.getPaddingLeft(),
                mBinding.recyclerView.getPaddingTop(),
                mBinding.recyclerView.getPaddingRight(),
                dpToPx(LIST_BOTTOM_SPACE_DP)
        );
        // The adapter is given mData itself, so changes to the row objects show up after
        // notifyItemChanged.
        mAdapter = new SettingAdapter(mData);
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    /**
     * Rounds dp times screen density; for example, 48 dp at density 2.75 gives 132 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void initListener() {
        // Positions include header rows, so taps on a header return before any device command is
        // sent.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SettingItemModel settingItem = mData.get(position);
            if (settingItem.isHeader()) {
                return;
            }
            // Type 1 toggles, type 2 opens a picker and type 3 runs an action by code; any other
            // type, such as the firmware row's 4, does nothing.
            switch (settingItem.type) {
                // toggle between the first two values
                case 1:
                    showDialog();
                    final int newValue;
                    final int newIndex;
                    // A selectIndex of 0 moves to position 1, and any other selectIndex moves back
                    // to 0. The index array must therefore hold at least two entries. newValue
                    // equals index[newIndex], which is also the value sent to the camera.
                    if (settingItem.selectIndex == 0) {
                        newValue = settingItem.index[1];
                        newIndex = 1;
                    } else {
                        newValue = settingItem.index[0];
                        newIndex = 0;
                    }
                    CameraManager.setCameraParamValue(
                            settingItem.code,
                            settingItem.index[newIndex],
                            new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int reason) {
                                    // Callback work goes through post before touching the progress
                                    // dialog, toast or adapter.
                                    post(() -> {
                                        hideDialog();
                                        toast(R.string.success);
                                        // The row's selection changes only after the camera
                                        // reports success, so a failure leaves the row as it was.
                                        settingItem.selectIndex = newIndex;
                                        // Only the mic code also writes the new value into
                                        // CameraManager's cached values; other toggles update just
                                        // this row.
                                        if ("mic".equalsIgnoreCase(settingItem.code)) {
                                            CameraManager.updateCachedCameraParamValue(settingItem.code, newValue);
                                        }
                                        adapter.notifyItemChanged(position);
                                    });
                                }

                                @Override
                                public void failed(String reason) {
                                    post(() -> {
                                        hideDialog();
                                        toast(reason);
                                    });
                                }

                                // succeedButZero is treated as a failure: the row is unchanged and
                                // a fail toast is shown.
                                @Override
                                public void succeedButZero(int reason) {
                                    post(() -> {
                                        hideDialog();
                                        toast(R.string.fail);
                                    });
                                }
                            });
                    break;
                // pick one value from a list
                case 2:
                    // items and index are parallel arrays, so picker position i shows items[i] and
                    // sends index[i] to the camera.
                    ArrayList<String> lists = new ArrayList<>(Arrays.asList(settingItem.items));
                    BottomSelectDialog dialog = new BottomSelectDialog(this, lists, settingItem.title);
                    dialog.setDefaultSelected(settingItem.selectIndex);
                    dialog.setOnSelectListener((index, item) -> {
                        // Choosing the entry that is already selected sends no command.
                        if (settingItem.selectIndex == index) return;
                        int value = settingItem.index[index];
                        showDialog();
                        CameraManager.setCameraParamValue(settingItem.code, value, new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int reason) {
                                post(() -> {
                                    hideDialog();
                                    settingItem.selectIndex = index;
                                    toast(R.string.success);
                                    adapter.notifyItemChanged(position);
                                });
                            }

                            @Override
                            public void failed(String reason) {
                                post(() -> {
                                    hideDialog();
                                    toast(reason);
                                });
                            }

                            @Override
                            public void succeedButZero(int reason) {
                                post(() -> {
                                    hideDialog();
                                    toast(R.string.fail);
                                });
                            }
                        });
                    });
                    dialog.show();
                    break;
                // action items
                case 3:
                    // Format and reset first ask for confirmation in a dialog that cannot be
                    // dismissed by tapping outside or pressing back, so the user must choose a
                    // button.
                    if (settingItem.code.equals("format")) {
                        new MessageDialog.Builder(this)
                                .setTitle(R.string.tips)
                                .setMessage(getResources().getString(R.string.Are_you_sure_to_do) + "\n" + "\"" + settingItem.title + "\"?")
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setListener(dialog1 -> {
                                    showDialog();
                                    // A format changes no row, so the list is not refreshed
                                    // afterwards.
                                    CameraManager.formatCamera(new CameraManager.CameraCallback() {
                                        @Override
                                        public void successed(int reason) {
                                            post(() -> {
                                                hideDialog();
                                                toast(R.string.success);
                                            });
                                        }

                                        @Override
                                        public void failed(String reason) {
                                            post(() -> {
                                                hideDialog();
                                                toast(R.string.fail);
                                            });
                                        }

                                        @Override
                                        public void succeedButZero(int reason) {
                                            post(() -> {
                                                hideDialog();
                                                toast(R.string.fail);
                                            });
                                        }
                                    });
                                }).show();
                    } else if (settingItem.code.equals("reset")) {
                        new MessageDialog.Builder(this)
                                .setTitle(R.string.tips)
                                .setMessage(getResources().getString(R.string.Are_you_sure_to_do) + "\n" + "\"" + settingItem.title + "\"?")
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setListener(dialog1 -> {
                                    showDialog();
                                    CameraManager.resetCamera(new CameraManager.CameraCallback() {
                                        @Override
                                        public void successed(int reason) {
                                            post(() -> {
                                                hideDialog();
                                                toast(R.string.success);
                                                // After a reset the page leaves through
                                                // onBackPressed, which tells the camera via
                                                // exitSettingPage before finishing.
                                                onBackPressed();
                                            });
                                        }

                                        // A reset failure only hides the progress dialog and shows
                                        // no toast, unlike a format failure.
                                        @Override
                                        public void failed(String reason) {
                                            post(() -> {
                                                hideDialog();
                                            });
                                        }

                                        @Override
                                        public void succeedButZero(int reason) {
                                            post(() -> {
                                                hideDialog();
                                                toast(R.string.fail);
                                            });
                                        }
                                    });
                                }).show();
                    } else if (settingItem.code.equals("wifi_name")) {
                        // The Wi-Fi rows open text input dialogs instead of sending a value
                        // directly.
                        showInputWifiNameDialog();
                    } else if (settingItem.code.equals("wifi_pwd")) {
                        showInputWifiPwdDialog();
                    }
                    break;
            }
        });
    }

    /**
     * The input regex limits the name to letters, digits, underscore and hyphen, and the listener
     * also requires 4 to 22 characters. Example: "cam" (3 characters) is rejected. Valid input is
     * sent under the key "wifissid".
     */
    private void showInputWifiNameDialog() {
        new InputDialog.Builder(this)
                .setTitle(R.string.wifi_name)
                .setInputRegex("[a-zA-Z0-9_-]*")
                .setMessage(R.string.wifi_name_input_hint)
                .setConfirm(getString(R.string.Confirm))
                .setCancel(getString(R.string.Cancel))
                .setListener((dialog, content) -> {
                    // 校验 WiFi 名称
                    if (TextUtils.isEmpty(content) || content.length() < 4 || content.length() > 22) {
                        // On invalid input the dialog stays open and only the hint is shown again.
                        ToastUtils.showLong(R.string.wifi_name_input_hint);
                    } else {
                        // The dialog closes before the command is sent, and no progress dialog is
                        // shown while it runs. The toasts in the callbacks below are called
                        // directly, without post, and succeedButZero does nothing.
                        dialog.dismiss();
                        CameraManager.setCameraWifi(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int reason) {
                                toast(R.string.success);
                            }

                            @Override
                            public void failed(String reason) {
                                toast(R.string.fail);
                            }

                            @Override
                            public void succeedButZero(int reason) {

                            }
                        }, "wifissid", content);
                    }
                })
                .show();
    }

    /**
     * The password is limited to letters and digits and must be 8 to 22 characters long. Example:
     * "abc1234" (7 characters) is rejected. Valid input is sent under the key "wifipwd" with the
     * same callback handling as the name.
     */
    private void showInputWifiPwdDialog() {
        new InputDialog.Builder(this)
                .setTitle(R.string.wifi_password)
                .setInputRegex("[a-zA-Z0-9]*")
                .setMessage(R.string.wifi_pwd_input_hint)
                .setConfirm(getString(R.string.Confirm))
                .setCancel(getString(R.string.Cancel))
                .setListener((dialog, content) -> {
                    // 校验 WiFi 密码
                    if (TextUtils.isEmpty(content) || content.length() < 8 || content.length() > 22) {
                        // Invalid input keeps the dialog open and repeats the hint.
                        ToastUtils.showLong(R.string.wifi_pwd_input_hint);
                    } else {
                        dialog.dismiss();
                        CameraManager.setCameraWifi(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int reason) {
                                toast(R.string.success);
                            }

                            @Override
                            public void failed(String reason) {
                                toast(R.string.fail);
                            }

                            @Override
                            public void succeedButZero(int reason) {

                            }
                        }, "wifipwd", content);
                    }
                })
                .show();
    }

    /**
     * Does not call super, so every back press waits for exitSettingPage. All three outcomes
     * finish the page, so a camera failure never keeps the user on this screen. The isDestroying
     * check skips finishing when the activity is already being torn down.
     */
    @Override
    public void onBackPressed() {
        showDialog();
        CameraManager.exitSettingPage(new CameraManager.CameraCallback() {
            @Override
            public void successed(int reason) {
                if (!isDestroying()) {
                    finishActivity();
                }
            }

            @Override
            public void succeedButZero(int reason) {
                if (!isDestroying()) {
                    finishActivity();
                }
            }

            @Override
            public void failed(String reason) {
                if (!isDestroying()) {
                    finishActivity();
                }
            }
        });
    }

    /**
     * Callbacks may arrive off the view-handling path, so the dialog is hidden and the activity
     * finished inside post.
     */
    void finishActivity() {
        post(() -> {
            hideDialog();
            finish();
        });
    }
}
