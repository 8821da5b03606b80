/*
 * Shows the recordings a camera holds for one chosen day as a list, where each entry can be
 * filtered by type, played remotely, downloaded, opened locally or have its local copy deleted. On
 * start it asks the device which days of the month have recordings, moves to the last such day and
 * requests that day's event list. Replies from the device manager arrive through onConnect and
 * onCmdIn and are posted as Messages to a main-looper handler, which merges events into the static
 * list and may ask for further search windows. Download progress goes through a second handler.
 * The static list, the static adapter and temp_postion are shared by the list, download and static
 * getter paths, so temp_postion must be reset to -1 whenever a download ends or is cancelled.
 */
package com.galnovan.ipc.device.liveviewandplayback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.DialogMesg;
import com.galnovan.ipc.adapter.EventList00Adapter;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.adapter.SensorPopWinAdapter;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.cmd.IoCtrl.SAvEvent;
import com.galnovan.ipc.cmd.IoCtrl.SIoctrlDownloadFileReq;
import com.galnovan.ipc.cmd.IoCtrl.SIoctrlGetEverydayExistedRecordFlagReq;
import com.galnovan.ipc.cmd.IoCtrl.SIoctrlStopDownloadFileReq;
import com.galnovan.ipc.cmd.IoCtrl.SLOGINReq;
import com.galnovan.ipc.cmd.IoCtrl.SMsgAVIoctrlListEventReq;
import com.galnovan.ipc.cmd.IoCtrl.STimeDay;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.DateUtils;
import com.galnovan.ipc.commutil.PermissionUtils;
import com.galnovan.ipc.commutil.TransformUtils;
import com.galnovan.ipc.commutil.Util;
import com.galnovan.ipc.device.settings.HostFragment;
import com.galnovan.ipc.pulltorefresh.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
录像文件列表界面，这里录像文件列表采用视频事件列表的方式来显示
 */
