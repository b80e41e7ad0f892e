/*
 * Lists, 30 per page, the users related to the ID from initRequest. refreshData queues request ID
 * 341 with the current pageIndex, and updateViewData parses the reply with
 * UserResolver.parseFollowerList into friends, which FriendAdapter renders. A pull-down reloads
 * from page 1 and a pull-up asks for the next page. Tapping a row opens that user's page through
 * RequestManager2.openPersonPageOrLive.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅用户列表
 */
public class OtherSubscribeActivity extends SystemBasicListActivity {
	
	private List<FriendData> friends = new ArrayList<FriendData>();
	/**
	 * One-based page number sent as the "index" parameter; 1 means the first page, which replaces
	 * the list rather than extending it.
	 */
	int pageIndex =1;
	FriendAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		refreshData();
	}
	
	@Override
	protected void setLayout() {
		layoutResId = R.layout.commonlist;
		setContentView(R.layout.commonlist);
	}

	private void initView() {
		// The title depends on whether the ID in initRequest is the signed-in user's own.
		if(UserSessionManager.isCurrentUser(initRequest.getId())){
			titleNameView.setText("订阅我的");
		}else{
			titleNameView.setText("订阅Ta的");
		}
		adapter = new FriendAdapter(OtherSubscribeActivity.this);
		listView.setAdapter(adapter);
	}
	

	public void addFriendList(List<FriendData> newFriends) {
		friends.addAll(newFriends);
		adapter.notifyDataSetChanged();
		setList();
	}

	public void setFriendList(List<FriendData> newFriends) {
		// Keeps the given list object itself, so a later addFriendList appends into that same
		// list.
		friends = newFriends;
		adapter.notifyDataSetChanged();
		setList();
	}

	@Override
	protected void pullUpRefresh() {
		// Moves to the next page before requesting it, so a reply with pageIndex above 1 is
		// appended.
		pageIndex++;
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		pageIndex = 1;
		refreshData();
	}

	@Override
	protected void itemClick(int index) {
		// Ignores negative positions and positions past the end of friends, such as header or
		// footer rows, before reading the tapped user.
		if (index < 0) {
			return;
		}
		int len = friends.size();
		if (len > 0) {
			if (index >= len) {
				return;
			}
			FriendData friendData = friends.get(index);
			RequestManager2.openPersonPageOrLive(50,friendData.getRelationId(), friendData.getRelationName(), true);
		}
	}

	@Override
	protected void refreshData() {
		List<KeyValueData> mParams = new ArrayList<KeyValueData>();
		mParams.add(new KeyValueData("action", "getuserbgnr"));
		// On page 2 the request carries index "2" and size "30"; pageIndex is turned into a string
		// by concatenation.
		mParams.add(new KeyValueData("index", pageIndex + ""));
		mParams.add(new KeyValueData("size", "30"));
		mParams.add(new KeyValueData("subid", initRequest.getId()));
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(341);
		mActivityRequestContext.setKeyValueDatas(mParams);
		addRequestToRequestCache(mActivityRequestContext);

	}
	
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		switch (requestID) {
		case 341:
			List<FriendData> friendDatas = UserResolver.parseFollowerList(resultStr);
			showEmptyView(false);
			// An empty page ends paging; on page 1 it also clears the list, and the empty view
			// appears only if no users are left on screen.
			if (friendDatas == null || friendDatas.size() == 0) {
				setEnd();
				if (pageIndex == 1) {
					setFriendList(new ArrayList<FriendData>());
				} 
				if (friends.size() <= 0){
					showEmptyView(true);
				}
			} else{
				// Later pages are appended; a non-empty first page calls setStart and replaces the
				// whole list.
				if (pageIndex > 1) {
					addFriendList(friendDatas);
				} else {
					setStart();
					setFriendList(friendDatas);
				}
			}
			
			
			break;

		default:
			break;
		}
	}

	private class FriendAdapter extends BaseAdapter {
		
		
		private LayoutInflater inflater;

		public FriendAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports ID 0; rows are matched to users by position in friends.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendViewHolder holder = null;
			// Inflates a row and caches its views in a FriendViewHolder only when no recycled view
			// is offered.
			if (convertView == null) {
				holder = new FriendViewHolder();
				convertView = inflater.inflate(R.layout.frienditem, null);
				holder.userImage = (ImageView) convertView
						.findViewById(R.id.userImg);
				holder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				holder.relationButton = (Button) convertView
						.findViewById(R.id.relationBtn);
				holder.icon1=(ImageView)convertView.findViewById(R.id.icon1Img);
				holder.icon2=(ImageView)convertView.findViewById(R.id.icon2Img);
				holder.icon3=(ImageView)convertView.findViewById(R.id.icon3Img);
				holder.icon4=(ImageView)convertView.findViewById(R.id.icon4Img);
				convertView.setTag(holder);
			} else {
				holder = (FriendViewHolder) convertView.getTag();
			}
			
			FriendData bean = friends.get(position);
			
			CommonUtils.displayImage(bean.getRelationPhotoUrl(), holder.userImage, R.drawable.user_male);
			holder.userName.setText(bean.getRelationName());
			TopicHelper.bindUserIconsPrimary(bean.getUserIcons(), holder.icon1, holder.icon2, holder.icon3, holder.icon4);
			
			return convertView;
		}

	}

	public final class FriendViewHolder {

		ImageView userImage;
		TextView userName;
		Button relationButton;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		ImageView icon4;
	}

}
