/*
 * Lists the strategies saved by the current user, reusing the base refresh-list flow with paging
 * turned off. requestPage ignores the page number and asks for the whole list using the user
 * token, or a device identifier when there is no token. onDataReceived replaces the adapter's data
 * with the reply. Tapping a child view opens that strategy's detail screen, and resuming while
 * logged out posts a sticky event.
 */
package com.talrevel.stock.pick.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkus.entity.JsonEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.hz.hkus.network.ApiClient;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.event.EmptyTypeThree;
import com.talrevel.stock.pick.activity.StrategyDetailActivity;
import com.talrevel.stock.pick.adapter.MineStrategyAdapter;
import com.talrevel.stock.pick.base.BaseRefreshListFragment;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineChooseStockFragment extends BaseRefreshListFragment<MineStrategyAdapter, JsonEntity<List<StrategyEntity>>> {


    /**
     * Looks up the tapped row by adapter position and opens the detail screen using its strategy
     * id.
     */
    private void onChildItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        StrategyEntity entity = adapter.getItem(pos);
        StrategyDetailActivity.startActivity(getContext(), entity.getStrategyId());
    }

    public static MineChooseStockFragment newInstance() {
        return new MineChooseStockFragment();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }


    /**
     * The same call is made for every page, which matches isLoadMoreEnabled returning false.
     */
    @Override
    protected Observable requestPage(int page) {
        return ApiClient.getHkusService().getMineStrategyList(UserSessionManager.getUserTokenOrDevice());
    }

    @Override
    protected View createEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.ngw_list_empty, null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        adapter.setOnItemChildClickListener((baseQuickAdapter, clickedView, pos) -> onChildItemClick(baseQuickAdapter, clickedView, pos));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    /**
     * Posted as sticky, so a subscriber that registers later still receives the logged-out event.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (!UserSessionManager.isLogin()) {
            EventBus.getDefault().postSticky(new EmptyTypeThree());
        }
    }


    @Override
    protected MineStrategyAdapter createAdapter() {
        return new MineStrategyAdapter();
    }

    /**
     * setNewData swaps in the received list as a whole; nothing is appended.
     */
    @Override
    protected void onDataReceived(JsonEntity<List<StrategyEntity>> listBaseRequest) {
        List<StrategyEntity> list = listBaseRequest.getData();
        adapter.setNewData(list);
    }

}
