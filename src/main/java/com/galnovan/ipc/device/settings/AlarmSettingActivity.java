package com.galnovan.ipc.device.settings;

import tortenia.com.geek.p2p.ipc.settings.IPCAlarmSettingActivity;

/** The alarm page of the older settings screen: the geek page serves it ("did", "dev_type"). */
public class AlarmSettingActivity extends IPCAlarmSettingActivity {
}
