package cn.com.selmelin.android.manager;

/**
 * 视频参数：enabled 为1时使用自定义参数
 */
public class VideoConfig {
	public int enabled = 0;
	public int width = 320;
	public int height = 240;
	public int fps = 15;
	public int gopSize = 30;
	public int bitrate = 150000;
	public int quality = 3;
}
