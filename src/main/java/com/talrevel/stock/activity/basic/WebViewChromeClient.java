/*
 * WebChromeClient that forwards page progress to a ProgressBar and a Handler, hands file-chooser
 * requests to a callback supplied at construction, and tracks at most one custom view. Each
 * constructor sets only one of the two chooser callbacks, so the caller's choice decides which
 * chooser path can be used. Show and hide events for the custom view update the stored view and
 * callback and are reported to an optional CustomViewListener.
 */
package com.talrevel.stock.activity.basic;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebViewChromeClient extends WebChromeClient {

	private ProgressBar progressBar;
	private OpenFileChooserCallback openFileChooserCallback;
	private ShowFileChooserListener fileChooserCallback;
	private Handler handler;

	private View customView;
	private CustomViewListener customViewListener;
	private CustomViewCallback customViewCallback;

	public WebViewChromeClient(OpenFileChooserCallback openFileChooserCallback, ProgressBar progressBar, Handler handler) {
		this.openFileChooserCallback = openFileChooserCallback;
		this.progressBar = progressBar;
		this.handler = handler;
	}

	public WebViewChromeClient(ShowFileChooserListener fileChooserCallback, ProgressBar progressBar, Handler handler) {
		this.fileChooserCallback = fileChooserCallback;
		this.progressBar = progressBar;
		this.handler = handler;
	}

	/**
	 * These methods are not overrides, and each ends in openFileChooserCallback, so they need the
	 * OpenFileChooserCallback constructor. The no-type form passes an empty accept type, and the
	 * capture argument is ignored.
	 */
	public void openFileChooser(android.webkit.ValueCallback<Uri> uploadMsg) {
		openFileChooserWithType(uploadMsg, "");
	}

	public void openFileChooserWithType(android.webkit.ValueCallback<Uri> uploadMsg, String acceptType) {
		openFileChooserCallback.onOpenFileChooser(uploadMsg, acceptType);
	}

	public void openFileChooserWithCapture(android.webkit.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openFileChooserWithType(uploadMsg, acceptType);
	}

	public void setCustomViewListener(CustomViewListener customViewListener) {
		this.customViewListener = customViewListener;
	}

	// React to hiding the custom view.
	@Override
	public void onHideCustomView() {
		super.onHideCustomView();
		View closedView = customView;
		if (customView != null) {
			customView.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();
			customView = null;
		}
		// The listener receives the view that was just closed, or null if none was shown.
		if (customViewListener != null) {
			customViewListener.onCustomViewClosed(closedView);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		progressBar.setProgress(progress);
		// At 100 the handler gets a message with what = 5 and the bar's visibility is left alone
		// here. Below 100, a bar that is GONE is shown again, while an INVISIBLE bar stays hidden.
		if (progress == 100) {
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
		} else if (View.GONE == progressBar.getVisibility()) {
			progressBar.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, progress);
	}

	// React to showing the custom view.
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
		// Only one custom view is kept: a second request while one is shown is dismissed at once
		// through its own callback and is not reported to the listener.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		customViewCallback = callback;
		if (customViewListener != null) {
			customViewListener.onCustomViewShown(view);
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		super.onShowCustomView(view, requestedOrientation, callback);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		return fileChooserCallback.onFileChooser(webView, filePathCallback, fileChooserParams);
	}

	public interface OpenFileChooserCallback {
		void onOpenFileChooser(android.webkit.ValueCallback<Uri> uploadMsg, String acceptType);
	}

	public interface ShowFileChooserListener {
		boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
	}

	public interface CustomViewListener {
		void onCustomViewClosed(View customView);

		void onCustomViewShown(View customView);
	}
}
