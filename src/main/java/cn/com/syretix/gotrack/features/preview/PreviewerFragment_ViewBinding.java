/*
 * Connects a preview screen's inflated layout to the fields and handler methods of a
 * PreviewerFragment. The constructor looks up each view by ID under the given root view and stores
 * it, cast to the needed widget type, in the fragment's fields. For each clickable view it adds a
 * debounced click listener that forwards to a fragment method, and it finishes by loading five
 * status message strings from resources. The binding keeps its own references to the clickable
 * views, so that unbind can detach their listeners after the fragment's fields are cleared. Create
 * it once per inflated layout and call unbind once when that layout is torn down.
 */
package cn.com.syretix.gotrack.features.preview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.syretix.gotrack.R;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * ButterKnife binding view.
 */
public class PreviewerFragment_ViewBinding implements Unbinder {

    /**
     * The fragment receiving views and strings; it is non-null from construction until unbind, and
     * unbind uses null here to detect a second call.
     */
    private PreviewerFragment target;

    /**
     * Each View field below holds a clickable view whose listener this binding attached. These are
     * kept apart from the fragment's fields because unbind nulls those first and still needs these
     * references to remove the listeners.
     */
    private View soundButtonView;
    private View resolutionButtonView;
    private View qualityButtonView;

    private View videoWbButtonView;
    private View videoResolutionButtonView;
    private View videoStretchButtonView;

    private View photoWbButtonView;
    private View photoResolutionButtonView;
    private View photoBurstButtonView;
    private View photoTimelapseButtonView;
    private View photoStretchButtonView;


    private View videoActionButtonView;
    private View photoActionButtonView;
    private View selectVideoButtonView;
    private View selectPhotoButtonView;
    /**
     * The switch has no matching field on the fragment, so this reference is the only handle on
     * it. It is needed only to clear its listener in unbind.
     */
    private View stretchSwitchView;

    /**
     * Must run after the layout has been inflated under source, because every lookup is a required
     * one. If any ID is missing, or a view is of the wrong widget type, ButterKnife throws
     * IllegalStateException. The message includes the quoted description string, such as "field
     * 'mVideoView'", so the failing binding can be identified.
     */
    public PreviewerFragment_ViewBinding(
            PreviewerFragment target, View source) {
        this.target  = target;

        // findRequiredViewAsType does the lookup and the type cast in one step. Plain
        // findRequiredView is used further down where the fragment field is a bare View.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view,
                "field 'mVideoView'"
                , IjkVideoView.class);
        target.mHudView = Utils.findRequiredViewAsType(source, R.id.hud_view,
                "field 'mHudView'"
                , TableLayout.class);

        target.mTopView = Utils.findRequiredView(source, R.id.previewer_top_control_panel,
                "field 'mTopView'");

        target.mVideoBottomView = Utils.findRequiredView(source, R.id.previewer_video_control_panel,
                "field 'mVideoBottomView'");

        target.mPhotoBottomView = Utils.findRequiredView(source, R.id.previewer_photo_control_panel,
                "field 'mPhotoBottomView'");

        target.mBatteryImageView = Utils.findRequiredViewAsType(source, R.id.previewer_battery_image_view,
                "field 'mBatteryImageView'"
                , ImageView.class);

