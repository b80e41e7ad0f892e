package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talrevel.stock.MyApplication;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 状态栏工具：透明状态栏、状态栏文字深浅色、为状态栏预留高度
 */
public class StatusBarUtil {

  /** 已经加过状态栏高度的视图，避免重复叠加 */
  private static final Map<View, Boolean> fittedViews = new WeakHashMap<>();

  private static int statusBarHeight(Context context) {
    int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
  }

  /** 内容延伸到状态栏下，状态栏透明 */
  private static void makeTranslucent(Activity activity) {
    if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    Window window = activity.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    View decor = window.getDecorView();
    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    window.setStatusBarColor(Color.TRANSPARENT);
  }

  /** dark 为 true 时状态栏文字、图标为深色（浅色背景），否则为白色 */
  private static void setIconsDark(Activity activity, boolean dark) {
    if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = activity.getWindow().getDecorView();
    int flags = decor.getSystemUiVisibility();
    if (dark) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    } else {
      flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    decor.setSystemUiVisibility(flags);
  }

  /** 透明状态栏，日间模式深色文字，夜间模式白色文字 */
  private static void applyByTheme(Activity activity) {
    makeTranslucent(activity);
    setIconsDark(activity, MyApplication.isDayMode());
  }

  public static void setColor(Activity activity, int color) {
    if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    Window window = activity.getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(color);
  }

  private static void setFullScreenFlag(Window window, boolean fullScreen) {
    if (window == null) {
      return;
    }
    if (fullScreen) {
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  private static void addTopPadding(View view) {
    if (view == null || fittedViews.containsKey(view)) {
      return;
    }
    fittedViews.put(view, Boolean.TRUE);
    int height = statusBarHeight(view.getContext());
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp != null && lp.height > 0) {
      lp.height += height;
      view.setLayoutParams(lp);
    }
    view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
        view.getPaddingBottom());
  }

