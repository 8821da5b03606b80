/*
 * Connects to a camera device over Bluetooth Low Energy when searchType is 0, or joins its Wi-Fi
 * hotspot when searchType is 1. Once the device link is up, it trades hex-string command frames
 * with the device and downloads a picture in numbered chunks. Outgoing frames are staged in
 * textContent and written by the handler's message 0 through sendBleMessage. Incoming
 * notifications arrive through the BTManager callbacks and go to extractIntLittleEndian, which
 * picks a branch from the type byte at index 2. The parser, the dialogs, the timeout thread and
 * the UI runnables share the chunk index, byte buffer and flag fields. The finished picture is
 * decoded, shown and written to storage twice.
 */
package tortenia.com.GPCamDemo.home;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Network;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.gyf.immersionbar.ImmersionBar;

import tortenia.com.CamApplication;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.base.BaseActivity;
import tortenia.com.GPCamDemo.ble.BTManager;
import tortenia.com.GPCamDemo.ble.TypeConversion;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.utils.ContentCommon;
import tortenia.com.utils.CyCzWifiUtils;
import tortenia.com.utils.PushUtils;
import tortenia.com.view.GradientProgressbarView;
import tortenia.com.view.MyCancelDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * BTManager delivers service discovery, notifications and connection state to this activity
 * through the BluetoothGattInterface methods implemented below.
 */
public class WifiConfigActivity extends BaseActivity implements BTManager.BluetoothGattInterface {


    private EditText ed_text;
    private TextView tv_title;
    private CyCzWifiUtils czWifiUtils;
    private Dialog dlgExit, oppoDialog;
    private boolean isSerach = true;
    private Dialog overDialog;
    private GradientProgressbarView gp_view;
    private ImageView imageView;
    private WifiManager mWifiManager;
    private MyCancelDialog cancelDialog;
    /**
     * Holds the bytes of the most recent frame converted in sendBleMessage; it keeps them after
     * the write has been queued.
     */
    byte[] content;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    private BluetoothDevice bluetoothDevice;
    /**
     * Static, so the GATT connection can be reached outside this instance; onDestroy releases it
     * through BTManager only in Bluetooth mode.
     */
    public static BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;

    private String strDID, wifiName, wifiPass, bleName, bleAddr;
    private String belDid;
    private int searchType;
    private TextView tv_msg, tvShow, tv_wifi_size;
    private SeekBar seekBar = null;
    private TextView tv_size = null;

    /**
     * Status progress on a 0 to 400 scale; the handler divides by 4 for the label, so 200 is shown
     * as 50%.
     */
    int progress = 0;


    private long delayMillis = 0;
    /**
     * Running text log of connection events and sent frames, appended from callbacks and copied
     * into tv_msg when HANDLER_CHECKDEVONLINE runs.
     */
    StringBuffer sb = new StringBuffer();
    int ret = -6;
    private final int BLEDIDCONNECT = 890;
    private final int HANDLER_DEVREC = 891;
    private final int HANDLER_CHECKDEV = 892;
    private final int HANDLER_CHECKDEVONLINE = 893;
    private final int HANDLER_CHECKSTATU = 894;
    private final int HANDLER_TIME = 899;
    private boolean isCheckDev = false;
    private boolean isCheckSTATU = false;
    /**
     * Index of the last picture chunk accepted. Received indexes range from 0 to 65535, so -2
     * never matches one and chunk 0 is never dropped as a duplicate. It is set back to -2 after
     * each decoded picture.
     */
    private int currentChunkIndex = -2;
    /**
     * Total byte length of the picture announced by the device, parsed little-endian from a size
     * frame.
     */
    private int picAllSize = 0;
    /**
     * Number of chunks announced by the device; it starts at 10 and is reset to 0 once a picture
     * decodes.
     */
    private int picAllCount = 10;
    private boolean isSend = false;
    /**
     * Write position in bytePics, advanced once for each payload byte copied out of a chunk; it is
     * reset to 0 whenever a new size frame arrives.
     */
    private int byCount = 0;
    Bitmap bitmapPic = null;
    /**
     * Buffer for the whole picture, allocated to the announced size before any chunk is copied
     * into it.
     */
    byte[] bytePics;
    private boolean isGetOk = true;
    /**
     * Chunk count the UI thread has caught up with, set to currentChunkIndex + 1 after the edit
     * box shows the latest acknowledgement frame.
     */
    private int getCount = 0;

