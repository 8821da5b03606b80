/*
 * Builds a month grid from a selected day and per-day flags. setFlag chooses the month from a
 * yyyy-MM-dd string. notifyView refills the cells list with blank lead-in cells and one entry per
 * day, then creates the adapter once or refreshes it. A tap turns the tapped cell back into a date
 * string for the listener.
 */
package com.galnovan.ipc;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galnovan.ipc.adapter.CalGridViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One month as a 7-column grid (Sunday first). Each cell is "yyyy-MM,day,flag" for the
 * CalGridViewAdapter, blank cells " , ,0"; flag is 1 when the device has recordings that day
 * (one byte per day in the 1287 reply). A tap reports "yyyy-MM-dd-flag".
 */
public class MyCalendar extends LinearLayout {

    public interface OnDaySelectListener {
        void onDaySelectListener(View view, String date);
    }

    private final GridView gridView;
    private final List<String> cells = new ArrayList<>();
    private CalGridViewAdapter adapter;
    private OnDaySelectListener listener;
    private String selday = "";
    private boolean issupportmonthflag;

    public MyCalendar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Blank cells have a blank first field and are ignored, as are taps when no listener
            // is set. A cell "yyyy-MM,5,1" is reported as "yyyy-MM-05-1".
            String[] split = cells.get(position).split(",");
            if (listener == null || split[0].trim().isEmpty()) {
                return;
            }
            listener.onDaySelectListener(view, String.format(Locale.US, "%s-%02d-%s", split[0], Integer.parseInt(split[1]), split[2]));
        });
    }

    /** Shows the month of selday (today when empty) with the given day flags. */
    public void setFlag(byte[] flag, String selday, boolean issupportmonthflag) {
        this.selday = selday == null ? "" : selday;
        this.issupportmonthflag = issupportmonthflag;
        Calendar calendar = Calendar.getInstance();
        if (!this.selday.isEmpty()) {
            try {
                // An unparsable selday is swallowed and leaves the current month showing.
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this.selday);
                if (date != null) {
                    calendar.setTime(date);
                }
            } catch (Exception ignored) {
            }
        }
        notifyView(calendar, flag);
    }

    public void notifyView(Calendar month, byte[] flag) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        String yearMonth = new SimpleDateFormat("yyyy-MM", Locale.US).format(first.getTime());
        cells.clear();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month whose first day is a Wednesday (4)
        // gets three blank cells before day 1.
        for (int i = 1; i < first.get(Calendar.DAY_OF_WEEK); i++) {
            cells.add(" , ,0");
        }
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // flag[i] covers day i+1. A null array, a short array, or any value other than 1
            // leaves the day unmarked.
            boolean recorded = flag != null && day - 1 < flag.length && flag[day - 1] == 1;
            cells.add(yearMonth + "," + day + "," + (recorded ? "1" : "0"));
        }
        // Created on the first call; later calls pass the refilled list and the current selection
        // to notifyAdapter.
        if (adapter == null) {
            adapter = new CalGridViewAdapter(getContext(), cells, selday, issupportmonthflag);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyAdapter(cells, selday, issupportmonthflag);
        }
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        this.listener = listener;
    }
}
