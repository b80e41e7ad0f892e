/*
 * Shows a swipe-refreshable list of quantization stocks, with an optional title row on top. Views
 * are wired only when loadTabContent runs, which also starts a load if onValue has already
 * supplied the presenter. The callback's onSuccess hands the result to onDataLoaded, which
 * replaces the adapter's stocks and sets titleCount. The adapter offsets stock positions by
 * titleCount. Row clicks open the stock; add-button clicks run a StockToggleTask on a fresh
 * single-thread executor.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.BaseView;
import com.talrevel.stock.chatroom.callback.RequestCallback;
import com.talrevel.stock.data.entity.ChatQuantizationResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StocksFragment extends RoomTabFragment implements BaseView<LiveRoomPresenter> {
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LiveRoomPresenter presenter;
	private StockAdapter2 stockAdapter;
	/**
	 * Holds the first desc entry. If a later response has no desc, the old value stays here, but
	 * titleCount 0 hides it.
	 */
	ChatQuantizationResponse.QuantizationTitle quantizationTitle;
	/**
	 * This is 0 or 1: the number of title rows ahead of the stocks. getItemCount, getItemViewType
	 * and the stock index offset all use it.
	 */
	int titleCount=0;
	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initView(View rootView) {

	}

	/**
	 * Must run before any result arrives, because onDataLoaded uses refreshLayout and stockAdapter
	 * directly and its catch hides the resulting exception.
	 */
	private void setupViews() {
		// This id comes from a different R class than the recycler view id below.
		refreshLayout=findView(com.hz.hkus.R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			// Pull-to-refresh reloads through the same callback as the first load, and only when a
			// presenter is set.
			public void onRefresh() {
				if (presenter!=null)
					presenter.loadQuantization(dataCallback);
			}
		});

		recyclerView = findView(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
		stockAdapter = new StockAdapter2();
		recyclerView.setAdapter(stockAdapter);
	}

	@Override
	public void onValue(LiveRoomPresenter item) {
		// Only stores the presenter and starts no load. A presenter that arrives after
		// loadTabContent waits for a pull-to-refresh.
		this.presenter=item;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	protected void loadTabContent() {
		// setupViews builds a new adapter each time, so each call starts from an empty list until
		// the load returns.
		setupViews();
		if (presenter!=null){
			// The spinner is turned on only when a request is really started; onDataLoaded turns
			// it off.
			refreshLayout.setRefreshing(true);
			presenter.loadQuantization(dataCallback);
		}

	}

	@Override
	public void requestData() {

	}

	/**
	 * Only onSuccess reaches onDataLoaded. onException and onFailure do nothing, so they leave the
	 * refresh indicator as it is.
	 */
	RequestCallback dataCallback=new RequestCallback() {
		@Override
		public void onException(Throwable t) {

		}

		@Override
		public void onFailure(Object o) {

		}

		@Override
		public void onSuccess(Object o) {
			onDataLoaded(o);
		}
	};

	public void onDataLoaded(Object o){

		try {
			// Stops the spinner first, so it clears even for a null result.
			refreshLayout.setRefreshing(false);
			if (o==null)
				return;
			// The result must be a ChatQuantizationResponse; any other type throws
			// ClassCastException, which the catch below swallows.
			ChatQuantizationResponse response=(ChatQuantizationResponse)o;
			// Only the first desc entry is shown. For example, a desc list of 3 gives titleCount 1
			// with entry 0 as the title.
			if (response.getDesc()!=null&&response.getDesc().size()>0){
				titleCount=1;
				quantizationTitle=response.getDesc().get(0);
			}else {
				titleCount=0;
			}
			// A null stock list keeps the previous rows. An empty list clears them, since
			// addStocks ignores empty input.
			if (response.getStockList()!=null){
				stockAdapter.clearStocks();
				stockAdapter.addStocks(response.getStockList());
				// A full change notice is needed because both titleCount and the stock list may
				// have changed.
				stockAdapter.notifyDataSetChanged();
			}
		}catch (Exception e){

		}

	}

	/**
	 * Has two view types: the title row sits at position 0 when titleCount is 1, and every other
	 * position maps into stocks.
	 */
	class StockAdapter2 extends RecyclerListBaseAdapter{
		final int titleType=0;
		final int stockType=1;

		List<ChatQuantizationResponse.QuantizationStock> stocks= new ArrayList<>();
		@Override
		public int getItemCount() {
			// For example, 5 stocks plus a title give 6 rows.
			return stocks.size()+titleCount;
		}

		@Override
		public int getItemViewType(int position) {
			if (position< titleCount){
				return titleType;
			}
			return stockType;
		}

		/**
		 * Null or empty input is ignored, so only clearStocks empties the list.
		 */
		public void addStocks(List<ChatQuantizationResponse.QuantizationStock> stock){
			if (stock==null||stock.isEmpty())
				return;
			stocks.addAll(stock);
		}
		public void clearStocks(){
			stocks.clear();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int type=getItemViewType(position);
			if (type==titleType){
				TitleViewHolder titleViewHolder=(TitleViewHolder)holder;
				// Item layouts are inflated without a parent, so full-width layout params are set
				// here.
				titleViewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				titleViewHolder.titleText.setText(quantizationTitle.getTitle());
				titleViewHolder.descText.setText(quantizationTitle.getIntro());
				titleViewHolder.timeText.setText(quantizationTitle.getDate());
				titleViewHolder.titleLayout.setVisibility(View.VISIBLE);
				return;
			}
			StockItemViewHolder viewHolder=(StockItemViewHolder)holder;
			// With titleCount 1, position 3 binds stocks.get(2); with titleCount 0 it binds
			// stocks.get(3).
			ChatQuantizationResponse.QuantizationStock stock=stocks.get(position-titleCount);
			viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)));
			viewHolder.itemView.setTag(stock);
			// The row also carries the stock tag. The shared listener acts on it only if the row's
			// id matches one of its cases.
			viewHolder.itemView.setOnClickListener(clickListener);
			viewHolder.nameText.setText(stock.getStockName());
			viewHolder.codeText.setText(stock.getStockCode());
			viewHolder.priceText.setText(stock.getNowPrice());
			viewHolder.changeText.setText(stock.getUpdownPrice());
			viewHolder.changeRateText.setText(stock.getUpdownRate());

			// The sign prefix of the change string picks the look: '-' and '+' each have their own
			// arrow drawable and one text color for the price and both change fields. Any other
			// value, null included, hides the arrow and uses a default color.
			if (stock.getUpdownPrice()!=null&&stock.getUpdownPrice().startsWith("-")){
				viewHolder.arrowImage.setVisibility(View.VISIBLE);
				viewHolder.arrowImage.setImageResource(R.drawable.askstock_green_uparrow);
				viewHolder.priceText.setTextColor(0xff00a93b);
				viewHolder.changeText.setTextColor(0xff00a93b);
				viewHolder.changeRateText.setTextColor(0xff00a93b);
			}else if (stock.getUpdownPrice()!=null&&stock.getUpdownPrice().startsWith("+")) {
				viewHolder.arrowImage.setVisibility(View.VISIBLE);
				viewHolder.arrowImage.setImageResource(R.drawable.askstock_red_uparrow);
				viewHolder.priceText.setTextColor(0xfff23030);
				viewHolder.changeText.setTextColor(0xfff23030);
				viewHolder.changeRateText.setTextColor(0xfff23030);
			}else {
				viewHolder.arrowImage.setVisibility(View.GONE);
				viewHolder.priceText.setTextColor(0xff20202a);
				viewHolder.changeText.setTextColor(0xff20202a);
				viewHolder.changeRateText.setTextColor(0xff20202a);
			}
			// Recycled holders still hold views from earlier rows, so both columns are emptied
			// first. Then each item adds one key text and one value text, keeping the two columns
			// aligned by index.
			viewHolder.keyLayout.removeAllViews();
			viewHolder.valueLayout.removeAllViews();
			if (stock.getItems()!=null){
				for (KeyValueData data:stock.getItems()){
					TextView keyText=new TextView(getContext());
					keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					keyText.setPadding(0,AppEnvironment.dpToPx(4,getContext()),0,0);
					keyText.setTextColor(getResources().getColor(R.color.color_second_text));
					keyText.setText(data.getKey());
					viewHolder.keyLayout.addView(keyText);
					TextView contentText=new TextView(getContext());
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					contentText.setPadding(0,AppEnvironment.dpToPx(4,getContext()),0,0);
					contentText.setTextColor(getResources().getColor(R.color.color_standard_black));
					contentText.setText(data.getValue());
					viewHolder.valueLayout.addView(contentText);
				}
			}

			// A flag of "1" also records the code in the local watchlist during binding.
			// StockToggleTask later checks that list to choose between remove and add.
			if ("1".equals(stock.getIsCheck())){
				MyStockManager.recordStockCode(stock.getInnerCode(),0);
				viewHolder.addButton.setText("已添加");
				viewHolder.addButton.setTextAppearance(getContext(),R.style.base_gray_button_short);
				viewHolder.addButton.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);
			}else {
				viewHolder.addButton.setText("+ 自选");
				viewHolder.addButton.setTextAppearance(getContext(),R.style.base_blue_button_short);
				viewHolder.addButton.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
			}
			// The stock is stored as the tag so the shared click listener can find it.
			viewHolder.addButton.setOnClickListener(clickListener);
			viewHolder.addButton.setTag(stock);

			// recommendText shows the stock's time string.
			viewHolder.recommendText.setText(stock.getTime());
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Both layouts are inflated without a parent, which is why onBindViewHolder sets their
			// layout params.
			if (viewType==titleType){
				return new TitleViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.quantization_stock_layout,null));
			}
			return new StockItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.quantization_stock_item,null));
		}


	}


	class TitleViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout titleLayout;
		private TextView titleText;
		private TextView descText;
		private TextView timeText;

		public TitleViewHolder(View itemView) {
			super(itemView);
			// This id also comes from the other R class.
			titleLayout=itemView.findViewById(com.hz.hkus.R.id.title_layout);
			titleText=itemView.findViewById(R.id.title_tv);
			descText=itemView.findViewById(R.id.quantization_desc_tv);
			timeText=itemView.findViewById(R.id.time_tv);
		}
	}


	class StockItemViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout container;
		TextView nameText;
		TextView codeText;
		TextView priceText;
		TextView changeText;
		TextView changeRateText;
		ImageView arrowImage;
		LinearLayout keyLayout;
		LinearLayout valueLayout;

		TextView addButton;
		TextView recommendText;

		public StockItemViewHolder(View itemView) {
			super(itemView);
			container=itemView.findViewById(R.id.stock_layout);
			nameText=itemView.findViewById(R.id.stock_name);
			codeText=itemView.findViewById(R.id.stock_code);
			priceText=itemView.findViewById(R.id.price_tv);
			changeText=itemView.findViewById(R.id.updownPrice);
			changeRateText=itemView.findViewById(R.id.updownRate);
			arrowImage=itemView.findViewById(R.id.up_down_img);

			keyLayout=itemView.findViewById(R.id.key_layout);
			valueLayout=itemView.findViewById(R.id.value_layout);

			addButton=itemView.findViewById(R.id.add_btn);
			recommendText=itemView.findViewById(R.id.recommand_tv);
		}
	}

	/**
	 * One listener serves both the add button and the row and dispatches on the view id; each case
	 * reads the stock from the clicked view's tag.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vId=v.getId();
			switch (vId){
				case R.id.add_btn:
					ChatQuantizationResponse.QuantizationStock stock=(ChatQuantizationResponse.QuantizationStock)v.getTag();
					if (stock==null)
						return;
					// Passes the clicked button itself so the task can restyle it after the
					// request.
					toggleWatchlist(stock.getIsCheck(),stock.getInnerCode(),stock.getMarket(),(TextView) v,(SystemBasicActivity)getActivity());

					break;
				case R.id.stock_item_layout:
					ChatQuantizationResponse.QuantizationStock stock2=(ChatQuantizationResponse.QuantizationStock)v.getTag();
					if (stock2==null)
						return;
					// The market id is derived from the stock's market string before the stock is
					// opened.
					RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stock2.getMarket()), stock2.getInnerCode(), stock2.getStockCode(), stock2.getStockName(), stock2.getMarket());
					break;
			}
		}
	};

	private void toggleWatchlist(final String isCheck, final String innerCode, final String stockMarket, final TextView myStockText, final SystemBasicActivity activity) {
		// Each click gets its own single-thread executor. shutdown lets the queued task finish and
		// the thread end, so the executor needs no field.
		ExecutorService executor=Executors.newSingleThreadExecutor();
		executor.execute(new StockToggleTask(StocksFragment.this,innerCode,myStockText,activity,stockMarket));
		executor.shutdown();
	}

}
