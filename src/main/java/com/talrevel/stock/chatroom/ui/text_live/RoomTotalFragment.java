/*
 * Container fragment that picks which live room fragment to show. showRoomType places an
 * AguRoomFragment with tab and callId, and showRoomTypeEmpty places an HKRoomFragment, both into
 * fragmentContent. When created through newInstance, it builds its own RoomTypePresenter from the
 * arguments; onValue stores the presenter it is given. On each resume it compares the current user
 * token with the last one seen. A changed account restarts the presenter; the same account reloads
 * room info (only inside MainActivity) and refreshes the auth fragment.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.api.ChatRoomApiV1;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.util.Validator;

/**
 * 直播总页面，根据直播间类型加载对应的直播页
 */
public class RoomTotalFragment extends BaseLazyLoadFragment implements RoomTypeView,
    Validator {

  private RoomFragment roomFragment;
  private RoomTypePresenter presenter;
  /**
   * Starts as the text "null", so the first resume sees a changed id and starts the presenter,
   * unless the token is that same text.
   */
  private String currentUserId = "null";

  public RoomTotalFragment() {
  }


  public static RoomTotalFragment newInstance(String userId, String liveId, int source, int from) {
    Bundle args = new Bundle();
    RoomTotalFragment fragment = new RoomTotalFragment();
    args.putInt("source", source);
    args.putInt("from", from);
    args.putString("userId", userId);
    args.putString("liveId", liveId);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.chat_room_type_fragment, container, false);
  }

  @Override
  protected void initView(View view) {

  }

  @Override
  public void requestData() {
  }

  @Override
  public void onValue(RoomTypePresenter presenter) {
    this.presenter = presenter;
  }


  @Override
  public void showRoomType(String userId, String liveId, int source, String tab, int tabIndex, String callId) {
    // The child presenter is created before the isAdded check, so roomFragment is usable even when
    // the fragment is not attached. commitNowAllowingStateLoss applies the replacement at once,
    // even after state was saved.
    roomFragment = new AguRoomFragment();
    ((AguRoomFragment) roomFragment).createPresenter(userId, liveId, source, tab, tabIndex, callId);
    if (!isAdded()) {
      return;
    }
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.fragmentContent, roomFragment)
        .commitNowAllowingStateLoss();
  }

  @Override
  public void showRoomTypeEmpty(String userId, String liveId, int source) {
    roomFragment = new HKRoomFragment();
    ((HKRoomFragment) roomFragment).createPresenter(userId, liveId, source, null, -1, null);
    if (!isAdded()) {
      return;
    }
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.fragmentContent, roomFragment)
        .commitNowAllowingStateLoss();
  }

  @Override
  public boolean isValid() {
    // Called on back press from RoomActivity; it only asks the room fragment for float window
    // permission and always returns false.
    if (roomFragment != null) {
      //请求悬浮窗权限
      roomFragment.requestFloatWindowPermission();
    }
    return false;
  }

  public void moveToQuantity(View v) {
    if (roomFragment == null) {
      return;
    }
    roomFragment.toggleChatPanel(v);
  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      String liveId = getArguments().getString("liveId", "");
      String userId = getArguments().getString("userId", "");
      int source = getArguments().getInt("source", 0);
      int from = getArguments().getInt("from", 0);
      //需要做一个类型判断（阿古智能、港股、其他。。。）
      new RoomTypePresenter(userId, liveId, source, from, this, new ChatRoomApiV1());
    }
  }

  /**
   * 切换帐号，mainActivity resume 的时候，刷新直播间数据
   *
   */
  @Override
  public void onFragmentResume(boolean isFistResume) {
    super.onFragmentResume(isFistResume);
    if (!currentUserId.equals(UserSessionManager.getUserTokenOrDevice())) {
      currentUserId = UserSessionManager.getUserTokenOrDevice();
      if (null != presenter) {
        presenter.start();
      }
    } else {
      if (roomFragment != null && roomFragment.presenter != null) {
        // Room info is reloaded on resume only when hosted by MainActivity; the auth fragment is
        // refreshed whatever the host is.
        if (getActivity() instanceof MainActivity) {
          roomFragment.presenter.loadRoomInfo();
        }
        if (null != roomFragment.presenter.authFragment) {
          roomFragment.presenter.authFragment.refreshData();
        }
      }
    }
  }
}
