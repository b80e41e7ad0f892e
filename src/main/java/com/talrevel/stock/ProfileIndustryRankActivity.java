/*
 * Shows one stock's industry ranking as a scrolling three-column table under a header of up to
 * nine category tabs. onCreate builds the header, wires the recycler with the header attached, and
 * calls refreshData, which queues request 591 with the stock code, page and page size.
 * updateViewData parses the reply and, on a "success" status, stores it in profileResponse and
 * hands it to bindIndustryTabs. That method labels and reveals the tab rows according to how many
 * categories came back, then calls bindRankData, which picks the category for the current tabIndex
 * and fills or extends the adapter. A tab click changes tabIndex, restyles the tabs and fetches
 * page 1 again, so the chosen category is applied to each new response rather than sent in the
 * request.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfileItemData;
import com.talrevel.stock.data.entity.ProfileUniteResponse;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base activity for titleNameView, recyclerView, adapter, initRequest, the request
 * cache and the dialog and refresh helpers, and serves as the single click listener for all nine
 * tabs.
 */
public class ProfileIndustryRankActivity extends SystemBasicRecyclerActivity
		implements View.OnClickListener {

	/**
	 * Inflated in initView and added to the wrapped adapter as a header; it stays gone until a
	 * response fills at least one tab row.
	 */
	View headerView;

	TextView tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8, tab9;

	/**
	 * Each container is a row of three tabs: the first holds tab1 to tab3, the second tab4 to
	 * tab6, the third tab7 to tab9.
	 */
	View firstContainer, secondContainer, thirdContainer;

	TextView timeView, averageValueView;

	/**
	 * Zero-based selected tab, 0 to 8, mapped to type codes "81" to "89" in bindRankData; its
	 * default of 0 selects the first tab before any click.
	 */
	int tabIndex;

	/**
	 * pageIndex is 1-based and reset to 1 by refreshData and pullDownRefresh; pageSize is sent as
	 * the request size and is also the row count that marks a full follow-up page in bindRankData.
	 */
	int pageIndex = 1, pageSize = 15;

	String innerCode;

	/**
	 * Last response with a "success" status; null until then, which makes onClick ignore tab taps.
	 * An unparsable or unsuccessful reply leaves the previous value in place.
	 */
	ProfileUniteResponse profileResponse;

	private RankAdapter rankAdapter;

	/**
	 * Holds the list bound for page 1; rows from later pages go straight into the adapter through
	 * addAll.
	 */
	List<String[]> rankList;

	TextView industryNameView;

	@SuppressLint("NewApi")
	private void initData() {

		// Title is the stock name from the launching request followed by a fixed suffix.
		titleNameView
				.setText(initRequest.getStockName() + "-\u884c\u4e1a\u6392\u540d");

		innerCode = initRequest.getInnerCode();

		recyclerView.setFocusableInTouchMode(false);
		// Fixed size is off because the list grows as later pages are appended.
		recyclerView.setHasFixedSize(false);

		rankAdapter = new RankAdapter(this);

		adapter = new LRecyclerViewAdapter(rankAdapter);
		enableItemClick(true);
		recyclerView.setAdapter(adapter);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(layoutManager);

		recyclerView
				.setBackgroundColor(getResColor(R.color.color_standard_white));

		// Load-more is turned off here, so this screen's paging depends on pullUpRefresh being
		// called by the base class.
		recyclerView.setLoadMoreEnabled(false);

		adapter.addHeaderView(headerView);
		// Hidden until bindIndustryTabs finds between one and nine categories in a reply.
		headerView.setVisibility(View.GONE);

	}

	/**
	 * Runs first in onCreate; every view it looks up lives in the inflated header, not the
	 * activity layout, so each findViewById goes through headerView.
	 */
	private void initView() {

		titleNameView.setVisibility(View.VISIBLE);

		headerView = LayoutInflater.from(this).inflate(
				R.layout.profile_industry_rank_header, null);
		firstContainer = headerView.findViewById(R.id.first_container);
		secondContainer = headerView.findViewById(R.id.second_container);
		thirdContainer = headerView.findViewById(R.id.third_container);
		tab1 = (TextView) headerView.findViewById(R.id.tv_tab1);
		tab2 = (TextView) headerView.findViewById(R.id.tv_tab2);
		tab3 = (TextView) headerView.findViewById(R.id.tv_tab3);
		tab4 = (TextView) headerView.findViewById(R.id.tv_tab4);
		tab5 = (TextView) headerView.findViewById(R.id.tv_tab5);
		tab6 = (TextView) headerView.findViewById(R.id.tv_tab6);
		tab7 = (TextView) headerView.findViewById(R.id.tv_tab7);
		tab8 = (TextView) headerView.findViewById(R.id.tv_tab8);
		tab9 = (TextView) headerView.findViewById(R.id.tv_tab9);
		timeView = (TextView) headerView.findViewById(R.id.tv_time);
		averageValueView = (TextView) headerView
				.findViewById(R.id.tv_average_value);
		industryNameView = (TextView) headerView
				.findViewById(R.id.tv_industry_name);
		// All nine tabs share this activity's onClick, which tells them apart by view id.
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
		tab6.setOnClickListener(this);
		tab7.setOnClickListener(this);
		tab8.setOnClickListener(this);
		tab9.setOnClickListener(this);

	}

	/**
	 * Parameters carry only the stock code, page and size; the selected tab is not sent, so each
	 * reply carries every category and bindRankData chooses one locally. The request is queued in
	 * the base class cache and its reply returns through updateViewData under the same ID.
	 */
	private void requestRankData() {
		List<KeyValueData> parameters = new ArrayList<KeyValueData>();
		parameters.add(new KeyValueData("code", innerCode));
		parameters.add(new KeyValueData("page", pageIndex));
		parameters.add(new KeyValueData("size", pageSize));

		ActivityRequestContext requestContext = new ActivityRequestContext();

		// This ID must match the case in updateViewData, or the reply is never parsed.
		requestContext.setRequestID(591);

		requestContext.setKeyValueDatas(parameters);

		this.addRequestToRequestCache(requestContext);
	}

	/**
	 * Picks the category whose type code matches tabIndex, shows its date in the header and binds
	 * its rows. Indices 0 to 8 map in order to "81" to "89", e.g. tabIndex 4 reads "85"; any other
	 * value falls back to "81". It reads profileResponse, so it is only reached after a successful
	 * reply.
	 */
	private void bindRankData() {
		ProfileItemData itemData = null;
		if (tabIndex == 0) {

			itemData = profileResponse.getDataFromType("81",
					profileResponse.getList());

		} else if (tabIndex == 1) {

			itemData = profileResponse.getDataFromType("82",
					profileResponse.getList());

		} else if (tabIndex == 2) {

			itemData = profileResponse.getDataFromType("83",
					profileResponse.getList());
		} else if (tabIndex == 3) {

			itemData = profileResponse.getDataFromType("84",
					profileResponse.getList());

		} else if (tabIndex == 4) {

			itemData = profileResponse.getDataFromType("85",
					profileResponse.getList());
		} else if (tabIndex == 5) {

			itemData = profileResponse.getDataFromType("86",
					profileResponse.getList());
		} else if (tabIndex == 6) {

			itemData = profileResponse.getDataFromType("87",
					profileResponse.getList());
		} else if (tabIndex == 7) {

			itemData = profileResponse.getDataFromType("88",
					profileResponse.getList());
		} else if (tabIndex == 8) {

			itemData = profileResponse.getDataFromType("89",
					profileResponse.getList());

		} else {

			itemData = profileResponse.getDataFromType("81",
					profileResponse.getList());
		}

		timeView.setText(itemData.getDate());

		// Page 1 replaces the adapter contents and any later page is appended. For a later page,
		// setStart is called again only when the page came back full: with pageSize 15, a second
		// page of 15 rows calls it, a page of 9 rows does not.
		if (pageIndex == 1) {
			setStart();
			rankList = itemData.getRanklist();
			rankAdapter.setDataList(rankList);

		} else {
			if (itemData.getRanklist().size() == pageSize) {
				setStart();
			}
			rankAdapter.addAll(itemData.getRanklist());
		}
	}

	/**
	 * Gives the tab at tabIndex the select2 background and C13 text, and every other tab the
	 * default background and C1 text; an index outside 0 to 8 highlights tab1 just as index 0
	 * does. Only onClick calls it, so the look before the first tap comes from the layout.
	 */
	private void updateTabSelection() {
		if (tabIndex == 0) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C13));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C1));
		} else if (tabIndex == 1) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C1));
			tab2.setTextColor(getResColor(R.color.C13));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C1));
		} else if (tabIndex == 2) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C1));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C13));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C1));

		} else if (tabIndex == 3) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C1));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C13));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C1));
		} else if (tabIndex == 4) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C1));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C13));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C1));
		} else if (tabIndex == 5) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C1));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C13));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C1));
		} else if (tabIndex == 6) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C1));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C13));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C1));
		} else if (tabIndex == 7) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C1));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C13));
			tab9.setTextColor(getResColor(R.color.C1));
		} else if (tabIndex == 8) {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_select2);

			tab1.setTextColor(getResColor(R.color.C1));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C13));
		} else {
			tab1.setBackgroundResource(R.drawable.shape_profile_tab_select2);
			tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
			tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);

			tab1.setTextColor(getResColor(R.color.C13));
			tab2.setTextColor(getResColor(R.color.C1));
			tab3.setTextColor(getResColor(R.color.C1));
			tab4.setTextColor(getResColor(R.color.C1));
			tab5.setTextColor(getResColor(R.color.C1));
			tab6.setTextColor(getResColor(R.color.C1));
			tab7.setTextColor(getResColor(R.color.C1));
			tab8.setTextColor(getResColor(R.color.C1));
			tab9.setTextColor(getResColor(R.color.C1));
		}
	}

	/**
	 * Runs right after updateViewData has set profileResponse to this same response, so the
	 * lookups through profileResponse below read this reply. A null response or an empty category
	 * list leaves the header as it was.
	 */
	private void bindIndustryTabs(ProfileUniteResponse responseData) {
		if (responseData == null) {
			return;
		}

		if (CommonUtils.isEmpty(responseData.getList())) {
			return;
		}

		// The industry name comes from the first category in the list.
		industryNameView.setText(responseData.getList().get(0).getName());

		// One row of three tabs is shown per three categories in the response
		if (!CommonUtils.isEmpty(responseData.getList())
				&& responseData.getList().size() <= 3) {
			// Labels are looked up by type code, not by list position, matching the codes
			// bindRankData uses, so each tab shows the short name of the category it will rank.
			tab1.setText(profileResponse.getDataFromType("81",
					profileResponse.getList()).getSmallname());
			tab2.setText(profileResponse.getDataFromType("82",
					profileResponse.getList()).getSmallname());
			tab3.setText(profileResponse.getDataFromType("83",
					profileResponse.getList()).getSmallname());
			// Rows are bound before the header is revealed; the same order holds in the other two
			// branches.
			bindRankData();
			headerView.setVisibility(View.VISIBLE);
			firstContainer.setVisibility(View.VISIBLE);
			secondContainer.setVisibility(View.GONE);
			thirdContainer.setVisibility(View.GONE);

		} else if (!CommonUtils.isEmpty(responseData.getList())
				&& responseData.getList().size() > 3
				&& responseData.getList().size() <= 6) {
			// Four to six categories label tabs 1 to 6 and show the first two rows; e.g. a list of
			// 6 takes this branch since 6 is above 3 and at most 6.
			tab1.setText(profileResponse.getDataFromType("81",
					profileResponse.getList()).getSmallname());
			tab2.setText(profileResponse.getDataFromType("82",
					profileResponse.getList()).getSmallname());
			tab3.setText(profileResponse.getDataFromType("83",
					profileResponse.getList()).getSmallname());
			tab4.setText(profileResponse.getDataFromType("84",
					profileResponse.getList()).getSmallname());
			tab5.setText(profileResponse.getDataFromType("85",
					profileResponse.getList()).getSmallname());
			tab6.setText(profileResponse.getDataFromType("86",
					profileResponse.getList()).getSmallname());
			bindRankData();
			headerView.setVisibility(View.VISIBLE);
			firstContainer.setVisibility(View.VISIBLE);
			secondContainer.setVisibility(View.VISIBLE);
			thirdContainer.setVisibility(View.GONE);
		} else if (!CommonUtils.isEmpty(responseData.getList())
				&& responseData.getList().size() > 6
				&& responseData.getList().size() <= 9) {
			// Seven to nine categories label all nine tabs and show all three rows. A list longer
			// than nine matches no branch, so neither the tab labels nor the rank rows are updated
			// for that reply.
			tab1.setText(profileResponse.getDataFromType("81",
					profileResponse.getList()).getSmallname());
			tab2.setText(profileResponse.getDataFromType("82",
					profileResponse.getList()).getSmallname());
			tab3.setText(profileResponse.getDataFromType("83",
					profileResponse.getList()).getSmallname());
			tab4.setText(profileResponse.getDataFromType("84",
					profileResponse.getList()).getSmallname());
			tab5.setText(profileResponse.getDataFromType("85",
					profileResponse.getList()).getSmallname());
			tab6.setText(profileResponse.getDataFromType("86",
					profileResponse.getList()).getSmallname());
			tab7.setText(profileResponse.getDataFromType("87",
					profileResponse.getList()).getSmallname());
			tab8.setText(profileResponse.getDataFromType("88",
					profileResponse.getList()).getSmallname());
			tab9.setText(profileResponse.getDataFromType("89",
					profileResponse.getList()).getSmallname());
			bindRankData();
			headerView.setVisibility(View.VISIBLE);
			firstContainer.setVisibility(View.VISIBLE);
			secondContainer.setVisibility(View.VISIBLE);
			thirdContainer.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Tap handling stores the new index, restyles the tabs, then reloads page 1; the reply then
	 * rebinds the rows for that index. Taps are ignored until a successful response has arrived.
	 */
	@Override
	public void onClick(View v) {
		if (profileResponse == null) {
			return;
		}
		switch (v.getId()) {

		case R.id.tv_tab1:
			tabIndex = 0;
			updateTabSelection();
			refreshData();
			break;
		case R.id.tv_tab2:
			tabIndex = 1;
			updateTabSelection();
			refreshData();
			break;
		case R.id.tv_tab3:
			tabIndex = 2;
			updateTabSelection();
			refreshData();
			break;
		case R.id.tv_tab4:
			tabIndex = 3;
			updateTabSelection();
			refreshData();
			break;

		case R.id.tv_tab5:
			tabIndex = 4;
			updateTabSelection();
			refreshData();
			break;
		case R.id.tv_tab6:
			tabIndex = 5;
			updateTabSelection();
			refreshData();
			break;
		case R.id.tv_tab7:
			tabIndex = 6;
			updateTabSelection();
			refreshData();
			break;
		case R.id.tv_tab8:
			tabIndex = 7;
			updateTabSelection();
			refreshData();
			break;

		case R.id.tv_tab9:
			tabIndex = 8;
			updateTabSelection();
			refreshData();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must precede initData, which attaches the header it creates; refreshData then
		// issues the first request.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void pullDownRefresh() {
		pageIndex = 1;
		requestRankData();
	}

	@Override
	protected void pullUpRefresh() {
		// Advances the page before requesting, so bindRankData sees pageIndex above 1 and appends
		// instead of replacing.
		pageIndex += 1;
		requestRankData();
	}

	@Override
	protected void refreshData() {
		showDialog(0);
		pageIndex = 1;
		requestRankData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.profile_recycler_list);

	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		setEnd();
		closeDialog(0);
		switch (requestID) {

		case 591:
			setEnd();
			refreshComplete();
			// CommonResolver.fromJson4 turns the body into a ProfileUniteResponse; a null result
			// stops here and the old data stays on screen.
			ProfileUniteResponse response = CommonResolver.fromJson4(resultStr,
					ProfileUniteResponse.class);
			if (response == null) {
				return;
			}

			// Only a "success" status replaces profileResponse and rebinds; any other status
			// leaves the screen unchanged.
			if ("success".equals(response.getStatus())) {
				profileResponse = response;
				bindIndustryTabs(response);

			}

			break;

		}

	}

	@Override
	protected void itemClick(int position) {
	}



	/**
	 * Renders each String[] row as three text columns; each array is read at indices 0, 1 and 2,
	 * so it must hold at least three entries.
	 */
	private class RankAdapter extends RecyclerListBaseAdapter<String[]> {



		public RankAdapter(Context mContext) {
			// mContext is the base adapter's field, used below to inflate each row.
			this.mContext = mContext;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder vh;
				// Inflated against the parent with attachToRoot false, so the RecyclerView itself
				// attaches the row.
				View view = LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item, parent, false);
				vh = new ItemHolder(view);
			return vh;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			// mDataList is the list given through setDataList and extended by addAll in
			// bindRankData.
			String[] itemData = mDataList.get(position);
			ItemHolder itemHolder = (ItemHolder) holder;

			// Even positions get the C18 background and odd positions white, giving alternating
			// row shades.
			if (position % 2 == 0) {
				itemHolder.itemLayout.setBackgroundColor(getResColor(R.color.C18));
			} else {
				itemHolder.itemLayout.setBackgroundColor(getResColor(R.color.white));
			}

			// Position 0 uses C4 text and all others C1; colours are set on every bind because
			// holders are reused for different positions.
			if (position == 0) {
				itemHolder.firstColumn.setTextColor(getResColor(R.color.C4));
				itemHolder.secondColumn.setTextColor(getResColor(R.color.C4));
				itemHolder.thirdColumn.setTextColor(getResColor(R.color.C4));
			} else {
				itemHolder.firstColumn.setTextColor(getResColor(R.color.C1));
				itemHolder.secondColumn.setTextColor(getResColor(R.color.C1));
				itemHolder.thirdColumn.setTextColor(getResColor(R.color.C1));

			}

			itemHolder.firstColumn.setText(itemData[0]);
			itemHolder.secondColumn.setText(itemData[1]);
			itemHolder.thirdColumn.setText(itemData[2]);
			// A "1_" prefix on the first column recolours the first two columns C13 and is removed
			// from the shown text, e.g. "1_Foo" shows as "Foo" while the third column keeps its
			// colour; a "0_" prefix is only removed. This runs after the default colours, so it
			// overrides them.
			if (itemData[0].startsWith("1_")) {
				itemHolder.firstColumn.setTextColor(getResColor(R.color.C13));
				itemHolder.secondColumn.setTextColor(getResColor(R.color.C13));
				itemHolder.firstColumn.setText(itemData[0].replace("1_", ""));
			} else if (itemData[0].startsWith("0_")) {
				itemHolder.firstColumn.setText(itemData[0].replace("0_", ""));
			}

		}
	}

	/**
	 * Caches the row views from profile_column_three_item; ids tv_tab0 to tv_tab2 map to the
	 * first, second and third columns.
	 */
	class ItemHolder extends RecyclerView.ViewHolder {

		final View rootView;

		View itemLayout;

		TextView firstColumn, secondColumn, thirdColumn;

		public ItemHolder(View view) {
			super(view);
			rootView = view;
			itemLayout = rootView.findViewById(R.id.itemLayout);
			firstColumn = (TextView) rootView.findViewById(R.id.tv_tab0);
			secondColumn = (TextView) rootView.findViewById(R.id.tv_tab1);
			thirdColumn = (TextView) rootView.findViewById(R.id.tv_tab2);
		}
	}

}
