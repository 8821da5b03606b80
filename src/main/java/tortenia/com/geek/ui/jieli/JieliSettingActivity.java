/*
 * Shows a camera settings screen as a sectioned list, filled from device command responses and
 * edited through dialogs that send new values through JieliClientManager. mAllData holds every
 * item and its value, and mData is the visible list of section headers plus supported items,
 * rebuilt from it. initView builds the list and calls loadSettings, which hides the list, shows
 * progress, posts a 1.5 s fallback timer and requests all settings. Each response reaches
 * onCommand, which ends loading on the first setting response, updates support, applies values and
 * caches the option lists that the option dialogs read. A user change records its topic in
 * mPendingTopic, so the matching response can produce a success or failure toast.
 */
package tortenia.com.geek.ui.jieli;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.CommonListLayoutBinding;
import tortenia.com.geek.ui.dialog.InputDialog;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.ui.jieli.adapter.JieliSettingAdapter;
import tortenia.com.viidure.dialog.BottomSelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JieliSettingActivity extends JieliBaseActivity {

    private static final boolean ENABLE_VIDEO_SIZE_SETTING = false;
    /**
     * Gates creating, clicking and applying responses for the light-frequency item; all three
     * check it.
     */
    private static final boolean ENABLE_LIGHT_FRE_SETTING = true;

    /**
     * Item ids: handleItemClick switches on them, and getItemValue and updateItemValue look them
     * up in mAllData.
     */
    private static final String ITEM_VIDEO_MIC = "video_mic";
    private static final String ITEM_VIDEO_LOOP = "video_loop";
    private static final String ITEM_PHOTO_QUALITY = "photo_quality";
    private static final String ITEM_VIDEO_DATE = "video_date";
    private static final String ITEM_LIGHT_FRE = "light_fre";
    private static final String ITEM_KEY_VOICE = "key_voice";
    private static final String ITEM_BOARD_VOICE = "board_voice";
    private static final String ITEM_GRA_SEN = "gra_sen";
    private static final String ITEM_SCREEN_PRO = "screen_pro";
    private static final String ITEM_VIDEO_PAR_CAR = "video_par_car";
    private static final String ITEM_MONITOR_TIME = "monitor_time";
    private static final String ITEM_VIDEO_INV = "video_inv";
    private static final String ITEM_PHOTO_RESO = "photo_reso";
    private static final String ITEM_VIDEO_SIZE = "video_size";
    private static final String ITEM_WIFI_NAME = "wifi_name";
    private static final String ITEM_WIFI_PASSWORD = "wifi_password";
    private static final String ITEM_FORMAT = "format";
    private static final String ITEM_RESET = "reset";

    /**
     * Group keys; rebuildVisibleData emits the groups in the fixed order video, advanced, parking,
     * general, whatever order the items were added in.
     */
    private static final String GROUP_VIDEO = "video";
    private static final String GROUP_ADVANCED = "advanced";
    private static final String GROUP_PARKING = "parking";
    private static final String GROUP_GENERAL = "general";

    private CommonListLayoutBinding mBinding;
    private JieliSettingAdapter mAdapter;
    /**
     * Every created item, shown or not; it is the single store of values and support flags that
     * lookups and rebuilds read.
     */
    private final List<JieliSettingItemModel> mAllData = new ArrayList<>();
    /**
     * Visible rows: a header before each non-empty group, then that group's supported items. It is
     * cleared and refilled rather than replaced, so the list object passed to the adapter in
     * initView stays the same one.
     */
    private final List<JieliSettingItemModel> mData = new ArrayList<>();
    /**
     * Raw ";"-separated option labels ("str") and matching device values ("index") from the last
     * response for each dynamic setting. They stay empty until a response carries those keys and
     * are cleared on every load, so dialogs then fall back to built-in lists.
     */
    private String mVideoLoopOptionRaw = "";
    private String mVideoLoopIndexRaw = "";
    private String mMonitorTimeOptionRaw = "";
    private String mMonitorTimeIndexRaw = "";
    private String mVideoInvOptionRaw = "";
    private String mVideoInvIndexRaw = "";
    private String mScreenProOptionRaw = "";
    private String mScreenProIndexRaw = "";
    private String mVideoSizeOptionRaw = "";
    /**
     * True from prepareSettingsLoading until finishSettingsLoading runs, whether that is triggered
     * by the timer or by the first setting response.
     */
    private boolean mIsLoadingSettings = false;
    /**
     * Lets only the first response whose topic belongs to an item end loading early; later
     * responses skip that branch.
     */
    private boolean mHasHandledFirstSettingResponse = false;
    /**
     * Kept in a field so that removeCallbacks receives the exact instance posted with postDelayed.
     */
    private final Runnable mFinishLoadingRunnable = this::finishSettingsLoading;

    @Override
    public Object setLayout() {
        // mBinding is assigned here and dereferenced by initView and the loading methods.
        mBinding = CommonListLayoutBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        super.initView();

        mBinding.titleBar.setTitle(getString(R.string.Setting));

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBinding.recyclerView.setClipToPadding(false);
        // Bottom padding of 32 dp with clipToPadding off lets the last row scroll clear of the
        // screen edge.
        mBinding.recyclerView.setPadding(0, 0, 0, dpToPx(32));

        // Fills mAllData and mData before the adapter exists; refreshList skips its notify while
        // mAdapter is still null.
        initDataList();
        mAdapter = new JieliSettingAdapter(mData);
        mBinding.recyclerView.setAdapter(mAdapter);

        // Positions index mData, so headers are included; out-of-range positions and header rows
        // are ignored.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            JieliSettingItemModel item = (position >= 0 && position < mData.size()) ?
                    mData.get(position) : null;
            if (item == null || item.isHeader()) {
                return;
            }
            handleItemClick(position, item);
        });

        // Runs after the adapter is set, because prepareSettingsLoading rebuilds and hides the
        // list.
        loadSettings();
    }

    /**
     * Topic of the last user-initiated command. onCommand toasts the result when a response with
     * this topic arrives, then clears it. Only one is tracked, so a second change before the first
     * response overwrites it.
     */
    private String mPendingTopic;

    /**
     * Call order sets the order of items inside each group. After filling the list,
     * rebuildVisibleData produces the visible rows.
     */
    private void initDataList() {
        mAllData.clear();

        // Video
        addSettingItem(ITEM_VIDEO_MIC, R.string.recording_sound, 0, "VIDEO_MIC", "mic", GROUP_VIDEO, 1, false, false);
        // The type code passed to the model is 1 for the on/off items (default false), 0 for value
        // items (default ""), and 2 for the two Wi-Fi text items.
        addSettingItem(ITEM_VIDEO_LOOP, R.string.recording_file_length, R.string.record_file_len_hint, "VIDEO_LOOP", "cyc", GROUP_VIDEO, 0, "", false);
        addSettingItem(ITEM_PHOTO_QUALITY, R.string.image_quality, 0, "PHOTO_QUALITY", "qua", GROUP_VIDEO, 0, "", false);
        addSettingItem(ITEM_VIDEO_DATE, R.string.time_watermark, 0, "VIDEO_DATE", "dat", GROUP_VIDEO, 1, false, false);
        if (ENABLE_LIGHT_FRE_SETTING) {
            addSettingItem(ITEM_LIGHT_FRE, R.string.light_source_frequency, 0, "LIGHT_FRE", "fre", GROUP_VIDEO, 0, "", false);
        }
        // Advanced
        addSettingItem(ITEM_KEY_VOICE, R.string.key_sound, 0, "KEY_VOICE", "kvo", GROUP_ADVANCED, 1, false, false);
        addSettingItem(ITEM_GRA_SEN, R.string.collision_sensor, R.string.collision_sensor_hint, "GRA_SEN", "gra", GROUP_ADVANCED, 0, "", false);
        addSettingItem(ITEM_SCREEN_PRO, R.string.auto_screen_off_timer, R.string.auto_screen_off_timer_hint, "SCREEN_PRO", "pro", GROUP_ADVANCED, 0, "", false);

        // Parking
        addSettingItem(ITEM_VIDEO_PAR_CAR, R.string.parking_monitoring_hint, R.string.parking_monitoring_hint_desc, "VIDEO_PAR_CAR", "par", GROUP_PARKING, 1, false, false);
        addSettingItem(ITEM_MONITOR_TIME, R.string.parkin_monitoring_recording_duration, 0, "MONITOR_TIME", "gaplen", GROUP_PARKING, 0, "", false);
        addSettingItem(ITEM_VIDEO_INV, R.string.time_lapse_recording_frame_rate, R.string.time_lapse_recording_frame_rate_hint, "VIDEO_INV", "gap", GROUP_PARKING, 0, "", false);

        // General
        addSettingItem(ITEM_WIFI_NAME, R.string.wifi_name, 0, "AP_SSID_INFO", "ssid", GROUP_GENERAL, 2, "", false);
        addSettingItem(ITEM_WIFI_PASSWORD, R.string.wifi_password, 0, "AP_SSID_INFO", "pwd", GROUP_GENERAL, 2, "", false);
        // Format and reset carry no value key and pass true for the last argument, the only items
        // that do.
        addSettingItem(ITEM_FORMAT, R.string.format, 0, "FORMAT", "", GROUP_GENERAL, 0, "", true);
        addSettingItem(ITEM_RESET, R.string.default_setting, 0, "SYSTEM_DEFAULT", "", GROUP_GENERAL, 0, "", true);

        rebuildVisibleData();
    }

    /**
     * A subtitle resource of 0 means no subtitle, stored as an empty string.
     */
    private void addSettingItem(String id, int titleRes, int subTitleRes, String actionTag, String valueKey, String group, int type, Object defaultValue, boolean alwaysSupported) {
        String subTitle = subTitleRes == 0 ? "" : getString(subTitleRes);
        mAllData.add(new JieliSettingItemModel(id, getString(titleRes), subTitle, actionTag, valueKey, group, type, defaultValue, alwaysSupported));
    }

    /**
     * Resets state and shows progress first, so responses triggered by the request find
     * mIsLoadingSettings already set.
     */
    private void loadSettings() {
        prepareSettingsLoading();
        JieliClientManager.getInstance().sendSettingCommands(false, true);
    }

    private void refreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds from mAllData and notifies the whole adapter; every value or support change funnels
     * through here.
     */
    private void rebuildVisibleData() {
        mData.clear();
        appendGroup(getString(R.string.main_file_video), GROUP_VIDEO);
        appendGroup(getString(R.string.advanced), GROUP_ADVANCED);
        appendGroup(getString(R.string.parking_monitoring_desc), GROUP_PARKING);
        appendGroup(getString(R.string.general), GROUP_GENERAL);
        refreshList();
    }

    /**
     * Collects the items of one group that report themselves supported. A group with none adds no
     * header, so an unsupported section disappears completely.
     */
    private void appendGroup(String title, String group) {
        List<JieliSettingItemModel> children = new ArrayList<>();
        for (JieliSettingItemModel item : mAllData) {
            if (group.equals(item.getGroup()) && item.isSupported()) {
                children.add(item);
            }
        }
        if (children.isEmpty()) {
            return;
        }
        mData.add(JieliSettingItemModel.createHeader(title));
        mData.addAll(children);
    }

    /**
     * Clears the cached option strings so dialogs use their built-in lists until fresh responses
     * arrive. It removes any earlier fallback timer before posting a new one, so repeated loads
     * leave only one pending.
     */
    private void prepareSettingsLoading() {
        mIsLoadingSettings = true;
        mHasHandledFirstSettingResponse = false;
        mVideoLoopOptionRaw = "";
        mVideoLoopIndexRaw = "";
        mMonitorTimeOptionRaw = "";
        mMonitorTimeIndexRaw = "";
        mVideoInvOptionRaw = "";
        mVideoInvIndexRaw = "";
        mScreenProOptionRaw = "";
        mScreenProIndexRaw = "";
        mVideoSizeOptionRaw = "";
        mBinding.recyclerView.removeCallbacks(mFinishLoadingRunnable);

        // Resets each item's support flag before responses arrive, then rebuilds so the visible
        // rows match.
        for (JieliSettingItemModel item : mAllData) {
            item.resetSupported();
        }
        rebuildVisibleData();

        mBinding.recyclerView.setVisibility(View.INVISIBLE);
        showDialog();
        // Fallback: if no setting response arrives within 1500 ms, the list is shown anyway with
        // whatever values it has.
        mBinding.recyclerView.postDelayed(mFinishLoadingRunnable, 1500);
    }

    /**
     * Idempotent: the flag check lets only the first of the timer or onCommand do the work. It
     * also skips UI changes once the activity is finishing or being destroyed.
     */
    private void finishSettingsLoading() {
        if (!mIsLoadingSettings || isFinishing() || isDestroying()) {
            return;
        }
        mIsLoadingSettings = false;
        hideDialog();
        mBinding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles flip the stored value, send it and redraw that row immediately, without waiting for
     * the device. A later response passes through applyCommand and overwrites the value with what
     * the device reports. Other items open dialogs that send their change only after a choice is
     * made.
     */
    private void handleItemClick(int position, JieliSettingItemModel item) {
        switch (item.getId()) {
            case ITEM_VIDEO_MIC: {
                boolean newValue = !asBoolean(item.getValue());
                item.setValue(newValue);
                markPendingTopic("VIDEO_MIC");
                JieliClientManager.getInstance().setVideoMic(newValue);
                mAdapter.notifyItemChanged(position);
                break;
            }
            case ITEM_VIDEO_DATE: {
                boolean newValue = !asBoolean(item.getValue());
                item.setValue(newValue);
                markPendingTopic("VIDEO_DATE");
                JieliClientManager.getInstance().setVideoDate(newValue);
                mAdapter.notifyItemChanged(position);
                break;
            }
            case ITEM_KEY_VOICE: {
                boolean newValue = !asBoolean(item.getValue());
                item.setValue(newValue);
                markPendingTopic("KEY_VOICE");
                JieliClientManager.getInstance().setKeyVoice(newValue);
                mAdapter.notifyItemChanged(position);
                break;
            }
            case ITEM_VIDEO_PAR_CAR: {
                boolean newValue = !asBoolean(item.getValue());
                item.setValue(newValue);
                markPendingTopic("VIDEO_PAR_CAR");
                JieliClientManager.getInstance().setVideoParCar(newValue);
                mAdapter.notifyItemChanged(position);
                break;
            }
            case ITEM_VIDEO_LOOP:
                showVideoLoopDialog();
                break;
            case ITEM_PHOTO_QUALITY:
                showPhotoQualityDialog();
                break;
            case ITEM_LIGHT_FRE:
                // The flag is checked again here as well as when the item is created.
                if (ENABLE_LIGHT_FRE_SETTING) {
                    showLightFrequencyDialog();
                }
                break;
            case ITEM_GRA_SEN:
                showGraSenDialog();
                break;
            case ITEM_SCREEN_PRO:
                showScreenProDialog();
                break;
            case ITEM_VIDEO_INV:
                showVideoInvDialog();
                break;
            case ITEM_VIDEO_SIZE:
                showVideoSizeDialog();
                break;
            case ITEM_MONITOR_TIME:
                showMonitorTimeDialog();
                break;
            case ITEM_WIFI_NAME:
                showEditDialog(item.getTitle(), asText(item.getValue()), true);
                break;
            case ITEM_WIFI_PASSWORD:
                showEditDialog(item.getTitle(), asText(item.getValue()), false);
                break;
            case ITEM_FORMAT:
                // mPendingTopic is set only when the user confirms, so cancelling produces no
                // result toast.
                showConfirmDialog(item.getTitle(), () -> {
                    markPendingTopic("FORMAT");
                    JieliClientManager.getInstance().formatCard();
                });
                break;
            case ITEM_RESET:
                showConfirmDialog(item.getTitle(), () -> {
                    markPendingTopic("SYSTEM_DEFAULT");
                    JieliClientManager.getInstance().factoryReset();
                });
                break;
        }
    }

    private void markPendingTopic(String topic) {
        mPendingTopic = topic;
    }

    /**
     * The chosen position itself is sent as the resolution index; index 0 is "VGA", matching
     * getPhotoResolutionName.
     */
    private void showPhotoResolutionDialog() {
        String[] resos = {"VGA", "1.3M", "2M", "3M", "5M", "8M", "10M", "12M"};
        showOptionsDialog(getString(R.string.photo_resolution), resos, asText(getItemValue(ITEM_PHOTO_RESO)), which -> {
            markPendingTopic("PHOTO_RESO");
            updateItemValue(ITEM_PHOTO_RESO, resos[which]);
            JieliClientManager.getInstance().setPhotoReso(which);
        });
    }

    /**
     * Uses the device-supplied list when one is cached. For example, str "OFF;1MIN;3MIN" with
     * index "0;1;2" gives labels like "Off", "1 min…" and values "0", "1", "2". Otherwise four
     * built-in labels with values "0" to "3".
     */
    private void showVideoLoopDialog() {
        DynamicOptions options = parseDynamicOptions(mVideoLoopOptionRaw, mVideoLoopIndexRaw);
        // The fallback labels are built exactly like getVideoLoopName's results, so the stored
        // value matches one of them and is preselected.
        String[] displays = options.labels.length > 0 ? options.labels : new String[]{getString(R.string.off), "3 " + getString(R.string.minute), "5 " + getString(R.string.minute), "10 " + getString(R.string.minute)};
        String[] values = options.values.length > 0 ? options.values : new String[]{"0", "1", "2", "3"};
        // The item stores display text, so preselection matches labels, not device values; the
        // chosen label is stored and its value is sent.
        showOptionsDialog(getString(R.string.recording_file_length), displays, asText(getItemValue(ITEM_VIDEO_LOOP)), which -> {
            markPendingTopic("VIDEO_LOOP");
            updateItemValue(ITEM_VIDEO_LOOP, displays[which]);
            JieliClientManager.getInstance().setVideoLoop(values[which]);
        });
    }

    /**
     * Sends the chosen position, so 0, 1, 2 mean low, medium, high, the same mapping
     * getPhotoQualityName reads back.
     */
    private void showPhotoQualityDialog() {
        String[] quals = getLevelLabels(false);
        showOptionsDialog(getString(R.string.image_quality), quals, asText(getItemValue(ITEM_PHOTO_QUALITY)), which -> {
            markPendingTopic("PHOTO_QUALITY");
            updateItemValue(ITEM_PHOTO_QUALITY, quals[which]);
            JieliClientManager.getInstance().setPhotoQuality(which);
        });
    }

    /**
     * Sends "50" or "60"; getLightFrequencyName accepts these forms as well as "0"/"1" when
     * reading back.
     */
    private void showLightFrequencyDialog() {
        String[] options = new String[]{"50Hz", "60Hz"};
        String[] values = new String[]{"50", "60"};
        showOptionsDialog(getString(R.string.light_source_frequency), options, asText(getItemValue(ITEM_LIGHT_FRE)), which -> {
            markPendingTopic("LIGHT_FRE");
            updateItemValue(ITEM_LIGHT_FRE, options[which]);
            JieliClientManager.getInstance().setLightFre(values[which]);
        });
    }

    /**
     * Includes "off", so the four positions map to values "0" to "3", the same codes getGraSenName
     * decodes.
     */
    private void showGraSenDialog() {
        String[] levels = getLevelLabels(true);
        String[] values = new String[]{"0", "1", "2", "3"};
        showOptionsDialog(getString(R.string.collision_sensor), levels, asText(getItemValue(ITEM_GRA_SEN)), which -> {
            markPendingTopic("GRA_SEN");
            updateItemValue(ITEM_GRA_SEN, levels[which]);
            JieliClientManager.getInstance().setGraSen(values[which]);
        });
    }

    /**
     * Unlike the other dynamic settings there is no built-in list: without a cached str and index
     * from the device it toasts failure and opens nothing.
     */
    private void showVideoInvDialog() {
        DynamicOptions options = parseDynamicOptions(mVideoInvOptionRaw, mVideoInvIndexRaw);
        if (options.labels.length == 0 || options.values.length == 0) {
            toast(R.string.fail);
            return;
        }
        String[] displays = options.labels;
        String[] values = options.values;
        showOptionsDialog(getString(R.string.time_lapse_recording_frame_rate), displays, asText(getItemValue(ITEM_VIDEO_INV)), which -> {
            markPendingTopic("VIDEO_INV");
            updateItemValue(ITEM_VIDEO_INV, displays[which]);
            JieliClientManager.getInstance().setVideoInv(values[which]);
        });
    }

    /**
     * The fallback values are hour counts ("6", "12", …), not positions, matching the cases
     * getMonitorTimeName decodes.
     */
    private void showMonitorTimeDialog() {
        DynamicOptions options = parseDynamicOptions(mMonitorTimeOptionRaw, mMonitorTimeIndexRaw);
        String[] displays = options.labels.length > 0 ? options.labels : new String[]{getString(R.string.off), "6 " + getString(R.string.Hours), "12 " + getString(R.string.Hours), "24 " + getString(R.string.Hours), "48 " + getString(R.string.Hours), "96 " + getString(R.string.Hours)};
        String[] values = options.values.length > 0 ? options.values : new String[]{"0", "6", "12", "24", "48", "96"};
        showOptionsDialog(getString(R.string.parkin_monitoring_recording_duration), displays, asText(getItemValue(ITEM_MONITOR_TIME)), which -> {
            markPendingTopic("MONITOR_TIME");
            updateItemValue(ITEM_MONITOR_TIME, displays[which]);
            JieliClientManager.getInstance().setMonitorTime(values[which]);
        });
    }

    /**
     * The fallback values are seconds ("30", "60", "120"); getScreenProName accepts both these and
     * the positional codes "1" to "3" when reading back.
     */
    private void showScreenProDialog() {
        DynamicOptions options = parseDynamicOptions(mScreenProOptionRaw, mScreenProIndexRaw);
        String[] displayRaw = options.labels.length > 0 ? options.labels : new String[]{getString(R.string.off), getString(R.string.node_setting_name_value_second_30), getString(R.string.min_1), getString(R.string.min_2)};
        String[] values = options.values.length > 0 ? options.values : new String[]{"0", "30", "60", "120"};
        String[] displays = displayRaw;
        showOptionsDialog(getString(R.string.auto_screen_off_timer), displays, asText(getItemValue(ITEM_SCREEN_PRO)), which -> {
            markPendingTopic("SCREEN_PRO");
            updateItemValue(ITEM_SCREEN_PRO, displays[which]);
            JieliClientManager.getInstance().setScreenPro(values[which]);
        });
    }

    private interface OptionSelectListener { void onSelect(int position); }

    /**
     * Copies the labels into the list BottomSelectDialog takes and preselects the entry whose text
     * equals currentVal, or passes -1 when none does. Only the selected position goes to the
     * listener.
     */
    private void showOptionsDialog(String title, String[] options, String currentVal, OptionSelectListener listener) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(options));
        BottomSelectDialog dialog = new BottomSelectDialog(this, list, title);
        dialog.setDefaultSelected(findOptionIndex(options, currentVal));
        dialog.setOnSelectListener((pos, val) -> {
            if (listener != null) {
                listener.onSelect(pos);
            }
        });
        dialog.show();
    }

    /**
     * Values are positions in the raw list, counting skipped NA entries, and the raw list is sent
     * along with the chosen value. For "1080P;NA;720P", picking "720P" sends "2".
     */
    private void showVideoSizeDialog() {
        VideoSizeOptions options = parseVideoSizeOptions(mVideoSizeOptionRaw);
        if (options.labels.length == 0) {
            toast(R.string.fail);
            return;
        }
        showOptionsDialog(getString(R.string.record_resolution), options.labels, asText(getItemValue(ITEM_VIDEO_SIZE)), which -> {
            markPendingTopic("VIDEO_SIZE");
            updateItemValue(ITEM_VIDEO_SIZE, options.labels[which]);
            JieliClientManager.getInstance().setVideoSize(mVideoSizeOptionRaw, options.values[which]);
        });
    }

    /**
     * Exact, case-sensitive text match; -1 when either argument is null or nothing matches.
     */
    private int findOptionIndex(String[] options, String currentVal) {
        if (options == null || currentVal == null) {
            return -1;
        }
        for (int i = 0; i < options.length; i++) {
            if (currentVal.equals(options[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With includeOff the array has four entries (off, low, medium, high), otherwise three;
     * callers rely on these positions as device codes.
     */
    private String[] getLevelLabels(boolean includeOff) {
        if (includeOff) {
            return new String[]{getString(R.string.off), getString(R.string.node_setting_name_value_low), getString(R.string.node_setting_name_value_medium), getString(R.string.node_setting_name_value_high)};
        }
        return new String[]{getString(R.string.node_setting_name_value_low), getString(R.string.node_setting_name_value_medium), getString(R.string.node_setting_name_value_high)};
    }

    private boolean isBlankValue(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * "-1" is the device's marker for an unsupported setting value.
     */
    private boolean isUnsupportedValue(String value) {
        return "-1".equals(value);
    }

    /**
     * Blank or "-1" values are skipped when applying responses and, for some topics, mark the item
     * unsupported.
     */
    private boolean isInvalidSettingValue(String value) {
        return isBlankValue(value) || isUnsupportedValue(value);
    }

    /**
     * Maps codes 0 to 2 to low, medium, high; blank gives "", and any other value is shown as it
     * is.
     */
    private String getPhotoQualityName(String value) {
        if (isBlankValue(value)) {
            return "";
        }
        switch (value) {
            case "0":
                return getString(R.string.node_setting_name_value_low);
            case "1":
                return getString(R.string.node_setting_name_value_medium);
            case "2":
                return getString(R.string.node_setting_name_value_high);
            default:
                return asText(value);
        }
    }

    /**
     * Codes "0" to "7" map to the same labels, in the same order, as the array in
     * showPhotoResolutionDialog.
     */
    private String getPhotoResolutionName(String value) {
        if (isBlankValue(value)) {
            return "";
        }
        switch (value) {
            case "0": return "VGA";
            case "1": return "1.3M";
            case "2": return "2M";
            case "3": return "3M";
            case "4": return "5M";
            case "5": return "8M";
            case "6": return "10M";
            case "7": return "12M";
            default: return asText(value);
        }
    }

    /**
     * Built-in mapping used only when the device sent no option list for this setting.
     */
    private String getVideoLoopName(String value) {
        if (isBlankValue(value)) {
            return "";
        }
        switch (value) {
            case "0":
                return getString(R.string.off);
            case "1":
                return "3 " + getString(R.string.minute);
            case "2":
                return "5 " + getString(R.string.minute);
            case "3":
                return "10 " + getString(R.string.minute);
            default:
                return asText(value);
        }
    }

    /**
     * Pairs str and index entries by position, skipping empty or "NA" labels but keeping each kept
     * label's original index, so values stay aligned with the device. Example: "OFF;NA;5MIN" with
     * "0;1;2" gives labels off and "5 min…" with values "0" and "2". A missing index entry falls
     * back to the position.
     */
    private DynamicOptions parseDynamicOptions(String optionRaw, String indexRaw) {
        if (optionRaw == null || optionRaw.trim().isEmpty()) {
            return new DynamicOptions(new String[0], new String[0]);
        }

        // String.split drops trailing empty entries, so a list ending in ";" yields no extra blank
        // option.
        String[] optionParts = optionRaw.split(";");
        String[] indexParts = indexRaw == null ? new String[0] : indexRaw.split(";");
        List<String> labels = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < optionParts.length; i++) {
            String label = normalizeDynamicLabel(optionParts[i]);
            if (label.isEmpty() || "NA".equalsIgnoreCase(label)) {
                continue;
            }
            labels.add(label);
            values.add(i < indexParts.length ? indexParts[i].trim() : String.valueOf(i));
        }
        return new DynamicOptions(labels.toArray(new String[0]), values.toArray(new String[0]));
    }

    /**
     * Turns device labels into display text: "OFF"/"CLOSE" become the off string, and "10MIN" or
     * "30SEC" become the number plus the localized unit. A bare "MIN" has no number and is kept as
     * it is.
     */
    private String normalizeDynamicLabel(String value) {
        if (value == null) {
            return "";
        }
        String label = value.trim();
        if (label.isEmpty()) {
            return "";
        }
        if ("OFF".equalsIgnoreCase(label) || "CLOSE".equalsIgnoreCase(label)) {
            return getString(R.string.off);
        }
        if (label.toUpperCase().endsWith("MIN")) {
            String number = label.substring(0, label.length() - 3).trim();
            if (!number.isEmpty()) {
                return number + " " + getString(R.string.minute);
            }
        }
        if (label.toUpperCase().endsWith("SEC")) {
            String number = label.substring(0, label.length() - 3).trim();
            if (!number.isEmpty()) {
                return number + " " + getString(R.string.second);
            }
        }
        return label;
    }

    /**
     * Accepts an index, a plain number, or a "50HZ"/"60HZ" form for the same two frequencies;
     * anything else is shown raw.
     */
    private String getLightFrequencyName(String value) {
        if ("0".equals(value) || "50".equals(value) || "50HZ".equalsIgnoreCase(value)) {
            return "50Hz";
        }
        if ("1".equals(value) || "60".equals(value) || "60HZ".equalsIgnoreCase(value)) {
            return "60Hz";
        }
        return asText(value);
    }

    /**
     * Keeps the original position of each non-empty, non-"NA" entry as its value. Unlike
     * parseDynamicOptions, no index list or label normalization is involved.
     */
    private VideoSizeOptions parseVideoSizeOptions(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return new VideoSizeOptions(new String[0], new String[0]);
        }
        String[] parts = raw.split(";");
        List<String> labels = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            String label = parts[i] == null ? "" : parts[i].trim();
            if (label.isEmpty() || "NA".equalsIgnoreCase(label)) {
                continue;
            }
            labels.add(label);
            values.add(String.valueOf(i));
        }
        return new VideoSizeOptions(labels.toArray(new String[0]), values.toArray(new String[0]));
    }

    /**
     * Returns "" when no list is cached, otherwise the label whose position equals value, or the
     * raw value when nothing matches.
     */
    private String getVideoSizeName(String optionRaw, String value) {
        VideoSizeOptions options = parseVideoSizeOptions(optionRaw);
        if (options.labels.length == 0) {
            return "";
        }
        for (int i = 0; i < options.values.length; i++) {
            if (options.values[i].equals(value)) {
                return options.labels[i];
            }
        }
        return asText(value);
    }

    /**
     * Looks the device value up among the parsed index values and returns its label; with no list
     * or no match the raw value is shown instead.
     */
    private String getDynamicOptionName(String optionRaw, String indexRaw, String value) {
        DynamicOptions options = parseDynamicOptions(optionRaw, indexRaw);
        if (options.labels.length == 0) {
            return asText(value);
        }
        for (int i = 0; i < options.values.length; i++) {
            if (options.values[i].equals(value)) {
                return options.labels[i];
            }
        }
        return asText(value);
    }

    /**
     * Parallel arrays of equal length: labels[i] is shown and values[i] is sent.
     */
    private static class DynamicOptions {
        final String[] labels;
        final String[] values;

        DynamicOptions(String[] labels, String[] values) {
            this.labels = labels;
            this.values = values;
        }
    }

    private static class VideoSizeOptions {
        final String[] labels;
        final String[] values;

        VideoSizeOptions(String[] labels, String[] values) {
            this.labels = labels;
            this.values = values;
        }
    }

    /**
     * Code 0 is off and 1 to 3 are low to high, the same order as getLevelLabels(true).
     */
    private String getGraSenName(String value) {
        if (isBlankValue(value)) {
            return "";
        }
        switch (value) {
            case "0":
                return getString(R.string.off);
            case "1":
                return getString(R.string.node_setting_name_value_low);
            case "2":
                return getString(R.string.node_setting_name_value_medium);
            case "3":
                return getString(R.string.node_setting_name_value_high);
            default:
                return asText(value);
        }
    }

    /**
     * Positional codes "0" to "3"; applyCommand uses the cached device list instead, so this
     * mapping is not called from the code shown.
     */
    private String getVideoInvName(String value) {
        if (isBlankValue(value)) {
            return "";
        }
        switch (value) {
            case "0": return getString(R.string.off);
            case "1": return getString(R.string.time_millis_100);
            case "2": return getString(R.string.time_millis_200);
            case "3": return getString(R.string.time_millis_500);
            default: return asText(value);
        }
    }

    /**
     * Accepts only hour counts as codes; other values are shown raw.
     */
    private String getMonitorTimeName(String value) {
        if (isBlankValue(value)) {
            return "";
        }
        switch (value) {
            case "0": return getString(R.string.off);
            case "6":
            case "12":
            case "24":
            case "48":
            case "96":
                return value + " " + getString(R.string.Hours);
            default: return asText(value);
        }
    }

    /**
     * Accepts both positional codes and second counts, because the device may report either form.
     */
    private String getScreenProName(String value) {
        if (isBlankValue(value)) {
            return "";
        }
        switch (value) {
            case "0":
                return getString(R.string.off);
            case "1":
            case "30":
                return getString(R.string.node_setting_name_value_second_30);
            case "2":
            case "60":
                return getString(R.string.min_1);
            case "3":
            case "120":
                return getString(R.string.min_2);
            case "300":
                return getString(R.string.min_5);
            case "600":
                return getString(R.string.node_setting_name_value_min_10);
            default:
                return asText(value);
        }
    }

    /**
     * The input regex limits SSIDs to letters, digits, "_" and "-", and passwords to letters and
     * digits. The listener then enforces 4 to 42 characters for an SSID and 8 to 22 for a
     * password, returning before dismiss so the dialog stays open.
     */
    private void showEditDialog(String title, String currentVal, boolean isSsid) {
        InputDialog.Builder builder = (InputDialog.Builder) new InputDialog.Builder(this)
                .setTitle(title)
                .setContent(currentVal)
                .setInputRegex(isSsid ? "[a-zA-Z0-9_-]*" : "[a-zA-Z0-9]*")
                .setMessage(isSsid ? R.string.wifi_name_input_hint : R.string.wifi_pwd_input_hint)
                .setConfirm(getString(R.string.Confirm))
                .setCancel(getString(R.string.Cancel));
        builder.setListener((dialog, content) -> {
                    String value = content == null ? "" : content.trim();
                    if (isSsid) {
                        if (value.isEmpty() || value.length() < 4 || value.length() > 42) {
                            toast(R.string.wifi_name_input_hint);
                            return;
                        }
                    } else if (value.isEmpty() || value.length() < 8 || value.length() > 22) {
                        toast(R.string.wifi_pwd_input_hint);
                        return;
                    }
                    dialog.dismiss();
                    // Both current values are read before either is updated, so the unchanged
                    // field's current value is sent alongside the edited one in a single
                    // AP_SSID_INFO command.
                    String wifiName = asText(getItemValue(ITEM_WIFI_NAME));
                    String wifiPassword = asText(getItemValue(ITEM_WIFI_PASSWORD));
                    if (isSsid) {
                        updateItemValue(ITEM_WIFI_NAME, value);
                        markPendingTopic("AP_SSID_INFO");
                        JieliClientManager.getInstance().setApSsidInfo(value, wifiPassword);
                    } else {
                        updateItemValue(ITEM_WIFI_PASSWORD, value);
                        markPendingTopic("AP_SSID_INFO");
                        JieliClientManager.getInstance().setApSsidInfo(wifiName, value);
                    }
                })
                .show();
    }

    /**
     * The dialog cannot be dismissed by touching outside or pressing back. onConfirm runs only
     * from its confirm listener.
     */
    private void showConfirmDialog(String title, Runnable onConfirm) {
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.Are_you_sure_to_do) + "\n\"" + title + "\"?")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .show();
    }

    /**
     * Returns "" for an unknown id, which asText and findOptionIndex treat as "no current value".
     */
    private Object getItemValue(String id) {
        for (JieliSettingItemModel item : mAllData) {
            if (id.equals(item.getId())) {
                return item.getValue();
            }
        }
        return "";
    }

    /**
     * Updates the first item with the id and rebuilds the whole visible list; an unknown id
     * changes nothing and triggers no rebuild.
     */
    private void updateItemValue(String id, Object value) {
        for (JieliSettingItemModel item : mAllData) {
            if (id.equals(item.getId())) {
                item.setValue(value);
                rebuildVisibleData();
                return;
            }
        }
    }

    /**
     * Changes every item whose topic equals tag, so the two Wi-Fi items change together, and
     * rebuilds only if some flag actually changed.
     */
    private void updateItemSupported(String tag, boolean supported) {
        boolean changed = false;
        for (JieliSettingItemModel item : mAllData) {
            if (tag.equals(item.getTopic()) && item.isSupported() != supported) {
                item.setSupported(supported);
                changed = true;
            }
        }
        if (changed) {
            rebuildVisibleData();
        }
    }

    /**
     * For example, at density 2.0, 32 dp becomes 64 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Accepts a stored Boolean or the device form "1"; anything else, including null, is false.
     */
    private boolean asBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return "1".equals(String.valueOf(value));
    }

    private String asText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Decides whether a response concerns one of this screen's items, which is what may end
     * loading early.
     */
    private boolean hasSettingTopic(String topic) {
        for (JieliSettingItemModel item : mAllData) {
            if (topic.equals(item.getTopic())) {
                return true;
            }
        }
        return false;
    }

    /**
     * VIDEO_SIZE responses never change support flags.
     */
    private boolean shouldHandleSupportedState(String topic) {
        return !"VIDEO_SIZE".equals(topic);
    }

    /**
     * Returns null to leave support unchanged, false to hide the item, true to show it. Error 6 or
     * a response with no topic or no params hides it, and any other error leaves it as it is.
     * VIDEO_LOOP and VIDEO_INV need valid values to count as supported, and every other successful
     * topic is supported.
     */
    private Boolean resolveSupportedState(CmdInfo cmdInfo) {
        if (cmdInfo == null || !shouldHandleSupportedState(cmdInfo.getTopic())) {
            return null;
        }
        // error type 6: the device does not support this setting
        if (cmdInfo.getErrorType() == 6
                || cmdInfo.getTopic() == null
                || cmdInfo.getParams() == null
                || cmdInfo.getParams().isEmpty()) {
            return false;
        }
        if (cmdInfo.getErrorType() != 0) {
            return null;
        }
        // A "cyc" of "-1" or blank hides the recording-length item even though the command
        // succeeded.
        if ("VIDEO_LOOP".equals(cmdInfo.getTopic())) {
            Map<String, String> params = cmdInfo.getParams();
            if (params == null || params.isEmpty()) {
                return false;
            }
            String cyc = params.get("cyc");
            return !isInvalidSettingValue(cyc);
        }
        // VIDEO_INV has no built-in options, so it counts as supported only with a valid "gap" and
        // both the str and index lists present.
        if ("VIDEO_INV".equals(cmdInfo.getTopic())) {
            Map<String, String> params = cmdInfo.getParams();
            if (params == null || params.isEmpty()) {
                return false;
            }
            String gap = params.get("gap");
            String optionRaw = params.get("str");
            String indexRaw = params.get("index");
            if (isInvalidSettingValue(gap)) {
                return false;
            }
            return !isBlankValue(optionRaw) && !isBlankValue(indexRaw);
        }
        return true;
    }

    private boolean isSuccessfulCommand(CmdInfo cmdInfo) {
        return cmdInfo != null && cmdInfo.getErrorType() == 0;
    }

    /**
     * Only successful responses reach here. Unknown topics are ignored. For the dynamic settings,
     * cached lists are replaced only when their keys are present, so an earlier list survives
     * responses without them.
     */
    private void applyCommand(CmdInfo cmdInfo) {
        Map<String, String> params = cmdInfo.getParams();
        if (params == null) {
            return;
        }

        String topic = cmdInfo.getTopic();
        // topic is non-null here because onCommand returns early on a null topic.
        switch (topic) {
            case "VIDEO_MIC":
                updateItemValue(ITEM_VIDEO_MIC, "1".equals(params.get("mic")));
                break;
            case "VIDEO_LOOP":
                if (params.containsKey("str")) {
                    mVideoLoopOptionRaw = params.get("str");
                }
                if (params.containsKey("index")) {
                    mVideoLoopIndexRaw = params.get("index");
                }
                String cyc = params.get("cyc");
                // A blank or "-1" value keeps the old display text but still keeps any new option
                // list cached above.
                if (isInvalidSettingValue(cyc)) {
                    break;
                }
                if (mVideoLoopOptionRaw != null && !mVideoLoopOptionRaw.isEmpty()) {
                    updateItemValue(ITEM_VIDEO_LOOP, getDynamicOptionName(mVideoLoopOptionRaw, mVideoLoopIndexRaw, cyc));
                } else {
                    updateItemValue(ITEM_VIDEO_LOOP, getVideoLoopName(cyc));
                }
                break;
            case "PHOTO_QUALITY":
                updateItemValue(ITEM_PHOTO_QUALITY, getPhotoQualityName(params.get("qua")));
                break;
            case "PHOTO_RESO":
                updateItemValue(ITEM_PHOTO_RESO, getPhotoResolutionName(params.get("res")));
                break;
            case "VIDEO_DATE":
                updateItemValue(ITEM_VIDEO_DATE, "1".equals(params.get("dat")));
                break;
            case "LIGHT_FRE":
                if (ENABLE_LIGHT_FRE_SETTING) {
                    updateItemValue(ITEM_LIGHT_FRE, getLightFrequencyName(params.get("fre")));
                }
                break;
            case "KEY_VOICE":
                updateItemValue(ITEM_KEY_VOICE, "1".equals(params.get("kvo")));
                break;
            case "BOARD_VOICE":
                updateItemValue(ITEM_BOARD_VOICE, "1".equals(params.get("bvo")));
                break;
            case "GRA_SEN":
                updateItemValue(ITEM_GRA_SEN, getGraSenName(params.get("gra")));
                break;
            case "SCREEN_PRO":
                if (params.containsKey("str")) {
                    mScreenProOptionRaw = params.get("str");
                }
                if (params.containsKey("index")) {
                    mScreenProIndexRaw = params.get("index");
                }
                String pro = params.get("pro");
                if (isInvalidSettingValue(pro)) {
                    break;
                }
                if (mScreenProOptionRaw != null && !mScreenProOptionRaw.isEmpty()) {
                    updateItemValue(ITEM_SCREEN_PRO, getDynamicOptionName(mScreenProOptionRaw, mScreenProIndexRaw, pro));
                } else {
                    updateItemValue(ITEM_SCREEN_PRO, getScreenProName(pro));
                }
                break;
            case "VIDEO_PAR_CAR":
                updateItemValue(ITEM_VIDEO_PAR_CAR, "1".equals(params.get("par")));
                break;
            case "MONITOR_TIME":
                if (params.containsKey("str")) {
                    mMonitorTimeOptionRaw = params.get("str");
                }
                if (params.containsKey("index")) {
                    mMonitorTimeIndexRaw = params.get("index");
                }
                String gaplen = params.get("gaplen");
                if (isInvalidSettingValue(gaplen)) {
                    break;
                }
                if (mMonitorTimeOptionRaw != null && !mMonitorTimeOptionRaw.isEmpty()) {
                    updateItemValue(ITEM_MONITOR_TIME, getDynamicOptionName(mMonitorTimeOptionRaw, mMonitorTimeIndexRaw, gaplen));
                } else {
                    updateItemValue(ITEM_MONITOR_TIME, getMonitorTimeName(gaplen));
                }
                break;
            case "VIDEO_INV":
                if (params.containsKey("str")) {
                    mVideoInvOptionRaw = params.get("str");
                }
                if (params.containsKey("index")) {
                    mVideoInvIndexRaw = params.get("index");
                }
                String gap = params.get("gap");
                if (isInvalidSettingValue(gap)) {
                    break;
                }
                // Without both cached lists VIDEO_INV has no fallback names, so its display value
                // is left unchanged.
                if (!isBlankValue(mVideoInvOptionRaw) && !isBlankValue(mVideoInvIndexRaw)) {
                    updateItemValue(ITEM_VIDEO_INV, getDynamicOptionName(mVideoInvOptionRaw, mVideoInvIndexRaw, gap));
                }
                break;
            // Each Wi-Fi field changes only if its key is present, so a response with just one of
            // them leaves the other untouched.
            case "AP_SSID_INFO":
                if (params.containsKey("ssid")) {
                    updateItemValue(ITEM_WIFI_NAME, params.get("ssid"));
                }
                if (params.containsKey("pwd")) {
                    updateItemValue(ITEM_WIFI_PASSWORD, params.get("pwd"));
                }
                break;
        }
    }

    /**
     * Order matters: loading ends first, then support is updated, then values are applied, so the
     * rebuilt rows reflect both, and the result toast comes last.
     */
    @Override
    public void onCommand(CmdInfo info) {
        if (isDestroying() || info == null || info.getTopic() == null) {
            return;
        }
        // Finish and keep-alive topics bypass everything, including ending loading and the
        // pending-topic toast.
        if ("VIDEO_FINISH".equals(info.getTopic())
                || "CTP_KEEP_ALIVE".equals(info.getTopic())
                || "KEEP_ALIVE_INTERVAL".equals(info.getTopic())) {
            return;
        }
        // The first response for a known topic cancels the fallback timer and shows the list at
        // once.
        if (mIsLoadingSettings && !mHasHandledFirstSettingResponse && hasSettingTopic(info.getTopic())) {
            mHasHandledFirstSettingResponse = true;
            mBinding.recyclerView.removeCallbacks(mFinishLoadingRunnable);
            finishSettingsLoading();
        }
        Boolean supportedState = resolveSupportedState(info);
        if (supportedState != null) {
            updateItemSupported(info.getTopic(), supportedState);
        }
        if (isSuccessfulCommand(info)) {
            applyCommand(info);
        }
        // Any response for the pending topic clears it, toasting failure for any nonzero error
        // type; responses for other topics leave it pending.
        if (info.getTopic().equals(mPendingTopic)) {
            toast(isSuccessfulCommand(info) ? R.string.success : R.string.fail);
            mPendingTopic = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Setting requests are cancelled before the base class tears down the activity.
        JieliClientManager.getInstance().cancelSettingCommands();
        super.onDestroy();
    }
}