    /**
     * The handler is built with no explicit Looper, so it runs on the thread that creates the
     * activity. Message 0 writes whatever textContent holds when it runs, which is why each caller
     * sets textContent before posting 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 0:
                    String send_data = textContent;
                    sendBleMessage(send_data);
                    break;
                case BLEDIDCONNECT: {
                    // Resends the staged frame after 100 ms only when the UI has caught up with
                    // the newest chunk. For example, with currentChunkIndex 3 and getCount 4 it
                    // sends unless chunk 3 is the last one. On the last chunk it sends only if
                    // byCount equals currentChunkIndex.
                    if (getCount == (currentChunkIndex + 1)) {
                        if (((currentChunkIndex + 1) != picAllCount)
                                || (byCount == currentChunkIndex)) {
                            ed_text.setText(textContent);
                            mHandler.sendEmptyMessageDelayed(0, 100);
                        }
                    }
                    break;
                }
                // These two cases do nothing; callers post them right after appending to sb.
                case HANDLER_DEVREC:
                    break;
                case HANDLER_CHECKDEV:
                    break;
                case HANDLER_CHECKDEVONLINE:
                    // Example: a progress of 300 shows as 75%. Clearing isCheckSTATU here means a
                    // later hotspot success finishes the activity instead of calling setWifi.
                    gp_view.setProgress(progress);
                    tv_wifi_size.setText(progress / 4 + "%");
                    isCheckSTATU = false;
                    tv_msg.setText(sb.toString());
                    break;
                case HANDLER_CHECKSTATU:
                    // At 400 or more, both polling flags are cleared and the label is fixed at 100
                    // % instead of following the view.
                    if (progress >= 400) {
                        isCheckSTATU = false;
                        isCheckDev = false;
                        tv_wifi_size.setText("100 %");
                        break;
                    }
                    gp_view.setProgress(progress);
                    tv_wifi_size.setText(progress / 4 + "%");
                    break;
                case HANDLER_TIME:
                    // 弹窗超时未选择，按取消处理
                    if (cancelDialog != null) {
                        // A timeout sends the same frame as the Cancel button of the type 0x07
                        // dialog and then closes the dialog.
                        textContent = "AA55070D000100017F";
                        mHandler.sendEmptyMessage(0);
                        cancelDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE stops screenshots of this window and hides its content in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_wifi_config);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        imageView = findViewById(R.id.image);
        tvShow = findViewById(R.id.tvShow);
        tv_title = findViewById(R.id.tv_title);

        seekBar = findViewById(R.id.seekBar);
        tv_size = findViewById(R.id.tv_size);
        // The shared isConfig flag stays true for as long as this screen lives; onDestroy clears
        // it.
        ContentCommon.isConfig = true;
        showLoadingDialog(this, this.getString(R.string.ble_connecting));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(imageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with the defaults: currentChunkIndex -2 and picAllCount 10 give -1,
                // which differs from 10, and -2 is at most 10, so the edited frame is sent with
                // its spaces removed. After chunk 9 of 10 arrives, 10 equals picAllCount and a
                // toast reports that loading is complete.
                if ((currentChunkIndex + 1) != picAllCount) {
                    if (currentChunkIndex <= picAllCount) {
                        isSend = false;
                        textContent = ed_text.getText().toString().replace(" ", "");
                        mHandler.sendEmptyMessage(0);
                    } else {
                        Toast.makeText(WifiConfigActivity.this, "已加载完成", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WifiConfigActivity.this, "已加载完成", Toast.LENGTH_SHORT).show();
                }

            }
        });
        isCheckSTATU = false;
        isCheckDev = false;
        // A value of 0 selects Bluetooth and 1 selects the Wi-Fi hotspot. A missing extra gives
        // -1, and neither branch of connectWifi acts on it.
        searchType = getIntent().getIntExtra("searchType", -1);
        strDID = getIntent().getStringExtra("strDID");
        bleName = getIntent().getStringExtra("bleName");
        bleAddr = getIntent().getStringExtra("bleAddr");
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPass = getIntent().getStringExtra("wifiPass");
        gp_view = findViewById(R.id.gp_view);
        tv_msg = findViewById(R.id.tv_msg);
        ed_text = findViewById(R.id.ed_text);

        if (searchType == 0) {
            sb.append("蓝牙发送配网信息到设备:" + strDID + "\n");
        }

        tv_msg.setText(sb.toString());
        tv_wifi_size = findViewById(R.id.tv_wifi_size);
        gp_view.setSleepProgress(0);

        // This flag must be true before connectLan's callback fires, because onSuccess finishes
        // the activity whenever it is false.
        isCheckSTATU = true;
        czWifiUtils = CyCzWifiUtils.initialize(this);
        connectLan();
        connectWifi();
        initOverDialog();
        // The callback is registered after connectWifi starts the GATT connection; later
        // connection, discovery and notification events are delivered to this activity.
        BTManager.setBluetoothGattInterface(this);
    }

    private void initOPPOWifiDialog() {
    }

    private void initOverDialog() {
        overDialog = new Dialog(this, R.style.customDialog);
        WindowManager systemService = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        overDialog.setContentView(R.layout.dialog_over);
        overDialog.setCancelable(false);
        Display defaultDisplay = systemService.getDefaultDisplay();
        View llView = overDialog.findViewById(R.id.clView);
        // The dialog body takes 80% of the display width, so a 1080-pixel display gives 864
        // pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (defaultDisplay.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        llView.setLayoutParams(layoutParams);
        View tvExit = overDialog.findViewById(R.id.tvExit);
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overDialog.dismiss();
            }
        });
    }


    private void connectLan() {
        // Phone type 3 registers no callback; for that type, onResume checks the current SSID
        // instead.
        if (PushUtils.getPhoneType() != 3) {
            czWifiUtils.setWifiConnectCallback(new CyCzWifiUtils.WifiConnectCallback() {
                @Override
                public void onSuccess(Network network) {
                    // A success that arrives after isCheckSTATU was cleared closes the screen
                    // rather than sending the network settings.
                    if (!isCheckSTATU) {
                        finish();
                    } else {
                        XLog.d("WIFICON   链接热点成功:" + strDID);
                        String devIp = czWifiUtils.getDevIp();

                        setWifi(devIp, strDID, wifiName, wifiPass);
                    }
                }

                @Override
                public void onFailure() {
                    // Any failure to join the hotspot closes the screen.
                    finish();
                }

                @Override
                public void onBroadCastSuccess() {

                }
            });
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        Log.d("TAG", "SSid: " + getWifiSSID());
        // On phone type 3 in Wi-Fi mode, the check runs on every resume. If the phone is on the
        // network named by the device id, setWifi runs; otherwise oppoDialog is shown when it
        // exists.
        if (PushUtils.getPhoneType() == 3 && searchType == 1) {
            if (getWifiSSID().equals(strDID)) {
                setWifi(czWifiUtils.getDevIp(), strDID, wifiName, wifiPass);
            } else if (oppoDialog != null) {
                oppoDialog.show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Clearing isShowDialog makes any running showThread loop exit within one second without
        // posting a timeout.
        isCheckSTATU = false;
        isCheckDev = false;
        isVisible = false;
        isShowDialog = false;
        ContentCommon.isConfig = false;
        isSend = true;
        if (overDialog != null) {
            overDialog = null;
        }
        if (czWifiUtils != null) {
            czWifiUtils.unregisterNetwork();
        }
        // Only Bluetooth mode opens the GATT link, so only that mode releases BTManager.
        if (searchType == 0) {
            if (bluetoothGatt != null) {
                BTManager.getInstance().release();
            }
        }
        super.onDestroy();

    }



    private void connectWifi() {
        if (searchType == 0) {
            // When ContentCommon.isConnect is already set, the stored write characteristic is
            // reused without reconnecting. Otherwise a new GATT connection to bleAddr is opened
            // through BTManager.
            if (!ContentCommon.isConnect) {
                bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
                bluetoothDevice = bluetoothAdapter.getRemoteDevice(bleAddr);

                Log.d("-----BLESHIX", "-----BLESHIX Name:" + bleName + " ADDR:" + bleAddr);
                if (bluetoothDevice == null) {
                    bluetoothDevice = bluetoothAdapter.getRemoteDevice(bleAddr);
                }
                bluetoothGatt = BTManager.getInstance().connectGatt(getApplicationContext(), bluetoothDevice);
                // With no GATT object, the failure is logged to sb and the method returns without
                // a retry.
                if (bluetoothGatt == null) {
                    sb.append("bluetoothGatt==null");
                    mHandler.sendEmptyMessage(HANDLER_CHECKDEV);
                    Log.d("-----BLESHIX", "-----BLESHIX  bluetoothGatt==null");
                    return;
                }

                try {
                    Log.d("-----BLESHIX", "-----BLESHIX  bluetoothGatt  connect start");
                    bluetoothGatt.connect();
                    Log.d("-----BLESHIX", "-----BLESHIX  bluetoothGatt  connect end");
                } catch (Exception e) {

                    // A thrown connect is reported only as a toast on the UI thread; the loading
                    // dialog stays up.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WifiConfigActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        }
                    });


                }

            } else {
                dismissLoadingDialog();
                writeCharacteristic = BTManager.getInstance().getWriteCharacteristic();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        tv_title.setText("连接成功");
                    }
                });
                sb.append("\n连接成功");
                mHandler.sendEmptyMessage(HANDLER_DEVREC);
            }
        } else if (searchType == 1) {
            if (PushUtils.getPhoneType() != 3) {
                // Joins the hotspot whose name is the device id, with an empty password; the
                // callback set in connectLan reports the outcome.
                czWifiUtils.connectWifi(strDID, "");
            }
        }
    }


    /**
     * Logs the device address, device id and network name, with the password masked.
     */
    private void setWifi(String strip, String strDID, String encssid, String encpwd) {
        Log.d("SHIX", "SHIX setWifi    strip：" + strip + "  strDID:" + strDID + "  encssid:" + encssid + "  encpwd:***");
        Log.d("SHIX", "SHIX setWifi    progressDialog.dismiss()");
    }

