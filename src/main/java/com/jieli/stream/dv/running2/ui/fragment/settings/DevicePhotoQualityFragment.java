/*
 * Shows the device's photo quality as a radio list and sends the chosen button's position to the
 * device as the new quality. On creation it checks the button at the index held in the device
 * settings. It then answers each selection change with a set request, and a failed reply rechecks
 * the button for the index read at creation. While started, the fragment is registered on the
 * command bus, so device replies on the PHOTO_QUALITY topic show a success or failure toast.
 */
package com.jieli.stream.dv.running2.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.device.cmd.CommandBus;
import com.jieli.stream.dv.running2.device.cmd.IObserver;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.ToastUtil;

public class DevicePhotoQualityFragment extends BaseFragment implements IObserver<CmdInfo> {

    private RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initToolbar();
        View v = inflater.inflate(R.layout.fragment_device_setting_photo_qulity, container, false);
        radioGroup = v.findViewById(R.id.photo_qulity_radio_group);
        // The stored index is used as a child position in the group, so the layout's radio buttons
        // must be in quality order and the index must be below the child count.
        int currentQualityIndex = mApplication.getDeviceSettingInfo().getPhotoQualityIndex();
        RadioButton currentButton = (RadioButton) radioGroup.getChildAt(currentQualityIndex);
        // This runs before the listener is attached, so showing the saved value sends no request
        // to the device.
        currentButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                // The checked button's position, not its view id, is what gets sent as the quality
                // index.
                int index = group.indexOfChild(radioButton);
                ClientManager.getClient().tryToSetPhotoQuality(index, new SendResponse() {
                    @Override
                    public void onResponse(Integer code) {
                        // 1 means the device accepted the setting; otherwise restore the previous selection
                        if (code != 1) {
                            ToastUtil.showToastShort(getString(R.string.setting_failed));
                            // Rechecking here fires the listener again, which sends one more
                            // request with the restored index.
                            RadioButton currentButton = (RadioButton) radioGroup.getChildAt(currentQualityIndex);
                            currentButton.setChecked(true);
                        }
                    }
                });
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with the unregister in onStop, so replies are handled only while the
        // fragment is started.
        CommandBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CommandBus.getInstance().unregister(this);
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
        // Every error is logged, but only errors on the PHOTO_QUALITY topic are shown to the user.
        if (cmdInfo.getErrorType() != 0) {
            Dbug.e(tag, "onCommand:" + cmdInfo);
            if ("PHOTO_QUALITY".equals(cmdInfo.getTopic())) {
                ToastUtil.showToastShort(getString(R.string.setting_failed));
            }
            return;
        }
        if ("PHOTO_QUALITY".equals(cmdInfo.getTopic())) {
            ToastUtil.showToastShort(getString(R.string.setting_successed));
        }
    }

    private void initToolbar() {
        if (getActivity() == null) return;
        TextView toolbar = getActivity().findViewById(R.id.toolbar_title);
        toolbar.setText(getString(R.string.photo_quality));
    }
}
