/*
 * Shows the camera's settings menu as a list and lets the user change each entry on the device.
 * The menu is built from an XML file: the downloaded Menu.xml if it parses, otherwise a default
 * copied from the app assets. Cached values are laid over it first. The activity then asks the
 * camera for the menu file and queries current values, and every reply comes back as a Bundle
 * through mWrapperHandler into handleCamStatus. Four id-keyed maps and list rows are rebuilt
 * together on each reload. A single PendingSetOperation remembers the last set command, so its
 * value is written to the setting only when the camera acknowledges it.
 */
package tortenia.com.geek.ui.lingtong;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.CommonListLayoutBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.GPCamLib.GPXMLParse;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.dialog.InputDialog;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceDisconnectHandler;
import tortenia.com.viidure.adapter.SettingAdapter;
import tortenia.com.viidure.adapter.SettingItemModel;
import tortenia.com.viidure.dialog.BottomSelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPSettingActivity extends AppActivity {

    private static final String EXTRA_CURRENT_MODE = "extra_current_mode";
    private static final int LIST_BOTTOM_SPACE_DP = 48;
    /**
     * Upper bound on how long the initial value sync waits for all query replies before refreshing
     * the list anyway.
     */
    private static final long INITIAL_VALUE_SYNC_TIMEOUT_MS = 1800L;
    /**
     * Delay after asking for the menu file before values are queried even if no menu-file reply
     * arrived.
     */
    private static final long MENU_SYNC_FALLBACK_DELAY_MS = 1200L;

    private CommonListLayoutBinding mBinding;

    private SettingAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so rows are changed here and followed by a
     * notify call.
     */
    private final List<SettingItemModel> mData = new ArrayList<>();
    /**
     * All three maps are keyed by the numeric setting id and filled together in appendSettingItem.
     * The settings map holds the parsed values that every reply updates.
     */
    private final Map<Integer, GPXMLParse.GPXMLSetting> mSettingsById = new HashMap<>();
    private final Map<Integer, SettingItemModel> mUiModelsById = new HashMap<>();
    /**
     * Adapter position of each setting's row, used by notifySettingChanged to refresh one row. It
     * stays valid because rows are only added during a full reload that clears this map.
     */
    private final Map<Integer, Integer> mUiPositionsById = new HashMap<>();
    /**
     * Holds only one outstanding set command; a second send before the reply overwrites it.
     */
    private final PendingSetOperation mPendingSetOperation = new PendingSetOperation();
    private int mCurrentMode;
    private String mSettingCacheScope;
    private GPXMLParse mGpXmlParse;
    /**
     * True between beginInitialValueSync and finishInitialValueSync. While it is set, value
     * replies are counted instead of refreshing rows one by one.
     */
    private boolean mIsInitialValueSyncing;
    /**
     * Makes the fallback timer and the menu-file reply trigger at most one round of value queries
     * per menu request.
     */
    private boolean mHasStartedValueSyncForCurrentMenu;
    /**
     * Query replies still expected in the current sync; it reaches zero either by counting down or
     * on timeout.
     */
    private int mPendingValueRequestCount;

    private final Runnable mFinishInitialValueSyncRunnable = this::finishInitialValueSync;
    private final Runnable mMenuSyncFallbackRunnable = this::requestCurrentSettingValuesIfNeeded;
    /**
     * Receives camera status messages; only messages with what == 0 carry a status Bundle and are
     * handled.
     */
    private final Handler mWrapperHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                handleCamStatus(bundle);
            }
        }
    };

    /**
     * Opens this screen with the caller's current mode. initView reads it back with a default of
     * 0.
     */
    public static void start(AppActivity activity, int currentMode) {
        Intent intent = new Intent(activity, GPSettingActivity.class);
        intent.putExtra(EXTRA_CURRENT_MODE, currentMode);
        activity.startActivity(intent);
    }

    @Override
    public Object setLayout() {
        mBinding = CommonListLayoutBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        setTitle(R.string.gp_settings_title);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBinding.recyclerView.setClipToPadding(false);
        // Adds bottom padding equal to LIST_BOTTOM_SPACE_DP. Together with
        // setClipToPadding(false), the last rows can scroll above that space.
        mBinding.recyclerView.setPadding(
                mBinding.recyclerView.getPaddingLeft(),
                mBinding.recyclerView.getPaddingTop(),
                mBinding.recyclerView.getPaddingRight(),
                dpToPx(LIST_BOTTOM_SPACE_DP)
        );
        RecyclerView.ItemAnimator itemAnimator = mBinding.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
        }
        mBinding.recyclerView.setItemAnimator(null);
        mAdapter = new SettingAdapter(mData);
        mBinding.recyclerView.setAdapter(mAdapter);

        // The mode is read here and only logged by requestMenuModeAndSync.
        mCurrentMode = getIntent().getIntExtra(EXTRA_CURRENT_MODE, 0);
        // 缓存作用域使用默认目录，不随当前模式变化。
        mSettingCacheScope = CamWrapper.CamDefaultFolderName;
        // Order matters: the list and maps must exist before requestMenuModeAndSync can schedule
        // value queries over mSettingsById.
        loadSettingsFromXml();
        requestMenuModeAndSync();
    }

    @Override
    protected void initListener() {
        // Header rows and positions outside the list are ignored; other rows are mapped back to
        // their setting through the model's code.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < 0 || position >= mData.size()) {
                return;
            }
            SettingItemModel model = mData.get(position);
            if (model.isHeader()) {
                return;
            }

            // A code that does not parse gives -1, which finds no setting and is logged below.
            int settingId = parseModelSettingId(model);
            GPXMLParse.GPXMLSetting setting = mSettingsById.get(settingId);
            if (setting == null) {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "setting not found for click, id=" + settingId);
                return;
            }
            handleSettingClick(settingId, setting, model, position);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for camera replies while visible; onPause removes the handler so replies are
        // not delivered to a paused screen.
        CamWrapper.getComWrapperInstance().SetViewHandler(mWrapperHandler, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 1);
    }

    @Override
    public void onBackPressed() {
        // Drops camera commands still queued, such as pending value queries, before the screen
        // closes.
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        super.onBackPressed();
    }

    /**
     * Rebuilds every row and map from the menu XML, then fills values from the local cache. It is
     * called at start and again after the camera delivers a new menu file.
     */
    private void loadSettingsFromXml() {
        ArrayList<GPXMLParse.GPXMLCategory> categoryList = readMenuCategories();
        resetSettingsCache();

        if (categoryList == null || categoryList.isEmpty()) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "loadSettingsFromXml got empty categories");
            mAdapter.notifyDataSetChanged();
            return;
        }

        for (GPXMLParse.GPXMLCategory category : categoryList) {
            // Categories that are null, unnamed or have no settings add neither a header nor rows.
            if (category == null || TextUtils.isEmpty(category.strXMLCategoryName) || category.aryListGPXMLSettings == null
                    || category.aryListGPXMLSettings.isEmpty()) {
                continue;
            }

            // Logged only; header rows are not stored in the id maps.
            int headerPosition = mData.size();
            mData.add(SettingItemModel.createHeader(category.strXMLCategoryName));
            AppLog.d(LogScene.DEVICE_CONNECT, TAG, "append lingtong setting group=" + category.strXMLCategoryName
                    + ", headerPosition=" + headerPosition);
            for (GPXMLParse.GPXMLSetting setting : category.aryListGPXMLSettings) {
                appendSettingItem(setting);
            }
        }

        // 先用本地缓存的值填充，后续若 ACK 有回包再覆盖为实时值。
        GPSettingHelper.applyCachedSettingValues(mSettingCacheScope, mSettingsById);
        // Copies the cached values into the row models before the first full draw.
        syncAllUiModels();
        mAdapter.notifyDataSetChanged();
    }

    private void resetSettingsCache() {
        mData.clear();
        mSettingsById.clear();
        mUiModelsById.clear();
        mUiPositionsById.clear();
    }

    /**
     * Adds one row and records it in all three maps under the same id. Settings with no model or a
     * negative id are dropped. If two settings share an id, the maps keep only the later one while
     * both rows stay in the list.
     */
    private void appendSettingItem(GPXMLParse.GPXMLSetting setting) {
        if (setting == null) {
            return;
        }

        SettingItemModel model = GPSettingHelper.toSettingItemModel(setting);
        int settingId = GPSettingHelper.parseSettingId(setting.strXMLSettingID);
        if (model == null || settingId < 0) {
            return;
        }

        int position = mData.size();
        mData.add(model);
        mSettingsById.put(settingId, setting);
        mUiModelsById.put(settingId, model);
        mUiPositionsById.put(settingId, position);
    }

    /**
     * Registers the handler before sending, so replies to the mode change and file request reach
     * this activity. It then arms a fallback that queries values if the file reply never comes.
     */
    private void requestMenuModeAndSync() {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "requestMenuModeAndSync currentMode=" + mCurrentMode);
        // Cleared so that the next trigger, either the fallback or the file reply, is allowed to
        // start a value sync.
        mHasStartedValueSyncForCurrentMenu = false;
        CamWrapper.getComWrapperInstance().SetViewHandler(mWrapperHandler, 1);
        CamWrapper.getComWrapperInstance().GPCamSendSetMode(3);
        CamWrapper.getComWrapperInstance().SetGPCamSendGetParameterFile("Menu.xml");
        // 通过短延时兜底触发一次查询，避免错过菜单文件回包时不再查询当前值。
        mBinding.recyclerView.removeCallbacks(mMenuSyncFallbackRunnable);
        mBinding.recyclerView.postDelayed(mMenuSyncFallbackRunnable, MENU_SYNC_FALLBACK_DELAY_MS);
    }

    /**
     * Called by the fallback timer and after a menu reload; runs the queries only if none started
     * since the last menu request.
     */
    private void requestCurrentSettingValuesIfNeeded() {
        if (mHasStartedValueSyncForCurrentMenu) {
            return;
        }
        requestCurrentSettingValues();
    }

    /**
     * Queues one get-parameter command per setting that GPSettingHelper says needs its live value,
     * then waits for that many replies. Marking the round as started and cancelling the fallback
     * first keeps a late fallback from sending the queries again.
     */
    private void requestCurrentSettingValues() {
        mHasStartedValueSyncForCurrentMenu = true;
        mBinding.recyclerView.removeCallbacks(mMenuSyncFallbackRunnable);
        // With no settings nothing can be queried; finishInitialValueSync returns at once here
        // unless a sync is already running.
        if (mSettingsById.isEmpty()) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "skip requestCurrentSettingValues because settings are empty");
            finishInitialValueSync();
            return;
        }

        beginInitialValueSync();
        // Counts only the commands actually sent, so the countdown matches the replies expected.
        // For example, 12 settings of which 5 need live values give a count of 5.
        int requestCount = 0;
        for (Map.Entry<Integer, GPXMLParse.GPXMLSetting> entry : mSettingsById.entrySet()) {
            GPXMLParse.GPXMLSetting setting = entry.getValue();
            if (setting == null || !GPSettingHelper.shouldRequestCurrentValue(setting)) {
                continue;
            }

            // 这里只负责把“查询当前值”的命令排进队列，不逐条同步等待。
            AppLog.d(LogScene.DEVICE_CONNECT, TAG, "request current setting id=" + entry.getKey()
                    + ", name=" + setting.strXMLSettingName);
            CamWrapper.getComWrapperInstance().GPCamSendGetParameter(entry.getKey());
            requestCount++;
        }

        // Set after beginInitialValueSync zeroed it, so replies arriving before this line find a
        // count of zero and are not subtracted.
        mPendingValueRequestCount = requestCount;
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "requestCurrentSettingValues count=" + requestCount);
        // If no setting needed a query, the sync ends immediately and the cached values are
        // redrawn.
        if (requestCount <= 0) {
            finishInitialValueSync();
            return;
        }

        // 若部分查询命令没有 ACK，这里超时兜底结束首屏同步态。
        mBinding.recyclerView.removeCallbacks(mFinishInitialValueSyncRunnable);
        mBinding.recyclerView.postDelayed(mFinishInitialValueSyncRunnable, INITIAL_VALUE_SYNC_TIMEOUT_MS);
    }

    /**
     * Chooses the editor from the setting type parsed from the XML.
     */
    private void handleSettingClick(int settingId, GPXMLParse.GPXMLSetting setting, SettingItemModel model, int position) {
        int settingType = GPSettingHelper.parseSettingType(setting.strXMLSettingType);
        switch (settingType) {
            // Type 0 rows whose model type is 1 flip in one click; other type 0 rows open a
            // picker.
            case 0:
                // 开关类型的选项点击直接切到另一项，其余弹出选择框。
                if (model.type == 1) {
                    toggleSwitchSetting(settingId, setting, model, position);
                } else {
                    showOptionsDialog(settingId, setting, model);
                }
                break;
            // Types 1 and 4 both send a command that needs confirmation first.
            case 1:
            case 4:
                showConfirmActionDialog(settingId, setting);
                break;
            case 2:
                showEditTextDialog(settingId, setting);
                break;
            // Any other type, including 3, does nothing on click.
            default:
                break;
        }
    }

    /**
     * Switches between the first two options: index 0 goes to 1 and anything else goes to 0. For
     * index {0, 1} with selectIndex 0, it sends value id index[1].
     */
    private void toggleSwitchSetting(int settingId, GPXMLParse.GPXMLSetting setting, SettingItemModel model, int position) {
        // The bounds check guards models that have fewer than two option ids.
        int nextSelectIndex = model.selectIndex == 0 ? 1 : 0;
        if (nextSelectIndex < 0 || nextSelectIndex >= model.index.length) {
            return;
        }

        int targetValueId = model.index[nextSelectIndex];
        sendOptionSetting(settingId, setting, targetValueId, position);
    }

    /**
     * Lists the value names from the XML and sends the value id at the chosen index. Choosing the
     * current entry, or an index beyond the model's ids, sends nothing.
     */
    private void showOptionsDialog(int settingId, GPXMLParse.GPXMLSetting setting, SettingItemModel model) {
        ArrayList<String> displayList = new ArrayList<>();
        if (setting.aryListGPXMLValues != null) {
            for (GPXMLParse.GPXMLValue value : setting.aryListGPXMLValues) {
                displayList.add(value.strXMLValueName);
            }
        }
        if (displayList.isEmpty()) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "showOptionsDialog skipped because options are empty, id=" + settingId);
            return;
        }

        BottomSelectDialog dialog = new BottomSelectDialog(this, displayList, model.title);
        dialog.setDefaultSelected(model.selectIndex);
        dialog.setOnSelectListener((selectIndex, valueStr) -> {
            if (selectIndex == model.selectIndex || selectIndex >= model.index.length) {
                return;
            }
            sendOptionSetting(settingId, setting, model.index[selectIndex], selectIndex);
        });
        dialog.show();
    }

    /**
     * Edits a text setting, treating it as a Wi-Fi password or otherwise as a Wi-Fi name. The
     * dialog's input pattern restricts typing, and isValidWifiInput checks the trimmed text again
     * on confirm.
     */
    private void showEditTextDialog(int settingId, GPXMLParse.GPXMLSetting setting) {
        boolean isPasswordSetting = GPSettingHelper.isWifiPasswordSetting(settingId);
        int titleResId = isPasswordSetting ? R.string.gp_wifi_password_title : R.string.gp_wifi_name_title;
        int hintResId = isPasswordSetting ? R.string.gp_wifi_password_input_hint : R.string.gp_wifi_name_input_hint;
        String currentValue = GPSettingHelper.getDisplayValue(setting, settingId);

        new InputDialog.Builder(this)
                .setTitle(titleResId)
                .setInputRegex(isPasswordSetting ? "[a-zA-Z0-9]*" : "[a-zA-Z0-9_-]*")
                .setMessage(hintResId)
                .setContent(currentValue)
                .setConfirm(getString(R.string.Confirm))
                .setCancel(getString(R.string.Cancel))
                .setListener((dialog, content) -> {
                    // A null result becomes an empty string so validation can reject it instead of
                    // failing.
                    String value = content == null ? "" : content.trim();
                    // On invalid input the hint is shown and the dialog stays open, because
                    // dismiss is not reached.
                    if (!GPSettingHelper.isValidWifiInput(isPasswordSetting, value)) {
                        ToastUtils.showLong(hintResId);
                        return;
                    }
                    dialog.dismiss();
                    sendTextSetting(settingId, value);
                })
                .show();
    }

    /**
     * Sends the action only on confirm. Touching outside or pressing back cannot close it, so the
     * user must choose explicitly.
     */
    private void showConfirmActionDialog(int settingId, GPXMLParse.GPXMLSetting setting) {
        new MessageDialog.Builder(this)
                .setTitle(R.string.gp_dialog_title)
                .setMessage(getString(R.string.gp_confirm_action_prefix) + "\n\"" + setting.strXMLSettingName + "\"?")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> sendActionSetting(settingId))
                .show();
    }

    /**
     * Records the target value as pending before sending, so handleSetParameterAck can apply it to
     * the setting when the camera accepts.
     */
    private void sendOptionSetting(int settingId, GPXMLParse.GPXMLSetting setting, int targetValueId, int position) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "send option setting id=" + settingId
                + ", valueId=" + targetValueId + ", position=" + position
                + ", name=" + setting.strXMLSettingName);

        // The value id is sent as a single byte with a declared length of 1.
        byte[] data = new byte[]{(byte) targetValueId};
        mPendingSetOperation.markOption(settingId, targetValueId);
        // 点击后先显示 loading 防止用户重复点击，收到 ACK/NAK 后由 hideDialog 收口。
        showDialog();
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(settingId, 1, data);
    }

    private void sendTextSetting(int settingId, String targetValue) {
        // Text is sent as UTF-8 bytes with its byte count as the length; the log masks passwords.
        byte[] data = targetValue.getBytes(StandardCharsets.UTF_8);
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "send text setting id=" + settingId
                + ", value=" + (GPSettingHelper.isWifiPasswordSetting(settingId) ? "***" : targetValue)
                + ", size=" + data.length);
        // Wi-Fi name and password changes ask for a reboot hint after success.
        mPendingSetOperation.markText(
                settingId,
                targetValue,
                GPSettingHelper.isWifiNameSetting(settingId) || GPSettingHelper.isWifiPasswordSetting(settingId)
        );
        showDialog();
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(settingId, data.length, data);
    }

    /**
     * Action commands carry a one-byte buffer but declare a length of 0.
     */
    private void sendActionSetting(int settingId) {
        byte[] data = new byte[]{0};
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "send action setting id=" + settingId);
        mPendingSetOperation.markAction(settingId);
        showDialog();
        CamWrapper.getComWrapperInstance().GPCamSendSetParameter(settingId, 0, data);
    }

    /**
     * Prefers the Menu.xml received from the camera and falls back to the bundled default when it
     * is absent or parses to nothing. The default may also be empty or null if the asset copy
     * failed.
     */
    private ArrayList<GPXMLParse.GPXMLCategory> readMenuCategories() {
        ensureDefaultXmlExists();

        String currentMenuPath = CamWrapper.CamDefaultFolderName + "/Menu.xml";
        ArrayList<GPXMLParse.GPXMLCategory> list = getGpXmlParse().GetGPXMLInfo(currentMenuPath);
        if (list != null && !list.isEmpty()) {
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "readMenuCategories use current menu path=" + currentMenuPath);
            return list;
        }

        String defaultMenuPath = CamWrapper.CamDefaultFolderName + "/Default_Menu.xml";
        AppLog.w(LogScene.DEVICE_CONNECT, TAG, "readMenuCategories fallback to default menu path=" + defaultMenuPath);
        // The fallback result is returned unchecked; loadSettingsFromXml handles null and empty.
        return getGpXmlParse().GetGPXMLInfo(defaultMenuPath);
    }

    /**
     * Creates the parser once and calls GetCategories only on that first creation.
     */
    private GPXMLParse getGpXmlParse() {
        if (mGpXmlParse == null) {
            mGpXmlParse = new GPXMLParse();
            mGpXmlParse.GetCategories();
        }
        return mGpXmlParse;
    }

    /**
     * Copies the bundled default menu into the camera folder only when the file is missing, so an
     * existing copy is never overwritten.
     */
    private void ensureDefaultXmlExists() {
        File menuFolder = new File(CamWrapper.CamDefaultFolderName);
        if (!menuFolder.exists()) {
            boolean created = menuFolder.mkdirs();
            if (!created) {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "ensureDefaultXmlExists failed to mkdirs path="
                        + menuFolder.getAbsolutePath());
            }
        }

        File defaultXmlFile = new File(menuFolder, "Default_Menu.xml");
        // Once the file exists, later language changes do not replace it with the other asset.
        if (defaultXmlFile.exists()) {
            return;
        }

        AssetManager assets = getAssets();
        String assetName = "Default_Menu.xml";
        // The Chinese asset is used when the system language code ends with "zh".
        if (isChina()) {
            assetName = "Default_Menu_Zn.xml";
        }
        try {
            // Streams the asset in 1 KB chunks. On an IOException the failure is only logged, and
            // a partly written file can remain.
            try (InputStream inputStream = assets.open(assetName);
                 OutputStream outputStream = new FileOutputStream(defaultXmlFile)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "copied lingtong default menu asset=" + assetName);
            }
        } catch (IOException e) {
            AppLog.e(LogScene.DEVICE_CONNECT, TAG, "copy default xml failed", e);
        }
    }

    private boolean isChina() {
        return LanguageUtils.getSystemLanguage().getLanguage().endsWith("zh");
    }

    /**
     * Unpacks a camera status message. Type 2 is handled as an acknowledgement and type 3 as a
     * rejection; other types are ignored.
     */
    private void handleCamStatus(Bundle bundle) {
        int cmdType = bundle.getInt("CmdType");
        int cmdMode = bundle.getInt("CmdMode");
        int cmdID = bundle.getInt("CmdID");
        int dataSize = bundle.getInt("DataSize");
        byte[] data = bundle.getByteArray("Data");

        if (cmdType == 2) {
            handleAck(cmdMode, cmdID, dataSize, data);
        } else if (cmdType == 3) {
            handleNak(cmdID, data);
        }
    }

    /**
     * Reacts to two kinds of acknowledgement: mode 0 with id 2 reloads the menu, and mode 4 with
     * id 0 or 1 handles value queries and value sets.
     */
    private void handleAck(int cmdMode, int cmdID, int dataSize, byte[] data) {
        switch (cmdMode) {
            case 0:
                if (cmdID == 2) {
                    AppLog.i(LogScene.DEVICE_CONNECT, TAG, "ack get parameter file, reload menu xml");
                    // Waits 200 ms before rereading the file. It then clears the started flag, so
                    // the values are always queried again for the new menu even if the fallback
                    // already ran.
                    postDelayed(() -> {
                        mHasStartedValueSyncForCurrentMenu = false;
                        loadSettingsFromXml();
                        requestCurrentSettingValuesIfNeeded();
                    }, 200L);
                }
                break;
            case 4:
                if (cmdID == 0) {
                    handleGetParameterAck(dataSize, data);
                } else if (cmdID == 1) {
                    handleSetParameterAck();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes a value-query reply. It checks both data and dataSize, updates the matching setting,
     * caches it, and either counts the reply toward the initial sync or refreshes its single row.
     */
    private void handleGetParameterAck(int dataSize, byte[] data) {
        // Short or empty replies still count as settled, so the countdown can reach zero.
        if (data == null || dataSize < 4) {
            onInitialValueRequestSettled();
            return;
        }

        // The first four bytes are a little-endian setting id. For example, bytes 0x10, 0x01,
        // 0x00, 0x00 give 16 + 256 = 272.
        int settingId = (data[0] & 0xFF)
                + ((data[1] & 0xFF) << 8)
                + ((data[2] & 0xFF) << 16)
                + ((data[3] & 0xFF) << 24);
        GPXMLParse.GPXMLSetting setting = mSettingsById.get(settingId);
        if (setting == null) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "get parameter ack ignored, setting not found id=" + settingId);
            onInitialValueRequestSettled();
            return;
        }

        int settingType = GPSettingHelper.parseSettingType(setting.strXMLSettingType);
        // Option types read the value id from byte 4 and need at least five bytes. Text values are
        // parsed from the whole payload, and other types only get re-cached.
        if ((settingType == 0 || settingType == 3) && dataSize >= 5) {
            GPSettingHelper.applyOptionValue(setting, data[4] & 0xFF);
        } else if (settingType == 2) {
            GPSettingHelper.applyTextValue(setting, settingId, GPSettingHelper.parseTextValue(data, dataSize));
        }

        GPSettingHelper.cacheSettingValue(mSettingCacheScope, settingId, setting);
        // During the initial sync rows are not refreshed one by one; finishInitialValueSync
        // redraws the whole list once.
        if (mIsInitialValueSyncing) {
            onInitialValueRequestSettled();
        } else {
            notifySettingChanged(settingId);
        }
    }

    /**
     * Closes the loading dialog and applies the pending value to the setting only now, after the
     * camera accepted it. Without a pending operation, it only reports success.
     */
    private void handleSetParameterAck() {
        hideDialog();
        if (!mPendingSetOperation.hasPending()) {
            toast(R.string.success);
            return;
        }

        // The id is read before clear() resets it to -1, because the check after the reboot hint
        // still needs it.
        int settingId = mPendingSetOperation.settingId;
        GPXMLParse.GPXMLSetting setting = mSettingsById.get(settingId);
        if (setting != null) {
            if (mPendingSetOperation.optionValueId != null) {
                GPSettingHelper.applyOptionValue(setting, mPendingSetOperation.optionValueId);
            } else if (mPendingSetOperation.textValue != null) {
                GPSettingHelper.applyTextValue(setting, settingId, mPendingSetOperation.textValue);
            }
            GPSettingHelper.cacheSettingValue(mSettingCacheScope, settingId, setting);
            notifySettingChanged(settingId);
        }

        // Read before clear() so the hint survives the reset.
        boolean needReboot = mPendingSetOperation.showRebootHint;
        mPendingSetOperation.clear();
        toast(R.string.success);
        if (needReboot) {
            // Posted 2800 ms later so it shows after the success toast instead of replacing it.
            ThreadUtils.getMainHandler().postDelayed(() -> ToastUtils.showLong(R.string.gp_reboot_hint), 2800L);
        }

        if (settingId == 520) {
            // 该设置项生效后延时重新查询一次所有当前值。
            postDelayed(this::requestCurrentSettingValues, 600L);
        }
    }

    /**
     * Handles a rejected command: closes the loading dialog, settles a failed query during initial
     * sync, and drops any pending set. A lost connection or closed socket leads to the disconnect
     * flow; other errors show a failure toast.
     */
    private void handleNak(int cmdID, byte[] data) {
        hideDialog();

        int errorCode = 0;
        // The error code is two little-endian bytes. For example, 0x05, 0x01 gives 5 + 256 = 261;
        // shorter data leaves it at 0.
        if (data != null && data.length >= 2) {
            errorCode = (data[0] & 0xFF) + ((data[1] & 0xFF) << 8);
        }
        AppLog.e(LogScene.DEVICE_CONNECT, TAG, "setting nak cmdId=" + cmdID + ", errorCode=" + errorCode);

        // A rejected value query still counts, so one failure does not stall the sync until the
        // timeout.
        if (cmdID == 0) {
            onInitialValueRequestSettled();
        }

        // Any rejection clears the pending set, including one for an unrelated query, so a later
        // acknowledgement applies nothing.
        mPendingSetOperation.clear();

        switch (errorCode) {
            case CamWrapper.Error_LostConnection:
            case CamWrapper.Error_SocketClosed:
                navigateHome();
                break;
            default:
                toast(R.string.fail);
                break;
        }
    }

    private void beginInitialValueSync() {
        mIsInitialValueSyncing = true;
        mPendingValueRequestCount = 0;
    }

    /**
     * Counts down one reply and ends the sync at zero. For 3 queries, the third reply or rejection
     * calls finishInitialValueSync.
     */
    private void onInitialValueRequestSettled() {
        if (!mIsInitialValueSyncing) {
            return;
        }
        // Never goes below zero, so extra replies after the count is used up do nothing more.
        if (mPendingValueRequestCount > 0) {
            mPendingValueRequestCount--;
        }
        AppLog.d(LogScene.DEVICE_CONNECT, TAG, "initial value sync remaining=" + mPendingValueRequestCount);
        if (mPendingValueRequestCount == 0) {
            finishInitialValueSync();
        }
    }

    /**
     * Ends the sync once, whether triggered by the countdown, the timeout or an empty request. The
     * flag check makes later calls return without redrawing.
     */
    private void finishInitialValueSync() {
        if (!mIsInitialValueSyncing) {
            return;
        }

        mIsInitialValueSyncing = false;
        mPendingValueRequestCount = 0;
        mBinding.recyclerView.removeCallbacks(mFinishInitialValueSyncRunnable);
        // Copies every setting value into its row model and redraws the whole list in one pass.
        syncAllUiModels();
        mAdapter.notifyDataSetChanged();
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "initial value sync finished");
    }

    /**
     * Walks the model map, so header rows are not touched; entries missing a setting or model are
     * skipped.
     */
    private void syncAllUiModels() {
        for (Map.Entry<Integer, SettingItemModel> entry : mUiModelsById.entrySet()) {
            GPXMLParse.GPXMLSetting setting = mSettingsById.get(entry.getKey());
            SettingItemModel model = entry.getValue();
            if (setting != null && model != null) {
                GPSettingHelper.syncUiModel(model, setting);
            }
        }
    }

    /**
     * Refreshes one row after a value change, and only when syncUiModel reports that the model
     * actually changed. An id with no row does nothing.
     */
    private void notifySettingChanged(int settingId) {
        SettingItemModel model = mUiModelsById.get(settingId);
        GPXMLParse.GPXMLSetting setting = mSettingsById.get(settingId);
        Integer position = mUiPositionsById.get(settingId);
        if (model == null || setting == null || position == null) {
            return;
        }

        if (GPSettingHelper.syncUiModel(model, setting)) {
            // 只刷新单个设置项，不重绘整份列表。
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Row codes hold the setting id as text; any parse failure returns -1.
     */
    private int parseModelSettingId(SettingItemModel model) {
        try {
            return Integer.parseInt(model.code);
        } catch (Exception ignored) {
            return -1;
        }
    }

    private void navigateHome() {
        DeviceDisconnectHandler.handleDisconnectWithDialog(this);
    }

    /**
     * Converts using screen density and rounds to the nearest pixel. For example, 48 dp at density
     * 2.75 gives 132 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * State of the last set command sent. Each mark method overwrites all four fields, so options,
     * text and actions never mix, and a settingId of -1 means nothing is pending.
     */
    private static final class PendingSetOperation {
        private int settingId = -1;
        /**
         * Boxed so null can mean that the command was not an option change; handleSetParameterAck
         * relies on this to pick the option or the text path.
         */
        private Integer optionValueId;
        private String textValue;
        private boolean showRebootHint;

        private void markOption(int targetSettingId, int targetValueId) {
            settingId = targetSettingId;
            optionValueId = targetValueId;
            textValue = null;
            showRebootHint = false;
        }

        private void markText(int targetSettingId, String targetValue, boolean targetShowRebootHint) {
            settingId = targetSettingId;
            optionValueId = null;
            textValue = targetValue;
            showRebootHint = targetShowRebootHint;
        }

        private void markAction(int targetSettingId) {
            settingId = targetSettingId;
            optionValueId = null;
            textValue = null;
            showRebootHint = false;
        }

        private boolean hasPending() {
            return settingId >= 0;
        }

        private void clear() {
            settingId = -1;
            optionValueId = null;
            textValue = null;
            showRebootHint = false;
        }
    }
}
