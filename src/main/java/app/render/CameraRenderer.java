package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.util.Log;

import app.gallery.FlipRenderer;
import app.gallery.GalleryRenderer;
import app.gallery.GridRenderer;
import app.gallery.SplitRenderer;
import app.gallery.TiltRenderer;

import com.encoder.util.BoostBitmap;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;

import gesture.DrawParams;
import gl.texture.TextureObject;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener
{
	TextureObject textureRenderer;
	
	private SurfaceTexture surfaceTexture;
	
	boolean frameAvailable = false;
	int viewWidth, viewHeight;
	private int viewportX, viewportY;
	private int viewportWidth, viewportHeight;
	private Map effects = new HashMap();
	private DrawParams transform = new DrawParams();
	private ProjectionMode mode = ProjectionMode.HEMISPHERE;
  	private GalleryRenderer currentEffect;
  	public boolean snapshotRequested = false;
  	public OpenGLCameraInfterface listener;
  	public boolean paused = false;
  	private Bitmap snapshot = null;
	private Context context;
	private int frameIndex = 0;
  	
	public CameraRenderer(Context context)
  	{
  		this.context = context;
  	}
  	
  	
	public SurfaceTexture getSurfaceTexture()
	{
    	Log.i("aaaa", "SurfaceTexture1:" + surfaceTexture);
		return surfaceTexture;
	}
	

	public GalleryRenderer getCurrentEffect()
	{
		return currentEffect;
	}
	

	public DrawParams getTransform()
	{
		return transform;
	}
	

	public Map getEffects()
	{
		return effects;
	}
	
  	 
  	public void release()
  	{
  		// Locks on the renderer so release cannot interleave with a draw or a mode switch.
  		synchronized(this)
  		{
	  		this.frameAvailable = false;
			
  			if(textureRenderer != null)
  			{
	  			textureRenderer.release();
  			}

  			if(surfaceTexture != null)
  			{
	  			surfaceTexture.release();
	  			surfaceTexture = null;
  			}

  			// Clearing the effects means setMode fails until the surface is created again.
  			effects.clear();
  		}
  	}
  	  
  	public void dispatchSnapshot()
	{
	  	if(snapshot != null)
	  	{
			if(listener != null)
			{
				listener.onSnapshot(snapshot);
			}
	  	}
	}
  	  
	@Override
  	public void onDrawFrame(GL10 unused)
	{
		GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

	    synchronized(this)
	    {
			if(surfaceTexture != null)
			{
		    	// Latches the newest camera frame into the external texture; it must run on the GL
		    	// thread before drawing.
		    	surfaceTexture.updateTexImage();
			}
			// This throws if it runs before onSurfaceCreated has set currentEffect and
			// textureRenderer.
			currentEffect.onDrawFrame(textureRenderer.getTextureId(), viewWidth, viewHeight, transform);
			
			if(snapshotRequested) 
			{
				snapshotRequested = false;
				// The read happens after the effect has drawn in the same locked frame, so the
				// bitmap captures what was just rendered.
				snapshot = this.readPixels(viewportX, viewportY, viewportWidth, viewportHeight, unused);
				if(snapshot != null)
				{
					if(listener != null)
					{
						listener.onSnapshot(snapshot);
					}
				}
			}
		}
	}


	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		synchronized(this) {
			this.frameAvailable = true;
		}
	}


	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		viewWidth = width;
		viewHeight = height;

		Rect viewport = new Rect(0, 0, width, height);

		// 横屏
		if(height < width) {
			// The viewport spans the full surface, so this offset is always zero and the viewport
			// starts at the left edge.
			viewport.offset((width - viewport.right)/2, 0);
			GLES30.glViewport(viewport.left, 0, viewport.width(), viewport.height());
			viewportX = viewport.left;
			viewportY = 0;
			viewportWidth = viewport.width();
			viewportHeight = viewport.height();

		} else {// 竖屏
			viewport.offset(0, (height - viewport.bottom)/2);
			// The y origin counts from the bottom in GL, and because the viewport covers the whole
			// height it evaluates to zero.
			GLES30.glViewport(0, height - viewport.bottom, viewport.width(), viewport.height());
			viewportX = 0;
			viewportY = viewport.top;
			viewportWidth = viewport.width();
			viewportHeight = viewport.height();
		}

	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		GLES30.glClearColor(0, 0, 0, 1);
		effects.put(ProjectionMode.HEMISPHERE, new TiltRenderer(context));
		effects.put(ProjectionMode.CYLINDER, new FlipRenderer(context));
		effects.put(ProjectionMode.BINARY_SREEN, new SplitRenderer(context));
		effects.put(ProjectionMode.FOUR_SREEN, new GridRenderer(context));
		// The effect map is filled here on the GL thread, so setMode only finds entries once the
		// surface exists.
		currentEffect = (GalleryRenderer)effects.get(mode);
		textureRenderer = new TextureObject();
		textureRenderer.create();
		// The SurfaceTexture is bound to the freshly created texture id, so it is recreated on
		// every surface creation.
		surfaceTexture = new SurfaceTexture(textureRenderer.getTextureId());
		surfaceTexture.setOnFrameAvailableListener(this);
    	Log.i("aaaa", "SurfaceTexture2:" + surfaceTexture);

		GLES30.glEnable(GLES30.GL_DEPTH_TEST);
		GLES30.glDisable(GLES30.GL_CULL_FACE);
	}
  	  
  	  
  	public void setMode(ProjectionMode projectionMode)
  	{
       	synchronized(this)
		{
	   		currentEffect = (GalleryRenderer)this.getEffects().get(projectionMode);
	   		// An unknown mode or a call before onSurfaceCreated gives null here and throws.
	   		currentEffect.reset();
		}
  	}
  	
	public Bitmap readPixels(int x, int y, int w, int h, GL10 gl)
	{
		// Two arrays of w*h ints are allocated per snapshot; for a 1920x1080 viewport that is
		// about 8 MB each.
		int bitmap[] = new int[w * h];
		int bitmapBuffer[] = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(bitmap);
		ib.position(0);
	
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		// The pixels from glReadPixels come back as RGBA bytes, bottom row first; they are handed
		// to Convert before being wrapped as an ARGB_8888 bitmap.
		BoostBitmap.Convert(bitmap, bitmapBuffer, w, h);
	  	Bitmap bitmap2 = Bitmap.createBitmap(bitmapBuffer, w, h, Bitmap.Config.ARGB_8888);
	  	
	  	return bitmap2;
	}
	
	public enum ProjectionMode
	{ 
		HEMISPHERE(0), CYLINDER(1), BINARY_SREEN(2), FOUR_SREEN(3);
	  	
		private ProjectionMode(int code)
	  	{
	   		this.code = code;
	  	}
	  	
		private int code;
	}
}
