/*
 * Runs an ID-card scan screen: it opens the back camera in portrait, dims everything outside a
 * card-shaped guide frame, and hands preview frames to a background DetectionThread that asks the
 * scan SDK for a card border. When three or more corners sit near the guide and the latest
 * autofocus succeeded, the thread runs recognition and finishes with the result. Frames are pulled
 * with one-shot preview callbacks that the thread re-arms after each frame, and autofocus repeats
 * through handler message 100. A 10-second timer offers manual capture, and manual-capture and
 * gallery-pick results come back through onActivityResult. onResume opens the camera and arms the
 * callbacks, onPause releases the camera, and onDestroy stops the thread before releasing the SDK.
 */
package cn.com.selmelin.android.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.common.ActivityRegistry;
import cn.com.selmelin.android.camera.CameraCaptureHelper;
import cn.com.selmelin.android.widget.TitleBarView;

import com.pelrofen.idcardscan.sdk.IDCardScanSDK;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.pelrofen.nativelib.IDCardScan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/** Preview&Recognition activity */
public class PreviewActivity extends Activity implements Camera.PreviewCallback {

	/**
	 * Shared registry singleton: this activity is added in onCreate and removed in onDestroy.
	 */
	protected ActivityRegistry scanManager = ActivityRegistry.getInstance();

	/** Back camera id */
	private int backCameraId;
	/** Camera number */
	private int cameraCount;
	/** Detection thread */
	private DetectionThread detectThread = null;

	/** Preview view */
	private CameraPreviewView previewView = null;
	/** Camera object */
	private Camera camera = null;

	/** Scan SDK */
	private IDCardScanSDK scanSdk = null;
	/** Image folder */
	private String imageFolder = Environment.getExternalStorageDirectory()+"/HXKHAPP/";

	/**
	 * Root layout set as content view; addOverlayViews places the tip text and buttons on it,
	 * above the preview.
	 */
	RelativeLayout rootLayout;
	/**
	 * Read from EXTRA_KEY_YXLX: 1 and 2 pick their own guide bitmap and capture mode, any other
	 * value gets the third bitmap and makes manual capture do nothing.
	 */
	private int cardType = 0;
	/**
	 * A value of 1 enables the feature; onCreate overwrites these initial values with intent
	 * extras whose defaults are all 1, including cross check.
	 */
	int localPickEnabled = 1;
	int manualShootEnabled = 1;
	int crossCheckEnabled = 0;

	/** Scan timeout timer */
	ScanTimeoutTimer scanTimer;

	/** Tone generator */
	ToneGenerator beepGenerator;

	/**
	 * False on the first onResume, where the surface callbacks arrive by themselves; on later
	 * resumes onResume replays surfaceCreated and surfaceChanged to attach the newly opened camera
	 * to the existing surface.
	 */
	boolean resumedOnce = false;
	

	/** Show camera error */
	private void showCameraError() {
		// Non-cancelable, so the only way out is OK, which finishes the activity; shown when
		// Camera.open throws in onResume.
		new AlertDialog.Builder(this)
				.setMessage(R.string.fail_to_contect_camcard)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create().show();
	}

	
	