public class EventList00Activity extends AppCompatActivity implements IpCamInterFace, OnClickListener,
        XListView.IXListViewListener, EventList00Adapter.IPlayRecodeListener, DownloadRecodeInterface {

    /**
     * Static so the static getters near the end of the class can read it without an instance. Its
     * current list may be a filtered copy, so its positions can differ from indexes into list.
     */
    private static EventList00Adapter adapter = null;

    /**
     * Values of msg.what for mDownHandler: a finished download, a request to cancel, and a
     * progress chunk.
     */
    private static final int DOWN_OK_CODE = 0;
    private static final int DOWN_STOP_CODE = 1;
    private static final int DOWNING_CODE = 2;

    private IpCamManager m_IpCamManager;

    private HostDevBean hostDevBean;

    /**
     * Entries for the type popup in the form "label,type", where the suffix is one of the showtype
     * values 0, 1 and 2.
     */
    private List<String> strList = new ArrayList<String>();

    private SensorPopWinAdapter sensorPopWinAdapter;

    private PopupWindow popupWindow;

    private RecyclerView rv_popwin_list;

    private View view;

    private ProgressDialogMesg progress_dialog;

    /**
     * The day whose events are shown. The month-flag branch keeps its first seven characters as
     * year and month and appends a two-digit day.
     */
    public String queryDate;

    /**
     * Per-day recording flags for the month of queryDate. They are filled from offset 4 of the
     * month-flag reply, sent to the day picker and refreshed from the picker's result.
     */
    private byte[] flag = new byte[32];

    /**
     * Length in hours of one search window. At 24, one window covers a whole day and 24 /
     * searchhour, the limit on searchpageindex, is 1.
     */
    private int searchhour = 24;

    /**
     * How many searchhour windows back from 23:59:59 the current query starts. The list reply
     * handler also uses it to decide which hours to keep and whether another window may be
     * requested.
     */
    private int searchpageindex = 0;

    /**
     * Active type filter: 0 shows every event, 1 only events whose event byte is 1, and any other
     * value only those whose event byte is 0.
     */
    private int showtype = 0;

    /**
     * Set to 23:59:59 of the queried day before each list request and used as the upper end of the
     * search window.
     */
    private Calendar beginTime;

    private String DID;

    private TextView tv_title;

    /**
     * Full, unfiltered event list for queryDate. It is static and cleared in onDestroy so that a
     * later instance does not start with old entries.
     */
    private static ArrayList<SAvEvent> list = new ArrayList<SAvEvent>();

    /**
     * 文件下载中，不允许返回页面
     */
    private Boolean isDownLoading = false;

    /**
     * 点击处于下载状态的文件在上一次
     */
    public static int temp_postion = -1;

    /**
     * 需要下载的文件总大小
     */
    public long down_load_len;

    /**
     * Shows queryDate and is updated each time the queried day changes.
     */
    private TextView tv_search_date;

    /**
     * Handles download callbacks on the main thread, because onDownloading and onDownloadEnd may
     * be called from the manager's own thread while the work here touches views and dialogs.
     */
    private final Handler mDownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A finished download dismisses the saving dialog created in onDownloadSaving and
                // clears the downloading flag even if no row is being tracked.
                case DOWN_OK_CODE:
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    isDownLoading = false;
                    if (temp_postion != -1) {
                        Log.i("aaaa", "last:" + list.get(temp_postion).size + "--filesize:" + list.get(temp_postion).totalSize);
                        String[] obj = (String[]) msg.obj;
                        final SAvEvent eventdata = list.get(temp_postion);
                        // Status 4 marks a completed local copy, the same value
                        // syncDownloadedEventState sets when the file is found on disk. Copying
                        // the total size into the downloaded size fills the progress bar.
                        eventdata.download_status = 4;
                        eventdata.event_file_download_size = eventdata.event_file_all_size;
                        Util.notifyAlbumNeedRefresh();
                        adapter.notifyItemChanged(temp_postion);
                        temp_postion = -1;
                    }
                    break;
                // A stop request only asks for confirmation here. The download keeps running until
                // the user presses OK.
                case DOWN_STOP_CODE:
                    Log.i("aaaa", "DOWN_STOP_CODE");
                    final DialogMesg dmesg = new DialogMesg();
                    dmesg.showDialog(EventList00Activity.this, getText(R.string.dialog_hint).toString()
                            , getString(R.string.recode_cancel_downloading), getText(R.string.cancel).toString()
                            , getText(R.string.ok).toString(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dmesg.dismissDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dmesg.dismissDialog();
                                    // Cancelling sends the stop command and then resets the row's
                                    // status, sizes and path, so that the row shows as not
                                    // downloaded again.
                                    stopDownLoading();
                                    if (temp_postion != -1) {
                                        list.get(temp_postion).download_status = 0;
                                        list.get(temp_postion).event_file_download_size = 0;
                                        list.get(temp_postion).event_file_all_size = 0;
                                        list.get(temp_postion).event_file_download_path = null;
                                        adapter.notifyItemChanged(temp_postion);
                                        temp_postion = -1;
                                    }
                                }
                            });
                    break;
                // arg1 is the size of one received chunk and is added to the running total. For
                // example, 1500 bytes received plus an arg1 of 500 gives 2000.
                case DOWNING_CODE:
                    if (temp_postion != -1) {
                        int temp_size = list.get(temp_postion).event_file_download_size + msg.arg1;
                        int cnt = list.get(temp_postion).event_file_all_size;
                        list.get(temp_postion).event_file_download_size = temp_size;
                        // updateProcessBar writes the same total again and refreshes only this
                        // row.
                        updateProcessBar(temp_postion, temp_size);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Raw Comparator that casts both arguments to SAvEvent and turns each utctime into an
     * STimeDay. The four fields are overwritten on every call, so an instance should be used by
     * one sort at a time.
     */
    public class ComparatorEvent implements Comparator {
        SAvEvent bean1 = null;
        SAvEvent bean2 = null;
        STimeDay sTimeDay1 = null;
        STimeDay sTimeDay2 = null;

        @Override
        public int compare(Object obj1, Object obj2) {
            bean1 = (SAvEvent) obj1;
            bean2 = (SAvEvent) obj2;
            sTimeDay1 = new STimeDay(bean1.utctime);
            sTimeDay2 = new STimeDay(bean2.utctime);
            // Descending by event time; equal times compare as equal.
            return Long.compare(sTimeDay2.getTimeInMillis(), sTimeDay1.getTimeInMillis());
        }
    }

    /**
     * Reads the device id from the "_did" extra and looks up its host. It ends at once if the
     * manager or host is missing; Android then goes on to onDestroy without calling onResume, so
     * the later code can assume both are set. Otherwise it builds the list and the popup and
     * starts the month-flag query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_list00_activity);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        searchpageindex = 0;
        Intent intent = getIntent();
        if (intent != null) {
            DID = intent.getStringExtra("_did");
            hostDevBean = HostFragment.getHost(DID);
        }

        Util.isfromFilelist = true;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);
        toolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        m_IpCamManager = IpCamManager.getInstance();
        // No later step works without a manager or host, so the screen closes here before any view
        // is set up.
        if (m_IpCamManager == null || hostDevBean == null) {
            IoCtrl.showMesg(this, getString(R.string.init_fail));
            finish();
            return;
        }

        tv_title = findViewById(R.id.tv_title);
        view = View.inflate(this, R.layout.popwindowlayout, null);
        rv_popwin_list = view.findViewById(R.id.rv_popwin_list);
        initStringList();
        tv_title.setText(R.string.file_list);
        RecyclerView mXlistView = findViewById(R.id.ls_event);
        tv_search_date = findViewById(R.id.tv_search_date);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mXlistView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is given the static list itself, so entries added to list appear once the
        // adapter is notified.
        adapter = new EventList00Adapter(this, list);
        adapter.setPlayRecodeListener(this);
        mXlistView.setAdapter(adapter);

        // The first query uses today's year and month. The month-flag reply may then move
        // queryDate to the last day that has recordings.
        queryDate = DateUtils.getCurrentDay();
        tv_search_date.setText(queryDate);

        getMonthFlag();
        // Back presses are routed to back() so that leaving is refused while a download runs.
        setupBackInterceptor();
    }

    /**
     * Leaving is refused while isDownLoading is set. Otherwise the popup list stops scrolling
     * before the activity finishes.
     */
    private void back() {
        if (isDownLoading) {
            IoCtrl.showMesg(EventList00Activity.this, getString(R.string.recode_stop_downloading));
        } else {
            rv_popwin_list.stopScroll();
            EventList00Activity.this.finish();
        }
    }

    private void setupBackInterceptor() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empties the shared static list when the screen is destroyed, because a new instance would
     * otherwise see the previous device's or day's events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list != null && !list.isEmpty()) {
            list.clear();
            Log.i("aaaa", "file list onDestroy list clear");
        }
    }

    /**
     * A download does not outlive the visible screen. Stopping cancels it and resets the tracked
     * row the same way as the cancel dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (isDownLoading) {
            this.stopDownLoading();
            if (temp_postion != -1) {
                list.get(temp_postion).download_status = 0;
                list.get(temp_postion).event_file_download_size = 0;
                list.get(temp_postion).event_file_all_size = 0;
                list.get(temp_postion).event_file_download_path = null;
                adapter.notifyItemChanged(temp_postion);
                temp_postion = -1;
            }
        }
    }

    // 查看录像文件点击日期后的回调函数
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // Handles the day picker started with request code 200. An empty or unchanged date does
        // nothing. A new date with the host online replaces queryDate, clears the list and
        // requests that day's events behind a loading dialog.
        switch (reqCode) {
            case 200:
                if (resCode == Activity.RESULT_OK) {//返回数据
                    if (data != null) {

                        // The picker can return an empty date, which means no day was chosen, so
                        // the current list is kept.
                        if (data.getExtras().getString("date").equals("")) {
                            break;
                        }

                        String todaytime = data.getExtras().getString("date");

                        byte[] temp_data = data.getByteArrayExtra("flag");

                        if (temp_data != null) {
                            // The returned flag array must hold at least 32 bytes, or arraycopy
                            // throws.
                            System.arraycopy(temp_data, 0, flag, 0, 32);
                        }

                        String curtime = queryDate;
                        Log.i("aaaa", "curtime:" + curtime + "--seltime:" + todaytime + "--");
                        if (queryDate.equals(todaytime)) {
                            break;
                        } else {
                            // If the host is not online, checkHostState has already shown a
                            // message or a password prompt, and queryDate stays unchanged so that
                            // the same day can be picked again.
                            if (this.checkHostState(this, hostDevBean)) {
                                queryDate = todaytime;
                                tv_search_date.setText(todaytime);
                                progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false, 30);
                                progress_dialog.show();
                                // The old rows are removed from the adapter before the request, so
                                // events of two days are never merged.
                                if (list.size() > 0) {
                                    list.clear();
                                    adapter.notifylistchange(list);
                                }
                                // DateUtils.getDay gives the day of the month of queryDate, which
                                // getRecodeListforday uses as the day field of its Calendar.
                                getRecodeListforday(DateUtils.getDay(queryDate));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(reqCode, resCode, data);
    }

    /**
     * Builds the three popup entries. Each numeric suffix matches the showtype value that the
     * filter in showPopwindow applies.
     */
    public void initStringList() {
        strList.add(getString(R.string.event_list00_all) + ",0");
        strList.add(getString(R.string.recode_alarm) + ",1");
        strList.add(getString(R.string.recode_setting_all_time) + ",2");
        sensorPopWinAdapter = new SensorPopWinAdapter(this, strList, 1);
        rv_popwin_list.setAdapter(sensorPopWinAdapter);
    }

    /**
     * Writes an absolute downloaded size for the row at last_postion, which is an index into the
     * full list, and redraws that row only.
     */
    private void updateProcessBar(int last_postion, int last_len) {
        list.get(last_postion).event_file_download_size = last_len;
        adapter.notifyItemChanged(last_postion);
    }

    /**
     * Registers this activity for connection and command callbacks and for this device's download
     * callbacks each time it returns to the front. It then checks the disk, since downloaded files
     * may have been added or removed while the screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        m_IpCamManager.setIpCamInterFace(this);
        m_IpCamManager.setDownloadRecodeInterface(DID, this);
        refreshDownloadedEventStates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_eventlist00, menu);
        return true;
    }

    /**
     * The OK action opens the day picker, but not while a download runs or while the host is not
     * online. The method always reports the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_ok) {
            if (isDownLoading) {
                IoCtrl.showMesg(this, this.getString(R.string.recode_downloading));
                return true;
            } else {
                if (this.checkHostState(this, hostDevBean)) {
                    searchDayBtDayBtMethod();
                }
            }
        }

        return true;
    }

    /**
     * Returns true only when online is 2. The value 1 shows a connecting message, 3 opens a
     * password prompt that stores the input and reconnects, 0 shows a disconnected message, and
     * any other value, such as the 5 set after login result 3, returns false without a message.
     */
    public boolean checkHostState(Context mContext, final HostDevBean hostDevBean) {
        if (hostDevBean == null) {
            return false;
        }
        if (hostDevBean.online == 2) {
            return true;
        } else if (hostDevBean.online == 1) {
            IoCtrl.showMesg(mContext, mContext.getString(R.string.connstus_connecting));
            return false;
        } else if (hostDevBean.online == 3) {
            // The prompt returns false at once. A successful reconnect arrives later through
            // onConnect and the login reply, so the action that called this method has to be
            // repeated.
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(mContext, mContext.getString(R.string.host_input_correct_pwd),
                    mContext.getString(R.string.cancel), mContext.getString(R.string.ok), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                            String tempValue = dialogInputSomethingMesg.getInputVal();
                            // The entered password replaces the stored one before connect, so the
                            // login sent in case 2 of the handler uses it.
                            hostDevBean.pw = tempValue;
                            m_IpCamManager.connect(hostDevBean.did, hostDevBean.pw);
                        }
                    });
            return false;
        } else if (hostDevBean.online == 0) {
            IoCtrl.showMesg(mContext, mContext.getString(R.string.connstus_disconnect));
            return false;
        } else {
            return false;
        }
    }

    /**
     * Shows the type filter under the title, centred on it. The click listener swaps the adapter's
     * list for the full list or for a filtered copy, which is why other methods map adapter
     * positions back through toListIndex.
     */
    private void showPopwindow() {
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int xPos = tv_title.getWidth();
        int width = DateUtils.dip2px(this, 150f);
        // The x offset centres a popup 150 dp wide under the title. For example, with a 200 px
        // title and 150 dp equal to 450 px, the offset is -(450 - 200) / 2 = -125.
        popupWindow.showAsDropDown(tv_title, -(width - xPos) / 2, 0);
        sensorPopWinAdapter.setOnItemClickListener(new SensorPopWinAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The label and the numeric tag are read from the popup's tv_sensor_name view. The
                // tag holds the type number that becomes showtype.
                TextView tv_sensor_name = view.findViewById(R.id.tv_sensor_name);
                String text = tv_sensor_name.getText().toString();
                tv_title.setText(text);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    String str = tv_sensor_name.getTag().toString();
                    int type = Integer.parseInt(str);
                    // While downloading, picking the type already shown is ignored, so the rows
                    // are not rebuilt under a running download.
                    if (type == showtype && isDownLoading) {
                        return;
                    }
                    showtype = type;
                    if (type == 0) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        adapter.notifylistchange(list);
                    } else {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // A new filtered list is built each time. The full list stays unchanged,
                        // so switching back to type 0 shows every event again.
                        ArrayList<SAvEvent> temp_plst = new ArrayList<SAvEvent>();
                        for (SAvEvent data : list) {
                            if (type == 1) {
                                if (data.event == 1) {
                                    temp_plst.add(data);
                                }
                            } else {
                                if (data.event == 0) {
                                    temp_plst.add(data);
                                }
                            }
                        }
                        adapter.notifylistchange(temp_plst);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                break;

            default:
                break;
        }
    }

    /**
     * Opens the day picker with the month flags, the device id, the current day and type 1. The
     * result comes back through onActivityResult with request code 200.
     */
    private void searchDayBtDayBtMethod() {
        Intent intent = new Intent(this, SelectDayActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("_did", DID);
        intent.putExtra("selday", queryDate);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 200);
    }

    /**
     * Asks the device for the month's per-day recording flags. Calendar months are zero-based, so
     * 1 is added. The loading dialog shown here is dismissed by the month-flag reply branch or by
     * a later list reply.
     */
    private void getMonthFlag() {
        if (this.checkHostState(this, hostDevBean)) {
            progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false, 30);
            progress_dialog.show();
            byte[] buf = SIoctrlGetEverydayExistedRecordFlagReq.createBuff(1, DateUtils.ConverToCalendar(queryDate).get(Calendar.YEAR),
                    DateUtils.ConverToCalendar(queryDate).get(Calendar.MONTH) + 1, 0);
            // The reply comes back through onCmdIn and is handled by the 1288 branch of the
            // handler.
            CMD_Head cmd_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_GET_MONTH_RECORD_FLAG_REQ, buf);
            m_IpCamManager.sendCmd(cmd_Head);
        }
    }

    @SuppressLint("DefaultLocale")
    public void getRecodeListforday(int token_day) {

        // Nothing is sent unless the host is online. For today the window index comes from the
        // current hour; for past days it is fixed at 1. Either way the reply is merged in the
        // IOTYPE_USER_IPCAM_LISTEVENT_RESP branch.
        if (this.checkHostState(this, hostDevBean)) {

            if (queryDate.equals(DateUtils.getCurrentDay())) {//是当天
                int currenthour = DateUtils.getCurrentHour();
                // Only on today's date: chooses how many searchhour-sized windows back from
                // 23:59:59 the first query starts. With searchhour 24 this is 1 - currenthour/24,
                // which is 1 for every hour 0..23, so the window runs from 00:00:00 (the 24 h
                // back-step plus the 1000 ms) to 23:59:59.
                searchpageindex = 24 / searchhour - currenthour / searchhour;

                beginTime = Calendar.getInstance();
                // Calendar months are zero-based, hence the minus one. token_day is the day of the
                // month and the time is set to the last second of that day.
                beginTime.set(DateUtils.getYear(queryDate), DateUtils.getMonth(queryDate) - 1, token_day, 23, 59, 59);
                Log.i("aaaa", "searchpageindex:" + searchpageindex + "startTime:" + beginTime.getTime()
                        + "=" + (beginTime.getTimeInMillis() - (long) searchpageindex * searchhour * 3600000) + "-->"
                        + (beginTime.getTimeInMillis() - (searchpageindex * searchhour - 3) * 3600000));
                // Window start is beginTime minus searchpageindex*searchhour hours plus one
                // second, so with index 1 it lands on 00:00:00 of token_day. The end is beginTime
                // minus (index - 1) windows of searchhour hours, which for index 1 is 23:59:59. The
                // long cast keeps the start product out of int range; the end product stays within
                // int only while index*searchhour stays small.
                byte[] buf = SMsgAVIoctrlListEventReq.parseConent(hostDevBean.ch, (long) (beginTime.getTimeInMillis() - (long) searchpageindex * searchhour * 3600000) + 1000,
                        (beginTime.getTimeInMillis() - (searchpageindex * searchhour - searchhour) * 3600000), (byte) 0, (byte) 0);
                CMD_Head cmd_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_REQ, buf);
                m_IpCamManager.sendCmd(cmd_Head);
            } else {
                // A past day is searched as one window, index 1, covering 00:00:00 to 23:59:59.
                searchpageindex = 1;

                beginTime = Calendar.getInstance();
                beginTime.set(DateUtils.getYear(queryDate), DateUtils.getMonth(queryDate) - 1, token_day, 23, 59, 59);
                Log.i("aaaa", "searchpageindex:" + searchpageindex + "startTime:" + beginTime.getTime()
                        + "=" + (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + "-->"
                        + (beginTime.getTimeInMillis() - (searchpageindex * searchhour - 3) * 3600000));
                // Here the products stay in int. With index 1 and searchhour 24 the start offset
                // is 1 * 24 * 3600000 = 86,400,000 ms, which is within int range, and the end
                // offset is 0.
                byte[] buf = SMsgAVIoctrlListEventReq.parseConent(hostDevBean.ch, (long) (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + 1000,
                        (beginTime.getTimeInMillis() - (searchpageindex * searchhour - searchhour) * 3600000), (byte) 0, (byte) 0);
                CMD_Head cmd_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_REQ, buf);
                m_IpCamManager.sendCmd(cmd_Head);
            }
        }
    }

    /**
     * Sends a list request for the current searchpageindex without changing it. Callers increment
     * the index first, so each call asks for the window before the previous one.
     */
    @SuppressLint("DefaultLocale")
    public void pulltorefresh(int token_day) {
        if (this.checkHostState(this, hostDevBean)) {
            // Both branches build the same window from searchpageindex. For example, index 2 with
            // searchhour 24 gives 00:00:00 to 23:59:59 of the previous day.
            if (DateUtils.getDay(queryDate) == token_day) {
                int currenthour = DateUtils.getCurrentHour();

                beginTime = Calendar.getInstance();
                beginTime.set(DateUtils.getYear(queryDate), DateUtils.getMonth(queryDate) - 1, token_day, 23, 59, 59);
                Log.i("aaaa", "searchpageindex:" + searchpageindex + "startTime:" + beginTime.getTime()
                        + "=" + (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + "-->"
                        + (beginTime.getTimeInMillis() - (searchpageindex * searchhour - 3) * 3600000));
                byte[] buf = SMsgAVIoctrlListEventReq.parseConent(hostDevBean.ch, (long) (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + 1000,
                        (beginTime.getTimeInMillis() - (searchpageindex * searchhour - searchhour) * 3600000), (byte) 0, (byte) 0);
                CMD_Head cmd_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_REQ, buf);
                m_IpCamManager.sendCmd(cmd_Head);
            } else {
                beginTime = Calendar.getInstance();
                beginTime.set(DateUtils.getYear(queryDate), DateUtils.getMonth(queryDate) - 1, token_day, 23, 59, 59);
                Log.i("aaaa", "searchpageindex:" + searchpageindex + "startTime:" + beginTime.getTime()
                        + "=" + (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + "-->"
                        + (beginTime.getTimeInMillis() - (searchpageindex * searchhour - 3) * 3600000));
                byte[] buf = SMsgAVIoctrlListEventReq.parseConent(hostDevBean.ch, (long) (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + 1000,
                        (beginTime.getTimeInMillis() - (searchpageindex * searchhour - searchhour) * 3600000), (byte) 0, (byte) 0);
                CMD_Head cmd_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_REQ, buf);
                m_IpCamManager.sendCmd(cmd_Head);
            }
        }
    }

    @Override
    public void onVideo(P2p_Action_Response action_Response) {

    }

    /**
     * Main-looper handler for everything onConnect and onCmdIn forward. msg.what is either a
     * connection result code from onConnect or the first I/O control type of a command reply. The
     * "did" in the bundle can belong to a device other than DID, so its own host entry is updated.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("resp");
            String did = bundle.getString("did");
            // Replies for a device that HostFragment does not know are dropped before any case
            // runs.
            HostDevBean hostDevBean = HostFragment.getHost(did);
            if (hostDevBean == null) {
                return;
            }

            switch (msg.what) {
                // A disconnect of the shown device dismisses any loading dialog, cancels a running
                // download and resets its row, because the download cannot continue without a
                // connection.
                case 0://连接断开
                    hostDevBean.online = 0;
                    if (did.equals(DID)) {
                        if (progress_dialog != null && progress_dialog.isShowing()) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        stopDownLoading();
                        if (temp_postion != -1) {
                            list.get(temp_postion).download_status = 0;
                            list.get(temp_postion).event_file_download_size = 0;
                            list.get(temp_postion).event_file_all_size = 0;
                            list.get(temp_postion).event_file_download_path = null;
                            adapter.notifyItemChanged(temp_postion);
                            temp_postion = -1;
                        }
                        IoCtrl.showMesg(EventList00Activity.this, getString(R.string.connstus_disconnect));
                    }
                    break;
                case 1://连接中
                    hostDevBean.online = 1;
                    break;
                case 2://连接的回调
                    // When getP2PTypeByID returns 1, the connection is followed by a login that
                    // sends the stored password. online stays 1 until the login reply sets it to
                    // 2, 3 or 5.
                    if (m_IpCamManager.getP2PTypeByID(did) == 1) {
                        hostDevBean.online = 1;
                        int language_number = CommUtil.getValueForInt(EventList00Activity.this, "isOversea");
                        byte[] pwd = hostDevBean.pw.getBytes();
                        CMD_Head cmdHead = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, SLOGINReq.createBuff(pwd));
                        m_IpCamManager.sendCmd(cmdHead);
                        Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    } else {
                        // For other connection types the host counts as online as soon as it
                        // connects, without a login step.
                        if (did.equals(DID)) {
                            if (progress_dialog != null && progress_dialog.isShowing()) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            IoCtrl.showMesg(EventList00Activity.this, getString(R.string.connstus_connected));
                        }
                        hostDevBean.online = 2;
                    }
                    break;
                // State 3 makes checkHostState show the password prompt the next time an action
                // needs the device.
                case 3://密码错误
                    hostDevBean.online = 3;
                    IoCtrl.showMesg(EventList00Activity.this, getString(R.string.connstus_wrong_password));
                    break;
                // data[0] is the login result: 0 means success, 3 sets online to 5 with a
                // maximum-connections message, and any other value is treated as a wrong password
                // and disconnects. On success, byte 11 and the low bits of byte 8 hold feature
                // flags, so a reply of at least 12 bytes is needed.
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN://设备账号密码登录的返回
                    if (data == null) {
                        return;
                    }
                    int result = data[0];
                    if (result == 0) {//正确
                        if (hostDevBean.iswrongpwd) {
                            hostDevBean.iswrongpwd = false;
                        }
                        hostDevBean.online = 2;
                        if (data[11] == 1) {//设备是否支持按日按月查询
                            hostDevBean.issupportmonthflag = true;
                        }
                        // Each feature bit of byte 8 only sets its flag to true. A flag set by an
                        // earlier login is never cleared here.
                        if ((data[8] & 0x01) == 1) {//设备是否支持预录
                            hostDevBean.issupportplanflag = true;
                        }
                        if ((data[8] & 0x02) == 2) {//设备是否支持复位
                            hostDevBean.isresetflag = true;
                        }
                        if ((data[8] & 0x04) == 4) {
                            hostDevBean.isrulerviewflag = true;
                        }
                        if ((data[8] & 0x8) == 0x8) {//云服务是否支持
                            hostDevBean.iscloudrecordflag = true;
                        }

                        if (did.equals(DID)) {
                            IoCtrl.showMesg(EventList00Activity.this, getString(R.string.connstus_connected));
                        }
                    } else {
                        if (result == 3) {
                            hostDevBean.online = 5;
                        } else {
                            hostDevBean.iswrongpwd = true;
                            hostDevBean.online = 3;
                            m_IpCamManager.disConnect(hostDevBean.did);
                        }
                        if (did.equals(DID)) {
                            if (progress_dialog != null && progress_dialog.isShowing()) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            if (result == 3) {
                                IoCtrl.showMesg(EventList00Activity.this, getString(R.string.connstus_max_number));
                            } else {
                                IoCtrl.showMesg(EventList00Activity.this, getString(R.string.connstus_wrong_password));
                            }
                        }
                    }
                    break;
                // The reply starts with a 16-byte header: little-endian ints at offsets 0, 4 and
                // 8, where offset 8 is the record count, and flag bytes at 12 and 13, where byte
                // 13 marks the end of the day's data. Records of SAvEvent.getTotalSize() bytes
                // follow from offset 16. New events are merged into list, and the code then either
                // asks for another window or sorts and publishes the list.
                case IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_RESP://录像事件列表的返回
                    if (data.length >= 16) {
                        int pageno = DataTransUtil.byteArrayToInt_Little(data, 0);
                        int total = DataTransUtil.byteArrayToInt_Little(data, 4);
                        byte flg = data[12];
                        byte endflg = data[13];
                        int count = DataTransUtil.byteArrayToInt_Little(data, 8);
                        int repeatcnt = 0;
                        Log.i("aaaa", "total:" + total + "--count:" + count + "--endflg:" + endflg);
                        if (count > 0) {
                            // One buffer is reused for every record, and each record is copied
                            // into it before being parsed.
                            byte[] b = new byte[SAvEvent.getTotalSize()];
                            for (int i = 0; i < count; i++) {
                                // A record is taken only while its start offset, 16 plus i record
                                // sizes, is at most data.length - 12, so a reply shorter than
                                // count promises yields fewer events.
                                if (SAvEvent.getTotalSize() * i + 16 <= data.length - 12) {
                                    System.arraycopy(data, SAvEvent.getTotalSize() * i + 16, b, 0, SAvEvent.getTotalSize());
                                    SAvEvent ev = new SAvEvent(b);
                                    // The download state of each new event is matched against the
                                    // disk at once, so a file saved earlier shows as downloaded.
                                    syncDownloadedEventState(ev, DID);
                                    STimeDay timeday = new STimeDay(ev.utctime);
                                    boolean isrepeat = false;
                                    // Because && binds tighter than ||, an event is kept if its
                                    // hour is at least 24 - searchpageindex * searchhour on the
                                    // queried day of the month, or if its year is 1970. With index
                                    // 1 and searchhour 24 the hour test is hour >= 0, so every
                                    // event on that day passes.
                                    if (timeday.hour >= 24 - searchpageindex * searchhour && timeday.day == DateUtils.getDay(queryDate) || timeday.year == 1970) {
                                        // Duplicates are detected by comparing the raw utctime
                                        // bytes with every entry already listed. repeatcnt counts
                                        // them so that fully repeated replies can be told apart.
                                        for (SAvEvent data1 : list) {
                                            if (Arrays.equals(data1.utctime, ev.utctime)) {
                                                isrepeat = true;
                                                repeatcnt++;
                                                break;
                                            }
                                        }
                                        if (!isrepeat) {
                                            list.add(ev);
                                        }
                                    }
                                }
                            }
                        }
                        Log.i("aaaa", "repeatcnt:" + repeatcnt);
                        // Fewer than 8 events in total: another window is requested if the index
                        // allows it. Otherwise the list is sorted and published, but only when
                        // endflg is 1.
                        if (list.size() < 8) {
                            count = count - repeatcnt;
                            // With searchhour 24 the limit is 1 and getRecodeListforday sets the
                            // index to 1, so this request is sent only while the index is still 0.
                            if (searchpageindex < 24 / searchhour) {
                                searchpageindex++;
                                pulltorefresh(DateUtils.getDay(queryDate));
                            } else {
                                if (list.isEmpty()) {
                                    IoCtrl.showMesg(EventList00Activity.this, getString(R.string.recode_no_recode_files));
                                }
                                if (endflg == 1) {//当前天已经没有数据
                                    if (progress_dialog != null && progress_dialog.isShowing()) {
                                        progress_dialog.dismiss();
                                        progress_dialog = null;
                                    }
                                    // ComparatorEvent gives the newest first.
                                    Collections.sort(list, new ComparatorEvent());
                                    // Publishing honours the current filter. Type 0 hands over the
                                    // full list, and the other types hand over a new filtered
                                    // copy, the same way as showPopwindow.
                                    if (showtype == 0) {
                                        if (list == null || list.isEmpty()) {
                                            return;
                                        }
                                        adapter.notifylistchange(list);
                                    } else {
                                        if (list == null || list.isEmpty()) {
                                            return;
                                        }
                                        ArrayList<SAvEvent> temp_plst = new ArrayList<SAvEvent>();
                                        for (SAvEvent item : list) {
                                            if (showtype == 1) {
                                                if (item.event == 1) {
                                                    temp_plst.add(item);
                                                }
                                            } else {
                                                if (item.event == 0) {
                                                    temp_plst.add(item);
                                                }
                                            }
                                        }
                                        adapter.notifylistchange(temp_plst);
                                    }
                                }
                            }
                        } else {
                            // At least 8 events: count minus repeats is the number of new events
                            // this reply added. When it is positive and endflg is 1 the list is
                            // published, and a filtered view with fewer than 8 rows may first ask
                            // for another window.
                            count = count - repeatcnt;
                            if (count > 0) {
                                if (endflg == 1) {//当前天已经没有数据
                                    Collections.sort(list, new ComparatorEvent());
                                    if (showtype == 0) {
                                        if (progress_dialog != null && progress_dialog.isShowing()) {
                                            progress_dialog.dismiss();
                                            progress_dialog = null;
                                        }
                                        if (list == null || list.isEmpty()) {
                                            return;
                                        }
                                        adapter.notifylistchange(list);
                                    } else {
                                        if (list == null || list.isEmpty()) {
                                            return;
                                        }
                                        ArrayList<SAvEvent> temp_plst = new ArrayList<SAvEvent>();
                                        for (SAvEvent item : list) {
                                            if (showtype == 1) {
                                                if (item.event == 1) {
                                                    temp_plst.add(item);
                                                }
                                            } else {
                                                if (item.event == 0) {
                                                    temp_plst.add(item);
                                                }
                                            }
                                        }
                                        // The full list has 8 or more events, but the filter may
                                        // leave fewer. In that case another window is tried before
                                        // the filtered rows are shown.
                                        if (temp_plst.size() < 8) {//过滤后数据依旧少于8个
                                            if (searchpageindex < 24 / searchhour) {
                                                searchpageindex++;
                                                pulltorefresh(DateUtils.getDay(queryDate));
                                            } else {
                                                if (progress_dialog != null && progress_dialog.isShowing()) {
                                                    progress_dialog.dismiss();
                                                    progress_dialog = null;
                                                }
                                                adapter.notifylistchange(temp_plst);
                                            }
                                        } else {
                                            if (progress_dialog != null && progress_dialog.isShowing()) {
                                                progress_dialog.dismiss();
                                                progress_dialog = null;
                                            }
                                            adapter.notifylistchange(temp_plst);
                                        }
                                    }
                                }
                                Log.i("aaaa", "\u5355\u6b21\u6709\u6570\u636e\u505c\u6b62\u5237\u65b0");
                            } else {
                                // No new events in this reply: another window is requested while
                                // the index allows it. Otherwise, when endflg is 1, the list
                                // gathered so far is sorted and published.
                                if (searchpageindex < 24 / searchhour) {
                                    searchpageindex++;
                                    pulltorefresh(DateUtils.getDay(queryDate));
                                } else {//当前天已经没有数据
                                    if (endflg == 1) {
                                        if (progress_dialog != null && progress_dialog.isShowing()) {
                                            progress_dialog.dismiss();
                                            progress_dialog = null;
                                        }
                                        Collections.sort(list, new ComparatorEvent());
                                        if (showtype == 0) {
                                            if (list == null || list.isEmpty()) {
                                                return;
                                            }
                                            adapter.notifylistchange(list);
                                        } else {
                                            if (list == null || list.isEmpty()) {
                                                return;
                                            }
                                            ArrayList<SAvEvent> temp_plst = new ArrayList<SAvEvent>();
                                            for (SAvEvent item : list) {
                                                if (showtype == 1) {
                                                    if (item.event == 1) {
                                                        temp_plst.add(item);
                                                    }
                                                } else {
                                                    if (item.event == 0) {
                                                        temp_plst.add(item);
                                                    }
                                                }
                                            }
                                            adapter.notifylistchange(temp_plst);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A reply shorter than the 16-byte header carries no events, so only the
                        // loading dialog is dismissed.
                        Log.i("aaaa", "dev resp data error size:" + data.length);
                        if (progress_dialog != null && progress_dialog.isShowing()) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                    }
                    break;
                // The first four bytes, little-endian, give the size of the file requested in
                // OnDownLoadStart. temp_postion must still point at that row, since it is read
                // before any check.
                case IoCtrl.IOTYPE_USER_IPCAM_DOWNLOAD_FILE_RESP://下载文件大小的返回
                    int filesize = DataTransUtil.byteArrayToInt_Little(data, 0);
                    if (filesize > 0) {
                        // down_load_len keeps the size so that onDownloadSaving can fill the bar
                        // to 100 percent before the file is saved.
                        list.get(temp_postion).event_file_all_size = filesize;
                        Log.i("aaaa", "list.get(temp_postion).event_file_all_size = " + list.get(temp_postion).event_file_all_size);
                        down_load_len = filesize;
                        STimeDay timeday = new STimeDay(list.get(temp_postion).utctime);
                        long down_name = timeday.getTimeInMillis() / 1000;
                        String temp_path = Util.getVideoPathByDid(EventList00Activity.this, did);
                        // The name is the device id, an underscore, the event time in epoch
                        // seconds and ".mp4", the same pattern buildDownloadedEventPath builds.
                        // This lets syncDownloadedEventState find the file later.
                        String tempVideoPath = temp_path + EventList00Activity.this.hostDevBean.did + "_" + down_name + ".mp4";
                        list.get(temp_postion).event_file_download_path = tempVideoPath;
                        // The local download starts only after the path is known. Progress then
                        // arrives through onDownloading and completion through onDownloadEnd.
                        m_IpCamManager.startDownLoad(did, true, tempVideoPath);
                        adapter.notifyItemChanged(temp_postion);
                    } else {
                        // A size of zero or less is treated as a failed request. The row goes back
                        // to status 0 and the single download slot is freed.
                        isDownLoading = false;
                        if (temp_postion != -1) {
                            list.get(temp_postion).download_status = 0;
                            adapter.notifyItemChanged(temp_postion);
                            temp_postion = -1;
                        }
                        IoCtrl.showMesg(EventList00Activity.this, getString(R.string.downloading_failed));
                    }
                    break;
                case 33071:
                    DataTransUtil.byteArrayToInt_Little(data, 0);
                    break;
                // Copies one flag byte per day of the month, starting at offset 4, and takes the
                // last day marked "1" as the day to show. For example, if the last "1" in the
                // string is at index 14, lastindex is 15 and queryDate becomes its first seven
                // characters followed by "-15".
                case 1288://每天是否有录像的标志的返回
                    try {
                        int monthcount = DateUtils.getThisMonthDays(queryDate);
                        System.arraycopy(data, 4, flag, 0, monthcount);
                        String monthstr = TransformUtils.Byte2String(flag);
                        Log.i("aaaa", "monthstr:" + monthstr);
                        // lastIndexOf returns -1 when no day is flagged, so lastindex is 0 and the
                        // no-recordings branch runs.
                        int lastindex = monthstr.lastIndexOf("1") + 1;
                        if (lastindex > 0) {
                            if (list.size() > 0) {
                                list.clear();
                                adapter.notifylistchange(list);
                            }
                            // Moving queryDate to the last recorded day happens before the list
                            // request, so the reply filter compares events with that day.
                            queryDate = String.format("%s-%02d", queryDate.substring(0, 7), lastindex);
                            tv_search_date.setText(queryDate);
                            getRecodeListforday(lastindex);
                        } else {
                            if (progress_dialog != null && progress_dialog.isShowing()) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            IoCtrl.showMesg(EventList00Activity.this, getString(R.string.recode_no_recodes));
                        }
                    } catch (Exception e) {
                        // A short reply or a date that cannot be parsed ends here, and the only
                        // cleanup is dismissing the loading dialog.
                        e.printStackTrace();
                        if (progress_dialog != null && progress_dialog.isShowing()) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards a connection result to the main-thread handler, with ret_Connect as msg.what and a
     * null "resp" array. Handler cases 0 to 3 read the state from that code alone.
     */
    @Override
    public void onConnect(P2p_Action_Response connect_Action_Response) {
        if (connect_Action_Response == null) {
            return;
        }
        String did = connect_Action_Response.did;
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        byte[] cmdType = null;
        bundle.putByteArray("resp", cmdType);
        Message msg = handler.obtainMessage();
        msg.what = connect_Action_Response.ret_Connect;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Forwards a command reply to the handler. Only the first entry of ioCtrlType selects the
     * case, and the payload travels in the bundle under "resp".
     */
    @Override
    public void onCmdIn(P2p_Action_Response cmdIn_Action_Response) {
        if (cmdIn_Action_Response == null) {
            return;
        }
        Ret_Cmd ret_CmdIn = cmdIn_Action_Response.ret_CmdIn;
        byte[] data = ret_CmdIn.data;
        int[] ctrl_Type = ret_CmdIn.ioCtrlType;
        String did = cmdIn_Action_Response.did;
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putByteArray("resp", data);
        Message msg = handler.obtainMessage();
        msg.what = ctrl_Type[0];
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onCmdOut(P2p_Action_Response cmdOut_Action_Response) {

    }

    @Override
    public void onRefresh() {

    }


    /**
     * Same rule as the list reply: another window is requested only while searchpageindex is below
     * 24 / searchhour.
     */
    @Override
    public void onLoadMore() {
        if (searchpageindex < 24 / searchhour) {
            searchpageindex++;
            pulltorefresh(DateUtils.getDay(queryDate));
        } else {
            Log.i("aaaa", "nodata searchpageindex:" + searchpageindex);
        }
    }


    @Override
    public void onLanSearch(ArrayList<LanSearchData> lanList) {

    }

    /**
     * position is an index into the adapter's current list. A row with no local file is played
     * from the device in PlayRecordActivity; a row whose file exists locally is opened from disk
     * instead.
     */
    @Override
    public void play(byte[] time, int position) {
        if (isDownLoading) {
            IoCtrl.showMesg(this, getString(R.string.recode_downloading));
            return;
        }

        if (this.checkHostState(this, hostDevBean)) {
            // position is an index into the adapter's current list, which may be filtered, so it
            // is mapped back to the full list.
            if (list.size() > 0) {
                int index = toListIndex(position);
                SAvEvent event = list.get(index);
                // The disk is checked again just before choosing, so a file deleted outside the
                // app leads to remote playback.
                syncDownloadedEventState(event, DID);
                if (event.event_file_download_path == null) {
                    Intent intent = new Intent(this, PlayRecordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("did", DID);
                    bundle.putByteArray("time", time);
                    // The adapter position is what gets passed on, matching the static getters,
                    // which also index the adapter's current list.
                    bundle.putInt("index", position);
                    bundle.putInt("eventtype", event.event);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    openDownloadedVideo(index);
                }
            }
        }
    }

    /**
     * Maps an adapter position to an index in the full list by looking up the same item. indexOf
     * returns -1 when the item is not in list.
     */
    private int toListIndex(int position) {
        Object item = adapter.getList().get(position);
        return list.indexOf(item);
    }

    /**
     * Only one download can run at a time, and temp_postion marks the row being downloaded. The
     * host must be online and local storage must be usable; if not, a dialog offers the app
     * permission settings. The size reply is handled by the download-file branch of the handler.
     */
    @Override
    public void OnDownLoadStart(int postion) {
        // temp_postion is -1 only when no download is tracked, so any other value blocks a second
        // download.
        if (temp_postion != -1) {
            IoCtrl.showMesg(this, getString(R.string.recode_downloading));
            return;
        }

        if (this.checkHostState(this, hostDevBean)) {
            if (!PermissionUtils.isLocalStorageEnabled(this)) {
                final DialogMesg dmesg = new DialogMesg();
                dmesg.showDialog(this, getText(R.string.dialog_hint).toString()
                        , getString(R.string.record_download_no_access_auth), getText(R.string.cancel).toString()
                        , getText(R.string.live_state_open).toString(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IoCtrl.showMesg(EventList00Activity.this, getString(R.string.record_download_no_access_auth));
                                dmesg.dismissDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionUtils.openAppPermissionSettings(EventList00Activity.this);
                                dmesg.dismissDialog();
                            }
                        });
                return;
            }

            // Status 1 marks a download in progress. syncDownloadedEventState leaves that status
            // alone, so a resync during the download does not clear the row.
            isDownLoading = true;
            temp_postion = toListIndex(postion);
            SAvEvent event = list.get(temp_postion);
            event.download_status = 1;
            adapter.notifyItemChanged(temp_postion);
            // The event's raw utctime identifies the file on the device.
            byte[] buf = SIoctrlDownloadFileReq.createBuff(0, event.utctime);
            CMD_Head cmd_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_DOWNLOAD_FILE_REQ, buf);
            m_IpCamManager.sendCmd(cmd_Head);
        }
    }

    /**
     * Posts to mDownHandler, so the confirmation dialog is created on the main thread.
     */
    @Override
    public void OnDownLoadStop(int postion) {
        mDownHandler.sendEmptyMessage(DOWN_STOP_CODE);
    }

    /**
     * The stop command reaches the device only when the host is online, but the local flag and the
     * manager's local download, stopped with a null path, are cleared in every case.
     */
    public void stopDownLoading() {
        if (this.checkHostState(this, hostDevBean)) {
            byte[] buf = SIoctrlStopDownloadFileReq.createBuff(0);
            CMD_Head cmd_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_STOP_DOWNLOAD_FILE_REQ, buf);
            m_IpCamManager.sendCmd(cmd_Head);
        }
        isDownLoading = false;
        m_IpCamManager.startDownLoad(DID, false, null);
    }

    /**
     * Reads the adapter's current list, which may be filtered. It returns null when there is no
     * adapter, the list is empty or position is past the end.
     */
    public static byte[] getPlayTimeFromList(int position) {
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
            return null;
        } else {
            if (position > adapter.getList().size() - 1) {
                return null;
            } else {
                SAvEvent info = (SAvEvent) adapter.getList().get(position);
                if (info != null) {
                    return info.utctime;
                }
            }
            return null;
        }
    }

    /**
     * Returns the event type byte of the row at position in the adapter's current list, or 0 when
     * there is no such row.
     */
    public static byte getPlaytypeFromList(int position) {
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
            return 0;
        } else {
            if (position > adapter.getList().size() - 1) {
                return 0;
            } else {
                SAvEvent info = (SAvEvent) adapter.getList().get(position);
                if (info != null) {
                    return info.event;
                }
            }
            return 0;
        }
    }

    /**
     * Returns the timescale of the row at position in the adapter's current list, or 0 when there
     * is no such row.
     */
    public static long getPlaytimescaleFromList(int position) {
        if (adapter == null || adapter.getList() == null || adapter.getList().isEmpty()) {
            return 0;
        } else {
            if (position > adapter.getList().size() - 1) {
                return 0;
            } else {
                SAvEvent info = (SAvEvent) adapter.getList().get(position);
                if (info != null) {
                    return info.timescale;
                }
            }
            return 0;
        }
    }

    /**
     * Counts the rows the adapter shows now, which is the filtered count when a type filter is
     * active.
     */
    public static int getSizeFromList() {
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
            return 0;
        } else {
            return adapter.getList().size();
        }
    }

    @Override
    public void doorbellplay(long time, int position) {

    }

    /**
     * Forwards the size of one received chunk to mDownHandler, which adds it to the row's running
     * total.
     */
    @Override
    public void onDownloading(int arg1) {
        Message message = mDownHandler.obtainMessage();
        message.what = DOWNING_CODE;
        message.arg1 = arg1;
        mDownHandler.sendMessage(message);
    }

    /**
     * Packs the channel id and result string and posts them with DOWN_OK_CODE, so the row is
     * marked complete on the main thread.
     */
    @Override
    public void onDownloadEnd(int channelId, String ret) {
        String[] resultstr = new String[]{String.valueOf(channelId), ret};
        Message msg = Message.obtain();
        msg.what = DOWN_OK_CODE;
        msg.obj = resultstr;
        mDownHandler.sendMessage(msg);
    }

    /**
     * Blocked while a download runs. Otherwise position goes straight to openDownloadedVideo,
     * which checks its range against the full list.
     */
    @Override
    public void playDownLoad(int postion, String path) {
        if (isDownLoading) {
            IoCtrl.showMesg(this, getString(R.string.recode_downloading));
        } else {
            openDownloadedVideo(postion);
        }
    }

    /**
     * Deletion waits for confirmation. Only the local copy is removed, and the event stays in the
     * list as not downloaded.
     */
    @Override
    public void deleteRecode(final int position) {
        final DialogMesg dmesg = new DialogMesg();
        dmesg.showDialog(this, getText(R.string.dialog_hint).toString()
                , getString(R.string.host_delete_video), getText(R.string.cancel).toString()
                , getText(R.string.ok).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dmesg.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dmesg.dismissDialog();
                        deleteEventByPostion(position);
                    }
                });
    }

    /**
     * Deletes the local file and resets the row's status, path and sizes to the not-downloaded
     * state. The whole list is then redrawn because position is used as an index into the full
     * list.
     */
    private void deleteEventByPostion(int position) {
        SAvEvent event = list.get(position);
        File file = new File(event.event_file_download_path);
        if (file.exists()) {
            file.delete();
        }
        event.download_status = 0;
        event.event_file_download_path = null;
        event.event_file_all_size = 0;
        event.event_file_download_size = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Resyncs every event with the disk and redraws the list once, only if at least one event
     * changed.
     */
    private void refreshDownloadedEventStates() {
        boolean hasChanged = false;
        for (SAvEvent event : list) {
            if (event == null) {
                continue;
            }
            if (syncDownloadedEventState(event, DID)) {
                hasChanged = true;
            }
        }
        if (hasChanged && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A file at the expected path sets status 4 and its path. Without a file, any status other
     * than 1 (downloading) is reset to 0 with no path and no size. It returns true when the status
     * or path changed; for example, status 4 with its file since deleted becomes 0 and returns
     * true.
     */
    private boolean syncDownloadedEventState(SAvEvent event, String did) {
        if (event == null) {
            return false;
        }

        String downloadedPath = buildDownloadedEventPath(did, event.utctime);
        boolean fileExists = downloadedPath != null && new File(downloadedPath).exists();
        String oldPath = event.event_file_download_path;
        int oldStatus = event.download_status;

        if (fileExists) {
            event.download_status = 4;
            event.event_file_download_path = downloadedPath;
        } else if (event.download_status != 1) {
            event.download_status = 0;
            event.event_file_download_path = null;
            event.event_file_download_size = 0;
        }

        // The path comparison handles null on either side, so a change from a path to null counts
        // as a change.
        return oldStatus != event.download_status
                || (oldPath == null ? event.event_file_download_path != null : !oldPath.equals(event.event_file_download_path));
    }

    /**
     * Builds the expected local file name from the device id and the event time in seconds. For
     * example, a time of 1000 seconds gives the base path, the id, "_1000.mp4". It returns null
     * when the id is empty, the time is missing or no base path is available.
     */
    private String buildDownloadedEventPath(String did, byte[] utctime) {
        if (did == null || did.length() == 0 || utctime == null) {
            return null;
        }

        String videoBasePath = Util.getVideoPathByDid(this, did);
        if (videoBasePath == null || videoBasePath.length() == 0) {
            return null;
        }

        // Dividing by 1000 gives whole seconds, matching the name used when the download starts.
        long fileTime = new STimeDay(utctime).getTimeInMillis() / 1000;
        return videoBasePath + did + "_" + fileTime + ".mp4";
    }

    /**
     * position is an index into the full list and out-of-range values are ignored. The disk is
     * checked first, and nothing opens unless the file exists.
     */
    private void openDownloadedVideo(int position) {
        if (position < 0 || position >= list.size()) {
            return;
        }

        SAvEvent event = list.get(position);
        if (event == null) {
            return;
        }

        if (syncDownloadedEventState(event, DID)) {
            adapter.notifyItemChanged(position);
        }

        String filePath = event.event_file_download_path;
        if (filePath == null || filePath.length() == 0 || !new File(filePath).exists()) {
            return;
        }

        Log.e("EventList00Activity", "openDownloadedVideo filePath=" + filePath);
        Intent intent = new Intent();
        // The player activity is named by a class string inside this app's package, and the file
        // path is passed as the "filePath" extra.
        intent.setClassName(getPackageName(), "tortenia.com.geek.ui.LocalVideoPlayActivity");
        intent.putExtra("filePath", filePath);
        startActivity(intent);
    }

    /**
     * Called when the downloaded data is being saved. On the UI thread it fills the row's bar to
     * the full size and shows a saving dialog, which DOWN_OK_CODE dismisses.
     */
    @Override
    public void onDownloadSaving() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a tracked row there is nothing to fill, so the saving dialog is not
                // shown.
                if (temp_postion != -1) {
                    updateProcessBar(temp_postion, (int) down_load_len);
                    progress_dialog = new ProgressDialogMesg(EventList00Activity.this, getString(R.string.dialog_save), false, 60);
                    progress_dialog.show();
                }
            }
        });
    }

}
