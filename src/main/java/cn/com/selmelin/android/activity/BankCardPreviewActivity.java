/*
 * Scans a bank card from the back camera in a fixed portrait screen and returns the recognized
 * result to the caller. The preview is shown under a dimmed mask with a centered crop frame. Each
 * preview frame goes from onPreviewFrame into FrameProcessor's one-slot queue, where a worker
 * thread asks CCREngine to find the card border and, once the border lines up with the crop frame
 * and the last autofocus succeeded, to recognize it. The engine is set up off the UI thread in
 * onCreate, the camera is opened in onResume and released in onPause, and the worker is stopped
 * before the engine is released in onDestroy. Results, optional images, and pictures from the
 * gallery or manual capture reach the caller through setResult followed by finish.
 */
package cn.com.selmelin.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.manager.ActivityRegistry;
import cn.com.selmelin.android.camera.CameraCaptureHelper;

import com.pelrofen.ccrengine.CCREngine;
import com.pelrofen.ccrengine.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Scans a bank card from the camera preview with CCREngine.
 */
public class BankCardPreviewActivity extends Activity implements Camera.PreviewCallback {

    /**
     * backCameraId is the index of the last back-facing camera found by the scan in onCreate. It
     * stays 0 when no camera faces back, so onResume then opens camera 0.
     */
    private int cameraCount, backCameraId;
    /**
     * The registry gets this activity in onCreate and loses it again in onDestroy.
     */
    protected ActivityRegistry scanManager = ActivityRegistry.getInstance();
    /**
     * Created lazily by the first preview frame, so it stays null if no frame ever arrives;
     * onDestroy checks for that before stopping it.
     */
    private FrameProcessor frameProcessor = null;
    private PreviewContainer previewContainer = null;
    /**
     * Non-null only between a successful onResume and the next onPause. onPause clears it before
     * releasing, so requestNextPreviewFrame and autoFocusCamera, which check for null, skip a
     * released camera.
     */
    private Camera camera = null;
    private CCREngine engine = null;
    private boolean returnNumberImage = false;
    /**
     * Output file paths taken from the starting intent. When a path is null or empty, saveResult
     * writes no file for it.
     */
    private String trimmedImagePath = null;
    private String originalImagePath = null;
    /**
     * onCreate creates this directory if it does not exist yet.
     */
    private String saveDirectory = Environment.getExternalStorageDirectory() + "/cardscan/";


    /**
     * Both flags default to 1 and are overwritten from intent extras in onCreate. A value of 1
     * makes addOverlayViews add the "local photo" button and the "manual capture" button.
     */
    int localImageMode = 1;
    int manualMode = 1;

