/*
 * Hosts a live room screen. The static start methods check login, then put the live id, source and
 * room user id, plus the optional tab, callId and tab index, into the intent. setLayout reads
 * these back, inflates the room layout and finds the RoomTotalFragment by id. It then builds a
 * RoomTypePresenter that joins that fragment to a ChatRoomApiV1. The back key is routed to the
 * fragment instead of finishing the screen. Pay results for request 370 are shown as dialogs, and
 * activity results are forwarded to UMShareAPI for sharing.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.chatroom.ui.ShareHelper;
import com.talrevel.stock.chatroom.api.ChatRoomApiV1;
import com.talrevel.stock.chatroom.window.LiveWindowManager;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.ContentResizeHelper;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.util.StatusBarUtil;
import com.teldavan.library.network.cache.Logger;
import com.umeng.socialize.UMShareAPI;

public class RoomActivity extends SystemBasicShareActivity {

  public static class EnterData {

    public String liveId;

    public String userId;

    public String tab;
  }

  /**
   * Static, so shared by every instance; onBackPressed clears it.
   */
  public static EnterData findEnterData;
  private String liveId = "";
  private String userId = "";
  private int source = 0;
  private String tab = null;
  private String callId = null;
  private int tabIndex = -1;

  private RoomTotalFragment totalFragment;

  private ShareHelper shareHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    //优化恢复
    if (savedInstanceState != null) {
      // After the activity is recreated, the saved ids and source are copied back into the intent
      // so readIntentExtras picks them up again.
      getIntent().putExtra("liveId", savedInstanceState.getString("liveId"));
      getIntent().putExtra("source", savedInstanceState.getInt("source"));
      getIntent().putExtra("userId", savedInstanceState.getString("userId"));
    }
    findViews = false;
    super.onCreate(savedInstanceState);
    Logger.log("云信", "onCreate");
  }

  /**
   * Forwards to the room fragment; does nothing until setLayout has found it.
   */
  public void moveToQuantity(View v) {
    if (totalFragment == null) {
      return;
    }
    totalFragment.moveToQuantity(v);
  }

  /**
   * 启动入口
   */
  public static void start(Activity context, String userId, String liveId, int source, String tab,
      String callId, int tabIndex) {
    // When UserSessionManager.toLogin returns true, no room is opened.
    if (UserSessionManager.toLogin(context)) {
      return;
    }
    Intent intent = new Intent(context, RoomActivity.class);
    intent.putExtra("liveId", liveId);
    intent.putExtra("source", source);
    intent.putExtra("userId", userId);
    if (!TextUtils.isEmpty(tab)) {
      intent.putExtra("tab", tab);
    }
    if (!TextUtils.isEmpty(callId)) {
      intent.putExtra("callId", callId);
    }
    // Always put, with -1 meaning no tab index; -1 is also the default that readIntentExtras uses.
    intent.putExtra("tab_index", tabIndex);
    context.startActivity(intent);
  }

  /**
   * 启动入口
   */
  public static void start(Activity context, String userId, String liveId, int source) {
    start(context, userId, liveId, source, null, null, -1);
  }

  /**
   * 启动入口
   */
  public static void start(Context context, String userId, String liveId, int source) {
    // Delegates to the six-argument Context overload with no tab and no callId.
    start(context, userId, liveId, source, null, null);
  }

  /**
   * 启动入口
   */
  public static void start(Context context, String userId, String liveId, int source, String tab,
      String callId) {
    // Activities go through the Activity overload with tab index -1. Any other context, such as
    // the application, needs FLAG_ACTIVITY_NEW_TASK because an activity started outside an
    // activity must open a new task.
    if (context instanceof Activity) {
      start((Activity) context, userId, liveId, source, tab, callId, -1);
      return;
    }
    if (UserSessionManager.toLogin(context)) {
      return;
    }
    Intent intent = new Intent(context, RoomActivity.class);
    intent.putExtra("liveId", liveId);
    intent.putExtra("source", source);
    intent.putExtra("userId", userId);
    if (!TextUtils.isEmpty(tab)) {
      intent.putExtra("tab", tab);
    }
    if (!TextUtils.isEmpty(callId)) {
      intent.putExtra("callId", callId);
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }


  public String getLiveId() {
    return liveId;
  }

  public String getRoomUserId() {
    return userId;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Share results are forwarded only when UMeng is set up and a share helper exists, that is
    // between setLayout and onDestroy.
    if (MyApplication.getInstance().isInitedUMeng() && shareHelper != null) {
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    shareHelper = null;
    Logger.log("云信", "Destory");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Floating live windows are closed whenever this screen comes to the front, in addition to the
    // close in setLayout.
    LiveWindowManager.closeAllWindows(getApplicationContext());
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Resources are updated with the new configuration before super so the base class sees the
    // updated values.
    getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Called to retrieve per-instance state from an activity before being killed
   * so that the state can be restored in {@link #onCreate} or
   * {@link #onRestoreInstanceState} (the {@link Bundle} populated by this method
   * will be passed to both), in case the system killed the activity.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only liveId, userId and source are written; tab, callId and tab index are not saved here.
    outState.putString("liveId", this.liveId);
    outState.putString("userId", this.userId);
    outState.putInt("source", this.source);
  }

  @Override
  protected void updateViewData(int requestId, String value) {
    // Request 370 carries a PayResultData. Paystatus "1" shows a confirm dialog with a red button.
    // "0" shows a close dialog whose link dials the returned phone number. "2" shows a close
    // dialog with a second red colour. Any other status shows nothing.
    if (requestId == 370) {
      PayResultData payResultData = CommonResolver.fromJson4(value, PayResultData.class);
      if ("1".equals(payResultData.getPaystatus())) {
        DialogHelper.showConfirmDialogOnCurrent(payResultData.getContent(),
            payResultData.getTitle(), "确定", null, R.color.color_fund_f23030, 0, null, null);
      } else if ("0".equals(payResultData.getPaystatus())) {
        DialogHelper.showConfirmDialogWithLinkOnCurrent(payResultData.getContent(),
            payResultData.getTitle(), "关闭", null, R.color.color_first_text, 0, null, null,
            payResultData.getTelphone(), new DialogHelper.DialogActionListener() {
              @Override
              public void onDialogClick() {
                SubscribeStockHelper.dialPhone(RoomActivity.this, payResultData.getTelphone());
              }
            });
      } else if ("2".equals(payResultData.getPaystatus())) {
        DialogHelper.showConfirmDialogOnCurrent(payResultData.getContent(),
            payResultData.getTitle(), "关闭", null, R.color.color_first_text,
            R.color.color_fund_f23030,
            null, null);
      }
    }
  }

  @Override
  protected void refreshData() {

  }

  @Override
  protected void setLayout() {
    //分享客户端
    shareHelper = new ShareHelper(this);

    LiveWindowManager.closeAllWindows(getApplicationContext());
    //读取intent传入字段
    readIntentExtras();


    setContentView(R.layout.chat_room_activity);

    // API 23 and above get a translucent, light status bar; older versions lay the content out
    // behind the status bar with system UI flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StatusBarUtil.setTranslucentStatus(this);
      StatusBarUtil.setStatusBarLightMode(this);
    } else {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    ContentResizeHelper.attach(this);
    totalFragment = (RoomTotalFragment) getSupportFragmentManager()
        .findFragmentById(R.id.typeFragment);

    // The values are copied into locals before being passed on. The presenter is not kept by the
    // activity; it is handed totalFragment as its view.
    int finalSource = source;
    String finalUserId = userId;
    String finalLiveId = liveId;
    String finalCallId = callId;
    String finalTab = tab;
    int finalTabIndex = tabIndex;
    new RoomTypePresenter(
        finalUserId,
        finalLiveId,
        finalSource,
        finalTab,
        finalCallId,
        finalTabIndex,
        totalFragment, new ChatRoomApiV1());
  }

  /**
   * 读取应用跳转的intent传入字段
   */
  private void readIntentExtras() {
    // Overwrites the field defaults; missing extras give null strings, source 0 and tab index -1.
    liveId = getIntent().getStringExtra("liveId");
    source = getIntent().getIntExtra("source", 0);
    userId = getIntent().getStringExtra("userId");
    tab = getIntent().getStringExtra("tab");
    callId = getIntent().getStringExtra("callId");
    tabIndex = getIntent().getIntExtra("tab_index", -1);
  }


  @Override
  public void onBackPressed() {
    // super is not called, so back does not finish the activity here; isValid only makes the room
    // fragment request float window permission, and its result is ignored.
    if (totalFragment != null) {
      totalFragment.isValid();
    }
    findEnterData = null;
  }

  @Override
  public void openShare(String title, String text, String url, int shareType, String shareId) {
    if (shareHelper != null) {
      shareHelper.share(title, text, url, shareType, shareId);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed and sent to onBackPressed, so the default key handling never closes
    // the screen.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackPressed();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
}
