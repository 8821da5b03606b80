/*
 * Shows the live camera stream from a connected device in an IjkVideoView and lets the user
 * control the device through MessageCenter: recording, photos, white balance, resolution, burst
 * and timer settings. Taps send commands. Device replies arrive as TCPMessage events on the Otto
 * bus and are dispatched by processMessage, and only then do the settings icons change, so those
 * icons mirror what the device reports. Playback starts in onResume or when a PreviewSelectedEvent
 * selects this page. It stops in onStop, on deselection, and around player errors or completion,
 * where it is retried after 500 ms. The overlays auto-hide through hideControlsTimer, and that
 * timer being non-null also marks them as shown for the tap toggle.
 */
package cn.com.syretix.gotrack.features.preview;

import android.animation.Animator;
import android.app.Fragment;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.config.Config;
import cn.com.syretix.gotrack.eventbus.BusProvider;
import cn.com.syretix.gotrack.eventbus.events.PreviewSelectedEvent;
import cn.com.syretix.gotrack.features.comm.MessageCenter;
import cn.com.syretix.gotrack.features.comm.TCPMessage;
import cn.com.syretix.gotrack.features.common.BWCommonCallbacks;
import cn.com.syretix.gotrack.features.common.MainThread;
import cn.com.syretix.gotrack.features.utilities.Utilities;

import com.elvishew.xlog.XLog;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

import tv.danmaku.ijk.media.widget.IjkMpOptions;
import tv.danmaku.ijk.media.widget.IjkVideoView;

public class PreviewerFragment extends Fragment
{
	private static final String TAG = PreviewerFragment.class.getSimpleName();

	/**
	 * Both values are passed to setAspectRatio and setRender on every playVideo call; their
	 * meaning is defined by IjkVideoView.
	 */
	private static final int VIDEO_VIEW_ASPECT = 0;
	private static final int VIDEO_VIEW_RENDER = 2;

	/**
	 * These strings are shown as toasts by the connection and card checks and by
	 * checkDeviceStatus. ButterKnife fills them during bind in onCreateView, so they are null
	 * before then.
	 */
	@BindString(R.string.str_device_disconnected)
	String strDeviceDisconnected;
	@BindString(R.string.str_no_card_inserted)
	String strNoCardInserted;
	@BindString(R.string.str_card_not_formatted)
	String strCardNotFormatted;
	@BindString(R.string.str_device_is_busy)
	String strDeviceIsBusy;
	@BindString(R.string.str_device_insufficient_storage)
	String strDeviceInsufficientStorage;

	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
	 * bound view fields. Callbacks that can fire afterwards null-check their views for that
	 * reason.
	 */
	private Unbinder mUnbinder;

	//
	// View
	//

	@BindView(R.id.video_view)
	IjkVideoView mVideoView;

	/**
	 * Handed to the video view through setHudView and then hidden right after binding.
	 */
	@BindView(R.id.hud_view)
	TableLayout mHudView;

	@BindView(R.id.top_view)
	View mTopView;
	@BindView(R.id.record_flag_image_view)
	ImageView mRecordingImageView;
	@BindView(R.id.battery_image_view)
	ImageView mBatteryImageView;

	@BindView(R.id.action_view)
	View mActionView;
	@BindView(R.id.select_video_button)
	ImageButton mSelectVideoButton;
	@BindView(R.id.select_photo_button)
	ImageButton mSelectPhotoButton;
	@BindView(R.id.preview_sound_button)
	ImageButton mPreviewSoundButton;
	@BindView(R.id.preview_resolution_button)
	ImageButton mPreviewResolutionButton;
	@BindView(R.id.preview_quality_button)
	ImageButton mPreviewQualityButton;

	@BindView(R.id.video_bottom_view)
	View mVideoBottomView;
	@BindView(R.id.video_resolution_button)
	ImageButton mVideoResolutionButton;
	@BindView(R.id.video_wb_button)
	ImageButton mVideoWbButton;
	@BindView(R.id.video_stretch_button)
	ImageButton mVideoStretchButton;

	@BindView(R.id.video_button)
	ImageButton mVideoButton;

	@BindView(R.id.photo_button)
	ImageButton mPhotoButton;

	@BindView(R.id.photo_bottom_view)
	View mPhotoBottomView;
	@BindView(R.id.photo_burst_button)
	ImageButton mPhotoBurstButton;
	@BindView(R.id.photo_timelapse_button)
	ImageButton mPhotoTimelapseButton;
	@BindView(R.id.photo_wb_button)
	ImageButton mPhotoWbButton;
	@BindView(R.id.photo_resolution_button)
	ImageButton mPhotoResolutionButton;
	@BindView(R.id.photo_stretch_button)
	ImageButton mPhotoStretchButton;

	@BindView(R.id.progress_bar)
	ProgressBar mProgressBar;

	@BindView(R.id.flash_shutter)
	View mFlashView;
	@BindView(R.id.countdown_text_view)
	TextView mCountdownTextView;

	private boolean isFinish = false;
	/**
	 * Current capture mode; it decides which capture button and which bottom bar showControls
	 * reveals.
	 */
	private boolean mPhotoMode;

	private String mVideoPath;

	/**
	 * At most one settings popup is open: showPopupTo dismisses the previous one, and a
	 * configuration change dismisses it too.
	 */
	private QuickPopup mPopupView;
	/**
	 * Non-null while the controls are shown and waiting to auto-hide. showOrHideControls reads
	 * this to decide whether a tap hides or shows them. hideControlsWithFade nulls it.
	 */
	private Timer hideControlsTimer;
	/**
	 * Local mute state toggled by the sound button; it is reset to muted each time the player
	 * becomes prepared.
	 */
	private boolean mPreviewSoundOn;
	/**
	 * Whether this page is the selected one. It starts true, is set by previewSelected, and is
	 * checked before any playback restart or hide animation.
	 */
	private boolean mPreviewerActivated = true;
	/**
	 * Drives the once-per-second blink of the recording flag while the device reports that it is
	 * recording.
	 */
	private Timer mRecordingTimer;

	/**
	 * Set only when the host activity implements IPreviewControl; stretching does nothing
	 * otherwise.
	 */
	IPreviewControl mPreviewControl;

