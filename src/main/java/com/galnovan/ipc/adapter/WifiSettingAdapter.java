/*
 * Lists Wi-Fi access points from IoCtrl.SWifiAp records, one row each with a name, a signal icon,
 * a lock icon and a state icon. getView reuses a recycled row through its tagged holder, then
 * reads the record's ssid, status, enctype and signal bytes to set the text, the visibilities and
 * the signal image.
 */
package com.galnovan.ipc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovan.ipc.R;
import com.galnovan.ipc.cmd.IoCtrl;

import java.util.List;

public class WifiSettingAdapter extends BaseAdapter {

    private Context mContext;
    private List<IoCtrl.SWifiAp> list;
    public WifiSettingAdapter(Context mContext,List<IoCtrl.SWifiAp> list){

        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewhodler viewhodler = null;
        // Ends up holding either the recycled convertView or a freshly inflated row, depending on
        // which branch ran.
        View view = null;
        if(convertView == null){
            viewhodler = new Viewhodler();
            view = View.inflate(mContext, R.layout.wifi_list_item,null);
            viewhodler.tv_wifi_name = view.findViewById(R.id.tv_wifi_name);
            viewhodler.iv_wifi_signle = view.findViewById(R.id.iv_wifi_signle);
            viewhodler.iv_wifi_lock = view.findViewById(R.id.iv_wifi_lock);
            viewhodler.iv_wifi_state = view.findViewById(R.id.iv_wifi_state);
            
            view.setTag(viewhodler);
        }else{

           view= convertView;
           viewhodler = (Viewhodler) view.getTag();
        }
        IoCtrl.SWifiAp swifiAp = list.get(position);

        byte dbm0 = swifiAp.signal;//signal level
        byte status3 = swifiAp.status;
        byte enctype = swifiAp.enctype;

        String wifiName = IoCtrl.getString(swifiAp.ssid);
         viewhodler.tv_wifi_name.setText(wifiName);

        // The state icon shows for status 1 or 3; for any other value it is GONE, so it takes no
        // space in the layout.
        if(status3 ==1 || status3 ==3) {
            viewhodler.iv_wifi_state.setVisibility(View.VISIBLE);
        }else{
            viewhodler.iv_wifi_state.setVisibility(View.GONE);
        }

         // Any enctype below 2, negatives included, hides the lock but keeps its space; 2 and
         // above shows it.
         if(enctype<2){
             viewhodler.iv_wifi_lock.setVisibility(View.INVISIBLE);
         }else{
             viewhodler.iv_wifi_lock.setVisibility(View.VISIBLE);
         }

        // The signal byte picks one of four icons: 0 gives level 0, 1 to 33 level 1, 34 to 66
        // level 2, and 67 upward level 3, so 50 gives wifi_signle_2. A Java byte is signed, so a
        // negative value matches no branch and the row keeps the image it already had.
        if (dbm0 == 0) {
            viewhodler.iv_wifi_signle.setImageResource(R.mipmap.wifi_signle_0);
        } else if ((dbm0 > 0) && (dbm0 < 34)) {
            viewhodler.iv_wifi_signle.setImageResource(R.mipmap.wifi_signle_1);
        } else if (dbm0 >=34  &&  dbm0 < 67) {
            viewhodler.iv_wifi_signle.setImageResource(R.mipmap.wifi_signle_2);
        } else if (dbm0 >=67) {
            viewhodler.iv_wifi_signle.setImageResource(R.mipmap.wifi_signle_3);
        }

        return view;
    }


    /**
     * Caches a row's child views in its tag so reused rows are not searched again.
     */
    static class Viewhodler{
        ImageView iv_wifi_signle;

        ImageView iv_wifi_state;
        TextView tv_wifi_name;

        ImageView iv_wifi_lock;
    }
}