        // For views that get both a field and a click handler, the view is fetched once with a
        // description naming both. castView then checks its type, so one lookup serves the field,
        // the retained reference and the listener.
        View soundButton = Utils.findRequiredView(source, R.id.preview_sound_button,
                "field 'mPreviewSoundButton' and method 'togglePreviewSound'");
        target.mPreviewSoundButton = Utils.castView(soundButton, R.id.preview_sound_button,
                "field 'mPreviewSoundButton'"
                , ImageButton.class);
        // Kept here so unbind can reach the button after mPreviewSoundButton has been set to null
        // on the fragment.
        soundButtonView = soundButton;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread runs
        // its re-enable step, so a quick double tap calls togglePreviewSound once. The anonymous
        // class captures the constructor parameter target, not the field, so clearing the field
        // alone would not stop these calls; removing the listener in unbind does.
        soundButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.togglePreviewSound();
            }
        });

        View resolutionButton = Utils.findRequiredView(source, R.id.preview_resolution_button,
                "field 'mPreviewResolutionButton' and method 'changePreviewResolution'");
        target.mPreviewResolutionButton = Utils.castView(resolutionButton, R.id.preview_resolution_button,
                "field 'mPreviewResolutionButton'"
                , ImageButton.class);
        resolutionButtonView = resolutionButton;
        resolutionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changePreviewResolution();
            }
        });

        View qualityButton = Utils.findRequiredView(source, R.id.preview_quality_button,
                "field 'mPreviewQualityButton' and method 'changePreviewQuality'");
        target.mPreviewQualityButton = Utils.castView(qualityButton, R.id.preview_quality_button,
                "field 'mPreviewQualityButton'"
                , ImageButton.class);
        qualityButtonView = qualityButton;
        qualityButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changePreviewQuality();
            }
        });

        // The video and photo control panels each get their own filter, resolution and stretch
        // buttons, bound to separate fragment methods. The stretch action is the exception, as
        // noted below.
        View videoWbButton = Utils.findRequiredView(source, R.id.previewer_video_wb_button,
                "field 'mVideoWbButton' and method 'changeVideoFilter'");
        target.mVideoWbButton = Utils.castView(videoWbButton, R.id.previewer_video_wb_button,
                "field 'mVideoWbButton'"
                , ImageButton.class);
        videoWbButtonView = videoWbButton;
        videoWbButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeVideoFilter();
            }
        });

        View videoResolutionButton = Utils.findRequiredView(source, R.id.previewer_video_resolution_button,
                "field 'mVideoResolutionButton' and method 'changeVideoResolution'");
        target.mVideoResolutionButton = Utils.castView(videoResolutionButton, R.id.previewer_video_resolution_button,
                "field 'mVideoResolutionButton'"
                , ImageButton.class);
        videoResolutionButtonView = videoResolutionButton;
        videoResolutionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeVideoResolution();
            }
        });

        View videoStretchButton = Utils.findRequiredView(source, R.id.previewer_video_stretch_button,
                "field 'mVideoStretchButton' and method 'stretchVideoView'");
        target.mVideoStretchButton = Utils.castView(videoStretchButton, R.id.previewer_video_stretch_button,
                "field 'mVideoStretchButton'"
                , ImageButton.class);
        videoStretchButtonView = videoStretchButton;
        videoStretchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.stretchVideoView();
            }
        });

        View photoWbButton = Utils.findRequiredView(source, R.id.previewer_photo_wb_button,
                "field 'mPhotoWbButton' and method 'changePhotoFilter'");
        target.mPhotoWbButton = Utils.castView(photoWbButton, R.id.previewer_photo_wb_button,
                "field 'mPhotoWbButton'"
                , ImageButton.class);
        photoWbButtonView = photoWbButton;
        photoWbButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changePhotoFilter();
            }
        });

        View photoResolutionButton = Utils.findRequiredView(source, R.id.previewer_photo_resolution_button,
                "field 'mPhotoResolutionButton' and method 'changePhotoResolution'");
        target.mPhotoResolutionButton = Utils.castView(photoResolutionButton, R.id.previewer_photo_resolution_button,
                "field 'mPhotoResolutionButton'"
                , ImageButton.class);
        photoResolutionButtonView = photoResolutionButton;
        photoResolutionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changePhotoResolution();
            }
        });

        View photoBurstButton = Utils.findRequiredView(source, R.id.previewer_photo_burst_button,
                "field 'mPhotoBurstButton' and method 'changePhotoBurst'");
        target.mPhotoBurstButton = Utils.castView(photoBurstButton, R.id.previewer_photo_burst_button,
                "field 'mPhotoBurstButton'"
                , ImageButton.class);
        photoBurstButtonView = photoBurstButton;
        photoBurstButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changePhotoBurst();
            }
        });

        View photoTimelapseButton = Utils.findRequiredView(source, R.id.previewer_photo_timelapse_button,
                "field 'mPhotoTimelapseButton' and method 'changePhotoTimelapse'");
        target.mPhotoTimelapseButton = Utils.castView(photoTimelapseButton, R.id.previewer_photo_timelapse_button,
                "field 'mPhotoTimelapseButton'"
                , ImageButton.class);
        photoTimelapseButtonView = photoTimelapseButton;
        photoTimelapseButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changePhotoTimelapse();
            }
        });

        // The photo panel's stretch button calls the same stretchVideoView as the video stretch
        // button and the stretch switch. Three views therefore share one handler, and the handler
        // cannot tell which of them was clicked.
        View photoStretchButton = Utils.findRequiredView(source, R.id.previewer_photo_stretch_button,
                "field 'mPhotoStretchButton' and method 'stretchVideoView'");
        target.mPhotoStretchButton = Utils.castView(photoStretchButton, R.id.previewer_photo_stretch_button,
                "field 'mPhotoStretchButton'"
                , ImageButton.class);
        photoStretchButtonView = photoStretchButton;
        photoStretchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.stretchVideoView();
            }
        });


        // Bound as a plain View because the fragment only needs it as a container; it gets no
        // listener.
        target.mActionView = Utils.findRequiredView(source, R.id.preview_action_view,
                "field 'mActionView'");

        // The video and photo shutter buttons forward to recordVideo and takePhoto respectively.
        // Debouncing keeps a fast double tap from starting two captures.
        View videoActionButton = Utils.findRequiredView(source, R.id.preview_action_video,
                "field 'mVideoButton' and method 'recordVideo'");
        target.mVideoButton = Utils.castView(videoActionButton, R.id.preview_action_video,
                "field 'mVideoButton'"
                , ImageButton.class);
        videoActionButtonView = videoActionButton;
        videoActionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.recordVideo();
            }
        });

        View photoActionButton = Utils.findRequiredView(source, R.id.preview_action_photo,
                "field 'mPhotoButton' and method 'takePhoto'");
        target.mPhotoButton = Utils.castView(photoActionButton, R.id.preview_action_photo,
                "field 'mPhotoButton'"
                , ImageButton.class);
        photoActionButtonView = photoActionButton;
        photoActionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.takePhoto();
            }
        });

        // The two mode selectors forward to selectVideoMode and selectPhotoMode. These are
        // handlers only; nothing in this binding shows or hides the video or photo bottom panels.
        View selectVideoButton = Utils.findRequiredView(source, R.id.preview_select_video,
                "field 'mSelectVideoButton' and method 'selectVideoMode'");
        target.mSelectVideoButton = Utils.castView(selectVideoButton, R.id.preview_select_video,
                "field 'mSelectVideoButton'"
                , ImageButton.class);
        selectVideoButtonView = selectVideoButton;
        selectVideoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectVideoMode();
            }
        });

        View selectPhotoButton = Utils.findRequiredView(source, R.id.preview_select_photo,
                "field 'mSelectPhotoButton' and method 'selectPhotoMode'");
        target.mSelectPhotoButton = Utils.castView(selectPhotoButton, R.id.preview_select_photo,
                "field 'mSelectPhotoButton'"
                , ImageButton.class);
        selectPhotoButtonView = selectPhotoButton;
        selectPhotoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectPhotoMode();
            }
        });

        // These views are only assigned to fields and get no listeners, so there is nothing extra
        // to retain for them.
        target.mRecordingImageView = Utils.findRequiredViewAsType(source,
                R.id.recording_image_view, "field 'mRecordingImageView'",
                ImageView.class);
        target.mFlashView = Utils.findRequiredView(source, R.id.flash_view,
                "field 'mFlashView'");
        target.mCountdownTextView = Utils.findRequiredViewAsType(source,
                R.id.countdown_text_view, "field 'mCountdownTextView'",
                TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.previewer_progress_bar,
                "field 'mProgressBar'",
                ProgressBar.class);

        // The description mentions only the method because this view is not stored on the
        // fragment. Only the retained reference in stretchSwitchView keeps it reachable for
        // unbind.
        View view = Utils.findRequiredView(source, R.id.previewer_video_stretch_switch,
                "method 'stretchVideoView'");
        stretchSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.stretchVideoView();
            }
        });

        // The strings are read once, at bind time, using the root view's context. They are plain
        // String values, so they keep the text resolved at that moment until a new binding is
        // created.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.strDeviceDisconnected = res.getString(R.string.device_disconnected);
        target.strDeviceIsBusy = res.getString(R.string.device_is_busy);
        target.strDeviceInsufficientStorage = res.getString(R.string.device_insufficient_storage);
        target.strNoCardInserted = res.getString(R.string.no_card_inserted);
        target.strCardNotFormatted = res.getString(R.string.card_not_formatted);
    }

    /**
     * Must be called at most once per binding. A second call finds target null and throws
     * IllegalStateException instead of failing on the already-cleared view references.
     */
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fragment's view fields are cleared first, so the fragment no longer refers to views
        // from a layout being torn down. The string fields set in the constructor are not touched
        // here.
        target.mVideoView = null;
        target.mHudView = null;

        target.mTopView = null;

        target.mVideoBottomView = null;
        target.mPhotoBottomView = null;

        target.mBatteryImageView = null;
        target.mPreviewSoundButton = null;
        target.mPreviewResolutionButton = null;
        target.mPreviewQualityButton = null;

        target.mVideoWbButton = null;
        target.mVideoResolutionButton = null;
        target.mVideoStretchButton = null;

        target.mPhotoWbButton = null;
        target.mPhotoResolutionButton = null;
        target.mPhotoBurstButton = null;
        target.mPhotoTimelapseButton = null;
        target.mPhotoStretchButton = null;

        target.mActionView = null;
        target.mVideoButton = null;
        target.mPhotoButton = null;
        target.mSelectVideoButton = null;
        target.mSelectPhotoButton = null;

        target.mRecordingImageView = null;
        target.mFlashView = null;
        target.mCountdownTextView = null;
        target.mProgressBar = null;


        // Removing each listener is what stops clicks from reaching the fragment, since each
        // listener holds its own reference to it. Nulling the retained field afterwards drops this
        // binding's hold on the view.
        soundButtonView.setOnClickListener(null);
        soundButtonView = null;

        resolutionButtonView.setOnClickListener(null);
        resolutionButtonView = null;

        qualityButtonView.setOnClickListener(null);
        qualityButtonView = null;

        videoWbButtonView.setOnClickListener(null);
        videoWbButtonView = null;

        videoResolutionButtonView.setOnClickListener(null);
        videoResolutionButtonView = null;

        videoStretchButtonView.setOnClickListener(null);
        videoStretchButtonView = null;

        photoWbButtonView.setOnClickListener(null);
        photoWbButtonView = null;

        photoResolutionButtonView.setOnClickListener(null);
        photoResolutionButtonView = null;

        photoBurstButtonView.setOnClickListener(null);
        photoBurstButtonView = null;

        photoTimelapseButtonView.setOnClickListener(null);
        photoTimelapseButtonView = null;

        photoStretchButtonView.setOnClickListener(null);
        photoStretchButtonView = null;

        videoActionButtonView.setOnClickListener(null);
        videoActionButtonView = null;

        photoActionButtonView.setOnClickListener(null);
        photoActionButtonView = null;

        selectVideoButtonView.setOnClickListener(null);
        selectVideoButtonView = null;

        selectPhotoButtonView.setOnClickListener(null);
        selectPhotoButtonView = null;

        // The stretch switch is cleared last among the views, just like the others. It must not be
        // skipped, because its listener is the third path into stretchVideoView.
        stretchSwitchView.setOnClickListener(null);
        stretchSwitchView = null;

        // Set only after every listener is gone. It marks the binding as used up, and the guard at
        // the top of unbind checks for this.
        target = null;
    }
}
