/*
 * Abstract base for a Camera2 preview-and-capture helper that links a TextureView, a CameraDevice
 * and an ImageReader to hooks that subclasses implement. Surface events go to onSurfaceAvailable
 * and configureTransform, an opened device leads to createPreviewSession, and each available image
 * goes to saveImage. The device callbacks release cameraOpenCloseLock, which is static, so one
 * permit is shared by every instance. setTextureView must run before any surface or error
 * callback, because getActivity reads the activity from the stored view.
 */
package com.hz.hkus.util.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class BaseCamera2 {
    protected static final int ROTATION_90 = 90;
    protected static final int ROTATION_270 = 270;
    /**
     * Holds a single permit shared by all instances. onOpened, onDisconnected and onError each
     * release it.
     */
    protected static final Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * Both tables hold the same values. For example, a display at Surface.ROTATION_180 looks up
     * 270, and ROTATION_90 looks up 0.
     */
    protected static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    protected static final SparseIntArray DISPLAY_ORIENTATIONS = new SparseIntArray();

    // Maps the display rotation to the sensor orientation in degrees
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, ROTATION_90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, ROTATION_270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
        DISPLAY_ORIENTATIONS.append(Surface.ROTATION_0, ROTATION_90);
        DISPLAY_ORIENTATIONS.append(Surface.ROTATION_90, 0);
        DISPLAY_ORIENTATIONS.append(Surface.ROTATION_180, ROTATION_270);
        DISPLAY_ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    protected ResultCallBack resultCallBack;
    protected CameraDevice cameraDevice;
    protected Context context;
    protected int currentDirection;
    /**
     * Held weakly, so the view can be collected. Once it is, getTextureView returns null.
     */
    private WeakReference<TextureView> textureViewRef;

    protected final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            onSurfaceAvailable(getActivity(), width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // The width and height are passed on so the subclass can rebuild the preview transform
            // for the new size.
            configureTransform(getActivity(), width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false keeps TextureView from releasing the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return surfaceTextureListener;
    }

    protected final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            super.onClosed(camera);
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // The device is closed and the field cleared, so later code sees no usable camera.
            cameraOpenCloseLock.release();
            cameraDevice.close();
            BaseCamera2.this.cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            cameraOpenCloseLock.release();
            cameraDevice.close();
            BaseCamera2.this.cameraDevice = null;
            // An error ends the whole hosting activity, if one can be found.
            Activity activity = getActivity();
            if (null != activity) {
                activity.finish();
            }
        }

        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            cameraOpenCloseLock.release();
            // The device is stored before createPreviewSession runs, so the session code can use
            // it.
            BaseCamera2.this.cameraDevice = cameraDevice;
            createPreviewSession();
        }

    };

    protected final ImageReader.OnImageAvailableListener onImageAvailableListener =
            reader -> onImageAvailable(reader);

    private void onImageAvailable(ImageReader reader) {
        // Each image the reader signals is taken with acquireNextImage and handed to the
        // subclass's saveImage.
        saveImage(reader.acquireNextImage());
    }

    protected TextureView getTextureView() {
        return textureViewRef == null ? null : textureViewRef.get();
    }

    protected Activity getActivity() {
        // This needs a stored texture view whose context is an Activity.
        return (Activity) getTextureView().getContext();
    }

    public void setResultCallBack(ResultCallBack camera2ResultCallBack) {
        this.resultCallBack = camera2ResultCallBack;
    }

    public void setCurrentDirection(int currentDirection) {
        this.currentDirection = currentDirection;
    }

    protected void setTextureView(TextureView textureView) {
        // Only the first view is kept while it is still reachable, and later calls are ignored.
        // After that view is collected, a new one is accepted, and context is taken from it.
        if (getTextureView() == null) {
            textureViewRef = new WeakReference<>(textureView);
            this.context = textureView.getContext();
        }
    }

    public void reopenCamera() {
        // The camera is closed before it is opened, so the old device is handled before a new open
        // begins.
        closeCamera();
        openCamera();
    }

    protected abstract void onSurfaceAvailable(Activity activity, int width, int height);

    public abstract void openCamera();

    protected abstract void configureTransform(Activity activity, int width, int height);

    protected abstract void createPreviewSession();

    protected abstract void createCameraPreviewSession();

    public abstract void closeCamera();

    public abstract void stopPreview();

    public abstract void releaseResources();

    protected abstract void saveImage(Image image);

    public interface PreviewListener {
        void onStart();

        void onStop();
    }

    public interface ResultCallBack {
        /**
         * The result is delivered as an Observable that emits String values, not as a finished
         * value.
         */
        void onResult(Observable<String> resultJson);
    }
}
