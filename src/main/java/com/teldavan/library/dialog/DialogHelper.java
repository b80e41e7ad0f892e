/*
 * Builds and shows the app's modal dialogs through static helpers: plain and custom-layout
 * messages, a risk confirmation that needs a ticked checkbox, a draft save prompt, a full-screen
 * info panel, and a trade password prompt. The password prompt also picks an order validity period
 * and sends a request through a presenter. Shared static state ties the methods together:
 * currentActivity, set by setActivity, supplies the context, colors and onDialogClick target for
 * most methods, so setActivity must run first; builder is replaced on each call; dialog holds the
 * last risk or password dialog so dismissDialog can cancel it and a new one is not stacked on a
 * visible one. Most methods catch any exception and only print the stack trace, so a failure
 * leaves no dialog and gives the caller no signal.
 */
package com.teldavan.library.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseActivity;
import com.teldavan.library.foreignbuy.ForeignBuyPresenter;
import com.teldavan.library.foreignbuy.QuickTradePresenter;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.common.TradeForeignSession;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;
import com.teldavan.library.utils.StringUtils2;

public class DialogHelper {
	/**
	 * Context for every method that does not receive one. It stays null until setActivity runs,
	 * and after that it keeps pointing at whichever activity was set last.
	 */
	private static BaseActivity currentActivity;
	/**
	 * Each builder-based method replaces this with a new AlertDialog.Builder before configuring
	 * it, so no settings carry over from one dialog to the next.
	 */
	private static AlertDialog.Builder builder;
	/**
	 * Only the risk confirmation and the two password dialogs store their dialog here. The message
	 * dialogs keep theirs in locals, so dismissDialog and the already-showing guard see only those
	 * three.
	 */
	private static Dialog dialog;

	/**
	 * Minimum gap in milliseconds between two allowed clicks.
	 */
	private static final int DOUBLE_CLICK_INTERVAL = 2000;
	/**
	 * Time of the last click attempt, whether it was allowed or not. It starts at 0, so the first
	 * call passes.
	 */
	private static long lastClickTime = 0;
	/**
	 * Handles message 0 by toggling the soft keyboard with HIDE_NOT_ALWAYS, using
	 * currentActivity's input manager and only when that manager reports it is active. The
	 * password dialogs post this message after show, so it runs later from the message queue. The
	 * Handler binds to the looper of the thread that loads the class.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler hideKeyboardHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && imm.isActive()) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	};

	/**
	 * Cancels the dialog held in the dialog field when it is showing. It does nothing when the
	 * field is null or the dialog is hidden, and dialogs kept only in locals are untouched.
	 */
	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * 点击判定
	 */
	public static boolean isClickAllowed() {
		// The timestamp is updated even when the click is refused, so repeated taps keep pushing
		// the window forward. Taps at 10000, 11500 and 13000 ms return true, false and false,
		// because each gap is 1500 ms; a tap at 15000 would then pass.
		long currentTime = System.currentTimeMillis();
		boolean allowed = (currentTime - lastClickTime) >= DOUBLE_CLICK_INTERVAL;
		lastClickTime = currentTime;
		return allowed;
	}

	/**
	 * 重置颜色显示并保存显示时间
	 */
	public static void updateTimeSelection(TextView oneTime, TextView fifteenTime, TextView dayTime, TextView tradeTime, int index) {
		// Indexes 0, 1 and 2 copy the label of the one, fifteen or day option into tradeTime and
		// store the index as tradeTime's tag, which is read back on submit to compute the expire
		// minutes. They also color the chosen option red and the other two with the first-text
		// color. Any other index changes no view, but every index is still saved.
		if (index == 0) {
			tradeTime.setTag(index);
			tradeTime.setText(oneTime.getText());
			oneTime.setTextColor(currentActivity.getResColor(R.color.color_main_red));
			fifteenTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
			dayTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
		} else if (index == 1) {
			tradeTime.setTag(index);
			tradeTime.setText(fifteenTime.getText());
			oneTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
			fifteenTime.setTextColor(currentActivity.getResColor(R.color.color_main_red));
			dayTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
		} else if (index == 2) {
			tradeTime.setTag(index);
			tradeTime.setText(dayTime.getText());
			oneTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
			fifteenTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
			dayTime.setTextColor(currentActivity.getResColor(R.color.color_main_red));
		}
		TradeForeignSession.saveTradeTime(currentActivity, index);
	}

	/**
	 * Must be called before any method that uses currentActivity, including the keyboard handler
	 * and updateTimeSelection.
	 */
	public static void setActivity(BaseActivity activity) {
		currentActivity = activity;
	}

