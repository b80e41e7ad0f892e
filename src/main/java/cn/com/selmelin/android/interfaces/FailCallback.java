package cn.com.selmelin.android.interfaces;

/**
 * Events of the recorded-answer session: the prompt reader and the speech recognizer report
 * through it.
 */
public interface FailCallback {
	/** No answer was heard in time. */
	void onRecordTimeout();

	/** The spoken answer as text. */
	void onRecognized(String result);

	/** A prompt has been read out, so the session takes its next step. */
	void onRecordClick();
}
