package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.SlidingTabPagerAdapter;
import com.talrevel.stock.chatroom.common.fragment.TabFragment;

/***
 * 投顾直播页tab
 */
public abstract class RoomTabFragment extends TabFragment {
  public static final String ROOM_TAB_KEY = "KEY_ROOM_TAB";
  private boolean loaded = false;
  private RoomTab roomTab;
  View rootView;

  @Override
  protected int getLayoutId() {
    // No layout here. The view comes from onCreateView.
    return 0;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view is kept across view recreation. It is detached from its old parent before
    // reuse because a view can have only one parent.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.main_tab_fragment_container, container, false);
    } else {
      ViewGroup p = (ViewGroup) rootView.getParent();
      if (p != null) {
        p.removeView(rootView);
      }
    }
    return rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  public void setRoomTab(RoomTab roomTab) {
    this.roomTab = roomTab;
    // A null roomTab throws here.
    setTabIndex(roomTab.tabIndex);
  }

  /** The tab index this fragment was set up for; the adapter matches restored fragments by it. */
  public int getContainerId() {
    return getTabIndex();
  }

  /** Attaches this tab to the pager adapter that asks it whether it is current. */
  public void setPagerAdapter(SlidingTabPagerAdapter adapter) {
    setTabFragmentListener(adapter);
  }

  /**
   * 加载内容布局
   */
  private boolean inflateRoomLayout() {
    if (roomTab == null) {
      return false;
    }
    ViewGroup contentView = (ViewGroup) getView();
    if (contentView != null && roomTab.layoutId != 0) {
      // With layoutId 0 the container keeps its views, yet the tab still counts as loaded.
      contentView.removeAllViewsInLayout();
      ViewGroup.inflate(contentView.getContext(), roomTab.layoutId, contentView);
    }
    return contentView != null;
  }

  /**
   * 加载tab内容
   * By default it hands on to {@link #onInit()}, which tabs that set up their views there override.
   */
  protected void loadTabContent() {
    onInit();
  }

  /** Sets up the tab's views once its layout is inflated; called by the default loadTabContent. */
  protected void onInit() {
  }


  @Override
  public void onLazyLoad() {
    super.onLazyLoad();
    //需要动态加载, 先inflate数据
    if (!loaded) {
      // loaded is set only after the layout exists, so a missing tab or view retries on the next
      // lazy load. loadTabContent runs once until resetLoaded.
      if (inflateRoomLayout()) {
        loaded = true;
        loadTabContent();
      }
    }
  }

  protected boolean isLoaded() {
    return loaded;
  }

  protected void resetLoaded() {
    this.loaded = false;
  }
}
