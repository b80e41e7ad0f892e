/*
 * Shows one user's recommended videos as a list that pages on scroll. Pull-down and pull-up both
 * call LiveManager.requestNiceList with a 1-based page index. The host activity routes reply 384
 * back into updateViewData, which parses the list, replaces the rows on page 1, appends them on
 * later pages and marks the end when a page comes back empty. Tapping a row opens playback with
 * that entity's video id, main id and user id.
 */
package com.talrevel.stock.chatroom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.adapter.VideoAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;

import java.util.ArrayList;
import java.util.List;

public class NiceVideoListFragment extends SystemBasicListFragment {

	private String userId;
	private VideoAdapter adapter;
	
	private List<VideoEntity> videoList = new ArrayList<>();
	private int pageIndex = 1;
	
	@Override
	protected void itemClick(int pos) {
		
	}

	@Override
	protected void pullDownRefresh() {
		pageIndex = 1;
		LiveManager.requestNiceList((SystemBasicActivity) getActivity(), userId, pageIndex);
	}

	@Override
	protected void pullUpRefresh() {
		// The index is raised before the request, so the first scroll load asks for page 2.
		pageIndex++;
		LiveManager.requestNiceList((SystemBasicActivity) getActivity(), userId, pageIndex);
	}

	public static NiceVideoListFragment newInstance(String userId) {

		NiceVideoListFragment fragment = new NiceVideoListFragment();

		Bundle b = new Bundle();
		b.putString("userId", userId);
		fragment.setArguments(b);
		return fragment;

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getArguments();
		userId = b.getString("userId");

		// The first request goes out in onCreate, before onActivityCreated builds the adapter.
		pullDownRefresh();
	}
	
	public void updateViewData(int requestId, String result) {
		setList();
		switch (requestId) {
		case 384://请求推荐列表
			List<VideoEntity> list = LiveParseUtil.parseLiveRmdData(result);
			// An empty page ends paging and leaves videoList unchanged. On page 1 this keeps any
			// earlier rows.
			if (list == null || list.size() == 0) {
				setEnd();
				return;
			}
			
			// Page 1 replaces the rows and setStart reopens paging; later pages append.
			if (pageIndex == 1) {
				videoList.clear();
				setStart();
			}
			
			videoList.addAll(list);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
	}
	
	
	private void setupList() {
		// More rows load on scroll rather than on a pull-up gesture.
		pullRefreshListView.setPullLoadEnabled(false);
		pullRefreshListView.setScrollLoadEnabled(true);
		adapter = new VideoAdapter();
		adapter.setShowEmpty(false);
		adapter.setData(videoList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A negative id means a row that does not belong to the adapter's data, so it is
				// ignored.
				if (id < 0) return;
				// -999 marks the empty placeholder row
				if(adapter.getItemViewType((int)id) == -999){
					return;
				}
				VideoEntity entity = videoList.get(position);
				LiveManager.moveToVideoPlay((SystemBasicActivity) getActivity(), entity.getVideoid(), entity.getMainId(), entity.getUserId());
			}
		});
		
		adapter.notifyDataSetChanged();
	}

	public ListView getListView() {
		return listView;
	}
	
	
}
