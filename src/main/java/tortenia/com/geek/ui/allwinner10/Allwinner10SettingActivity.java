/*
 * Builds and drives a settings list for an Allwinner10 device. loadData fetches per-command
 * statuses into mStatusMap, then fetchMenuConfig fetches the menu tree, and buildUIList merges
 * both into mData, adding Wi-Fi/firmware info rows and the format and reset action rows. The click
 * handler branches on item type. Toggles and option menus send the chosen value through setParam,
 * which writes it into the clicked row only after the device reports success. Action rows ask for
 * confirmation before posting a format or reset request.
 */
package tortenia.com.geek.ui.allwinner10;

import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.CommonListLayoutBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.net.allwinner10.Allwinner10DeviceInfoApi;
import tortenia.com.geek.net.allwinner10.Allwinner10MenuApi;
import tortenia.com.geek.net.allwinner10.Allwinner10MenuStatusApi;
import tortenia.com.geek.net.allwinner10.Allwinner10ResetApi;
import tortenia.com.geek.net.allwinner10.Allwinner10SDFormatApi;
import tortenia.com.geek.net.allwinner10.Allwinner10SetParamsApi;
import tortenia.com.geek.ui.allwinner10.adapter.Allwinner10SettingAdapter;
import tortenia.com.geek.ui.allwinner10.adapter.Allwinner10SettingItem;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.viidure.dialog.BottomSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Allwinner10SettingActivity extends AppActivity {

    /**
     * Backing list handed to the adapter in initView, so click positions index it directly;
     * buildUIList clears and refills it and setParam edits one entry in place.
     */
    private final List<Allwinner10SettingItem> mData = new ArrayList<>();
    private Allwinner10SettingAdapter mAdapter;
    private CommonListLayoutBinding mBinding;
    /**
     * Device status keyed by command id, filled from the status request and read by buildUIList
     * when it assigns each menu row its current value.
     */
    private final Map<Integer, Integer> mStatusMap = new HashMap<>();
    /**
     * Menu entries from the last successful menu response, kept in the order buildUIList turns
     * them into rows.
     */
    private List<Allwinner10MenuApi.Bean.MenuBean> mMenuBeans = new ArrayList<>();

    @Override
    public Object setLayout() {
        // 使用 ViewBinding 加载布局
        mBinding = CommonListLayoutBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        setTitle(R.string.Setting);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mAdapter = new Allwinner10SettingAdapter(mData);
        mBinding.recyclerView.setAdapter(mAdapter);

        // Runs after the adapter is attached, because buildUIList ends with
        // mAdapter.notifyDataSetChanged().
        loadData();
    }

    @Override
    protected void initListener() {
        // 列表点击事件处理
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Allwinner10SettingItem item = mData.get(position);

            if (item.type == 1) {
                // 开关类型：切换 ON/OFF
                int newStatus = (item.currentStatusIndex == 1) ? 0 : 1;
                // Status 1 becomes 0 and any other value becomes 1; the row itself is not changed
                // here, only after setParam gets a success reply.
                setParam(item.cmd, newStatus, position);

            } else if (item.type == 2 && item.menuBean != null) {
                // Parallel lists: options holds display labels and indexList holds the protocol
                // value at the same position, so a dialog position maps back to the value to send.
                final ArrayList<String> options = new ArrayList<>();
                final List<Integer> indexList = new ArrayList<>();

                int initialSelected = 0;
                for (int i = 0; i < item.menuBean.getMenuList().size(); i++) {
                    Allwinner10MenuApi.Bean.MenuBean.MenuListBean subItem = item.menuBean.getMenuList().get(i);
                    options.add(item.getI18nValue(subItem.getId(), item.cmd));
                    indexList.add(subItem.getIndex());

                    // 定位当前选中项的位置索引
                    if (subItem.getIndex() == item.currentStatusIndex) {
                        // For example, sub-items with indexes 0, 2 and 5 and a current value of 2
                        // preselect position 1; if no index matches, position 0 stays preselected.
                        initialSelected = i;
                    }
                }

                BottomSelectDialog dialog = new BottomSelectDialog(this, options, item.name);
                dialog.setDefaultSelected(initialSelected);
                dialog.setOnSelectListener((pos, val) -> {
                    // 映射回协议要求的真实设置值
                    int realIdx = indexList.get(pos);
                    // Choosing the value already in effect sends nothing; with the example above,
                    // picking position 2 sends 5.
                    if (realIdx != item.currentStatusIndex) {
                        setParam(item.cmd, realIdx, position);
                    }
                });
                dialog.show();

            } else if (item.type == 3) {
                // 功能动作：格式化、重置
                if (item.cmd == 10001) {
                    // 10001 and 10002 are the command values buildUIList gives the format and
                    // reset action rows.
                    showConfirmDialog(item.name, this::formatSDCard);
                } else if (item.cmd == 10002) {
                    showConfirmDialog(item.name, this::resetDevice);
                }
            }
        });
    }

    private void loadData() {
        // One loading dialog covers both the status and the menu request; every exit path of the
        // chain (failure, parse error or menu reply) hides it.
        showDialog();
        // 先获取开关状态
        EasyHttp.get(this).api(new Allwinner10MenuStatusApi()).request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String s) {
                try {
                    Allwinner10MenuStatusApi.Bean bean = GsonUtils.fromJson(s, Allwinner10MenuStatusApi.Bean.class);
                    if (bean != null && bean.getInfo() != null) {
                        // The old map is cleared only when the response parses and carries info;
                        // otherwise the earlier entries stay.
                        mStatusMap.clear();
                        for (Allwinner10MenuStatusApi.Bean.InfoBean info : bean.getInfo()) {
                            mStatusMap.put(info.getCmd(), info.getStatus());
                        }
                    }
                    // The menu is fetched only after statuses are stored, since buildUIList reads
                    // mStatusMap; a status reply without info still proceeds with whatever the map
                    // already holds.
                    fetchMenuConfig(); // 数据就绪后拉取完整菜单树
                } catch (Exception e) {
                    hideDialog();
                    toast(R.string.fail);
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                hideDialog();
                toast(R.string.fail);
            }
        });
    }

    private void fetchMenuConfig() {
        EasyHttp.get(this).api(new Allwinner10MenuApi()).request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String s) {
                // The dialog is hidden before parsing, so a parse error only adds the failure
                // toast.
                hideDialog();
                try {
                    Allwinner10MenuApi.Bean bean = GsonUtils.fromJson(s, Allwinner10MenuApi.Bean.class);
                    // If the response has no menu, mData and the list stay as they were.
                    if (bean != null && bean.getMenu() != null) {
                        mMenuBeans = bean.getMenu();
                        buildUIList();
                    }
                } catch (Exception e) {
                    toast(R.string.fail);
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                hideDialog();
                toast(R.string.fail);
            }
        });
    }

    private void buildUIList() {
        mData.clear();
        for (Allwinner10MenuApi.Bean.MenuBean menu : mMenuBeans) {
            // Commands absent from the status response default to 0.
            int status = mStatusMap.containsKey(menu.getCmd()) ? mStatusMap.get(menu.getCmd()) : 0;
            mData.add(new Allwinner10SettingItem(menu, status));
        }

        // 追加设备静态信息
        Allwinner10DeviceInfoApi.Bean info = Allwinner10StreamPlayActivity.getsDeviceInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getWifi_ssid()))
                mData.add(new Allwinner10SettingItem(getString(R.string.wifi_name), info.getWifi_ssid(), 4));
            if (!TextUtils.isEmpty(info.getVersion()))
                mData.add(new Allwinner10SettingItem(getString(R.string.firmware_version), info.getVersion(), 4));
        }

        // 追加常用管理动作
        mData.add(new Allwinner10SettingItem(10001, getString(R.string.format), 3));
        mData.add(new Allwinner10SettingItem(10002, getString(R.string.default_setting), 3));

        mAdapter.notifyDataSetChanged();
    }

    private void setParam(int cmd, int par, int position) {
        showDialog();
        EasyHttp.post(this).api(new Allwinner10SetParamsApi(cmd, par)).request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String s) {
                hideDialog();
                try {
                    Allwinner10SetParamsApi.Bean bean = GsonUtils.fromJson(s, Allwinner10SetParamsApi.Bean.class);
                    // A parsed value of 0 counts as success; any other value, or a null bean,
                    // shows the failure toast and leaves the row untouched.
                    if (bean != null && bean.getValue() == 0) {
                        // 更新本地状态并刷新 UI
                        mData.get(position).currentStatusIndex = par;
                        mAdapter.notifyItemChanged(position);
                        toast(R.string.success);
                    } else toast(R.string.fail);
                } catch (Exception e) {
                    toast(R.string.fail);
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                hideDialog();
                toast(R.string.fail);
            }
        });
    }

    private void showConfirmDialog(String msg, Runnable confirmAction) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        // The message is the localized prompt, a newline, then the item name in double quotes and
        // a question mark; the dialog cannot be dismissed by back or an outside touch.
        builder.setTitle(R.string.tips).setMessage(getResources().getString(R.string.Are_you_sure_to_do) + '\n' + '\"' + msg + '\"' + '?').setCanceledOnTouchOutside(false)
                .setCancelable(false).setListener(dialog1 -> {
                    // A null action is skipped.
                    if (confirmAction != null) confirmAction.run();
                }).show();
    }

    private void formatSDCard() {
        showDialog();
        EasyHttp.post(this).api(new Allwinner10SDFormatApi()).request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String s) {
                hideDialog();
                // Any successful HTTP reply counts as done; the response body is not parsed.
                toast(R.string.success);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                hideDialog();
                toast(R.string.fail);
            }
        });
    }

    private void resetDevice() {
        showDialog();
        EasyHttp.post(this).api(new Allwinner10ResetApi()).request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String s) {
                hideDialog();
                toast(R.string.success);
                // After a successful reset the screen closes itself 1000 ms later.
                postDelayed(() -> finish(), 1000);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                hideDialog();
                toast(R.string.fail);
            }
        });
    }
}
