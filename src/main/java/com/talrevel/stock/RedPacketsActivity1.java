/*
 * Hosts a two-page ViewPager with a sliding tab strip. Page 0 holds a RedPacketsFragment and page
 * 1 a RedPacketsEventFragment, each created lazily and kept in a field. Network results that reach
 * updateViewData are routed by request ID to one of those fields, so the fields must point at the
 * fragments the pager actually shows. At startup and on each page selection, the pager is replaced
 * by a network-unavailable layout when the device is offline and that page has no cached data in
 * the local database. A reload tap or a network-available callback swaps the pager back.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.RedPacketsEventFragmentCache;
import com.talrevel.stock.db.greendao.entity.RedPacketsFragmentCache;
import com.talrevel.stock.fragment.RedPacketsEventFragment;
import com.talrevel.stock.fragment.RedPacketsFragment;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

import java.util.List;

public class RedPacketsActivity1 extends SystemBasicSubActivity {

  /**
   * The array length sets the adapter's page count, and each index is also the page position used
   * by setTabSelection and updateLayoutVisibility.
   */
  private static final String[] tabTitles = new String[] {"我的红包", "精彩活动"};
  private RelativeLayout networkUnavailableLayout;
  private TextView reloadButton;
  /**
   * Holds the last index passed to setTabSelection; the reload and network-available paths reuse
   * it.
   */
  private int currentTab = 0;

  View.OnClickListener reloadClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
      case R.id.reload_btn:
        // A tap while still offline changes nothing, so the unavailable layout stays in place.
        if (NetworkUtil.isNetworkAvailable()) {
          setTabSelection(currentTab);
          viewPager.setVisibility(View.VISIBLE);
          networkUnavailableLayout.setVisibility(View.GONE);
        }
        break;

      default:
        break;
      }
    }
  };

  private MyPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;

  private RedPacketsFragment redPacketsFragment;
  private RedPacketsEventFragment eventFragment;


  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      updateLayoutVisibility(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };


  /**
   * Hides the pager for a page only when the device is offline and that page's cache is absent.
   * For example, offline with zero cached rows for page 0 shows the unavailable layout, and when
   * online the pager is always visible.
   */
  private void updateLayoutVisibility(int index) {
    switch (index) {
      case 0:
        // Page 0 checks a list of cached rows keyed by request 344 and this activity's class name;
        // a null list and an empty list both count as no cache.
        List<RedPacketsFragmentCache> fragmentCaches = DaoUtil
            .getRedPacketsActivityInstance().getRedPacketsCache(344,
            getLocalClassName());
        if (!NetworkUtil.isNetworkAvailable()
            && (fragmentCaches == null || fragmentCaches.size() == 0)) {
          viewPager.setVisibility(View.GONE);
          networkUnavailableLayout.setVisibility(View.VISIBLE);
        } else {
          viewPager.setVisibility(View.VISIBLE);
          networkUnavailableLayout.setVisibility(View.GONE);
        }
        break;
      case 1:
        // Page 1 checks a single cached record for request 361, so only null counts as missing.
        RedPacketsEventFragmentCache cache = DaoUtil
            .getRedPacketsActivityInstance().getRedPacketsEventCache(361,
            getLocalClassName());
        if (!NetworkUtil.isNetworkAvailable() && cache == null) {
          viewPager.setVisibility(View.GONE);
          networkUnavailableLayout.setVisibility(View.VISIBLE);
        } else {
          viewPager.setVisibility(View.VISIBLE);
          networkUnavailableLayout.setVisibility(View.GONE);
        }
        break;

      default:
        break;
    }
  }

  public class MyPagerAdapter extends FragmentPagerAdapter {
    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
      // Delegating to setTabSelection means the adapter and the activity's fields share one
      // instance per page.
      return setTabSelection(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Restored fragments bypass getItem, so keep the fields pointing at what the pager shows.
      Object item = super.instantiateItem(container, position);
      if (position == 0) {
        redPacketsFragment = (RedPacketsFragment) item;
      } else if (position == 1) {
        eventFragment = (RedPacketsEventFragment) item;
      }
      return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }
  }


  /**
   * Returns the page's fragment, creating it on the first call; any index other than 0 or 1
   * returns null. Because getItem also routes here, currentTab follows the last fragment the
   * adapter created as well as explicit calls.
   */
  private Fragment setTabSelection(int index) {
    currentTab = index;
    switch (index) {
      case 0:
        if (redPacketsFragment == null) {
          redPacketsFragment = new RedPacketsFragment();
        }
        return redPacketsFragment;
      case 1:
        if (eventFragment == null) {
          eventFragment = new RedPacketsEventFragment();
        }
        return eventFragment;

      default:
        break;
    }
    return null;
  }


  /**
   * 跳转到某一个页面
   */
  public void current(int index) {
    // Scrolls with animation; when the page actually changes, onPageSelected re-checks the
    // unavailable-layout state.
    viewPager.setCurrentItem(index, true);
  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before any other DaoUtil call, including the updateLayoutVisibility call at the end
    // of this method.
    DaoUtil.init(this);
    networkUnavailableLayout = (RelativeLayout) this.findViewById(R.id.network_unavailable_layout);
    reloadButton = (TextView) this.findViewById(R.id.reload_btn);
    reloadButton.setOnClickListener(reloadClickListener);

    quoteTitleName.setVisibility(View.GONE);
    mainTitleLine.setVisibility(View.GONE);
    tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
    tabStrip.useCustomTextStyle = true;
    tabStrip.setShouldExpand(true);
    tabStrip.customTextColor = Color.BLACK;
    viewPager = (ViewPager) this.findViewById(R.id.pager);
    pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    // The strip takes its titles from the pager's adapter, so the adapter is set first.
    tabStrip.setViewPager(viewPager);
    viewPager.addOnPageChangeListener(pageChangeListener);
    // initRequest comes from the base class; only type 2 sends the extra watchlist request with
    // its news ID and type.
    if (initRequest != null && initRequest.getType() == 2) {
      RequestManager2.requestWatchlistPacket(initRequest.getNewsId(), initRequest.getBsType());
    }
    // ViewPager does not call onPageSelected for the initial page, so page 0's visibility is
    // checked explicitly here.
    updateLayoutVisibility(0);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the database that DaoUtil.init opened in onCreate.
    DaoUtil.getRedPacketsActivityInstance().closeDataBase();
  }

  @Override
  public void onNetworkChanged(boolean available) {
    super.onNetworkChanged(available);
    // Only regaining the network is handled here; losing it leaves the current view until the next
    // page selection.
    if (available) {
      setTabSelection(currentTab);
      viewPager.setVisibility(View.VISIBLE);
      networkUnavailableLayout.setVisibility(View.GONE);
    }
  }


  @Override
  protected void setLayout() {
    setContentView(R.layout.activity_red_packets1);

  }

  @Override
  protected void updateViewData(int requestID, String resultStr) {
    super.updateViewData(requestID, resultStr);
    // Requests 344 and 348 both go to page 0's fragment and 361 to page 1's; any other ID is left
    // to the base class.
    if (requestID == 361) {
      eventFragment.updateViewData(requestID, resultStr);
    } else if (requestID == 344) {
      redPacketsFragment.updateViewData(requestID, resultStr);
    } else if (requestID == 348) {
      redPacketsFragment.updateViewData(requestID, resultStr);
    }
  }

  @Override
  protected void refreshData() {

  }

  @Override
  protected boolean hasNetworkUnavailableLayout() {
    return true;
  }

}
