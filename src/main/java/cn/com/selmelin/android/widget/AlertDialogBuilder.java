package cn.com.selmelin.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示框：标题、内容与两个按钮。A button with no listener just closes the dialog; a listener is
 * called with the button view and the dialog closes as well.
 */
public class AlertDialogBuilder {
	private final Context context;
	private AlertDialog.Builder builder;
	private boolean cancelable = false;

	public AlertDialogBuilder(Context context) {
		this.context = context;
	}

	public AlertDialogBuilder builder() {
		builder = new AlertDialog.Builder(context);
		return this;
	}

	public AlertDialogBuilder init() {
		if (builder == null) {
			builder();
		}
		builder.setTitle("").setMessage("");
		return this;
	}

	public AlertDialogBuilder configure() {
		builder.setCancelable(cancelable);
		return this;
	}

	public AlertDialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public AlertDialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
		builder.setNegativeButton(text, wrap(listener));
		return this;
	}

	public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
		builder.setPositiveButton(text, wrap(listener));
		return this;
	}

	public void show() {
		builder.setCancelable(cancelable);
		builder.create().show();
	}

	private static DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
					listener.onClick(button);
				}
			}
		};
	}
}
