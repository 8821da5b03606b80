/*
 * Shows a month calendar where the user picks a day of recordings for a camera, then returns that
 * day and the per-day record flags to the caller as the activity result. The intent supplies the
 * device id, channel, start day, record type, flag bytes and a cloud-folder switch. For a device
 * folder, moving between months sends a month-record-flag request through the shared IpCamManager.
 * The manager's callbacks arrive on its own threads and are forwarded as Messages to a main-looper
 * Handler, which tracks connection and login state on the host bean and redraws the calendar with
 * returned flags. The listener is registered only between onResume and onPause.
 */
package com.galnovan.ipc.device.liveviewandplayback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.galnovan.ipc.CityPickerViewDialog;
import com.galnovan.ipc.MyCalendar;
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DateUtils;
import com.galnovan.ipc.commutil.TransformUtils;
import com.galnovan.ipc.device.settings.HostFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectDayActivity extends AppCompatActivity implements MyCalendar.OnDaySelectListener, IpCamInterFace, View.OnClickListener {

	/**
	 * Process-wide manager from IpCamManager.getInstance(); onCreate finishes the screen at once
	 * if it is null, so every later use may assume it is set.
	 */
	private IpCamManager m_IpCamManager;
	/**
	 * Main-looper handler; msg.what is the connect result (0 to 3), the login command type, or
	 * 1288 for month record flags, and each message carries "did" and "resp" in its data bundle.
	 */
	private Handler handler;
	private MyCalendar calendarView;
	private LinearLayout ll;

	/**
	 * One byte per day of the shown month, at index day minus one; replaced by a 32-byte array
	 * when a month-flag reply arrives and handed back in the result bundle.
	 */
	private byte[] flag;//传入的标志位

	private String DID;
	private int ch;
	/**
	 * Milliseconds in one day, 1000*24*60*60 = 86,400,000, used to turn a time difference into
	 * whole days.
	 */
	private long nd = 1000 * 24 * 60 * 60;
	private TextView ibtn_next_month, ibtn_pre_month;
	private TextView tv_title;
	private TextView tv_year, tv_month;
	LinearLayout ll_nt, ll_month;
	private TextView tv_sun, tv_mon, tv_tue, tv_wen, tv_thu, tv_fri, tv_sat;

	/**
	 * Calendar for the month now on screen, set to its first day after any month change; the flag
	 * reply uses it to know how many days to copy.
	 */
	private Calendar cal_current;
	/**
	 * Year and month (1 to 12) the navigation buttons step from.
	 */
	private int year_lis, month_lis;
	private String nowday;
	private String selday = "";
	//设置dialog对象
	private ProgressDialogMesg progress_dialog;
	/**
	 * Record type from the intent, passed as the first field of each month-flag request.
	 */
	private int select_type;
	private SimpleDateFormat simpleDateFormat;

	private HostDevBean hostDevBean;
	/**
	 * When true, host connection checks are skipped, no request goes to the device and the month
	 * list holds only the current and previous month.
	 */
	private boolean iscloudflag;//判断是否是录像文件夹

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_day);
		// Without the manager nothing can be sent, so the screen reports the failure and closes
		// before reading the intent.
		m_IpCamManager = IpCamManager.getInstance();
		if (m_IpCamManager == null) {
			IoCtrl.showMesg(this, getString(R.string.init_fail));
			finish();
			return;
		}
		Intent intent = this.getIntent();
		if (intent != null) {
			flag = intent.getByteArrayExtra("flag");
			DID = intent.getStringExtra("_did");
			ch = intent.getIntExtra("ch", 0);
			selday = intent.getStringExtra("selday");
			select_type = intent.getIntExtra("type", 0);
			iscloudflag = intent.getBooleanExtra("iscloudflag", false);
			// The host is looked up by the passed device id; if there is no intent or no known
			// host the activity closes, so later code may dereference hostDevBean.
			hostDevBean = HostFragment.getHost(DID);
		}
		if (hostDevBean == null) {
			finish();
			return;
		}

		// Must follow the intent reads, because the number of months built depends on iscloudflag.
		initMonth();
		//获取日期
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today as "yyyy-MM-dd"; set before initView, which derives selindex from its year and
		// month.
		nowday = simpleDateFormat.format(new Date());

		initView();

		setupBackInterceptor();


		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				byte[] resp = bundle.getByteArray("resp");
				String did = bundle.getString("did");
				// Messages can concern any device, so the host is resolved from the message's own
				// did rather than from DID.
				HostDevBean host = HostFragment.getHost(did);
				if (host == null || did == null) {
					return;
				}
				switch (msg.what) {
					case 0:
						host.online = 0;
						break;
					case 1:
						host.online = 1;
						break;
					case 2:
						host.online = 1;
						CommUtil.getValueForInt(SelectDayActivity.this, "isOversea");
						// Result code 2 marks the link as up; the stored password is then sent as
						// a login command, and its reply comes back through onCmdIn under the
						// login command type.
						CMD_Head login = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, IoCtrl.SLOGINReq.createBuff(host.pw.getBytes()));
						m_IpCamManager.sendCmd(login);
						break;
					case 3:
						host.online = 3;
						IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.connstus_wrong_password));
						break;
					case IoCtrl.IOTYPE_USER_IPCAM_LOGIN:
						if (resp == null) return;
						// First reply byte is the login status: 0 is success, 3 sets online to 5,
						// any other value is treated as a wrong password and disconnects.
						byte stus = resp[0];
						if (stus == 0) {
							host.online = 2;
							if (host.iswrongpwd) {
								host.iswrongpwd = false;
							}
							if (resp[11] == 1) {
								host.issupportmonthflag = true;
							}
							// resp[8] is a bit mask, one feature per bit; for example a value of 5
							// sets bits 1 and 4, marking plan and ruler-view support, while bits 2
							// and 8 stay clear.
							if ((resp[8] & 1) == 1) {
								host.issupportplanflag = true;
							}
							if ((resp[8] & 2) == 2) {
								host.isresetflag = true;
							}
							if ((resp[8] & 4) == 4) {
								host.isrulerviewflag = true;
							}
							if ((resp[8] & 8) == 8) {
								host.iscloudrecordflag = true;
							}
							// Only a login for the device this screen serves closes its loading
							// dialog and shows a message.
							if (did.equals(DID)) {
								if (progress_dialog != null) {
									progress_dialog.dismiss();
									progress_dialog = null;
									IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.connstus_connected));
								}
							}
						} else {
							if (stus == 3) {
								host.online = 5;
							} else {
								host.iswrongpwd = true;
								host.online = 3;
								m_IpCamManager.disConnect(host.did);
							}
							if (did.equals(DID)) {
								if (progress_dialog != null) {
									progress_dialog.dismiss();
									progress_dialog = null;
									if (stus == 3) {
										IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.connstus_max_number));
									} else {
										IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.connstus_wrong_password));
									}
								}
							}
						}
						break;
					// Month flag reply: daysOfMonth bytes from offset 4 go to the start of a fresh
					// 32-byte array; for a 30-day month resp[4..33] fill flag[0..29] and the rest
					// stay 0.
					case 1288:
						if (progress_dialog != null) {
							progress_dialog.dismiss();
							progress_dialog = null;
						}
						if (cal_current != null) {
							int daysOfMonth = cal_current.getActualMaximum(Calendar.DAY_OF_MONTH);
							flag = new byte[32];
							System.arraycopy(resp, 4, flag, 0, daysOfMonth);
							// If the string form of the flags has no "1", no day in the month has
							// recordings, but the calendar is still redrawn.
							if (TransformUtils.Byte2String(flag).lastIndexOf("1") < 0) {
								IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.recode_no_recodes));
							}
							calendarView.notifyView(cal_current, flag);
						}
						break;
				}
			}
		};
	}

	private ArrayList<String> options1Items = new ArrayList<>();
	private int selindex = 0;

	/**
	 * Builds the picker list newest first: index 0 is the current month and index i is i months
	 * earlier, giving 37 entries for a device and 2 for the cloud.
	 */
	private void initMonth() {
		String currentMonth = DateUtils.getCurrentMonth();//当前月
		options1Items.add(currentMonth);
		// Year is read from characters 0 to 3 and month from 5 to 6, so the text must be
		// "yyyy-MM".
		int year = Integer.parseInt(currentMonth.substring(0, 4));
		int month = Integer.parseInt(currentMonth.substring(5, 7));
		//近3年
		for (int i = 0; i < (iscloudflag ? 1 : 36); i++) {
			// Stepping back from month 1 wraps to month 12 of the previous year.
			if (month == 1) {
				year--;
				month = 12;
			} else {
				month--;
			}
			options1Items.add(String.format("%d-%02d", year, month));
		}
		Log.i("aaaa", "options1Items:" + options1Items.toString());
	}

	private void initView() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(R.string.select_day);
		ll = findViewById(R.id.ll);
		toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {//导航按钮设置点击事件

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ibtn_pre_month = findViewById(R.id.ibtn_preview_month);
		ibtn_next_month = findViewById(R.id.ibtn_next_month);
		tv_year = findViewById(R.id.tv_year);
		tv_month = findViewById(R.id.tv_month);
		ll_nt = findViewById(R.id.ll_nt);
		ll_nt.setVisibility(View.VISIBLE);

		// Weekday labels use size 10 for Russian, 11 for Portuguese or Spanish, and 13 otherwise;
		// the second test overrides the first.
		int wkTextSize = DateUtils.getLangue(this).contains("ru") ? 10 : 13;//RU（俄文）时字体稍小
		wkTextSize = (DateUtils.getLangue(this).contains("pt") || DateUtils.getLangue(this).contains("es")) ? 11 : wkTextSize;

		tv_sun = findViewById(R.id.tv_sun);
		tv_mon = findViewById(R.id.tv_mon);
		tv_tue = findViewById(R.id.tv_tue);
		tv_wen = findViewById(R.id.tv_wen);
		tv_thu = findViewById(R.id.tv_thu);
		tv_fri = findViewById(R.id.tv_fri);
		tv_sat = findViewById(R.id.tv_sat);
		tv_sun.setTextSize(wkTextSize);
		tv_mon.setTextSize(wkTextSize);
		tv_tue.setTextSize(wkTextSize);
		tv_wen.setTextSize(wkTextSize);
		tv_thu.setTextSize(wkTextSize);
		tv_fri.setTextSize(wkTextSize);
		tv_sat.setTextSize(wkTextSize);
		ll_month = findViewById(R.id.ll_month);//设置选择日期的点击事件
		ll_month.setOnClickListener(this);

		Calendar calendar = Calendar.getInstance();
		//获取对应的日期对象
		calendar.set(DateUtils.getYear(selday), DateUtils.getMonth(selday) - 1, DateUtils.getDay(selday), 12, 0, 0);
		//获取年份
		year_lis = calendar.get(Calendar.YEAR);
		//获取月份
		month_lis = calendar.get(Calendar.MONTH) + 1;
		// Month labels are written as "-MM" with a leading dash, which later request code strips
		// with substring(1).
		if (month_lis == 0) {
			tv_month.setText("-12");
			tv_year.setText(String.valueOf(year_lis - 1));
		} else if (month_lis < 10) {
			tv_month.setText("-0" + month_lis);
			tv_year.setText(String.valueOf(year_lis));
		} else {
			tv_month.setText("-" + String.valueOf(month_lis));
			tv_year.setText(String.valueOf(year_lis));
		}
		cal_current = calendar;
		//得到两个时间相差的月数
		selindex = ((year_lis - Integer.parseInt(nowday.substring(0, 4))) * 12 + month_lis) - Integer.parseInt(nowday.substring(5, 7));
		Log.i("aaaa", "selindex:" + selindex);
		//这里设置向前和向后按钮的点击事件
		ibtn_pre_month.setOnClickListener(new MyOnClickListener(-1));
		ibtn_next_month.setOnClickListener(new MyOnClickListener(1));

		init();
	}

	/**
	 * 这里是内部类，分别处理向前和向后按钮的点击事件
	 */
	class MyOnClickListener implements View.OnClickListener {
		/**
		 * Direction of the step: -1 moves to the previous month, any other value to the next.
		 */
		private int flg = 1;

		public MyOnClickListener(int flg) {
			this.flg = flg;
		}

		@Override
		public void onClick(View v) {
			// A month change is refused while a device host is not logged in; checkHostState shows
			// why.
			if (iscloudflag || checkHostState(SelectDayActivity.this, hostDevBean)) {
				if (flg == -1) {
					if (iscloudflag) {
						// Lower bounds match initMonth's list: one month back for the cloud, 36
						// for a device.
						if (selindex == -1) {
							IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.recode_list_search_last));
							return;
						}
					} else {
						if (selindex == -36) {
							IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.recode_list_serch_next));
							return;
						}
					}
					month_lis -= 1;
					selindex--;
					Calendar c = Calendar.getInstance();
					// The new month is built from year_lis and month_lis text and parsed by
					// DateUtils; the labels and cal_current then come from the parsed Calendar.
					Date date = DateUtils.ConverToDate(year_lis + "-" + month_lis + "-" + "01");
					c.setTime(date);
					c.set(Calendar.DAY_OF_MONTH, 1);
					int my = c.get(Calendar.MONTH) + 1;
					if (my == 0) {
						tv_month.setText("-12");
						tv_year.setText(String.valueOf(c.get(Calendar.YEAR) - 1));
					} else if (my < 10) {
						tv_month.setText("-0" + my);
						tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
					} else {
						tv_month.setText("-" + String.valueOf(my));
						tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
					}
					cal_current = c;
				} else {
					// selindex 0 is the current month, so paging forward stops there.
					if (selindex >= 0) {
						IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.recode_list_serch_befor));
						return;
					}
					month_lis += 1;
					Date date = DateUtils.ConverToDate(year_lis + "-" + month_lis + "-" + "01");
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					c.set(Calendar.DAY_OF_MONTH, 1);
					selindex++;
					int my = c.get(Calendar.MONTH) + 1;
					if (my == 0) {
						tv_month.setText("-12");
						tv_year.setText(String.valueOf(c.get(Calendar.YEAR) - 1));
					} else if (my < 10) {
						tv_month.setText("-0" + my);
						tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
					} else {
						tv_month.setText("-" + String.valueOf(my));
						tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
					}
					cal_current = c;
				}
				if (iscloudflag) {
				} else {
					// Devices that can report month flags get a request and a loading dialog; the
					// reply path in the handler redraws the calendar, otherwise it is redrawn at
					// once with the current flags.
					if (hostDevBean.issupportmonthflag) {
						if (checkHostState(SelectDayActivity.this, hostDevBean)) {
							progress_dialog = new ProgressDialogMesg(SelectDayActivity.this, getString(R.string.dialog_loading), true);
							progress_dialog.show();
							// Year and month are read back from the labels; "-07" loses its dash
							// and parses to 7.
							byte[] data = IoCtrl.SIoctrlGetEverydayExistedRecordFlagReq.createBuff(select_type, Integer.parseInt(tv_year.getText().toString()), Integer.parseInt(tv_month.getText().toString().substring(1, tv_month.getText().toString().length())), ch);
							CMD_Head cmd = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_GET_MONTH_RECORD_FLAG_REQ, data);
							m_IpCamManager.sendCmd(cmd);
						}
					} else {
						calendarView.notifyView(cal_current, flag);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Callbacks are received only while the screen is in the foreground; onPause clears them.
		m_IpCamManager.setIpCamInterFace(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_IpCamManager.setIpCamInterFace(null);
	}

	/**
	 * Creates the calendar view with the starting flags and day and places it in the ll container.
	 */
	private void init() {//日历组件初始化
		calendarView = new MyCalendar(this);
		calendarView.setFlag(flag, selday, true);
		calendarView.setOnDaySelectListener(this);
		ll.addView(calendarView);
	}

	private void setupBackInterceptor() {
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				SelectDayActivity.this.finish();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, callback);
	}

	/**
	 * The date string ends in "-F", where F is that day's flag; the part before the last dash is
	 * the day in "yyyy-MM-dd".
	 */
	@Override
	public void onDaySelectListener(View view, String date) {//点击日历事件
		if (iscloudflag || checkHostState(SelectDayActivity.this, hostDevBean)) {
			String day = date.substring(0, date.lastIndexOf("-"));
			String flagday = date.substring(date.lastIndexOf("-") + 1, date.length());
			if (hostDevBean.issupportmonthflag || iscloudflag) {//判断是否能获得月份
				try {
					// Days after today or with flag "0" have no recordings and produce a message
					// instead of a result.
					if (simpleDateFormat.parse(day).getTime() > simpleDateFormat.parse(nowday).getTime() || flagday.equals("0")) {
						IoCtrl.showMesg(SelectDayActivity.this, getString(R.string.recode_no_recode_files));
						return;
					}
					if (((simpleDateFormat.parse(day).getTime() - simpleDateFormat.parse(nowday).getTime()) / (nd)) > 30 * 3) {
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {//只能获得日，无法获得月份信息
				// Without month support only future days are rejected, since no per-day flags are
				// known.
				if (DateUtils.ConverToDate(date).getTime() > DateUtils.ConverToDate(nowday).getTime()) {
					return;
				}
			}

			((TextView) view.findViewById(R.id.tv_calendar_day)).setTextColor(getResources().getColor(R.color.white));
			view.findViewById(R.id.tv_calendar_day).setBackgroundColor(getResources().getColor(R.color.red));
			Bundle bundle = new Bundle();//创建Bundle对象
			bundle.putString("date", day);//装入数据
			bundle.putByteArray("flag", flag);//装入数据
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, mIntent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_month) {
			if (iscloudflag || checkHostState(SelectDayActivity.this, hostDevBean)) {
				// The picker opens on index -selindex, so selindex -3 preselects the entry three
				// months back.
				new CityPickerViewDialog<String>(this, new CityPickerViewDialog.setOnCitySelectListener() {
					@Override
					public void onCitySelect(int options1, int options2, int options3, View v) {//日期选择好之后的适配
						// Picking the month already shown does nothing.
						if (options1 == (0 - selindex)) {
							return;
						}
						String val = options1Items.get(options1);
						// Entry index i means i months before now, so selindex becomes -i and
						// later button steps stay in bounds.
						selindex = 0 - options1;
						year_lis = Integer.parseInt(val.substring(0, 4));
						month_lis = Integer.parseInt(val.substring(5, 7));
						// The labels are updated on the main-looper handler because the picker
						// callback may run outside a UI pass. This path changes the labels and
						// cal_current, then requests flags or redraws as the arrow buttons do.
						handler.post(new Runnable() {
							@Override
							public void run() {
								Date date = DateUtils.ConverToDate(val + "-01");
								Calendar c = Calendar.getInstance();
								c.setTime(date);
								c.set(Calendar.DAY_OF_MONTH, 1);

								int my = c.get(Calendar.MONTH) + 1;
								if (my == 0) {
									tv_month.setText("-12");
									tv_year.setText(String.valueOf(c.get(Calendar.YEAR) - 1));
								} else if (my < 10) {
									tv_month.setText("-0" + my);
									tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
								} else {
									tv_month.setText("-" + String.valueOf(my));
									tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
								}
								cal_current = c;
								if (!iscloudflag) {
									if (hostDevBean.issupportmonthflag) {
										if (checkHostState(SelectDayActivity.this, hostDevBean)) {
											progress_dialog = new ProgressDialogMesg(SelectDayActivity.this, getString(R.string.dialog_loading), true);
											progress_dialog.show();
											// Year and month come from the parsed Calendar rather
											// than from the label text.
											byte[] data = IoCtrl.SIoctrlGetEverydayExistedRecordFlagReq.createBuff(select_type, c.get(Calendar.YEAR), my, ch);
											m_IpCamManager.sendCmd(new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_GET_MONTH_RECORD_FLAG_REQ, data));
										}
									} else {
										calendarView.notifyView(cal_current, flag);
									}
								}
							}
						});
					}
				}, 0 - selindex).show(options1Items);
			}
		}
	}

	/**
	 * online 2 means logged in and is the only state that returns true; 1 and 0 show a connecting
	 * or disconnected note, 3 asks for a new password and reconnects with it, and other values
	 * such as 5 return false silently.
	 */
	public boolean checkHostState(Context context, final HostDevBean host) {
		if (host.online == 2) {
			return true;
		} else if (host.online == 1) {
			IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
		} else if (host.online == 3) {
			final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
			dialogInputSomethingMesg.showDialog(context, context.getString(R.string.host_input_correct_pwd), context.getString(R.string.cancel), context.getString(R.string.ok), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialogInputSomethingMesg.dismissDialog();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialogInputSomethingMesg.dismissDialog();
					String pw = dialogInputSomethingMesg.getInputVal();
					host.pw = pw;
					m_IpCamManager.connect(host.did, host.pw);
				}
			});
			return false;
		} else if (host.online == 0) {
			IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
		}
		return false;
	}


	@Override
	public void onConnect(P2p_Action_Response resp) {
		if (resp != null) {
			String did = resp.did;
			// The connect result code becomes msg.what, and resp is null, so the handler's 0 to 3
			// cases apply.
			int ret = resp.ret_Connect;
			Bundle bundle = new Bundle();
			bundle.putString("did", did);
			bundle.putByteArray("resp", null);
			Message msg = handler.obtainMessage();
			msg.what = ret;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onCmdIn(P2p_Action_Response resp) {
		if (resp != null) {
			Ret_Cmd cmd = resp.ret_CmdIn;
			byte[] data = cmd.data;
			int[] ret = cmd.ioCtrlType;
			String did = resp.did;
			Bundle bundle = new Bundle();
			bundle.putString("did", did);
			bundle.putByteArray("resp", data);
			Message msg = handler.obtainMessage();
			// The first io-control type becomes msg.what with the command data as "resp", so the
			// reply is handled on the main thread.
			msg.what = ret[0];
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onCmdOut(P2p_Action_Response resp) {

	}

	@Override
	public void onLanSearch(ArrayList<LanSearchData> lst) {

	}

	@Override
	public void onVideo(P2p_Action_Response resp) {

	}

}
