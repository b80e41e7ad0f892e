/*
 * Lists the financed accounts that can be used for a margin buy, each with a buy button that opens
 * TradeActivity for that account. refreshData sends request 133 with type 42 on resume and on
 * pull-down. updateViewData takes only replies whose bizcode is getbuysellaccountlist and swaps
 * the adapter's list through setAccountList.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TradePzAccountData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;

import java.util.ArrayList;
import java.util.List;

public class TradePzAccountBuyListActivity extends SystemBasicListActivity {

    /**
     * Starts empty, so getCount returns 0 before the first reply; setAccountList replaces it with
     * the parsed list object as it is given.
     */
    private List<TradePzAccountData> accountList = new ArrayList<TradePzAccountData>();

    private AccountListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        titleNameView.setText("融资买入");

        titleRefreshBtn.setVisibility(View.GONE);

        adapter = new AccountListAdapter(this);

        listView.setAdapter(adapter);

        setEnd();

    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshData();
    }

    @Override
    protected void pullDownRefresh() {

        refreshData();
    }

    // 刷新当前Activity界面
    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(133);
        requestContext.setType(42);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_operate_history);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        if (requestId == 133) {
            TradePzBasicData tradeData = TradePzResponseParser.parseBasicData(result);
            // Passing null means no original request is available for the login manager to use on
            // this screen.
            if (TradePzLoginManager.handleTradeResponse(tradeData, this, null)) {
                return;
            }
            // Replies with any other bizcode leave the current list unchanged.
            if (!tradeData.getBizcode().equals("getbuysellaccountlist")) {
                return;
            }
            List<TradePzAccountData> result_list = tradeData.getPzAccountList();
            // Non-empty: show one-pixel dividers and the rows. Empty list: no dividers, setEnd,
            // and the empty list is still installed so old rows disappear. Null: the previous rows
            // stay.
            if (result_list != null && result_list.size() > 0) {
                listView.setDividerHeight(1);
                setAccountList(result_list);
            } else {
                listView.setDividerHeight(0);
                setEnd();
                if (result_list != null && result_list.size() == 0) {
                    setAccountList(result_list);
                }
            }
        }
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void pullUpRefresh() {
    }

    /**
     * 设置数据
     *
     * @param accountList 账户列表
     */
    public void setAccountList(List<TradePzAccountData> accountList) {
        this.accountList = accountList;
        adapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Adapter over the activity's accountList field, so it always reads whichever list
     * setAccountList stored last.
     */
    private class AccountListAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        public AccountListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        // 获取ListView的单个View
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountItemHolder holder = null;
            if (convertView == null) {
                holder = new AccountItemHolder();
                convertView = inflater.inflate(R.layout.tradepzaccountbuyitem, null);
                holder.accountNameView = (TextView) convertView.findViewById(R.id.accountName);
                holder.totalAssetView = (TextView) convertView.findViewById(R.id.totalAsset);
                holder.clearDateView = (TextView) convertView.findViewById(R.id.clearDate);
                holder.buyButton = (Button) convertView.findViewById(R.id.rz_buy);

                convertView.setTag(holder);
            } else {
                holder = (AccountItemHolder) convertView.getTag();
            }
            TradePzAccountData accountListData = accountList.get(position);
            holder.accountNameView.setText(accountListData.getAccountName());
            // The asset column shows the available cash value.
            holder.totalAssetView.setText(accountListData.getAvailableCash());
            holder.clearDateView.setText(accountListData.getClearDate());
            // * 买入
            String accountId = accountListData.getAccountID();
            String closeStatus = accountListData.getCloseStatus();
            // The buy button is shown only for a real account id and a close status that is not
            // "1": id "-1" hides it, status "1" hides it, and a null status shows it.
            if (!"-1".equals(accountId) && (closeStatus == null || !"1".equals(closeStatus))) {
                holder.buyButton.setVisibility(View.VISIBLE);
            } else {
                // 不显示买入按钮
                holder.buyButton.setVisibility(View.GONE);
            }
            // Tag and listener are set again on every bind, because a recycled row may have held a
            // different account.
            holder.buyButton.setTag(accountListData);
            holder.buyButton.setOnClickListener(buyClickListener);
            return convertView;
        }


        @Override
        public int getCount() {
            return accountList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are not selectable (itemClick is empty), so the adapter returns no item or id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * 列表项的视图
     */
    public final class AccountItemHolder {
        TextView accountNameView;

        TextView totalAssetView;

        TextView clearDateView;

        Button buyButton;
    }

    /**
     * 买入按钮点击事件
     */
    View.OnClickListener buyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.rz_buy) {
                    TradePzAccountData account = (TradePzAccountData) v.getTag();
                    String accountId = account.getAccountID();
                    // A null id or "-1" is ignored, matching the rule that hides the button; the
                    // close status is not checked again here.
                    if (accountId == null || accountId.equals("-1")) {
                        return;
                    }
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    // If this screen was opened with a request, that object is reused and only its
                    // id is changed, so its buy/sell settings carry through; otherwise a buy (type
                    // 0) with trade type 2 is built.
                    if(initRequest!=null){
                        requestContext = initRequest;
                    }else {
                        requestContext.setBuySellType(0);
                        requestContext.setUserTradeType(2);
                    }
                    requestContext.setId(accountId);
                    moveNextActivity(TradeActivity.class, requestContext);
                }
            } catch (Exception e) {
                // Any failure, such as a tag of the wrong type, is printed and the tap is dropped.
                e.printStackTrace();
            }

        }
    };
}
