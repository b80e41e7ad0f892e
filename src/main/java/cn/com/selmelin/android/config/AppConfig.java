package cn.com.selmelin.android.config;

import android.os.Environment;

/**
 * Shared settings of the account-opening pages: the working folder and file paths, and the keys
 * and values the H5 page hands over at run time.
 */
public class AppConfig {
	/** 工作目录 */
	public static String imageDir = Environment.getExternalStorageDirectory() + "/HXKHAPP/";
	/** 录像时的截图 */
	public static String imagePath = imageDir + "video_capture.jpg";
	/** 录像文件 */
	public static String videoPath = imageDir + "video.mp4";
	/** 人脸照片 */
	public static String faceImagePath = imageDir + "face.jpg";
	/** 定位截图 */
	public static String locationImagePath = imageDir + "location.jpg";
	/** 拍照上传的图片 */
	public static String ACHIEVE_IMAGE_PATH = imageDir + "achieve.jpg";
	/** 缓存标记文件 */
	public static String CACHE_FILE_PATH = imageDir + "cache.key";

	/** Key of the card-scan SDK; none is built in, the H5 page passes it in (see sdkAppKey). */
	public static String APP_KEY = "";
	public static String sdkAppKey = APP_KEY;

	public static String phoneNum;
	public static String barColor;
}
