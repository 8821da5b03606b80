/*
 * Hosts three tab fragments in a pager above a three-column bottom bar driven by a small adapter.
 * A tap on the bar calls switchTab, which moves the pager and then redraws the old and new bar
 * items. Back presses are timed: only a second press within EXIT_INTERVAL reaches the default back
 * handling, and a press outside that window shows a hint instead.
 */
package tortenia.com.geek.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.HomeNavigationItemBinding;
import tortenia.com.GPCamDemo.databinding.MainActivityBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.base.FragmentPagerAdapter;
import tortenia.com.geek.ui.main.AlbumTabFragment;
import tortenia.com.geek.ui.main.DeviceHomeHostFragment;
import tortenia.com.geek.ui.main.MoreTabFragment;

/**
 * The main screen: Camera, Album and More tabs under a bottom navigation bar; a second back
 * press within two seconds leaves the app.
 */
public final class MainActivity extends AppActivity {

    /**
     * Window for the second back press, in milliseconds.
     */
    private static final long EXIT_INTERVAL = 2000;

    private MainActivityBinding mBinding;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private NavigationAdapter mNavigationAdapter;
    /**
     * Zero until the first press, so now minus zero always exceeds the window and the first press
     * only shows the hint.
     */
    private long mLastBackPressTime;

    @Override
    protected Object setLayout() {
        mBinding = MainActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Each tab sets the status bar itself.
        return false;
    }

    @Override
    protected void initView() {
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(DeviceHomeHostFragment.newInstance());
        mPagerAdapter.addFragment(AlbumTabFragment.newInstance());
        mPagerAdapter.addFragment(MoreTabFragment.newInstance());
        // Keeping as many offscreen pages as there are tabs keeps all three fragments alive, so
        // changing tabs never recreates one.
        mBinding.vpHomePager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mBinding.vpHomePager.setAdapter(mPagerAdapter);

        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationAdapter.addItem(R.string.home_nav_camera, R.drawable.main_tab_camera_selector);
        mNavigationAdapter.addItem(R.string.home_nav_album, R.drawable.main_tab_album_selector);
        mNavigationAdapter.addItem(R.string.home_nav_more, R.drawable.main_tab_more_selector);
        // Three spans match the three items added above, giving each item an equal share of the
        // width.
        mBinding.rvHomeNavigation.setLayoutManager(new GridLayoutManager(this, 3));
        mBinding.rvHomeNavigation.setAdapter(mNavigationAdapter);
    }

    /** Shows the tab at position (0 Camera, 1 Album, 2 More). */
    public void switchTab(int position) {
        // Out-of-range positions are ignored before either view is touched, so the pager and the
        // bar are never set to different tabs by this method.
        if (position < 0 || position >= mPagerAdapter.getCount()) {
            return;
        }
        mBinding.vpHomePager.setCurrentItem(position);
        mNavigationAdapter.setSelectedPosition(position);
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Presses at 10000 ms and 11500 ms are 1500 ms apart, which is under 2000, so the second
        // press leaves. A press at 12600 after the one at 10000 is too late and starts a new
        // window.
        if (now - mLastBackPressTime < EXIT_INTERVAL) {
            super.onBackPressed();
            return;
        }
        // The time is stored only when the hint shows, so the window always counts from the press
        // that showed it.
        mLastBackPressTime = now;
        toast(R.string.main_exit_hint);
    }

    private final class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.Holder> {

        private final Context mContext;
        /**
         * Each entry holds {title string id, icon drawable id}, in the order the tabs were added.
         */
        private final java.util.List<int[]> mItems = new java.util.ArrayList<>();
        /**
         * Starts at 0, so the Camera item is highlighted before any switch.
         */
        private int mSelectedPosition;

        NavigationAdapter(Context context) {
            mContext = context;
        }

        void addItem(int titleId, int iconId) {
            mItems.add(new int[]{titleId, iconId});
        }

        void setSelectedPosition(int position) {
            // The old position is saved first so both rows can be rebound. When old and new
            // positions are equal, the same row is simply rebound twice.
            int old = mSelectedPosition;
            mSelectedPosition = position;
            notifyItemChanged(old);
            notifyItemChanged(position);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(HomeNavigationItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            int[] item = mItems.get(position);
            // The icon and title are marked selected below, so their drawables and text colours
            // can react to the selected state.
            Drawable icon = ContextCompat.getDrawable(mContext, item[1]);
            holder.binding.ivHomeNavigationIcon.setImageDrawable(icon);
            holder.binding.tvHomeNavigationTitle.setText(item[0]);
            boolean selected = position == mSelectedPosition;
            holder.binding.ivHomeNavigationIcon.setSelected(selected);
            holder.binding.tvHomeNavigationTitle.setSelected(selected);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because the bound position can go stale.
                // NO_POSITION means the holder is no longer part of the list.
                int clicked = holder.getBindingAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION) {
                    switchTab(clicked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            final HomeNavigationItemBinding binding;

            Holder(HomeNavigationItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
