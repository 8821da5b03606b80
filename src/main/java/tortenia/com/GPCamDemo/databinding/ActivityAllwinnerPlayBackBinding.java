/*
 * Holds typed references to the children of the activity_allwinner_play_back layout, whose root is
 * a ConstraintLayout. Both inflate overloads build the tree and pass it to bind, which searches
 * for 17 required children by id in a fixed order. The private constructor runs only after every
 * child has been found. A single missing child aborts binding with a NullPointerException carrying
 * that child's resource name, so a constructed binding never holds a null field. Beyond these view
 * references, the binding keeps no state.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.PhotoViewPagerRecyclerView;

/**
 * Allwinner 系列设备文件预览 Activity 的 ViewBinding 类
 */
public final class ActivityAllwinnerPlayBackBinding implements ViewBinding {

    /**
     * 布局根视图
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under id cl_bottom_bar; this field and tvDownload (from tv_download) are the only ones
     * whose id differs from the field name.
     */
    @NonNull
    public final ConstraintLayout clBottomBar;

    @NonNull
    public final FrameLayout flVideo;

    @NonNull
    public final ImageView ivPlayNext;

    @NonNull
    public final ImageView ivPlayPre;

    @NonNull
    public final ImageView ivPlayStatus;

    @NonNull
    public final ImageView ivSwitchFull;

    @NonNull
    public final LinearLayout llDelete;

    @NonNull
    public final LinearLayout llDownload;

    @NonNull
    public final LottieAnimationView loadingView;

    @NonNull
    public final SeekBar playSeekBar;

    /**
     * Both this pager and recyclerView below must be present in the layout for bind to succeed.
     */
    @NonNull
    public final PhotoViewPagerRecyclerView rcyImagePager;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Despite its name, this is a TextureView; a SurfaceView placed under id surfaceView would
     * fail in bind with ClassCastException at the typed assignment.
     */
    @NonNull
    public final TextureView surfaceView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvDownload;

    @NonNull
    public final TextView tvProgressTime;

    @NonNull
    public final TextView tvTotalTime;

