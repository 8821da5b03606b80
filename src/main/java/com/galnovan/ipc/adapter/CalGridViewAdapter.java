/*
 * Feeds a calendar GridView from a list of comma-separated cell strings. Each string holds a
 * year-month part, a day number and a flag, and filler cells have a single space as the first
 * part. getView splits the string for its position and reuses each cell's two TextViews through a
 * holder kept in the view tag. It then picks colours and backgrounds from the flag, the
 * month-support mode, today's date and the selected day. notifyAdapter swaps in a new list,
 * selection and mode together and redraws the grid.
 */
package com.galnovan.ipc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovan.ipc.R;
import com.galnovan.ipc.commutil.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalGridViewAdapter extends BaseAdapter{

    private List<String> gvList;

    private Context context;
    /**
     * Today as yyyy-MM-dd, computed once when the class is loaded and shared by every adapter.
     * Cell dates are compared with it both as strings and as parsed times.
     */
    private static String nowday=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private String selday;
    private boolean issupportmonthflag;


    public CalGridViewAdapter(Context context , List<String> gvList,String selday,boolean issupportmonthflag){
        this.context = context;
        this.gvList = gvList;
        this.selday=selday;
        this.issupportmonthflag=issupportmonthflag;
        Log.i("aaaa","selday:"+selday);
    }

    /**
     * Replaces the list, selected day and mode in one step, then makes the grid call getView again
     * for the visible cells.
     */
    public void notifyAdapter(List<String> gvList,String selday,boolean issupportmonthflag){
        this.gvList = gvList;
        this.selday=selday;
        this.issupportmonthflag=issupportmonthflag;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return gvList.size();
    }

    @Override
    public String getItem(int position) {
        return gvList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrideViewHolder holder = null;
        if (convertView == null){
            holder = new GrideViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_calendar_gridview_item, null);
            holder.tv = convertView.findViewById(R.id.tv_calendar);
            holder.tvDay = convertView.findViewById(R.id.tv_calendar_day);
            convertView.setTag(holder);
        }else {
            holder = (GrideViewHolder)convertView.getTag();
        }
        // Part [0] is the year-month, or a single space for an empty cell. Part [1] is the day
        // number or a space. Part [2] is read only for non-empty cells, where "1" marks a flagged
        // day.
        String[] split = gvList.get(position).split(",");
        holder.tvDay.setText(split[1]);
        //标注周末
        if ((( position+1 ) % 7 == 0) || (position % 7 == 0)){
           holder.tvDay.setTextColor(context.getResources().getColor(R.color.color_default));
        }
        if(!split[0].equals(" ")){
            // Flagged days get default text colour. Their cell is red in month-support mode and
            // transparent otherwise.
            if(split[2].equals("1")){
                if(issupportmonthflag){
                    holder.tv.setBackgroundResource(R.color.color_red);
                }else {
                    holder.tv.setBackgroundResource(R.color.translate);
                }
                holder.tvDay.setTextColor(context.getResources().getColor(R.color.color_default));
            }else {
                if(issupportmonthflag){
                    holder.tvDay.setTextColor(context.getResources().getColor(R.color.gray));
                }else {
                    // Outside month-support mode the cell date is rebuilt as yyyy-MM-dd with the
                    // day zero-padded (day 7 becomes 07) and then parsed. Days after today turn
                    // gray and the rest keep the default colour.
                    long settime = DateUtils.ConverToDate(String.format("%s-%02d", split[0], Integer.parseInt(split[1]))).getTime();
                    long nowTime = DateUtils.ConverToDate(nowday).getTime();
                    if (settime > nowTime) {// 日期大于当前时间
                        holder.tvDay.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        holder.tvDay.setTextColor(context.getResources().getColor(R.color.color_default));
                    }
                }
                holder.tv.setBackgroundResource(R.color.translate);
            }
        }else {
            holder.tv.setText("");
            holder.tv.setBackgroundResource(R.color.translate);
        }
        // Cleared on every bind so that a recycled cell that last showed the selected day does not
        // keep its red background.
        holder.tvDay.setBackgroundResource(R.color.translate);
        if (!split[1].equals(" ")) {
            String day=split[1];
            // Pads single-digit days so the key matches nowday and selday: day "7" becomes "07",
            // giving the key split[0] + "-07".
            if(Integer.parseInt(split[1])<10){
                day="0"+split[1];
            }
            if ((split[0] + "-" + day).equals(nowday)&&DateUtils.getLangue(context).equals("ch")) {
                holder.tvDay.setText(R.string.today);
            }
            // Runs last, so the selected day's white-on-red style overrides every colour chosen
            // above, including on today's cell.
            if((split[0]+"-"+day).equals(selday)){
                holder.tvDay.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvDay.setBackgroundResource(R.color.red);
            }
        }
        return convertView;
    }

    static class GrideViewHolder {
        TextView tv;
        TextView tvDay;
    }

}
