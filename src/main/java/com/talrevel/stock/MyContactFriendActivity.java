/*
 * Shows a paged list of contact friends for the id in the launching request, fetched through
 * request 289. Pull-down reloads page 1, and pull-up appends the next page. A reply that cannot be
 * parsed leaves the list untouched. Each row's state button depends on the entry's state code.
 * Tapping an "add" button opens a full-screen popup whose text is prefilled from the user's name.
 * The popup's send button closes it and briefly shows a tip, and tapping a row opens that person's
 * page.
 */
package com.talrevel.stock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FriendContactResponse;
import com.talrevel.stock.data.entity.FriendMineData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.FriendResponseResolver;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyContactFriendActivity extends SystemBasicListActivity {

	private List<FriendMineData> friendList;
	private FriendContactAdapter friendAdapter;

	/**
	 * A full-screen popup built once in initView and reused for every "add" tap.
	 */
	PopupWindow popupWindow;

	EditText descEdit;

	Button cancelButton;

	Button sendButton;

	RelativeLayout emptyContainer;

	RelativeLayout sendTipLayout;

	private LayoutInflater inflater;

	/**
	 * One-based page number sent with each request. It is stepped back when a later page's reply
	 * cannot be parsed.
	 */
	private int page = 1;
	
	/**
	 * Holds the last reply that parsed successfully.
	 */
	private FriendContactResponse contactResponse;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run before setEvent, which binds the buttons it creates. initData has to
		// run before refreshData so the adapter exists when the reply arrives.
		initView();
		setEvent();
		initData();
		refreshData();
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		titleNameView.setText("新的好友");
		titleRefreshBtn.setVisibility(View.GONE);
		emptyContainer = (RelativeLayout) findViewById(R.id.myfriend_contact_no_found_container);
		sendTipLayout = (RelativeLayout) findViewById(R.id.send_tip);
		RelativeLayout dialogContainer = (RelativeLayout) inflater.inflate(R.layout.myfriend_dialog, null);
		descEdit = (EditText) dialogContainer.findViewById(R.id.et_desc);
		cancelButton = (Button) dialogContainer.findViewById(R.id.btn_cancel);
		sendButton = (Button) dialogContainer.findViewById(R.id.btn_send);
		// Touches that no child consumes, such as taps around the dialog, reach this listener and
		// close the popup. Returning false leaves the event unconsumed.
		dialogContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		popupWindow = new PopupWindow(dialogContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Gives the popup a non-null background, which PopupWindow uses on older platform versions
		// to handle outside touches and the back key.
		BitmapDrawable dw = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(dw);
	}

	private void setEvent() {
		cancelButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
	}

	private void initData() {
		// Starts as an empty list rather than null, so addFriendList always has a list to append
		// to.
		friendList = new ArrayList<>();
		friendAdapter = new FriendContactAdapter(this);
		listView.setAdapter(friendAdapter);

		listView.setVisibility(View.VISIBLE);
		friendAdapter.notifyDataSetChanged();
	}

	private void setFriendList(List<FriendMineData> list) {
		// A null page is stored as an empty list, so getCount and itemClick see zero rows instead
		// of null.
		if (list == null) {
			friendList = new ArrayList<>();
		} else {
			friendList = list;
		}
		friendAdapter.notifyDataSetChanged();
		setList();
	}

	private void addFriendList(List<FriendMineData> list) {
		friendList.addAll(list);
		friendAdapter.notifyDataSetChanged();
		setList();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.myfriend_contact);

	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(289);
		// Expects initRequest to be set, because its id is read without a null check.
		requestContext.setId(initRequest.getId());
		requestContext.setCurPage(page);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		if (requestID == 289){
			FriendContactResponse mResponse = FriendResponseResolver.parseFriendContact(result);
			// An unparsable response only finishes the refresh and leaves the current list and
			// views untouched; a later page is stepped back so the next pull-up asks for it again.
			if(mResponse == null){
				if (page > 1) {
					page--;
				}
				setList();
				return;
			}
			contactResponse = mResponse;
			List<FriendMineData> list = mResponse.getContactFriendList();
			// An empty page calls setEnd. Only on page 1 is the list cleared and the empty
			// container shown; an empty later page keeps the rows already loaded.
			if (list == null || list.size() == 0) {
				setEnd();
				if(page == 1){
					setFriendList(list);
					emptyContainer.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				emptyContainer.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (page > 1) {
					addFriendList(list);
				} else {
					setStart();
					setFriendList(list);
				}
			}
		}
	}

	@Override
	protected void pullDownRefresh() {
		page = 1;
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		// page is incremented before the request. It is stepped back only when the reply cannot be
		// parsed.
		page++;
		refreshData();
	}

	/**
	 * Shared by the popup's two buttons and by every row's state view, and dispatched on view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_send:
				dismiss();
				// The tip fades in over 200 ms, and the fade-out starts 2000 ms after the set
				// begins and lasts 500 ms. Below API 11 it is shown and then hidden after 1000 ms.
				if (Build.VERSION.SDK_INT >= 11) {
					sendTipLayout.setVisibility(View.VISIBLE);
					ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(sendTipLayout, "alpha", 0, 1).setDuration(200);
					ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(sendTipLayout, "alpha", 1, 0).setDuration(500);
					AnimatorSet animSet = new AnimatorSet();
					animSet.play(fadeInAnim);
					animSet.play(fadeOutAnim).after(2000);
					animSet.start();
				} else {
					sendTipLayout.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (sendTipLayout != null) {
								sendTipLayout.setVisibility(View.GONE);
							}
						}
					}, 1000);
				}

				break;
			case R.id.myfriend_item_state:
				// The state view's tag holds the state code set last in getView. For "1", the edit
				// text is filled with "我是" plus the user name, the cursor is moved to the end, and
				// the popup is centred.
				if("1".equals(v.getTag())){
					descEdit.setText("我是" + UserSessionManager.getUserName());
					descEdit.setSelection(descEdit.getText().length());
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}else if("3".equals(v.getTag())){
				}
				break;
			}
		}
	};

	class FriendContactViewHolder {
		ImageView avatarView;
		TextView remarkView;
		TextView nameView;
		TextView stateView;
	}

	/**
	 * Binds friendList rows by position with the ViewHolder pattern. It uses its own inflater
	 * built from the given context.
	 */
	class FriendContactAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public FriendContactAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (friendList == null) {
				return 0;
			}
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
			FriendContactViewHolder holder;
			if (convertView == null) {
				holder = new FriendContactViewHolder();
				convertView = inflater.inflate(R.layout.myfriend_item, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.myfriend_item_userImg);
				holder.remarkView = (TextView) convertView.findViewById(R.id.myfriend_item_remarkName);
				holder.nameView = (TextView) convertView.findViewById(R.id.myfriend_item_userName);
				holder.stateView = (TextView) convertView.findViewById(R.id.myfriend_item_state);
				convertView.setTag(holder);
			} else {
				holder = (FriendContactViewHolder) convertView.getTag();

			}
			// Loads the avatar with user_male as the fallback, then sets the remark and user name.
			FriendMineData mFriendMineData = (FriendMineData) friendList.get(position);
			CommonUtils.loadImage(mFriendMineData.getRelationPhotoUrl(), holder.avatarView, R.drawable.user_male);
			holder.remarkView.setText(mFriendMineData.getRemarkName());
			holder.nameView.setText(mFriendMineData.getUserName());
			// State "1" shows a dark "添加" button wired to clickListener. Its final tag is "1",
			// which the listener reads to open the popup.
			if ("1".equals(mFriendMineData.getState())) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.drawable.shape_air_black_p);
				holder.stateView.setText("添加");
				holder.stateView.setTextColor(getResColor(R.color.color_white));
				holder.stateView.setTag(mFriendMineData.getRelationId());
				holder.stateView.setOnClickListener(clickListener);
				holder.stateView.setTag("1");
			} else if ("2".equals(mFriendMineData.getState())) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.color.color_white);
				holder.stateView.setText("已添加");
				holder.stateView.setTextColor(getResColor(R.color.color_gray_text));
				float density = AppEnvironment.displayMetrics.density;
				holder.stateView.setPadding((int) (5 * density), 0, (int) (5 * density), 0);
				holder.stateView.setTag("2");
			} else if ("3".equals(mFriendMineData.getState())) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setBackgroundResource(R.drawable.shape_button_yellow);
				holder.stateView.setTag(mFriendMineData.getRelationId());
				holder.stateView.setOnClickListener(clickListener);
				holder.stateView.setText("接受");
				holder.stateView.setTextColor(getResColor(R.color.color_white));
				holder.stateView.setOnClickListener(clickListener);
				holder.stateView.setTag("3");
			} else {
				// Any other state hides the state view.
				holder.stateView.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Does nothing when the popup is null or not showing.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void itemClick(int position) {
		// The position indexes friendList directly. The 50 and the true are passed as they stand,
		// along with the row's user id and name.
		RequestManager2.openPersonPageOrLive(50, friendList.get(position).getUserId(),friendList.get(position).getUserName(),true);
	}
}