    /**
     * Handles results from the camera capture and the image picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 17 means the string from CameraCaptureHelper.getResultData is passed back to
        // the caller under result code 600, and the screen closes.
        if (resultCode == 17) {
            String dataStr = CameraCaptureHelper.getResultData(data);
            Intent dataBack = new Intent();
            dataBack.putExtra("TAKE_PICTURE_RESULT_DATA", dataStr);
            setResult(600, dataBack);
            finish();
        } else if (requestCode == 400 || resultCode == 400) {
            if (data == null) {
                // Null data, as from a cancelled pick, returns without finishing, so the scanner
                // stays open.
                return;
            }
            String dataStr = "";
            try {
                if (resultCode == 400) {
                    dataStr = data.getStringExtra("LOCAL_PICTURE_RESULT_DATA");
                } else if (data != null && data.getData() != null) {
                    dataStr = data.getData().toString();
                }
                Intent dataBack = new Intent();
                dataBack.putExtra("LOCAL_PICTURE_RESULT_DATA", dataStr);
                setResult(400, dataBack);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 800) {
            finish();

        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstansState) {
        super.onCreate(savedInstansState);
        float mDensity_j = getResources().getDisplayMetrics().density;
        scanManager.addActivity(this);
        // Portrait is fixed because the layout and crop math swap the camera's width and height on
        // the assumption that the landscape sensor frame is shown upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // full screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int vers = Build.VERSION.SDK_INT;
        // API 12 to 18 get a fixed visibility value. API 19 and up hide the navigation bar with
        // immersive sticky, so a swipe shows the system bars only briefly.
        if (vers > 11 && vers < 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = 8;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            // Hide Navigation Bar
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        File dir = new File(saveDirectory);
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        // The container is built before any camera exists. setCamera gives it one in onResume.
        previewContainer = this.new PreviewContainer(this);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(0xAA666666);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.addView(previewContainer, rlp);
        setContentView(layout);
        // rootLayout must be set before postHint, because addOverlayViews adds the hint and
        // buttons to it.
        this.rootLayout = layout;
        // onCreate runs on the UI thread, so runOnUiThread in postHint calls showHint at once, not
        // later.
        postHint();
        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // No break, so when several cameras face back the last one wins.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }

        // A tap starts one autofocus without a callback. It does not change the focused flag, and
        // returning false leaves the touch unconsumed.
        previewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (camera != null) {
                    camera.autoFocus(null);
                }
                return false;
            }
        });

        engine = new CCREngine();
        Intent intent = this.getIntent();
        returnNumberImage = intent.getBooleanExtra("EXTRA_KEY_GET_NUMBER_IMG", false);
        trimmedImagePath = intent.getStringExtra("EXTRA_KEY_GET_TRIMED_IMG");
        originalImagePath = intent.getStringExtra("EXTRA_KEY_GET_ORIGINAL_IMG");
        localImageMode = intent.getIntExtra("EXTRA_KEY_LOACLIMG", 1);
        manualMode = intent.getIntExtra("EXTRA_KEY_MANUALMODEL", 1);
        final String appKey = intent.getStringExtra("EXTRA_KEY_APP_KEY");

        // engine.init runs on a background thread and its code is handled on the UI thread. Zero
        // means success; any other value shows a dialog that cannot be cancelled and closes the
        // screen.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return engine.init(BankCardPreviewActivity.this, appKey);
            }

            @Override
            protected void onPostExecute(Integer param) {
                onInitResult(param);
            }

            protected void onInitResult(Integer param) {
                if (param != 0) {
                    new AlertDialog.Builder(BankCardPreviewActivity.this)
                            .setMessage("Error " + param + "\nMSG:" + CommonUtil.commentMsg(param))
                            .setNegativeButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setCancelable(false).create().show();
                }
            }
        };
        task.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the worker has already returned after a successful recognition, the sentinel just
        // stays in the queue and join returns at once. Otherwise join blocks the UI thread until
        // the current engine call ends.
        if (frameProcessor != null) {
            // Stops the worker with the sentinel frame and waits for it to end before the engine
            // is released. The pending autofocus message is removed
            // so the loop does not keep running after destroy.
            frameProcessor.requestStop();
            try {
                frameProcessor.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (engine != null) {
            engine.release();
        }
        // The tone generator exists only if a recognition succeeded, since the worker creates it
        // lazily.
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        handler.removeMessages(MSG_AUTO_FOCUS);
        scanManager.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            Camera tempCamera = camera;
            // The field is cleared before the release, so the worker and the focus loop see null
            // and do not touch the released camera.
            camera = null;
            tempCamera.setOneShotPreviewCallback(null);
            // Taking the camera from the container means a later surfaceDestroyed will not call
            // stopPreview on the released camera.
            previewContainer.setCamera(null);
            tempCamera.release();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera on every frame, so the worker always gets the
        // size that applies to these bytes.
        Camera.Parameters param = camera.getParameters();
        Camera.Size size = param.getPreviewSize();
        // The first frame starts the worker and schedules the first autofocus 100 ms later. That
        // starts the focus loop run by the handler and autoFocusCallback.
        if (frameProcessor == null) {
            frameProcessor = new FrameProcessor();
            frameProcessor.start();
            handler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 100);
        }
        // offerFrame drops any frame still waiting, so the worker always takes the newest one.
        frameProcessor.offerFrame(data, size.width, size.height);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If opening fails, an error dialog closes the screen and resumed is left as it was.
            camera = Camera.open(backCameraId);
        } catch (Exception e) {
            e.printStackTrace();
            showCameraError();
            return;
        }
        previewContainer.setCamera(camera);
        setCameraDisplayOrientation();
        try {
            // This callback fires once. The worker asks for each later frame itself through
            // requestNextPreviewFrame.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // On the first resume the surface does not exist yet, and the SurfaceHolder callbacks
        // attach the camera once it appears. On later resumes the worker already exists, so
        // onPreviewFrame will not schedule autofocus, and it is scheduled here instead.
        if (resumed) { // on later resumes, attach the new camera to the existing surface
            previewContainer.surfaceCreated(previewContainer.surfaceHolder);
            previewContainer.surfaceChanged(previewContainer.surfaceHolder, 0,
                    previewContainer.surfaceView.getWidth(),
                    previewContainer.surfaceView.getHeight());
            handler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 100);
        }
        resumed = true;
    }

    /**
     * The dialog cannot be cancelled. Its only button finishes the activity.
     */
    private void showCameraError() {
        new AlertDialog.Builder(this).setMessage(R.string.fail_to_contect_camcard)
                .setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    /**
     * Called from the worker thread after each frame to ask for the next one. If onPause has
     * cleared the camera, nothing is requested and frames stop until the next resume.
     */
    private void requestNextPreviewFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void setCameraDisplayOrientation() {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(backCameraId, info);
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        // This is the back-facing formula. For example, sensor orientation 90 on a display at
        // ROTATION_0 gives (90 - 0 + 360) % 360 = 90, which turns the landscape sensor image
        // upright for portrait.
        result = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);

    }

