/*
 * Lists a course's investment notes in pages of ten, using request 380 with the course id and the
 * user token or device id. Pull down goes back to page 1 and pull up moves to the next page.
 * updateViewData replaces the list on page 1, appends on later pages, and marks the end when a
 * page comes back short or empty. Tapping a row opens the note detail by its delegate id.
 */
package com.talrevel.stock;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.CourseNoteMoreResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.ui.component.NoteAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseNoteMoreActivity extends SystemBasicListActivity {
	/**
	 * The 1-based page number sent as curpage. Only the two pull handlers change it.
	 */
	int page = 1;
	int pageSize = 10;
	NoteAdapter noteAdapter;
	CourseNoteMoreResponse planResponse;
	List<NoteList.PlanListDataBean> planList = new ArrayList<>();

	private void initView() {
		titleNameView.setText("课程投资笔记");
		setStart();
		listView.setDivider(null);
		listView.setClipToPadding(false);
		listView.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.space_width),0,0);
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.space_width));
		noteAdapter = new NoteAdapter(this, new ArrayList<NoteList.PlanListDataBean>());
		listView.setAdapter(noteAdapter);
	}

	@Override
	protected void itemClick(int position) {
		try {
			// Rows of view type -999 are not notes, so they are skipped before planList is
			// indexed.
			if(noteAdapter.getItemViewType(position) ==  -999){
				return;
			}
			if (position >= 0) {
				// planList is the same list object the adapter was given, so positions line up. An
				// out-of-range position ends in the catch below.
				NoteList.PlanListDataBean jsonObject = planList.get(position);
				if (jsonObject == null) {
					return;
				}
				RequestManager2.openNoteDetail("" + jsonObject.getDelegateID());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		refreshData();

	}

	@Override
	protected void pullDownRefresh() {
		// setStart resets the end-of-list state that setEnd set after a short page.
		page = 1;
		this.setStart();
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		page++;
		refreshData();
	}

	@Override
	protected void refreshData() {

		List<KeyValueData> keyValuseDatas = new ArrayList<KeyValueData>();
		keyValuseDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		keyValuseDatas.add(new KeyValueData("action", "getcourseplan"));
		keyValuseDatas.add(new KeyValueData("courseid", initRequest.getId()));
		keyValuseDatas.add(new KeyValueData("curpage", page + ""));
		keyValuseDatas.add(new KeyValueData("pagesize", pageSize + ""));
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(380);
		activityRequestContext.setKeyValueDatas(keyValuseDatas);
		addRequestToRequestCache(activityRequestContext);

	}

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.commonlist);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		switch (requestID) {
			case 380:
				this.setList();
				planResponse = CommonResolver.fromJson4(resultStr,CourseNoteMoreResponse.class);
				if (resultStr == null) {
					return;
				}
				// A short page is the last one. Example: 23 notes come as pages of 10, 10 and 3.
				// The third page has fewer than pageSize items, so setEnd is called, but its 3
				// notes are still appended. An empty page only calls setEnd and leaves the list as
				// it is.
				if (planResponse.getPlanlistitem() == null || planResponse.getPlanlistitem().size() == 0) {
					this.setEnd();
					return;
				} else if (planResponse.getPlanlistitem().size() < pageSize) {
					this.setEnd();
				}
				if (page == 1) {
					// Page 1 adopts the parsed response's list object itself, and later pages
					// addAll into that same object.
					planList = planResponse.getPlanlistitem();
				} else {
					planList.addAll(planResponse.getPlanlistitem());
				}

				noteAdapter.setData(planList);
				noteAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
