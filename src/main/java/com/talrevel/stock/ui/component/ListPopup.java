/*
 * Popup window built in one of three forms by its constructors: a fund tips sheet filled from four
 * description rows with an OK button, a full-width table picker over a semi-transparent
 * background, and a narrow column of numbered cells. The numbered-cell form dims the activity
 * through showWithDim and restores full opacity from its own dismiss listener. showAtAnchor places
 * the content right-aligned on screen, below the anchor when it fits and above it otherwise, using
 * computePosition.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.QuotesDetailsFundData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.ListViewTools;

import java.util.List;

public class ListPopup extends PopupWindow {
	private View contentView;

	/**
	 * Expects entity.desclist to hold at least four entries, since the four rows read indexes 0 to
	 * 3; fewer entries throw IndexOutOfBoundsException. A null entity leaves the layout's own
	 * texts in place.
	 */
	public ListPopup(Context context, QuotesDetailsFundData entity) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.popup_layout_fund_tips, null);

		LinearLayout bgLayout = (LinearLayout)contentView.findViewById(R.id.layout_tips_bg);

		if(entity!=null){
			List<QuotesDetailsFundData.DesclistBean> desclist = entity.desclist;

			((TextView)contentView.findViewById(R.id.tv_order_key1)).setText(desclist.get(0).key);
			((TextView)contentView.findViewById(R.id.tv_order_val1)).setText(desclist.get(0).val);

			((TextView)contentView.findViewById(R.id.tv_price_key1)).setText(desclist.get(0).key1);
			((TextView)contentView.findViewById(R.id.tv_price_val1)).setText(desclist.get(0).val1);

			((TextView)contentView.findViewById(R.id.tv_order_key2)).setText(desclist.get(1).key);
			((TextView)contentView.findViewById(R.id.tv_order_val2)).setText(desclist.get(1).val);

			((TextView)contentView.findViewById(R.id.tv_price_key2)).setText(desclist.get(1).key1);
			((TextView)contentView.findViewById(R.id.tv_price_val2)).setText(desclist.get(1).val1);

			((TextView)contentView.findViewById(R.id.tv_order_key3)).setText(desclist.get(2).key);
			((TextView)contentView.findViewById(R.id.tv_order_val3)).setText(desclist.get(2).val);

			((TextView)contentView.findViewById(R.id.tv_price_key3)).setText(desclist.get(2).key1);
			((TextView)contentView.findViewById(R.id.tv_price_val3)).setText(desclist.get(2).val1);

			((TextView)contentView.findViewById(R.id.tv_order_key4)).setText(desclist.get(3).key);
			((TextView)contentView.findViewById(R.id.tv_order_val4)).setText(desclist.get(3).val);

			((TextView)contentView.findViewById(R.id.tv_price_key4)).setText(desclist.get(3).key1);
			((TextView)contentView.findViewById(R.id.tv_price_val4)).setText(desclist.get(3).val1);

			((TextView)contentView.findViewById(R.id.tv_desc_title)).setText(entity.desctitle);


		}

		View confirm = contentView.findViewById(R.id.btn_ok);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			dismiss();
			}
		});

		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		//设置显示和消失动画
		this.setAnimationStyle(R.style.popWindow_animation);

		// A fully transparent background, so only the inflated layout is visible around the
		// content.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		setOutsideTouchable(true);
		setFocusable(true);
	}

	@SuppressWarnings("deprecation")
	public ListPopup(final Activity context, List<FundTableData> tableList, View.OnClickListener clickListener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.select_list_pop_dialog, null);

		LinearLayout tableContainer = (LinearLayout)contentView.findViewById(R.id.table_container);
		ListViewTools.setListData(RequestManager2.activity, tableContainer, R.layout.item_select_table, tableList, 54, clickListener);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.umeng_socialize_popup_dialog);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// 点击内容区域上方的空白处时关闭弹窗
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compared in contentView coordinates: with pop_layout's top at 600, a release at
				// y 400 dismisses while a release at 700 does not. Returning true consumes every
				// touch reaching contentView, including moves and releases inside the panel.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				return true;
			}
		});
	}



	/**
	 * Each string in array must parse as an integer, because it becomes the cell's tag;
	 * non-numeric text throws NumberFormatException. All cells share the id mark, so one listener
	 * can tell which popup sent a click by the id and which value by the tag.
	 */
	public ListPopup(final Activity activity, String[] array, int mark, View.OnClickListener listener, boolean isDetail) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//popupwindow要显示的xml布局
		contentView = inflater.inflate(R.layout.popup_layout_stalls_list, null);

		LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) contentView.findViewById(R.id.linearLayoutCompat);
		if (linearLayoutCompat.getRootView() != null) {
			linearLayoutCompat.removeAllViews();
		}

		for (String string : array) {
			// Cells are 36 by 31 dp, matching the 36 dp window width set below, each with an 18 dp
			// square label centred inside.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dipToPx(activity,36), DensityUtils.dipToPx(activity,31));
			FrameLayout view = new FrameLayout(activity);
			view.setTag(Integer.valueOf(string));
			view.setId(mark);
			view.setOnClickListener(listener);
			view.setLayoutParams(layoutParams);

			FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dipToPx(activity,18), DensityUtils.dipToPx(activity,18),Gravity.CENTER);
			TextView textView = new TextView(activity);
			textView.setGravity(Gravity.CENTER);
			textView.setText(string);
			textView.setTextColor(activity.getResources().getColor(
					R.color.C3_skin));
			// Night drawables apply only when isDetail is set and SKIN_MODE is 1; the window
			// background below follows the same test.
			textView.setBackgroundResource(isDetail&&1==MyApplication.SKIN_MODE?R.drawable.shape_orange_night:R.drawable.shape_orange);
			textView.setTextSize(12);
			textView.setLayoutParams(textLayoutParams);
			view.addView(textView);

			linearLayoutCompat.addView(view);

		}




		setContentView(contentView);
		this.setWidth(DensityUtils.dipToPx(activity,36));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		// 设置点击窗口外边窗口消失
		this.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		this.setFocusable(true);
		if(isDetail&&1==MyApplication.SKIN_MODE){
			this.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.openbuysellbackgroudnight));
		}else{
			this.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.openbuysellbackgroud));
		}


		// Undoes the 0.5 alpha that showWithDim applies; of the three constructors, only this one
		// registers such a listener.
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}

	/**

	 * 设置背景颜色透明度

	 */

	public void showWithDim(Activity activity, View parent) {

		// Drops the popup 10 px under parent, then halves the opacity of the whole activity
		// window; update refreshes the showing popup's window state.
		showAsDropDown(parent, 0, 10);
		WindowManager.LayoutParams lp=activity.getWindow().getAttributes();

		lp.alpha=.5f;

		activity.getWindow().setAttributes(lp);
		update();
	}

	/**

	 * 自动计算显示的方位

	 *

	 * @param refreshButton : 锚点控件


	 */

	public void showAtAnchor(View refreshButton) {

		//上下方位的判断

		final int[] result = computePosition(refreshButton, contentView);
		// Shifts the window 20 px left of the right-aligned spot computePosition returns, so its
		// right edge sits 20 px inside the screen edge.
		result[0]-=20;
		showAtLocation(refreshButton, Gravity.START | Gravity.TOP, result[0], result[1]);


	}

	/**
	 * Same drop-down placement as showWithDim, but the activity's opacity is left unchanged.
	 */
	public void showDropDown(Activity activity, View parent) {

		showAsDropDown(parent, 0, 10);
		update();
	}

	/**
	 * computePosition:计算显示位置 .
	 *
	 * @param refreshButton   锚点控件
	 * @param contentViewNew 要显示的内容
	 * @return int[0]:x坐标 ，int[1]:y坐标
	 */

	private static int[] computePosition(final View refreshButton, final View contentViewNew) {

		int[] positionArray = new int[2];


		int[] location = new int[2];

		//锚点控件处于屏幕的绝对位置

		refreshButton.getLocationOnScreen(location);


		//锚点控件的高度

		int buttonHeight = refreshButton.getHeight();

		int screenHeight = DensityUtils.getScreenHeight(refreshButton.getContext());
		int screenWidth = DensityUtils.getScreenWidth(refreshButton.getContext());

		boolean displayBelow;


		//要显示的内容的宽高

		contentViewNew.measure(0, 0);

		// Measuring with spec 0, which is UNSPECIFIED with size 0, gives the content's natural
		// size even before it has been laid out.
		int selfHeight = contentViewNew.getMeasuredHeight();
		int selfWidth = contentViewNew.getMeasuredWidth();


		// 判断需要向上弹出还是向下弹出显示


		displayBelow = (selfHeight <= (screenHeight - location[1] - buttonHeight));

		// Example: screen height 1920, anchor top 1500 and anchor height 100 leave 320 px below;
		// content 400 px tall does not fit, so y becomes 1500 - 400 = 1100, directly above the
		// anchor.
		if (!displayBelow) {


			//case1

			positionArray[0] = screenWidth - selfWidth;

			positionArray[1] = location[1] - selfHeight;

		} else {

			//case2


			positionArray[0] = screenWidth - selfWidth;

			// Fits below, so the content starts at the anchor's bottom edge. In both branches x
			// right-aligns the content to the screen width.
			positionArray[1] = location[1] + buttonHeight;

		}


		return positionArray;

	}
}
