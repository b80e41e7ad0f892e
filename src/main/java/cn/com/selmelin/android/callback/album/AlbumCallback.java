package cn.com.selmelin.android.callback.album;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

/**
 * 相册选择结果回调
 */
public interface AlbumCallback {
	void onSuccess(ArrayList<AlbumFile> resultsArr);

	void onCancel();
}
