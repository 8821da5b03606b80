/*
 * Lists the saved device connection records in a RecyclerView and lets the user open the firmware
 * update page for a record, delete one record, or clear them all. Records come from the
 * DeviceRecordManager singleton in initData and again in every onResume, so changes made on other
 * screens show up on return. deviceRecords is the same list instance handed to the adapter through
 * setNewInstance. The clear and delete actions therefore change that list in place, save it back
 * through the manager, and then call notifyDataSetChanged.
 */
package tortenia.com.geek.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityDeviceListBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.devices.DeviceRecordManager;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 设备记录列表页面
 */
public class DeviceListActivity extends AppActivity{
    /**
     * Starts the page with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        context.startActivity(intent);
    }
    private ActivityDeviceListBinding mBinding;
    /**
     * Shared with the adapter as its data list and replaced in initData and onResume; in-place
     * edits to it are what the adapter shows after notifyDataSetChanged.
     */
    private   List<DeviceRecordManager.DeviceRecord> deviceRecords = new ArrayList<>();
    private DeviceAdapter adapter;
    @Override
    public Object setLayout(){
        // initView reads mBinding.recyclerView, so it depends on this binding having been inflated
        // first.
        mBinding = ActivityDeviceListBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Loads the records that initView then passes to the adapter.
        deviceRecords = DeviceRecordManager.getInstance().getDeviceRecords();
    }
    @Override
    public void initView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter();
        mBinding.recyclerView.setAdapter(adapter);
        // The empty layout is shown whenever the adapter's list has no items, including right
        // after clear or the last delete.
        adapter.setEmptyView(R.layout.clock_empty_view);
        adapter.setNewInstance(deviceRecords);
    }
@Override
protected void onResume() {
    super.onResume();
    // Reloads so that records saved elsewhere appear on return; the null check covers an onResume
    // that runs before initView has created the adapter.
    deviceRecords = DeviceRecordManager.getInstance().getDeviceRecords();
    if (adapter != null) {
        adapter.setNewInstance(deviceRecords);
    }
}

    @Override
    public void onRightClick(TitleBar titleBar) {
        // With no records there is nothing to clear, so no dialog is shown.
        if(deviceRecords==null||deviceRecords.isEmpty()){
            return;
        }
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage("确定要清空所有设备记录吗？")
                .setConfirm(R.string.Confirm)
                .setCancel(R.string.Cancel)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Clearing the shared list empties the adapter's data as well, and the
                        // empty list is then persisted so the manager's stored records match the
                        // screen.
                        deviceRecords.clear();
                        DeviceRecordManager.getInstance().saveDeviceRecords(deviceRecords);
                        adapter.notifyDataSetChanged();
                    }
                }).show();
    }

    /**
     * Shrinks the view to 96% on press and restores 100% on release or cancel. Returning false
     * leaves the touch unconsumed, so the view's normal click handling still runs.
     */
    private void bindPressEffect(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(90).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
            }
            return false;
        });
    }

    /**
     * Binds one DeviceRecord per row from the item_device_record layout; its click handlers edit
     * the outer deviceRecords list.
     */
    private class DeviceAdapter extends BaseQuickAdapter<DeviceRecordManager.DeviceRecord, BaseViewHolder> {

        public DeviceAdapter() {
            super(R.layout.item_device_record);
        }

        @Override
        protected void convert(BaseViewHolder holder, DeviceRecordManager.DeviceRecord item) {
            // A null ssid shows "--" and a null firmware version shows "-", so rows never display
            // the word null.
            String name = item.ssid != null ? item.ssid : "--";
            holder.setText(R.id.tvDeviceName, name);
            holder.setText(R.id.tvFirmwareVersion, "固件版本:  " + (item.firmwareVersion != null ? item.firmwareVersion : "-"));
            // lastConnectTime is epoch milliseconds, formatted with the library's default date
            // pattern.
            String timeStr = TimeUtils.millis2String(item.lastConnectTime);
            holder.setText(R.id.tvLastConnectTime,"最近连接时间:  "+ timeStr);

            View checkUpdateLayout = holder.getView(R.id.llCheckUpdate);
            ImageView checkUpdateIcon = holder.getView(R.id.ivCheckUpdate);
            TextView checkUpdateText = holder.getView(R.id.tvCheckUpdate);
            View deleteLayout = holder.getView(R.id.llDeleteDevice);

            // The press effect is reattached on every bind, so recycled rows keep it.
            bindPressEffect(checkUpdateLayout);
            bindPressEffect(deleteLayout);

            // ── 升级区：有新固件时切换为绿色 ──────────────────────
            if (item.hasOtaUpdate) {
                // When an update is available, the icon is hidden and the text and background are
                // switched to the green new-version style.
                checkUpdateIcon.setVisibility(View.GONE);
                checkUpdateText.setText(R.string.ota_new_version_title);
                checkUpdateText.setTextColor(Color.parseColor("#00B578"));
                // The background is recoloured only when the layout is a ShapeLinearLayout; for
                // any other view only the icon and text change.
                if (checkUpdateLayout instanceof com.hjq.shape.layout.ShapeLinearLayout) {
                    ((com.hjq.shape.layout.ShapeLinearLayout) checkUpdateLayout)
                            .getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#E6F8F2"))
                            .setSolidPressedColor(Color.parseColor("#C9EBDD"))
                            .intoBackground();
                }
            } else {
                // Each style property is reset here as well because row views are recycled;
                // without this branch a row reused from an update-available item would keep the
                // green styling.
                checkUpdateIcon.setVisibility(View.VISIBLE);
                checkUpdateText.setText("检查更新");
                checkUpdateText.setTextColor(Color.parseColor("#3B7BFF"));
                if (checkUpdateLayout instanceof com.hjq.shape.layout.ShapeLinearLayout) {
                    ((com.hjq.shape.layout.ShapeLinearLayout) checkUpdateLayout)
                            .getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#EEF3FF"))
                            .setSolidPressedColor(Color.parseColor("#D0DDF9"))
                            .intoBackground();
                }
            }

            // ssid and firmwareVersion are passed as they are, and either may be null.
            checkUpdateLayout.setOnClickListener(v -> {
                // 进入 OTA 页面
                OtaUpdateActivity.start(getContext(), item.ssid, item.firmwareVersion);
            });

            deleteLayout.setOnClickListener(v -> {
                // 最近连接记录删除
                new MessageDialog.Builder(getContext())
                        .setTitle(R.string.tips)
                        .setMessage("确定要删除该设备的连接记录吗？")
                        .setConfirm(R.string.Confirm)
                        .setCancel(R.string.Cancel)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // remove drops the first element equal to this item. The shorter
                                // list is then saved and the whole list is redrawn.
                                deviceRecords.remove(item);
                                DeviceRecordManager.getInstance().saveDeviceRecords(deviceRecords);
                                adapter.notifyDataSetChanged();
                            }
                        }).show();
            });
        }
    }
}
