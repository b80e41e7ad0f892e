/*
 * Shows a friend list inside the base class's scroll container. initView inflates the content into
 * scrollView and looks up its views. initData attaches FriendAdapter to the shared friendList and
 * draws an empty response. setEvent wires the header rows and list rows. A pull-down refresh
 * queues request 288. When updateViewData receives that result, the parsed FriendMineResponse
 * replaces mineResponse, and updateViews redraws the friend count, the list or its placeholder,
 * and the row of new-friend avatars. The adapter and the item click listener both read the
 * friendList field, so updateViews reassigns it before notifying the adapter.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.crypto.PasswordEncryptor;
import com.talrevel.stock.data.entity.FriendMineData;
import com.talrevel.stock.data.entity.FriendMineResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.FriendResponseResolver;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends SystemBasicScrollActivity {

	LayoutInflater inflater;
	View contentView;
	private TextView totalView;
	private ListView listView;
	private RelativeLayout noFoundContainer;

	private RelativeLayout newFriendLayout;
	private LinearLayout headImgLayout;
	private ImageView newFriendDot;
	private RelativeLayout contactsLayout;

	private FriendAdapter adapter;
	private FriendMineResponse mineResponse;

	/**
	 * Shared by FriendAdapter and itemClickListener. updateViews replaces the whole reference
	 * rather than filling it, so both always read whatever list the field points to at that
	 * moment.
	 */
	List<FriendMineData> friendList = new ArrayList<FriendMineData>();

	private void initView() {
		titleNameView.setText("我的好友");
		titleRefreshBtn.setVisibility(View.GONE);

		inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.myfriend_content, null);
		scrollView.addView(contentView);
		// Fill-viewport stretches short content to the scroll view's height, so the not-found
		// placeholder can take up the screen when the list is hidden.
		scrollView.setFillViewport(true);

		listView = (ListView) contentView.findViewById(R.id.myfriend_listview);

		totalView = (TextView) contentView.findViewById(R.id.myfriend_total);
		noFoundContainer = (RelativeLayout) contentView.findViewById(R.id.myfriend_no_found_container);

		newFriendLayout = (RelativeLayout) contentView.findViewById(R.id.myfriend_header_new_layout);
		headImgLayout = (LinearLayout) contentView.findViewById(R.id.myfriend_header_headImg_layout);
		newFriendDot = (ImageView) contentView.findViewById(R.id.myfriend_new_friend_dot);
		contactsLayout = (RelativeLayout) contentView.findViewById(R.id.myfriend_header_contacts_layout);
	}

	private void updateViews() {
		// Null only before initData runs: initData always installs a response, and updateViewData
		// only ever assigns a non-null one.
		if (mineResponse == null) return;

		// The field now points at the response's own list. A null list takes the else branch, and
		// getCount then reports 0 rows.
		friendList = mineResponse.getMyFriendList();
		if (friendList != null && friendList.size() > 0) {
			noFoundContainer.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			totalView.setVisibility(View.VISIBLE);
			// For example, three friends give the text "3位联系人". The count comes from the list
			// size, not from any server field.
			totalView.setText("" + friendList.size() + "位联系人");
			// In the else branch the adapter is not notified; the list view is hidden instead.
			adapter.notifyDataSetChanged();
		} else {
			noFoundContainer.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			totalView.setVisibility(View.GONE);
		}

		// Cleared on every call so that repeated refreshes replace the header's avatars or label
		// instead of appending to them.
		headImgLayout.removeAllViews();
		if (mineResponse.getNewFriendList() != null && mineResponse.getNewFriendList().size() > 0) {
			newFriendDot.setVisibility(View.VISIBLE);
			for (FriendMineData friend : mineResponse.getNewFriendList()) {
				ImageView img = new ImageView(MyFriendActivity.this);
				// The avatar is 40dp square, converted to pixels through the screen density. At
				// density 2.0 this gives 80×80 px, and the margin on the next line gives 30 px of
				// space to its right.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (40 * AppEnvironment.displayMetrics.density), (int) (40 * AppEnvironment.displayMetrics.density));
				lp.setMargins(0, 0, (int) (15 * AppEnvironment.displayMetrics.density), 0);
				img.setLayoutParams(lp);
				// R.drawable.user_male is passed as the default image for this avatar.
				CommonUtils.loadImage(friend.getRelationPhotoUrl(), img, R.drawable.user_male);
				headImgLayout.addView(img);
			}
		} else {
			newFriendDot.setVisibility(View.GONE);
			// With no new friends, a plain text label takes the avatars' place, so the header row
			// still shows something.
			TextView textView = new TextView(MyFriendActivity.this);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setTextColor(getResColor(R.color.color_first_text));
			textView.setTextSize(17);
			textView.setText("新的朋友");
			headImgLayout.addView(textView);
		}
	}

	/**
	 * Both header rows open their screen with ForeignTradeManager.virtualAccountId as the request
	 * id. Clicks from any other view id fall through the switch and do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.myfriend_header_new_layout:
					ActivityRequestContext contextNew = new ActivityRequestContext();
					contextNew.setId(ForeignTradeManager.virtualAccountId);
					moveNextActivity(MyNewFriendActivity.class, contextNew);
					break;
				case R.id.myfriend_header_contacts_layout:
					ActivityRequestContext contextContactNew = new ActivityRequestContext();
					contextContactNew.setId(ForeignTradeManager.virtualAccountId);
					moveNextActivity(MyContactFriendActivity.class, contextContactNew);
					break;
			}
		}
	};

	/**
	 * Runs after initView, because it dereferences the layouts and listView that initView looked
	 * up.
	 */
	private void setEvent() {
		newFriendLayout.setOnClickListener(clickListener);
		contactsLayout.setOnClickListener(clickListener);

		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Must run after initView because it uses listView. The adapter has to exist before
	 * updateViews, which calls notifyDataSetChanged. The empty list is rendered until a response
	 * arrives.
	 */
	public void initData() {
		adapter = new FriendAdapter();
		listView.setAdapter(adapter);

		mineResponse = new FriendMineResponse();
		mineResponse.setMyFriendList(friendList);
		updateViews();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setEvent comes after initView and initData, since it registers listeners on views that
		// initView finds.
		initView();
		initData();
		setEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpToRefresh() {
	}


	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The numeric request ID is the key that updateViewData matches to recognise this
		// response. The id is copied from the request this activity was opened with.
		requestContext.setRequestID(288);
		requestContext.setId(initRequest.getId());
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.myfriend);
	}

	@Override
	protected void updateViewData(final int requestID, final String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 288) {
			// Stops the refresh indicator before parsing, so it also stops when parsing yields
			// null and the method returns early. In that case the previous data stays on screen.
			setEnd();
			refreshComplete();
			FriendMineResponse response = FriendResponseResolver.parseFriendMine(resultStr);
			if (response == null) {
				return;
			}
			mineResponse = response;
			updateViews();
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position indexes friendList directly, the same list the adapter draws from.
			RequestManager2.openPersonPageOrLive(50, friendList.get(position).getUserId(), friendList.get(position).getUserName(), true);
		}
	};

	class FriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A response whose friend list is null makes the list empty rather than failing.
			if (friendList == null) return 0;
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Rows are recycled. A holder is built only when a row layout is inflated, then stored
			// as the view's tag. Recycled views reuse it and skip the findViewById lookups.
			if (convertView == null) {
				holder = new MyFriendActivity.ViewHolder();

				view = inflater.inflate(R.layout.myfriend_item, null);
				holder.titleView = (TextView) view.findViewById(R.id.myfriend_item_title);
				holder.titleLine = view.findViewById(R.id.myfriend_item_title_line);

				holder.userImg = (ImageView) view.findViewById(R.id.myfriend_item_userImg);
				holder.remarkView = (TextView) view.findViewById(R.id.myfriend_item_remarkName);
				holder.userNameView = (TextView) view.findViewById(R.id.myfriend_item_userName);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (MyFriendActivity.ViewHolder) convertView.getTag();
			}
			FriendMineData data = friendList.get(position);
			if (data != null) {
				CommonUtils.loadImage(data.getRelationPhotoUrl(), holder.userImg, R.drawable.user_male);
				holder.remarkView.setText(data.getRemarkName());
				holder.userNameView.setText(data.getUserName());

				// The subtitle acts as a section heading with a divider line and is shown only
				// when non-empty. Both views are set in each branch because a recycled row may
				// still carry the previous row's visibility.
				if (PasswordEncryptor.isEmpty(data.getSubTitle())) {
					holder.titleView.setVisibility(View.GONE);
					holder.titleLine.setVisibility(View.GONE);
				} else {
					holder.titleView.setVisibility(View.VISIBLE);
					holder.titleLine.setVisibility(View.VISIBLE);
					holder.titleView.setText(data.getSubTitle());
				}
			}
			return view;
		}
	}

	class ViewHolder {
		TextView titleView;
		View titleLine;

		ImageView userImg;
		TextView remarkView;
		TextView userNameView;
	}
}
