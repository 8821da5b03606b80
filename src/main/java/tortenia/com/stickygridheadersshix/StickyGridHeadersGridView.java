package tortenia.com.stickygridheadersshix;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items fall into sections, each headed by a row of its own: the adapter gives each
 * item a header id and the header's view. Positions handed to the item click listener are the
 * adapter's own item positions.
 */
public class StickyGridHeadersGridView extends GridView {

    /** An adapter whose items carry a section (header) id. */
    public interface HeadersAdapter extends ListAdapter {

        long getHeaderId(int position);

        View getHeaderView(int position, View convertView, ViewGroup parent);
    }

    /** The columns asked for (set by the layout during construction, so no initializer here). */
    private int mNumColumns;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // The value is read when the cells are built; a change here does not rebuild them.
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof HeadersAdapter) {
            // The grid sees header and filler cells; getAdapter() returns the Wrapper, not the
            // adapter passed in.
            super.setAdapter(new Wrapper((HeadersAdapter) adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((parent, view, position, id) -> {
            // Cell positions map back to item positions; header and filler clicks are dropped. The
            // id passed on is the cell index, not the adapter's id.
            int itemPosition = getAdapter() instanceof Wrapper ? ((Wrapper) getAdapter()).toItemPosition(position) : position;
            if (itemPosition >= 0) {
                listener.onItemClick(parent, view, itemPosition, id);
            }
        });
    }

    /** Lays the sections out in cells: a header cell, fillers to end its row, the items, fillers. */
    private final class Wrapper extends BaseAdapter {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_FILLER = 1;
        private static final int TYPE_ITEM = 2;

        private final HeadersAdapter mAdapter;
        /** Per cell: the item position, or -1 - position for a header, or MIN_VALUE for a filler. */
        private final List<Integer> mCells = new ArrayList<>();
        /** The first cell of the row being laid out: GridView gives a row the height of its last cell. */
        private View mRowFirst;

        Wrapper(HeadersAdapter adapter) {
            mAdapter = adapter;
            build();
            // Cells are rebuilt before the grid is told, so it reads the new layout.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    build();
                    notifyDataSetInvalidated();
                }
            });
        }

        private void build() {
            mCells.clear();
            Long header = null;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                long id = mAdapter.getHeaderId(i);
                // With 3 columns, items 0 and 1 of one section and item 2 of the next give the
                // cells H0 F F 0 1 F H2 F F 2 F F.
                if (header == null || header != id) {
                    // Pad before the header so it starts a row, and after it so items begin on the
                    // next row.
                    fillRow();
                    header = id;
                    // -1 - i is negative and never MIN_VALUE, so headers and fillers cannot be
                    // confused.
                    mCells.add(-1 - i);
                    fillRow();
                }
                mCells.add(i);
            }
            fillRow();
        }

        private void fillRow() {
            // A non-positive value, as for AUTO_FIT or unset, counts as one column; the padding
            // fits only when this matches the grid's real column count.
            int columns = Math.max(1, mNumColumns);
            while (mCells.size() % columns != 0) {
                mCells.add(Integer.MIN_VALUE);
            }
        }

        int toItemPosition(int cell) {
            if (cell < 0 || cell >= mCells.size()) {
                return -1;
            }
            int value = mCells.get(cell);
            return value >= 0 ? value : -1;
        }

        @Override
        public int getCount() {
            return mCells.size();
        }

        @Override
        public Object getItem(int position) {
            int item = toItemPosition(position);
            return item >= 0 ? mAdapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Adapter types are shifted past header and filler, so a recycled view only returns to
            // a cell of its own kind; AbsListView reads this count once per adapter.
            return 2 + mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int value = mCells.get(position);
            if (value == Integer.MIN_VALUE) {
                return TYPE_FILLER;
            }
            return value < 0 ? TYPE_HEADER : TYPE_ITEM + mAdapter.getItemViewType(value);
        }

        @Override
        public boolean isEnabled(int position) {
            // Only item cells can be clicked or selected.
            return mCells.get(position) >= 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int value = mCells.get(position);
            if (value >= 0) {
                return rowCell(position, mAdapter.getView(value, convertView, parent));
            }
            if (value == Integer.MIN_VALUE) {
                Filler filler = convertView instanceof Filler ? (Filler) convertView : new Filler(getContext());
                // The filler takes the height of the row's first cell, so that cell must go
                // through getView before the row's fillers.
                filler.mRowFirst = mRowFirst;
                // Invisible but still takes its space in the row.
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
            View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            // The header is asked for with its section's first item: value -3 asks for item 2.
            View header = mAdapter.getHeaderView(-1 - value, old, cell);
            // Swapped only when the adapter did not reuse the old header view.
            if (header != old) {
                cell.removeAllViews();
                cell.addView(header);
            }
            return rowCell(position, cell);
        }

        private View rowCell(int position, View view) {
            // Column 0 of the cell list is always the start of a grid row, because every section
            // is padded to whole rows.
            if (position % Math.max(1, mNumColumns) == 0) {
                mRowFirst = view;
            }
            return view;
        }
    }

    /** A filler as high as its row's first cell (a header or an item), so the row keeps that height. */
    private static final class Filler extends View {

        private View mRowFirst;

        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height 0 until a first cell has been seen for the row.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mRowFirst != null ? mRowFirst.getMeasuredHeight() : 0);
        }
    }

    /** A header cell as wide as the whole grid; the fillers after it keep its row free. */
    private final class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getWidth() - getPaddingLeft() - getPaddingRight();
            // The grid has no width before its first layout; the column width from the spec is
            // used then.
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
