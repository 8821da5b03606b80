/*
 * Lists files and folders for picking a firmware file, marks the chosen file and, during an
 * upgrade, shows its progress in place of the mark. Callers replace the list with add, set the
 * selection and upgrade state through the setters, and feed progress with setProgressMax and
 * updateProgress; getView reads all of these fields on every redraw. No setter refreshes the list,
 * so changes appear only when the caller asks the list to redraw.
 */
package com.jieli.stream.dv.running2.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.bean.SDFileInfo;
import com.jieli.stream.dv.running2.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件浏览界面适配器
 */
public class FirmwareBrowserAdapter extends BaseAdapter {
    /**
     * Null until a file is chosen; equals against null is false, so no row shows as selected then.
     */
    private SDFileInfo mSelectedFile = null;

    private final List<SDFileInfo> fileInfoList;
    /**
     * progressMax is the bar's maximum and readSize its current value; both stay 0 until set.
     */
    private int progressMax,readSize;
    private boolean upgrading = false;
    public FirmwareBrowserAdapter() {
        fileInfoList = new ArrayList<>();
    }

    public void add(List<SDFileInfo> list){
        // Replaces rather than appends: the old entries are cleared first, so adding an empty list
        // empties the adapter.
        fileInfoList.clear();
        fileInfoList.addAll(list);
    }
    public void setSelectedFile(SDFileInfo item){mSelectedFile=item;}

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }
    public void updateProgress(int readSize){this.readSize = readSize;}
    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }
    public boolean isUpgrading(){
        return upgrading;
    }

    @Override
    public int getCount() {
        return fileInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Positions at or past the end give null instead of throwing, and getView checks for that
        // null.
        if(position<fileInfoList.size()) {
            obj = fileInfoList.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_upgrade_file, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.file_icon);
            viewHolder.name = view.findViewById(R.id.file_name);
            viewHolder.flag = view.findViewById(R.id.file_selected);
            viewHolder.size = view.findViewById(R.id.tv_file_size);
            viewHolder.progressBar = view.findViewById(R.id.pb_upgrade);
            viewHolder.tvProgress = view.findViewById(R.id.tv_progress);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        /*获取数据源的数据*/
        SDFileInfo fileInfo = (SDFileInfo) getItem(i);
        if (fileInfo != null) {   // 防止数组越界
            viewHolder.name.setText(fileInfo.Name);
            if (fileInfo.IsDirectory) {
                // INVISIBLE keeps the mark's space in the row, while size and progress are removed
                // from the layout.
                viewHolder.flag.setVisibility(View.INVISIBLE);
                viewHolder.size.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.tvProgress.setVisibility(View.GONE);
                viewHolder.icon.setImageResource(R.mipmap.ic_folder);
            } else {
                viewHolder.size.setVisibility(View.VISIBLE);
                viewHolder.size.setText(AppUtils.getFormatSize(fileInfo.Size));
                viewHolder.icon.setImageResource(R.mipmap.ic_file_icon);
                viewHolder.flag.setVisibility(View.VISIBLE);
                if (fileInfo.equals(mSelectedFile)) {
                    viewHolder.flag.setImageResource(R.mipmap.ic_selected);
                    // During an upgrade only the selected row swaps its mark for the bar and text;
                    // every other row keeps the unselected mark.
                    if(upgrading){
                        viewHolder.flag.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.tvProgress.setVisibility(View.VISIBLE);
                        // With no maximum set, the bar is shown but not updated. Example: max 100
                        // and readSize 40 give a bar at 40 of 100 and the text "40%".
                        if(progressMax>0) {
                            viewHolder.progressBar.setMax(progressMax);
                            viewHolder.progressBar.setProgress(readSize);
                            viewHolder.tvProgress.setText(readSize+"%");
                        }
                    }
                    else{
                        // Clears progress widgets that a recycled row may still show from an
                        // earlier upgrade.
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.tvProgress.setVisibility(View.GONE);
                    }
                } else {
                    // Progress widgets are hidden here, because a recycled view may still show them
                    // from the selected row.
                    viewHolder.flag.setImageResource(R.mipmap.ic_unselect);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.tvProgress.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Holds the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView flag;
        TextView size;
        ProgressBar progressBar;
        TextView tvProgress;
    }
}
