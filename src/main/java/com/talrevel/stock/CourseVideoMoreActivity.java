/*
 * Lists a course's past video replays in pages of ten, using request 397 with the course id, the
 * user token or device id, the page and the page size. Pull down starts again from page 1 and pull
 * up asks for the next page. updateViewData either replaces or extends videoList and hands it to
 * the adapter. Tapping a row starts playback through LiveManager with the entry's video id, main
 * id and user id.
 */
package com.talrevel.stock;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.chatroom.adapter.VideoAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.entity.CourseVideoMoreResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoMoreActivity extends SystemBasicListActivity {
	int page = 1;
	int pageSize = 10;
	VideoAdapter.SingleLineVideoAdapter videoAdapter;
	CourseVideoMoreResponse videoResponse;
	List<VideoEntity> videoList=new ArrayList<>();
	
	private void initView() {
		titleNameView.setText("往期回放");
		this.setStart();
		listView.setDivider(null);
		listView.setClipToPadding(false);
		listView.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.space_width),0,0);
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.space_width));
		videoAdapter = new VideoAdapter.SingleLineVideoAdapter();
		listView.setAdapter(videoAdapter);
		
	}
	
	
	@Override
	protected void itemClick(int position) {
		try {
			// Rows of view type -999 are not videos and do nothing when tapped.
			if(videoAdapter.getItemViewType(position) ==  -999){
				return;
			}
			if (position >= 0) {
				// Reads the entry from the adapter's data, which is videoList after setData. A bad
				// position ends in the catch below.
				VideoEntity jsonObject = videoAdapter.getData().get(position);
				LiveManager.moveToVideoPlay(this, jsonObject.getVideoid(), jsonObject.getMainId(), jsonObject.getUserId());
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
		// Goes back to the first page. setStart clears the end state, so pull-up paging works
		// again after a short page.
		page = 1;
		this.setStart();
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		// The page number is increased before the request goes out. The response is then appended,
		// not swapped in.
		page++;
		refreshData();
	}

	@Override
	protected void refreshData() {
		
		List<KeyValueData> keyValuseDatas = new ArrayList<KeyValueData>();
		keyValuseDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		keyValuseDatas.add(new KeyValueData("action", "getcoursevideo"));
		keyValuseDatas.add(new KeyValueData("courseid", initRequest.getId()));
		keyValuseDatas.add(new KeyValueData("curpage", page + ""));
		keyValuseDatas.add(new KeyValueData("pagesize", pageSize + ""));
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(397);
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
			case 397:
				this.setList();
				videoResponse = CommonResolver.fromJson4(resultStr,CourseVideoMoreResponse.class);
				if (resultStr == null) {
					return;
				}
				// An empty page marks the end and keeps the existing rows. A page with fewer than
				// 10 items also marks the end but still shows them, so 4 items on page 2 give 14
				// rows.
				if (videoResponse.getCoursevideoData() == null || videoResponse.getCoursevideoData().size() == 0) {
					this.setEnd();
					return;
				} else if (videoResponse.getCoursevideoData().size() < pageSize) {
					this.setEnd();
				}
				if (page == 1) {
					// Page 1 replaces the list with the parsed one and drops rows from earlier
					// pulls. Later pages append to it in place.
					videoList = videoResponse.getCoursevideoData();
				} else {
					videoList.addAll(videoResponse.getCoursevideoData());
				}

				videoAdapter.setData(videoList);
				videoAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
