/*
 * Binds a list of GridItem to grid cells with Glide thumbnails, and gives
 * StickyGridHeadersGridView each item's section as its header id and its day as the header text.
 * The list is held by reference, while checks is sized only in the constructor and in
 * syncChecksWithList, so after removing items a caller calls syncChecksWithList to get one state
 * per remaining position.
 */
package tortenia.com.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.List;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.GridItemBinding;
import tortenia.com.stickygridheadersshix.StickyGridHeadersGridView;

/**
 * The album grid's cells, one day header above each section. In delete mode (1) every cell
 * shows a check box; checks[] holds their states by position.
 */
public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersGridView.HeadersAdapter {

    private final Context mContext;
    private final List<GridItem> mList;
    private final boolean mIsVideo;
    private int mDelMode;
    /**
     * Indexed by item position; public, so callers read the selection straight from it.
     */
    public boolean[] checks;

    public StickyGridAdapter(Context context, List<GridItem> list, GridView gridView, boolean isVideo) {
        mContext = context;
        mList = list;
        mIsVideo = isVideo;
        checks = new boolean[list.size()];
    }

    /** 1 shows the check boxes (all unchecked), 0 hides them. */
    public void setDelMode(int mode) {
        mDelMode = mode;
        // Entering or leaving delete mode always clears every check.
        Arrays.fill(checks, false);
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        Arrays.fill(checks, checked);
        notifyDataSetChanged();
    }

    /** After items were removed from the list: one unchecked state per remaining item. */
    public void syncChecksWithList() {
        // Does not notify the grid; every entry starts false.
        checks = new boolean[mList.size()];
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GridItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemBinding binding;
        if (convertView == null) {
            binding = GridItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            // The binding is kept as the root's tag, so a recycled convertView gets its child
            // views back without lookups.
            binding.getRoot().setTag(binding);
        } else {
            binding = (GridItemBinding) convertView.getTag();
        }
        GridItem item = mList.get(position);
        // Photos and videos alike are loaded from the file path; a failed load shows
        // ic_pic_default.
        Glide.with(mContext).load(item.getPath()).error(R.drawable.ic_pic_default).into(binding.gridItem);
        binding.imgVideo.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        binding.gridCb.setVisibility(mDelMode == 1 ? View.VISIBLE : View.GONE);
        // The bounds test covers a list that has grown past checks since it was last sized; such
        // cells show unchecked.
        binding.gridCb.setChecked(position < checks.length && checks[position]);
        return binding.getRoot();
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent items with the same section number share one header; the grid starts a new
        // header whenever this id differs from the previous item's.
        return mList.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.grid_header, parent, false);
        TextView title = view.findViewById(R.id.grid_header);
        // The grid asks with the position of the section's first item, so the header shows that
        // item's day.
        title.setText(mList.get(position).getTime());
        return view;
    }
}
