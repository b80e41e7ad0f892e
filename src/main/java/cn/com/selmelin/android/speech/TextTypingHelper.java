package cn.com.selmelin.android.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.com.selmelin.android.interfaces.FailCallback;

/**
 * 话术播放：reads a prompt out by "typing" it over the text view. The progress goes to the
 * given handler as messages with what 1, arg1 the percent read and obj the text view; when the
 * whole prompt is read, the callback's onRecordClick moves the session on. No voice engine is
 * built in, so the prompt is shown, not spoken.
 */
public class TextTypingHelper {
	/** Reading pace per character. */
	private static final int MILLIS_PER_CHAR = 150;
	private static final int STEP_MILLIS = 100;

	private final FailCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable current;

	public TextTypingHelper(Context context, FailCallback callback) {
		this.callback = callback;
	}

	public void play(String text, final TextView textView, final Handler progressHandler) {
		release();
		int length = text == null ? 0 : text.length();
		final long duration = Math.max(STEP_MILLIS, (long) length * MILLIS_PER_CHAR);
		final long start = System.currentTimeMillis();
		current = new Runnable() {
			@Override
			public void run() {
				long elapsed = System.currentTimeMillis() - start;
				int percent = (int) Math.min(100, elapsed * 100 / duration);
				if (progressHandler != null && textView != null) {
					Message msg = progressHandler.obtainMessage(1, percent, 0, textView);
					progressHandler.sendMessage(msg);
				}
				if (percent < 100) {
					handler.postDelayed(this, STEP_MILLIS);
				} else {
					current = null;
					callback.onRecordClick();
				}
			}
		};
		handler.post(current);
	}

	/** Stops the prompt being read; a new one can be played later. */
	public void release() {
		if (current != null) {
			handler.removeCallbacks(current);
			current = null;
		}
	}
}
