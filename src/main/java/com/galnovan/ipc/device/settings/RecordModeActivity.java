package com.galnovan.ipc.device.settings;

import tortenia.com.geek.p2p.ipc.settings.IPCRecordModeSettingActivity;

/** The record-mode page of the older settings screen: the geek page serves it ("_did"). */
public class RecordModeActivity extends IPCRecordModeSettingActivity {
}