    /**
     * Converts hex text to bytes, writes them to the characteristic and records the outcome in sb.
     * It returns true only when writeCharacteristic reports the write was started. It returns
     * false when the characteristic or GATT is missing or the text is not hex. bleName must be
     * non-null, since replace is called on it.
     */
    public synchronized boolean sendBleMessage(String msg) {
        XLog.d("-----BLESHIX sendBleMessage： msg:" + msg + "     length:" + msg.length());
        if (writeCharacteristic == null) {
            XLog.d("-----BLESHIX sendMessage(byte[])-->writeGattCharacteristic == null");
            return false;
        }
        if (bluetoothGatt == null) {
            XLog.d("-----BLESHIX sendMessage(byte[])-->mBluetoothGatt == null");
            return false;
        }
        boolean flag = false;
        sb.append("\n\n发送数据:" + msg);
        mHandler.sendEmptyMessage(HANDLER_DEVREC);

        isCheckDev = true;

        String newMac = bleName.replace("-", "");
        belDid = newMac;
        try {
            // stringToBytes throws NumberFormatException on any non-hex pair, which is turned into
            // a failed send.
            content = stringToBytes(msg);
        } catch (NumberFormatException e) {
            sb.append("\n发送失败:" + msg);
            mHandler.sendEmptyMessage(HANDLER_DEVREC);
            return false;
        }

        boolean b1 = writeCharacteristic.setValue(content);
        boolean b = false;
        // A true result means Android queued the write, not that the device acknowledged it.
        b = bluetoothGatt.writeCharacteristic(writeCharacteristic);
        XLog.d("-----BLESHIX 写特征设置值结果：" + b1 + "  isOk:" + b);
        if (b) {
            sb.append("\n发送成功:" + msg);
            mHandler.sendEmptyMessage(HANDLER_DEVREC);
            flag = true;
        } else {
            sb.append("\n发送失败:" + msg);
            mHandler.sendEmptyMessage(HANDLER_DEVREC);
            flag = false;
        }

        return flag;
    }

