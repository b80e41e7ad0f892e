/*
 * Sets up a two-page ViewPager of TjzStockListFragment instances, with index 0 and 1, and forwards
 * list, error and asset updates to them. The fragments exist only after attachPager, and every
 * other method checks them for null, so earlier calls do nothing and getAdapter returns null.
 * Positions, history count, total asset and both error calls go to the first fragment; entrust
 * clearing and reloading go to the second.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hk.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.adapter.TjzStockListPageAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.adapter.TjzStockListAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.view.TjzStockListFragment;

import java.util.ArrayList;
import java.util.List;

public class HkStockListPager {

    private ViewPager viewPager;
    private TjzStockListPageAdapter pageAdapter;
    private TjzStockListFragment firstFragment;
    private TjzStockListFragment secondFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TjzPositionBean.DataBean> positionList = new ArrayList<>();
    private List<TjzEntrustBean.DataBean> entrustList = new ArrayList<>();

    public HkStockListPager(ViewPager pager) {
        viewPager = pager;
    }

    /**
     * Index 0 goes to the first fragment and index 1 to the second; the order they are added is
     * the order the list gives the page adapter.
     */
    private void createFragments() {
        firstFragment = TjzStockListFragment.newInstance(0);
        secondFragment = TjzStockListFragment.newInstance(1);
        fragments.add(firstFragment);
        fragments.add(secondFragment);
    }

    /**
     * 刷新列表
     */
    public void refreshLists() {
        // Empties each fragment's own list in place and notifies its adapter, so both pages show
        // no rows until new data arrives; any null getter is skipped.
        if (null != secondFragment) {
            if (null != secondFragment.getEntrusts()) {
                secondFragment.getEntrusts().clear();
            }
            if (null != secondFragment.getEntrustAdapter()) {
                secondFragment.getEntrustAdapter().notifyDataSetChanged();
            }
        }
        if (null != firstFragment) {
            if (null != firstFragment.getPositions()) {
                firstFragment.getPositions().clear();
            }
            if (null != firstFragment.getPositionAdapter()) {
                firstFragment.getPositionAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the first fragment's position adapter, or null before attachPager.
     */
    public TjzStockListAdapter getAdapter() {
        if (null != firstFragment) {
            return firstFragment.getPositionAdapter();
        }
        return null;
    }

    /**
     * 结合界面
     */
    public void attachPager(FragmentManager manager) {
        // Each call appends two newly created fragments, so a second call would hand the new
        // adapter a list of four.
        createFragments();
        pageAdapter = new TjzStockListPageAdapter(manager, fragments);
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * 显示错误
     */
    public void showFirstErrView() {
        if (null != firstFragment) {
            firstFragment.showErrView(0);
        }
    }

    public void showSecondErrView() {
        if (null != firstFragment) {
            firstFragment.showErrView(1);
        }
    }

    /**
     * Asks the second fragment to request its trade data again.
     */
    public void reloadSecondPage() {
        if (null != secondFragment) {
            secondFragment.requestTradeData();
        }
    }

    public void setHisCount(int hisCountValue) {
        if (null != firstFragment) {
            firstFragment.updateHistoryCount(hisCountValue);
        }
    }

    public void updatePositions(List<TjzPositionBean.DataBean> data) {
        if (null != firstFragment) {
            firstFragment.showPositionList(data);
        }
    }

    public void setTotalAsset(double totalAsset) {
        if (null != firstFragment) {
            firstFragment.setTotalAsset(totalAsset);
        }
    }
}