    /**
     * Container view that shows the camera preview with the mask overlay.
     */
    private class PreviewContainer extends ViewGroup implements
            SurfaceHolder.Callback {
        /**
         * The container holds its own camera reference, set through setCamera. previewSize is
         * picked in onMeasure from supportedSizes, and surfaceChanged falls back to the camera's
         * current size when no size was picked.
         */
        private SurfaceView surfaceView = null;
        private SurfaceHolder surfaceHolder = null;
        private Camera.Size previewSize = null;
        private List<Camera.Size> supportedSizes = null;
        private Camera camera = null;
        private OverlayView overlay = null;
        private TextView placeholderView = null;

        @SuppressWarnings("deprecation")
        public PreviewContainer(Context context) {
            super(context);
            surfaceView = new SurfaceView(context);
            // The order of children matters: index 0 is the SurfaceView and index 1 is the
            // placeholder, both reached by index in onLayout; the overlay comes last so it draws
            // on top.
            this.addView(surfaceView);
            placeholderView = new TextView(context);
            this.addView(placeholderView);
            overlay = new OverlayView(context);
            this.addView(overlay);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right,
                                int bottom) {
            // previewSize is in sensor order, so its height becomes the on-screen width. For a
            // 1080x2160 view with a 1920x1080 preview, 1080*1920 is not greater than 2160*1080, so
            // the else branch runs: the child is 1920 tall and spans y 120 to 2040, and the
            // overlay gets the same box so the mask matches the picture.
            if (changed && getChildCount() > 0) {
                final View child = getChildAt(0);
                final int width = right - left;
                final int height = bottom - top;
                int previewWidth = width;
                int previewHeight = height;
                if (previewSize != null) {
                    previewWidth = previewSize.height;
                    previewHeight = previewSize.width;
                }
                // Scale the previewSize to fit (full) the screen.
                // max value makes the previewSize as same as the screen size.
                // min value keeps the ratio of the previewSize.
                if (width * previewHeight > height * previewWidth) {
                    final int scaledChildWidth = previewWidth * height
                            / previewHeight;
                    child.layout((width - scaledChildWidth) / 2, 0,
                            (width + scaledChildWidth) / 2, height);
                    overlay.layout((width - scaledChildWidth) / 2, 0,
                            (width + scaledChildWidth) / 2, height);
                } else {
                    final int scaledChildHeight = previewHeight * width
                            / previewWidth;
                    child.layout(0, (height - scaledChildHeight) / 2, width,
                            (height + scaledChildHeight) / 2);
                    overlay.layout(0, (height - scaledChildHeight) / 2, width,
                            (height + scaledChildHeight) / 2);
                }
                final View childTwo = getChildAt(1);
                childTwo.layout(left, top, right, bottom);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Resolve dimension
            final int width = resolveSize(getSuggestedMinimumWidth(),
                    widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(),
                    heightMeasureSpec);
            setMeasuredDimension(width, height);
            if (supportedSizes != null) {
                // For example, a width of 1080 gives an ideal of 1080, while widths of 1440 or 600
                // give 720. Height is passed as w and width as h, so the target ratio is the
                // sensor's long side over its short side, for example 1920/1080 ≈ 1.78.
                int ideal = width > 720 && width <= 1080 ? width : 720;
                previewSize = chooseOptimalSize(supportedSizes, height, width, ideal);
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                // NV21 is set explicitly because the engine calls and YuvImage all read the frame
                // bytes as NV21. previewSize comes from onMeasure, or is the camera's current
                // size when none was chosen.
                if (previewSize == null) {
                    previewSize = parameters.getPreviewSize();
                }
                // The camera's preview size must be set before startPreview. requestLayout lets
                // onLayout fit the view to this size, and the overlay uses the same size for its
                // scale factors.
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPreviewFormat(ImageFormat.NV21);
                requestLayout();
                overlay.setPreviewSize(previewSize.width, previewSize.height);
                camera.setParameters(parameters);

                // Important: Call startPreview() to start updating the preview
                // surface.
                camera.startPreview();

            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // The Surface has been created, tell the camera where to draw.
            try {
                if (camera != null) {
                    camera.setPreviewDisplay(holder);
                }
            } catch (IOException exception) {
            }
        }

        /**
         * Preview stops when the surface goes away, because the camera has nothing left to draw
         * to.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.stopPreview();
            }
        }

        /**
         * onPause passes null here. A non-null camera has its supported sizes cached, and
         * requestLayout triggers onMeasure, which picks previewSize from them.
         */
        public void setCamera(Camera camera) {
            this.camera = camera;
            if (this.camera != null) {
                supportedSizes = this.camera.getParameters()
                        .getSupportedPreviewSizes();
                requestLayout();
            }
        }

        /**
         * Get the optimal preview size.
         */
        private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int w, int h, int idealHeight) {
            final double ASPECT_TOLERANCE = 0.2;
            double targetRatio = (double) w / h;
            if (sizes == null)
                return null;
            Camera.Size optimalSize = null;

            // Try to find an size match aspect ratio and size
            double minDiff = Double.MAX_VALUE;
            double idealAspectRatio = 1770f / 1000f;
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                    continue;
                boolean isIdealHeight = Math.abs(size.height - idealHeight) < minDiff;
                double diff = Math.abs(ratio - idealAspectRatio);
                boolean isIdealRatio = diff < 0.02;
                if (isIdealHeight && isIdealRatio) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - idealHeight);
                }
            }

