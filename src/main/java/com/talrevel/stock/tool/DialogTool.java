/*
 * Builds and shows the app's modal dialogs from static helpers that run against one host activity,
 * set through setActivity. Every show method reads that host, so setActivity must be called before
 * any of them. The builder-based helpers each create a fresh AlertDialog.Builder in the shared
 * builder field. They fill it with either plain message and buttons or an inflated custom layout,
 * and route clicks to a DialogAction callback or to the host's onDialogClick. The shared dialog
 * field is checked by the subscribe, trade-password and red-packet helpers, so they skip showing
 * while their tracked dialog is still up. Timing choices in the trade dialog go through
 * selectView, and the ad and red-packet overlays give their Dialog to a FloatImageLoadingListener
 * before any image is loaded.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MatchActivity;
import com.talrevel.stock.MyAlertActivity;
import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.SellStockActivity;
import com.talrevel.stock.TradeCancelActivity;
import com.talrevel.stock.TradePzAccountActivity;
import com.talrevel.stock.TradeVirtualActivity1;
import com.talrevel.stock.UserSettingActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.Bbs1Activity;
import com.talrevel.stock.activity.main.DynamicActivity1;
import com.talrevel.stock.activity.main.GeniusActivity;
import com.talrevel.stock.activity.main.QuoteActivity1;
import com.talrevel.stock.activity.main.UserActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.data.manager.ADLinkManager;
import com.talrevel.stock.data.manager.RedPacketsManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DialogTool {
	/**
	 * Each builder-based call replaces this with a new builder, so a title, negative button or
	 * view set for the previous dialog cannot carry over into the next one.
	 */
	private static AlertDialog.Builder builder = null;
	/**
	 * Holds the last dialog from the seven-argument showDialog, showTradeDialog or
	 * showVirtualFloatDialog. Those methods test isShowing on it to avoid opening a second one.
	 * Their click listeners read this field at click time, not a captured local.
	 */
	private static Dialog dialog = null;
	/**
	 * Context for every dialog built here except the one built on the activity passed to
	 * showFloatDialog. The field is static, so it stays set until the next setActivity call, and
	 * dialogs appear in whatever activity it points to.
	 */
	private static SystemBasicActivity activity;

	/**
	 * Bound to the looper of the thread that initialises the class. Message 0, posted by
	 * showTradeDialog right after its dialog is shown, toggles the soft keyboard with
	 * HIDE_NOT_ALWAYS through the host's InputMethodManager.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				((InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Callback run when a dialog's positive or submit button is pressed. The subscribe and draft
	 * dialogs pass their own implementations.
	 */
	public interface DialogAction {
		public void onDialogClick();
	}

	/**
	 * Must run before any show method, since each of them reads this static field; the value is
	 * kept until replaced.
	 */
	public static void setActivity(SystemBasicActivity activity) {
		DialogTool.activity = activity;
	}

	/**
	 * Shows a message with a single default confirm button that only dismisses, and no title.
	 * Cancelable is false, so back and outside taps cannot close it. Any exception while building
	 * is printed and swallowed, so nothing is shown on failure.
	 */
	public static void showDialog(String message) {
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}
			builder.setMessage(message);
			builder.setCancelable(false);
			String okBtnStr = "确认";

			builder.setPositiveButton(okBtnStr,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

			builder.create().show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Titled confirm dialog. btnStr replaces the default positive label unless CommonUtils.isNull
	 * reports it empty, and cancelBoo adds a negative button that only dismisses.
	 */
	public static void showDialog(String message, boolean cancelBoo,
			String btnStr) {
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}
			builder.setTitle("提示");
			builder.setMessage(message);
			builder.setCancelable(false);
			String okBtnStr = "确认";
			if (!CommonUtils.isNull(btnStr)) {
				okBtnStr = btnStr;
			}
			builder.setPositiveButton(okBtnStr,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The host's onDialogClick runs only when the host is one of these
							// activity types; for any other host the positive button just
							// dismisses.
							if (activity instanceof MatchActivity 
									|| activity instanceof SellStockActivity 
									|| activity instanceof DynamicActivity1
									|| activity instanceof GeniusActivity
									|| activity instanceof QuoteActivity1 
									|| activity instanceof UserActivity
									|| activity instanceof Bbs1Activity
									|| activity instanceof MyAlertActivity
									|| activity instanceof MyStockEditActivity
									|| activity instanceof TradeCancelActivity
									|| activity instanceof UserSettingActivity
									|| activity instanceof TradeVirtualActivity1
									|| activity instanceof TradePzAccountActivity
									|| activity instanceof LocalSearchActivity
									|| activity instanceof GeniusActivity
								) {
								activity.onDialogClick();
							}
							dialog.dismiss();

						}
					});

			if (cancelBoo) {
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}

			builder.create().show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same frame as the previous overload, but the positive button runs dialogAction before
	 * dismissing, and its label is always the default confirm text.
	 */
	public static void showDialog(String message, boolean cancelBoo,
			final DialogAction dialogAction) {
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}
			builder.setTitle("提示");
			builder.setMessage(message);
			builder.setCancelable(false);
			String okBtnStr = "确认";

			builder.setPositiveButton(okBtnStr,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogAction.onDialogClick();
							dialog.dismiss();

						}
					});

			if (cancelBoo) {
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}

			builder.create().show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Three-button draft prompt: save runs dialogAction, cancel closes, and the neutral button
	 * finishes the host without saving. The local dialog shadows the static field, so the
	 * isShowing checks elsewhere never see it. There is no try/catch here, and cancelable keeps
	 * the builder default of true, so back can close it.
	 */
	public static void showDraftDialog(String message,
			final DialogAction dialogAction) {
		Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle("草稿箱")
				.setMessage(message)
				.setPositiveButton("保存",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialogAction.onDialogClick();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
							}
						})
				.setNeutralButton("不保存",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								activity.finish();

								// Called right after finish so the exit uses these two animations
								// instead of the default transition.
								activity.overridePendingTransition(
										R.anim.nochange_inout, R.anim.top_out);
							}
						}).create();

		dialog.show();
	}

	/**
	 * Two-button confirm on dialoglayout. The message goes into the dialogTitle view, and btnStr
	 * falls back to the default label when empty. Submit calls the host's onDialogClick for every
	 * host type and then cancels; the cancel button only cancels.
	 */
	public static void showDialog(String message, String btnStr) {

		try {

			LayoutInflater inflater = (LayoutInflater) LayoutInflater
					.from(activity);
			View layout = inflater.inflate(R.layout.dialoglayout, null);
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}

			builder.setView(layout);
			builder.setCancelable(false);

			TextView dialogTitle = (TextView) layout
					.findViewById(R.id.dialogTitle);
			RelativeLayout cancelBtn = (RelativeLayout) layout
					.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) layout
					.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) layout
					.findViewById(R.id.submitText);

			String okBtnStr = "确认";
			if (!CommonUtils.isNull(btnStr)) {
				okBtnStr = btnStr;
			}
			submitText.setText(okBtnStr);

			dialogTitle.setText(message);

			// Created before the listeners are attached so each listener can close this exact
			// instance through the final local.
			final AlertDialog dlg = builder.create();

			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.onDialogClick();

					dlg.cancel();
				}
			});

			dlg.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Single-button notice with the layout's own button color and no callback.
	 */
	public static void showSingleDialog(String message, String title) {
		showSingleDialog(message, title, 0);
	}

	public static void showSingleDialog(String message, String title,
			int btnColorRes) {
		showSingleDialog(message, title, btnColorRes, null);
	}

	/**
	 * Fills singledialoglayout. Only a null title hides the title view; an empty string leaves it
	 * visible and blank. A zero btnColorRes keeps the layout's button color. A null dialogAction
	 * makes the button only cancel. For example, showSingleDialog(msg, null) shows just the
	 * content and one button.
	 */
	public static void showSingleDialog(String message, String title,
			int btnColorRes, DialogAction dialogAction) {

		try {

			LayoutInflater inflater = (LayoutInflater) LayoutInflater
					.from(activity);
			View layout = inflater.inflate(R.layout.singledialoglayout, null);
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}

			builder.setView(layout);
			builder.setCancelable(false);

			TextView dialogTitle = (TextView) layout
					.findViewById(R.id.dialogTitle);
			TextView dialogContent = (TextView) layout
					.findViewById(R.id.dialogContent);
			RelativeLayout submitBtn = (RelativeLayout) layout
					.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) layout
					.findViewById(R.id.submitText);

			if (title == null) {
				dialogTitle.setVisibility(View.GONE);
			} else {
				dialogTitle.setText(title);
			}
			if (btnColorRes != 0) {
				submitText.setTextColor(activity.getResColor(btnColorRes));
			}

			dialogContent.setText(message);

			final AlertDialog dlg = builder.create();

			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (dialogAction != null) {
						dialogAction.onDialogClick();
					}

					dlg.cancel();
				}
			});

			dlg.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Same frame as showSingleDialog, except that ListViewTools fills table_container with an
	 * item_fund_trade_detail_table row per entry, and the button only closes the dialog.
	 */
	public static void showSingleListDialog(List<FundTableData> tableList, String title,int btnColorRes) {
		// Returns early only when CommonUtils.isNull reports both the title and the list as empty.
		// If either is present, the dialog is built, and a null title hides the title view below.
		if (CommonUtils.isNull(title) && CommonUtils.isNull(tableList)) {
			return;
		}
		try {

			LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(activity);
			View layout = inflater.inflate(R.layout.singlelistdialoglayout, null);
			
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}

			builder.setView(layout);
			builder.setCancelable(false);

			TextView dialogTitle = (TextView) layout.findViewById(R.id.dialogTitle);
			LinearLayout table_container = (LinearLayout) layout.findViewById(R.id.table_container);
			RelativeLayout submitBtn = (RelativeLayout) layout.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) layout.findViewById(R.id.submitText);

			if (title == null) {
				dialogTitle.setVisibility(View.GONE);
			} else {
				dialogTitle.setText(title);
			}
			if (btnColorRes != 0) {
				submitText.setTextColor(activity.getResColor(btnColorRes));
			}
			
			ListViewTools.setListData(activity, table_container, R.layout.item_fund_trade_detail_table, tableList, 52, null);

			final AlertDialog dlg = builder.create();

			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dlg.cancel();
				}
			});

			dlg.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Dialog on dialog_subscribe. Empty button labels fall back to the default confirm and cancel
	 * texts. A non-empty url shows a more link that opens WebActivity on that url. With
	 * hasNegative false, both the cancel button and its spacer are hidden, so submit stands alone.
	 */
	public static void showDialog(String title, String message,
			final String url, String positiveBtnStr, String negativeBtnStr,
			boolean hasNegative, final DialogAction dialogAction) {

		try {

			LayoutInflater inflater = (LayoutInflater) LayoutInflater
					.from(activity);
			View layout = inflater.inflate(R.layout.dialog_subscribe, null);
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}

			builder.setView(layout);
			builder.setCancelable(false);

			TextView dialogTitle = (TextView) layout
					.findViewById(R.id.dialogTitle);
			TextView dialogContent = (TextView) layout
					.findViewById(R.id.dialogContent);
			TextView moreTV = (TextView) layout.findViewById(R.id.more);
			RelativeLayout cancelBtn = (RelativeLayout) layout
					.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) layout
					.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) layout
					.findViewById(R.id.submitText);
			TextView cancelText = (TextView) layout
					.findViewById(R.id.cancelText);
			View spaceView = (View) layout.findViewById(R.id.space_view);

			String okBtnStr = "确认";
			String cancelBtnStr = "取消";
			if (!CommonUtils.isNull(positiveBtnStr)) {
				okBtnStr = positiveBtnStr;
			}
			if (!CommonUtils.isNull(negativeBtnStr)) {
				cancelBtnStr = negativeBtnStr;
			}

			if (CommonUtils.isNull(url)) {
				moreTV.setVisibility(View.GONE);
			} else {
				moreTV.setVisibility(View.VISIBLE);
				moreTV.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Built fresh on each tap, so every open of the web page gets its own
						// context carrying the captured url.
						ActivityRequestContext requestContext = new ActivityRequestContext();
						requestContext.setRequestID(-1);
						requestContext.setUrl(url);
						requestContext.setTitle("");
						requestContext.setType(0);
						//进入H5介绍
						activity.moveNextActivity(
								WebActivity.class,
								requestContext);
					}
				});
			}

			submitText.setText(okBtnStr);
			cancelText.setText(cancelBtnStr);

			dialogTitle.setText(title);

			dialogContent.setText(message);

			if (!hasNegative) {
				cancelBtn.setVisibility(View.GONE);
				spaceView.setVisibility(View.GONE);
			}

			// If the tracked dialog is still showing, this call shows nothing: the freshly
			// inflated layout and builder are discarded and the earlier dialog stays up. Button
			// listeners are attached only when a new dialog is created.
			if (dialog == null || !dialog.isShowing()) {

				dialog = builder.create();

				cancelBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

				submitBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// dialogAction is null in the single-button cases of showSubscribeDialog;
						// submit then only closes.
						if (dialogAction != null) {
							dialogAction.onDialogClick();
						}
						dialog.cancel();
					}
				});
				dialog.show();

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Maps the type code to labels and an action. Types -7 and -3 both open BrokerOpenActivity.
	 * Type -4 calls RequestManager.requestGeniusFriend for the current user. Type 0 and every
	 * other value show a single acknowledgement button with no cancel and no action. All cases
	 * pass the same title, message and url through.
	 */
	public static void showSubscribeDialog(int type, String title,
			String message, final String url) {
		switch (type) {
		case -7:
			showDialog(title, message, url, "低佣金开户", "取消", true,
					new DialogAction() {

						@Override
						public void onDialogClick() {
							activity.moveNextActivity(
									BrokerOpenActivity.class, null);

						}
					});
			break;
		case -4:
			showDialog(title, message, url, "管理我订阅的高手", "取消", true,
					new DialogAction() {

						@Override
						public void onDialogClick() {
							RequestManager.requestGeniusFriend(
									61,
									UserManager.userID(), 2, 1, true);

						}
					});
			break;
		case -3:
			showDialog(title, message, url, "低佣金开户", "取消", true,
					new DialogAction() {

						@Override
						public void onDialogClick() {
							activity.moveNextActivity(
									BrokerOpenActivity.class, null);

						}
					});
			break;
		case 0:
			showDialog(title, message, url, "好的", "", false, null);
			break;
		default:
			showDialog(title, message, url, "好的", "", false, null);
			break;
		}

	}

	/**
	 * Trade-password prompt with a switchable timing panel. Tapping the time row swaps the
	 * password panel for three timing choices, and picking one or pressing back swaps them again.
	 * Submit hands request 232, with the trimmed password and the chosen time, to the host's
	 * request cache. An empty password shows a toast and leaves the dialog open.
	 */
	public static void showTradeDialog() {
		try {

			LayoutInflater inflater = (LayoutInflater) LayoutInflater
					.from(activity);
			View layout = inflater.inflate(R.layout.tradepwddialoglayout, null);
			// The tracked dialog is checked only when builder was created by an earlier call. If
			// that dialog is still showing, the method returns without building another.
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			} else {
				if (dialog != null) {
					if (dialog.isShowing()) {
						return;
					}
				}
				builder = null;
				builder = new AlertDialog.Builder(activity);
			}

			builder.setView(layout);
			builder.setCancelable(false);

			RelativeLayout cancelBtn = (RelativeLayout) layout
					.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) layout
					.findViewById(R.id.pwdsubmitBtn);
			final EditText tradePwd = (EditText) layout
					.findViewById(R.id.tradepwdEdit);
			final TextView tradeTime = (TextView) layout
					.findViewById(R.id.tradeTime);
			RelativeLayout tradeTimeLayout = (RelativeLayout) layout
					.findViewById(R.id.tradeTimeLayout);
			
			final LinearLayout tradepwdLayout = (LinearLayout) layout
					.findViewById(R.id.tradepwdLayout);
			final LinearLayout timeSelect = (LinearLayout) layout
					.findViewById(R.id.timeSelectLayout);
			
			RelativeLayout oneTimeBtn = (RelativeLayout) layout.findViewById(R.id.oneTimeLayout);
			final TextView oneTimeText = (TextView) layout.findViewById(R.id.oneTime);
			
			RelativeLayout fifteenTimeBtn = (RelativeLayout) layout.findViewById(R.id.fifteenTimeLayout);
			final TextView fifteenTimeText = (TextView) layout.findViewById(R.id.fifteenTime);
			
			RelativeLayout dayTimeBtn = (RelativeLayout) layout.findViewById(R.id.dayTimeLayout);
			final TextView dayTimeText = (TextView) layout.findViewById(R.id.dayTime);
			
			RelativeLayout backBtn = (RelativeLayout) layout.findViewById(R.id.dialogBackBtn);
			
			// Restores the saved timing choice. selectView also sets the time row's tag, which
			// submit later reads back as the index.
			selectView(oneTimeText, fifteenTimeText, dayTimeText, tradeTime,TradeForeignManager.readTradeTime(activity));
			
			backBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tradepwdLayout.setVisibility(View.VISIBLE);
					timeSelect.setVisibility(View.GONE);
				}
			});
			
			oneTimeBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectView(oneTimeText, fifteenTimeText, dayTimeText, tradeTime, 0);
					tradepwdLayout.setVisibility(View.VISIBLE);
					timeSelect.setVisibility(View.GONE);
				}
			});
			
			fifteenTimeBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectView(oneTimeText, fifteenTimeText, dayTimeText, tradeTime, 1);
					tradepwdLayout.setVisibility(View.VISIBLE);
					timeSelect.setVisibility(View.GONE);
				}
			});
			
			dayTimeBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectView(oneTimeText, fifteenTimeText, dayTimeText, tradeTime, 2);
					tradepwdLayout.setVisibility(View.VISIBLE);
					timeSelect.setVisibility(View.GONE);
				}
			});
			
			// Tapping the current time opens the choice panel in place of the password input
			// inside the same dialog.
			tradeTimeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tradepwdLayout.setVisibility(View.GONE);
					timeSelect.setVisibility(View.VISIBLE);
				}
			});
			

			dialog = builder.create();

			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String pwdStr = tradePwd.getText().toString().trim();
					if (CommonUtils.isNull(pwdStr)) {
						ToastTool.showToast("请输入交易密码");
						return;
					}

					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setRequestID(232);
					requestContext.setUserPw(pwdStr);
					// The tag holds the index from the last selectView call. For example, after a
					// tap on the fifteenTime row it is 1, so getTradeTime(1) supplies the time.
					int index = (Integer)tradeTime.getTag();
					requestContext.setTime(TradeForeignManager.getTradeTime(index));
					activity.addRequestToRequestCache(requestContext);

					dialog.cancel();
				}
			});

			// The dialog is stored in the static field before show, so a repeat call made while it
			// is up returns early.
			dialog.show();
			// Posted after show, so the keyboard toggle runs on a later loop pass once the dialog
			// window exists.
			handler.sendEmptyMessage(0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Colors the chosen option main red and the other two first-text color, copies the chosen text
	 * into timeView, and stores the index as its tag. For example, index 2 turns view2 red and
	 * gives timeView view2's text with tag 2. Only 0, 1 and 2 change the views, but saveTradeTime
	 * stores the index in every case, including the restore call from showTradeDialog.
	 */
	public static void selectView(TextView view0,TextView view1,TextView view2,TextView timeView,int index){
		if(index == 0){
			timeView.setTag(index);
			timeView.setText(view0.getText());
			view0.setTextColor(activity.getResColor(R.color.color_main_red));
			view1.setTextColor(activity.getResColor(R.color.color_first_text));
			view2.setTextColor(activity.getResColor(R.color.color_first_text));
		}else if(index == 1){
			timeView.setTag(index);
			timeView.setText(view1.getText());
			view0.setTextColor(activity.getResColor(R.color.color_first_text));
			view1.setTextColor(activity.getResColor(R.color.color_main_red));
			view2.setTextColor(activity.getResColor(R.color.color_first_text));
		}else if(index == 2){
			timeView.setTag(index);
			timeView.setText(view2.getText());
			view0.setTextColor(activity.getResColor(R.color.color_first_text));
			view1.setTextColor(activity.getResColor(R.color.color_first_text));
			view2.setTextColor(activity.getResColor(R.color.color_main_red));
		}
		TradeForeignManager.saveTradeTime(activity,index);
	}

	

	/**
	 * Full-screen ad overlay built on mActivity. Tapping the image opens the ad through
	 * ADLinkManager, using the static host rather than mActivity, and closes the overlay. The
	 * close icon only closes it. The method never calls show itself; ImageLoader delivers load
	 * events to callBackListener, which was given the dialog. Images are cached in memory and on
	 * disk and decoded as RGB_565.
	 */
	public static void showFloatDialog(final Activity mActivity,final ADLinkData ad,FloatImageLoadingListener callBackListener) {
		final View view = LayoutInflater.from(mActivity).inflate(R.layout.ad_dialog,null);
		final Dialog mDialog = new Dialog(mActivity,R.style.dialog);
		mDialog.setContentView(view);
		// Handed over before loading starts, so the listener already holds the dialog when load
		// callbacks arrive.
		callBackListener.setmDialog(mDialog);
		ImageView adIV = (ImageView) view.findViewById(R.id.ad_img);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		adIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ADLinkManager.toADContent(ad,activity);
				// Dismiss is skipped once mActivity is finishing, when its window may already be
				// gone.
				if(mActivity != null && !mActivity.isFinishing()){
					mDialog.dismiss();
				}
			}
		});
		ImageView closeIV = (ImageView) view.findViewById(R.id.ad_delete_iv);
		closeIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mActivity != null && !mActivity.isFinishing()){
					mDialog.dismiss();
				}
			}
		});

		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		Window window = mDialog.getWindow();
		// Color 0 is fully transparent, so only the inflated layout is drawn. The window is then
		// sized to the full display width and height in pixels.
		window.setBackgroundDrawable(new ColorDrawable(0)); 
		WindowManager.LayoutParams param = window.getAttributes();
		param.width = dm.widthPixels;
		param.height = dm.heightPixels;
		window.setAttributes(param);
		ImageLoader.getInstance().displayImage(ad.getDisplayContent(), adIV, options,
				callBackListener);

	}
	/**
	 * Red-packet overlay whose layout and button behavior depend on stateStr. States 0 and 1 use
	 * the white match and score layouts. States 2 and 4 share the red layout and register its
	 * content layout as the listener's background view, and state 3 uses the red layout without
	 * that. Any other state returns without showing anything. Nothing happens when data is null or
	 * the tracked dialog is still showing.
	 */
	public static void showVirtualFloatDialog(final SystemBasicShareActivity mActivity,final int from,final String stateStr,
			final RedPacketsDialogData data,FloatImageLoadingListener callBackListener) {
		if(data != null){
			if(dialog == null || !dialog.isShowing()){
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
				View view =null;
				if("0".equals(stateStr)){
					view = LayoutInflater.from(mActivity).inflate(R.layout.red_packets_white_match_dialog,null);
					TextView infoTV = (TextView) view.findViewById(R.id.score);
					infoTV.setText(data.getMsgInfo());
				}else if("1".equals(stateStr)){
					view = LayoutInflater.from(mActivity).inflate(R.layout.red_packets_white_score_dialog,null);
					TextView scoreTV = (TextView) view.findViewById(R.id.score);
					TextView infoTV = (TextView) view.findViewById(R.id.info);
					scoreTV.setText(data.getRank());
					infoTV.setText(data.getMsgInfo());
				}else if("2".equals(stateStr) || "4".equals(stateStr)){
					view = LayoutInflater.from(mActivity).inflate(R.layout.red_packets_red_dialog,null);
					RelativeLayout bgLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
					TextView infoTV = (TextView) view.findViewById(R.id.info);
					SpannableString span = RedPacketsManager.infoChangeColor(data.getMsgInfo(),data.getManagecolor(),activity.getResources().getColor(R.color.red_packets_dialog_txt_yellow));
					infoTV.setText(span);
					if(callBackListener != null){
						callBackListener.setmBgView(bgLayout);
					}
				}else if("3".equals(stateStr)){
					view = LayoutInflater.from(mActivity).inflate(R.layout.red_packets_red_dialog,null);
					TextView infoTV = (TextView) view.findViewById(R.id.info);
					SpannableString span = RedPacketsManager.infoChangeColor(data.getMsgInfo(),data.getManagecolor(),activity.getResources().getColor(R.color.red_packets_dialog_txt_yellow));
					infoTV.setText(span);
				}else{
					return;
				}

				// Stored in the static field so later calls to this and the other tracked helpers
				// see it through their isShowing checks.
				dialog = new Dialog(mActivity,R.style.dialog);
				dialog.setContentView(view);
				if(callBackListener != null){
					callBackListener.setmDialog(dialog);
				}

				TextView titleTV = (TextView) view.findViewById(R.id.title);
				TextView btn = (TextView) view.findViewById(R.id.red_packets_button);

				titleTV.setText(data.getTitle());
				btn.setText(data.getBtnText());

				// State 0 requests the match and state 2 opens the red-packet detail. States 1 and
				// 3 open a share sheet whose button updates the packet state. State 4 updates the
				// state directly. When from is 2, the state request uses id "0" and a
				// red_packets_refresh broadcast follows.
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if("0".equals(stateStr)){
							RequestManager.requestMatch(99,UserManager.userInfo.getUserId(),1,true);
							if(mActivity != null && !mActivity.isFinishing()){
								dialog.dismiss();
							}
						}else if("1".equals(stateStr)){
							// The dialog is dismissed before sharing. A failure of
							// Integer.parseInt on the share type, or of openShare itself, is
							// caught and ignored, so the user only sees the dialog close.
							try {
								if(mActivity != null && !mActivity.isFinishing()){
									dialog.dismiss();
								}
								mActivity.openShare(data.getShareTitle(), data.getShareContent(), data.getShareUrl(), Integer.parseInt(data.getShareType()), data.getShareId(),1,new ShareBtnClickListener() {
									
									@Override
									public void onBtnClick(int btnID) {
										RequestManager.requestChangeRedPacketsState(data.getShareId(),data.getType());
									}
								});
							} catch (Exception e) {

							}
						}else if("2".equals(stateStr)){
							RequestManager.toRedPacketsDetail(1);
							if(mActivity != null && !mActivity.isFinishing()){
								dialog.dismiss();
							}
						}else if("3".equals(stateStr)){
							try {
								if(mActivity != null && !mActivity.isFinishing()){
									dialog.dismiss();
								}
								mActivity.openShare(data.getShareTitle(), data.getShareContent(), data.getShareUrl(), Integer.parseInt(data.getShareType()), data.getShareId(),1,new ShareBtnClickListener() {
									
									@Override
									public void onBtnClick(int btnID) {
										// After updating the state, WebActivity is opened on the
										// packet's H5 url through the static host, which need not
										// be mActivity.
										RequestManager.requestChangeRedPacketsState(from == 2 ? "0" : data.getShareId(),data.getType());
										ActivityRequestContext requestContext = new ActivityRequestContext();
										requestContext.setRequestID(-1);
										requestContext.setUrl( data.getH5Url());
										
										activity.moveNextActivity(WebActivity.class, requestContext);
										if(from == 2){
											Intent intent = new Intent("red_packets_refresh");
											activity.sendBroadcast(intent);
										}
									}
								});
							} catch (Exception e) {

							}
						}else if("4".equals(stateStr)){
							// When from is 2, the detail screen is skipped and only the state
							// update and refresh broadcast run.
							if(from != 2){
								RequestManager.toRedPacketsDetail(1);
							}
							RequestManager.requestChangeRedPacketsState(from == 2 ? "0" : data.getWlistID(),data.getType());
							if(mActivity != null && !mActivity.isFinishing()){
								dialog.dismiss();
							}
							if(from == 2){
								Intent intent = new Intent("red_packets_refresh");
								activity.sendBroadcast(intent);
							}
						}
					}
				});
				ImageView closeIV = (ImageView) view.findViewById(R.id.delete_iv);
				closeIV.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closing a state-4 packet with the close icon still marks it read.
						if("4".equals(stateStr)){
							RequestManager.requestPacketHasRead(data.getWlistID());
						}
						if(mActivity != null && !mActivity.isFinishing()){
							dialog.dismiss();
						}
					}
				});

				DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(0)); 
				WindowManager.LayoutParams param = window.getAttributes();
				param.width = dm.widthPixels;
				param.height = dm.heightPixels;
				window.setAttributes(param);
				// State 2 does not show the dialog here. loadImage reports to callBackListener,
				// which was given the dialog and background view above. Every other state shows at
				// once.
				if("2".equals(stateStr)){
					ImageLoader.getInstance().loadImage(data.getUrl(), options,
							callBackListener);
				}else{
					dialog.show();
				}
			}	
		}

	}
}
