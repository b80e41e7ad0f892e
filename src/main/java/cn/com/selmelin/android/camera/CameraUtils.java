package cn.com.selmelin.android.camera;

import android.content.Intent;

/**
 * 拍照结果解析
 */
public class CameraUtils {

	/** The picture path of a capture result, see {@link CameraCaptureHelper}. */
	public static String getImagePath(Intent data) {
		return CameraCaptureHelper.getPicturePath(data);
	}
}