            // Cannot find the one match the aspect ratio.
            // Ignore the target ratio requirement.
            if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    double ratio = (double) size.width / size.height;
                    if (Math.abs(size.height - idealHeight) < minDiff &&
                            Math.abs(ratio - idealAspectRatio) < 0.02) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - idealHeight);
                    }
                }
            }
            return optimalSize;
        }

        /**
         * Called from the worker thread. The overlay keeps only the accepted flag and redraws with
         * postInvalidate, which works from a non-UI thread.
         */
        public void setDetectionResult(int[] detectionResult, boolean accepted) {
            overlay.setDetected(detectionResult, accepted);
        }
    }

    /**
     * Draws a dark mask over everything outside the crop rectangle, then draws the frame bitmap
     * inside it. The paint color changes with the detection state.
     */
    private class OverlayView extends View {
        private Paint paint = null;
        private int previewWidth, previewHeight;
        private boolean detected = false;

        private int normalColor = 0xFF01D2FF;
        private int detectedColor = 0xFF2A7DF3;

        Path cropPath = new Path();
        RectF cropRect = new RectF();
        float cornerRadius = 12;
        float cornerSize = 30;
        float strokeWidth = 8;
        /**
         * The crop rectangle is computed on the first onDraw only. After that this flag stays
         * false, so the rectangle keeps its first size.
         */
        boolean needsLayout = true;

        @SuppressWarnings("deprecation")
        public OverlayView(Context context) {
            super(context);
            paint = new Paint();
            paint.setColor(0xFFFF0000);
        }

        /**
         * Only the flag is stored. The redraw is posted, so this may run on the worker thread.
         */
        public void setDetected(int[] rect, boolean detected) {
            this.detected = detected;
            this.postInvalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {

            // The preview dimensions are swapped because the sensor frame is landscape and the
            // view is portrait.
            final float scaleX = (float) getWidth() / previewHeight;
            final float scaleY = (float) getHeight() / previewWidth;

            if (needsLayout) {
                updateCropRect(scaleX, scaleY);
                needsLayout = false;
            }
            canvas.save();

            // With DIFFERENCE the crop area is cut out of the clip, so drawColor dims only the
            // area around it. save and restore keep this clip from affecting the bitmap drawn
            // afterwards.
            canvas.clipPath(cropPath, Region.Op.DIFFERENCE);
            canvas.drawColor(0xAA000000);
            canvas.drawRoundRect(cropRect, cornerRadius, cornerRadius, paint);

            canvas.restore();

            if (detected) {
                paint.setColor(detectedColor);
            } else {
                paint.setColor(normalColor);
            }
            paint.setStrokeWidth(strokeWidth);
            Bitmap mLb = BitmapFactory.decodeResource(getResources(), R.mipmap.yhk_pz_bg_pic);
            Rect r = new Rect((int) cropRect.bottom, (int) cropRect.top, (int) cropRect.right, (int) cropRect.left);
            RectF rf = new RectF(r);
            canvas.drawBitmap(mLb, null, cropRect, paint);
        }

        /**
         * The values are in sensor order, width first, as surfaceChanged sets them.
         */
        public void setPreviewSize(int w, int h) {
            previewWidth = w;
            previewHeight = h;
        }

        public void updateCropRect(float scaleX, float scaleY) {
            float d = getResources().getDisplayMetrics().density;
            cornerRadius = 0;

            if (Build.VERSION.SDK_INT > 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // Sizes are in dp and become pixels through density. For example, at density 3 the
            // stroke is 12 px and cornerSize is 90 px.
            cornerSize = 30 * d;
            strokeWidth = 4 * d;
            // In portrait this uses the same bounds as the worker, so the frame on screen matches
            // the region given to detectBorder. For a 1080x1920 view: left 135, right 945, top ≈
            // 304.6, bottom ≈ 1615.4.
            Map<String, Float> rect = computeCropBounds(getWidth(),
                    getHeight(), scaleX, scaleY);

            float left = rect.get("left");
            float right = rect.get("right");
            float top = rect.get("top");
            float bottom = rect.get("bottom");

            cropPath.reset();
            cropRect.set(left, top, right, bottom);
            cropPath.addRoundRect(cropRect, cornerRadius, cornerRadius,
                    Path.Direction.CW);
        }
    }


    /**
     * Set by autoFocusCallback and read by the worker. Recognition runs only while the last
     * autofocus succeeded.
     */
    boolean focused = false;
    /**
     * A worker thread that runs border detection and recognition on one frame at a time, outside
     * the UI thread.
     */
    private class FrameProcessor extends Thread {
        private int previewWidth, previewHeight;
        /**
         * With capacity 1 the queue holds at most one waiting frame. offerFrame replaces it rather
         * than letting frames pile up.
         */
        private ArrayBlockingQueue<byte[]> frameBuffer = new ArrayBlockingQueue<byte[]>(
                1);

        public void requestStop() {
            // A 1-byte array is the stop sentinel. Real NV21 frames are width*height*3/2 bytes and
            // can never be that short. The sizes are kept, as a frame may still be in work.
            offerFrame(new byte[]{0}, previewWidth, previewHeight);
        }

        public FrameProcessor() {
        }

        @SuppressWarnings("unused")
        @Override
        public void run() {
            while (true) {
                try {
                    // take blocks until onPreviewFrame or requestStop offers a frame.
                    byte[] data = frameBuffer.take();
                    if (data.length == 1) { // instructs to stop
                        return;
                    }
                    // The crop bounds are computed in the upright portrait frame, whose width is
                    // the sensor height. For a 1920x1080 preview, computeCropBounds(1080, 1920)
                    // gives left 135, right 945, top ≈ 304.6, bottom ≈ 1615.4.
                    int top = previewHeight;
                    int bottom = previewWidth;

                    Map<String, Float> edge = computeCropBounds(top, bottom, 1, 1);

                    float left = edge.get("left");
                    float right = edge.get("right");
                    float topEdge = edge.get("top");
                    float bottomEdge = edge.get("bottom");

                    String ss = "width:" + previewWidth + ",height:" + previewHeight + ",left:" + left + ",right:" + right + ",bottom:" + bottomEdge
                            + ",top:" + topEdge;

                    // The portrait bounds are mapped back into the landscape sensor frame, where
                    // portrait y becomes sensor x and portrait x becomes previewHeight minus
                    // sensor y. With the numbers above the engine gets 304, 135, 1615 and 945.
                    int[] detection = engine.detectBorder(data, previewWidth, previewHeight, (int) topEdge, (int) (previewHeight - right), (int) bottomEdge, (int) (previewHeight - left));
                    if (detection != null) {
                        String daaa = "DetectCard >>>>>>>>>>>>> " + Arrays.toString(detection);
                        // This copy keeps the corners in sensor coordinates before the loop below
                        // rotates them in place. saveResult needs them that way for ProcessImage.
                        int[] originalResult = new int[8];
                        for (int i = 0; i < 8; ++i) {
                            originalResult[i] = detection[i];
                        }
                        // Each corner (x, y) becomes (previewHeight - y, x) in portrait. For
                        // example, (304, 135) becomes (945, 304), which is the crop frame's
                        // top-right corner. That is why isStableDetection compares detection[0]
                        // and detection[1] with right and top.
                        for (int i = 0; i < 4; ++i) {
                            int t = detection[i * 2];
                            detection[i * 2] = previewHeight - detection[i * 2 + 1];
                            detection[i * 2 + 1] = t;
                        }
                        boolean isStable = isStableDetection((int) left, (int) topEdge, (int) right, (int) bottomEdge, detection);
                        previewContainer.setDetectionResult(detection, isStable);
                        // Recognition is tried only when the border is accepted and the last
                        // autofocus succeeded. Otherwise the frame is used for feedback only.
                        if (isStable && focused) {
                            CCREngine.ResultData result = engine.recognize(data, previewWidth,
                                    previewHeight);
                            if (result != null) {
                                // A positive code counts as success. The worker beeps, saves, and
                                // returns, which ends the thread without asking for a new frame,
                                // while saveResult finishes the activity.
                                if (result != null && result.getCode() > 0) {
                                    if (toneGenerator == null) {
                                        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                                    }
                                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
                                    saveResult(data, result, originalResult);
                                    return;
                                }
                            }
                        }
                    } else {
                        // With no border found, the overlay falls back to the normal state.
                        previewContainer.setDetectionResult(null, false);
                    }
                    // The preview callback is one-shot, so the next frame is asked for only after
                    // this one is done. This keeps exactly one frame in flight. Paths that return
                    // stop the frame flow.
                    requestNextPreviewFrame();
                } catch (InterruptedException ie) {
                    // An interrupt ends the worker. Any other exception only drops this frame and
                    // keeps frames coming.
                    ie.printStackTrace();
                    return;
                } catch (Exception ie) {
                    ie.printStackTrace();
                    requestNextPreviewFrame();
                }
            }
        }

        int stableCount = 0;

        /**
         * Counts how many of the four rotated corners lie within 120 px on both axes of the
         * matching crop corner: [6,7] with left-top, [0,1] with right-top, [2,3] with right-bottom
         * and [4,5] with left-bottom. At least three must match. stableCount counts passing frames
         * in a row and goes back to 0 on a failing one; with a threshold of 1, a single passing
         * frame is accepted.
         */
        public boolean isStableDetection(int left_data, int top_data, int right_data, int bottom_data, int[] detection) {
            int inside = 0;

            if (Math.abs(left_data - detection[6]) < 120 && Math.abs(top_data - detection[7]) < 120)
                ++inside;
            if (Math.abs(right_data - detection[0]) < 120 && Math.abs(top_data - detection[1]) < 120)
                ++inside;
            if (Math.abs(right_data - detection[2]) < 120 && Math.abs(bottom_data - detection[3]) < 120)
                ++inside;
            if (Math.abs(left_data - detection[4]) < 120 && Math.abs(bottom_data - detection[5]) < 120)
                ++inside;
            String ss = "inside " + Arrays.toString(detection) +
                    " <>" + left_data + ", " + top_data + ", " + right_data + ", " + bottom_data +
                    "           " + inside;
            if (inside > 2) {
                ++stableCount;
                if (stableCount >= 1)
                    return true;
                else
                    return false;
            }
            stableCount = 0;
            return false;
        }

        public void offerFrame(byte[] data, int previewWidth, int previewHeight) {
            // Both callers, onPreviewFrame and requestStop from onDestroy, run on the main thread,
            // and the worker only removes frames. So after this clear, add never meets a full
            // queue.
            if (frameBuffer.size() == 1) {
                frameBuffer.clear();
            }
            // The size fields are shared with the worker and always describe the frame being
            // queued.
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            frameBuffer.add(data);
        }

        /**
         * Each file write is attempted separately and its errors are only printed, so the result
         * still reaches the caller when saving fails. The original is the whole NV21 frame as JPEG
         * at quality 80. The trimmed image is cut with the sensor-frame corners and the engine's
         * rotate angle.
         */
        private void saveResult(byte[] data, CCREngine.ResultData result, int[] detectionResult) {
            if (!TextUtils.isEmpty(originalImagePath)) {
                try {
                    YuvImage image = new YuvImage(data, ImageFormat.NV21,
                            previewWidth, previewHeight, null);
                    FileOutputStream originalOut = new FileOutputStream(originalImagePath);
                    try {
                        image.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 80,
                                originalOut);
                    } finally {
                        originalOut.close();
                    }
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(trimmedImagePath) && detectionResult != null) {
                try {
                    Bitmap bmp = engine.ProcessImage(data, previewWidth, previewHeight, detectionResult, result.getRotateAngle());
                    if (bmp != null) {
                        FileOutputStream trimmedOut = new FileOutputStream(trimmedImagePath);
                        try {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 80, trimmedOut);
                        } finally {
                            trimmedOut.close();
                        }
                        bmp.recycle();
                    }
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
            Bitmap numberImg = null;
            if (returnNumberImage) {
                // The number image comes from the card-number position in the result. When
                // returnNumberImage is false it stays null and is still put into the intent.
                numberImg = engine.ProcessImage(data, previewWidth, previewHeight, result.getCardNumPos(), result.getRotateAngle());
            }
            Intent intent = new Intent();
            intent.putExtra("EXTRA_KEY_RESULT", result);
            intent.putExtra("EXTRA_KEY_GET_NUMBER_IMG", numberImg);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * This is the only message code the handler acts on. onDestroy removes pending messages with
     * it.
     */
    private final int MSG_AUTO_FOCUS = 100;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_FOCUS) {
                autoFocusCamera();
            }
        }
    };

    /**
     * Stores whether focus succeeded and schedules the next attempt 2000 ms later. The loop
     * therefore repeats only while each autofocus finishes with this callback.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            String sc = "success==" + success;
            if (success) {
                if (camera != null) {
                    focused = true;
                }
            } else {
                if (camera != null) {
                    focused = false;
                }
            }
            handler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 2000);
        }
    };

    /**
     * When the camera is null, as after onPause, or autoFocus throws, no callback comes back and
     * the focus loop stops. onResume or the first preview frame starts it again.
     */
    private void autoFocusCamera() {
        if (camera != null) {
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always false in this code, so every crop and overlay layout here takes the portrait branch.
     */
    boolean landscape = false;

    /**
     * Portrait insets the frame by 12.5% on each side and makes it 1/0.618 times as tall as it is
     * wide, so it is taller than it is wide. Landscape uses a 6.25% inset and a height of 0.618
     * times the width. In both cases the frame is centered vertically. Each call returns a new
     * map.
     */
    public Map<String, Float> computeCropBounds(int width, int height,
                                                float scaleX, float scaleY) {

        float left;
        float right;
        float top;
        float bottom;
        float cropHeight;

        if (landscape) {
            left = 0.0625f * width;
            right = width - left;
            cropHeight = (right - left) * 0.618f;
        } else {
            left = 0.125f * width;
            right = width - left;
            cropHeight = (right - left) / 0.618f;
        }
        top = (height - cropHeight) / 2;
        bottom = height - top;

        Map<String, Float> crop = new HashMap<String, Float>();
        crop.put("left", left);
        crop.put("right", right);
        crop.put("top", top);
        crop.put("bottom", bottom);
        return crop;
    }

    RelativeLayout rootLayout;
    ToneGenerator toneGenerator;

    String hintText = "请将银行卡放入预览框";
    /**
     * Used only in the landscape branch of addOverlayViews, where it sets the hint's top margin
     * before 32 dp are subtracted.
     */
    int topOffset = 0;
    TextView hintView = null;

    boolean viewsAdded = false;

    /**
     * The stream is closed even if decoding throws. decodeStream can return null for data it
     * cannot decode, and callers check for that.
     */
    private Bitmap decodeAsset(String name, BitmapFactory.Options opt) throws IOException {
        InputStream in = getAssets().open(name);
        try {
            return BitmapFactory.decodeStream(in, null, opt);
        } finally {
            in.close();
        }
    }

    /**
     * The first call builds the hint, close, flash and optional buttons. Later calls only change
     * the hint text. If an asset is missing or fails to load, the method returns before any view
     * is added and viewsAdded stays false.
     */
    void addOverlayViews(String text) {
        int hintTop = topOffset;
        if (viewsAdded) {
            hintView.setText(text);
            return;
        }

        hintView = new TextView(this);
        hintView.setTextSize(16);
        hintView.setTextColor(0xFFFFFFFF);
        hintView.setText(text);

        RelativeLayout.LayoutParams hintParams = null;

        RelativeLayout.LayoutParams closeParams = null;
        ImageView closeView = new ImageView(this);
        RelativeLayout.LayoutParams flashParams = null;
        ImageView flashView = new ImageView(this);
        float density = 0;
        if (!landscape && Build.VERSION.SDK_INT >= 11) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            density = getResources().getDisplayMetrics().density;

            hintParams = new RelativeLayout.LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);

            // The hint is as wide as the screen and rotated 90 degrees about its center. The
            // negative margin moves that center to 20 dp from the right edge. For example, with a
            // 1080 px screen at density 3 the margin is 60 - 540 = -480, so the view spans x 480
            // to 1560 and is centered at 1020.
            hintParams.rightMargin = (int) (20 * density) - (screenWidth / 2);
            hintView.setRotation(90);
            hintView.setGravity(Gravity.CENTER);

            hintParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            hintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // 设置关闭界面
            {
                try {
                    BitmapFactory.Options closeOptions = new BitmapFactory.Options();
                    closeOptions.inSampleSize = 1;
                    Bitmap closeBitmap = decodeAsset("cui_close.png", closeOptions);
                    if (closeBitmap == null) {
                        return;
                    }
                    closeView.setImageBitmap(closeBitmap);
                    closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    closeParams.rightMargin = (int) (20 * density);
                    closeParams.bottomMargin = (int) (30 * density);
                    closeView.setFocusableInTouchMode(false);
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                    Bitmap bmFlashOn = null;
                    Bitmap bmFlashOff = null;
                    BitmapFactory.Options flashOptions = new BitmapFactory.Options();
                    flashOptions.inSampleSize = 1;
                    bmFlashOn = decodeAsset("cui_flash.png", flashOptions);
                    bmFlashOff = decodeAsset("cui_flash_close.png", flashOptions);
                    if (bmFlashOn == null) {
                        return;
                    }
                    if (bmFlashOff == null) {
                        return;
                    }
                    flashView.setImageBitmap(bmFlashOff);
                    flashParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    flashParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
                    flashParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    flashParams.rightMargin = (int) (20 * density);
                    flashParams.topMargin = (int) (30 * density);
                    flashView.setFocusableInTouchMode(false);
                    final Bitmap finalOn = bmFlashOn;
                    final Bitmap finalOFF = bmFlashOff;
                    // flashOn tracks which icon is shown. The turn methods return without a change
                    // when the camera is null or the mode is not supported, but the icon and flag
                    // still toggle.
                    flashView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (flashOn) {
                                flashView.setImageBitmap(finalOFF);
                                turnOffFlash(camera);
                                flashOn = false;
                            } else {
                                flashView.setImageBitmap(finalOn);
                                turnOnTorch(camera);
                                flashOn = true;
                            }
                        }
                    });
                } catch (IOException e) {
                    return;
                }

            }
        } else {
            // Here -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and -1 in addRule is
            // RelativeLayout.TRUE.
            hintParams = new RelativeLayout.LayoutParams(-1, -2);
            hintView.setGravity(Gravity.CENTER_HORIZONTAL);
            hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            hintParams.topMargin = (int) (hintTop - getResources().getDisplayMetrics().density * 32);
        }

        rootLayout.addView(hintView, hintParams);
        rootLayout.addView(closeView, closeParams);
        rootLayout.addView(flashView, flashParams);
        // Manual capture sits at the top left and starts CameraCaptureHelper. Its result comes
        // back through onActivityResult, where result code 17 is handled.
        if (manualMode == 1) {
            TextView localPhotosTv = new TextView(this);
            localPhotosTv.setRotation(90);
            localPhotosTv.setText("手动拍照");
            localPhotosTv.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            buttonParams.topMargin = (int) (40 * density);
            localPhotosTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 调用本地Camera
                    CameraCaptureHelper.with(BankCardPreviewActivity.this).takePicture(0);

                }
            });
            rootLayout.addView(localPhotosTv, buttonParams);
        }
        // The local-photo button sits at the bottom left and starts a gallery pick with request
        // code 400, which onActivityResult handles.
        if (localImageMode == 1) {
            TextView localPhotosTv = new TextView(this);
            localPhotosTv.setRotation(90);
            localPhotosTv.setText("本地照片");
            localPhotosTv.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            buttonParams.bottomMargin = (int) (40 * density);
            localPhotosTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 调用本地图册
                    Intent imageChooseIntent = new Intent(Intent.ACTION_PICK);
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    imageChooseIntent.setDataAndType(uri, "image/*");
                    startActivityForResult(imageChooseIntent, 400);

                }
            });
            rootLayout.addView(localPhotosTv, buttonParams);
        }

        viewsAdded = true;
    }
    /**
     * False until the first onResume finishes. After that, onResume attaches the new camera to the
     * surface itself.
     */
    boolean resumed = false;
    boolean flashOn = false;

    /**
     * Posts to the UI thread so that a call from another thread can still touch the views.
     */
    public void postHint() {
        runOnUiThread(new Runnable() {
            public void run() {
                showHint(hintText);
            }
        });
    }

    void showHint(String text) {
        addOverlayViews(text);
    }

    /**
     * Returns without a change when there is no camera or parameters, when the device lists no
     * flash modes, when the flash is already off, or when off is not a supported mode.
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
        String flashMode = parameters.getFlashMode();
        // Check if camera flash exists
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
     * Torch mode keeps the light on all the time for the preview, where plain flash mode fires
     * only during capture. It is set only when the device lists it.
     */
    public static void turnOnTorch(Camera camera) {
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
}
