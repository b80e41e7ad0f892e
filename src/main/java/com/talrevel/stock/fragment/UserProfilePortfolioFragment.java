/*
 * Shows one trade account picked out of a person-detail result and opens a trading or fund page
 * when that account is tapped. A request id, a result string and an index arrive through the
 * argument bundle or the updateViewContent extras. requestData passes them to onPortfolioLoaded,
 * which parses the string and keeps the chosen account in accountList. PortfolioAdapter always
 * renders a single row and passes accountList to ListViewBinder, so accountList is the state
 * shared between loading and binding. Loading parses the string it was given rather than fetching
 * anything itself.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.TradeAccountData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.PersonDataParser;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewBinder;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserProfilePortfolioFragment extends BaseLazyLoadRecyclerListFragment {

    LayoutInflater inflater;
    View headerView;
    int requestId;
    String innerCode;
    int stockType;
    /**
     * After a load this holds at most one account, because onPortfolioLoaded clears it before
     * adding; PortfolioAdapter reads it when binding.
     */
    List<TradeAccountData> accountList = new ArrayList();
    private String stockName;
    private PortfolioAdapter portfolioAdapter;
    /**
     * Copied from the parsed person detail and passed on when an account whose target is "40" is
     * tapped.
     */
    private String authFundUser;

    /**
     * The result string is stored under EXTRA_INNER_CODE and the index under EXTRA_STOCK_TYPE;
     * onCreate reads them back into innerCode and stockType, which onPortfolioLoaded then uses as
     * the text to parse and the index of the account to keep.
     */
    public static UserProfilePortfolioFragment newInstance(int requestID, String resultStr, int stockType, String stockName) {
        UserProfilePortfolioFragment fragment = new UserProfilePortfolioFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_ID", requestID);
        args.putString("EXTRA_INNER_CODE", resultStr);
        args.putInt("EXTRA_STOCK_TYPE", stockType);
        args.putString("EXTRA_STOCK_NAME", stockName);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadPortfolio() {
        onPortfolioLoaded(requestId, innerCode, stockType);
    }

    /**
     * PortfolioAdapter.getItemCount is fixed at 1, so this returns false once the adapter has been
     * created.
     */
    public boolean isFirstPage() {
        return portfolioAdapter.getItemCount() <= 0;
    }

    /**
     * Only request id 50 is handled; any other id leaves accountList unchanged. For example, with
     * requestID 50 and target 2, the third account of the parsed list becomes the only entry of
     * accountList.
     */
    public void onPortfolioLoaded(int requestID, String result, int target) {
        switch (requestID) {
            case 50:
                PersonData data = PersonDataParser.parsePersonDetail(result);

                // A result that does not parse ends here and leaves authFundUser and the current
                // accountList untouched.
                if (data == null)
                    return;

                authFundUser = data.getIsAuthFundUser();
                List<TradeAccountData> list = data.getAccountList();
                // requestData runs from onCreate, onViewCreated and updateViewContent, so clearing
                // first stops repeated loads from piling up copies of the same account.
                if (!CommonUtils.isEmpty(accountList)) {
                    accountList.clear();
                }
                accountList.add(list.get(target));
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inflater = LayoutInflater.from(getContext());
        headerView = new View(getActivity());
        headerView.setVisibility(View.GONE);
        // adapter is assigned in onViewCreated, which the fragment lifecycle runs before
        // onActivityCreated, so the header can be attached here.
        adapter.addHeaderView(headerView);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are skipped when isHasChangeStock reports true. Otherwise loading runs at
        // once, before any view exists, which works because it only touches accountList and
        // authFundUser.
        if (getArguments() != null && !isHasChangeStock()) {
            requestId = getArguments().getInt("EXTRA_ID");
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
            stockType = getArguments().getInt("EXTRA_STOCK_TYPE");
            stockName = getArguments().getString("EXTRA_STOCK_NAME");

            requestData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_home;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setFocusableInTouchMode(false);

        portfolioAdapter = new PortfolioAdapter();
        // The list adapter is wrapped so that header views can be added; the base class's adapter
        // field holds the wrapper.
        adapter = new LRecyclerViewAdapter(portfolioAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // Refresh, load-more and nested scrolling are all switched off, since the list holds one
        // fixed row.
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, true);

        // This is a second load after the one in onCreate; the clear in onPortfolioLoaded keeps
        // the result to one account.
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        loadPortfolio();
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void updateViewContent(Bundle extras, boolean isRefresh) {
        super.updateViewContent(extras, isRefresh);
        if (extras != null) {
            requestId = extras.getInt("EXTRA_ID");
            innerCode = extras.getString("EXTRA_INNER_CODE");
            stockType = extras.getInt("EXTRA_STOCK_TYPE");
            stockName = extras.getString("EXTRA_STOCK_NAME");

            requestData();
        }
    }


    class PortfolioAdapter extends RecyclerListBaseAdapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PortfolioViewHolder(LayoutInflater.from(UserProfilePortfolioFragment.this.getContext()).inflate(R.layout.item_user_profile_portfolio, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PortfolioViewHolder viewHolder = (PortfolioViewHolder) holder;

            // An empty accountList hides the container rather than binding nothing into it.
            if (!accountList.isEmpty()) {

                viewHolder.investLayout.setVisibility(View.VISIBLE);
                // The click handler casts the clicked view's tag back to TradeAccountData, so each
                // bound view carries the account it shows.
                ListViewBinder.bindViews(baseActivity, viewHolder.investLayout, R.layout.item_user_profile_invest, accountList, 62, clickedView -> {
                    switch (clickedView.getId()) {
                        case 62:
                        // Both ids fall through to the same routing.
                        case R.id.ll_warehouse:
                            TradeAccountData tag = (TradeAccountData) clickedView.getTag();
                            // Target "40" opens the fund page with the account's fid and the
                            // authFundUser flag. "50" opens a virtual trade page with the fixed
                            // type 53 and stockName. "60" opens by account id only. Any other
                            // target does nothing.
                            String target = tag.getTarget();
                            // Route by the account's target type
                            if ("40".equals(target)) {
                                FundPageNavigator.openAuthOrPortfolio(tag.getAccountID(), stockName, authFundUser,tag.getFid());
                            } else if ("50".equals(target)) {
                                RequestManager2.openTradeVirtualWithType(53, tag.getAccountID(), stockName, "", true);
                            } else if ("60".equals(target)) {
                                RequestManager2.openTradeVirtual(tag.getAccountID());
                            }
                            break;

                    }
                });
            } else {
                viewHolder.investLayout.setVisibility(View.GONE);
            }

        }


        @Override
        public int getItemCount() {
            // There is always exactly one row; the accounts are shown inside it, not as separate
            // rows.
            return 1;
        }


        class PortfolioViewHolder extends RecyclerView.ViewHolder {
            LinearLayoutCompat investLayout;

            PortfolioViewHolder(View itemView) {
                super(itemView);
                // This container, looked up once here, receives the bound account views.
                investLayout = itemView.findViewById(R.id.ll_investment_combination);
            }
        }

    }

}