  private static void addTopMargin(View view) {
    if (view == null || fittedViews.containsKey(view)) {
      return;
    }
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp instanceof ViewGroup.MarginLayoutParams) {
      fittedViews.put(view, Boolean.TRUE);
      ((ViewGroup.MarginLayoutParams) lp).topMargin += statusBarHeight(view.getContext());
      view.setLayoutParams(lp);
    }
  }

  /** 占位视图的高度设为状态栏高度 */
  private static void setViewHeight(View view) {
    if (view == null) {
      return;
    }
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    int height = statusBarHeight(view.getContext());
    if (lp == null) {
      lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    } else {
      lp.height = height;
    }
    view.setLayoutParams(lp);
  }

  public static void addStatusBarOffset(View view, Activity activity) {
    addTopPadding(view);
  }

  public static void addStatusBarPadding(View view, Activity activity) {
    addTopPadding(view);
  }

  public static void adjustTitleMargin(View view, Activity activity) {
    addTopMargin(view);
  }

  public static void applyDayMode(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void applyDayStatusBar(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void applyNightMode(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void applyNightStatusBar(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void applyStatusBar(Activity activity) {
    applyByTheme(activity);
  }

  public static void applyStatusBarMode(Activity activity) {
    applyByTheme(activity);
  }

  public static void applyStatusBarStyle(Activity activity) {
    applyByTheme(activity);
  }

  public static void applyTopPadding(View view, Activity activity) {
    addTopPadding(view);
  }

  public static void applyTopPadding(View view, Context context) {
    addTopPadding(view);
  }

  public static void applyTranslucentStatus(Activity activity) {
    makeTranslucent(activity);
  }

  public static void clearFullScreen(Activity activity) {
    setFullScreenFlag(activity.getWindow(), false);
  }

  public static void fitPopupWindow(boolean flag, PopupWindow popupWindow) {
    popupWindow.setClippingEnabled(!flag);
  }

  public static void fitStatusBar(View view, Activity activity) {
    addTopPadding(view);
  }

  public static void fitStatusBarHeight(View view, Activity activity) {
    setViewHeight(view);
  }

  /** Sizes a status-bar placeholder view to the status bar's height. */
  public static void fitStatusBarInsert(View view, Context context) {
    setViewHeight(view);
  }

  public static void fitTitleArea(View view, Activity activity) {
    addTopPadding(view);
  }

  public static void fitTopView(View view, Activity activity) {
    setViewHeight(view);
  }

  public static int getStatusBarHeight(Context context) {
    return statusBarHeight(context);
  }

  public static void initDarkText(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void initStatusBar(Activity activity) {
    applyByTheme(activity);
  }

  public static void makeTransparent(Activity activity) {
    makeTranslucent(activity);
  }

  public static void refreshStatusBar(Activity activity) {
    applyByTheme(activity);
  }

  public static void resetStatusBar(Activity activity) {
    applyByTheme(activity);
  }

  public static void restoreStatusBar(Activity activity) {
    applyByTheme(activity);
  }

  public static void setDarkMode(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void setDarkStatusBar(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void setDarkStatusBarText(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void setDarkStatusIcons(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void setDayStatusBar(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void setDefaultStatusBarText(Activity activity) {
    applyByTheme(activity);
  }

  public static void setFullScreen(Window window, boolean flag) {
    setFullScreenFlag(window, flag);
  }

  public static void setImmersive(Activity activity) {
    makeTranslucent(activity);
  }

  public static void setLightMode(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void setLightStatusBar(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void setLightStatusBarText(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void setNightStatusBar(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void setPaddingForStatusBar(View view, Activity activity) {
    addTopPadding(view);
  }

  public static void setStatusBar(Activity activity) {
    applyByTheme(activity);
  }

  public static void setStatusBarColor(Activity activity, int color) {
    setColor(activity, color);
  }

  public static void setStatusBarDarkMode(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void setStatusBarInsert(View view, Activity activity) {
    setViewHeight(view);
  }

  public static void setStatusBarInsertHeight(View view, Activity activity) {
    setViewHeight(view);
  }

  public static void setStatusBarLightMode(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void setStatusBarMode(Activity activity) {
    applyByTheme(activity);
  }

  public static void setStatusBarPadding(View view, Activity activity) {
    addTopPadding(view);
  }

  public static void setStatusBarStyle(Activity activity) {
    applyByTheme(activity);
  }

  public static void setStatusBarTextBlack(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void setStatusBarTextDark(Activity activity) {
    setIconsDark(activity, true);
  }

  public static void setStatusBarTextMode(Activity activity) {
    applyByTheme(activity);
  }

  public static void setStatusBarTextWhite(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void setStatusBarViewHeight(View view, Activity activity) {
    setViewHeight(view);
  }

  public static void setTopPadding(Activity activity, View view) {
    addTopPadding(view);
  }

  public static void setTopPadding(View view, Activity activity) {
    addTopPadding(view);
  }

  public static void setTopViewHeight(View view, Activity activity) {
    setViewHeight(view);
  }

  public static void setTranslucentStatus(Activity activity) {
    makeTranslucent(activity);
  }

  public static void setTranslucentStatusBar(Activity activity) {
    makeTranslucent(activity);
  }

  public static void setTransparent(Activity activity) {
    makeTranslucent(activity);
  }

  public static void setTransparentStatusBar(Activity activity) {
    makeTranslucent(activity);
  }

  public static void setWhiteStatusBarText(Activity activity) {
    setIconsDark(activity, false);
  }

  public static void setupStatusBar(Activity activity) {
    applyByTheme(activity);
  }

  public static void translated(Activity activity) {
    makeTranslucent(activity);
  }

  /** dark 为 true 时状态栏文字、图标为深色 */
  public static void setStatusBarDarkIcon(Window window, boolean dark) {
    if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = window.getDecorView();
    int flags = decor.getSystemUiVisibility();
    decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }

  public static void setStatusBarInsetPadding(View view, Context context) {
    setViewHeight(view);
  }
}
