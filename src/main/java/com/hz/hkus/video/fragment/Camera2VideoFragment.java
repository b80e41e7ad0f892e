package com.hz.hkus.video.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the account-opening video with the front camera. Arguments: "tipStr" (the sentence to
 * read, shown over the preview), "durationRecord" (seconds; recording stops by itself after it)
 * and "caVersionTag" (1: a photo is taken as well, before the video). The files are written to the
 * app's files folder; {@link #getVideoFile()} and {@link #getImageFile()} give them. The host
 * activity is finished when recording ends.
 */
public class Camera2VideoFragment extends Fragment implements SurfaceHolder.Callback {

    private static final int REQUEST_PERMISSIONS = 2101;

    private String tipStr;
    private int durationRecord;
    private int caVersionTag;

    private SurfaceView surfaceView;
    private TextView tipView;
    private Button recordButton;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private boolean recording;
    private boolean capturing;
    private File videoFile;
    private File imageFile;

    public static Camera2VideoFragment newInstance(Bundle args) {
        Camera2VideoFragment fragment = new Camera2VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tipStr = args.getString("tipStr");
            durationRecord = args.getInt("durationRecord", 10);
            caVersionTag = args.getInt("caVersionTag", 0);
        }
        if (durationRecord <= 0) {
            durationRecord = 10;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(inflater.getContext());
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tipView = new TextView(inflater.getContext());
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(16);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setText(tipStr);
        root.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        recordButton = new Button(inflater.getContext());
        recordButton.setText("开始录制");
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = padding * 2;
        root.addView(recordButton, buttonParams);
        recordButton.setOnClickListener(v -> {
            if (recording) {
                stopRecording();
            } else {
                startRecording();
            }
        });

        surfaceView.getHolder().addCallback(this);
        return root;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    private boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (hasPermissions()) {
            openCamera(holder);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && hasPermissions() && surfaceView != null) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseRecorder();
        releaseCamera();
    }

    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(frontCameraId());
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void startRecording() {
        if (camera == null || recording || capturing) {
            return;
        }
        File dir = requireContext().getFilesDir();
        long now = System.currentTimeMillis();
        if (caVersionTag == 1) {
            imageFile = new File(dir, "record_" + now + ".jpg");
            final File target = imageFile;
            // The photo is taken first; recording starts once the preview is running again.
            capturing = true;
            camera.takePicture(null, null, (data, cam) -> {
                capturing = false;
                writeImage(target, data);
                cam.startPreview();
                startVideo(new File(dir, "record_" + now + ".mp4"));
            });
        } else {
            startVideo(new File(dir, "record_" + now + ".mp4"));
        }
    }

    private void writeImage(File target, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            imageFile = null;
        }
    }

    private void startVideo(File target) {
        try {
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(frontCameraId(), CamcorderProfile.QUALITY_480P));
            mediaRecorder.setOrientationHint(270);
            mediaRecorder.setOutputFile(target.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setMaxDuration(durationRecord * 1000);
            mediaRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording();
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
            videoFile = target;
            recording = true;
            recordButton.setText("停止录制");
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            videoFile = null;
        }
    }

    private void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            e.printStackTrace();
            videoFile = null;
        }
        releaseRecorder();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
        recording = false;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        capturing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recording) {
            stopRecording();
        }
    }
}
