/*
 * Displays a P2P camera's video stream on a TextureView and scales the view to the stream's aspect
 * ratio. Frames reach sendRawBuf; frames whose header type is 4 are decoded with BitmapFactory and
 * drawn letterboxed straight onto the view canvas. Other frames go through setFramDaya to one of
 * two decoders. In hardware mode a MediaCodec renders into a Surface built on the view's
 * SurfaceTexture. In software mode an FFmpegKit session reads the bitstream from one named pipe
 * and writes RGBA frames to another, which are drawn on the UI thread. The texture must be
 * available before onFrameChange can build a decoder, and frames are dropped until onFrameChange
 * has set flg_mediacode_init_over.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import app.gallery.GalleryRenderer;

import com.antonkarpenko.ffmpegkit.FFmpegKit;
import com.antonkarpenko.ffmpegkit.FFmpegKitConfig;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.FrameBuffer;
import com.ixrelor.ipcam.lib.control.FrameChangeListener;
import com.ixrelor.ipcam.lib.control.FrameHeader;
import com.tutk.IOTC.Packet;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 显示摄像头视图
 */
public class TextureCameraView extends TextureView implements TextureView.SurfaceTextureListener, FrameChangeListener {
	public interface FrameCallback{
	}
	/**
	 * When true, each size report from onFrameChange or onFrameChangeSoftDecode posts
	 * MSG_SetViewSize, so the view height is recomputed from the stream's aspect ratio.
	 */
	private boolean m_isAutoChange=false;

	/**
	 * Stream size, first seeded with the surface size by onSurfaceTextureAvailable and then
	 * replaced by onFrameChange; it sizes snapshots and the codec rebuilt after a decode error.
	 */
	private int m_dataWidth = 0;
	private int m_dataHeight= 0;
	/**
	 * Target view size set by setViewSize or setAutoSize; the resize handler keeps this width and
	 * derives the height.
	 */
	private int m_viewWidth = 0;
	private int m_viewHeight=0;
	private Context mContext;
	public static final int DECODE_MODE_HARDWARE = 1;
	public static final int DECODE_MODE_SOFTWARE = 2;
	private int decodeWay = 0;
	private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
	private static final String MIME_TYPE_H265 = "video/hevc";
	private static final String MIME_TYPE_Mjepg = "video/mpeg2";
	/**
	 * Used both as the MediaCodec dequeue timeout in microseconds and as the step between
	 * presentation timestamps, so 33000 µs spaces frames at roughly 30 per second.
	 */
	private final static int TIME_INTERNAL = 33000;
	private MediaCodec decoder = null;
	private boolean is_notify_show = false;
	private Surface mOutputSurface;
	/**
	 * Multiplied by TIME_INTERNAL for each queued frame's timestamp; starting at 1 gives the first
	 * frame 33000 µs.
	 */
	private int mCount = 1;
	private SurfaceTexture mSurfaceTexture;
	/**
	 * Gate read by sendRawBuf: it is cleared at the start of onFrameChange and by setDecodeMode,
	 * and set again once a decoder path is ready, so frames arriving in between are not decoded.
	 */
	private boolean flg_mediacode_init_over = false;
	/**
	 * Becomes true once a frame has reached the surface (texture update or a software frame
	 * drawn); until then snapshots yield null.
	 */
	private boolean issnapshot = false;
	private byte[] buf;
	private String did;
	/**
	 * Reset to 0 as soon as it reaches 1, so every hardware decode exception takes the rebuild
	 * branch in onFrame.
	 */
	private int decode_fail_count=0;
	/**
	 * Volatile because it is read by the frame thread, the FFmpeg worker threads and whoever calls
	 * setDecodeMode.
	 */
	private volatile int decodeMode = DECODE_MODE_HARDWARE;
	/**
	 * Codec type from the last onFrameChange, kept so the rebuild after a decode error uses the
	 * same codec.
	 */
	private volatile boolean m_isH265 = false;
	private FfmpegSoftDecoder softDecoder;
	
	private boolean m_isZoom=true;
	private float m_XDiff=0f;
	private float m_YDiff=0f;
	private float m_Scale=1f;
	private static final float ZOOM_MAX = 5.0f; // 放大倍数
	private Calendar m_touchDownT;
	private final int DIFF=100;
	private float m_x=0;
	private float m_y=0;
	private float m_dis = 300.0f;
	private FrameCallback mCallback;
	private OpenGLCameraInfterface openGLCameraInfterface;
	private boolean decode_fail=false;
	private GalleryRenderer mCurrentMode;
	private static final int MSG_SetViewSize=100;

	public void setmCallback(FrameCallback mCallback) {
	}

