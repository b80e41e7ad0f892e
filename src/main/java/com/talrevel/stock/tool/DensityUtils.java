/*
 * Converts between px, dp and sp using display metrics taken either from a given Context or from
 * the system Resources, and reports screen size and the free height below a view. Two TabLayout
 * helpers resize tabs through reflection: adjustTabIndicators narrows each tab to its text width
 * and centres it in an equal share of the screen, while setTabIndicatorPadding derives side
 * margins per tab and hands them to setTabPadding. The dpToPx and dp2px overloads are aliases
 * routed to dipToPx or dpToPxFloat. Status bar height and styling are delegated to StatusBarUtil.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.util.StatusBarUtil;

import java.lang.reflect.Field;

public class DensityUtils {
		
	/**
	 * @return 当前设备的屏幕宽度px
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * @return 当前设备的屏幕高度px
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * px值取整
	 */
	public static int roundPx(float value) {
		// Applying COMPLEX_UNIT_PX leaves the value unchanged, so the result is the input
		// truncated toward zero, e.g. 12.9f becomes 12.
		value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				value, Resources.getSystem().getDisplayMetrics());
		return (int)value;
	}

	public static float dpToPxFloat(float value) {
		// Multiplies by the system display density with no rounding; the Context-free dpToPx
		// overloads round this result.
		value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, Resources.getSystem().getDisplayMetrics());
		return value;
	}

	/**
	 * dp转px
	 */
	public static int dpToPxSystem(int value) {
		// The cast truncates instead of rounding: 15 dp at density 2.75 is 41.25 and returns 41.
		value = (int) (value * Resources.getSystem().getDisplayMetrics().density);
		return value;
	}

	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 */
	public static int pxToDip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest: 100 px at density 2.75 is
		// 36.36 and returns 36.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dipToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.0, returning 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 将px值转换为sp值，保证文字大小不变
	 */
	public static int pxToSp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 */
	public static int spToPx(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// scaledDensity folds in the user's font size setting, so the same sp value maps to more
		// px when larger text is chosen.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 */
	public static int spToPxSystem(float spValue) {
		final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static void adjustTabIndicators(final TabLayout tabLayout, final double tabNum, final int screenWidth) {
		// Posted to the view's message queue so the loop runs later on the UI thread after pending
		// layout; a text width still zero at that point is measured directly below.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				try {
					//拿到tabLayout的mTabStrip
					LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

					dipToPx(tabLayout.getContext(), 20);

					// The strip is the TabLayout's first child and each of its children is a tab
					// view whose private mTextView field is read by reflection; a tab class
					// without that field throws NoSuchFieldException, which is printed and stops
					// the remaining tabs.
					for (int i = 0; i < mTabStrip.getChildCount(); i++) {
						View tabView = mTabStrip.getChildAt(i);

						//拿到tabView的mTextView属性
						Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
						mTextViewField.setAccessible(true);

						TextView mTextView = (TextView) mTextViewField.get(tabView);

						tabView.setPadding(0, 0, 0, 0);

						//因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
						int width = 0;
						width = mTextView.getWidth();
						if (width == 0) {
							// measure(0, 0) passes UNSPECIFIED specs, so the text reports its
							// natural width even before it has been laid out.
							mTextView.measure(0, 0);
							width = mTextView.getMeasuredWidth();
						}

						//设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
						double margin =  screenWidth/tabNum-width;
						margin = margin/2;

						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
						// Setting the tab width to the text width keeps the indicator, which spans
						// the tab view, as wide as the text; the margins are truncated to int.
						params.width = width;
						params.leftMargin = (int)margin;
						params.rightMargin = (int)margin;
						tabView.setLayoutParams(params);

						tabView.invalidate();
					}

				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置标签padding
	 */
	public static void setTabPadding(TabLayout tabLayout, int padding){
		try {
			// getDeclaredField looks only at the runtime class itself, so mTabStrip must be
			// declared on that exact class; otherwise the exception is printed and nothing
			// changes.
			Field tabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
			tabStrip.setAccessible(true);
			LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);
			for (int i = 0; i < llTab.getChildCount(); i++) {
				View child = llTab.getChildAt(i);
				child.setPadding(0, 0, 0, 0);
				// Width 0 with weight 1 makes all tabs share the strip equally, and the padding in
				// dp becomes px margins on both sides.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				params.setMargins(dipToPx(tabLayout.getContext(), padding), 0, dipToPx(tabLayout.getContext(), padding), 0);
				child.setLayoutParams(params);
				child.invalidate();
			}
		}catch (NoSuchFieldException e) {
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置指示器padding
	 */
	public static void setTabIndicatorPadding(TabLayout tabLayout, int tabNum,  int indicaterWidth){
		// Integer arithmetic: 1080 px over 4 tabs is 270, a 20 dp indicator at density 3 is 60 px,
		// and (270 - 60) / 2 = 105 px, converted here to 35 dp and back to 105 px margins in
		// setTabPadding; tabNum must be non-zero.
		int padding = (tabLayout.getContext().getResources().getDisplayMetrics().widthPixels/tabNum - dipToPx(tabLayout.getContext(), indicaterWidth))/2;
		setTabPadding(tabLayout, pxToDip(tabLayout.getContext(), padding));
	}

	// ====================== 调用方使用的其他名称 ======================

	public static int dpToPx(Context context, int dpValue) {
		// The Context-taking dpToPx and dp2px overloads all forward to dipToPx unchanged.
		return dipToPx(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dipToPx(context, dpValue);
	}

	/**
	 * 用系统的屏幕密度换算，不需要 Context
	 */
	public static int dpToPx(int dpValue) {
		return dpToPx((float) dpValue);
	}

	public static int dpToPx(float dpValue) {
		// Context-free variants use the system density and round to nearest by adding 0.5 to
		// dpToPxFloat's result.
		return (int) (dpToPxFloat(dpValue) + 0.5f);
	}

	public static int dp2px(Context context, int dpValue) {
		return dipToPx(context, dpValue);
	}

	public static int dp2px(Context context, float dpValue) {
		return dipToPx(context, dpValue);
	}

	public static int dp2px(int dpValue) {
		return dpToPx((float) dpValue);
	}

	public static int dp2px(float dpValue) {
		return dpToPx(dpValue);
	}

	public static int dip2px(Context context, float dpValue) {
		return dipToPx(context, dpValue);
	}

	/**
	 * 状态栏高度（px）
	 */
	public static int getStatusBarHeight(Context context) {
		return StatusBarUtil.getStatusBarHeight(context);
	}

	/**
	 * 页面为 Activity 时按日夜间模式设置状态栏
	 */
	public static void setupStatusBar(Context context) {
		// Contexts that are not an Activity are ignored, so nothing is styled for application or
		// service contexts.
		if (context instanceof Activity) {
			StatusBarUtil.setupStatusBar((Activity) context);
		}
	}

	/**
	 * 屏幕上 view 底边以下的高度，用作从 view 下方弹出的窗口高度
	 */
	public static int getHeightBelowView(Activity activity, View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Screen height minus the view's top on screen minus its height, floored at 0: a 1920 px
		// screen with a 100 px view at y 300 leaves 1520 px.
		return Math.max(getScreenHeight(activity) - location[1] - view.getHeight(), 0);
	}

	public static int getPopupHeight(Activity activity, View view) {
		// Same value as getHeightBelowView under another name.
		return getHeightBelowView(activity, view);
	}
}
