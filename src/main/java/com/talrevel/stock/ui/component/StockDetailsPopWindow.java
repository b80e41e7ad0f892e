/*
 * Builds a small popup menu placed relative to an anchor view, in one of three forms chosen by the
 * constructor. These are a three-item stock menu, a two-item fund menu, or a list of text rows
 * built from a caller array with one row highlighted. Each builder inflates its layout, measures
 * the content with unspecified specs and sizes the PopupWindow to that measurement. Its clicks
 * send an empty message to the caller's Handler and then close the popup. The width and height
 * stored at build time feed the offsets computed in show and showOnViewBottom.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.CommonDataManager;

/**
 * 点击弹出窗口 功能描述The menu for more buttons in stock details
 * 
 */
public class StockDetailsPopWindow {

	private Context context;

	private View view;

	/**
	 * Measured size of the popup content, set by whichever builder ran; show and showOnViewBottom
	 * derive their offsets from it.
	 */
	private int height = 0;

	private int width = 0;

	public PopupWindow popupwindow;

	private View popView;

	/**
	 * Row labels; set only by the array constructor and null for the other two forms.
	 */
	private String[] customArray;

	private int hideIndex = -1;

	private Handler handler;

	/**
	 * Index of the row first drawn in the highlight color; a value outside the array highlights no
	 * row.
	 */
	private int selectIndex = 0;

	public StockDetailsPopWindow(Context context, View view, Handler handler) {
		this.context = context;
		this.view = view;
		this.handler = handler;
		createDialog();
	}

	/**
	 * 基金用的
	 */
	public StockDetailsPopWindow(Context context, View view, Handler handler,
			int hideIndex) {
		// Builds the fund form, which has only sell and share entries.
		this.context = context;
		this.view = view;
		this.handler = handler;
		this.hideIndex = hideIndex;
		createDialogFund();
	}

	public StockDetailsPopWindow(Context context, View view, Handler handler,
			String[] showArray, int selectIndex) {
		// showArray must be non-null, because its length drives the row loop in createAutoDialog.
		this.context = context;
		this.view = view;
		this.handler = handler;
		this.customArray = showArray;
		this.selectIndex = selectIndex;
		createAutoDialog();
	}

	/**
	 * Click listener for one generated row. It first resets every TextView child of the list
	 * container to the normal color, skipping the divider Views via the instanceof check. It then
	 * colors the tapped row, sends its index as msg.what and dismisses the popup.
	 */
	class ClickTextView implements View.OnClickListener {
		int position = 0;
		LinearLayout linearLayout;

		public ClickTextView(int position, LinearLayout ll_pop_layout) {
			this.position = position;
			this.linearLayout = ll_pop_layout;
		}

		@Override
		public void onClick(View v) {
			int childCount = linearLayout.getChildCount();// 获取子控件的个数
			for (int i = 0; i < childCount; i++) {
				View view = linearLayout.getChildAt(i);
				if (view instanceof TextView) {
					((TextView) view).setTextColor(context.getResources()
							.getColor(R.color.color_first_text));
				}
			}
			// The cast holds because this listener is only attached to the TextViews created in
			// createAutoDialog.
			TextView textView = (TextView) v;
			textView.setTextColor(context.getResources().getColor(
					R.color.color_fund_main));
			handler.sendEmptyMessage(position);
			dismiss();
		}

	}

	/**
	 * 创建基金排名选择时间段的pop
	 */
	private void createAutoDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout yourpicLayout = (LinearLayout) inflater.inflate(
				R.layout.pop_select_fund_ranking_time, null);

		yourpicLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		LinearLayout ll_pop_layout = (LinearLayout) yourpicLayout
				.findViewById(R.id.ll_pop_layout);

		TextView textView;
		View spaceLine;
		// For n labels this adds n rows and n-1 dividers; three labels give row, line, row, line,
		// row. A divider is created on every pass, but the last one is never added.
		for (int i = 0; i < customArray.length; i++) {
			spaceLine = new View(context);
			spaceLine.setBackgroundColor(context.getResources().getColor(
					R.color.color_space_line));
			LayoutParams lineParams = new LayoutParams(
					LayoutParams.FILL_PARENT, 1);
			spaceLine.setLayoutParams(lineParams);

			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView.setText(customArray[i]);
			textView.setTextColor(context.getResources().getColor(
					R.color.color_first_text));
			// The selected row's highlight overrides the normal color set just above.
			if (i == selectIndex) {
				textView.setTextColor(context.getResources().getColor(
						R.color.color_fund_main));
			}
			LinearLayout.LayoutParams textViewParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(textViewParams);
			// Padding is given in raw pixels, so row height varies with screen density.
			textView.setPadding(0, 20, 0, 20);
			textView.setBackgroundResource(R.drawable.functionselector);

			ll_pop_layout.addView(textView);
			if (i != customArray.length - 1) {

				ll_pop_layout.addView(spaceLine);
			}
			textView.setOnClickListener(new ClickTextView(i, ll_pop_layout));

		}