	public TextureCameraView(Context context) {
		super(context);
		mContext=context;
		setSurfaceTextureListener(this);
	}

	public TextureCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		setSurfaceTextureListener(this);
	}
	private void init() {
	}


	/**
	 * 初始化view的大小
	 * @param w
	 * @param h
	 */
	public void setViewSize(int w,int h){
		m_viewWidth = w;
		m_viewHeight = h;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.width = m_viewWidth;
		params.height = m_viewHeight;
		setLayoutParams(params);
	}
	/**
	 * 如果实际原始数据的大小和实际view的大小不一样，则自动调整
	 * @param w
	 * @param h
	 */
	public void setAutoSize(int w,int h,boolean isAutoChange){
		m_viewWidth = w;
		m_viewHeight = h;
		m_isAutoChange = isAutoChange;
		Log.i("onSurfaceTextureAvailab","setAutoSize width:"+m_viewWidth+"--height:"+m_viewHeight);
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.width = m_viewWidth;
		params.height = m_viewHeight;
		setLayoutParams(params);
		measure(m_viewWidth, m_viewHeight);
	}

	/**
	 * 按原始数据的宽高比调整view的高度
	 */
	private final Handler m_Habdler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SetViewSize:
					int width = m_viewWidth;
					try {
						// Example: view width 1080 with a 1920x1080 stream gives 1080*1080/1920f =
						// 607.5, truncated to a height of 607.
						m_viewHeight = (int) 	(m_dataHeight*width/(float)m_dataWidth);
						setViewSize(m_viewWidth,m_viewHeight);
					}catch(Exception e)
					{

					}

					break;
				default:
					super.handleMessage(msg);
			}
		}
	};
	public void setOpenGLCamraInterface(OpenGLCameraInfterface openGLCameraInterface) {
		this.openGLCameraInfterface = openGLCameraInterface;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		Log.i("onSurfaceTextureAvailab","onSurfaceTextureAvailable => "+width+"------"+height);
		m_dataWidth = width;
		m_dataHeight = height;
		mSurfaceTexture = surfaceTexture;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		Log.i("onSurfaceTextureAvailab","onSurfaceTextureSizeChanged => "+width+"------"+height);

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		Log.i("onSurfaceTextureAvailab","onSurfaceTextureDestroyed => ");
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		Log.i("onSurfaceTextureAvailab","onSurfaceTextureUpdated => ");
		issnapshot = true;
	}


	/**
	 * Wraps the texture in a Surface so the codec renders output directly onto the view. When both
	 * flags are true MJPEG wins over H.265. Failures are only logged, which can leave decoder
	 * null, and onFrame then returns false.
	 */
	private void createMeadiaCodec(int width,int height,SurfaceTexture surfaceTexture,boolean ish265,boolean isMjpeg) 
    { 
        try{
			mOutputSurface = new Surface(surfaceTexture);
			Log.i("TextureCameraView","mOutputSurface:"+mOutputSurface);

			decoder = MediaCodec.createDecoderByType(isMjpeg?MIME_TYPE_Mjepg:ish265?MIME_TYPE_H265:MIME_TYPE);
			String CodecType=isMjpeg?MIME_TYPE_Mjepg:ish265?MIME_TYPE_H265:MIME_TYPE;
			MediaFormat mediaFormat = MediaFormat.createVideoFormat(CodecType, width, height);
			// The Main profile hint is set only for H.264 input.
			if(!(ish265 || isMjpeg))
				mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileMain);
			decoder.configure(mediaFormat, mOutputSurface, null, 0);
			decoder.start();
		}catch (Exception e){
			Log.i("TextureCameraView","createMeadiaCodec error:"+e.getMessage());
			e.printStackTrace();
		}
    } 
	/**
	 * Fit-centre letterboxing. Example: bitmap 1920x1080 (ratio 1.78) in a 1080x1080 view gives
	 * bitmapRatio > viewRatio, so height = 1080/1.78 = 607, top = (1080-607)/2 = 236, result
	 * (0,236,1080,843). Before layout it falls back to the measured size; if that is still unknown
	 * it returns a bitmap-sized rect at the origin.
	 */
	private Rect getBitmapRect(int bitmapWidth, int bitmapHeight) {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (viewWidth <= 0 || viewHeight <= 0) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
		}
		if (bitmapWidth <= 0 || bitmapHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			return new Rect(0, 0, Math.max(1, bitmapWidth), Math.max(1, bitmapHeight));
		}

		float bitmapRatio = bitmapWidth / (float) bitmapHeight;
		float viewRatio = viewWidth / (float) viewHeight;
		int targetWidth = viewWidth;
		int targetHeight = viewHeight;
		int targetLeft = 0;
		int targetTop = 0;

		if (bitmapRatio > viewRatio) {
			targetHeight = (int) (viewWidth / bitmapRatio);
			targetTop = (viewHeight - targetHeight) / 2;
		} else if (bitmapRatio < viewRatio) {
			targetWidth = (int) (viewHeight * bitmapRatio);
			targetLeft = (viewWidth - targetWidth) / 2;
		}

		return new Rect(targetLeft, targetTop, targetLeft + targetWidth, targetTop + targetHeight);
	}

	// Replaces the Annex-B start codes of the frame with big-endian NAL lengths
	private void h264tomp4(FrameBuffer frame) {
		int nalType = frame.data[4] & 0x1F;
		if (nalType != 5 && nalType != 6) {
			if (nalType == 7) {
				int[] startCodes = {0, 0, 0, 0};
				int count = 0;
				for (int pos = 0; pos < 150; pos++) {
					byte[] data = frame.data;
					if (data[pos] == 0 && data[pos + 1] == 0 && data[pos + 2] == 0) {
						int next = pos + 3;
						if (data[next] == 1) {
							startCodes[count] = pos;
							if (++count == 4) {
								break;
							}
							pos = next;
						}
					}
				}
				if (startCodes[1] == 0) {
					System.arraycopy(Packet.intToByteArray_Big(frame.length - 4), 0, frame.data, 0, 4);
				}
				System.arraycopy(Packet.intToByteArray_Big(startCodes[1] - (startCodes[0] + 4)), 0, frame.data, startCodes[0], 4);
				System.arraycopy(Packet.intToByteArray_Big(startCodes[2] - (startCodes[1] + 4)), 0, frame.data, startCodes[1], 4);
				int last = startCodes[3];
				if (last == 0) {
					System.arraycopy(Packet.intToByteArray_Big(frame.length - (startCodes[2] + 4)), 0, frame.data, startCodes[2], 4);
					return;
				}
				System.arraycopy(Packet.intToByteArray_Big(last - (startCodes[2] + 4)), 0, frame.data, startCodes[2], 4);
				System.arraycopy(Packet.intToByteArray_Big(frame.length - (startCodes[3] + 4)), 0, frame.data, startCodes[3], 4);
				return;
			}
			if (nalType != 8) {
				System.arraycopy(Packet.intToByteArray_Big(frame.length - 4), 0, frame.data, 0, 4);
			}
		}
	}

	public int getDecodeMode() {
		return decodeMode;
	}

	/**
	 * Feeds one whole frame to MediaCodec and releases at most one output buffer per call, each
	 * wait bounded by 33 ms, so output can trail input by a few frames. Returns true whenever a
	 * decoder exists and nothing threw, whether or not an input buffer was free.
	 */
	public boolean onFrame(byte[] buf, int offset, int length) {
		try {
			if (decoder != null) {
				int inputBufferId = decoder.dequeueInputBuffer(TIME_INTERNAL);
				if (inputBufferId >= 0) {
					ByteBuffer inputBuffer = decoder.getInputBuffers()[inputBufferId];
					inputBuffer.clear();
					inputBuffer.put(buf, offset, length);
					// Marks a key frame when the NAL type at byte 4 (after a 4-byte start code) is
					// 7; e.g. buf[4]=0x67 gives 0x67&0x1F=7.
					decoder.queueInputBuffer(inputBufferId, 0, length, mCount * TIME_INTERNAL, ((buf[4] & 0x1F) == 7) ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
					mCount++;
				}
				MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
				int outputBufferId = decoder.dequeueOutputBuffer(bufferInfo, TIME_INTERNAL);
				if (outputBufferId >= 0) {
					// render=true sends the decoded picture to the output Surface and returns the
					// buffer to the codec.
					decoder.releaseOutputBuffer(outputBufferId, true);
				}
				return true;
			}
		} catch (Exception e) {
			// In software mode MediaCodec errors are only logged; no rebuild is attempted.
			if (decodeMode == DECODE_MODE_SOFTWARE) {
				Log.e("TextureCameraView", "onframe decode err(soft mode):" + e);
			} else {
				decode_fail_count++;
				if (decode_fail_count == 1) {
					Log.i("TextureCameraView", "-------decoder error , call reConfigDecoder(w,h),flg_mediacode_init_over:" + flg_mediacode_init_over);
					decode_fail_count = 0;
					// Rebuild only if the previous setup finished; clearing the flag first makes
					// sendRawBuf stop feeding frames and prevents overlapping rebuilds.
					if (flg_mediacode_init_over) {
						flg_mediacode_init_over = false;
						// releaseGl also stops and drops any soft decoder and frees the old
						// Surface and codec before the replacement is made.
						releaseGl();
						// Copied into finals before the thread starts because onFrameChange may
						// overwrite the fields meanwhile.
						final int rebuildWidth = m_dataWidth;
						final int rebuildHeight = m_dataHeight;
						final boolean rebuildH265 = m_isH265;
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The rebuild uses the codec and size last passed to
								// onFrameChange.
								createMeadiaCodec(rebuildWidth, rebuildHeight, mSurfaceTexture, rebuildH265, false);
								// Set even if createMeadiaCodec failed; then decoder stays null,
								// onFrame returns false and setFramDaya reports onDecodFail.
								flg_mediacode_init_over = true;
							}
						}).start();
					}
				}
				Log.e("TextureCameraView", "onframe decode err:" + e);
			}
		}
		return false;
	}
	
	@Override
	public void sendRawBuf(Base_P2P_Api base_P2P_Api, FrameBuffer frame) {
		FrameHeader header = frame.header;
		if(header.type == 4) {
			if (mSurfaceTexture != null) {
				if (openGLCameraInfterface != null) {
					openGLCameraInfterface.onShowTimeScale(header.timeScale);
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(frame.data, 0, frame.length);
				if (bitmap != null) {
					Canvas canvas = lockCanvas();
					// lockCanvas yields null when the surface cannot be drawn on; the frame is
					// skipped.
					if (canvas == null) {
						return;
					}
					Paint paint = new Paint();
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					Rect dst = getBitmapRect(src.right, src.bottom);
					canvas.drawBitmap(bitmap,src,dst,paint);
					unlockCanvasAndPost(canvas);
				}
			}
		}else{
			if(flg_mediacode_init_over) {
				if (base_P2P_Api != null) {
					setFramDaya(frame);
				}

			}else{
				Log.i("TextureCameraView","sendRawBuf-------else---did = "+base_P2P_Api.base_did);
			}
		}
	}
	
	/**
	 * Records a new stream size and notifies the listener without touching either decoder.
	 */
	public void onFrameChangeSoftDecode(Base_P2P_Api base_P2P_Api, int width, int height){
		m_dataWidth = width;
		m_dataHeight = height;
		if(m_isAutoChange){
			m_Habdler.sendEmptyMessage(MSG_SetViewSize);
		}
		if(openGLCameraInfterface!=null){
			openGLCameraInfterface.onShowVideo(m_dataWidth,m_dataHeight);
		}
	}
	@Override	
	public boolean onFrameChange(Base_P2P_Api base_P2P_Api, int width, int height,boolean ish265,boolean isMjpeg) {
		did = base_P2P_Api.base_did;
		flg_mediacode_init_over=false;
		Log.i("TextureCameraView","onFrameChange did:"+did+" mode:"+decodeMode+" width:"+width+" height:"+height+
			" ish265:"+ish265+" isMjpeg:"+isMjpeg+" surfaceReady:"+(mSurfaceTexture!=null));
		if(!isMjpeg){
			if(decodeMode == DECODE_MODE_SOFTWARE){
				if(mSurfaceTexture == null){
					Log.i("TextureCameraView","soft decode init skipped: surfaceTexture is null did:"+did);
					return false;
				}
				// releaseGl also stops and nulls softDecoder, so the next statement builds a fresh
				// one and a new session is started.
				if(decoder!=null || mOutputSurface!=null){
					releaseGl();
				}
				if(softDecoder == null) softDecoder = new FfmpegSoftDecoder();
				// A running session with the same size and codec is kept; any change restarts
				// FFmpeg from scratch.
				if(!softDecoder.isRunning() || softDecoder.width!=width || softDecoder.height!=height || softDecoder.isH265!=ish265){
					softDecoder.startSession(width, height, ish265);
				}
				// Defers onShowVideo until drawFrame paints the first soft frame, whereas hardware
				// mode notifies immediately below.
				is_notify_show=true;
				Log.i("TextureCameraView","soft decode start requested did:"+did+" width:"+width+" height:"+height+" ish265:"+ish265);
			} else {
				// The first call creates the codec; later calls reset and reconfigure the existing
				// one, reusing mOutputSurface.
				if(decoder ==null)
				{
					if (mSurfaceTexture == null) return false;
					createMeadiaCodec(width, height, mSurfaceTexture, ish265, isMjpeg);
				} else {
					reConfigDecoder(width, height, ish265, isMjpeg);
				}
			}
		}
		m_dataWidth=width;
		m_dataHeight=height;
		m_isH265=ish265;
		if(m_isAutoChange){
			m_Habdler.sendEmptyMessage(MSG_SetViewSize);
		}
		if(openGLCameraInfterface!=null){
			if (decodeMode != DECODE_MODE_SOFTWARE) {
				openGLCameraInfterface.onShowVideo(m_dataWidth, m_dataHeight);
			}
		}
		flg_mediacode_init_over=true;
		decode_fail=false;
		return true;
	}

	@Override
	public void refreshDid(String did) {
		this.did = did;
	}
	
	
	public void setIsSupportZoom(boolean isZoom){
		this.m_isZoom= isZoom;
	}

	/**
	 * reset returns the codec to its unconfigured state, so configure and start must follow;
	 * unlike createMeadiaCodec no profile key is set. Errors are only logged.
	 */
	private void reConfigDecoder(int width,int height,boolean ish265,boolean mjpeg) {
		try {
			if (decoder != null) {
				Log.i("TextureCameraView","OLD:"+m_dataWidth+"NEW:"+width);
				decoder.reset();
				MediaFormat mediaFormat = MediaFormat.createVideoFormat(mjpeg?MIME_TYPE_Mjepg:ish265?MIME_TYPE_H265:MIME_TYPE, width, height);
				decoder.configure(mediaFormat, mOutputSurface, null, 0);
				decoder.start();
				Log.i("TextureCameraView","reConfigDecoder start:");
			}
		} catch (Exception e) {
			Log.e("TextureCameraView", "reConfigDecoder error:" + e);
		}
	}
 
	/**
	 * 初始化view，硬解码
	 */
	public void initView(){
		decodeWay =DECODE_MODE_HARDWARE;
		flg_mediacode_init_over = false;
	}
	/**
	 * 初始化view，记录设备did
	 */
	public void initView(Base_P2P_Api base_P2P_Api){
		did = base_P2P_Api.base_did;
		flg_mediacode_init_over = false;
	}
	/**
	 * Grabs the texture scaled to the stream size and always answers through onSnapshot, with null
	 * before any frame has been shown.
	 */
	public void snapShot(){
		if(issnapshot) {
			Bitmap bitmap = this.getBitmap(m_dataWidth,m_dataHeight);
			if (openGLCameraInfterface != null) {
				openGLCameraInfterface.onSnapshot(bitmap);
			}
		}else{
			if (openGLCameraInfterface != null) {
				openGLCameraInfterface.onSnapshot(null);
			}
		}

	}
	/**
	 * Returns the texture at view size, or null before any frame has been shown; no callback is
	 * made.
	 */
	public Bitmap snapShotforpreset() {
		if(issnapshot) {
			return this.getBitmap();
		}else
			return null;
	}
	/**
	 * Any value other than DECODE_MODE_SOFTWARE maps to hardware. The new path is built by the
	 * next onFrameChange; until then the cleared flag drops frames. Going back to hardware only
	 * stops the FFmpeg session here.
	 */
	public void setDecodeMode(int decodeMode) {
		int target = (decodeMode == DECODE_MODE_SOFTWARE) ? DECODE_MODE_SOFTWARE : DECODE_MODE_HARDWARE;
		Log.i("TextureCameraView","setDecodeMode did:"+did+" oldMode:"+this.decodeMode+" newMode:"+target+" thread:"+Thread.currentThread().getName());
		if (this.decodeMode == target) return;
		this.decodeMode = target;
		flg_mediacode_init_over = false;
		if (target == DECODE_MODE_SOFTWARE) {
			if (softDecoder == null) softDecoder = new FfmpegSoftDecoder();
		} else {
			if (softDecoder != null) softDecoder.stopSession();
		}
	}

	/**
	 * Each frame gets its own array sized to frame.length; software frames sit in the queue until
	 * the writer thread sends them, so they must not share storage. A software frame refused by
	 * queueFrame (no running session) is reported through onDecodFail.
	 */
	public void setFramDaya(FrameBuffer frame) {
		buf = new byte[frame.length];
		System.arraycopy(frame.data, 0, buf, 0, frame.length);
		if (decodeMode == DECODE_MODE_SOFTWARE) {
			boolean queued = softDecoder != null && softDecoder.queueFrame(buf);
			if (!queued && openGLCameraInfterface != null) {
				openGLCameraInfterface.onDecodFail(did);
			} else if (openGLCameraInfterface != null) {
				openGLCameraInfterface.onShowTimeScale(frame.header.timeScale);
			}
			return;
		}
		if (!onFrame(buf, 0, buf.length)) {
			if (openGLCameraInfterface != null) {
				openGLCameraInfterface.onDecodFail(did);
				decode_fail=true;

			}
		} else if (openGLCameraInfterface != null) {
			openGLCameraInfterface.onShowTimeScale(frame.header.timeScale);
		}
	}
	public void startVideo(Base_P2P_Api base_P2P_Api, boolean talk) {

	}

	/**
	 * 停止,释放资源
	 */
	public void releaseGl()
	{
		Log.i("TextureCameraView","releaseGl begin did:"+did+" mode:"+decodeMode+" thread:"+Thread.currentThread().getName());
		try{
			if (softDecoder != null) {
				softDecoder.stopSession();
				softDecoder = null;
			}
			if(mOutputSurface != null){
				mOutputSurface.release();
				mOutputSurface = null;
			}
			if(decoder != null){
				decoder.stop();
				decoder.release();
				decoder = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.i("TextureCameraView","releaseGl end did:"+did+" mode:"+decodeMode+" thread:"+Thread.currentThread().getName());
	}

	/**
	 * Decodes in-process with FFmpegKit over two named pipes: a writer thread pushes queued
	 * bitstream into the input pipe, FFmpeg writes raw RGBA into the output pipe, and a reader
	 * thread cuts it into frames and posts drawing to the UI thread. Each session has an id from
	 * sessionCounter, and every loop checks isSessionActive so threads of a stopped session exit
	 * even after a new one starts.
	 */
	private class FfmpegSoftDecoder {
		private final AtomicBoolean running = new AtomicBoolean(false);
		/**
		 * Holds at most 60 frames; queueFrame drops the oldest to make room.
		 */
		private final LinkedBlockingDeque<byte[]> frameQueue = new LinkedBlockingDeque<>(60);
		private final AtomicLong sessionCounter = new AtomicLong(0);
		private String inputPipe, outputPipe;
		private Thread coreThread, writerThread, readerThread;
		private Bitmap bitmap;
		private ByteBuffer pixelBuffer;
		public int width, height;
		public boolean isH265;
		private volatile long activeSession = 0L;

		boolean isRunning() { return running.get(); }
		private boolean isSessionActive(long session) { return running.get() && activeSession == session; }
		/**
		 * Bumping the counter makes every earlier session id stale even when no new session
		 * follows; the threads leave once they next check their session.
		 */
		void stopSession() {
			Log.i("TextureCameraView","soft decode stop begin did:"+did+" running:"+running.get()+" queueSize:"+frameQueue.size()+" thread:"+Thread.currentThread().getName());
			running.set(false);
			activeSession = sessionCounter.incrementAndGet();
			frameQueue.clear();
			closePipe(inputPipe);
			closePipe(outputPipe);
			inputPipe = outputPipe = null;
			if (coreThread != null) { coreThread.interrupt(); coreThread = null; }
			if (writerThread != null) { writerThread.interrupt(); writerThread = null; }
			if (readerThread != null) { readerThread.interrupt(); readerThread = null; }
			bitmap = null;
			pixelBuffer = null;
			Log.i("TextureCameraView","soft decode stop end did:"+did+" thread:"+Thread.currentThread().getName());
		}

		private String createPipe() {
			try { return FFmpegKitConfig.registerNewFFmpegPipe(getContext()); }
			catch (Throwable e) { Log.e("TextureCameraView", "registerPipe error:" + e); return null; }
		}

		/**
		 * Both pipes are registered before any thread starts. If either fails, running stays false
		 * and no thread runs, so queueFrame refuses frames and setFramDaya reports onDecodFail.
		 */
		void startSession(int w, int h, boolean ish265) {
			stopSession();
			long session = sessionCounter.incrementAndGet();
			activeSession = session;
			this.width = w; this.height = h; this.isH265 = ish265;
			inputPipe = createPipe();
			outputPipe = createPipe();
			if (inputPipe == null || outputPipe == null) {
				Log.e("TextureCameraView", "ffmpeg pipe create failed");
				return;
			}
			Log.i("TextureCameraView","soft decode start did:"+did+" session:"+session+" width:"+width+" height:"+height+" inputPipe:"+inputPipe+" outputPipe:"+outputPipe+" isH265:"+ish265);

			running.set(true);
			final String cmd = buildFfmpegArgs(ish265);

			// Opening a named pipe blocks until the other side opens it, so FFmpeg, the writer and
			// the reader each need their own thread.
			coreThread = new Thread(() -> runFfmpeg(cmd, session), "ffmpeg-soft-core");
			writerThread = new Thread(() -> writeLoop(session), "ffmpeg-soft-writer");
			readerThread = new Thread(() -> readLoop(session), "ffmpeg-soft-reader");
			coreThread.start();
			writerThread.start();
			readerThread.start();
		}

		/**
		 * Forces raw h264/hevc input with minimal probing for low latency, and unscaled rgba
		 * rawvideo output so every frame is exactly width*height*4 bytes, the size readLoop
		 * expects.
		 */
		private String buildFfmpegArgs(boolean isH265) {
			String vCodec = isH265 ? "hevc" : "h264";
			return "-y -nostdin -loglevel error " +
					"-fflags nobuffer+discardcorrupt+genpts+flush_packets -flags low_delay " +
					"-probesize 100 -analyzeduration 0 -fpsprobesize 0 " +
					"-max_delay 0 -f " + vCodec + " -i " + inputPipe + " " +
					"-an -sn -dn -threads 1 -pix_fmt rgba -vsync 0 " +
					"-flush_packets 1 -f rawvideo " + outputPipe;
		}

		/**
		 * Refuses null, empty or not-running input. Example when full: 60 queued, offerLast fails,
		 * pollFirst drops the oldest, and the second offer normally succeeds.
		 */
		boolean queueFrame(byte[] frame) {
			if (!running.get() || frame == null || frame.length == 0) {
				Log.i("TextureCameraView","soft decode queueFrame drop did:"+did+" running:"+running.get()+" frameNull:"+(frame==null)+" frameLen:"+(frame==null?0:frame.length));
				return false;
			}
			if (frameQueue.offerLast(frame)) return true;
			frameQueue.pollFirst();
			boolean ok = frameQueue.offerLast(frame);
			Log.i("TextureCameraView","soft decode queueFrame full, recycle oldest did:"+did+" frameLen:"+frame.length+" queueSize:"+frameQueue.size()+" ok:"+ok);
			return ok;
		}

		/**
		 * Blocks for the life of the FFmpeg run; when it ends, running is cleared only if this is
		 * still the current session, so a stale run cannot stop a newer one.
		 */
		private void runFfmpeg(String cmd, long session) {
			try {
				Log.i("TextureCameraView","soft decode ffmpeg execute start did:"+did+" session:"+session+" cmd:"+cmd);
				FFmpegKit.execute(cmd);
			} catch (Throwable e) {
				if (isSessionActive(session)) Log.e("TextureCameraView", "ffmpeg execute error:" + e);
			} finally {
				if (activeSession == session) running.set(false);
				Log.i("TextureCameraView","soft decode ffmpeg execute end did:"+did+" session:"+session+" activeSession:"+activeSession+" running:"+running.get());
			}
		}

		/**
		 * Waits for both pipe paths, then streams queued frames, sleeping 2 ms when the queue is
		 * empty; the first frame is written twice in a row.
		 */
		private void writeLoop(long session) {
			// wait for both pipe paths
			while (isSessionActive(session) && (inputPipe == null || outputPipe == null)) {
				SystemClock.sleep(10);
			}
			if (!isSessionActive(session) || inputPipe == null) {
				Log.i("TextureCameraView","soft decode writeLoop exit early did:"+did+" session:"+session+" running:"+running.get()+" inputPipe:"+inputPipe);
				return;
			}
			Log.i("TextureCameraView","soft decode writeLoop open inputPipe begin did:"+did+" inputPipe:"+inputPipe);
			try (FileOutputStream fos = new FileOutputStream(inputPipe)) {
				Log.i("TextureCameraView","soft decode writeLoop open inputPipe success did:"+did);
				boolean first = true;
				while (isSessionActive(session)) {
					byte[] payload = frameQueue.pollFirst();
					if (payload == null) {
						SystemClock.sleep(2);
						continue;
					}
					fos.write(payload);
					if (first) { fos.write(payload); first = false; }
					Log.i("TextureCameraView","soft decode write ok did:"+did+" frameLen:"+payload.length+" queueSize:"+frameQueue.size());
				}
			} catch (Exception e) {
				if (isSessionActive(session)) {
					final String msg = String.valueOf(e.getMessage());
					// getMessage can be null; String.valueOf turns it into "null" so contains
					// cannot throw.
					if (msg.contains("Broken pipe") || String.valueOf(e).contains("EPIPE")) {
						Log.e("TextureCameraView", "soft decode writeLoop broken pipe, ffmpeg likely exited did:"+did+" err:"+e);
					} else {
						Log.e("TextureCameraView", "soft decode writeLoop error:" + e);
					}
					// Clearing running stops queueFrame from accepting frames and ends the reader
					// and FFmpeg gate checks.
					running.set(false);
				}
			}
		}

		private void readLoop(long session) {
			// wait for output pipe path
			while (isSessionActive(session) && outputPipe == null) {
				SystemClock.sleep(10);
			}
			if (!isSessionActive(session) || outputPipe == null || width <= 0 || height <= 0) {
				Log.i("TextureCameraView","soft decode readLoop exit early did:"+did+" session:"+session+" running:"+running.get()+" outputPipe:"+outputPipe+" width:"+width+" height:"+height);
				return;
			}
			// Example: 1280x720 gives 1280*720*4 = 3,686,400 bytes per RGBA frame; width and
			// height are fixed for the session.
			final int frameSize = width * height * 4;
			final byte[] raw = new byte[frameSize];
			Log.i("TextureCameraView","soft decode readLoop open outputPipe begin did:"+did+" outputPipe:"+outputPipe+" frameSize:"+frameSize);
			try (InputStream in = Files.newInputStream(Paths.get(outputPipe))) {
				Log.i("TextureCameraView","soft decode readLoop open outputPipe success did:"+did);
				Log.i("TextureCameraView","soft decode readLoop start did:"+did+" outputPipe:"+outputPipe+" frameSize:"+frameSize);
				int frameIndex = 0;
				while (isSessionActive(session)) {
					if (!readFullFrame(in, raw, frameSize)) {
						Log.i("TextureCameraView","soft decode readLoop no full frame did:"+did+" frameIndex:"+frameIndex);
						SystemClock.sleep(2);
						continue;
					}
					frameIndex++;
					Log.i("TextureCameraView","soft decode read frame ok did:"+did+" frameIndex:"+frameIndex+" frameSize:"+frameSize);
					drawFrame(raw, width, height, frameIndex, session);
				}
			} catch (Exception e) {
				if (isSessionActive(session)) Log.e("TextureCameraView", "soft decode readLoop error:" + e);
			}
		}

		/**
		 * Keeps reading until frameSize bytes arrive, the stream ends (-1) or running is cleared;
		 * a partial frame returns false and its bytes are not kept.
		 */
		private boolean readFullFrame(InputStream in, byte[] cache, int frameSize) throws IOException {
			int offset = 0;
			while (running.get() && offset < frameSize) {
				int read = in.read(cache, offset, frameSize - offset);
				if (read < 0) return false;
				if (read == 0) { SystemClock.sleep(1); continue; }
				offset += read;
			}
			return offset == frameSize;
		}

		/**
		 * Drawing runs on the UI thread via post and is skipped if the session changed or the
		 * texture is gone. The bitmap and direct buffer are reused while the size stays the same;
		 * ARGB_8888 stores pixels as RGBA bytes, so the raw output copies in unchanged.
		 */
		private void drawFrame(byte[] rgba, int w, int h, int frameIndex, long session) {
			post(() -> {
				try {
					if (!isSessionActive(session) || !TextureCameraView.this.isAvailable()) {
						Log.i("TextureCameraView","soft decode draw skip did:"+did+" session:"+session+" running:"+running.get()+" available:"+TextureCameraView.this.isAvailable());
						return;
					}
					if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
						bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						pixelBuffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
						Log.i("TextureCameraView","soft decode create bitmap did:"+did+" width:"+w+" height:"+h);
					}
					pixelBuffer.clear();
					pixelBuffer.put(rgba);
					pixelBuffer.flip();
					bitmap.copyPixelsFromBuffer(pixelBuffer);
					Canvas canvas = lockCanvas();
					if (canvas == null) {
						Log.i("TextureCameraView","soft decode lockCanvas null did:"+did);
						return;
					}
					Rect src = new Rect(0, 0, w, h);
					Rect dst = getBitmapRect(w, h);
					canvas.drawBitmap(bitmap, src, dst, null);
					unlockCanvasAndPost(canvas);
					issnapshot = true;
					// Reports the video shown once per soft session start, on the first frame
					// actually drawn.
					if (is_notify_show) {
						is_notify_show = false;
						if (openGLCameraInfterface != null) openGLCameraInfterface.onShowVideo(m_dataWidth, m_dataHeight);
					}
					Log.i("TextureCameraView","soft decode draw ok did:"+did+" frameIndex:"+frameIndex+" width:"+w+" height:"+h+" dest:"+dst.width()+"x"+dst.height());
				} catch (Exception e) { Log.e("TextureCameraView", "soft decode draw error:" + e); }
			});
		}

		/**
		 * Null paths are ignored and close errors are only logged, so stopSession can call this
		 * unconditionally.
		 */
		private void closePipe(String pipePath) {
			if (pipePath == null) return;
			try { FFmpegKitConfig.closeFFmpegPipe(pipePath); Log.i("TextureCameraView","soft decode closePipe ok did:"+did+" pipe:"+pipePath); }
			catch (Throwable e) { Log.e("TextureCameraView", "closePipe error:" + e); }
		}
	}
}