	public interface ResultCallback{
		public void onResult(Object entity);
	}

	/**
	 * Shows a non-cancelable risk prompt whose confirm action needs the checkbox ticked. If a
	 * builder already exists and the stored dialog is showing, it returns without showing a second
	 * one; on the very first call the builder is null, so that check is skipped. An empty or null
	 * str falls back to the risk_confirm string resource.
	 */
	public static void showRiskConfirmDialog(Activity activity, String str, final DialogClickListener listener){
		View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_risk_confirm_dt, null);
		if (builder == null) {
			builder = new AlertDialog.Builder(activity);
		} else {
			if (dialog != null && dialog.isShowing()) {
				return;
			}
			builder = null;
			builder = new AlertDialog.Builder(activity);
		}
		builder.setView(dialogLayout);
		builder.setCancelable(false);

		TextView cancelText = (TextView) dialogLayout.findViewById(R.id.cancelBtn);
		TextView confirmText = (TextView) dialogLayout.findViewById(R.id.confirmBtn);
		TextView confirmContent = (TextView) dialogLayout.findViewById(R.id.confirmText);
		if (TextUtils.isEmpty(str)){
			str = activity.getResources().getString(R.string.risk_confirm);
		}
		confirmContent.setText(str);
		ImageView closeBtn = (ImageView) dialogLayout.findViewById(R.id.closeBtn);
		CheckBox cb = (CheckBox) dialogLayout.findViewById(R.id.checkBtnImage);
		// Ticking swaps the confirm button to the active background and enables it; unticking
		// switches it to the unable background and disables it.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					confirmText.setBackgroundResource(R.drawable.shape_air_black_n_red_translate);
					confirmText.setEnabled(true);
				} else {
					confirmText.setBackgroundResource(R.drawable.shape_air_black_n_red_unable);
					confirmText.setEnabled(false);
				}
			}
		});
		// Cancel and close read the dialog field at tap time; it holds this dialog once it is
		// created below.
		cancelText.setOnClickListener(v -> dialog.cancel());
		closeBtn.setOnClickListener(v -> dialog.cancel());
		confirmText.setOnClickListener(v -> {
			// The box is checked again here, so a tap never confirms without it ticked, whatever
			// enabled state the layout starts with. The listener runs before the dialog is
			// cancelled, and a null listener just closes the dialog.
			if (cb.isChecked()){
				if (listener != null)listener.onDialogClick();;
				dialog.cancel();
			}

		});

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shows a plain non-cancelable message with a single 确认 button that dismisses it. The dialog
	 * is kept only in a local, so dismissDialog cannot close it.
	 */
	public static void showMessageDialog(String msg) {
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(currentActivity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(currentActivity);
			}
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the custom two-button layout with msg as its title. Confirm calls onDialogClick on
	 * currentActivity and then cancels; cancel only closes. An empty btnStr falls back to 确认.
	 */
	public static void showMessageWithButtonDialog(String msg, String btnStr) {
		try {
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View dialogLayout = inflater.inflate(R.layout.dialog_layout_dt, null);

			if (builder == null) {
				builder = new AlertDialog.Builder(currentActivity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(currentActivity);
			}
			builder.setView(dialogLayout);
			builder.setCancelable(false);
			TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialogTitle);
			RelativeLayout cancelBtn = (RelativeLayout) dialogLayout.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) dialogLayout.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) dialogLayout.findViewById(R.id.submitText);
			btnStr = StringUtils2.isEmpty(btnStr) ? "确认" : btnStr;
			submitText.setText(btnStr);
			dialogTitle.setText(msg);
			final AlertDialog dialog = builder.create();
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentActivity.onDialogClick();
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same layout and flow as showMessageWithButtonDialog, but it also sets the cancel label.
	 * Empty confirmStr and cancelStr fall back to 确认 and 取消.
	 */
	public static void showMessageWithTwoButtonsDialog(String msg, String confirmStr, String cancelStr) {
		try {
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View dialogLayout = inflater.inflate(R.layout.dialog_layout_dt, null);

			if (builder == null) {
				builder = new AlertDialog.Builder(currentActivity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(currentActivity);
			}
			builder.setView(dialogLayout);
			builder.setCancelable(false);
			TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialogTitle);
			RelativeLayout cancelBtn = (RelativeLayout) dialogLayout.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) dialogLayout.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) dialogLayout.findViewById(R.id.submitText);
			TextView cancelText = (TextView) dialogLayout.findViewById(R.id.canceText);
			confirmStr = StringUtils2.isEmpty(confirmStr) ? "确认" : confirmStr;
			cancelStr = StringUtils2.isEmpty(cancelStr) ? "取消" : cancelStr;
			submitText.setText(confirmStr);
			cancelText.setText(cancelStr);
			dialogTitle.setText(msg);
			final AlertDialog dialog = builder.create();
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentActivity.onDialogClick();
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//showDialog with listener
	public static void showConfirmDialog(String msg, boolean cancelBoo, final DialogClickListener listener) {
		// Non-cancelable message whose 确认 button runs listener.onDialogClick before dismissing;
		// cancelBoo adds a 取消 button that only dismisses. The listener is invoked at click time,
		// outside this method's try block.
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(currentActivity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(currentActivity);
			}
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onDialogClick();
					dialog.dismiss();
				}
			});
			if (cancelBoo) {
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Alert titled 提示 whose positiveBtn label defaults to 确认 when empty. Both buttons only
	 * dismiss, so the caller gets no callback telling which one was pressed.
	 */
	public static void showAlertDialog(String msg, boolean cancelBoo, String positiveBtn) {
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(currentActivity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(currentActivity);
			}
			builder.setTitle("提示");
			builder.setMessage(msg);
			builder.setCancelable(false);
			positiveBtn = StringUtils2.isEmpty(positiveBtn) ? "确认" : positiveBtn;
			builder.setPositiveButton(positiveBtn, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			if (cancelBoo) {
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses its own builder and leaves the builder and dialog fields untouched, and it is not
	 * wrapped in try/catch. Positive runs the listener, negative cancels, and neutral finishes
	 * currentActivity with a custom exit transition. The dialog stays cancelable because
	 * setCancelable is never called.
	 */
	public static void showDraftDialog(String title, final DialogClickListener listener) {
		AlertDialog alertDialog = new AlertDialog.Builder(currentActivity).setTitle("草稿箱").setMessage(title).setPositiveButton("保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onDialogClick();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setNeutralButton("不保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentActivity.finish();
				currentActivity.overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
			}
		}).create();
		alertDialog.show();
	}

	/**
	 * An empty input shows nothing. Otherwise a styled Dialog is sized to the full display and its
	 * only button cancels it.
	 */
	public static void showInfoDialog(String str) {
		if (StringUtils2.isEmpty(str))
			return;
		try {
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View dialogLayout = inflater.inflate(R.layout.at_dialog_simple_info_dt, null);
			final Dialog infoDialog = new Dialog(currentActivity, R.style.dialog);
			infoDialog.setContentView(dialogLayout);
			TextView infoText = (TextView) dialogLayout.findViewById(R.id.dialogContent);
			TextView confirmText = (TextView) dialogLayout.findViewById(R.id.confirm_btn);
			infoText.setText(str);
			confirmText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					infoDialog.cancel();
				}
			});
			DisplayMetrics metrics = currentActivity.getResources().getDisplayMetrics();
			Window curWindow = infoDialog.getWindow();
			// A ColorDrawable of 0 is fully transparent, so no default window background shows
			// behind the content.
			curWindow.setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams lp = curWindow.getAttributes();
			// Width and height come from the activity's display metrics in pixels, so the window
			// covers the screen size reported there.
			lp.width = metrics.widthPixels;
			lp.height = metrics.heightPixels;
			curWindow.setAttributes(lp);
			infoDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//showDialog
	public static void showSimpleDialog(String msg, String title) {
		// Delegates with colorRes 0, which keeps the layout's button color, and with no callback.
		showSingleButtonDialog(msg, title, 0);
	}

	public static void showSingleButtonDialog(String msg, String title, int colorRes) {
		showSingleButtonDialogWithCallback(msg, title, colorRes, null);
	}

	/**
	 * A null title hides the title view instead of showing empty text, and a colorRes of 0 leaves
	 * the submit text color as the layout sets it. The button runs the callback, when one is
	 * given, before cancelling. The dialog is non-cancelable, so that button is the only way to
	 * close it.
	 */
	public static void showSingleButtonDialogWithCallback(String msg, String title, int colorRes, final DialogClickListener callback) {
		try {
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View dialogLayout = inflater.inflate(R.layout.singledialoglayoutdt, null);

			if (builder == null) {
				builder = new AlertDialog.Builder(currentActivity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(currentActivity);
			}
			builder.setView(dialogLayout);
			builder.setCancelable(false);
			TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialogTitle);
			TextView dialogContent = (TextView) dialogLayout.findViewById(R.id.dialogContent);
			RelativeLayout submitBtn = (RelativeLayout) dialogLayout.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) dialogLayout.findViewById(R.id.submitText);
			if (title == null) {
				dialogTitle.setVisibility(View.GONE);
			} else {
				dialogTitle.setText(title);
			}

			if (colorRes != 0)
				submitText.setTextColor(currentActivity.getResources().getColor(colorRes));

			dialogContent.setText(msg);
			final AlertDialog dialog = builder.create();
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (callback != null)
						callback.onDialogClick();
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Password prompt for the quick-trade screen. The context and keyboard come from the
	 * fragment's BaseActivity, the validity period starts from the saved trade time, and submit
	 * sends a request through the fragment's presenter. The same already-showing guard as the risk
	 * dialog keeps a second prompt from stacking on the stored dialog.
	 */
	public static void showTradePasswordDialog(final QuickTradeFragment context) {
		try {
			final BaseActivity activity = context.getBaseActivity();
			LayoutInflater inflater = LayoutInflater.from(activity);
			View dialogLayout = inflater.inflate(R.layout.tradepwddialoglayoutdt, null);
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				if (dialog != null && dialog.isShowing()) {
					return;
				}
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}
			builder.setView(dialogLayout);
			builder.setCancelable(false);
			final RelativeLayout cancelBtn = (RelativeLayout) dialogLayout.findViewById(R.id.cancelBtn);
			final RelativeLayout submitBtn = (RelativeLayout) dialogLayout.findViewById(R.id.pwdsubmitBtn);
			final EditText pwdEdit = (EditText) dialogLayout.findViewById(R.id.tradepwdEdit);
			TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.tradeTime);
			RelativeLayout tradeTimeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.tradeTimeLayout);
			LinearLayout tradePwdLayout = (LinearLayout) dialogLayout.findViewById(R.id.tradepwdLayout);
			LinearLayout timeSelectLayout = (LinearLayout) dialogLayout.findViewById(R.id.timeSelectLayout);
			RelativeLayout oneTimeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.oneTimeLayout);
			TextView oneTime = (TextView) dialogLayout.findViewById(R.id.oneTime);
			RelativeLayout fifteenTimeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.fifteenTimeLayout);
			TextView fifteenTime = (TextView) dialogLayout.findViewById(R.id.fifteenTime);
			RelativeLayout dayTimeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.dayTimeLayout);
			TextView dayTime = (TextView) dialogLayout.findViewById(R.id.dayTime);
			RelativeLayout dialogBackBtn = (RelativeLayout) dialogLayout.findViewById(R.id.dialogBackBtn);
			// Seeds the tag and label with the saved choice, so a submit without opening the
			// picker still has a period; it also saves the same index again. Colors and saving go
			// through currentActivity, not this activity.
			updateTimeSelection(oneTime, fifteenTime, dayTime, dialogTitle, TradeForeignSession.getTradeTime(activity));
			// The dialog swaps between two panels in one layout. Tapping the time row hides the
			// password panel and shows the picker; choosing an option or pressing back swaps them
			// back, and only choosing an option changes the selection.
			dialogBackBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tradePwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			oneTimeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					updateTimeSelection(oneTime, fifteenTime, dayTime, dialogTitle, 0);
					tradePwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			fifteenTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeSelection(oneTime, fifteenTime, dayTime, dialogTitle, 1);
					tradePwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			dayTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeSelection(oneTime, fifteenTime, dayTime, dialogTitle, 2);
					tradePwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			tradeTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tradePwdLayout.setVisibility(View.GONE);
					timeSelectLayout.setVisibility(View.VISIBLE);
				}
			});

			// Created before the listeners below, which read the dialog field when clicked.
			dialog = builder.create();
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// After dismissal, hides the keyboard using the window token of the activity's
					// decor view, when the window has one.
					View view = activity.getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				}
			});
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A blank or whitespace-only password shows a toast and keeps the dialog open.
					String pwd = pwdEdit.getText().toString().trim();
					if (StringUtils2.isEmpty(pwd)) {
						ToastUtils2.show("请输入交易密码");
						return;
					}
					// Fields come from shared session state: lastOrderId as the fund account,
					// tradeToken, and the user token. Tick is whole seconds since the epoch, so
					// 1234567890123 ms becomes "1234567890". toTimeMinutes turns the title's tag
					// into the expire minutes.
					RequestContext requestContext = new RequestContext(23);
					requestContext.setFundAccount(TradeForeignSession.lastOrderId);
					requestContext.setTradepwd(pwd);
					requestContext.setTick("" + System.currentTimeMillis() / 1000);
					requestContext.setExpireMinutes(TradeForeignSession.toTimeMinutes((Integer) dialogTitle.getTag()));
					requestContext.setNiuguToken(UserHelper.getUserToken());
					requestContext.setTradeToken(TradeForeignSession.tradeToken);
					// Post-increment: the current tradeStatus is sent as the flow number and the
					// shared counter then moves on, so 5 goes out as "5" and the next submit sends
					// "6".
					requestContext.setFlowno("" + TradeForeignSession.tradeStatus++);
					((QuickTradePresenter) context.getPresenter()).request(requestContext);
					dialog.dismiss();
					View view = activity.getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				}
			});
			dialog.show();
			// Queued after show, so the keyboard toggle runs only after this method returns and
			// the dialog's show call has completed.
			hideKeyboardHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as showTradePasswordDialog, except that the activity itself supplies the inflater,
	 * the builder context and the ForeignBuyPresenter. Keyboard hiding on cancel and submit goes
	 * through currentActivity's window and input manager, so setActivity must have pointed at the
	 * activity showing this dialog.
	 */
	public static void showForeignTradePasswordDialog(final TradeForeignBuyDTActivity context) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialogLayout = inflater.inflate(R.layout.tradepwddialoglayoutdt, null);
			if (builder == null) {
				builder = new AlertDialog.Builder(context);
			} else {
				if (dialog != null && dialog.isShowing()) {
					return;
				}
				builder = null;
				builder = new AlertDialog.Builder(context);
			}
			builder.setView(dialogLayout);
			builder.setCancelable(false);
			final RelativeLayout cancelBtn = (RelativeLayout) dialogLayout.findViewById(R.id.cancelBtn);
			final RelativeLayout submitBtn = (RelativeLayout) dialogLayout.findViewById(R.id.pwdsubmitBtn);
			final EditText pwdEdit = (EditText) dialogLayout.findViewById(R.id.tradepwdEdit);
			TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.tradeTime);
			RelativeLayout tradeTimeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.tradeTimeLayout);
			LinearLayout tradePwdLayout = (LinearLayout) dialogLayout.findViewById(R.id.tradepwdLayout);
			LinearLayout timeSelectLayout = (LinearLayout) dialogLayout.findViewById(R.id.timeSelectLayout);
			RelativeLayout oneTimeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.oneTimeLayout);
			TextView oneTime = (TextView) dialogLayout.findViewById(R.id.oneTime);
			RelativeLayout fifteenTimeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.fifteenTimeLayout);
			TextView fifteenTime = (TextView) dialogLayout.findViewById(R.id.fifteenTime);
			RelativeLayout dayTimeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.dayTimeLayout);
			TextView dayTime = (TextView) dialogLayout.findViewById(R.id.dayTime);
			RelativeLayout dialogBackBtn = (RelativeLayout) dialogLayout.findViewById(R.id.dialogBackBtn);
			updateTimeSelection(oneTime, fifteenTime, dayTime, dialogTitle, TradeForeignSession.getTradeTime(context));
			dialogBackBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tradePwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			oneTimeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					updateTimeSelection(oneTime, fifteenTime, dayTime, dialogTitle, 0);
					tradePwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			fifteenTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeSelection(oneTime, fifteenTime, dayTime, dialogTitle, 1);
					tradePwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			dayTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeSelection(oneTime, fifteenTime, dayTime, dialogTitle, 2);
					tradePwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			tradeTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tradePwdLayout.setVisibility(View.GONE);
					timeSelectLayout.setVisibility(View.VISIBLE);
				}
			});
			dialog = builder.create();
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					View view = currentActivity.getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				}
			});
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String pwd = pwdEdit.getText().toString().trim();
					if (StringUtils2.isEmpty(pwd)) {
						ToastUtils2.show("请输入交易密码");
						return;
					}
					// Builds the same request as the quick-trade prompt and advances the same
					// shared tradeStatus counter, so both prompts take flow numbers from one
					// sequence.
					RequestContext requestContext = new RequestContext(23);
					requestContext.setFundAccount(TradeForeignSession.lastOrderId);
					requestContext.setTradepwd(pwd);
					requestContext.setTick("" + System.currentTimeMillis() / 1000);
					requestContext.setExpireMinutes(TradeForeignSession.toTimeMinutes((Integer) dialogTitle.getTag()));
					requestContext.setNiuguToken(UserHelper.getUserToken());
					requestContext.setTradeToken(TradeForeignSession.tradeToken);
					requestContext.setFlowno("" + TradeForeignSession.tradeStatus++);
					((ForeignBuyPresenter) context.getPresenter()).request(requestContext);
					dialog.dismiss();
					View view = currentActivity.getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				}
			});
			dialog.show();
			hideKeyboardHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback the dialogs invoke on their confirming action; where a dialog accepts a null
	 * listener, the action only closes the dialog.
	 */
	public interface DialogClickListener {
		void onDialogClick();
	}

}
