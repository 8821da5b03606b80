/*
 * Lists found cameras in a RecyclerView, one row per map in datas, showing the string values under
 * "cameraid" and "camera_mac". Each row also shows a red "connect" label. A tap anywhere on the
 * row is passed to the listener with that row's position. The list is swapped through setDatas,
 * which does not call notifyDataSetChanged, so the caller must refresh the adapter after changing
 * it.
 */
package tortenia.com.GPCamDemo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tortenia.com.GPCamDemo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectWifiAdapter extends RecyclerView.Adapter<ConnectWifiAdapter.ViewHolder> {

  /**
   * Starts as an empty list, so getItemCount returns 0 until setDatas supplies real entries.
   */
  List<Map<String, Object>> datas = new ArrayList<>();
  Context context;
  OnItemClickListener onItemClickListener;

  public ConnectWifiAdapter(Context context, OnItemClickListener onItemClickListener) {
    this.context = context;
    this.onItemClickListener = onItemClickListener;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView searchDevName;
    TextView searchDevID;
    TextView showTv;

    LinearLayout ll_item;

    public ViewHolder(View itemView) {
      super(itemView);
      this.searchDevName = itemView.findViewById(R.id.searchDevName);
      this.searchDevID = itemView.findViewById(R.id.searchDevID);
      this.showTv = itemView.findViewById(R.id.showTv);
      this.ll_item = itemView.findViewById(R.id.ll_item);
    }
  }

  /**
   * Stores the caller's list by reference with no notify call; the RecyclerView keeps showing the
   * old rows until the adapter is told of the change.
   */
  public void setDatas(List<Map<String, Object>> mOptions) {
    this.datas = mOptions;
  }

  public List<Map<String, Object>> getDatas() {
    return datas;
  }
  public interface OnItemClickListener {
    public void onClick(int position, View view);
  }

  @NonNull
  @Override
  public ConnectWifiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.connect_wifi_list_item, parent, false);

    return new ViewHolder(view);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(@NonNull ConnectWifiAdapter.ViewHolder holder, int position) {
    // Both values are cast to String, so an entry holding another type under these keys throws
    // ClassCastException while binding.
    holder.searchDevName.setText((String) datas.get(position).get("cameraid"));
    holder.searchDevID.setText((String) datas.get(position).get("camera_mac"));
    holder.showTv.setTextColor(context.getResources().getColor(R.color.Red));
    holder.showTv.setText(R.string.connect);
    holder.ll_item.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Passes the position captured when this row was bound, together with the tapped view.
            onItemClickListener.onClick(position, view);
          }
        });
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }
}
