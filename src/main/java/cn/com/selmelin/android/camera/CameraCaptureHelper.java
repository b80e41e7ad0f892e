package cn.com.selmelin.android.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import cn.com.selmelin.android.config.AppConfig;

import java.io.File;

/**
 * 手动拍照：opens the camera for a picture of the given type (0 bank card, 1 ID front, 2 ID
 * back), started with the type as request code. The picture is written to
 * {@link #getPictureFile(int)}; a capture page that finishes with {@link #RESULT_CAPTURED}
 * carries its path in {@link #EXTRA_PICTURE_PATH}.
 */
public class CameraCaptureHelper {
	public static final int RESULT_CAPTURED = 17;
	public static final String EXTRA_PICTURE_PATH = "EXTRA_PICTURE_PATH";

	private final Activity activity;

	private CameraCaptureHelper(Activity activity) {
		this.activity = activity;
	}

	public static CameraCaptureHelper with(Activity activity) {
		return new CameraCaptureHelper(activity);
	}

	public static CameraCaptureHelper getInstance(Activity activity) {
		return with(activity);
	}

	public void open(int type) {
		takePicture(type);
	}

	public void takePicture(int type) {
		File file = getPictureFile(type);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Uri output;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			output = Uri.fromFile(file);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra(EXTRA_PICTURE_PATH, file.getPath());
		try {
			activity.startActivityForResult(intent, type);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "相机不可用", Toast.LENGTH_SHORT).show();
		}
	}

	public static File getPictureFile(int type) {
		return new File(AppConfig.imageDir, "capture_" + type + ".jpg");
	}

	/** The picture path a capture result carries, or null. */
	public static String getPicturePath(Intent data) {
		return data == null ? null : data.getStringExtra(EXTRA_PICTURE_PATH);
	}

	public static String getResultData(Intent data) {
		return getPicturePath(data);
	}
}
