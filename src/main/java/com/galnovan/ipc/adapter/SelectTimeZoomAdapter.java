/*
 * Shows time zone rows, each a label and a check icon, from a list of string maps. getView
 * inflates a row only when none can be recycled, caches its child views in the tag, and then fills
 * them from the map at that position.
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

import java.util.List;
import java.util.Map;

public class SelectTimeZoomAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	
	
	/**
	 * Leaves context, list and inflater null, so only the two-argument constructor makes the
	 * adapter usable.
	 */
	public SelectTimeZoomAdapter(){
		
	}
	
	public SelectTimeZoomAdapter(Context context,List<Map<String, String>> list){
		this.context  =  context;
		this.list = list;
		this.inflater =(LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if(convertView==null){
        	convertView = inflater.inflate(R.layout.select_timezoom_item, null);
        	holdView = new HoldView();
        	holdView.tvTime = convertView.findViewById(R.id.tv_timezoom);
        	holdView.iv = convertView.findViewById(R.id.iv_timezone);
        	convertView.setTag(holdView);
        }else{
        	holdView = (HoldView) convertView.getTag();
        }
        
        Map<String, String> map  = list.get(position);
        	if(map!=null) {
				// The label comes from the "timezoom" entry. The check icon shows only when
				// "select" equals "1" and is hidden otherwise, so a recycled row drops the
				// previous row's mark.
				holdView.tvTime.setText(map.get("timezoom").toString());
				String select = map.get("select").toString();
				if(select!=null&&"1".equals(select)){
					holdView.iv.setVisibility(View.VISIBLE);
				}else{
					holdView.iv.setVisibility(View.INVISIBLE);
				}
			}

		
		return convertView;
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
	
	private class HoldView{
		private TextView tvTime;
		private TextView tvCity;
		private ImageView iv;
	}
	
	
}