	/**
	 * Routes results from the capture helper, the gallery picker and other screens; branches are
	 * tested in order, so result code 17 wins over request code 400.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 17 is handled as a finished manual capture: the helper extracts the picture
		// path and it is returned with result code 600.
		if (17 == resultCode) {
			String imagePath = CameraCaptureHelper.getPicturePath(data);
			Intent intent = new Intent();
			intent.putExtra("TAKE_PICTURE_RESULT_DATA", imagePath);
			this.setResult(600, intent);
			finish();
		} else if (requestCode == REQUEST_ACTIVITY_LOCAL_PHOTO || resultCode == REQUEST_ACTIVITY_LOCAL_PHOTO) {
			if (data != null) {
				String imagePath = "";
				try {
					// With result code 400 the path is already in an extra; otherwise the
					// gallery's content URI is passed on as a string, e.g. a pick returning
					// RESULT_OK with requestCode 400 forwards getData().toString().
					if (resultCode == REQUEST_ACTIVITY_LOCAL_PHOTO) {
						imagePath = data.getStringExtra("LOCAL_PICTURE_RESULT_DATA");
					} else {
						if (data != null 
								&& data.getData() != null) {
							imagePath = data.getData().toString();
						}
					}
					Intent intent = new Intent();
					intent.putExtra("LOCAL_PICTURE_RESULT_DATA", imagePath);
					this.setResult(REQUEST_ACTIVITY_LOCAL_PHOTO, intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (800 == resultCode) {
			finish();
		}
	}

	
	
	/**
	 * Window features and flags are set before setContentView, which requestWindowFeature
	 * requires; the SDK is initialized asynchronously so its result can finish the screen later.
	 */
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new TitleBarView(this);
		// 保存Activity到容器指针
		scanManager.addActivity(this);

		
		// API 12 to 18 hide the bars once; from 19 the sticky immersive flag keeps them hidden
		// after the user swipes them back. API 11 and lower skip both.
		if (Build.VERSION.SDK_INT > 11
				&& Build.VERSION.SDK_INT < 19) { // lower api管理显示状态栏/菜单栏
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
		if (Build.VERSION.SDK_INT >= 19) { // 4.4及之上api的状态栏背景透明
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// The app files directory is created here, but imageFolder is then replaced by the
		// EXTRA_KEY_IMAGE_FOLDER extra, and that later value is what recognize receives.
		imageFolder = getFilesDir().getPath();
		File idcardscanglib = new File(imageFolder);
		if (!idcardscanglib.exists()) {
			idcardscanglib.mkdirs();
		}
		// 创建预览控件
		this.previewView = new CameraPreviewView(this);
		
		// Alpha 0x9A makes the area outside the letterboxed preview a translucent black.
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundColor(0x9A000000);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		rl.addView(previewView, rllp);
		this.setContentView(rl);
		this.rootLayout = rl;
		
		// 创建扫描SDK
		this.scanSdk = new IDCardScanSDK();

		// 获得参数
		final Intent intent = getIntent();
		final String appKey = intent.getStringExtra("EXTRA_KEY_APP_KEY");
		cardType = intent.getIntExtra("EXTRA_KEY_YXLX", 0);
		imageFolder = intent.getStringExtra("EXTRA_KEY_IMAGE_FOLDER");
		// Cross check is applied now and again after initIDCardScan in the background task.
		crossCheckEnabled = intent.getIntExtra("EXTRA_KEY_CROSS_CHECK", 1);
		localPickEnabled = intent.getIntExtra("EXTRA_KEY_LOACLIMG", 1);
		manualShootEnabled = intent.getIntExtra("EXTRA_KEY_MANUALMODEL", 1);
		this.scanSdk.setRecognizeCrossCheck(crossCheckEnabled);

		// The top offset is only used on the pre-Honeycomb layout path.
		addOverlayViews(0);

		// The loop keeps the last back-facing index; with no back camera backCameraId stays 0.
		cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			// Get camera info
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				this.backCameraId = i;
			}
		}
		// Tapping refocuses with a null callback, so focusReady is not touched; returning false
		// leaves the event unconsumed.
		previewView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (camera != null)
					camera.autoFocus(null);
				return false;
			}
		});
		// 异步执行SDK的初始化&预热
		new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {

				IDCardScan.GetVersion();
				// 初始化SDK
				int ret = scanSdk.initIDCardScan(PreviewActivity.this, appKey);
				scanSdk.setRecognizeCrossCheck(crossCheckEnabled);
				return ret;
			}

			@Override
			protected void onPostExecute(Integer result) {
				handleInitResult(result);
			}

			protected void handleInitResult(Integer result) {
				// Zero is treated as success; any other code finishes with RESULT_CANCELED and the
				// code in EXTRA_KEY_RESULT_ERROR_CODE.
				if (0 != result) {
					Intent intent = new Intent();
					intent.putExtra("EXTRA_KEY_RESULT_ERROR_CODE", result);
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				}
			}
		}.execute();
	}
	
	

	/**
	 * Draws a darkened mask outside the guide rectangle and the card template bitmap inside it,
	 * coloring the paint by whether the last frame was judged stable.
	 */
	private class GuideOverlayView extends View {
		private Paint paint = null;
		private Paint outlinePaint;
		private Paint guidePaint;
		private Paint fillPaint;
		private Matrix matrix;
		private ValueAnimator animator;

		private int previewHeight;
		private int previewWidth;

		private boolean detected = false;
		private int normalColor = 0xff01d2ff;
		private int detectedColor = 0xff2a7df3;
		Path maskPath = new Path();
		RectF guideRect = new RectF();

		float cornerRadius = 12;
		float guideSize = 80;
		float strokeWidth = 2.0f;

		private int borderColor = 0xffffffff;
		private float borderWidth = 8.0f;

		private float outlineWidth = 2.0f;

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		public GuideOverlayView(Context context) {
			super(context);
			paint = new Paint();
			paint.setColor(Color.RED);
			initPaints();
		}
		
		private void initPaints() {
			outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeWidth(this.outlineWidth);
			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStyle(Paint.Style.FILL);
			Resources r = this.getResources();
			int fillColor = r.getColor(R.color.lightgray1);
			
			guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			guidePaint.setColor(borderColor);
			guidePaint.setStrokeWidth(borderWidth);
			guidePaint.setStyle(Paint.Style.STROKE);
			matrix = new Matrix();
			matrix.setTranslate(0, 30);
		}
		
		/**
		 * Cancels a running animator before detaching so it stops driving a view that is leaving
		 * the window.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onDetachedFromWindow() {
			if (this.animator != null && this.animator.isRunning()) {
				this.animator.cancel();
			}

			super.onDetachedFromWindow();
		}
		
		/**
		 * Scale is view size over source size, where the source size comes from surfaceChanged
		 * through setSourceSize.
		 */
		@SuppressLint({ "NewApi", "NewApi", "NewApi" })
		@Override
		public void onDraw(Canvas canvas) {
			
			float sclaeX = getWidth()/(float)previewWidth;
			float scaleY = getHeight()/(float)previewHeight;
			// Guide geometry is built on the first draw and then reused for every later draw.
			if (this.needsLayout) {
				updateGuidePath(sclaeX, scaleY);
				this.needsLayout = false;
			}
            canvas.save();
            // The DIFFERENCE clip removes the guide rectangle, so drawColor darkens only the
            // surroundings; restore drops the clip so the bitmap below can draw inside the guide.
            canvas.clipPath(this.maskPath, Region.Op.DIFFERENCE);
            canvas.drawColor(0xaa000000);
            canvas.drawRoundRect(this.guideRect, this.cornerRadius, this.cornerRadius, paint);
            canvas.restore();
            
            
            // 绘制边角
            if(detected){
            	paint.setColor(detectedColor);
            }
            else{
            	paint.setColor(normalColor);
            }
            paint.setStrokeWidth(strokeWidth);
            Bitmap lt = null;
            // The template bitmap is decoded from resources on every draw.
            if (cardType == 1) {
            	lt = BitmapFactory.decodeResource(getResources(), R.mipmap.rx_pz_bg_pic);
			}else if (cardType == 2) {
				lt = BitmapFactory.decodeResource(getResources(), R.mipmap.gh_pz_bg_pic);
			}else{
				lt = BitmapFactory.decodeResource(getResources(), R.mipmap.yhk_pz_bg_pic);
			}
            RectF rect = guideRect;
            Rect rect2 = new Rect((int) rect.bottom, (int) rect.top, (int) rect.right, (int) rect.left);
            // A null source rectangle scales the whole bitmap into guideRect.
            canvas.drawBitmap(lt, null, guideRect, paint);
		}
		
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		boolean needsLayout = true;
		
		/**
		 * Only the flag is kept; postInvalidate is used because the detection thread calls this,
		 * and it schedules the redraw on the UI thread.
		 */
		public void setHighlight(int[] pp, boolean hightlight) {
			{
				this.detected = hightlight;
				this.postInvalidate();
			}
		}
		/**
		 * Width and height are stored swapped because the landscape camera frame is shown rotated
		 * 90 degrees in portrait.
		 */
		public void setSourceSize(int w, int h) {
			this.previewHeight = w;
			this.previewWidth = h;
		}
		/**
		 * Corner radius 0 makes the mask a plain rectangle; the software layer lets clipPath work,
		 * since hardware-accelerated canvases on older Android versions do not support it.
		 */
		public void updateGuidePath(float sclaeX, float scaleY){
			float density = this.getResources().getDisplayMetrics().density;

			cornerRadius = 0.0f;
			if (Build.VERSION.SDK_INT > 11) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			strokeWidth = 4.0f * density;
				
			// In the default narrow mode the scale factors are ignored, so the guide is sized
			// purely from the view's width and height.
			Map<String, Float> mm = computeGuideBounds(getWidth(), getHeight(), sclaeX, scaleY);
			float left = mm.get("left");
			float right = mm.get("right");
			float top = mm.get("top");
			float bottom = mm.get("bottom");

			this.maskPath.reset();

			this.guideRect.set(left, top, right, bottom);

			this.maskPath.addRoundRect(this.guideRect,
					this.cornerRadius, this.cornerRadius, Path.Direction.CW);
		}
	}

	/** Preview view */
	private class CameraPreviewView extends ViewGroup implements
			SurfaceHolder.Callback {

		/** SurfaceView */
		private SurfaceView surfaceView = null;
		/** Surface holder */
		private SurfaceHolder surfaceHolder = null;
		/** Preview size */
		private Camera.Size previewSize = null;
		/** Preview sizes */
		private List<Camera.Size> supportedSizes = null;
		/** Camera object */
		private Camera camera = null;

		/** Border overlay view */
		private GuideOverlayView guideView = null;
		/**
		 * Child index 1 of this group; onLayout gives it the full bounds.
		 */
		private TextView hintView = null;

		/** constructor */
		public CameraPreviewView(Context context) {
			super(context);
			this.surfaceView = new SurfaceView(context);
			this.addView(this.surfaceView);

			this.hintView = new TextView(context);
			this.addView(this.hintView);

			this.guideView = new GuideOverlayView(context);
			this.addView(this.guideView);

			// Set surface holder
			this.surfaceHolder = this.surfaceView.getHolder();
			this.surfaceHolder.addCallback(this);
		}

		/** Layout Callback */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Child 0 is the SurfaceView; it and guideView are letterboxed to the preview aspect
			// so overlay and image share one coordinate space.
			if (changed && this.getChildCount() > 0) {
				final View child = this.getChildAt(0);
				final int width = r - l;
				final int height = b - t;

				int previewWidth = width;
				int previewHeight = height;
				if (this.previewSize != null) {
					// The camera size is landscape, so its height is the portrait width.
					previewWidth = this.previewSize.height;
					previewHeight = this.previewSize.width;
				}
				// Cross-multiplied aspect compare. Example: view 1080x2160, preview 1280x720 gives
				// 720 by 1280; 1080*1280 = 1382400 is not above 2160*720 = 1555200, so the height
				// branch runs: 1280*1080/720 = 1920, origin (2160-1920)/2 = 120, child spans 120
				// to 2040.
				if (width * previewHeight > height * previewWidth) {
					final int scaledChildWidth = previewWidth * height
							/ previewHeight;
					int childOrginX = (width - scaledChildWidth) / 2;
					child.layout(childOrginX, 0,
							(width + scaledChildWidth) / 2, height);
					guideView.layout(childOrginX, 0,
							(width + scaledChildWidth) / 2, height);
				} else {
					final int scaledChildHeight = previewHeight * width
							/ previewWidth;
					int childOrginY = (height - scaledChildHeight) / 2;
					child.layout(0, childOrginY, width,
							(height + scaledChildHeight) / 2);
					guideView.layout(0, childOrginY, width,
							(height + scaledChildHeight) / 2);
				}
				View sc = this.getChildAt(1);
				sc.layout(l, t, r, b);
			}
		}

		/** Measure Callback */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Set suggest minimal size
			final int width = resolveSize(getSuggestedMinimumWidth(),
					widthMeasureSpec);
			final int height = resolveSize(getSuggestedMinimumHeight(),
					heightMeasureSpec);
			setMeasuredDimension(width, height);
			String S1 = "xxxx onMesaure "+ width + " " + height;
			if (this.supportedSizes != null) {
				// The height target is the view width when it lies in 721 to 1080, otherwise 720;
				// e.g. width 1080 targets 1080, width 1440 targets 720.
				int actualWidth = 720;
				if (width > 720 && width <= 1080) {
					actualWidth = width;
				}
				previewSize = chooseOptimalSize(this.supportedSizes, height,
						width, actualWidth);
				String S22 = "xxxx mPreviewSize "+ previewSize.width + " " + previewSize.height;
			}
		}

		/** Surface Changed Callback */
		@SuppressLint("NewApi")
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (this.camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setRotation(90);
				parameters
						.setPreviewSize(previewSize.width, previewSize.height);
				// Set preview format
				parameters.setPreviewFormat(ImageFormat.NV21);
				// Relayout letterboxes with the new size, and the guide view receives the same
				// source size for its scaling.
				this.requestLayout();
				this.guideView.setSourceSize(previewSize.width,
						previewSize.height);
				camera.setParameters(parameters);
				camera.startPreview();
			}
		}

		/** Surface Created Callback */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Attaching can fail with IOException, which is ignored; surfaceChanged then still
			// starts the preview.
			try {
				if (this.camera != null) {
					this.camera.setPreviewDisplay(holder);
				}
			} catch (IOException exception) {
			}
		}

		/** Surface Destroyed Callback */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (this.camera != null) {
				this.camera.stopPreview();
			}
		}

		/** Set camera and camera parameter before surface changed */
		public void setCamera(Camera camera) {
			this.camera = camera;
			if (this.camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				this.supportedSizes = parameters.getSupportedPreviewSizes();
				this.requestLayout();
			}
		}

		/** Get preferred preview size */
		@SuppressLint("NewApi")
		private Camera.Size chooseOptimalSize(final List<Camera.Size> sizes, int h, int w, int maxWidth) {
			final double ASPECT_TOLERANCE = 0.2;
			
			double targetRatio = (double)h/w;
			
			if (sizes == null)
				return null;
			Camera.Size optimalSize = null;
			double minDiff = Double.MAX_VALUE;
			double minDiffPredef = Double.MAX_VALUE;

			int targetHeight = maxWidth;

			// Try to find an size match aspect ratio and size
			for (Camera.Size size : sizes) {
				double ratio = (double) size.width / size.height;
				if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
					continue;
				// Example: view 1080x1920 gives ratio 1.78 and target 1080; 1920x1080 differs by 0
				// and beats 1280x720, which differs by 360.
				if (Math.abs(size.height - targetHeight) < minDiffPredef && Math.abs(ratio-1.77f)<0.02) {
					optimalSize = size;
					minDiffPredef = Math.abs(size.height - targetHeight);
				}
			}
			if (optimalSize != null)
				return optimalSize;

			// if no size found, use size closest to target size
			if (optimalSize == null) {
				minDiff = Double.MAX_VALUE;
				for (Camera.Size size : sizes) {
					if (Math.abs(size.height - targetHeight) < minDiff) {
						optimalSize = size;
						minDiff = Math.abs(size.height - targetHeight);
					}
				}
			}
			return optimalSize;
		}

        public void updateBorder(int[] ss, boolean hightlight) {
			this.guideView.setHighlight(ss, hightlight);
        }
	}

	private class DetectionThread extends Thread {
		/**
		 * Capacity one, so only the newest frame waits; offerFrame clears a waiting frame before
		 * adding.
		 */
		private ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<byte[]>(
				1);
		private int frameWidth;
		private int frameHeight;

		/**
		 * A one-byte array is the exit sentinel, since no real NV21 preview frame is one byte
		 * long.
		 */
		void requestStop() {
			byte[] exitPacket = { 0 };
			this.offerFrame(exitPacket, this.frameWidth, this.frameHeight);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			for (;;) {
				try {
					// Take from frame queue with blocking
					byte[] frame = frameQueue.take();

					if (frame.length == 1) {
						// received a exit request
						break;
					}
					float sclaeX = 1.0f;
					float scaleY = 1.0f;
					// The guide is computed for the portrait view of the frame, so width and
					// height are swapped and scale is 1. Example: 1920x1080 frame gives left 135,
					// right 945, top about 305, bottom about 1615.
					Map<String, Float> mm = computeGuideBounds(frameHeight,
							frameWidth, sclaeX, scaleY);
					float left = mm.get("left");
					float right = mm.get("right");
					float top = mm.get("top");
					float bottom = mm.get("bottom");

					// Detection
					int[] sd = scanSdk.detectBorder(frame, frameWidth,
							frameHeight, (int) top,
							(int) (frameHeight - right), (int) (bottom),
							(int) (frameHeight - left));
					if (sd != null) {
						// rotate border
						for (int i = 0; i < 4; i++) {
							int tmp = sd[2 * i];
							sd[2 * i] = frameHeight - sd[2 * i + 1];
							sd[2 * i + 1] = tmp;
						}
						boolean hightSharp = isBorderStable((int) left,
								(int) top, (int) right, (int) bottom, sd);
						previewView.updateBorder(sd, hightSharp);
						// Recognize once the border is stable and focus is ready
						if (hightSharp && focusReady) {
							ResultData rd = scanSdk.recognize(frame,
									frameWidth, frameHeight, imageFolder);
							if (rd != null) {
								// Created lazily on this thread at volume 100 and released in
								// onDestroy.
								if (beepGenerator == null) {
									beepGenerator = new ToneGenerator(
											AudioManager.STREAM_MUSIC, 100);
								}
								beepGenerator
										.startTone(ToneGenerator.TONE_PROP_BEEP);
								finishWithResult(rd);
								break;
							}
						}
					} else {
						previewView.updateBorder(null, false);
					}
					// Re-arming here means the next frame is requested only after this one is
					// processed; an exception breaks the loop before this call, so no further
					// frames are requested.
					requestPreviewCallback();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}

		/** Stable when more than two detected corners lie near the guide frame corners */
		boolean isBorderStable(int l, int t, int r, int b, int[] points) {
			int borderThreshold = 120;
			int hits = 0;
			if (Math.abs(l - points[6]) < borderThreshold
					&& Math.abs(t - points[7]) < borderThreshold)
				hits++;
			if (Math.abs(r - points[0]) < borderThreshold
					&& Math.abs(t - points[1]) < borderThreshold)
				hits++;
			if (Math.abs(r - points[2]) < borderThreshold
					&& Math.abs(b - points[3]) < borderThreshold)
				hits++;
			if (Math.abs(l - points[4]) < borderThreshold
					&& Math.abs(b - points[5]) < borderThreshold)
				hits++;
			if (hits > 2) {
				borderHitCount++;
				if (borderHitCount >= 1)
					return true;
			} else {
				borderHitCount = 0;
			}
			return false;
		}

		/**
		 * Dimensions are set before the add so the frame and its size are read together by run.
		 */
		void offerFrame(byte[] frame, int w, int h) {
			if (this.frameQueue.size() == 1) {
				this.frameQueue.clear();
			}
			this.frameWidth = w;
			this.frameHeight = h;
			this.frameQueue.add(frame);
		}

		/** Finish with result */
		private void finishWithResult(ResultData rd) {
			Intent it = new Intent();
			it.putExtra("EXTRA_KEY_RESULT", rd);
			it.putExtra("EXTRA_KEY_RESULT_IS_COMPLETE",
					rd.isComplete());
			if (rd.getOriImagePath() != null) {
				it.putExtra("EXTRA_KEY_RESULT_IMAGE", rd.getOriImagePath());
			} else if (rd.getTrimImagePath() != null) {
				it.putExtra("EXTRA_KEY_RESULT_IMAGE", rd.getTrimImagePath());
			}
			if (rd.getAvatarPath() != null) {
				it.putExtra("EXTRA_KEY_RESULT_AVATAR", rd.getAvatarPath());
			}
			if (rd.getIdShotsPath() != null) {
				it.putExtra("EXTRA_KEY_RESULT_NUMBER_IMAGE", rd.getIdShotsPath());
			}
			PreviewActivity.this.setResult(RESULT_OK, it);
			PreviewActivity.this.finish();
		}
	}


	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Autofocus runs as a loop through message 100, and every successful attempt schedules
			// another one 2 s later. A failed attempt retries at once instead. focusReady mirrors
			// the latest outcome and gates recognition.
			if (success) {
				if (camera != null)
					focusReady = true;
			} else {
				if (camera != null) {
					focusReady = false;
					handler.sendEmptyMessage(100);
					return;
				}
			}
			handler.sendEmptyMessageDelayed(100, 2000);
		}
	};

	/** Handler */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		/** Message handler */
		@Override
		public void handleMessage(Message message) {
			if (message.what == 100) {
				// Set Auto focus
				triggerAutoFocus();
			}
		}
	};

	boolean focusReady = false;

	/**
	 * The thread is stopped and joined before the SDK is released so no detect or recognize call
	 * runs on a released SDK; join blocks until the current frame finishes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.detectThread != null) {
			this.detectThread.requestStop();
			try {
				this.detectThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (this.scanSdk != null)
			this.scanSdk.release();
		// Drops a pending autofocus request so the loop cannot fire after destruction.
		this.handler.removeMessages(100);
		if (this.beepGenerator != null)
			this.beepGenerator.release();
		if (scanTimer != null)
			scanTimer.cancel();
		scanManager.removeActivity(this);
	}

	/**
	 * The field is cleared first so requestPreviewCallback and triggerAutoFocus see null; the
	 * pending callback is removed before release.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (this.camera != null) {
			Camera cameraReleasingQueue = this.camera;
			this.camera = null;
			cameraReleasingQueue.setOneShotPreviewCallback(null);
			this.previewView.setCamera(null);
			cameraReleasingQueue.release();
		}
		if (scanTimer != null)
			scanTimer.cancel();
	}

	/**
	 * Delivered on the main thread, as the camera was opened there; the first frame starts the
	 * detection thread and the first autofocus 100 ms later.
	 */
	@Override
	public void onPreviewFrame(byte[] frame, Camera camera) {
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		// Executed only once
		if (this.detectThread == null) {
			this.detectThread = new DetectionThread();
			this.detectThread.start();
			this.handler.sendEmptyMessageDelayed(100, 100);

		}
		this.detectThread.offerFrame(frame, previewSize.width,
				previewSize.height);
	}

	/**
	 * On failure to open, the error dialog is shown and the camera callbacks and timer are
	 * skipped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			this.camera = Camera.open(this.backCameraId);
		} catch (Exception e) {
			e.printStackTrace();
			showCameraError();
			return;
		}
		this.previewView.setCamera(camera);
		setCameraOrientation();
		try {
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resumedOnce) {
			this.previewView
					.surfaceCreated(this.previewView.surfaceHolder);
			this.previewView.surfaceChanged(
					this.previewView.surfaceHolder, 0,
					this.previewView.surfaceView.getWidth(),
					this.previewView.surfaceView.getHeight());
			// Needed on later resumes because the first-frame path starts autofocus only when the
			// detection thread is created.
			this.handler.sendEmptyMessageDelayed(100, 100);
		}
		resumedOnce = true;
		
		// A fresh 10-second countdown on each resume; onPause and onDestroy cancel it.
		scanTimer = new ScanTimeoutTimer(10000, 1000);
		scanTimer.start();
	}

	/**
	 * Ticks do nothing; onFinish offers manual capture, or restarts the same countdown to keep
	 * scanning.
	 */
	public class ScanTimeoutTimer extends CountDownTimer{

		public ScanTimeoutTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			AlertDialog mAlertDialog = new AlertDialog.Builder(PreviewActivity.this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("扫描时间太长？")
					.setMessage("您还可以选择用拍照方式上传身份证")
					.setCancelable(false)
					.setPositiveButton("手动拍照", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Card types other than 1 and 2 only close the dialog.
							if(cardType == 1){
								CameraCaptureHelper.getInstance(PreviewActivity.this).takePicture(1);
							}else if (cardType==2) {
								CameraCaptureHelper.getInstance(PreviewActivity.this).takePicture(2);
							}
						}
					}).setNegativeButton("重新扫描",  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							scanTimer.start();
						}
					}).create();
			mAlertDialog.show();
			// Buttons are colored after show, because AlertDialog.getButton returns null until the
			// dialog is created.
			mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.redtitle));
			mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
	}
	
	/** Request Preview callback */
	private void requestPreviewCallback() {
		Camera current = this.camera;
		if (current != null) {
			try {
				current.setOneShotPreviewCallback(this);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private static void closeQuietly(InputStream stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Set camera orientation */
	@TargetApi(9)
	private void setCameraOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(this.backCameraId, info);
		WindowManager windowManager = getWindowManager();
		int rotation = windowManager.getDefaultDisplay().getRotation();
		int screenOrientationDegrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			screenOrientationDegrees = 0;
			break;
		case Surface.ROTATION_90:
			screenOrientationDegrees = 90;
			break;
		case Surface.ROTATION_180:
			screenOrientationDegrees = 180;
			break;
		case Surface.ROTATION_270:
			screenOrientationDegrees = 270;
		default:
			break;
		}
		int result = (info.orientation - screenOrientationDegrees + 360) % 360;
		this.camera.setDisplayOrientation(result);
	}

	/** Trigger AutoFocus */
	private void triggerAutoFocus() {
		if (this.camera != null) {
			try {
				this.camera.autoFocus(autoFocusCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both modes keep the 0.618 ratio between the guide's sides. Narrow mode: w 1080, h 1920 gives
	 * left 135, right 945, height 810/0.618 = 1310.7, top (1920-1310.7)/2 = 304.7, bottom 1615.3.
	 * Wide mode uses 5% margins, top 200 times scaley and height 0.618 of the width. All four keys
	 * are always filled.
	 */
	public Map<String, Float> computeGuideBounds(int w, int h, float scalex,
			float scaley) {
		Map<String, Float> result = new HashMap<String, Float>();

		float left = 0.0f;
		float right = 0.0f;
		float top = 0.0f;
		float bottom = 0.0f;

		float marginNearClient = 0.05f;

		if(this.wideGuide) {
			marginNearClient = 0.05f;
			
			left = w * marginNearClient;
			right = w - left;
			top = 200.0f * scaley;
			
			bottom = (0.618f*(right-left)) + top;
			
		} else {
			marginNearClient = 0.125f;
			
			left = w * marginNearClient;
			right = w - left;
			top = (h - (right-left) / 0.618f) / 2f;
			bottom = h - top;
		}

		result.put("left", left);
		result.put("right", right);
		result.put("top", top);
		result.put("bottom", bottom);

		return result;
	}

	/**
	 * Selects the wide guide layout in computeGuideBounds; false gives the narrow, centered guide.
	 */
	boolean wideGuide = false;

	/**
	 * Consecutive stable-frame count, updated only by isBorderStable on the detection thread.
	 */
	int borderHitCount = 0;


	 /**
	  * Makes addOverlayViews run once; it stays false if an asset load returns early, so nothing
	  * is added in that case.
	  */
	 boolean tipsAdded = false;
	 private String takePhotoTip = "";
	 private boolean showOverlayButtons = true;

	/**
	 * Any failure to open or decode an icon returns before anything is added, including the tip
	 * text.
	 */
	void addOverlayViews(int topOffset) {
		takePhotoTip = getResources().getString(R.string.takephoteTip);
		if (this.tipsAdded)
			return;

		final TextView txtTips = new TextView(this);
		txtTips.setTextSize(16);
		txtTips.setTextColor(Color.WHITE);
		txtTips.setText(takePhotoTip);

		final ImageView closeButton = new ImageView(this);
		final ImageView flashView = new ImageView(this);
		RelativeLayout.LayoutParams tllp;
		RelativeLayout.LayoutParams clp = null, flp = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// 3.0以上
			int sW = this.getResources().getDisplayMetrics().widthPixels;
			float dScale = this.getResources().getDisplayMetrics().density;
			int offset = 0;
			offset = 20;
			
			tllp = new RelativeLayout.LayoutParams(sW, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The tip is screen-wide and rotated 90 degrees; the negative margin pulls its center
			// near the right edge. Example: width 1080, density 3 gives margin 60 - 540 = -480,
			// spanning 480 to 1560, centered 60 px (20 dp) from the edge.
			tllp.rightMargin = (int) (dScale * offset) - (sW / 2);
			txtTips.setRotation(90);
			txtTips.setGravity(Gravity.CENTER);
			tllp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			tllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			if (showOverlayButtons) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				
				InputStream is = null;
				try{
					
					is = getAssets().open("cui_close.png");
				}catch (IOException e){
					return;
				}
				
				Bitmap	icon = BitmapFactory.decodeStream(is, null, opts);
				closeQuietly(is);
				if (null == icon){
					return;	
				}
				closeButton.setImageBitmap(icon);
				clp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						RelativeLayout.TRUE);
				clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				String dString = dScale +"";
				String sWString = sW + "";
				
				// Close sits bottom-right, 20 dp from the right and 30 dp from the bottom.
				clp.rightMargin = (int) (dScale * 20);
				offset = 180 /6;
				clp.bottomMargin = (int) (dScale * offset);
				
				closeButton.setFocusableInTouchMode(false);
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreviewActivity.this.setResult(Activity.RESULT_CANCELED);
						PreviewActivity.this.finish();
					}
				});
				
				Bitmap bmpLightOn = null, bmpLightOff = null;
				BitmapFactory.Options lightOptions = new BitmapFactory.Options();
				lightOptions.inSampleSize = 1;
				InputStream isOn = null, isOff = null;
				// If the second asset fails after the first opened, the first stream is closed
				// before returning.
				try{
					 isOn = getAssets().open("cui_flash.png");
					 isOff= getAssets().open("cui_flash_close.png");
				}catch (IOException e){
					closeQuietly(isOn);
					return;
				}
				
				bmpLightOn 	= BitmapFactory.decodeStream(isOn, null, lightOptions);
				bmpLightOff = BitmapFactory.decodeStream(isOff, null, lightOptions);
				closeQuietly(isOn);
				closeQuietly(isOff);

				if (null == bmpLightOn){
					return;	
				}
				if (null == bmpLightOff){
					return;	
				}
				flashView.setImageBitmap(bmpLightOff);
				flp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				flp.addRule(RelativeLayout.ALIGN_TOP,
						RelativeLayout.TRUE);
				flp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				String dString2 = dScale +"";
				String sWString2 = sW + "";
				
				// The flash toggle sits top-right, 20 dp from the right and 30 dp from the top.
				flp.rightMargin = (int) (dScale * 20);
				offset = 180 /6;
				flp.topMargin = (int) (dScale * offset);
				
				flashView.setFocusableInTouchMode(false);
				// The click flips flashOn and the camera's torch mode together, swapping the
				// captured icon bitmaps.
				final Bitmap btn = bmpLightOn, btf = bmpLightOff;
				flashView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreviewActivity.this.flashOn) {
							flashView.setImageBitmap(btf);
							turnOffFlash(PreviewActivity.this.camera);
							PreviewActivity.this.flashOn = false;
						} else {
							flashView.setImageBitmap(btn);
							turnOnFlash(PreviewActivity.this.camera);
							PreviewActivity.this.flashOn = true;
						}
					}
				});
			}
		} else {
			// Before Honeycomb the tip sits top-center with margin topOffset minus 32 dp; no icons
			// are loaded on this path.
			tllp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtTips.setGravity(Gravity.CENTER_HORIZONTAL);
			tllp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

			float dScale = getResources()
					.getDisplayMetrics().density;
			tllp.topMargin = (int) (topOffset - dScale * 32);
		}
		this.rootLayout.addView(txtTips, tllp);
		
		if (this.showOverlayButtons) {
			this.rootLayout.addView(closeButton, clp);
			this.rootLayout.addView(flashView, flp);
		}	
		
		
		float dScale = this.getResources().getDisplayMetrics().density;
		//手动拍照
		if (manualShootEnabled == 1) {
			TextView tvshoottop = new TextView(this);
			tvshoottop.setRotation(90);
			tvshoottop.setText("手动拍照");
			tvshoottop.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams tvtop = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvtop.addRule(RelativeLayout.ALIGN_TOP,
					RelativeLayout.TRUE);
			tvtop.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			
			tvtop.topMargin = (int) (dScale * 40);
			tvshoottop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(cardType == 1){
						CameraCaptureHelper.getInstance(PreviewActivity.this).takePicture(1);
					}else if (cardType==2) {
						CameraCaptureHelper.getInstance(PreviewActivity.this).takePicture(2);
					}
				}
			});
			this.rootLayout.addView(tvshoottop, tvtop);
		}
		//本地照片
		if (localPickEnabled == 1) {
			TextView tvlocaltop = new TextView(this);
			tvlocaltop.setRotation(90);
			tvlocaltop.setText("本地照片");
			tvlocaltop.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams tvtop = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvtop.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			tvtop.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			
			tvtop.bottomMargin = (int) (dScale * 40);
			tvlocaltop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent innerIntent = new Intent(Intent.ACTION_PICK);
					innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
					PreviewActivity.this.startActivityForResult(innerIntent , REQUEST_ACTIVITY_LOCAL_PHOTO);
				}
			});
			this.rootLayout.addView(tvlocaltop, tvtop);
		}
		this.tipsAdded = true;
	}
	 /**
	  * Used as the gallery request code and also as the result code returned to the caller and
	  * accepted from other activities.
	  */
	 static final int REQUEST_ACTIVITY_LOCAL_PHOTO = 400;


	/**
	 * A null supported-mode list means the camera has no flash; parameters are written only when
	 * off is supported and not already set.
	 */
	public static void turnOffFlash(Camera camera) {
		if (camera == null) {
			return;
		}

		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null) {
			return;
		}

		List<String> flashModes = parameters.getSupportedFlashModes();
		// Check if camera flash exists
		String flashMode = parameters.getFlashMode();
		if (flashModes == null) {
			return;
		}
		if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
			// Turn off the flash
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			}
		}
	}

	/**
	 * Torch mode keeps the light on continuously during preview; it is applied only when supported
	 * and not already active.
	 */
	public static void turnOnFlash(Camera camera) {
		if (camera == null) {
			return;
		}

		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null) {
			return;
		}

		List<String> flashModes = parameters.getSupportedFlashModes();
		// Check if camera flash exists
		if (flashModes == null) {

			return;
		}
		String flashMode = parameters.getFlashMode();
		if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
			// Turn on the flash
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			}
		}
	}

	/**
	 * Toggle state for the flash button; the click handler reads it to decide the next mode and
	 * icon.
	 */
	boolean flashOn = false;

}