    /**
     * Callers obtain instances only through bind, which guarantees every argument is non-null
     * before this runs.
     */
    private ActivityAllwinnerPlayBackBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBottomBar,
                                             @NonNull FrameLayout flVideo, @NonNull ImageView ivPlayNext,
                                             @NonNull ImageView ivPlayPre, @NonNull ImageView ivPlayStatus,
                                             @NonNull ImageView ivSwitchFull, @NonNull LinearLayout llDelete,
                                             @NonNull LinearLayout llDownload, @NonNull LottieAnimationView loadingView,
                                             @NonNull SeekBar playSeekBar, @NonNull PhotoViewPagerRecyclerView rcyImagePager,
                                             @NonNull RecyclerView recyclerView, @NonNull TextureView surfaceView,
                                             @NonNull TitleBar titleBar, @NonNull TextView tvDownload,
                                             @NonNull TextView tvProgressTime, @NonNull TextView tvTotalTime) {
        this.rootView = rootView;
        this.clBottomBar = clBottomBar;
        this.flVideo = flVideo;
        this.ivPlayNext = ivPlayNext;
        this.ivPlayPre = ivPlayPre;
        this.ivPlayStatus = ivPlayStatus;
        this.ivSwitchFull = ivSwitchFull;
        this.llDelete = llDelete;
        this.llDownload = llDownload;
        this.loadingView = loadingView;
        this.playSeekBar = playSeekBar;
        this.rcyImagePager = rcyImagePager;
        this.recyclerView = recyclerView;
        this.surfaceView = surfaceView;
        this.titleBar = titleBar;
        this.tvDownload = tvDownload;
        this.tvProgressTime = tvProgressTime;
        this.tvTotalTime = tvTotalTime;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind cast and stored; this is the view to attach to
        // the window or to a parent.
        return rootView;
    }

    /**
     * 返回布局的 ViewBinding 对象
     *
     * @param inflater LayoutInflater对象
     * @return 布局的 ViewBinding 对象
     */
    @NonNull
    public static ActivityAllwinnerPlayBackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so width and height attributes on the layout root are
        // not turned into layout parameters at this point.
        return inflate(inflater, null, false);
    }

    /**
     * 返回布局的 ViewBinding 对象
     *
     * @param inflater LayoutInflater对象
     * @param parent   父容器
     * @param attachToParent 是否关联到父容器
     * @return 布局的 ViewBinding 对象
     */
    @NonNull
    public static ActivityAllwinnerPlayBackBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Passing attachToRoot false makes the inflater return the layout root while the non-null
        // parent still supplies layout parameters; the manual addView then attaches it, so bind
        // never receives the parent by mistake.
        View view = inflater.inflate(R.layout.activity_allwinner_play_back, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 返回布局的 ViewBinding 对象
     *
     * @param rootView   布局的 View 对象
     * @return 布局的 ViewBinding 对象
     */
    @NonNull
    public static ActivityAllwinnerPlayBackBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it identifies the child that was not found.
        int id;
        // A labeled block used as the single failure exit: every break jumps past the return
        // straight to the throw. Because the lookup order is fixed, only the first missing child
        // is reported; for example, a layout lacking both ivPlayPre and tvTotalTime reports
        // ivPlayPre.
        missingId:
        {
            id = R.id.cl_bottom_bar;
            ConstraintLayout _clBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (_clBottomBar == null) {
                break missingId;
            }

            id = R.id.flVideo;
            FrameLayout _flVideo = ViewBindings.findChildViewById(rootView, id);
            if (_flVideo == null) {
                break missingId;
            }

            id = R.id.ivPlayNext;
            ImageView _ivPlayNext = ViewBindings.findChildViewById(rootView, id);
            if (_ivPlayNext == null) {
                break missingId;
            }

            id = R.id.ivPlayPre;
            ImageView _ivPlayPre = ViewBindings.findChildViewById(rootView, id);
            if (_ivPlayPre == null) {
                break missingId;
            }

            id = R.id.ivPlayStatus;
            ImageView _ivPlayStatus = ViewBindings.findChildViewById(rootView, id);
            if (_ivPlayStatus == null) {
                break missingId;
            }

            id = R.id.ivSwitchFull;
            ImageView _ivSwitchFull = ViewBindings.findChildViewById(rootView, id);
            if (_ivSwitchFull == null) {
                break missingId;
            }

            id = R.id.llDelete;
            LinearLayout _llDelete = ViewBindings.findChildViewById(rootView, id);
            if (_llDelete == null) {
                break missingId;
            }

            id = R.id.llDownload;
            LinearLayout _llDownload = ViewBindings.findChildViewById(rootView, id);
            if (_llDownload == null) {
                break missingId;
            }

            id = R.id.loadingView;
            LottieAnimationView _loadingView = ViewBindings.findChildViewById(rootView, id);
            if (_loadingView == null) {
                break missingId;
            }

            id = R.id.playSeekBar;
            SeekBar _playSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (_playSeekBar == null) {
                break missingId;
            }

            id = R.id.rcyImagePager;
            PhotoViewPagerRecyclerView _rcyImagePager = ViewBindings.findChildViewById(rootView, id);
            if (_rcyImagePager == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView _recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (_recyclerView == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            TextureView _surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (_surfaceView == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar _titleBar = ViewBindings.findChildViewById(rootView, id);
            if (_titleBar == null) {
                break missingId;
            }

            // Field tvDownload comes from id tv_download; renaming the id in the layout without
            // updating this lookup makes every bind call throw.
            id = R.id.tv_download;
            TextView _tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (_tvDownload == null) {
                break missingId;
            }

            id = R.id.tvProgressTime;
            TextView _tvProgressTime = ViewBindings.findChildViewById(rootView, id);
            if (_tvProgressTime == null) {
                break missingId;
            }

            id = R.id.tvTotalTime;
            TextView _tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (_tvTotalTime == null) {
                break missingId;
            }

            // Reached only when all 17 lookups succeeded; the cast requires the layout root to be
            // a ConstraintLayout and throws ClassCastException otherwise.
            return new ActivityAllwinnerPlayBackBinding((ConstraintLayout) rootView, _clBottomBar, _flVideo, _ivPlayNext,
                    _ivPlayPre, _ivPlayStatus, _ivSwitchFull, _llDelete, _llDownload, _loadingView, _playSeekBar,
                    _rcyImagePager, _recyclerView, _surfaceView, _titleBar, _tvDownload, _tvProgressTime, _tvTotalTime);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // points to the layout element that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is ever returned; callers see this exception immediately instead of a
        // null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
