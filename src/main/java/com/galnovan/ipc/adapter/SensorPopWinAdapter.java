/*
 * Backs a RecyclerView list of sensor or string entries that has one highlighted row and a click
 * callback. The first constructor copies each sensor's name into strList and sets type 0; the
 * second takes prepared strings and a type chosen by the caller. Binding marks the row at
 * selectedPosition as selected, then fills the label, and for type 0 it also sets an event icon by
 * position. setSelectedPosition rebinds every row so the highlight moves, and clicks are reported
 * through the listener by adapter position.
 */
package com.galnovan.ipc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovan.ipc.R;
import com.galnovan.ipc.cmd.SensorType;

import java.util.ArrayList;
import java.util.List;

public class SensorPopWinAdapter extends RecyclerView.Adapter<SensorPopWinAdapter.ViewHolder>{

    private List<SensorType.T_Base> sensorList;
    private List<String> strList;
   private Context mContext;
    private LayoutInflater inflater;

   private int type = -1;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener =listener;
    }

    private OnItemClickListener listener;


    public interface OnItemClickListener{
        void onItemClick(int position);
    }


    /**
     * Index of the highlighted row; it starts at 0, so the first row is selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    /**
     * Shows each sensor's name; getItemCount and onBindViewHolder read those names from strList.
     */
    public SensorPopWinAdapter(Context mContext, List<SensorType.T_Base> list) {
        this.sensorList = list;
        this.strList = new ArrayList<>();
        for (SensorType.T_Base sensor : list) {
            strList.add(sensor.name);
        }
        this.mContext = mContext;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        type =0;
    }


    /**
     * The list is stored as given, not copied, so later changes to the caller's list appear at the
     * next bind.
     */
    public SensorPopWinAdapter(Context mContext,List<String> list ,int type) {
        this.strList =list;
        this.mContext = mContext;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.sensor_pop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Set on every bind, so a recycled row that was once selected is cleared again.
        holder.itemView.setSelected(position==selectedPosition);
        Log.i("aaaa","position = "+position);
        Log.i("aaaa","selectedPosition = "+selectedPosition);
        Log.i("aaaa","itemView.isSelectedh = "+holder.itemView.isSelected());
        if(type==0){
                String sensor = strList.get(position);
                holder.tv_sensor_name.setText(sensor);

                Log.i("aaaa","tv_sensor_name = "+sensor);
                // Positions 0 to 4 map to fixed icons; position 0 hides the icon and other
                // positions show it again, so a recycled view shows the right state.
                if(position==0){
                    holder.iv_type.setVisibility(View.INVISIBLE);
                }else{
                    holder.iv_type.setVisibility(View.VISIBLE);
                }

                // Positions above 4 set no image, so such a row keeps whatever icon its recycled
                // view showed last.
                if(position==1){//motion
                    holder.iv_type.setImageResource(R.mipmap.event_motion);
                }

                if(position==2){//human
                    holder.iv_type.setImageResource(R.mipmap.event_human);
                }

                if(position==3){//car
                    holder.iv_type.setImageResource(R.mipmap.event_car);
                }

                if(position==4){//pet
                    holder.iv_type.setImageResource(R.mipmap.event_pet);
                }

        }else{

            // Each entry here must contain a comma. The text before it becomes the label and the
            // text after it becomes the label's tag, so "Door,12" shows "Door" with tag "12".
            // Without a comma, split[1] throws ArrayIndexOutOfBoundsException.
            String[] split = strList.get(position).split(",");
            holder.tv_sensor_name.setText(split[0]);
            holder.tv_sensor_name.setTag(split[1]);

        }


        //设置监听事件
        holder.itemView.setOnClickListener(view->{
            // The position is read at click time rather than captured at bind, so the callback
            // gets the row's current place. NO_POSITION, which occurs while a row is being removed
            // or before a layout pass, is ignored, as is any click with no listener set.
            int item = holder.getAdapterPosition();
            if( item!= RecyclerView.NO_POSITION){
                if(listener!=null){
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return strList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_sensor_name;
        public ImageView iv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sensor_name = itemView.findViewById(R.id.tv_sensor_name);
            iv_type  = itemView.findViewById(R.id.iv_type);
        }
    }


    /**
     * notifyDataSetChanged rebinds all rows, which is what moves the selected state from the old
     * row to the new one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        Log.i("aaaa","setSelectedPosition = "+this.selectedPosition);
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
