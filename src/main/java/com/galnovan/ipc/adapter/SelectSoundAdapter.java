/*
 * Fills a list of selectable rows, each a label plus a check icon, from one of two sources chosen
 * at construction. The type field picks the source: 0 reads a list of string-keyed maps, and any
 * other value reads a list of SelectDetailBean. getCount, getItem and getView all branch on that
 * same type, so it must match the list that was supplied. Rows reuse their inflated views through
 * a holder kept in the view tag.
 */
package com.galnovan.ipc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovan.ipc.R;
import com.galnovan.ipc.bean.SelectDetailBean;

import java.util.List;
import java.util.Map;

public class SelectSoundAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Row data for type 0; each map needs "soundName" and "select" entries.
     */
    private List<Map<String,Object>> list;
    /**
     * Row data for every type other than 0; the map constructor leaves it null.
     */
    List<SelectDetailBean> ls_service ;

    /**
     * Set once by a constructor and never changed afterwards, so an adapter keeps one source for
     * its whole life.
     */
    private  int type = -1;

    public SelectSoundAdapter(Context context,List<Map<String,Object>> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        type =0;
    }

    /**
     * The type is kept as given; passing 0 here would make every method read the map list, which
     * this constructor leaves null.
     */
    public SelectSoundAdapter(Context context,List<SelectDetailBean> ls_service ,int type) {
        this.mContext = context;
        this.ls_service = ls_service;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type =type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        // A row is inflated only when there is no view to recycle; its child views are looked up
        // once and cached in the tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_sound_item, null);
            holdView = new HoldView();
            holdView.tv = convertView.findViewById(R.id.tv_sound);
            holdView.tv_small = convertView.findViewById(R.id.tv_sound_small);
            holdView.iv = convertView.findViewById(R.id.iv_sound);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        // Type 0 shows the check icon only when the map's "select" value prints as "1", so "1"
        // gives VISIBLE and "0" gives INVISIBLE. Every branch sets the icon both ways because a
        // recycled row still carries the previous row's state.
        if(type==0){
            Map<String,Object> map = list.get(position);
            if(map!=null){
                holdView.tv.setText(map.get("soundName").toString());
                String select = map.get("select").toString();
                if(select!=null&&"1".equals(select)){
                    holdView.iv.setVisibility(View.VISIBLE);
                }else{
                    holdView.iv.setVisibility(View.INVISIBLE);
                }
            }
        }else if(type==2){
            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());
            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }
        }else if(type==3){
            // Type 3 is the only branch that also fills the second, smaller label from
            // getDes_small and makes it visible.
            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());

            holdView.tv_small.setVisibility(View.VISIBLE);
            holdView.tv_small.setText(selectDetailBean.getDes_small());

            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }

        }else if(type==4){
            // Types 2 and 4 through 9, and any other non-zero value, render alike: the description
            // becomes the label, and the check icon is visible only when isCheck is true.
            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());
            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }
        }else if(type==5){

            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());
            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }
        }
        else if(type==6){

            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());
            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }
        }
        else if(type==7){

            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());
            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }
        }
        else if(type==8){

            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());
            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }
        }else if(type==9){

            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());
            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }
        }

        else{

            SelectDetailBean selectDetailBean = ls_service.get(position);
            holdView.tv.setText(selectDetailBean.getDes());
            if(selectDetailBean.isCheck()){
                holdView.iv.setVisibility(View.VISIBLE);
            }else{
                holdView.iv.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts whichever list the type points at: the map list for 0, otherwise ls_service.
        return type==0?list.size():ls_service.size();
    }

    @Override
    public Object getItem(int position) {
        return type==0?list.get(position):ls_service.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list changes.
        return position;
    }

    /**
     * Holds the three child views of one inflated row so getView can refill them without searching
     * the layout again.
     */
    private class HoldView {
        private TextView tv;
        private TextView tv_small;
        private ImageView iv;
    }

}
