package cn.com.selmelin.android.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the load progress and lets the page pick files. The picker is started with request
 * code 10 (single-file callback) or 20 (multi-file callback); the activity passes its result
 * back through {@link #handleActivityResult}.
 */
public class X5WebChromeClient extends WebChromeClient {
	public static final int REQUEST_FILE = 10;
	public static final int REQUEST_FILES = 20;

	private final Activity activity;
	private final ProgressBar progressBar;
	private ValueCallback<Uri> uploadFile;
	private ValueCallback<Uri[]> uploadFiles;

	public X5WebChromeClient(Activity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar == null) {
			return;
		}
		progressBar.setProgress(newProgress);
		progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
		this.uploadFile = uploadFile;
		if (!startPicker(acceptType, false, REQUEST_FILE)) {
			this.uploadFile = null;
			uploadFile.onReceiveValue(null);
		}
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		if (uploadFiles != null) {
			uploadFiles.onReceiveValue(null);
		}
		uploadFiles = filePathCallback;
		String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
		String type = types != null && types.length > 0 ? types[0] : null;
		boolean multiple = fileChooserParams != null && fileChooserParams.getMode() == 1;
		if (!startPicker(type, multiple, REQUEST_FILES)) {
			uploadFiles = null;
			return false;
		}
		return true;
	}

	private boolean startPicker(String acceptType, boolean multiple, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
		try {
			activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的文件选择器", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * Hands the picked files to the page; a cancelled pick gives the page null.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Uri[] picked = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (data.getClipData() != null) {
				picked = new Uri[data.getClipData().getItemCount()];
				for (int i = 0; i < picked.length; i++) {
					picked[i] = data.getClipData().getItemAt(i).getUri();
				}
			} else if (data.getData() != null) {
				picked = new Uri[]{data.getData()};
			}
		}
		if (requestCode == REQUEST_FILE && uploadFile != null) {
			uploadFile.onReceiveValue(picked == null ? null : picked[0]);
			uploadFile = null;
		} else if (requestCode == REQUEST_FILES && uploadFiles != null) {
			uploadFiles.onReceiveValue(picked);
			uploadFiles = null;
		}
	}
}
