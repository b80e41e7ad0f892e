package cn.com.selmelin.android.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.selmelin.android.interfaces.FailCallback;

/**
 * 语音识别. The recognition service is not available in this build: every recording is
 * answered with an empty result, so an answer check treats it as not matching.
 */
public class SpeechRecognizer {
	private static final String TAG = "SpeechRecognizer";

	private final FailCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean released;

	public SpeechRecognizer(Context context, FailCallback callback) {
		this.callback = callback;
	}

	/** Opens a recognition session. */
	public void start() {
		released = false;
	}

	/** Recognizes the recorded answer in the wav file; the result comes on the main thread. */
	public void recognize(final String wavPath) {
		released = false;
		Log.w(TAG, "speech recognition not available: " + wavPath);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!released) {
					callback.onRecognized("");
				}
			}
		});
	}

	public void release() {
		released = true;
		handler.removeCallbacksAndMessages(null);
	}
}
