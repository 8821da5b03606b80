/*
 * Feeds a ListView with timer plans, showing each plan's start and end as a zero-padded time range
 * and forwarding row and delete clicks to an IPlanListener by position. getView reuses recycled
 * rows through a HoldView kept in the view's tag, and notifylistchange swaps the backing list and
 * refreshes.
 */
package com.galnovan.ipc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovan.ipc.R;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.cmd.IoCtrl.stTimerPlan;

import java.util.ArrayList;

public class PlanListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference and returned as is by getList.
     */
    private ArrayList<stTimerPlan> list;
    private IPlanListener iPlanListener;

    public PlanListAdapter(Context context, ArrayList<stTimerPlan> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setiPlanListener(IPlanListener iPlanListener) {
        this.iPlanListener = iPlanListener;
    }

    public void notifylistchange(ArrayList<stTimerPlan> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<stTimerPlan> getList() {
        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its child views in the tag; a recycled row
        // reads them back and skips the findViewById calls.
        HoldView holdView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plan_list, null);
            holdView = new HoldView();
            holdView.plan_recode = convertView.findViewById(R.id.plan_recode);
            holdView.tv_recode_time = convertView.findViewById(R.id.tv_recode_time);
            holdView.tv_type = convertView.findViewById(R.id.tv_type);
            holdView.ib_delete = convertView.findViewById(R.id.delete);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        Log.i("aaaaa", "list position:" + position);
        stTimerPlan sTimerPlan = list.get(position);
        // Each field is printed as two digits, so a plan from 8:05 to 17:30 reads 08:05-17:30.
        holdView.tv_recode_time.setText(
                String.format("%02d:%02d-%02d:%02d", sTimerPlan.starthour, sTimerPlan.startminute, sTimerPlan.endhour, sTimerPlan.endminute));

        // Listeners are replaced on every call because a recycled row may now show another
        // position; with no listener, delete does nothing while a row click shows a message.
        holdView.ib_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPlanListener != null)
                    iPlanListener.PlanListDelete(position);
            }
        });


        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPlanListener != null)
                    iPlanListener.PlanListClick(position);
                else IoCtrl.showMesg(context, "iPlayRecodeListener is null");
            }
        });

        return convertView;
    }

    private class HoldView {
        LinearLayout plan_recode;
        TextView tv_recode_time;
        TextView tv_type;
        ImageButton ib_delete;
    }

    public interface IPlanListener {
        public void PlanListDelete(int position);

        public void PlanListClick(int position);

    }

    /**
     * getCount, getItem and getItemId all read the current list, and the id is simply the
     * position.
     */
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

}
