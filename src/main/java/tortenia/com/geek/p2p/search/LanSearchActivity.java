/*
 * Screen that runs a LAN device search and lists the devices found for one scene, chosen by the
 * device_scene extra. onStart posts mSearchRunnable, which clears the list, starts
 * LanSearchDeviceHelper with this activity as listener and arms a 15 s timer. Results arrive
 * through onSearchResult. Either that timer or the helper's onSearchStop runs
 * mSearchTimeoutRunnable, which stops the helper and sets the status to rescan; a tap on the
 * status text or on the ripple then starts a new search. Tapping a device that is not yet added
 * saves it to the store for the scene, sets the selected device mode and opens MainActivity.
 */
package tortenia.com.geek.p2p.search;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.LanSearchActivityBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.utils.MMKVManager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 局域网搜索设备页
 */
public class LanSearchActivity extends AppActivity implements ISearchDeviceListener {

    LanSearchActivityBinding mBinding;
    BaseQuickAdapter<SearchDeviceBean, BaseViewHolder> mDevAdapter; // 设备列表适配器
    /**
     * The adapter is built on this same list, so clearing or adding here followed by
     * notifyDataSetChanged updates the view; contains uses SearchDeviceBean's equals, which that
     * class does not override, so repeated DIDs are filtered by the helper's per-search set
     * instead.
     */
    final List<SearchDeviceBean> mSearchDevices = new ArrayList<>(); // 搜索到的设备列表
    // 设备场景：0 = AI 闹钟，1 = IPC
    private int mDeviceScene = 0;

