/*
 * Wraps a PopupWindow that lists the given strings as a vertical column of text items separated by
 * thin divider lines, with the item at the selected index highlighted. init builds and measures
 * the column once, so the window is sized exactly to it, and show or showBelowAnchor then place it
 * above the anchor or centred below it. A click recolours the items, reports the clicked index to
 * the IndexSelectListener and hides the popup; every dismissal then reports -2, so a click
 * delivers its index followed by -2.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.tool.DensityUtils;

public class MinuteSelectPopup {

	private int popupHeight = 0;
	private int popupWidth = 0;
	public PopupWindow popupWindow;
	private View contentView;
	private Context context;
	private View anchorView;
	private String[] items;
	private IndexSelectListener indexSelectListener;

	private int pendingIndex = -1;
	private int selectedIndex = 0;

	public MinuteSelectPopup(SystemBasicActivity quoteDetailsActivity, RelativeLayout minuteKlBtn, Handler popHandler, String[] minute_values_array, int currentFundTimeIndex) {

	}

	/**
	 * items and anchorView must be non-null, because init reads both straight away.
	 */
	public MinuteSelectPopup(Context context, View anchorView, String[] items, int selectIndex) {
		super();
		this.context = context;
		this.anchorView = anchorView;
		this.items = items;
		this.selectedIndex = selectIndex;
		init();
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		View rootView = inflater.inflate(R.layout.pop_select_quote_details_minute, null);
		// Any touch delivered to the root view hides the popup; returning false leaves the event
		// unconsumed.
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hide();
				return false;
			}
		});
		LinearLayout pop_layout = (LinearLayout) rootView.findViewById(R.id.ll_pop_layout);
		for (int i = 0; i < items.length; i++) {
			View view = new View(context);
			// SKIN_MODE 1 selects night colours for the dividers, text and item backgrounds
			// throughout this loop.
			if(MyApplication.SKIN_MODE == 1){
				view.setBackgroundColor(context.getResources().getColor(R.color.line_divider_line_color_skin_night));
			}else{
				view.setBackgroundColor(context.getResources().getColor(R.color.line_divider_line_color_skin));
			}
			view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(context,45), 1));
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setText(items[i]);
			if(MyApplication.SKIN_MODE == 1){
				textView.setTextColor(context.getResources().getColor(R.color.C3_skin_night));
			}else{
				textView.setTextColor(context.getResources().getColor(R.color.C3_skin));
			}

			// Set after the skin colour so the highlight wins; a selectIndex outside the item
			// range highlights nothing.
			if(i==selectedIndex)
			{
				textView.setTextColor(context.getResources().getColor(R.color.C13));
			}
			LayoutParams layoutParams = new LayoutParams(DensityUtils.dipToPx(context,40), DensityUtils.dipToPx(context,35));
			// The last item gets a 15 px bottom margin and no divider after it, so n items produce
			// n - 1 dividers.
			if (i == items.length - 1){
				layoutParams.setMargins(0,0,0,15);
			}
			textView.setLayoutParams(layoutParams);
			if(MyApplication.SKIN_MODE == 1){
				textView.setBackgroundColor(Color.parseColor("#1f222d"));
			}else{
				textView.setBackgroundResource(R.drawable.functionselector);
			}
			pop_layout.addView(textView);
			if (i != items.length - 1) {
				pop_layout.addView(view);
			}
			textView.setOnClickListener(new ItemClickListener(i, pop_layout));
		}
		// UNSPECIFIED specs let the column report its natural size, which becomes the popup's
		// fixed width and height.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		pop_layout.measure(widthSpec, heightSpec);
		contentView = pop_layout;

		anchorView.measure(widthSpec, heightSpec);
		popupWidth = pop_layout.getMeasuredWidth();
		popupHeight = pop_layout.getMeasuredHeight();
		int location[] = new int[2];
		anchorView.getLocationOnScreen(location);
		popupWindow = new PopupWindow(rootView,
			popupWidth, popupHeight);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Fires on every dismiss, including hide after an item click and outside touches, and
		// reports -2 rather than an item index.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (indexSelectListener != null)
					indexSelectListener.onIndexSelected(-2);
			}
		});
	}

	public void hide() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Offsets are taken from the anchor's window position. Example: anchor at x 600, y 1000 with a
	 * 120 by 300 popup gives x 600 - 180 = 420 and y 1000 - 300 - 15 = 685.
	 */
	public void show() {
		int location[] = new int[2];
		anchorView.getLocationInWindow(location);
		// 参数一表示的是当前的activity中的任一view，参数二表示的是Gravity(重力)，剩余的是他的位移量
		popupWindow.showAtLocation(anchorView, Gravity.TOP,
				location[0] - popupWidth * 3 / 2, location[1] - popupHeight
						- 15);
	}

	/**
	 * Centres the popup under the anchor: a 200 px anchor and a 120 px popup give an x offset of
	 * 40. The background is picked on each call, so it follows SKIN_MODE at show time.
	 */
	public void showBelowAnchor() {
		int location[] = new int[2];
		anchorView.getLocationInWindow(location);
		int w = anchorView.getWidth();

		Drawable drawable = context.getResources().getDrawable(MyApplication.SKIN_MODE == 1
				? R.drawable.minutepopbackgroudnight
				: R.drawable.minutepopbackgroud);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.showAsDropDown(anchorView, (w - popupWidth)/2, 0);
		popupWindow.update();

	}
	
	
	public void setOnIndexTabClickListener(IndexSelectListener listener) {
		this.indexSelectListener = listener;
	}

	public interface IndexSelectListener {
		void onIndexSelected(int index);
	}

	/**
	 * Bound to one item index and to the column that holds every item.
	 */
	class ItemClickListener implements View.OnClickListener {

		int index = 0;
		LinearLayout container;

		public ItemClickListener(int index, LinearLayout container) {
			this.index = index;
			this.container = container;
		}

		@Override
		public void onClick(View view) {
			// Resets every TextView child to the plain colour, skipping the divider Views, then
			// highlights the clicked one; these colours differ from the ones init uses.
			int count = container.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = container.getChildAt(i);
				if (v instanceof TextView) {
					((TextView) v).setTextColor(context.getResources().getColor(
							R.color.color_first_text));
				}
			}
			((TextView) view).setTextColor(context.getResources().getColor(
					R.color.color_fund_main));
			// The listener sees the item index first, and the dismissal caused by hide then sends
			// -2.
			if (indexSelectListener != null)
				indexSelectListener.onIndexSelected(index);
			hide();
		}
	}
	
}