    /**
     * Single-stream SoundPool for the shutter sound. mSoundIdShutter holds the id returned by
     * load, which updateTakePhoto uses.
     */
    private SoundPool mSoundPool;
    private AudioManager mAudioManager;
    private int mSoundIdShutter = 0;
    /**
     * Photo timer length in seconds, mapped from the device's timelapse code by
     * updatePhotoTimelapse. Zero means no countdown safety timer is armed.
     */
    private int countDownTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The preview address is read once here, so every later playVideo reopens the same URL.
		super.onCreate(savedInstanceState);

		//init data
		mVideoPath = Config.getPreviewAddress();
		//init sound
		loadSound();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_previewer, container, false);

		// Binding must happen before initVideoView and the HUD call below, because both use bound
		// views.
		mUnbinder = ButterKnife.bind(this, view);

        // A null address leaves the view without a source; the failure is only logged and the
        // fragment carries on.
        if (!initVideoView(mVideoView, mVideoPath))
        	Log.e(TAG, "initVideoView fail");
        
        Log.e(TAG, "mVideoPath: " + mVideoPath);
        
        mHudView.setVisibility(View.GONE);

		// Registered here, after binding, and unregistered in onDestroyView before unbinding, so
		// bus events only reach this fragment while its views are bound.
		BusProvider.getBus().register(this);

		return view;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// The message listener is attached once the view exists; its callback can arm the
		// countdown timer, whose task later touches mCountdownTextView.
		initListener();
	}

	private void initListener() {
		// The MessageCenter callback supplies a message id and a payload; onMessageReceived acts
		// only on id 65.
		MessageCenter.getInstance().setOnMessageIDSendedListener((messageId, content) -> {
			onMessageReceived(messageId, content);
		});
	}

	private void onMessageReceived(byte messageId, byte[] content) {
		// Take photo message
		if (messageId == 65) {
			XLog.i("=== MSG_ID_TAKE_PHOTO ===");
			startCountDownTimer();
		}
	}

	private Timer countDownTimer;
	/**
	 * Arms a one-shot timer that clears the countdown text in case the final zero count never
	 * arrives. The delay is countDownTime seconds plus 2.2 s: a 5 s timer gives 5*1000+2200 = 7200
	 * ms. When countDownTime is 0, nothing is scheduled and any earlier timer stays as it was.
	 */
	private void startCountDownTimer() {
		XLog.i("startCountDownTimer/countDownTime:" + countDownTime);
		if (countDownTime>0) {
			//删除之前的计时器
			if (this.countDownTimer != null) {
				this.countDownTimer.cancel();
				this.countDownTimer = null;
			}
			this.countDownTimer = new Timer();
			// The task runs on the Timer's background thread, which is why hideCountDownTimeUI
			// posts its work to the main thread.
			this.countDownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					XLog.e("==== timelapse photo finish ====");
					hideCountDownTimeUI();
				}
			}, countDownTime*1000L+2200L);
		}
	}

	//定时器到点，隐藏countDownTime界面, 其实在收到0图片后会隐藏，所以这里只是个保险操作
	private void hideCountDownTimeUI() {
		MainThread.post(()->{
			// The null check covers a post that runs after onDestroyView, when unbinding has
			// cleared the view.
			if (mCountdownTextView != null && mCountdownTextView.getVisibility() == View.VISIBLE) {
				mCountdownTextView.setText("");
				mCountdownTextView.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast is guarded, so a host without IPreviewControl leaves mPreviewControl null
		// instead of throwing.
		if (getActivity() instanceof IPreviewControl) {
			mPreviewControl = (IPreviewControl) getActivity();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Dismiss popup view
		if (mPopupView != null) {
			mPopupView.dismiss();
			mPopupView = null;
		}

		// Landscape shows the zoom-in icon on both stretch buttons and any other orientation shows
		// the zoom-out icon. showControls then lays out the overlays for the new orientation and
		// restarts the auto-hide delay.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mVideoStretchButton.setImageResource(R.mipmap.preview_zoom_in);
			mPhotoStretchButton.setImageResource(R.mipmap.preview_zoom_in);
		}else
		{
			mVideoStretchButton.setImageResource(R.mipmap.preview_zoom_out);
			mPhotoStretchButton.setImageResource(R.mipmap.preview_zoom_out);
		}

		showControls();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Playback starts only when this page is the selected one; a deselected page stays stopped
		// until previewSelected selects it.
		if (mPreviewerActivated)
		{
			playVideo();
		}

		// Force refresh the view.
		setPhotoMode(mPhotoMode);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Each stop releases the player and shows the progress bar; onResume or a selection event
		// reopens the stream.
		stopVideo();
	}

	@Override
	public void onDestroyView()
	{
		isFinish = true;
		BusProvider.getBus().unregister(this);

		// These timers are cancelled before unbind so that their tasks do not schedule further
		// view work once the views are cleared.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
		
		if (hideControlsTimer != null)
		{
			hideControlsTimer.cancel();
			hideControlsTimer = null;
		}

		super.onDestroyView();
		// Unbinding last nulls the bound views; the null checks in the animator listener and in
		// hideCountDownTimeUI depend on this.
		mUnbinder.unbind();
	}

	/**
	 * Stops playback through a post to the video view, then retries 500 ms later. The retry is
	 * skipped if the page was deselected or paused in the meantime, so a failing stream on a
	 * hidden page is not reopened.
	 */
	private void stopAndRestartPlayback() {
		mVideoView.post(new Runnable() {
			@Override
			public void run() {
				stopVideo();
			}
		});

		mVideoView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Forbidden to start playing when PreviewFragment hidden. 
				if (mPreviewerActivated && isResumed()) {
					playVideo();
				}
			}
		}, 500);
	}
	
    private void loadSound() {
        // Uses getActivity(), so it must run after the fragment is attached; onCreate meets that
        // condition.
        mAudioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);

        SoundPool.Builder builder = new SoundPool.Builder();

        //传入音频数量
        builder.setMaxStreams(1);
        //AudioAttributes是一个封装音频各种属性的方法
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        //设置音频流的合适的属性
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
        //加载一个AudioAttributes
        builder.setAudioAttributes(attrBuilder.build());
        mSoundPool = builder.build();

        // SoundPool loads asynchronously; the returned id is the one updateTakePhoto later stops
        // and plays.
        mSoundIdShutter = mSoundPool.load(getActivity(), R.raw.shutter, 1);
    }

	/**
	 * Wires the player callbacks and options before setting the source, so they are in place when
	 * the path is given. Returns false for a null view or a null URL; with only the URL null, the
	 * listeners and options are still applied.
	 */
	private boolean initVideoView(IjkVideoView videoView, String url) {

		boolean isOK = false;

		if (videoView != null) {

			videoView.setHudView(mHudView);
			videoView.setOnPreparedListener(mPlayerPreparedListener);
			videoView.setOnErrorListener(mPlayerErrorListener);
			videoView.setOnCompletionListener(mPlayerCompletionListener);

			applyOptionsToVideoView(videoView);

            if (null != url) {
                videoView.setVideoPath(url);
                isOK = true;
            } else {
				isOK = false;
                Log.e(TAG, "Null Data Source\n");
            }
		}

		return isOK;
	}

	/**
	 * Builds a fresh option set from IjkMpOptions defaults and hands it to the view. It is called
	 * only from initVideoView, and playVideo does not reapply it.
	 */
	private void applyOptionsToVideoView(IjkVideoView videoView) {
		IjkMpOptions options = IjkMpOptions.defaultOptions();

		options.setPlayerOption("mediacodec", 0);
		options.setPlayerOption("rtp-jpeg-parse-packet-method", 1);
		options.setPlayerOption("readtimeout", 5000000);
		options.setPlayerOption("preferred-image-type", 0);
		options.setPlayerOption("image-quality-min", 2);
		options.setPlayerOption("image-quality-max", 20);
		options.setPlayerOption("preferred-video-type", 2);
		options.setPlayerOption("video-need-transcoding", 1);
		options.setPlayerOption("mjpeg-pix-fmt", 1);

		options.setPlayerOption("video-quality-min", 2);
		options.setPlayerOption("video-quality-max", 20);

		options.setPlayerOption("x264-option-preset", 0);
		options.setPlayerOption("x264-option-tune", 5);
		options.setPlayerOption("x264-option-profile", 1);
		options.setPlayerOption("x264-params", "crf=20");

		options.setCodecOption("err_detect", "explode");

		options.setFormatOption("fflags", "nobuffer");
		options.setFormatOption("probesize", 512000);
		options.setFormatOption("analyzeduration", 100);

		videoView.setOptions(options);
	}

	/**
	 * Render type, aspect ratio and source are set again on every start because stopVideo releases
	 * the player each time.
	 */
	private void playVideo()
	{
		if (mVideoView != null)
		{
			mVideoView.setRender(VIDEO_VIEW_RENDER);
			mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
			mVideoView.setVideoPath(mVideoPath);
			mVideoView.start();
		}
	}

	private void stopVideo()
	{
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView.release(true);
		}

		mProgressBar.setVisibility(View.VISIBLE);
		stopFlashingRecordingVideo();
	}

	@Subscribe
	public void previewSelected(PreviewSelectedEvent event)
	{
		// The condition assigns event.selected to mPreviewerActivated and then tests it, so the
		// flag is updated before either branch runs.
		if (mPreviewerActivated = event.selected)
		{
			playVideo();
		}else
		{
			stopVideo();
		}
	}

	@OnClick(R.id.video_button)
	public void recordVideo()
	{
		// The command is sent only when the device is connected and checkCardStatus lets it
		// through; the auto-hide delay restarts either way.
		checkIfDeviceConnected(error -> {
			checkCardStatus(error1 -> {
				MessageCenter.getInstance().sendMessageRecordVideo((byte) 0);
			});
		});
		refreshHideControlsTimer();
	}

	@OnClick(R.id.photo_button)
	public void takePhoto()
	{
		// Same gating as recordVideo. Any countdown and the shutter follow from the device's
		// take-photo messages.
		checkIfDeviceConnected(error -> {
			checkCardStatus(error1 -> {
				MessageCenter.getInstance().sendMessageTakePhoto();
			});
		});
		refreshHideControlsTimer();
	}

	@OnClick(R.id.select_video_button)
	public void selectVideoMode()
	{
		// When a listener is set, the mode is not changed here and only the listener is told;
		// without a listener, the mode is applied directly.
		if (mPhotoModeChangedListener != null)
		{
			mPhotoModeChangedListener.photoModeChanged(this, false);
		}else
		{
			setPhotoMode(false);
		}
	}

	@OnClick(R.id.select_photo_button)
	public void selectPhotoMode()
	{
		if (mPhotoModeChangedListener != null)
		{
			mPhotoModeChangedListener.photoModeChanged(this, true);
		}else
		{
			setPhotoMode(true);
		}
	}

	/**
	 * Cancels any pending hide and schedules a new one 4 s out. The 2 s repeat never fires,
	 * because the first run calls hideControlsWithFade, which cancels and nulls this timer.
	 */
	private void refreshHideControlsTimer()
	{
		if (hideControlsTimer != null)
		{
			hideControlsTimer.cancel();
		}

		hideControlsTimer = new Timer();
		hideControlsTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				hideControlsFade();
			}
		}, 4000, 2000);
	}

	private void hideControlsFade()
	{
		hideControlsWithFade(true);
	}

	private void hideControlsNoFade()
	{
		hideControlsWithFade(false);
	}

	/**
	 * Cancels and nulls the timer first. This marks the controls as hidden for showOrHideControls
	 * even when the animation below is skipped because the page is inactive. With fade true, alpha
	 * goes to 0 over 500 ms; with false, the duration is 0. The shared listener then sets the
	 * views INVISIBLE.
	 */
	private void hideControlsWithFade(final boolean fade)
	{
		if (hideControlsTimer != null)
		{
			hideControlsTimer.cancel();
			hideControlsTimer = null;
		}

		// Posted because the timer path reaches this from a background thread, and views must be
		// animated on the main thread.
		MainThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mPreviewerActivated && isResumed()) {
					long duration = 0;
					if (fade) {
						duration = 500;
					}

					mTopView.setVisibility(View.VISIBLE);
					mActionView.setVisibility(View.VISIBLE);

					mTopView.animate().setDuration(duration).alpha(0).setListener(hideControlsViewAnimatorListener);
					mActionView.animate().setDuration(duration).alpha(0).setListener(hideControlsViewAnimatorListener);
					mPhotoBottomView.animate().setDuration(duration).alpha(0).setListener(hideControlsViewAnimatorListener);
					mVideoBottomView.animate().setDuration(duration).alpha(0).setListener(hideControlsViewAnimatorListener);
				}
			}
		});
	}

	/**
	 * Lays out the overlay for the current orientation and mode. Landscape shows the action column
	 * with the capture and mode-switch buttons for the current mode and hides both bottom bars.
	 * Otherwise the action view stays visible but fully transparent with its buttons hidden, and
	 * only the bottom bar for the current mode is shown. It ends by restarting the auto-hide
	 * delay, which also marks the controls as shown.
	 */
	private void showControls()
	{
		mTopView.setAlpha(1);
		mTopView.setVisibility(View.VISIBLE);

		if (Utilities.isLandscape(this))
		{
			mActionView.setAlpha(1);
			mActionView.setVisibility(View.VISIBLE);

			if (isPhotoMode())
			{
				mVideoButton.setVisibility(View.INVISIBLE);
				mSelectPhotoButton.setVisibility(View.INVISIBLE);

				mPhotoButton.setVisibility(View.VISIBLE);
				mSelectVideoButton.setVisibility(View.VISIBLE);
			}else
			{
				mPhotoButton.setVisibility(View.INVISIBLE);
				mSelectVideoButton.setVisibility(View.INVISIBLE);

				mVideoButton.setVisibility(View.VISIBLE);
				mSelectPhotoButton.setVisibility(View.VISIBLE);
			}

			mPhotoBottomView.setVisibility(View.INVISIBLE);
			mVideoBottomView.setVisibility(View.INVISIBLE);
		}else
		{
			mActionView.setVisibility(View.VISIBLE);
			mActionView.setAlpha(0);

			mVideoButton.setVisibility(View.INVISIBLE);
			mSelectPhotoButton.setVisibility(View.INVISIBLE);

			mPhotoButton.setVisibility(View.INVISIBLE);
			mSelectVideoButton.setVisibility(View.INVISIBLE);

			if (isPhotoMode())
			{
				mPhotoBottomView.setAlpha(1);
				mPhotoBottomView.setVisibility(View.VISIBLE);

				mVideoBottomView.setVisibility(View.INVISIBLE);
				mVideoBottomView.setAlpha(0);
			}else
			{
				mVideoBottomView.setAlpha(1);
				mVideoBottomView.setVisibility(View.VISIBLE);

				mPhotoBottomView.setVisibility(View.INVISIBLE);
				mPhotoBottomView.setAlpha(0);
			}
		}

		refreshHideControlsTimer();
	}

	/**
	 * A non-null timer means the controls are up, so a tap hides them at once without fading;
	 * otherwise the tap brings them back.
	 */
	private void showOrHideControls()
	{
		if (hideControlsTimer != null)
		{
			hideControlsNoFade();
		} else
		{
			showControls();
		}
	}

	public boolean isPhotoMode()
	{
		return mPhotoMode;
	}

	/**
	 * Entering photo mode always sends two device commands, record-video code 2 and timelapse 0,
	 * even when the fragment is not resumed; leaving photo mode sends nothing. onResume calls this
	 * with the current mode, so resuming in photo mode repeats those commands. The overlay refresh
	 * is skipped while the fragment is not resumed.
	 */
	public void setPhotoMode(boolean photoMode)
	{
		this.mPhotoMode = photoMode;

		if (photoMode)
		{
			MessageCenter.getInstance().sendMessageRecordVideo((byte) 2);
			MessageCenter.getInstance().sendMessagePhotoTimelapse((byte) 0);
		}

		if (!isResumed())
		{
			return;
		}

		showControls();
	}

	private PreviewerPhotoModeChangedListener mPhotoModeChangedListener;
	public void setPhotoModeChangedListener(PreviewerPhotoModeChangedListener listener)
	{
		this.mPhotoModeChangedListener = listener;
	}

	/**
	 * Runs the callback with a null error only when MessageCenter reports a connection. Otherwise
	 * it shows a toast and drops the action, so nothing chained inside the callback runs.
	 */
	private void checkIfDeviceConnected(BWCommonCallbacks.BWCompletionCallback callback)
	{
		if (!MessageCenter.getInstance().isDeviceConnected())
		{
			Toast.makeText(getActivity(), strDeviceDisconnected, Toast.LENGTH_SHORT).show();
		} else
		{
			callback.onResult(null);
		}
	}

	/**
	 * Card status 0 and 2 block the action with a toast. Every other value, including unknown
	 * ones, lets it proceed.
	 */
	private void checkCardStatus(BWCommonCallbacks.BWCompletionCallback callback)
	{
		int status = MessageCenter.getInstance().getCardStatus();
		if (status == 0)
		{
			Toast.makeText(getActivity(), strNoCardInserted, Toast.LENGTH_SHORT).show();
		} else if (status == 2)
		{
			Toast.makeText(getActivity(), strCardNotFormatted, Toast.LENGTH_SHORT).show();
		} else
		{
			callback.onResult(null);
		}
	}

	/**
	 * Called once per second by the recording timer. Each call flips visibility, so the flag shows
	 * for one second and hides for the next; the image is set again on every tick.
	 */
	private void flashingRecordingVideo()
	{
		if (mRecordingImageView != null)
		{
			int visible = mRecordingImageView.getVisibility();

			mRecordingImageView.setImageResource(R.mipmap.flag_recording_bg);

			if (visible == View.VISIBLE)
			{
				mRecordingImageView.setVisibility(View.INVISIBLE);
			} else
			{
				mRecordingImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Cancels the blink timer and hides the flag. It runs when the device reports a stop and
	 * whenever playback stops.
	 */
	private void stopFlashingRecordingVideo()
	{
		if (mRecordingTimer != null)
		{
			mRecordingTimer.cancel();
		}

		if (mRecordingImageView != null)
		{
			mRecordingImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With topTo true the popup is anchored with BOTTOM|CENTER_HORIZONTAL gravity, and with false
	 * with TOP|CENTER_HORIZONTAL. The preview buttons pass true and the bottom-bar buttons pass
	 * false. Either way the popup background is made transparent.
	 */
	private void showPopupTo(final View parentView, final int contentViewResId, final QuickPopupConfig config, boolean topTo)
	{
		if (topTo)
		{
			config.gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}else
		{
			config.gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}

		// Transparent background.
		config.backgroundColor(0);

		showPopupTo(parentView, contentViewResId, config);
	}

	/**
	 * Closes any open popup before the connection check, so even a refused request leaves no popup
	 * open. The new popup is built only when the device is connected; the auto-hide delay restarts
	 * regardless.
	 */
	private void showPopupTo(final View parentView, final int contentViewResId, final QuickPopupConfig config)
	{
		if (mPopupView != null)
		{
			mPopupView.dismiss();
			mPopupView = null;
		}

		checkIfDeviceConnected(error -> mPopupView = QuickPopupBuilder.with(getActivity())
				.contentView(contentViewResId)
				.config(config)
				.show(parentView));

		refreshHideControlsTimer();
	}

	/**
	 * Changes only local playback volume and the mic icon; no command is sent to the device. When
	 * the view is null, the volume is skipped but the icon and the flag still change.
	 */
	private void turnPreviewSoundOn(boolean on)
	{
		if (on)
		{
			if (mVideoView != null)
			{
				mVideoView.setVolume(1.0f, 1.0f);
			}

			mPreviewSoundButton.setImageResource(R.mipmap.preview_mic_on);
		}else
		{
			if (mVideoView != null)
			{
				mVideoView.setVolume(0.0f, 0.0f);
			}

			mPreviewSoundButton.setImageResource(R.mipmap.preview_mic_off);
		}

		mPreviewSoundOn = on;
	}

	@OnClick(R.id.preview_sound_button)
	public void togglePreviewSound()
	{
		// The sound toggles only while the device is connected. A disconnected tap shows a toast
		// and does not restart the auto-hide delay.
		checkIfDeviceConnected(error -> {
			if (mPreviewSoundOn)
			{
				turnPreviewSoundOn(false);
			}else
			{
				turnPreviewSoundOn(true);
			}

			refreshHideControlsTimer();
		});
	}

	@OnClick(R.id.preview_resolution_button)
	public void changePreviewResolution()
	{
		// Each choice only sends a command. The icon changes when the device reports the new value
		// back through processMessage.
		QuickPopupConfig config = new QuickPopupConfig()
				.withClick(R.id.preview_resolution_sd_text_view, v -> {
					MessageCenter.getInstance().sendMessagePreviewResolution((byte) 0);
				}, true)
				.withClick(R.id.preview_resolution_hd_text_view, v -> {
					MessageCenter.getInstance().sendMessagePreviewResolution((byte) 1);
				}, true);

		showPopupTo(mPreviewResolutionButton, R.layout.popup_preview_resolution, config, true);
	}

	@OnClick(R.id.preview_quality_button)
	public void changePreviewQuality()
	{
		QuickPopupConfig config = new QuickPopupConfig()
				.withClick(R.id.preview_quality_low_text_view, v -> {
					MessageCenter.getInstance().sendMessagePreviewQuality((byte) 0);
				}, true)
				.withClick(R.id.preview_quality_mid_text_view, v -> {
					MessageCenter.getInstance().sendMessagePreviewQuality((byte) 1);
				}, true)
				.withClick(R.id.preview_quality_high_text_view, v -> {
					MessageCenter.getInstance().sendMessagePreviewQuality((byte) 2);
				}, true);

		showPopupTo(mPreviewQualityButton, R.layout.popup_preview_quality, config, true);
	}

	/**
	 * Shared by the video and photo white-balance buttons. The codes sent are the same ones
	 * updateWhiteBalance turns into icons.
	 */
	private void showWhiteBalancePopupTo(final View v)
	{
		QuickPopupConfig config = new QuickPopupConfig()
				.withClick(R.id.white_balance_auto_text_view, view -> {
					MessageCenter.getInstance().sendMessageWhiteBalance((byte) 0);
				}, true)
				.withClick(R.id.white_balance_daylight_text_view, view -> {
					MessageCenter.getInstance().sendMessageWhiteBalance((byte) 1);
				}, true)
				.withClick(R.id.white_balance_cloudy_text_view, view -> {
					MessageCenter.getInstance().sendMessageWhiteBalance((byte) 2);
				}, true)
				.withClick(R.id.white_balance_tungsten_text_view, view -> {
					MessageCenter.getInstance().sendMessageWhiteBalance((byte) 5);
				}, true)
				.withClick(R.id.white_balance_fluorescent_text_view, view -> {
					MessageCenter.getInstance().sendMessageWhiteBalance((byte) 6);
				}, true);

		showPopupTo(v, R.layout.popup_white_balance, config, false);
	}
	@OnClick(R.id.video_wb_button)
	public void changeVideoFilter()
	{
		showWhiteBalancePopupTo(mVideoWbButton);
	}

	@OnClick(R.id.video_resolution_button)
	public void changeVideoResolution()
	{
		QuickPopupConfig config = new QuickPopupConfig()
				.withClick(R.id.video_resolution_sd_text_view, view -> {
					MessageCenter.getInstance().sendMessageVideoResolution((byte) 0);
				}, true)
				.withClick(R.id.video_resolution_hd_text_view, view -> {
					MessageCenter.getInstance().sendMessageVideoResolution((byte) 1);
				}, true);

		showPopupTo(mVideoResolutionButton, R.layout.popup_video_resolution, config, false);
	}

	@OnClick(R.id.photo_wb_button)
	public void changePhotoFilter()
	{
		showWhiteBalancePopupTo(mPhotoWbButton);
	}

	@OnClick(R.id.photo_resolution_button)
	public void changePhotoResolution()
	{
		// Sends the video-resolution command and reuses the video-resolution popup layout and its
		// item ids.
		QuickPopupConfig config = new QuickPopupConfig()
				.withClick(R.id.video_resolution_sd_text_view, view -> {
					MessageCenter.getInstance().sendMessageVideoResolution((byte) 0);
				}, true)
				.withClick(R.id.video_resolution_hd_text_view, view -> {
					MessageCenter.getInstance().sendMessageVideoResolution((byte) 1);
				}, true);

		showPopupTo(mPhotoResolutionButton, R.layout.popup_video_resolution, config, false);
	}

	@OnClick(R.id.photo_burst_button)
	public void changePhotoBurst()
	{
		// The codes sent, 0, 2, 3 and 4, are the values updatePhotoBurst maps to icons.
		QuickPopupConfig config = new QuickPopupConfig()
				.withClick(R.id.photo_burst_off_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoBurst((byte) 0);
				}, true)
				.withClick(R.id.photo_burst_3_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoBurst((byte) 2);
				}, true)
				.withClick(R.id.photo_burst_5_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoBurst((byte) 3);
				}, true)
				.withClick(R.id.photo_burst_10_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoBurst((byte) 4);
				}, true);

		showPopupTo(mPhotoBurstButton, R.layout.popup_photo_burst, config, false);
	}

	@OnClick(R.id.photo_timelapse_button)
	public void changePhotoTimelapse()
	{
		// The codes sent are the ones updatePhotoTimelapse maps to icons and to countDownTime. For
		// example, choosing 3s sends 2, and once the device echoes it, countDownTime becomes 3.
		QuickPopupConfig config = new QuickPopupConfig()
				.withClick(R.id.photo_timelapse_off_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoTimelapse((byte) 0);
				}, true)
				.withClick(R.id.photo_timelapse_3s_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoTimelapse((byte) 2);
				}, true)
				.withClick(R.id.photo_timelapse_5s_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoTimelapse((byte) 3);
				}, true)
				.withClick(R.id.photo_timelapse_10s_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoTimelapse((byte) 4);
				}, true)
				.withClick(R.id.photo_timelapse_20s_text_view, view -> {
					MessageCenter.getInstance().sendMessagePhotoTimelapse((byte) 6);
				}, true);

		showPopupTo(mPhotoTimelapseButton, R.layout.popup_photo_timelapse, config, false);
	}

	@OnClick({R.id.video_stretch_button, R.id.photo_stretch_button, R.id.video_view_stretch_button})
	public void stretchVideoView()
	{
		// One handler serves all three stretch buttons. The host activity does the stretching, and
		// nothing happens without an IPreviewControl host.
		if (mPreviewControl!=null) {
			mPreviewControl.stretchVideo();
		}
	}

	@Subscribe
	public void onReceiveMessage(TCPMessage message)
	{
		// Bus entry point for device messages; the id and payload are handed straight to
		// processMessage.
		processMessage(message.getMessageId(), message.getContent());
	}

	/**
	 * Splits a report into id/value byte pairs, dispatches each pair with a one-byte payload, and
	 * recurses on the rest. For {93, 0x55, 32, 1} it dispatches battery 0x55, then white balance
	 * 1. A trailing lone byte is dropped, since a pair needs a length above 1.
	 */
	private void processReport(byte[] report)
	{
		if (report != null && report.length > 1)
		{
			byte messageId = report[0];
			byte[] content = Arrays.copyOfRange(report, 1, 2);
			processMessage(messageId, content);

			processReport(Arrays.copyOfRange(report, 2, report.length));
		}
	}

	private void processMessage(byte messageId, byte[] content)
	{
		Log.e(TAG, "视频页面  processMessage:   messageId:  "+messageId + "   --->   " + Arrays.toString(content));
		// Each value case reads content[0] only after checking that the payload is non-empty, so
		// an empty payload is ignored instead of throwing. Unknown ids are ignored. Ids 74 and 75
		// need no payload and make the app send the record or photo command back.
		switch (messageId)
		{
			case 3:  // Device status
				if (content.length > 0)
				{
					checkDeviceStatus(content[0]);
				}
				break;
			case 93:  // Battery info
				if (content.length > 0) {
					updateBattery(content[0]);
				}
				break;
			case 32:  // White balance
				if (content.length > 0)
				{
					updateWhiteBalance(content[0]);
				}
				break;
			case 16:  // Video resolution
				if (content.length > 0)
				{
					updateVideoResolution(content[0]);
				}
				break;
			case 64:  // Video recording
				if (content.length > 0)
				{
					updateRecordVideo(content[0]);
				}
				break;
			case 65:  // Take photo
				if (content.length > 0)
				{
					updateTakePhoto(content[0]);
				}
				break;
			case 24:  // Photo resolution
				if (content.length > 0)
				{
					updatePhotoResolution(content[0]);
				}
				break;
			case 26:  // Photo burst
				if (content.length > 0)
				{
					updatePhotoBurst(content[0]);
				}
				break;
			case 27:  // Photo timelapse
				if (content.length > 0)
				{
					updatePhotoTimelapse(content[0]);
				}
				break;
			case 8:  // Preview resolution
				if (content.length > 0)
				{
					updatePreviewResolution(content[0]);
				}
				break;
			case 9:  // Preview quality
				if (content.length > 0)
				{
					updatePreviewQuality(content[0]);
				}
				break;
			case 10:  // Preview sound
				if (content.length > 0)
				{
					updatePreviewSound(content[0]);
				}
				break;
			case 74:  // Device asks to record video
				MessageCenter.getInstance().sendMessageRecordVideo((byte) 0);
				break;
			case 75:  // Device asks to take a photo
				MessageCenter.getInstance().sendMessageTakePhoto();
				break;
			default:
				break;
		}
	}

	private void checkDeviceStatus(byte status)
	{
		// Status 1 and unknown values show nothing; 2, 3 and 4 each show a toast. Status 3 reuses
		// the no-card text that checkCardStatus shows for card status 0.
		switch (status) {
			case 1:
			default:
				break;
			case 2:
				Toast.makeText(getActivity(), strDeviceIsBusy, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getActivity(), strNoCardInserted, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getActivity(), strDeviceInsufficientStorage, Toast.LENGTH_SHORT).show();
				break;
		}
	}

	private void updateBattery(byte batteryState) {
		// The low seven bits are the level and the top bit is a charging flag, which takes
		// priority over the level. For example, 0x55 is level 85 and not charging, so the 80 icon
		// is used; 0xD5 shows the charging icon. Levels 101 to 127 show the full icon, and level 0
		// while not charging leaves the current icon unchanged.
		byte level = (byte) (batteryState & 0x7f );
		// (byte) 0x80 is -128. Both operands widen to int with sign extension, so the AND is
		// non-zero exactly when bit 7 of the state is set.
		boolean isCharging = (batteryState & (byte) 0x80)!=0;
		if (isCharging) {
			mBatteryImageView.setImageResource(R.mipmap.preview_battery_charging);
		} else if (level > 100) {
			mBatteryImageView.setImageResource(R.mipmap.preview_battery_100);
		} else if (level > 80) {
			mBatteryImageView.setImageResource(R.mipmap.preview_battery_80);
		} else if (level > 60) {
			mBatteryImageView.setImageResource(R.mipmap.preview_battery_60);
		} else if (level > 40) {
			mBatteryImageView.setImageResource(R.mipmap.preview_battery_40);
		} else if (level> 20) {
			mBatteryImageView.setImageResource(R.mipmap.preview_battery_20);
		}else if (level> 10) {
			mBatteryImageView.setImageResource(R.mipmap.preview_battery_10);
		}else if (level> 0) {
			mBatteryImageView.setImageResource(R.mipmap.preview_battery_0);
		}
	}

	private void updateWhiteBalance(byte wb)
	{
		// Both buttons are updated so each mode shows the same value; unlisted codes leave both
		// icons unchanged.
		switch (wb)
		{
			case 0:  // Auto
				mVideoWbButton.setImageResource(R.mipmap.preview_awb_auto);
				mPhotoWbButton.setImageResource(R.mipmap.preview_awb_auto);
				break;

			case 1:  // Daylight
				mVideoWbButton.setImageResource(R.mipmap.preview_awb_daylight);
				mPhotoWbButton.setImageResource(R.mipmap.preview_awb_daylight);
				break;

			case 2:  // Cloudy Daylight
				mVideoWbButton.setImageResource(R.mipmap.preview_awb_cloudy);
				mPhotoWbButton.setImageResource(R.mipmap.preview_awb_cloudy);
				break;

			case 5:  // Tungsten
				mVideoWbButton.setImageResource(R.mipmap.preview_awb_tungsten);
				mPhotoWbButton.setImageResource(R.mipmap.preview_awb_tungsten);
				break;

			case 6:  // Fluorescent
				mVideoWbButton.setImageResource(R.mipmap.preview_awb_fluorescent);
				mPhotoWbButton.setImageResource(R.mipmap.preview_awb_fluorescent);
				break;


		}
	}

	private void updatePreviewSound(byte sound)
	{
		// Sets only the icon: mPreviewSoundOn and playback volume are not touched. This uses the
		// sound icons, while turnPreviewSoundOn uses the mic icons on the same button.
		switch (sound)
		{
			case 1:  // Off
				mPreviewSoundButton.setImageResource(R.mipmap.preview_sound_off);
				break;
			case 2:  // On
				mPreviewSoundButton.setImageResource(R.mipmap.preview_sound_on);
				break;
		}
	}


	private void updatePreviewResolution(byte resolution)
	{
		switch (resolution)
		{
			case 0:  // SD
				mPreviewResolutionButton.setImageResource(R.mipmap.preview_resolution_sd);
				break;
			case 1:  // HD
				mPreviewResolutionButton.setImageResource(R.mipmap.preview_resolution_hd);
				break;
			case 2:  // FHD
				mPreviewResolutionButton.setImageResource(R.mipmap.preview_resolution_fhd);
				break;
		}
	}

	private void updatePreviewQuality(byte quality)
	{
		switch (quality)
		{
			case 0:  // Low
				mPreviewQualityButton.setImageResource(R.mipmap.preview_low);
				break;
			case 1:  // Mid
				mPreviewQualityButton.setImageResource(R.mipmap.preview_mid);
				break;
			case 2:  // High
				mPreviewQualityButton.setImageResource(R.mipmap.preview_high);
				break;
		}
	}

	private void updateVideoResolution(byte resolution)
	{
		// Updates both the video and the photo resolution buttons. updatePhotoResolution may later
		// set the photo button on its own and also covers codes 3 and 4.
		switch (resolution)
		{
			case 0:  // SD
				mVideoResolutionButton.setImageResource(R.mipmap.preview_resolution_sd);
				mPhotoResolutionButton.setImageResource(R.mipmap.preview_resolution_sd);
				break;
			case 1:  // HD
				mVideoResolutionButton.setImageResource(R.mipmap.preview_resolution_hd);
				mPhotoResolutionButton.setImageResource(R.mipmap.preview_resolution_hd);
				break;
			case 2:  // FHD
				mVideoResolutionButton.setImageResource(R.mipmap.preview_resolution_fhd);
				mPhotoResolutionButton.setImageResource(R.mipmap.preview_resolution_fhd);
				break;
		}
	}

	private void updatePhotoResolution(byte resolution)
	{
		switch (resolution)
		{
			case 0:  // SD
				mPhotoResolutionButton.setImageResource(R.mipmap.preview_resolution_sd);
				break;
			case 1:  // HD
				mPhotoResolutionButton.setImageResource(R.mipmap.preview_resolution_hd);
				break;
			case 2:  // FHD
				mPhotoResolutionButton.setImageResource(R.mipmap.preview_resolution_fhd);
				break;
			case 3:  // QHD
				mPhotoResolutionButton.setImageResource(R.mipmap.preview_resolution_qhd);
				break;
			case 4:  // UHD
				mPhotoResolutionButton.setImageResource(R.mipmap.preview_resolution_uhd);
				break;
		}
	}

	private void updatePhotoBurst(byte num)
	{
		switch (num)
		{
			case 0:  // Off
				mPhotoBurstButton.setImageResource(R.mipmap.preview_burst_off);
				break;
			case 2:  // 3
				mPhotoBurstButton.setImageResource(R.mipmap.preview_burst_3);
				break;
			case 3:  // 5
				mPhotoBurstButton.setImageResource(R.mipmap.preview_burst_5);
				break;
			case 4:  // 10
				mPhotoBurstButton.setImageResource(R.mipmap.preview_burst_10);
				break;
		}
	}

	private void updatePhotoTimelapse(byte time)
	{
		// Besides the icon, this stores the timer length in seconds that startCountDownTimer uses.
		// Unlisted codes leave both the icon and countDownTime as they were.
		switch (time)
		{
			case 0:  // Off
				mPhotoTimelapseButton.setImageResource(R.mipmap.preview_timer_close);
				countDownTime = 0;
				break;
			case 2:  // 3s
				mPhotoTimelapseButton.setImageResource(R.mipmap.preview_timer_3);
				countDownTime = 3;
				break;
			case 3:  // 5s
				mPhotoTimelapseButton.setImageResource(R.mipmap.preview_timer_5);
				countDownTime = 5;
				break;
			case 4:  // 10s
				mPhotoTimelapseButton.setImageResource(R.mipmap.preview_timer_10);
				countDownTime = 10;
				break;
			case 6:  // 20s
				mPhotoTimelapseButton.setImageResource(R.mipmap.preview_timer_20);
				countDownTime = 20;
				break;
		}
	}

	private void updateRecordVideo(byte status)
	{
		// Code 1 replaces any existing blink timer with one that ticks at once and then every 1000
		// ms, posting each tick to the main thread. Code 2 stops it, and other codes are ignored.
		switch (status)
		{
			case 1:  // start
				if (mRecordingTimer != null)
				{
					mRecordingTimer.cancel();
				}

				mRecordingTimer = new Timer();
				mRecordingTimer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						MainThread.post(new Runnable()
						{
							@Override
							public void run()
							{
								flashingRecordingVideo();
							}
						});
					}
				}, 0, 1000);
				break;
			case 2:  // stop
				stopFlashingRecordingVideo();
				break;
		}
	}

	private void updateTakePhoto(byte count)
	{
		// A non-zero count shows that number as the countdown. Zero means the shot was taken: the
		// shutter sound plays, the countdown clears, and a half-opaque flash fades out over 500
		// ms. Shutter volume is the music stream's current-to-max ratio; for example, 6 of 15
		// gives 0.4 on both channels.
		if (count == 0)
		{
			float audioMaxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumnCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float volumnRatio = volumnCurrent / audioMaxVolumn;
            mSoundPool.stop(mSoundIdShutter);
            mSoundPool.play(mSoundIdShutter, volumnRatio, volumnRatio, 0, 0, 1);
			mCountdownTextView.setText("");
			mCountdownTextView.setVisibility(View.INVISIBLE);

			mFlashView.clearAnimation();
			mFlashView.setVisibility(View.VISIBLE);
			mFlashView.setAlpha(0.5f);
			mFlashView.animate().setDuration(500).alpha(0);
		} else
		{
			String text = String.format(Locale.getDefault(), "%d", count);
			mCountdownTextView.setText(text);
			mCountdownTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shared by the four hide animations, so each animation end sets all four views INVISIBLE
	 * again. The mTopView check covers an animation that ends after unbind has cleared the views.
	 */
	private Animator.AnimatorListener hideControlsViewAnimatorListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationStart(Animator animation)
		{

		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			if (mTopView != null)
			{
				mTopView.setVisibility(View.INVISIBLE);
				mActionView.setVisibility(View.INVISIBLE);

				mPhotoBottomView.setVisibility(View.INVISIBLE);
				mVideoBottomView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation)
		{

		}

		@Override
		public void onAnimationRepeat(Animator animation)
		{

		}
	};

	/**
	 * Fires when the stream is ready. It starts the auto-hide delay, enables tap toggling on the
	 * video, hides the progress bar and starts the preview muted.
	 */
	private IjkVideoView.IVideoView.OnPreparedListener mPlayerPreparedListener = new IjkVideoView.IVideoView.OnPreparedListener()
	{

		@Override
		public void onPrepared(IjkVideoView view)
		{
			refreshHideControlsTimer();

			mVideoView.setOnTouchListener(videoViewTouchListener);

			mProgressBar.setVisibility(View.INVISIBLE);

			// turnPreviewSoundOn overwrites this true with false, so the preview always starts
			// muted.
			mPreviewSoundOn = true;
			turnPreviewSoundOn(false);
		}
	};

	/**
	 * Consumes every touch so the up event arrives here; only ACTION_UP toggles the controls.
	 */
	private View.OnTouchListener videoViewTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				showOrHideControls();
			}

			return true;
		}
	};

	/**
	 * On any error, playback is restarted through stopAndRestartPlayback, the controls are shown,
	 * and tap toggling is disabled until the next onPrepared reinstalls the listener. The
	 * countdown text is also cleared.
	 */
	private IjkVideoView.IVideoView.OnErrorListener mPlayerErrorListener = new IjkVideoView.IVideoView.OnErrorListener()
	{

		@Override
		public boolean onError(IjkVideoView view, int what, int extra)
		{
			Log.e(TAG, "Play Error: "+what +", "+extra);
			stopAndRestartPlayback();
			showControls();
			mVideoView.setOnTouchListener(null);
			mCountdownTextView.setText("");
			mCountdownTextView.setVisibility(View.INVISIBLE);
			return true;
		}
	};
	/**
	 * A finished stream is handled the same way as an error: playback restarts, the controls are
	 * shown, tapping is disabled and the countdown is reset.
	 */
	private IjkVideoView.IVideoView.OnCompletionListener mPlayerCompletionListener = new IjkVideoView.IVideoView.OnCompletionListener() {

		@Override
		public void onCompletion(IjkVideoView view) {
			stopAndRestartPlayback();
			showControls();
			mVideoView.setOnTouchListener(null);
			mCountdownTextView.setText("");
			mCountdownTextView.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Lets the host own mode changes. selectVideoMode and selectPhotoMode call it with photo set
	 * to false or true instead of applying the mode themselves.
	 */
	public interface PreviewerPhotoModeChangedListener
	{
		void photoModeChanged(PreviewerFragment previewerFragment, boolean photo);
	}
}
