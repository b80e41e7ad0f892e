/*
 * Shows a menu of trade queries that each open TradeDateHistoryActivity for one account. Tapping
 * an entry builds a request context holding a title, a query type from 1 to 4, the stored trade
 * type and the account ID. The host must be a TradeDetailsActivity because onAttach casts it. The
 * account ID and trade type have to be set through their setters before a tap, since the click
 * handler reads them then.
 */
package com.talrevel.stock.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeDateHistoryActivity;
import com.talrevel.stock.TradeDetailsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;

public class TradeSearchFragment extends TradeFragment{

	/**
	 * Typed reference to the host, kept so that moveNextActivity and the view lookups can be
	 * called without casting each time.
	 */
	private TradeDetailsActivity activity;
	private RelativeLayout tradeHistory,dayTrade,dayEntrust,tradeFinishHistory,tradeEntrustHistory;
	private String accountId;
	private int tradeType=-1;
	  @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        this.activity = (TradeDetailsActivity) activity;
	    }
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		
		
		return inflater.inflate(R.layout.tradesearch,
	                container, false);
	    }
	    
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // The menu rows are found through the activity, which works once this fragment's
	        // inflated view is attached to the activity's hierarchy.
	        tradeHistory = (RelativeLayout) activity.findViewById(R.id.tradeHistory);
	        dayTrade = (RelativeLayout) activity.findViewById(R.id.dayTrade);
	        dayEntrust = (RelativeLayout) activity.findViewById(R.id.dayEntrust);
	        tradeFinishHistory = (RelativeLayout) activity.findViewById(R.id.tradeFinishHistory);
	        tradeEntrustHistory = (RelativeLayout) activity.findViewById(R.id.tradeEntrustHistory);
	        
	        tradeHistory.setOnClickListener(btnListener);
	        dayTrade.setOnClickListener(btnListener);
	        dayEntrust.setOnClickListener(btnListener);
	        tradeFinishHistory.setOnClickListener(btnListener);
	        tradeEntrustHistory.setOnClickListener(btnListener);
	        // The trade history row gets the listener but is hidden, so only the other four
	        // entries can be tapped.
	        tradeHistory.setVisibility(View.GONE);
	    }
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        setTradeType(this.tradeType);
	    }
	    

	    /**
	     * Query types map as 1 for today's fills, 2 for today's orders, 3 for past fills and 4 for
	     * past orders, each with a matching screen title.
	     */
	    View.OnClickListener btnListener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            int id = v.getId();
	            if (id == R.id.tradeHistory) {
	                // the trade history entry is hidden and has no action
	            } else if (id == R.id.dayTrade) {
	                ActivityRequestContext requestContext = new ActivityRequestContext(-1);
	                requestContext.setTitle("当日成交");
	                requestContext.setType(1);
	                requestContext.setUserTradeType(tradeType);
	                requestContext.setId(accountId);
	                activity.moveNextActivity(TradeDateHistoryActivity.class, requestContext);
	            } else if (id == R.id.dayEntrust) {
	                ActivityRequestContext requestContext = new ActivityRequestContext(-1);
	                requestContext.setTitle("当日委托");
	                requestContext.setType(2);
	                requestContext.setUserTradeType(tradeType);
	                requestContext.setId(accountId);
	                activity.moveNextActivity(TradeDateHistoryActivity.class, requestContext);
	            } else  if (id == R.id.tradeFinishHistory) {
	                ActivityRequestContext requestContext = new ActivityRequestContext(-1);
	                requestContext.setTitle("历史成交");
	                requestContext.setType(3);
	                requestContext.setUserTradeType(tradeType);
	                requestContext.setId(accountId);
	                activity.moveNextActivity(TradeDateHistoryActivity.class, requestContext);
	            } else  if (id == R.id.tradeEntrustHistory) {
	                ActivityRequestContext requestContext = new ActivityRequestContext(-1);
	                requestContext.setTitle("历史委托");
	                requestContext.setType(4);
	                requestContext.setUserTradeType(tradeType);
	                requestContext.setId(accountId);
	                activity.moveNextActivity(TradeDateHistoryActivity.class, requestContext);
	            }

	        }


	    };

	    @Override
	    public void setTradeType(int tradeType) {
	        this.tradeType = tradeType;
	    }
	    public void setAccountId(String accountId) {
	        this.accountId = accountId;
	    }
}
