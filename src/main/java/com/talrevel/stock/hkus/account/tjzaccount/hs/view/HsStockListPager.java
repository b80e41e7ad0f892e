/*
 * Mirrors HkStockListPager for the HS pages, using TjzHSStockListFragment instances with index 0
 * and 1 under a TjzStockListHSPageAdapter. Both fragments are created only in attachPager; until
 * then every method's null check makes it do nothing, and getAdapter returns null. The first
 * fragment takes positions, history count, total asset and both error calls; the second takes
 * entrust clearing and reloads.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hs.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.adapter.TjzStockListHSPageAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.TjzHSStockListFragment;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.adapter.TjzHSStockListAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSPositionBean;

import java.util.ArrayList;
import java.util.List;

public class HsStockListPager {

    private ViewPager viewPager;
    private TjzStockListHSPageAdapter pageAdapter;
    private TjzHSStockListFragment firstFragment;
    private TjzHSStockListFragment secondFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TjzHSPositionBean.DataBean> positionList = new ArrayList<>();
    private List<TjzHSEntrustBean.DataBean> entrustList = new ArrayList<>();

    public HsStockListPager(ViewPager pager) {
        viewPager = pager;
    }

    /**
     * The order the fragments are added, first and then second, is the order the list gives the
     * page adapter.
     */
    private void createFragments() {
        firstFragment = TjzHSStockListFragment.newInstance(0);
        secondFragment = TjzHSStockListFragment.newInstance(1);
        fragments.add(firstFragment);
        fragments.add(secondFragment);
    }

    /**
     * 刷新列表
     */
    public void refreshLists() {
        // Clears the second fragment's entrust list and the first fragment's position list in
        // place, then has each adapter redraw, so both pages show as empty.
        if (null != secondFragment) {
            if (null != secondFragment.getEntrustList()) {
                secondFragment.getEntrustList().clear();
            }
            if (null != secondFragment.getEntrustAdapter()) {
                secondFragment.getEntrustAdapter().notifyDataSetChanged();
            }
        }
        if (null != firstFragment) {
            if (null != firstFragment.getPositionList()) {
                firstFragment.getPositionList().clear();
            }
            if (null != firstFragment.getPositionAdapter()) {
                firstFragment.getPositionAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the first fragment's position adapter, or null before attachPager.
     */
    public TjzHSStockListAdapter getAdapter() {
        if (null != firstFragment) {
            return firstFragment.getPositionAdapter();
        }
        return null;
    }

    /**
     * 结合界面
     */
    public void attachPager(FragmentManager manager) {
        // Each call creates two new fragments and appends them, so calling it twice leaves four
        // entries in fragments.
        createFragments();
        pageAdapter = new TjzStockListHSPageAdapter(manager, fragments);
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
     * The HS fragment reloads through loadData, where the HK pager calls requestTradeData.
     */
    public void reloadSecondPage() {
        if (null != secondFragment) {
            secondFragment.loadData();
        }
    }

    public void setHisCount(int hisCountValue) {
        if (null != firstFragment) {
            firstFragment.updateHistoryCount(hisCountValue);
        }
    }

    public void updatePositions(List<TjzHSPositionBean.DataBean> data) {
        if (null != firstFragment) {
            firstFragment.showPositions(data);
        }
    }

    public void setTotalAsset(double totalAsset) {
        if (null != firstFragment) {
            firstFragment.setTotalAsset(totalAsset);
        }
    }
}