		// UNSPECIFIED specs let the detached list report its natural size with no parent. That
		// size becomes the popup's fixed width and height, so rows are not stretched or clipped by
		// the window.
		final int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		final int h = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		ll_pop_layout.measure(w, h);

		popView = ll_pop_layout;

		view.measure(w, h);
		width = ll_pop_layout.getMeasuredWidth();
		height = ll_pop_layout.getMeasuredHeight();

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		popupwindow = new PopupWindow(yourpicLayout, width, height);
		popupwindow.setTouchable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void createDialogFund() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout yourpicLayout = (LinearLayout) inflater.inflate(
				R.layout.fund_more_pop, null);

		yourpicLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		RelativeLayout sellBtn = (RelativeLayout) yourpicLayout
				.findViewById(R.id.sellBtn);

		RelativeLayout shareBtn = (RelativeLayout) yourpicLayout
				.findViewById(R.id.shareBtn);

		LinearLayout stockMorePopView = (LinearLayout) yourpicLayout
				.findViewById(R.id.stockMorePopView);
		stockMorePopView.setPadding(2, 0, 2, 0);

		final int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		final int h = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		stockMorePopView.measure(w, h);
		popView = stockMorePopView;

		view.measure(w, h);
		width = stockMorePopView.getMeasuredWidth();
		height = stockMorePopView.getMeasuredHeight();

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Message codes match the stock form: 0 for sell, 2 for share. Code 1 never occurs here,
		// so one handler can serve both forms.
		sellBtn.setOnClickListener(new ClickItem(0));
		shareBtn.setOnClickListener(new ClickItem(2));

		popupwindow = new PopupWindow(yourpicLayout, width, height);
		popupwindow.setTouchable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Sends its fixed item code as msg.what, then closes the popup.
	 */
	class ClickItem implements View.OnClickListener {

		int itemType = 0;

		public ClickItem(int itemType) {
			this.itemType = itemType;
		}

		@Override
		public void onClick(View v) {
			handler.sendEmptyMessage(itemType);
			dismiss();
		}
	}

	private void createDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout yourpicLayout = (LinearLayout) inflater.inflate(
				R.layout.stock_more_pop, null);

		yourpicLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		RelativeLayout sellBtn = (RelativeLayout) yourpicLayout
				.findViewById(R.id.sellBtn);

		RelativeLayout alertStockBtn = (RelativeLayout) yourpicLayout
				.findViewById(R.id.alertStockBtn);

		RelativeLayout shareBtn = (RelativeLayout) yourpicLayout
				.findViewById(R.id.shareBtn);

		LinearLayout stockMorePopView = (LinearLayout) yourpicLayout
				.findViewById(R.id.stockMorePopView);
		// The 2 px side padding is set before measuring, so it is included in the popup's width.
		stockMorePopView.setPadding(2, 0, 2, 0);

		final int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		final int h = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		stockMorePopView.measure(w, h);
		popView = stockMorePopView;

		view.measure(w, h);
		width = stockMorePopView.getMeasuredWidth();
		height = stockMorePopView.getMeasuredHeight();

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Codes sent to the handler: 0 for sell, 1 for alert, 2 for share.
		sellBtn.setOnClickListener(new ClickItem(0));
		alertStockBtn.setOnClickListener(new ClickItem(1));
		shareBtn.setOnClickListener(new ClickItem(2));

		popupwindow = new PopupWindow(yourpicLayout, width, height);
		popupwindow.setTouchable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());

	}

	public void dismiss() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
	}

	/**
	 * Shows the popup above the anchor. x is the anchor's left minus 1.5 popup widths, and y is
	 * its top minus the popup height minus 15 px. For an anchor at (600, 900) with width 200 and
	 * height 300: x = 600 - 300 = 300 and y = 900 - 300 - 15 = 585. Integer division truncates, so
	 * width 201 gives 301.
	 */
	public void show() {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		popupwindow.setAnimationStyle(R.style.popWindow_animation);
		popupwindow.showAtLocation(view, Gravity.TOP,
				(location[0] - width * 3 / 2), location[1] - height - 15);
	}

	/**
	 * The anchor position must be read at call time, because the layout may have moved since
	 * construction.
	 */
	public void showOnViewBottom() {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		popupwindow.setAnimationStyle(R.style.popWindow_animation);
		// 320 dp is converted to pixels with the screen density; at density 2 the threshold is 640
		// px. An anchor whose top lies below that gets the popup shifted up by its height plus 16
		// dp, so it opens above the anchor. Otherwise it drops directly below with no vertical
		// offset.
		if (location[1] > 320 * CommonDataManager.displayMetrics.density)
			popupwindow.showAsDropDown(view, (location[0] - width * 3 / 2),
					(int) (-height - 16 * CommonDataManager.displayMetrics.density));
		else
			popupwindow.showAsDropDown(view, (location[0] - width * 3 / 2), 0);
		// Applies the position and size just set to the popup now showing.
		popupwindow.update();
	}

}
