package cn.com.selmelin.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import cn.com.selmelin.android.callback.album.AlbumCallback;
import cn.com.selmelin.android.config.AppConfig;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照与相册选图
 */
public class AlbumUtil {
	/** Request code of {@link #openCamera}; the picture is at AppConfig.ACHIEVE_IMAGE_PATH. */
	public static final int REQUEST_CAMERA = 21;

	/**
	 * Takes one picture with the system camera into AppConfig.ACHIEVE_IMAGE_PATH, started with
	 * request code 20 + count (21 for the single picture the page asks for).
	 */
	public static void openCamera(Context context, int count) {
		File file = new File(AppConfig.ACHIEVE_IMAGE_PATH);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri output;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			output = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			output = Uri.fromFile(file);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		try {
			((Activity) context).startActivityForResult(intent, REQUEST_CAMERA - 1 + count);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "相机不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/** Lets the user pick up to maxCount images from the album. */
	public static void openAlbum(Context context, int maxCount, final AlbumCallback callback) {
		Album.image(context)
				.multipleChoice()
				.camera(false)
				.columnCount(3)
				.selectCount(maxCount)
				.onResult(new Action<ArrayList<AlbumFile>>() {
					@Override
					public void onAction(ArrayList<AlbumFile> result) {
						callback.onSuccess(result);
					}
				})
				.onCancel(new Action<String>() {
					@Override
					public void onAction(String result) {
						callback.onCancel();
					}
				})
				.start();
	}
}