    @Override
    public Object setLayout() {
        mBinding = LanSearchActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            // A missing extra defaults to 0, the AI alarm scene.
            mDeviceScene = getIntent().getIntExtra("device_scene", 0);
        }
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // initAdapter also assigns mDevAdapter, which initListener dereferences, so initListener
        // relies on this running first.
        mBinding.recyclerView.setAdapter(initAdapter());
    }

    @Override
    protected void initListener() {
        mBinding.tvSearchStatus.setOnClickListener(view -> {
            // The displayed text serves as the finished flag: while it reads scanning, taps do
            // nothing.
            if (mBinding.tvSearchStatus.getText().equals(getString(R.string.rescan))) {
                post(mSearchRunnable);
            }
        });

        mBinding.waveRippleView.setOnClickListener(view -> {
            if (mBinding.tvSearchStatus.getText().equals(getString(R.string.rescan))) {
                post(mSearchRunnable);
            }
        });

        mDevAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the same list the adapter shows.
            SearchDeviceBean selectedDevice = mSearchDevices.get(position);
            boolean added = isDeviceAdded(selectedDevice.did);
            if (added) {
                toast(R.string.added);
            } else {
                // IPC devices are stored under the name "IPCAM" with code "03" and mode 5; AI
                // alarm devices use the string resource name and mode 4.
                if (isIpcScene()) {
                    // IPC 设备：默认使用 03 编码，写入 IPCDeviceStore
                    IPCDeviceStore.addOrUpdateDevice(selectedDevice.did, "IPCAM", null, null,
                            0, "03");
                    MMKVManager.setSelectedDeviceMode(5);
                } else {
                    // AI 闹钟设备：写入 P2PDeviceStore
                    P2PDeviceStore.addOrUpdateDevice(selectedDevice.did, getString(R.string.ai_alarm_clock), null, null, 0);
                    MMKVManager.setSelectedDeviceMode(4);
                }
                startActivity(MainActivity.class);
                // Finishing removes this screen, so Back from MainActivity does not return to the
                // search.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开始搜索
        mBinding.waveRippleView.startRunning();
        // onStart runs each time the screen becomes visible, so returning from the background
        // begins a fresh search with an emptied list.
        post(mSearchRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        P2PConnectionManager.log(TAG, "onStop ----------");
        // 停止搜索
        mBinding.waveRippleView.stopRunning();
        LanSearchDeviceHelper.getInstance().stopSearch();
    }

    /**
     * 初始化设备列表适配器
     */
    private BaseQuickAdapter<SearchDeviceBean, BaseViewHolder> initAdapter() {
        mDevAdapter = new BaseQuickAdapter<SearchDeviceBean, BaseViewHolder>(R.layout.item_lan_search, mSearchDevices) {
            @Override
            protected void convert(BaseViewHolder helper, SearchDeviceBean item) {
                helper.setText(R.id.tvDevDid, item.did);
                boolean isAdded = isDeviceAdded(item.did);
                // The added state is read from the scene's store at bind time, not from the bean's
                // isAdd field: an added device hides the add button and shows the added label.
                helper.setGone(R.id.btAdd, isAdded);
                helper.setGone(R.id.tvAdded, !isAdded);
            }
        };
        return mDevAdapter;
    }

    /**
     * 搜索到设备回调
     * @param searchDeviceBean 搜索到的设备信息
     */
    @Override
    public void onSearchResult(SearchDeviceBean searchDeviceBean) {
        post(new Runnable() {
            @Override
            public void run() {
                // Beans with no DID are dropped before filtering.
                if (searchDeviceBean == null || TextUtils.isEmpty(searchDeviceBean.did)) return;
                // 按扫描场景过滤设备：
                // IPC 场景保留非 CIOT 开头的设备，AI 闹钟场景保留 CIOT 开头的设备
                boolean isCiotDevice = searchDeviceBean.did.startsWith("CIOT");
                // With scene 0, a DID such as "CIOT123" passes and "ABC-1-X" is dropped; with
                // scene 1 the reverse holds.
                boolean pass = (isIpcScene() && !isCiotDevice) || (!isIpcScene() && isCiotDevice);
                if (!pass) return;
                if (!mSearchDevices.contains(searchDeviceBean)) {
                    mSearchDevices.add(searchDeviceBean);
                    mDevAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 停止搜索回调
     */
    @Override
    public void onSearchStop() {
        // 结束搜索并更新界面
        post(mSearchTimeoutRunnable);
    }

    @Override
    public void onSearchStart() {
        // 开始搜索 - 不做特殊处理
    }

    /**
     * Shared end-of-search reset for both the activity's 15 s timer and the helper's onSearchStop;
     * if it runs twice, the second stopSearch returns at once because no search is active.
     */
    private final Runnable mSearchTimeoutRunnable = () -> {
        P2PConnectionManager.log(TAG, "mSearchTimeoutRunnable ----------");
        LanSearchDeviceHelper.getInstance().stopSearch();
        mBinding.waveRippleView.stopRunning();
        mBinding.tvSearchStatus.setText(R.string.rescan);
    };

    /**
     * startSearch stops any search that is still running, so this can be reposted at any time.
     */
    private final Runnable mSearchRunnable = () -> {
        mSearchDevices.clear();
        if (mDevAdapter != null) {
            mDevAdapter.notifyDataSetChanged();
        }

        // 开始搜索设备
        LanSearchDeviceHelper.getInstance().startSearch(this);

        mBinding.waveRippleView.startRunning();
        mBinding.tvSearchStatus.setText(R.string.scanning);

        // 执行超时任务
        removeCallbacks(mSearchTimeoutRunnable);
        // Removing the callback first keeps only one timeout pending; at 15 s it matches the
        // helper's own timeout.
        postDelayed(mSearchTimeoutRunnable, 15 * 1000);
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 当前是否为 IPC 添加场景
     */
    private boolean isIpcScene() {
        // Any value other than 1 is treated as the AI alarm scene.
        return mDeviceScene == 1;
    }

    /**
     * 判断设备是否已添加
     */
    private boolean isDeviceAdded(String did) {
        return isIpcScene() ? IPCDeviceStore.isAdded(did) : P2PDeviceStore.isAdded(did);
    }
}