    /**
     * Lowercase digits, so bytesToHexString output is lowercase.
     */
    private static final char[] HEX_CHAR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first. Masking with 0xf after the shift
     * removes sign-extension bits, so the byte 0xAB gives "ab" rather than a negative index.
     */
    private static String bytesToHexString(byte[] bytes) {
        char[] str = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            str[index++] = HEX_CHAR[b >>> 4 & 0xf];
            str[index++] = HEX_CHAR[b & 0xf];
        }
        return new String(str);
    }

    /**
     * Reads the text two hex digits at a time after dropping a leading "0x". An odd last digit
     * becomes a byte of its own: "ABC" gives (3+1)/2 = 2 bytes, 0xAB then 0x0C. A non-hex pair
     * throws NumberFormatException, and null input throws on startsWith.
     */
    public static byte[] stringToBytes(String hexString) {
        if (hexString.startsWith("0x")) {
            hexString = hexString.substring(2);
            Log.e("test", "stringToBytes:" + hexString);

        }
        int len = hexString.length();
        int chunkSize = 2;
        byte[] bytes = new byte[(len + 1) / chunkSize];
        for (int i = 0; i < len; i += chunkSize) {
            String hexPair = hexString.substring(i, i + Math.min(chunkSize, len - i));
            int hexValue = Integer.parseInt(hexPair, 16);
            bytes[i / chunkSize] = (byte) hexValue;
        }

        return bytes;
    }

    /**
     * Concatenates the arrays in argument order, so {1,2} and {3} give {1,2,3}. Sizing happens in
     * a first pass, so the result is allocated exactly once.
     */
    private static byte[] combineArrays(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] array : arrays) {
            totalLength += array.length;
        }

        byte[] combinedArray = new byte[totalLength];
        int currentIndex = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, combinedArray, currentIndex, array.length);
            currentIndex += array.length;
        }

        return combinedArray;
    }

    /**
     * Writes the bitmap as a quality-80 JPEG in a PlayCam folder on a background thread. Names
     * carry the time only to the second, so two saves within one second use the same file name.
     */
    private void saveBmpPic(final Bitmap bitmapPic) {
        if (bitmapPic == null) return;
        // 首先保存图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                File appDir = new File(CamApplication.getSDFilePath().getAbsoluteFile() + "/PlayCam/");
                Long tsLong = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String Ts = sdf.format(new Date(tsLong));
                String strNuwFileName = String.format("Ble_%s", Ts);
                // mkdirs creates any missing parent folders as well.
                if (!appDir.exists()) appDir.mkdirs();
                try {
                    File file = new File(appDir, strNuwFileName + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    boolean isSuccess = bitmapPic.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    if (isSuccess) {
                        fos.flush();
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 是否保存成功
     */
    boolean isSaveSuccess;

    /**
     * Calls saveImageToGallery off the main thread and reports the result with a toast on the UI
     * thread. The result passes between the two threads through the isSaveSuccess field.
     */
    private void saveBmpToSDcard(Bitmap bitmapPic) {
        if (bitmapPic == null) return;
        // 首先保存图片
        new Thread(new Runnable() {
            @Override
            public void run() {

                isSaveSuccess = saveImageToGallery(WifiConfigActivity.this, bitmapPic);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_title.setText("连接成功");
                        if (isSaveSuccess) {
                            Toast.makeText(WifiConfigActivity.this, "保存图片成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WifiConfigActivity.this, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 保存图片到应用目录并通知图库刷新
     *
     * @param context Context
     * @param image   Bitmap
     * @return boolean
     */
    public static boolean saveImageToGallery(final Context context, final Bitmap image) {
        Long tsLong = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String Ts = sdf.format(new Date(tsLong));
        // The format already adds ".png", and ".jpg" is appended below, so files end in ".png.jpg"
        // even though they contain JPEG data.
        String strNuwFileName = String.format("Ble_%s.png", Ts);
        // 要保存的图片文件夹的路径
        String IMAGE_SAVE_PATH = AppStorageHelper.getAppLocalFileSaveDirPath();
        File file = new File(IMAGE_SAVE_PATH);
        FileOutputStream out = null;
        if (!file.exists()) {
            // 文件夹不存在，则创建它
            file.mkdir();
        }
        File mImageFile = new File(file, strNuwFileName + ".jpg");
        boolean isSuccess = false;
        try {
            out = new FileOutputStream(mImageFile);
            isSuccess = image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // 发送广播，通知刷新图库的显示
            Uri uri = Uri.fromFile(mImageFile);
            // The scanner broadcast makes the new file appear in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Returns the compress result; an IOException from opening, writing or closing the stream
        // returns false instead.
        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves through MediaStore instead of a raw file. The row is inserted under a DCIM subfolder
     * as pending, with an expiry one day ahead, so the system may purge it if it is never
     * finished. After the JPEG is written, the pending flag and the expiry are cleared.
     */
    public static boolean saveImageToGallery1(Context context, Bitmap image) {
        Long tsLong = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String Ts = sdf.format(new Date(tsLong));
        String strNuwFileName = String.format("Ble_%s", Ts);


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "大眼睛");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, strNuwFileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATE_ADDED, tsLong / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, tsLong / 1000);
        // DATE_EXPIRES is the current time plus DateUtils.DAY_IN_MILLIS, divided by 1000 because
        // MediaStore dates are in seconds.
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (tsLong + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (!image.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return false;
                }
            }

            values.clear();
            // Setting IS_PENDING to 0 makes the finished image visible to other apps.
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
            return true;
        } catch (IOException e) {
            // Don't leave an orphan entry in the MediaStore
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The delete call that takes a Bundle exists only from Android R, hence the
                // version check.
                resolver.delete(uri, null);
            }
            return false;
        }
    }

    /**
     * 是否是鸿蒙系统，非鸿蒙系统会抛异常
     *
     * @return true: 鸿蒙系统 flase: 非鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            // Reflection lets this build without the vendor class. Any Throwable, including a
            // missing class or method, is reported as not Harmony.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public synchronized void onServicesDiscovered(BluetoothGattCharacteristic writeGattCharacteristic) {
        if (ContentCommon.isConnect) {
            dismissLoadingDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    tv_title.setText("连接成功");
                }
            });
            sb.append("\n连接成功");
            mHandler.sendEmptyMessage(HANDLER_DEVREC);
        }
        this.writeCharacteristic = writeGattCharacteristic;
        ContentCommon.isConnect = true;
        ContentCommon.DEV_NAME = bleName;
        ContentCommon.DEV_MAC = bleAddr;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Time time = new Time(Time.getCurrentTimezone());
                time.setToNow();

                // Layout: year as two little-endian bytes, month plus one because Time counts
                // months from 0, then day, hour, minute and second as one byte each.
                byte[] bytes7 = new byte[7];
                bytes7[0] = (byte) time.year;
                bytes7[1] = (byte) (time.year >>> 8);
                bytes7[2] = (byte) (time.month + 1);
                bytes7[3] = (byte) time.monthDay;
                bytes7[4] = (byte) time.hour;
                bytes7[5] = (byte) time.minute;
                bytes7[6] = (byte) time.second;

                // The frame is this prefix, then 14 hex characters for the seven time bytes, then
                // the 7F terminator.
                String str_time_code = "AA55060C000700";
                String TIME_Str = TypeConversion.bytes2HexString(bytes7, 7).replaceAll(" ", "");
                str_time_code += "" + TIME_Str + "7F";
                textContent = str_time_code;
                mHandler.sendEmptyMessage(0);
            }
        }, 300);

    }

    @Override
    public void onCharacteristicChanged(byte[] value) {
        byte[] data = value;
        extractIntLittleEndian(data);
    }

    /**
     * The frame waiting to be sent. The parser, the dialog buttons, the send button and the
     * timeout all write it, and handler message 0 reads it.
     */
    private String textContent;

    @Override
    public synchronized void onConnectionStateChange(int newState) {
        // The state is handled on the UI thread. A value of 0 is shown as connected; any other
        // value shows a disconnect toast and closes the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (newState == 0) {
                    dismissLoadingDialog();
                    tv_title.setText("连接成功");
                    sb.append("\n连接成功");
                    mHandler.sendEmptyMessage(HANDLER_DEVREC);
                } else {
                    Toast.makeText(WifiConfigActivity.this, getString(R.string.ble_device_disconnect), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });
    }

    /**
     * Byte 7 of the 9-byte type 0x07 offer, recorded when the user confirms; it is later compared
     * with byte 15 of the index reply.
     */
    private int picAllSize1;
    private int picSize = 0;
    /**
     * isShowDialog keeps the countdown thread running. isVisible records whether the progress
     * views must be hidden after the picture decodes.
     */
    private boolean issendOk = false;
    private boolean isShowDialog = false;
    private boolean isVisible = false;
    /**
     * Interprets the first four bytes as a little-endian int, so {0x10,0x27,0x00,0x00} gives
     * 10000. The array needs at least four elements.
     */
    public int byteToInt(byte[] bytes) {
        // 注意：这里我们是小端格式来解释的二进制数据
        int one = (bytes[0] & 0xff);
        int two = (bytes[1] & 0xff);
        int three = (bytes[2] & 0xff);
        int four = (bytes[3] & 0xff);
        return (one | two << 8 | three << 16 | four << 24);
    }

    /**
     * Emits the low byte, then the high byte, in uppercase hex, so 258 gives "0201" and 255 gives
     * "FF00". Only the low 16 bits are used.
     */
    public String intToHex(int n) {
        byte b[] = new byte[1];
        b[0] = (byte) (n & 0xff);
        byte c[] = new byte[1];
        c[0] = (byte) ((n >> 8) & 0xff);
        return String.format("%02X%02X", b[0], c[0]);
    }

    /**
     * Branches on byte 2 of the frame: 0x02 is a parameter reply, 0x03 a picture chunk, 0x06 a
     * time request and 0x07 a picture offer or index reply. A frame too short for the indexes
     * read, or a chunk arriving before bytePics exists, throws and is shown as a toast with a hex
     * dump.
     */
    private synchronized void extractIntLittleEndian(byte[] binaryData) {
        try {
            byte[] type = new byte[1];
            byte[] tempPicSize = new byte[4];
            byte[] tempPicCount = new byte[4];
            type[0] = binaryData[2];
            XLog.d("-----BLESHIX type:" + type[0]);
            if (type[0] == 0x02) {
                //参数读取执行成功
                byte b1 = binaryData[5];
                byte b2 = binaryData[6];
                // An 8-byte reply asks the user first. The 25-second countdown starts before the
                // dialog is posted.
                if (binaryData.length == 8) {
                    //下载连接提示
                    showThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only one dialog is shown at a time; a second offer while one is open
                            // is dropped.
                            if (cancelDialog != null && cancelDialog.isShowing()) {
                                return;
                            }
                            cancelDialog = new MyCancelDialog(WifiConfigActivity.this)
                                    .builder()
                                    .setTitle(getString(R.string.Downloading))
                                    .setMsg(getString(R.string.connect_ble_pic))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.Confirm), R.color.white, view -> {
                                        // Confirm requests the picture and shows the progress bar.
                                        // isVisible makes the bar hide again after the picture
                                        // decodes.
                                        textContent = "AA55020800030000F0007F";
                                        seekBar.setVisibility(View.VISIBLE);
                                        tv_size.setVisibility(View.VISIBLE);
                                        tv_size.setText("0%");
                                        isShowDialog = false;
                                        isVisible = true;
                                        mHandler.sendEmptyMessage(0);
                                    })
                                    .setNegativeButton(getString(R.string.Cancel), R.color.black, view -> {
                                        textContent = "AA550208000100017F";
                                        isShowDialog = false;
                                        mHandler.sendEmptyMessage(0);
                                    });
                            cancelDialog.show();
                        }
                    });
                } else {
                    // Longer replies carry the total size in bytes 7 to 10 and the chunk count in
                    // bytes 11 to 14, both little-endian.
                    tempPicSize[0] = binaryData[7];
                    tempPicSize[1] = binaryData[8];
                    tempPicSize[2] = binaryData[9];
                    tempPicSize[3] = binaryData[10];
                    tempPicCount[0] = binaryData[11];
                    tempPicCount[1] = binaryData[12];
                    tempPicCount[2] = binaryData[13];
                    tempPicCount[3] = binaryData[14];
                    // 图片总长、图片数
                    int v_size = byteToInt(tempPicSize);
                    int v_count = byteToInt(tempPicCount);
                    picAllSize = v_size;
                    picAllCount = v_count;
                    Log.d("TAG", "-----BLESHIX picAllCount: " + picAllCount + "   picAllSize:" + picAllSize);

                    // An announced size under 100 bytes allocates no buffer and sends no request.
                    if (v_size >= 100) {
                        byCount = 0;
                        bytePics = new byte[picAllSize];
                        textContent = "AA55020800030000F0007F";
                        mHandler.sendEmptyMessage(0);
                    }
                }
            } else if (type[0] == 0x03) {
                //文件命令执行成功

                byte b = binaryData[3];
                byte b2 = binaryData[4];
                // The chunk index is byte 3 (low) and byte 4 (high), so 0x05 then 0x01 gives 261.
                int receivedChunkIndex = (b) & 0xFF;
                receivedChunkIndex = receivedChunkIndex | ((b2 & 0xFF) << 8);
                if (receivedChunkIndex == currentChunkIndex) {//发送过来同样的图片数据直接返回
                    return;
                }
                currentChunkIndex = receivedChunkIndex;
                String str = intToHex(currentChunkIndex);
                Log.d("TAG", "-----BLESHIX type3 currentChunkIndex: " + currentChunkIndex + "  str:" + str + "  str:" + picAllCount + "  byCount:" + byCount );
                // The acknowledgement repeats the index low byte first, so chunk 261 is
                // acknowledged with 0501 between the fixed prefix and 7F.
                textContent = "AA55030900030000" + str + "7F";
                Log.d("TAG", "-----BLESHIX type send 数据: " + textContent);

                // 图片数据位于包头 7 字节之后，末尾 1 字节不计入
                for (int i = 0; i < binaryData.length - 8; i++) {
                    bytePics[byCount] = binaryData[i + 7];
                    byCount = byCount+1;
                }
                // getCount is updated here, and the BLEDIDCONNECT case checks it before resending.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ed_text.setText(textContent);
                        isGetOk = false;
                        getCount = currentChunkIndex + 1;
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: chunk index 4 of 10 gives (5 / 10.0) * 100 = 50.
                        int pro = (int) ((currentChunkIndex + 1) / (double) picAllCount * 100);
                        XLog.d("-----BLESHIX pro:"+pro);
                        seekBar.setProgress(pro);
                        tv_size.setText(pro + "%");
                    }
                });
                // The final chunk triggers decoding on the UI thread, after the copy above has
                // finished on this thread.
                if (currentChunkIndex == picAllCount - 1) {
                    XLog.d("-----BLESHIX type3 收");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // decodeByteArray returns null when the collected bytes are not a
                            // complete image, which leads to the else branch.
                            bitmapPic = BitmapFactory.decodeByteArray(bytePics, 0, bytePics.length);
                            if (bitmapPic != null) {
                                XLog.d("-----BLESHIX type3 bitmapPic");
                                // Resets the chunk state for the next picture, then saves the same
                                // bitmap through both save paths.
                                isSend = true;
                                getCount = 0;
                                currentChunkIndex = -2;
                                picAllCount = 0;
                                //保存在本地缓存文件夹
                                Bitmap bitmapPic_temp = bitmapPic;
                                saveBmpPic(bitmapPic_temp);
                                saveBmpToSDcard(bitmapPic_temp);
                                if (isVisible){
                                    seekBar.setVisibility(View.GONE);
                                    tv_size.setVisibility(View.GONE);
                                    tv_size.setText("0%");
                                    isVisible = false;
                                }
                                imageView.setVisibility(View.VISIBLE);
                                tvShow.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmapPic_temp);

                                mHandler.sendEmptyMessage(HANDLER_CHECKDEV);

                            } else {
                                XLog.d("-----BLESHIX type3 bitmapPic=null");
                                sb.append("\n\nbitmap == null,请查看数据是否准确 ");
                                mHandler.sendEmptyMessage(HANDLER_CHECKDEV);
                            }

                        }
                    });
                }
            }
            // This is a separate if rather than an else branch, so it is tested even after a type
            // 0x02 or 0x03 frame, though only one type byte can match.
            if (type[0] == 0x06) {
                //RTC时间对时
                Time time = new Time(Time.getCurrentTimezone());
                time.setToNow();

                byte[] bytes7 = new byte[7];
                bytes7[0] = (byte) time.year;
                bytes7[1] = (byte) (time.year >>> 8);
                bytes7[2] = (byte) (time.month + 1);
                bytes7[3] = (byte) time.monthDay;
                bytes7[4] = (byte) time.hour;
                bytes7[5] = (byte) time.minute;
                bytes7[6] = (byte) time.second;

                String str_time_code = "AA55060C000700";
                String TIME_Str = TypeConversion.bytes2HexString(bytes7, 7).replaceAll(" ", "");

                str_time_code += "" + TIME_Str + "7F";
                textContent = str_time_code;
                mHandler.sendEmptyMessage(0);
            }
            if (type[0] == 0x07) {
                // A 9-byte offer opens the same confirmation flow as type 0x02; confirm records
                // byte 7 into picAllSize1.
                if (binaryData.length == 9) {
                    showThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelDialog != null && cancelDialog.isShowing()) {
                                return;
                            }
                            cancelDialog = new MyCancelDialog(WifiConfigActivity.this)
                                    .builder()
                                    .setTitle(getString(R.string.Downloading))
                                    .setMsg(getString(R.string.connect_ble_pic))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.Confirm), R.color.white, view -> {
                                        picAllSize1 = binaryData[7];
                                        Log.d("TAG", "-----BLESHIX picAllSize: " + picAllSize1);
                                        textContent = "AA55070D00030000F0007F";
                                        seekBar.setVisibility(View.VISIBLE);
                                        tv_size.setVisibility(View.VISIBLE);
                                        tv_size.setText("0%");
                                        isShowDialog = false;
                                        mHandler.sendEmptyMessage(0);
                                    })
                                    .setNegativeButton(getString(R.string.Cancel), R.color.black, view -> {
                                        textContent = "AA55070D000100017F";
                                        isShowDialog = false;
                                        mHandler.sendEmptyMessage(0);
                                    });
                            cancelDialog.show();


                        }
                    });
                }
                //图片序号回复
                if (binaryData.length == 17) {
                    tempPicSize[0] = binaryData[7];
                    tempPicSize[1] = binaryData[8];
                    tempPicSize[2] = binaryData[9];
                    tempPicSize[3] = binaryData[10];
                    tempPicCount[0] = binaryData[11];
                    tempPicCount[1] = binaryData[12];
                    tempPicCount[2] = binaryData[13];
                    tempPicCount[3] = binaryData[14];
                    // 图片总长、图片数
                    int v_size = byteToInt(tempPicSize);
                    picAllSize = v_size;
                    int v_count = byteToInt(tempPicCount);
                    picAllCount = v_count;

                    // Both values are sign-extended bytes. When they match, isVisible is set so
                    // the progress views are hidden after the picture decodes.
                    picSize = binaryData[15];
                    if (picSize == picAllSize1){
                        isVisible = true;
                    }
                    // Resets the write position and allocates a fresh buffer before the
                    // acknowledgement is posted.
                    byCount = 0;
                    textContent = "AA55070D000100007F";
                    bytePics = new byte[v_size];
                    mHandler.sendEmptyMessage(0);
                }
            }

        } catch (Exception e) {
            showToast("数据解析错误:" + e.getMessage() + "    收到数据：" + TypeConversion.bytes2HexString(binaryData, binaryData.length));
        }

    }

    public void showThread() {

        // The flag must be set before start, or the thread's loop would exit at once.
        isShowDialog = true;
        new showThread().start();
    }

    // 弹窗倒计时，25 秒内未操作则发送超时消息
    class showThread extends Thread {
        private int count = 0;

        public showThread() {
            super();
        }

        @Override
        public void run() {
            // The loop checks count before each one-second sleep, so HANDLER_TIME is posted after
            // the 25th sleep. If a button or onDestroy clears isShowDialog first, the loop exits
            // on its next check without posting.
            while (isShowDialog) {
                Log.e("BLESHIX", "run:  " + count);
                if (count == 25) {
                    count = 0;
                    isShowDialog = false;
                    mHandler.sendEmptyMessage(HANDLER_TIME);
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
            }
            super.run();
        }
    }
}
