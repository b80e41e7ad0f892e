/*
 * Owns the two-page stock list in a ViewPager. setupAdapter creates a position fragment and an
 * entrust fragment and installs them through TjzStockListUSPageAdapter. The other methods forward
 * data and state to those fragments. Every forwarding method checks its fragment for null, so
 * calls made before setupAdapter do nothing. Positions are pushed in through setPositions, while
 * the entrust page loads its own data when refreshEntrustList asks.
 */
package com.talrevel.stock.hkus.account.tjzaccount.us.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.adapter.TjzStockListUSPageAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.TjzUSStockListFragment;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.adapter.TjzUSStockListAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSPositionBean;

import java.util.ArrayList;
import java.util.List;

public class UsStockListPager {
    private TjzStockListUSPageAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    private TjzUSStockListFragment positionFragment;
    private TjzUSStockListFragment entrustFragment;

    private ViewPager viewPager;
    private List<TjzUSPositionBean.DataBean> positions = new ArrayList<>();
    private List<TjzUSEntrustBean.DataBean> entrusts = new ArrayList<>();


    public UsStockListPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Appends to fragments without clearing it, so setupAdapter must run only once: a second call
     * leaves four fragments in the list, with the fields pointing at the newest pair.
     */
    private void createFragments() {
        positionFragment = TjzUSStockListFragment.newInstance(0);
        entrustFragment = TjzUSStockListFragment.newInstance(1);
        fragments.add(positionFragment);
        fragments.add(entrustFragment);
    }
    /**
     * 清空列表
     * */
    public void clearLists() {
        // Empties each fragment's backing list in place, then notifies its adapter so the page
        // redraws empty. The list and the adapter are null-checked separately.
        if (entrustFragment != null) {
            if (null != entrustFragment.getEntrustList()) {
                entrustFragment.getEntrustList().clear();
            }
            if (null != entrustFragment.getEntrustAdapter()) {
                entrustFragment.getEntrustAdapter().notifyDataSetChanged();
            }
        }
        if (positionFragment != null) {
            if (null != positionFragment.getPositionList()) {
                positionFragment.getPositionList().clear();
            }
            if (null != positionFragment.getPositionAdapter()) {
                positionFragment.getPositionAdapter().notifyDataSetChanged();
            }
        }
    }
    /**
     * Returns null until setupAdapter has created the position fragment.
     */
    public TjzUSStockListAdapter getPositionAdapter() {
        return positionFragment == null ? null : positionFragment.getPositionAdapter();
    }

    public void setupAdapter(FragmentManager fragmentManager) {
        createFragments();
        pagerAdapter = new TjzStockListUSPageAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * The empty and request-error states differ only in the code handed to the position fragment's
     * showErrView.
     */
    public void showPositionEmptyView() {
        if (positionFragment != null) {
            positionFragment.showErrView(0);
        }
    }


    public void showPositionRequestErrorView() {
        if (positionFragment != null) {
            positionFragment.showErrView(1);
        }
    }

    /**
     * Entrusts are not pushed from here; the entrust fragment fetches them itself through
     * loadData.
     */
    public void refreshEntrustList() {
        if (entrustFragment != null) {
            entrustFragment.loadData();
        }
    }

    /**
     * The history count and the total asset below go only to the position fragment.
     */
    public void setHistoryCount(int hisCountValue) {
        if (positionFragment != null) {
            positionFragment.updateHisCount(hisCountValue);
        }
    }

    public void setPositions(List<TjzUSPositionBean.DataBean> data) {
        if (positionFragment != null) {
            positionFragment.showPositions(data);
        }
    }

    public void setTotalAsset(double totalAsset) {
        if (positionFragment != null) {
            positionFragment.setTotalAsset(totalAsset);
        }
    }

}
