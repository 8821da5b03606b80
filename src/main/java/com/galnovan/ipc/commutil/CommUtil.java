/*
 * Static helpers for random strings, reads and writes to one private SharedPreferences file,
 * format checks for phone numbers, emails, dids and passwords, network, location and storage
 * status, URL encoding, default device naming and status bar setup. Every preference helper opens
 * the file "PREFERENCES_NAME" in MODE_PRIVATE, so a key written by one helper is seen and removed
 * by the others whichever pair wrote it. getDefaultDevName reads the static device list in
 * HostFragment, which must be filled before it is called.
 */
package com.galnovan.ipc.commutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galnovan.ipc.device.settings.HostFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommUtil {
    public static boolean is_need_sync_push = false;

    /**
     * Builds the string by drawing length characters uniformly from the 62 letters and digits; a
     * length of 0 or less gives "". For length 6 the loop runs six times, each nextInt(62) picking
     * one index into base.
     */
    public static String getRandomStringByLength(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Returns 0 when the key is missing, while getValueForIntOrOne returns 1.
     */
    public static int getValueForInt(Context mContext, String key) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return userinfo.getInt(key, 0);
    }

    public static int getValueForIntOrOne(Context mContext, String key) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        return userinfo.getInt(key, 1);
    }

    public static void setValueForInt(Context mContext, String key, int value) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, unlike apply.
        editor.commit();
    }

    /**
     * Removes the key whatever type it was stored with, so it behaves the same as
     * deleteValueForString.
     */
    public static void deleteValueForInt(Context mContext, String key) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        editor.remove(key);
        editor.commit();
    }


    public static String getValueForString(Context mContext, String key, String defaultString){
        // A null context returns "" rather than defaultString.
        if (mContext == null){
            return "";
        }
            SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
            return userinfo.getString(key, defaultString);
    }

    public static void setValueForString(Context mContext, String key, String value) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void deleteValueForString(Context mContext, String key) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes each non-null listed key and also the token, user_phone, user_email and user_id
     * entries, all in one commit.
     */
    public static void deleteallValueForString(Context mContext, ArrayList<String> keys) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        for (String s : keys) {
            if (s != null) {
                editor.remove(s);
            }
        }
        editor.remove("token");
        editor.remove("user_phone");
        editor.remove("user_email");
        editor.remove("user_id");
        editor.commit();
    }

    /**
     * Same steps as predeleteallcloudcacheForString: removes each non-null key in one commit and
     * touches no other keys.
     */
    public static void deleteallcloudcacheForString(Context mContext, ArrayList<String> keys) {

        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        for (String s : keys) {
            if (s != null) {
                editor.remove(s);
            }
        }
        editor.commit();
    }

    public static void predeleteallcloudcacheForString(Context mContext, ArrayList<String> keys) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        for (String s : keys) {
            if (s != null) {
                editor.remove(s);
            }
        }
        editor.commit();
    }

    /**
     * Writes every entry with a non-null key as a string in one commit; entries with a null key
     * are skipped.
     */
    public static void savealluserinfoForString(Context mContext, Map<String, String> map) {
        SharedPreferences userinfo = mContext.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userinfo.edit();
        for(String key : map.keySet()){
            if (key != null) {
                editor.putString(key, map.get(key));
            }
        }
        editor.commit();
    }

    /**
     * 判断手机号码是否合理
     *
     * @param str
     */
    public static boolean isMobileNo(Context context, String str) {
        // Requires exactly 11 digits and nothing else; context is not used. "12345678901" matches,
        // "+12345678901" does not.
        String check = "^\\d{11}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(str);
        return matcher.matches();
    }

    public static boolean isMobileNoen(String str) {
        // Accepts 4 to 20 digits only: "1234" matches, "123" and "12a4" do not.
        String check = "^\\d{4,20}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(str);
        return matcher.matches();
    }


    public static boolean checkEmail(String email){
        boolean flag = false;

        try{
            String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        }catch(Exception e){
            // Any exception, such as a null email reaching matcher, yields false.
            flag = false;
        }
        return flag;
    }


    public static boolean isMobileNoOrEmail(Context context, String str){
        return checkEmail(str) || isMobileNo(context, str);
    }

    public static boolean checkDid(String str){
        try {
            // matches() needs the whole input to fit, so the string must be exactly 17 letters,
            // digits or hyphens: "ABCD-123456-ABCDE" has 17 and matches. A null str is caught
            // below and returns false.
            String check = "^[A-Za-z0-9-]{17}";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(str);
            return matcher.matches();
        }catch (Exception e){
            return false;
        }

    }




    /**
     * Returns true for a non-empty string made only of letters, digits and hyphens, of any length,
     * and false for null or empty.
     */
    public static boolean checkDidInvalid(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        // 只允许大小写字母 + 数字 + -
        String check = "^[a-zA-Z0-9-]+$";
        return str.matches(check);
    }

    public static boolean checkPwdInvalid(String str) {

            if (containsChinese(str)){
                return false;
            }
            String check = "^(?=.*[a-zA-Z])(?=.*\\d)[\\s\\S]{2,32}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(str);
            return matcher.matches();

    }
    private static boolean containsChinese(String str) {
        if (str == null) return false;
        return str.matches(".*[\\u4e00-\\u9fa5].*");
    }

    /**
     * Returns true as soon as any network reported by the manager is CONNECTED, whatever its type.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are returned; the passive provider is dropped from a copy so the
        // manager's list is left as returned, and GPS off with network location on still gives
        // true.
        List<String> accessibleProviders = manager.getProviders(true);
        if (accessibleProviders != null) {
            accessibleProviders = new ArrayList<>(accessibleProviders);
            accessibleProviders.remove(LocationManager.PASSIVE_PROVIDER);
        }
        return accessibleProviders != null && accessibleProviders.size() > 0;

    }

    public static boolean isWifiActive(Context icontext) {
        Context context = icontext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // The type name must equal "WIFI" exactly; other connected networks are
                    // ignored.
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    /**
     * Returns "" if UTF-8 is reported unsupported; a "+" in the input becomes a space.
     */
    public static String decode(String myString) {
        String send = "";
        try {
            send = URLDecoder.decode(myString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return send;
    }

    /**
     * Spaces become "+" and reserved characters are percent-encoded.
     */
    public static String encode(String myString) {
        try {
            return URLEncoder.encode(myString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


    public static final String KEY_MALL_ORDER_NO = "mall_order_no";


    /**
     * Starting at the device count plus one, tries IPCAM0N for N under 10 and IPCAMN from 10 up,
     * and returns the first name no device in HostFragment.mHostDatas uses. With two devices named
     * "IPCAM03" and "Door", pos 3 gives IPCAM03, which is taken, then pos 4 gives IPCAM04, which
     * is returned. The list holds only size names, so at most size plus one candidates are tried.
     */
    public static String getDefaultDevName() {

        boolean matchfalg = true;
        int pos = HostFragment.mHostDatas.size() + 1;
        String devname = "";
        // 从设备数+1开始，找到第一个未被占用的默认名
        while (matchfalg) {
            if (pos < 10) {
                devname = "IPCAM0" + pos;
                devname = decode(devname);
            } else {
                devname = "IPCAM" + pos;
                devname = decode(devname);
            }
            matchfalg = false;
            for (int i = 0; i < HostFragment.mHostDatas.size(); i++) {
                if (HostFragment.mHostDatas.get(i).name != null) {
                    if (HostFragment.mHostDatas.get(i).name.equals(devname)) {
                        matchfalg = true;
                        break;
                    }
                }
            }
            pos++;
        }
        return devname;
    }

    /**
     * FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
     * setStatusBarColor to take effect; the layout flags let content extend under the status bar.
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();

        // 清除可能存在的半透明 flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 设置系统 UI 标志：全局布局
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );

        // 添加 flag 表示应用将负责绘制每个像素
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 设置状态栏颜色为透明
        window.setStatusBarColor(Color.TRANSPARENT);
    }

}
